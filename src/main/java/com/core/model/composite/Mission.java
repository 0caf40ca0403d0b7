/*
 * The saved daily missions: today's progress and claims, keyed by MissionType name.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.DailyMissionDto;
import com.core.model.prefs.Model;

/**
 * Progress and claims are kept apart: claiming a mission leaves its count as it is, and only
 * newDay clears both.
 */
public class Mission implements Model<Mission> {
    public ObjectMap<String, Integer> progress;
    public Array<String> claimed;

    public static Mission ofDefault() {
        Mission mission = new Mission();
        mission.reBalance();
        return mission;
    }

    @Override
    public void reBalance() {
        // Creates any collection left null and keeps existing contents, so the methods below can
        // use them without null checks.
        if (progress == null) progress = new ObjectMap<>();
        if (claimed == null) claimed = new Array<>();
    }

    public void addDailyMissionProgress(String missionName, int amount) {
        // Adds to the current count, which starts at 0 for an unseen name; a negative amount
        // lowers it. For example, a count of 1 plus 1 gives 2, which meets a target of 2.
        progress.put(missionName, getDailyMissionProgress(missionName) + amount);
    }

    public int getDailyMissionProgress(String missionName) {
        return progress.get(missionName, 0);
    }

    public boolean isClaimDailyMission(String missionName) {
        return claimed.contains(missionName, false);
    }

    public void claimDailyMission(String missionName) {
        if (!isClaimDailyMission(missionName)) claimed.add(missionName);
    }

    /**
     * True when the mission reached its target and is not claimed yet; with null, when any daily
     * mission is.
     */
    public boolean checkReceiveDailyMission(DailyMissionDto dto) {
        if (dto == null) {
            // The null case looks up the table by keys 1..size and returns true on the first
            // mission ready to claim.
            for (int i = 1; i <= DailyMissionDto.getDailyMissions().size; i++) {
                if (checkReceiveDailyMission(DailyMissionDto.getDailyMissions().get(i))) return true;
            }
            return false;
        }
        String name = dto.mission.name();
        // A count past the target still qualifies, but once the mission is claimed this is false
        // whatever the count.
        return !isClaimDailyMission(name) && getDailyMissionProgress(name) >= dto.target;
    }

    public void newDay() {
        // Every mission starts the day unclaimed at 0.
        progress.clear();
        claimed.clear();
    }
}
