/*
 * The game's tuning numbers, each read under one name: prices and rewards in coins, the level
 * from which ads run, the level bounds and cycles of the reward popups, the start values of a
 * play and the switches of optional map objects. Times are in seconds unless named otherwise.
 */
package app.game2;

import com.core.model.composite.Level;

public class LevelConfig {
    /** Stickers one mystery box costs. */
    public static int stickersPerBox() {
        return 10;
    }

    /** Coins for one transform (5), shield (7) or magnet (8). */
    public static int getItemPrice(int itemId) {
        return itemId == 5 ? 150 : 100;
    }

    /** Above this money the coin revive is offered; at or below it, the ad revive pays bonusCoin. */
    public static int getMoneyThreshold() {
        return 100;
    }

    public static int getReviveCost() {
        return 100;
    }

    /** Coins a rewarded video gives (chapter, HUD, revive, lose and victory buttons). */
    public static int bonusCoin() {
        return 100;
    }

    public static boolean isAdReviveEnabled() {
        return true;
    }

    /** The level from which banners and interstitials run. */
    public static int minLevelForAds() {
        return 2;
    }

    /** After winning up to this level the next one loads at once; past it the home screen opens. */
    public static int lastPlayableLevel() {
        return Level.maxLevel;
    }

    /** How long a skin-gift list stands before it is drawn again. */
    public static int skinGiftCooldown() {
        return 3600;
    }

    /** Wins counted by the level cycle before the victory dialog offers a skin. */
    public static int skinUnlockCycle() {
        return 2;
    }

    /** The level cycle counts wins 1..this and starts again at 1. */
    public static int getMaxLevelCycle() {
        return 3;
    }

    /** Shortest time the loading screen stays, in milliseconds (not on desktop). */
    public static float loadingDelay() {
        return 2000f;
    }

    public static int getLevelTime(int level) {
        return 180;
    }

    /** Hearts (player hp) a play starts with. */
    public static int getStartHeart() {
        return 3;
    }

    public static boolean isStartBig() {
        return false;
    }

    public static int getBulletPrice() {
        return 10;
    }

    public static int getCoinValue() {
        return 1;
    }

    /** 0: bomb, 1: hammer, 2: shotgun. */
    public static int getAttack() {
        return 0;
    }

    /** 0: hold to jump higher, 1: tap for a fixed jump. */
    public static int getJump() {
        return 0;
    }

    public static boolean isFairyEnabled() {
        return true;
    }

    public static boolean isAdsItemEnabled() {
        return true;
    }

    /** Comma list of the levels whose play logs the player's position every 5 s. */
    public static String getSnapshotLevels() {
        return "1";
    }

    public static boolean isCheckCustomKey() {
        return false;
    }

    /** The home screen's level cheat (10 taps on the sticker box). */
    public static boolean isDebug() {
        return false;
    }
}
