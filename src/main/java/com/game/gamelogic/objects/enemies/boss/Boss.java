/*
 * Gives the boss enemies their shared behaviour: health-bar updates on damage, head hits that only
 * hurt the boss while it is stunned, cleanup of spawned objects on death, a red flash on hits and
 * alternating footstep sounds with a landing effect. A subclass supplies appearAction, which
 * brings the boss in and records a screen centre in centerBoss, and behaviorAction, the attack
 * loop it runs afterwards. Objects a boss creates are kept in objectSpawns and removed together on
 * death or removal. A summoned boss (isSummon) skips health-bar updates in hurt and leaves the
 * camera and the boss-reset flag alone when removed.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.enemies.Enemy;

import app.engine.SoundPlayer;
import app.game.GameContext;
import app.game2.LevelManager;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;

import app.types.EffectType;
import app.types.SpineData;

import app.effect.EffectPlayer;

public abstract class Boss extends Enemy {

    static Vector2 spawnPos = new Vector2();

    public abstract Action appearAction(int posX);

    public abstract Action behaviorAction();

    /**
     * Screen centre x stored by a subclass's appearAction and read later to bound the boss's
     * movement.
     */
    int centerBoss;
    boolean isSummon = false;
    /**
     * While true, a head hit from the player damages the boss instead of the player.
     */
    boolean isStunned;
    int footstep = 1;
    /**
     * Objects spawned by this boss; removeObjectSpawns removes every one of them so none outlive
     * it.
     */
    Array<BaseMapObject> objectSpawns = new Array<>();
    boolean active = true;

    @Override
    public void pushBack() {
    }

    /**
     * Unlike hurt, this updates the health bar even for a summoned boss and runs no death cleanup.
     */
    @Override
    public void fireHurt(int damage) {
        super.hurt(damage);
        activateEffectType(EffectType.ENEMY_RED, 0.1f);
        GameContext.ui().send("hudPlayHandler", "updateBossHealthBar", hp, null);
    }

    /**
     * The creature argument is not used: a stunned boss takes the hit as if from the player,
     * otherwise this boss is recorded as the player's death reason and the player loses 1 hp.
     */
    @Override
    public void hitOnHead(Creature creature) {
        if (isStunned) {
            super.hitOnHead(LevelManager.getPlayer());
        } else {
            GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
            LevelManager.getPlayer().hurt(1);
        }
    }

    @Override
    public void hurt(int damage) {
        super.hurt(damage);
        // On death the stun loop stops, spawns are removed and contact and queued actions are
        // cancelled so no attack keeps running, then coins drop and defaultScore is awarded.
        if (isDead()) {
            SoundPlayer.stopSound("sf_stuned.mp3");
            removeObjectSpawns();
            clearContactAction();
            clearActions();
            spawnCoin();
            lbScore(defaultScore);
        } else {
            activateEffectType(EffectType.ENEMY_RED, 0.1f);
        }
        if (!this.isSummon) {
            GameContext.ui().send("hudPlayHandler", "updateBossHealthBar", hp, null);
        }
    }

    @Override
    public void init(SpineData data, World world, MapObject mapObject, float scale) {
        // Reset before super.init so a re-initialised boss starts non-summoned and active, with no
        // actions left from earlier use.
        isSummon = false;
        active = true;
        clearActions();
        super.init(data, world, mapObject, scale);

        // Health comes from the map object's "HP" property, 15 when absent; maxHp keeps this
        // starting value.
        hp = mapObject.getProperties().get("HP", 15, Integer.class);
        maxHp = hp;
        setDropCoin(50);

        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry animationEntry, Event event) {
                if ("footstep".equals(event.getData().getName())) {
                    // footstep alternates 1, 2, 1, 2, so consecutive steps switch between the two
                    // footstep sounds.
                    if (footstep == 1) {
                        footstep++;
                        SoundPlayer.playSoundVolume("sf_big_footstep_1.mp3", 0.8f);
                    } else {
                        footstep = 1;
                        SoundPlayer.playSoundVolume("sf_big_footstep_2.mp3", 0.8f);
                    }

                    // The landing dust is offset 0.3 along the scaleX sign and mirrored with it,
                    // so it follows the boss's facing.
                    float offX = 0.3f * getScaleX();
                    EffectPlayer.obtain("Landing").play(getParent(), getX() + offX, getY()).setScale(getScaleX(), 1);
                }
            }
        });
    }

    public void warningAction(Vector2 pos, float delay) {
        warningAction(pos.x, pos.y, delay);
    }

    /**
     * Centres a warning icon on (x, y) in the boss's parent group; it is shown for delay seconds.
     */
    public void warningAction(float x, float y, float delay) {
        final float iconScale = 1.0f;

        final WarningIcon icon = new WarningIcon("icon_warning", iconScale, getParent());
        icon.setPosition(x, y, Align.center);

        // The icon removes itself once the delay has passed
        icon.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.delay(delay, Actions.removeActor()))
        ));
    }

    static class WarningIcon extends Image {
        WarningIcon(String nameRegion, float scale, Group parent) {
            super(GameContext.getAssets().findRegionInAtlas("object", nameRegion));
            setScale(scale);
            setOrigin(Align.center);
            parent.addActor(this);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Forces standard alpha blending before drawing, so a blend mode left on the batch by
            // an earlier actor does not change the icon.
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            super.draw(batch, parentAlpha);
        }
    }

    public boolean isStunned() {
        return isStunned;
    }

    public boolean isSummon() {
        return isSummon;
    }

    @Override
    public void removeGameObject() {
        SoundPlayer.stopSound("sf_stuned.mp3");
        SoundPlayer.stopSound("b_spin.mp3");
        super.removeGameObject();
        removeObjectSpawns();
        // Only a main boss hands the camera back to the player and flags a boss reset.
        if (!isSummon) {
            LevelManager.setCameraTarget(LevelManager.getPlayer());
            LevelManager.setBossResetPending(true);
        }
    }

    public void removeObjectSpawns() {
        for (BaseMapObject object : objectSpawns) {
            object.removeGameObject();
        }
        objectSpawns.clear();
    }

    /**
     * Turns this boss into a summon: it stops and stays inactive until the stand-up animation
     * ends, then goes idle and starts its own behaviour loop.
     */
    public void setIsSummon() {
        active = false;
        isSummon = true;
        setVelocity(0f, 0f);
        addAction(Actions.sequence(
                ChangeAnimationAction.New("stand up", false),
                Actions.run(() -> {
                    changeAnimation("idle", true);
                    active = true;
                    addAction(behaviorAction());
                })
        ));
    }

    public void setStunned(boolean stunned) {
        isStunned = stunned;
    }

    public void setSummon(boolean summon) {
        isSummon = summon;
    }
}
