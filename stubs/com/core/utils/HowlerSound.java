// Stand-in for the browser-only bridge to howler.js, which SoundPlayer uses on WebGL alone.
package com.core.utils;

public class HowlerSound {
    public HowlerSound(String name) {
    }

    public static void loadAudio(String id, String path, boolean loop, boolean autoplay) {
    }

    public static void playMusic(String id) {
    }

    public static void stopMusic(String id) {
    }

    /**
     * Always false: nothing is played in this stub, even after playMusic.
     */
    public static boolean isMusicPlaying(String id) {
        return false;
    }

    public static void setMusicVolume(String id, float volume) {
    }

    public static void setMusicLooping(String id, boolean looping) {
    }

    public static void playEffect(String id) {
    }

    public static void stopEffect(String id) {
    }
}
