/*
 * The state of the current play, not saved: hearts, score, collected coins, stickers, bullets and
 * chests, deaths and their cause, timers, the skin worn in play (a trial skin included), the
 * boosts used, and the loaded map's version and checksum. reset clears what belongs to one play;
 * countPlay, the worn skin, the map's version and the FPS switch stay.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.IntMap;

public class PlayData {
    public int heart;
    public int coin;
    public int bullet;
    public int bullet_used;
    public int chest;
    public int countPlay;
    public int hidden;
    public int score;
    public int sticker;
    public int times_dead;
    public int id_enemy_dead;
    public int id_skin_ingame;
    public int time;
    public int totalTime;
    public float timePlay;
    public boolean use_golden_heart;
    public boolean use_money_revive;
    public boolean isSnapShot;
    public boolean isTrySkin;
    public boolean showFps;
    public String skin_ingame;
    public String reason_dead = "";
    public String tmxMd5;
    public String map_version;
    public IntMap<Boolean> boosted = new IntMap<>();

    public void reset() {
        coin = bullet = bullet_used = chest = hidden = score = sticker = 0;
        times_dead = id_enemy_dead = time = 0;
        timePlay = 0;
        use_golden_heart = use_money_revive = isSnapShot = false;
        reason_dead = "";
        boosted.clear();
    }

    public void setReasonDead(int enemyId, String name) {
        id_enemy_dead = enemyId;
        reason_dead = name;
    }
}
