/*
 * The timed effects a creature can carry: NONE, or one of harmless (takes no hits), immortal,
 * invincible (destroys enemies on touch), red (an enemy's hit flash) and level-up (growing).
 */
package app.types;

public enum EffectType {
    NONE, HARMLESS, IMMORTAL, INVINCIBLE, ENEMY_RED, LEVEL_UP
}
