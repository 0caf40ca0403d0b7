/*
 * When the home screen opens a popup by itself: the first time curLevel is level, or every
 * period plays. Entry 1 is the free box, which the victory dialog opens.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class ProgressionDto {
    private static final IntMap<ProgressionDto> progressionMap = new IntMap<>();

    static {
        progressionMap.put(1, new ProgressionDto(ProgressionType.FREE_BOX, 2, 2));
        progressionMap.put(2, new ProgressionDto(ProgressionType.DAILY_REWARD, 2, 3));
        progressionMap.put(3, new ProgressionDto(ProgressionType.MISSION, 3, 3));
        progressionMap.put(4, new ProgressionDto(ProgressionType.SKIN_GIFT, 4, 3));
    }

    public ProgressionType type;
    public int level;
    public int period;

    ProgressionDto(ProgressionType type, int level, int period) {
        this.type = type;
        this.level = level;
        this.period = period;
    }

    public static IntMap<ProgressionDto> getProgressionMap() {
        return progressionMap;
    }

    public enum ProgressionType {
        DAILY_REWARD,
        MISSION,
        SKIN_GIFT,
        FREE_BOX
    }
}
