/*
 * Runs a swimming boss on a gravity-free kinematic body that attacks by spawning objects and
 * rolling at the player. Its "attack_1" animation event calls attack, which at random spawns a
 * MiniBossFish or an urchin ball at the "mieng" bone. Both kinds are added to the enemies layer
 * and tracked in objectSpawns, so Boss removes them together with the boss. appearAction brings
 * the boss in from the right edge at the player's height. behaviorAction then loops forever over
 * two spawn attacks and two rolls picked by weight, and only behaviorRoll leaves the boss stunned
 * and open to head hits.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.actions.GameObjectMoveToPlayerYAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.weapons.BossFishBall;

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

public class BossFish extends Boss {
    @Override
    public void initPhysics(World world) {
        float worldWidth = 1.8f;
        float worldHeight = 1.8f;
        // A 1.8 by 1.8 kinematic body offset up by its height; a kinematic body moves only by its
        // set velocity, not by gravity or collisions.
        createBody(worldWidth, worldHeight, BaseMapObject.centerWorld.set(0, worldHeight),
                BodyDef.BodyType.KinematicBody, (short) 16, (short) 119, false, false, false);
    }

    @Override
    public void moveStop() {
        setCurState(Creature.State.STANDING);
        // Keeps the vertical velocity so only horizontal motion stops.
        if (body != null) {
            setVelocity(0, body.getLinearVelocity().y);
        }
    }

    @Override
    public void init(SpineData data, World world, MapObject mapObject, float scale) {
        super.init(data, world, mapObject, scale);
        // Set after super.init so movement actions that use the walk animation play "swim".
        defaultWalk = "swim";

        changeAnimation(defaultIdle, true);
        setVelocity(0, 0);

        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event event) {
                String eventName = event.getData().getName();

                // Spawning is tied to the "attack_1" event inside the animation, so each time the
                // event fires one object appears.
                switch (eventName) {
                    case "attack_1":
                        attack();
                        break;
                }
            }
        });
    }

    /**
     * A single attack_1 play that returns to idle, followed by a 1 s pause.
     */
    private Action behaviorAttack1() {
        return Actions.sequence(
                ChangeAnimationAction.New(defaultIdle, true)
                , Actions.delay(1.0f)
                , CreatureFaceToAction.New(LevelManager.getPlayer())
                , ChangeAnimationAction.New("attack_1", defaultIdle, true)
                , Actions.delay(1.0f)
        );
    }

    /**
     * attack_1 is set with the same true flag the idle uses and kept for 3 s, so its event can
     * fire several times and spawn several objects before the boss returns to idle.
     */
    private Action behaviorAttack2() {
        return Actions.sequence(
                ChangeAnimationAction.New(defaultIdle, true)
                , Actions.delay(1.0f)
                , CreatureFaceToAction.New(LevelManager.getPlayer())
                , ChangeAnimationAction.New("attack_1", true)
                , Actions.delay(3.0f)
                , ChangeAnimationAction.New(defaultIdle, true)
                , Actions.delay(1.0f)
        );
    }

    private void attack() {
        SoundPlayer.playSoundOnce("b_fish_spawn.mp3");
        // MathUtils.random(0, 100) returns an int from 0 to 100 inclusive, so 0 to 49 (50 of 101
        // values) spawn an urchin and 50 to 100 a fish.
        final float chance = MathUtils.random(0, 100);
        if (chance < 50) {
            spawnUrchin();
        } else {
            spawnFish();
        }
    }

    private void spawnFish() {
        final MiniBossFish obj = (MiniBossFish) BaseMapObject.createGameObject(Baby3GameObjectType.MINI_BOSS_FISH);
        final Bone bone = getBone("mieng");
        final int scaleX = (int) getScaleX();
        // The spawn is shifted by scaleX units from the mouth bone, e.g. 1 unit left when scaleX
        // is 1.
        obj.init(world, scaleX, bone.getWorldX() / PhysicsConfig.PPM - scaleX, bone.getWorldY() / PhysicsConfig.PPM);
        GameLayer.enemies.getGroup().addActor(obj);

        // The identity check keeps at most one entry per object in objectSpawns.
        if (!objectSpawns.contains(obj, true)) {
            objectSpawns.add(obj);
        }
    }

    private void spawnUrchin() {
        final BossFishBall obj = (BossFishBall) BaseMapObject.createGameObject(Baby3GameObjectType.BOSS_FISH_BALL);
        final Bone bone = getBone("mieng");
        final float scaleX = getScaleX();
        obj.init(world, scaleX, bone.getWorldX() / PhysicsConfig.PPM - scaleX, bone.getWorldY() / PhysicsConfig.PPM);

        final BaseMapObject player = LevelManager.getPlayer();
        final float playerOffY = 0.5f;
        final float difSignX = obj.getX() - player.getX();
        // Aims at a point 0.5 above the player's position.
        final float difSignY = obj.getY() - (player.getY() + playerOffY);
        double rad = Math.atan2(difSignY, difSignX);
        final double radius = 10;
        // endX and endY take the ball-to-player direction at length 10, giving a point 10 units
        // past the player on the line from the ball. For a ball at (10, 5) and an aim point of (4,
        // 5) the angle is 0, the offset (-10, 0) and the target (-6, 5).
        float endX = (float) -(Math.cos(rad) * radius);
        float endY = (float) -(Math.sin(rad) * radius);

        final float speed = 3.0f;
        // Duration is the larger axis distance divided by speed 3, but never under 10 s; in the
        // example |-6 - 10| / 3 ≈ 5.3, so 10 s is used.
        final float duration = Math.max(10.0f, Math.max(Math.abs(player.getX() + endX - obj.getX()) / speed, Math.abs(player.getY() + endY - obj.getY()) / speed));
        // The angle is converted from radians to degrees before it is set as the body rotation.
        rad = 180.0 * (float) rad / Math.PI;
        obj.setBodyRotation((float) rad);
        final Action moveAction = GameObjectMoveToAction.New(player.getX() + endX, player.getY() + playerOffY + endY, duration);
        // The ball removes itself when its move ends, so it does not linger past its target.
        final Action endAction = Actions.run(() -> {
            obj.removeGameObject();
        });
        obj.addAction(Actions.sequence(moveAction, endAction));
        GameLayer.enemies.getGroup().addActor(obj);

        if (!objectSpawns.contains(obj, true)) {
            objectSpawns.add(obj);
        }
    }

    /**
     * Rolls at the player, then lies stunned and open to head hits for 4 s, with the player's
     * effect type set to IMMORTAL for the same window.
     */
    private Action behaviorRoll() {
        return Actions.sequence(
                Actions.run(() -> {
                    this.setAllowReverseVel(false);
                })
                , ChangeAnimationAction.New(defaultIdle, true)
                , Actions.delay(1.0f)
                , CreatureFaceToAction.New(LevelManager.getPlayer())
                , ChangeAnimationAction.New("antic_attack_2", "attack_2", true)
                , Actions.delay(1.0f)
                , Actions.run(() -> SoundPlayer.playSoundOnce("b_roll.mp3"))
                , GameObjectMoveToPlayerYAction.New(3, 0)
                , CreatureFaceToAction.NewTargetPlayer()
                , Actions.run(() -> SoundPlayer.stopSound("b_roll.mp3"))
                , ChangeAnimationAction.New("attack_2_idle", "stunned", true)
                , CreatureFaceToAction.NewTargetPlayer()
                , Actions.run(() -> {
                    // The stun sound starts a second later through a separate action on the boss,
                    // not as a step of this sequence.
                    this.addAction(Actions.delay(1.0f, Actions.run(() -> SoundPlayer.loopSound("sf_stuned.mp3", 0.5f))));
                    isStunned = true;
                    isColliderFeet = true;
                    LevelManager.getPlayer().setEffectType(EffectType.IMMORTAL);
                })
                , Actions.delay(4.0f)
                , ChangeAnimationAction.New(defaultIdle, true)
                , Actions.run(() -> {
                    SoundPlayer.stopSound("sf_stuned.mp3");
                    // Undoes every stun change, including the player's effect type, before the
                    // final pause.
                    isStunned = false;
                    isColliderFeet = false;
                    this.setAllowReverseVel(true);
                    LevelManager.getPlayer().setEffectType(EffectType.NONE);
                })
                , Actions.delay(1.0f)
        );
    }

    /**
     * The same roll as behaviorRoll, but it ends idle with no stun: speed is set to 1, reversal is
     * allowed again and the boss cannot be hurt by head hits afterwards.
     */
    private Action behaviorRoll2() {
        return Actions.sequence(
                Actions.run(() -> {
                    this.setAllowReverseVel(false);
                })
                , ChangeAnimationAction.New(defaultIdle, true)
                , Actions.delay(1.0f)
                , CreatureFaceToAction.New(LevelManager.getPlayer())
                , ChangeAnimationAction.New("antic_attack_2", "attack_2", true)
                , Actions.delay(1.0f)
                , Actions.run(() -> SoundPlayer.playSoundOnce("b_roll.mp3"))
                , GameObjectMoveToPlayerYAction.New(3, 0)
                , CreatureFaceToAction.NewTargetPlayer()
                , Actions.run(() -> SoundPlayer.stopSound("b_roll.mp3"))
                , ChangeAnimationAction.New("attack_2_idle", "idle", true)
                , CreatureFaceToAction.NewTargetPlayer()
                , Actions.run(() -> {
                    this.setSpeed(1);
                    this.setAllowReverseVel(true);
                })
                , Actions.delay(1.0f)
        );
    }

    @Override
    public Action appearAction(int posX) {
        // Same entry as BossBuffalo: placed half a viewport right of posX at the player's or pet's
        // height, then swims 4 units left.
        centerBoss = posX;
        final float worldWidth = LevelManager.getGameMap().getCamera().viewportWidth;
        final float y = LevelManager.getPlayer().getY();
        final float yPlayerWater = LevelManager.getPlayer().isOnPet() ? LevelManager.getPet().getY() : y;
        final float xWorld = posX + worldWidth / 2.0f;
        setPhysicsPosition(xWorld, yPlayerWater);

        return CreatureMoveToAction.New(xWorld - 4.0f, "swim");
    }

    @Override
    public Action behaviorAction() {
        final Array<WeightedAction> actions = new Array<>();
        // Weights 10, 5, 6 and 6 out of 27, favouring the single spawn attack.
        actions.add(new WeightedAction(10f, behaviorAttack1()));
        actions.add(new WeightedAction(5f, behaviorAttack2()));
        actions.add(new WeightedAction(6f, behaviorRoll()));
        actions.add(new WeightedAction(6f, behaviorRoll2()));
        return Actions.forever(IfRandomAction.New(actions));
    }

    // Circular body without gravity
    @Override
    protected void createBody(final float w, final float h, Vector2 center, BodyDef.BodyType bodyType
            , short catBit, short andBit
            , boolean flipX, boolean flipY) {
        this.w = w;
        this.h = h;
        this.flipX = flipX;
        this.center = center;
        final BodyDef def = new BodyDef();
        def.type = bodyType;
        // The body takes its type from the caller, and the size, flip and centre are stored on the
        // object for other code that reads them.
        body = world.createBody(def);
        // Sleeping is disabled so the body stays awake even while its velocity is zero; gravity
        // scale 0 keeps it from falling.
        body.setSleepingAllowed(false);
        body.setGravityScale(0);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // The radius equals w, so the circle is 2w across, e.g. 3.6 for w 1.8, and it is offset by
        // center.
        shape.setRadius(w);
        shape.setPosition(center);

        // Zero friction lets the circle slide along surfaces without drag.
        fixtureDef.friction = 0;
        fixtureDef.filter.categoryBits = catBit;
        fixtureDef.filter.maskBits = andBit;

        fixtureDef.shape = shape;

        mainBodyFix = body.createFixture(fixtureDef);
        // The fixture's user data is this boss, so contact handling can reach the boss from the
        // fixture.
        mainBodyFix.setUserData(this);
        // Box2D copies the shape into the fixture, so the native shape can be released right away.
        shape.dispose();
    }
}
