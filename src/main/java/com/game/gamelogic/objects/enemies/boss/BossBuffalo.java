/*
 * Runs a charging, hammer-throwing boss on a body that gravity moves. init starts it idle and
 * hooks the "throw" animation event to throwHammer, so the throw animations queued by
 * behaviorThrow are what launch the axes. appearAction records the screen centre and walks the
 * boss in from the right edge. behaviorAction then loops forever between throwing and a run that
 * charges across the screen within bounds set by that centre. The run ends in a stun window,
 * during which Boss.hitOnHead lets the player damage the boss.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.CreatureMoveToOppositePosAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.weapons.Axe;

import app.engine.SoundPlayer;
import app.engine.WeightedAction;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;

import app.types.EffectType;
import app.types.GameLayer;
import app.types.SpineData;

public class BossBuffalo extends Boss {

    @Override
    public void initPhysics(World world) {
        float worldWidth = 1.5f;
        float worldHeight = 1.5f;
        // A 1.5 by 1.5 body offset upward by its height, created as a dynamic body so gravity and
        // impulses act on it.
        createBody(worldWidth, worldHeight, BaseMapObject.centerWorld.set(0, worldHeight),
                BodyDef.BodyType.DynamicBody, (short) 16, (short) 119, false, true, false);
    }

    @Override
    public void moveStop() {
        // Keeps the vertical velocity, so stopping only cancels horizontal motion and the boss
        // still falls.
        setCurState(Creature.State.STANDING);
        if (body != null) {
            setVelocity(0, body.getLinearVelocity().y);
        }
    }

    @Override
    public void init(SpineData data, World world, MapObject mapObject, float scale) {
        super.init(data, world, mapObject, scale);

        changeAnimation(defaultIdle, true);
        setVelocity(0, 0);

        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                super.event(entry, event);
                // The axe leaves on the "throw" event inside the animation, not when the animation
                // starts.
                if ("throw".equals(event.getData().getName())) {
                    throwHammer();
                }
            }
        });
    }

    private void throwHammer() {
        SoundPlayer.playSoundOnce("sf_throw_1.mp3");
        final Axe axe = (Axe) BaseMapObject.createGameObject(Baby3GameObjectType.AXE);
        final Bone riu = getBone("riu2");
        final float scaleX = getScaleX();
        // Bone positions are in pixels; dividing by PPM gives the physics units the axe body uses.
        axe.init(world, scaleX, riu.getWorldX() / PhysicsConfig.PPM, riu.getWorldY() / PhysicsConfig.PPM);

        final BaseMapObject player = LevelManager.getPlayer();
        final float difSignX = player.getX() - axe.getX();
        final float difSignY = player.getY() - axe.getY();
        final float offX = Math.abs(difSignX);
        final float offY = Math.abs(difSignY);
        // Only distance magnitudes are used, so horizontal direction comes from scaleX alone:
        // impulse x is the horizontal distance times -scaleX and y is the vertical distance plus
        // 10. With the player 3 right and 1 above and scaleX -1 the impulse is (3, 11), an upward
        // arc, applied at this boss's body centre.
        final float impulseX = offX * -scaleX;
        final float impulseY = offY + 10;
        BaseMapObject.impulseTmp.set(impulseX, impulseY);
        axe.getBody().applyLinearImpulse(BaseMapObject.impulseTmp, getBody().getWorldCenter(), true);

        // Added to the enemies layer so it draws and updates with the other enemies.
        GameLayer.enemies.getGroup().addActor(axe);
    }

    /**
     * Three throws in total: one after a 1.5 s idle and turning to the player, then two more, each
     * after a 1.5 s pause and followed by 0.5 s.
     */
    private Action behaviorThrow() {
        return Actions.sequence(
                ChangeAnimationAction.New(defaultIdle, true)
                , Actions.delay(1.5f)
                , CreatureFaceToAction.New(LevelManager.getPlayer())
                , ChangeAnimationAction.New("throw", defaultIdle, true)
                , Actions.delay(0.5f)
                , Actions.repeat(2, Actions.sequence(
                        Actions.delay(1.5f)
                        , ChangeAnimationAction.New("throw", defaultIdle, true)
                        , Actions.delay(0.5f)
                ))
        );
    }

    @Override
    public Action appearAction(int posX) {
        // With posX 20 and a viewport 16 wide, the boss is placed at x 28, just past the right
        // edge, and walks to 24. When the player rides a pet, the pet's y is used as the height.
        centerBoss = posX;
        final float worldWidth = LevelManager.getGameMap().getCamera().viewportWidth;
        final float y = LevelManager.getPlayer().getY();
        final float yPlayerWater = LevelManager.getPlayer().isOnPet() ? LevelManager.getPet().getY() : y;
        final float xWorld = posX + worldWidth / 2.0f;
        setPhysicsPosition(xWorld, yPlayerWater);

        return CreatureMoveToAction.New(xWorld - 4.0f, "walk");
    }

    @Override
    public Action behaviorAction() {
        final Array<WeightedAction> actions = new Array<>();
        // Equal weights of 10, so throwing and charging get the same weight.
        actions.add(new WeightedAction(10f, behaviorThrow()));
        actions.add(new WeightedAction(10f, behaviorRun()));

        return Actions.forever(IfRandomAction.New(actions));
    }

    public Action behaviorRun() {
        float leftPos, rightPos;
        final float worldWidth = LevelManager.getGameMap().getCamera().viewportWidth;
        // The bounds sit 2 units inside the screen edges around centerBoss: with centerBoss 20 and
        // a viewport 16 wide they are 14 and 26.
        float cX = centerBoss;
        final float xWorld = worldWidth / 2.0f;
        final float minDistance = 2;
        leftPos = cX - xWorld + minDistance;
        rightPos = cX + xWorld - minDistance;

        // Charge back and forth across the screen three times, then stay stunned for a while
        return Actions.sequence(
                Actions.run(() -> {
                    // For the whole charge reversal is off and the boss is invincible;
                    // invincibility ends when the stun starts, reversal only after the stun.
                    this.setAllowReverseVel(false);
                    this.setEffectType(EffectType.INVINCIBLE);
                })
                , ChangeAnimationAction.New(defaultIdle, true)
                , Actions.delay(2)
                , ChangeAnimationAction.New("antic", true)
                , Actions.run(() -> SoundPlayer.playSoundOnce("sf_bullyell.mp3"))
                , Actions.delay(1.8f)
                , CreatureMoveToOppositePosAction.New(leftPos, rightPos, 6, 5, "charge", true)
                , CreatureFaceToAction.NewTargetPlayer()

                , CreatureMoveToOppositePosAction.New(leftPos, rightPos, 7, 5, "charge", true)
                , CreatureFaceToAction.NewTargetPlayer()

                , CreatureMoveToOppositePosAction.New(leftPos, rightPos, 7, 5, "charge", true)
                , CreatureFaceToAction.NewTargetPlayer()

                , ChangeAnimationAction.New("stunned", true)
                , Actions.run(() -> {
                    setEffectType(EffectType.NONE);
                    SoundPlayer.loopSound("sf_stuned.mp3", 0.5f);
                    // During the stun invincibility is off, the stun sound loops and isStunned is
                    // set, so for 4 seconds a head hit damages the boss.
                    isStunned = true;
                    isColliderFeet = true;
                })
                , Actions.delay(4.0f)
                , ChangeAnimationAction.New(defaultIdle, true)
                , Actions.run(() -> {
                    // Every stun change is undone here; if the boss dies first, Boss.hurt stops
                    // the loop sound instead.
                    SoundPlayer.stopSound("sf_stuned.mp3");
                    isStunned = false;
                    isColliderFeet = false;
                    this.setAllowReverseVel(true);
                })
        );
    }
}
