/*
 * The saved player profile: money, chosen character, attack and jump modes, chest keys, and what
 * was done once (tutorial steps, golden chests opened per level, disposable items handed out).
 * removeAd is read from the saved JSON by the ads adapter; nothing sells it, so it stays false.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.core.model.prefs.Model;

public class Profile implements Model<Profile> {
    public int money;
    public int attack;
    public int jump;
    public int characterId;
    public int chestKey;
    public int bestScore;
    public int totalDead;
    public boolean firstOpen;
    public boolean isCheckCustomKey;
    public boolean isRate;
    public boolean trackTutorial;
    public boolean removeAd;
    public long lastOnline;
    public long lastSkinGift;
    public Array<Integer> openedChests;
    public Array<Integer> finishedTutorials;
    public ObjectSet<String> disposableItems;

    /**
     * Starts with character 1, one chest key (opening a golden chest keeps it at 1), and online
     * now, so a new day is counted from the first start.
     */
    public static Profile ofDefault() {
        Profile profile = new Profile();
        profile.characterId = 1;
        profile.chestKey = 1;
        profile.lastOnline = System.currentTimeMillis();
        profile.reBalance();
        return profile;
    }

    @Override
    public void reBalance() {
        if (openedChests == null) openedChests = new Array<>();
        if (finishedTutorials == null) finishedTutorials = new Array<>();
        if (disposableItems == null) disposableItems = new ObjectSet<>();
    }

    /**
     * A negative amount spends money.
     */
    public void addMoney(int amount) {
        money += amount;
    }

    public boolean chestIsOpen(int level) {
        return openedChests.contains(level, false);
    }

    public void openChest(int level) {
        if (!chestIsOpen(level)) openedChests.add(level);
    }

    public void finishTutorial(int step) {
        if (!isFinishTutorial(step)) finishedTutorials.add(step);
    }

    public boolean isFinishTutorial(int step) {
        return finishedTutorials.contains(step, false);
    }

    /**
     * Records the item of this level at this whole-unit position. The first call hands it out
     * unclaimed; every later call, in this play or a later one, finds it claimed.
     */
    public DisposableItem putDisposableItem(int level, int itemId, int x, int y) {
        DisposableItem item = new DisposableItem();
        item.claimed = !disposableItems.add(level + "_" + itemId + "_" + x + "_" + y);
        return item;
    }

    public static class DisposableItem {
        boolean claimed;

        public boolean isClaimed() {
            return claimed;
        }
    }
}
