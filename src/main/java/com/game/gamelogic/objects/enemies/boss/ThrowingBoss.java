/*
 * A boss that walks into the arena and then, picked at random each time, either throws its weapon
 * at the player three times or charges across the arena three times and stands stunned for 4 s,
 * when a stomp hurts it (as in BossBuffalo's run). Each throw leaves on the "attack" event of its
 * "attack" animation: one of its weapons, picked at random, thrown the way it faces.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.CreatureMoveToOppositePosAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.weapons.Projectile;

import app.engine.SoundPlayer;
import app.engine.WeightedAction;
import app.game2.LevelManager;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;

import app.types.EffectType;
import app.types.GameLayer;
import app.types.SpineData;

public abstract class ThrowingBoss extends Boss {

    /**
     * Classes, as in PatrolEnemy.
     */
    Class<?>[] weapons;

    /**
     * Throws a weapon from in front of the boss, at the height of its head.
     */
    Projectile throwWeapon() {
        SoundPlayer.playSoundOnce("sf_throw.mp3");
        Projectile weapon = (Projectile) createGameObject(Baby3GameObjectType.getByClassType(weapons[MathUtils.random(weapons.length - 1)]));
        weapon.init(world, getScaleX(), getX() - getDirect() * w, getY() + h * 1.5f);
        GameLayer.enemies.getGroup().addActor(weapon);
        return weapon;
    }

    @Override
    public void init(SpineData data, World world, MapObject mapObject, float scale) {
        super.init(data, world, mapObject, scale);
        changeAnimation(defaultIdle, true);
        setVelocity(0, 0);
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                if ("attack".equals(event.getData().getName())) throwWeapon();
            }
        });
    }

    @Override
    public void initPhysics(World world) {
        createBody(w, h, centerWorld.set(0, h), BodyDef.BodyType.DynamicBody, (short) 16, (short) 119, false, true, false);
    }

    /**
     * Placed just past the right edge of the arena centred on posX, at the player's height, it
     * walks 4 units in.
     */
    @Override
    public Action appearAction(int posX) {
        centerBoss = posX;
        float x = posX + LevelManager.getGameMap().getCamera().viewportWidth / 2;
        setPhysicsPosition(x, LevelManager.getPlayer().getY());
        return CreatureMoveToAction.New(x - 4, defaultWalk);
    }

    @Override
    public Action behaviorAction() {
        float reach = LevelManager.getGameMap().getCamera().viewportWidth / 2 - 2;
        Array<WeightedAction> actions = new Array<>();
        actions.add(new WeightedAction(10f, Actions.sequence(
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1.5f),
                Actions.repeat(3, Actions.sequence(
                        CreatureFaceToAction.NewTargetPlayer(),
                        ChangeAnimationAction.New("attack", defaultIdle, true),
                        Actions.delay(1))))));
        actions.add(new WeightedAction(10f, Actions.sequence(
                Actions.run(() -> {
                    setAllowReverseVel(false);
                    setEffectType(EffectType.INVINCIBLE);
                }),
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1.5f),
                Actions.repeat(3, CreatureMoveToOppositePosAction.New(centerBoss - reach, centerBoss + reach, 7, 5, defaultWalk, true)),
                ChangeAnimationAction.New("stunned", true),
                Actions.run(() -> {
                    setEffectType(EffectType.NONE);
                    SoundPlayer.loopSound("sf_stuned.mp3", 0.5f);
                    isStunned = true;
                    isColliderFeet = true;
                }),
                Actions.delay(4),
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.run(() -> {
                    SoundPlayer.stopSound("sf_stuned.mp3");
                    isStunned = false;
                    isColliderFeet = false;
                    setAllowReverseVel(true);
                }))));
        return Actions.forever(IfRandomAction.New(actions));
    }
}
