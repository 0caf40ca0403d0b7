/*
 * The saved sound and music switches and volumes (0..1), and the language whose i18n bundle the
 * UI loads.
 */
package com.core.model.composite;

public class Setting {
    public boolean musicOn;
    public boolean soundOn;
    public boolean vibrateOn;
    public float volumeMusic;
    public float volumeSound;
    public String language;

    public static Setting ofDefault() {
        Setting setting = new Setting();
        setting.musicOn = setting.soundOn = setting.vibrateOn = true;
        setting.volumeMusic = setting.volumeSound = 1f;
        setting.language = "en";
        return setting;
    }

    /**
     * The bundle name under i18n/, e.g. "en" for i18n/en.properties.
     */
    public String getI18nKey() {
        return language;
    }
}
