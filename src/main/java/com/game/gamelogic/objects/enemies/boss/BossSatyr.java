/*
 * Drives a satyr boss fight as scene2d action sequences. appearAction places the boss at the right
 * edge of the arena and walks it in; behaviorAction then loops forever over weighted attacks.
 * Spine animation events fire the projectiles: "attack_2" throws one thorn aimed at the player,
 * and "attack" fires a burst of five thorns along a fixed fan of directions. The dig moves the
 * boss underground with its extra top fixture turned into a sensor. The dig and the third attack
 * both end in a stun window during which the player is made immortal.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.actions.CreatureMoveToAction;
import com.game.gamelogic.actions.CreatureMoveToOppositePosAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.weapons.SatyrThorn;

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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public class BossSatyr extends Boss{

    /**
     * Index into the parallel tables below. attackThorns reads it and increments it, and resets it
     * to 0 once it reaches 5.
     */
    int idx;
    /**
     * For each index, targetX (mirrored by facing) and targetY give the offset that sets one
     * thorn's direction in the fan. rot has the same length and serves only as the wrap limit for
     * idx.
     */
    float[] targetX = {120,90,60,30,0};
    float[] targetY = {-20,10,30,60,80};
    float[] rot = {10,-13,-35,-68,-90};
    /**
     * Circle fixture added in createBody; the dig and stun steps flip its sensor flag.
     */
    Fixture bodyTop;

    /**
     * Throws a single aimed thorn from bone tay_8 toward the player's position raised by 0.5,
     * carrying it 10 units past that point before it removes itself. Example: a thorn 6 units
     * right of that point travels 16 units, 3.2 s at speed 5, so the 5 s floor applies and the
     * flight takes 5 s.
     */
    private void attackThorn(){
        SoundPlayer.playSoundOnce( "sf_throw_1.mp3");
        SatyrThorn poison = (SatyrThorn) BaseMapObject.createGameObject(Baby3GameObjectType.SATYR_THORN);
        Bone bone = getBone("tay_8");
        // The scale is truncated to int and used as the facing sign.
        int dir = (int) getScaleX();
        poison.init(world , dir ,  bone.getWorldX()/PhysicsConfig.PPM ,  bone.getWorldY()/PhysicsConfig.PPM);

        BaseMapObject target = LevelManager.getPlayer();
        double angle = atan2(poison.getY() - (target.getY() + 0.5f) , poison.getX() - target.getX());
        float vmul = 10;
        float x = (float) -(cos(angle) * vmul);
        float y = (float) -(sin(angle) * vmul);
        float speed = 5;
        float time = Math.max(5, Math.max(abs( target.getX() + x - poison.getX()) / speed , abs( target.getY() + y - poison.getY()) / speed ));


        poison.setBodyRotation((float) ((float) angle* 180. / Math.PI));
        poison.addAction(Actions.sequence(
                GameObjectMoveToAction.New(target.getX() +  x, target.getY() + 0.5f + y, time),
                Actions.run(()->poison.removeGameObject())
        ));

        GameLayer.enemies.getGroup().addActor(poison);
    }

    /**
     * Fires one thorn of the fan burst from bone nguc, shifted one unit against the facing. The
     * angle comes only from the table offsets, not from the player. For idx 0 and dir 1, atan2(20,
     * 120) is about 9.5°, so the thorn moves about (-19.7, -3.3).
     */
    private void attackThorns(){
        SoundPlayer.playSoundVolume( "b_unbent.mp3", 0.8f);
        if(idx >= rot.length) idx = 0;
        SatyrThorn poison = (SatyrThorn) BaseMapObject.createGameObject(Baby3GameObjectType.SATYR_THORN);
        Bone bone = getBone("nguc");
        int dir = (int) getScaleX();
        poison.init(world , dir ,  bone.getWorldX()/PhysicsConfig.PPM - dir ,  bone.getWorldY()/PhysicsConfig.PPM);

        double angle = atan2(poison.getY() - (poison.getY() + targetY[idx]) , poison.getX() -  (poison.getX() - targetX[idx]*dir));
        float vmul = 20;
        float x = (float) -(cos(angle) * vmul);
        float y = (float) -(sin(angle) * vmul);
        float speed = 5;
        // The move always has length 20, so neither axis exceeds 20/5 = 4, and time is always 5 s.
        float time = Math.max(5, Math.max(abs( poison.getX() + x - poison.getX()) / speed , abs( poison.getY() + y - poison.getY()) / speed ));


        poison.setBodyRotation((float) ((float) angle* 180. / Math.PI));
        poison.addAction(Actions.sequence(
                GameObjectMoveToAction.New(poison.getX() +  x, poison.getY()  + y, time),
                Actions.run(()->poison.removeGameObject())
        ));

        GameLayer.enemies.getGroup().addActor(poison);

        // After a full burst idx is 5, and the next call resets it to 0.
        idx++;
    }

    /**
     * Faces the player and plays attack_2, whose event throws one aimed thorn.
     */
    private Action behaviorAttack1() {
        return sequence(
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1),
                CreatureFaceToAction.New(LevelManager.getPlayer()),

                ChangeAnimationAction.New("attack_2", defaultIdle, true),
                Actions.delay(1f)
        );
    }

    /**
     * Same pattern with the attack animation, whose event fires the five-thorn burst.
     */
    private Action behaviorAttack2() {
        return sequence(
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1),
                CreatureFaceToAction.New(LevelManager.getPlayer()),

                ChangeAnimationAction.New("attack", defaultIdle, true),
                Actions.delay(1f)
        );
    }

    /**
     * Runs both projectile attacks back to back, then a 4 s stun in which the player is immortal
     * and the top fixture is solid.
     */
    private Action behaviorAttack3() {
        BossSatyr me = this;

        return sequence(
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1.5f),
                CreatureFaceToAction.New(LevelManager.getPlayer()),

                ChangeAnimationAction.New("attack_2", defaultIdle, true),
                Actions.delay(0.8f),

                CreatureFaceToAction.New(LevelManager.getPlayer()),
                ChangeAnimationAction.New("attack", defaultIdle, true),
                CreatureFaceToAction.NewTargetPlayer(),
                Actions.delay(1f),

                ChangeAnimationAction.New("stunned"  , true),
                CreatureFaceToAction.NewTargetPlayer(),
                run(()->{
                    // The stun loop starts 1.5 s later through a separate action on the boss that
                    // runs alongside this sequence; the stopSound after the 4 s delay ends it.
                    me.addAction(
                            Actions.delay(1.5f, run(()->SoundPlayer.loopSound("sf_stuned.mp3", 0.5f)))
                    );
                    me.setEffectType(EffectType.NONE);
                    me.isStunned = true;
                    me.isColliderFeet = true;
                    LevelManager.getPlayer().setEffectType(EffectType.IMMORTAL);

                    me.bodyTop.setSensor(false);
                }),
                Actions.delay(4),
                ChangeAnimationAction.New(defaultIdle, true),
                run(()->{
                    SoundPlayer.stopSound("sf_stuned.mp3");
                    me.isStunned = false;
                    me.isColliderFeet = false;
                    me.setAllowReverseVel(true);
                    LevelManager.getPlayer().setEffectType(EffectType.NONE);
                }),
                Actions.delay(1.5f)
        );
    }

    /**
     * Goes underground with immortality on and the top fixture as a sensor, then moves between the
     * two sides of the arena. It surfaces into a 5 s stun and restores the normal state at the
     * end. The viewport width and centerBoss are read when behaviorAction builds the sequence.
     */
    private Action behaviorDig() {
        float w = LevelManager.getGameMap().getCamera().viewportWidth;
        int center = centerBoss;
        BossSatyr me = this;
        // With a 20-unit viewport the offset is 6, so the moves span center-6 to center+6.
        float offset = 0+w/2-4;
        return sequence(
                run(()-> {
                    // As a sensor, the top circle only detects overlaps and gives no collision
                    // response while the boss is underground.
                    me.bodyTop.setSensor(true);
                    me.setAllowReverseVel(false);
                    me.setEffectType(EffectType.IMMORTAL);
                }),
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1),
                CreatureFaceToAction.New(LevelManager.getPlayer()),
                ChangeAnimationAction.New("digging_down", "rock_moving", true),
                run(()->SoundPlayer.playSoundOnce( "b_dig.mp3")),
                Actions.delay(1),
                CreatureMoveToOppositePosAction.New(center - offset,center+offset, 6, 5 ,"rock_moving" , true),
                CreatureFaceToAction.NewTargetPlayer(),
                ChangeAnimationAction.New("digging_up", "stunned", true),
                CreatureFaceToAction.NewTargetPlayer(),
                run(()->{
                    me.addAction(
                            Actions.delay(1.5f, run(()->SoundPlayer.loopSound("sf_stuned.mp3", 0.5f)))
                    );
                    me.setEffectType(EffectType.NONE);
                    me.isStunned = true;
                    me.isColliderFeet = true;
                    LevelManager.getPlayer().setEffectType(EffectType.IMMORTAL);

                    // The fixture turns solid again, so the top of the stunned boss takes
                    // collisions.
                    me.bodyTop.setSensor(false);
                }),
                Actions.delay(5),
                ChangeAnimationAction.New(defaultIdle, true),
                run(()->{
                    SoundPlayer.stopSound("sf_stuned.mp3");
                    me.isStunned = false;
                    me.isColliderFeet = false;
                    me.setAllowReverseVel(true);
                    LevelManager.getPlayer().setEffectType(EffectType.NONE);
                }),
                Actions.delay(1)
        );
    }

    /**
     * Makes the same underground move as behaviorDig, but surfaces straight into idle with no
     * stun, clearing immortality and the sensor at once.
     */
    private Action behaviorDig2() {
        float w = LevelManager.getGameMap().getCamera().viewportWidth;
        int center = centerBoss;
        BossSatyr me = this;
        float offset = 0+w/2-4;
        return sequence(
                run(()-> {
                    me.setAllowReverseVel(false);
                    me.setEffectType(EffectType.IMMORTAL);
                    me.bodyTop.setSensor(true);
                }),
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1),
                CreatureFaceToAction.New(LevelManager.getPlayer()),
                ChangeAnimationAction.New("digging_down", "rock_moving", true),
                run(()->SoundPlayer.playSoundOnce( "b_dig.mp3")),
                Actions.delay(1),
                CreatureMoveToOppositePosAction.New(center - offset,center+offset, 6, 5 ,"rock_moving" , true),
                CreatureFaceToAction.NewTargetPlayer(),
                ChangeAnimationAction.New("digging_up", "idle", true),
                CreatureFaceToAction.NewTargetPlayer(),
                run(()->{
                    me.setEffectType(EffectType.NONE);
                    me.setAllowReverseVel(true);
                    me.bodyTop.setSensor(false);
                }),
                Actions.delay(1)
        );
    }


    @Override
    public Action appearAction(int center) {
        // behaviorDig reads this when behaviorAction builds it, so appearAction must run first.
        centerBoss = center;
        float w = LevelManager.getGameMap().getCamera().viewportWidth;
        float y0 = LevelManager.getPlayer().getY() ;
        if(LevelManager.getPlayer().isOnPet()){
            y0 = LevelManager.getPet().getY();
        }
        // Example: center 100 with a 20-unit viewport starts the boss at x=110, at the player's
        // (or pet's) height, and walks it to x=106.
        float x_target = center + w/2;

        setPhysicsPosition(x_target ,y0 );
        return CreatureMoveToAction.New(x_target-4, "walk");
    }

    @Override
    public Action behaviorAction() {
        // Weights 7, 10, 5 and 10 are passed to IfRandomAction. Each sequence is built once here,
        // so its captured values stay fixed.
        Array<WeightedAction> actions = new Array<>();
        actions.add(new WeightedAction(7f, behaviorAttack1()));
        actions.add(new WeightedAction(10f, behaviorAttack2()));
        actions.add(new WeightedAction(5f, behaviorAttack3()));
        actions.add(new WeightedAction(10f, behaviorDig()));

        return Actions.forever(IfRandomAction.New(actions));
    }

    @Override
    public void init(SpineData spineData, World world, MapObject obj, float scale) {
        super.init(spineData, world, obj, scale);
        defaultWalk = "walk";
        changeAnimation(defaultIdle, true);

        setVelocity(0,0);
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event e) {
                // Dispatches Spine animation events by name; any other name is ignored.
                switch (e.getData().getName()){
                    case "attack_2" : attackThorn(); break;
                    case "attack" :
                        // Queues five runs of attackThorns on the boss. Because idx advances on
                        // each call and wraps at 5, a burst steps through the fan entries in
                        // order.
                        addAction( Actions.repeat(5, Actions.run(()->repeatThorns())));
                        break;
                }
            }
            private void repeatThorns(){
                attackThorns();
            }
        });

    }


    @Override
    public void initPhysics(World world) {
        // The main kinematic body must exist first, because the no-argument createBody adds a
        // fixture to it.
        createBody(0.8f , 0.8f , BaseMapObject.centerWorld.set(0,0.8f), BodyDef.BodyType.KinematicBody,
                (short) 16, (short) 119 ,false , true , false);
        createBody();
    }

    // Extra fixture on top of the body; it becomes a sensor while the boss is underground.
    public void createBody()
    {
        FixtureDef def = new  FixtureDef();
        CircleShape shape = new CircleShape();
        shape.setRadius(0.8f );
        // A circle of radius 0.8 centred 2.4 above the body origin; center is reused as a scratch
        // vector.
        shape.setPosition(center.set(0, 2.4f));

        def.friction = 0;
        def.filter.categoryBits = 16;
        // Category 16 matches the main body's, but the mask differs from that body's 119.
        def.filter.maskBits = 98;
        def.shape = shape;

        bodyTop = body.createFixture(def);
        bodyTop.setUserData(this);
        // Box2D copies the shape into the fixture, so the shape can be disposed right away.
        shape.dispose();
    }

    @Override
    public void moveStop(){
        setCurState(Creature.State.STANDING);
        // Zeroes horizontal velocity but keeps the vertical component; the null check covers calls
        // made before a body exists.
        if(body != null)
            setVelocity(0 , body.getLinearVelocity().y);
    }
}
