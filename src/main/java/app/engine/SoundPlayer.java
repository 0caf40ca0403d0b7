/*
 * Plays music and sound effects through one of two backends: libGDX Sound and Music loaded through
 * GameContext's assets and cached by name, or HowlerSound, which detectPlatform turns on for
 * WebGL. Effects have a 0.1 second cooldown per name: starting a sound records it in playedSounds,
 * and updateCooldowns, registered as a ScreenSize update callback when the class loads, clears the
 * entry once enough frame time has passed. Music is picked with playMusic and only starts with
 * resumeMusic, which setPaused can block. Volumes are clamped to 0..1, and loopIds lets volume
 * changes and stops reach looping instances.
 */
package app.engine;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.HowlerSound;

import app.game.GameContext;

import java.util.ArrayList;

public abstract class SoundPlayer {
public static Music currentMusic;
private static boolean musicPaused;
/**
 * Maps each id returned by Sound.loop to its sound name, so applySoundVolume and stopSound can
 * address looping instances.
 */
private static LongMap<String> loopIds = new LongMap<String>();
static ObjectMap<String, Music> musicCache = new ObjectMap<String, Music>();
private static boolean soundsMuted = false;

/**
 * Sound name to seconds since it last started; while a name is present here it cannot start again.
 */
private static ObjectMap<String, Float> playedSounds = new ObjectMap<String, Float>();
private static ObjectMap<String, Sound> soundCache = new ObjectMap<String, Sound>();
private static float musicVolume = 1f;
private static float soundVolume = 1f;
/**
 * Set by detectPlatform; every play, load and stop method branches on it.
 */
static boolean useHowler = false;
static boolean isWebGL = false;
static String currentMusicName = "";
private static ArrayList<String> pendingHowler = new ArrayList<String>();
public static ObjectMap howlerCache;

// A sound stays blocked from replaying until 0.1s have passed since it was started.
private static boolean updateCooldowns(float delta) {
    ObjectMap.Keys<String> keys = playedSounds.keys();
    while (keys.hasNext()) {
        String key = keys.next();
        if (key == null) {
            continue;
        }

        // At a steady delta of 0.016 an entry survives six frames (0.096) and is removed on the
        // seventh (0.112).
        float elapsed = playedSounds.get(key) + delta;

        if (elapsed >= 0.1f) {
            keys.remove();
        } else {
            playedSounds.put(key, elapsed);
        }
    }
    // Always false, so this update callback stays registered.
    return false;
}

public static void pauseAll() {
    if (currentMusic != null) {
        currentMusic.pause();
    }

    pauseSounds();
}

public static void pauseMusic() {
    if (currentMusic != null) {
        currentMusic.pause();
    }
}

public static void pauseSounds() {
    for (Sound sound : soundCache.values()) {
        sound.pause();
    }
}

public static Sound getSound(String soundName) {
    if (useHowler) {
        // On Howler a new HowlerSound is built as the fallback value on each call and returned
        // when howlerCache has no entry for the name.
        return (Sound) howlerCache.get(soundName, new HowlerSound(soundName));
    }
    // The first request loads and caches the sound; later calls reuse the cached instance.
    if (!soundCache.containsKey(soundName)) {
        preloadSound(soundName);
    }
    return soundCache.get(soundName);
}

public static void playMusic(String musicName) {
    // The same name only pauses, so the track keeps its position and resumeMusic continues it; a
    // different name stops the old track.
    if (currentMusicName.equals(musicName)) {
        pauseMusic();
    } else {
        stopMusic();
    }

    if (SoundPlayer.useHowler) {
        if (!currentMusicName.equals(""))
            HowlerSound.stopMusic(currentMusicName);

        String path = "assets/" + GameContext.platform().resolvePath("sound/" + musicName);

        HowlerSound.loadAudio(musicName, path, false, false);
        currentMusicName = musicName;
    } else {

        if (!musicCache.containsKey(musicName)) {
            currentMusic = GameContext.getAssets().getMusic(musicName);
            musicCache.put(musicName, currentMusic);
        }
    }
    // Only selects the track; nothing plays until resumeMusic, which switchMusic calls next.
    currentMusic = musicCache.get(musicName);
    currentMusicName = musicName;
}

public static void preloadSound(String soundName) {
    if (useHowler) {
        GameContext.platform().log(soundName);
        String path = "assets/" + GameContext.platform().resolvePath("sound/" + soundName);
        GameContext.platform().log(path);
        HowlerSound.loadAudio("sound/" + soundName, path, false, false);
        // Howler sounds go to pendingHowler; soundCache gets no entry for them.
        pendingHowler.add(soundName);
    } else
        soundCache.put(soundName, GameContext.getAssets().getSound(soundName));
}

public static long loopSound(String soundName, float volume) {

    // Gives -1 while muted or while the name is on cooldown; two loopSound calls for one name in
    // the same frame start one loop.
    if (soundsMuted
        || playedSounds.containsKey(soundName)) {

        return -1;
    }

    Sound sound = getSound(soundName);

    long id = sound.loop(volume);

    loopIds.put(id, soundName);

    playedSounds.put(soundName, 0f);

    return id;
}

public static void resumeMusic() {
    // Restarts only if setPaused has not paused music and the track is not already playing; volume
    // and looping are reapplied on every restart.
    if (useHowler
        && !musicPaused
        && !HowlerSound.isMusicPlaying(currentMusicName)) {

        GameContext.platform().log("curMusic: " + currentMusicName);
        HowlerSound.setMusicVolume(currentMusicName, musicVolume);
        HowlerSound.setMusicLooping(currentMusicName, true);
        HowlerSound.playMusic(currentMusicName);
    } else if (currentMusic != null
               && !musicPaused
               && !currentMusic.isPlaying()) {

        currentMusic.setVolume(musicVolume);
        currentMusic.setLooping(true);
        currentMusic.play();
    }
}

public static void switchMusic(String musicName) {
    playMusic(musicName);
    resumeMusic();
}

public static long playSoundOnce(String soundName) {
    // On Howler the effect skips the cooldown and soundVolume and no id is returned.
    if (SoundPlayer.useHowler && !soundsMuted) {
        HowlerSound.playEffect(soundName);
    } else if (!soundsMuted && !playedSounds.containsKey(soundName)) {
        playedSounds.put(soundName, 0f);

        Sound sound = getSound(soundName);
        if (sound != null) {
            // Returns the libGDX play id; -1 means muted, on cooldown or no sound could be
            // obtained.
            return sound.play(soundVolume);
        }
    }
    return -1;
}

/**
 * Same as playSoundOnce except the caller's volume replaces soundVolume on the libGDX path.
 */
public static long playSoundVolume(String soundName, float volume) {
    if (SoundPlayer.useHowler && !soundsMuted) {
        HowlerSound.playEffect(soundName);
    } else if (!soundsMuted && !playedSounds.containsKey(soundName)) {
        playedSounds.put(soundName, 0f);

        Sound sound = getSound(soundName);
        if (sound != null) {
            return sound.play(volume);
        }
    }
    return -1;
}

public static Sound playSound(String soundName) {
    if (SoundPlayer.useHowler && !soundsMuted) {
        HowlerSound.playEffect(soundName);
        return (Sound) howlerCache.get(soundName, new HowlerSound(soundName));
    } else if (!soundsMuted && !playedSounds.containsKey(soundName)) {
        playedSounds.put(soundName, 0f);

        Sound sound = getSound(soundName);
        if (sound != null) {
            sound.play(soundVolume);
            return sound;
        }
    }
    // null when muted, on cooldown or the sound could not be obtained.
    return null;
}

private static void initUpdateHook() {
    // Cooldowns advance with ScreenSize's frame callbacks, so they use time-scaled delta and stand
    // still while callbacks are paused or nothing renders.
    ScreenSize.registerUpdate("soundUpdate", delta -> updateCooldowns(delta));
}

public static void resumeAll() {
    resumeMusic();
    resumeSounds();
}

public static void resumeSounds() {
    for (Sound sound : soundCache.values()) {
        sound.resume();
    }
}

static {
    // Runs on first use of the class, so cooldown tracking is active before any sound plays.
    initUpdateHook();
    howlerCache = new ObjectMap();
}

public static void detectPlatform() {

    // Howler is used only on WebGL; this must run before any audio is loaded, since loads and
    // plays branch on the flag.
    useHowler = false;

    isWebGL = Gdx.app.getType() == Application.ApplicationType.WebGL;
    if (isWebGL) {
        useHowler = true;
    } else {
        GameContext.platform().log("can not use howler sound");
    }
}

private static void applySoundVolume(float volume) {
    // Only looping sounds are adjusted; one-shot sounds pick up soundVolume on their next play.
    for (LongMap.Entry<String> entry : loopIds.entries()) {
        Sound sound = getSound(entry.value);
        sound.setVolume(entry.key, volume);
    }
}

public static void setPaused(boolean paused) {
    // The flag is stored first so that resumeMusic, called on unpause, sees music as unpaused.
    musicPaused = paused;

    if (useHowler) {
        if (!currentMusicName.equals("")) {
            if (musicPaused) {
                HowlerSound.stopMusic(currentMusicName);
            } else {
                resumeMusic();
            }
        }
    } else {
        if (currentMusic != null) {
            if (paused) {
                currentMusic.pause();
            } else {
                currentMusic.setVolume(musicVolume);
                currentMusic.setLooping(true);
                currentMusic.play();
            }

        }
    }

}

public static float setMusicVolume(float volume) {
    // Clamped to 0..1: 1.4 becomes 1 and -0.3 becomes 0. Only the libGDX track changes here;
    // Howler music gets the value on the next resumeMusic.
    musicVolume = Math.max(0f, volume);
    musicVolume = Math.min(musicVolume, 1f);
    if (currentMusic != null)
        currentMusic.setVolume(musicVolume);

    return musicVolume;
}

public static void setSoundsMuted(boolean muted) {
    soundsMuted = muted;
    if (musicPaused)
        stopAllSounds();
}

public static float setSoundVolume(float volume) {
    // Clamped to 0..1 like music volume, then pushed to every tracked loop.
    soundVolume = Math.max(0f, volume);
    soundVolume = Math.min(soundVolume, 1f);

    applySoundVolume(soundVolume);

    return soundVolume;
}

public static void stopMusic() {
    if (useHowler) {
        if (!currentMusicName.equals(""))
            HowlerSound.stopMusic(currentMusicName);
    } else {
        if (currentMusic != null) {
            currentMusic.stop();
        }
    }
}

public static void stopAllSounds() {
    // Covers only sounds loaded into soundCache.
    for (String soundName : soundCache.keys()) {
        stopSound(soundName);
    }
}

public static void stopSound(String soundName) {
    if (useHowler) {
        HowlerSound.stopEffect(soundName);
    } else {
        // Stops every instance of this sound, clears its cooldown so it can play again at once,
        // and drops one loop id for it.
        Sound sound = getSound(soundName);
        sound.stop();

        playedSounds.remove(soundName);

        loopIds.remove(loopIds.findKey(soundName, true, -1));
    }
}
}
