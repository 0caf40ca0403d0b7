/*
 * The saved level progress: the highest level reached (curLevel), the best sticker count of each
 * level won, and the stickers collected and not yet spent on boxes. Levels are grouped by
 * levelPerBg into chapters (backgrounds); maxLevel is the last level that ships a map.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.IntMap;
import com.core.model.prefs.Model;

public class Level implements Model<Level> {
    public static final int levelPerBg = 3;
    public static final int maxLevel = 9;
    public static final int maxChapter = (maxLevel - 1) / levelPerBg + 1;

    public int curLevel;
    public int accStickers;
    public IntMap<Integer> stickers;

    public static Level ofDefault() {
        Level level = new Level();
        level.reBalance();
        return level;
    }

    @Override
    public void reBalance() {
        if (stickers == null) stickers = new IntMap<>();
        if (curLevel < 1) curLevel = 1;
    }

    public int getSticker(int level) {
        return stickers.get(level, 0);
    }

    /**
     * Keeps the level's best count and adds what it improves to the collected stickers. Winning
     * the highest level reached unlocks the next one; after the last level curLevel is
     * maxLevel + 1, which callers clamp.
     */
    public void putSticker(int level, int count) {
        int best = getSticker(level);
        if (count > best) {
            accStickers += count - best;
        }
        stickers.put(level, Math.max(count, best));
        if (level >= curLevel) curLevel = level + 1;
    }

    public int getAccStickers() {
        return accStickers;
    }

    /**
     * A negative count spends stickers.
     */
    public void addAccStickers(int count) {
        accStickers += count;
    }

    /**
     * The highest unlocked level, never past maxLevel.
     */
    public int getUnlockedLevels() {
        return Math.min(curLevel, maxLevel);
    }
}
