/*
 * Aggregates the session's profile, settings, level, inventory, daily gift and mission parts, plus
 * the transient playData and effectResult. ofDefault builds a fresh session. reBalance repairs an
 * existing one by filling missing parts with defaults and then letting each part rebalance itself.
 * The sound, music and vibrate getters read setting.
 */
package com.core.model;

import com.core.model.composite.DailyGift;
import com.core.model.composite.Inventory;
import com.core.model.composite.Level;
import com.core.model.composite.Mission;
import com.core.model.composite.PlayData;
import com.core.model.composite.Profile;
import com.core.model.composite.Setting;
import com.core.model.prefs.Model;
import com.core.model.prefs.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class Session implements Model<Session>, SettingAdapter {
    public transient PlayData playData;
    public transient List<List<Integer>> effectResult;
    public Profile profile;
    public Setting setting;
    public Level level;
    public Inventory inventory;
    public DailyGift dailyGift;
    public Mission mission;
    /**
     * effectResult is left null here; only reBalance creates it.
     */
    public static Session ofDefault() {
        Session model = new Session();
        model.profile = Profile.ofDefault();
        model.setting = Setting.ofDefault();
        model.playData= new PlayData();
        model.level= Level.ofDefault();
        model.inventory= Inventory.ofDefault();
        model.dailyGift= DailyGift.ofDefault();
        model.mission= Mission.ofDefault();
        return model;
    }

    @Override
    public boolean musicOn() {
        // Reads setting directly, so a call made before setting is assigned throws
        // NullPointerException.
        return setting.musicOn;
    }

    @Override
    public void reBalance() {
        // The null checks come first so that every part exists before its own reBalance runs
        // below; any null part gets its default.
        if (profile == null) profile = Profile.ofDefault();
        if (effectResult== null){
            effectResult= new ArrayList<>();
        }
        if (playData== null){
            playData= new PlayData();
        }
        if (setting== null)
            setting= Setting.ofDefault();
        if(level==null) level=Level.ofDefault();
        if(inventory==null) inventory=Inventory.ofDefault();
        if(dailyGift==null) dailyGift=DailyGift.ofDefault();
        if(mission==null) mission=Mission.ofDefault();

        profile.reBalance();
        inventory.reBalance();
        level.reBalance();
        dailyGift.reBalance();
        mission.reBalance();
    }

    @Override
    public boolean soundOn() {
        return setting.soundOn;
    }

    @Override
    public boolean vibrateOn() {
        return setting.vibrateOn;
    }
}
