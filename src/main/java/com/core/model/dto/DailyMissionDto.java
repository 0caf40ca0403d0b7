/*
 * The daily missions, keyed 1..size: the counted mission, its target, and the reward (idReward 0
 * coins, 3 stickers, else an inventory item; amount of it).
 */
package com.core.model.dto;

import app.mission.MissionType;
import com.badlogic.gdx.utils.IntMap;

public class DailyMissionDto {
    private static final IntMap<DailyMissionDto> dailyMissions = new IntMap<>();

    static {
        dailyMissions.put(1, new DailyMissionDto(MissionType.PASS_LEVEL, 2, "Pass 2 levels", 0, 200));
        dailyMissions.put(2, new DailyMissionDto(MissionType.KILL_ENEMIES, 10, "Defeat 10 enemies", 7, 1));
        dailyMissions.put(3, new DailyMissionDto(MissionType.CHEST_IN_GAME, 1, "Open 1 chest", 3, 3));
    }

    public MissionType mission;
    public int target;
    public String description;
    public int idReward;
    public int amount;

    DailyMissionDto(MissionType mission, int target, String description, int idReward, int amount) {
        this.mission = mission;
        this.target = target;
        this.description = description;
        this.idReward = idReward;
        this.amount = amount;
    }

    public static IntMap<DailyMissionDto> getDailyMissions() {
        return dailyMissions;
    }
}
