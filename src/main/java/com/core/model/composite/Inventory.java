/*
 * The saved inventory: item counts by item id (4 bullets, 5 transform, 7 shield, 8 magnet), the
 * characters unlocked, seen in the shop ("old", no "new" badge) and already offered by the
 * victory unlock dialog, today's rewarded-video count per character, and the skin-gift list
 * (slots 1..5 to character ids).
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.core.model.prefs.Model;

public class Inventory implements Model<Inventory> {
    public IntMap<Integer> items;
    public Array<Integer> characters;
    public Array<Integer> oldCharacters;
    public Array<Integer> shownCharacterUnlocks;
    public IntMap<Integer> characterWatches;
    public IntMap<Integer> characterRandom;

    /**
     * Character 1 is owned and already seen.
     */
    public static Inventory ofDefault() {
        Inventory inventory = new Inventory();
        inventory.reBalance();
        inventory.setCharacterOld(1);
        return inventory;
    }

    @Override
    public void reBalance() {
        if (items == null) items = new IntMap<>();
        if (characters == null) characters = new Array<>();
        if (oldCharacters == null) oldCharacters = new Array<>();
        if (shownCharacterUnlocks == null) shownCharacterUnlocks = new Array<>();
        if (characterWatches == null) characterWatches = new IntMap<>();
        if (characterRandom == null) characterRandom = new IntMap<>();
        unlockCharacter(1);
    }

    /**
     * A negative quantity uses items.
     */
    public void addItem(int itemId, int quantity) {
        items.put(itemId, remain(itemId) + quantity);
    }

    public int remain(int itemId) {
        return items.get(itemId, 0);
    }

    public boolean charIsUnlock(int characterId) {
        return characters.contains(characterId, false);
    }

    public void unlockCharacter(int characterId) {
        if (!charIsUnlock(characterId)) characters.add(characterId);
    }

    public boolean isCharacterOld(int characterId) {
        return oldCharacters.contains(characterId, false);
    }

    public void setCharacterOld(int characterId) {
        if (!isCharacterOld(characterId)) oldCharacters.add(characterId);
    }

    public boolean isShowCharacterUnlock(int characterId) {
        return shownCharacterUnlocks.contains(characterId, false);
    }

    public void showCharacterUnlock(int characterId) {
        if (!isShowCharacterUnlock(characterId)) shownCharacterUnlocks.add(characterId);
    }

    public void resetShowCharacterUnlock() {
        shownCharacterUnlocks.clear();
    }

    public int timeWatchCharacterAds(int characterId) {
        return characterWatches.get(characterId, 0);
    }

    public void watchCharacter(int characterId) {
        characterWatches.put(characterId, timeWatchCharacterAds(characterId) + 1);
    }

    /**
     * Called on a new day: the video counts start again from 0.
     */
    public void resetTimeWatch() {
        characterWatches.clear();
    }
}
