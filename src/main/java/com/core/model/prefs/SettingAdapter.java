/*
 * The sound, music and vibrate switches of the saved settings.
 */
package com.core.model.prefs;

public interface SettingAdapter {
    boolean musicOn();

    boolean soundOn();

    boolean vibrateOn();
}
