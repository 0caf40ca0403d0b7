/*
 * The daily missions the game counts; name() is the key in Mission and DailyMissionDto.
 */
package app.mission;

public enum MissionType {
    PASS_LEVEL,
    KILL_ENEMIES,
    CHEST_IN_GAME
}
