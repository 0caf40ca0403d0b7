/*
 * Drives a hermit-crab boss fight as scene2d action sequences. appearAction places the boss at the
 * right edge of the arena, spawns its pincer and walks it in; behaviorAction then loops forever,
 * choosing between a spray attack and a dig attack through IfRandomAction. Spine animation events
 * trigger the side effects: a "spray" event launches a poison shot aimed at the player, while
 * "hide" and "antic_pincers" play sounds. The pincer is created once, and both attacks and die()
 * use that same instance, so appearAction must run before any of them.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.Body;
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
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.actions.IfRandomAction;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.weapons.Pincer;
import com.game.gamelogic.objects.weapons.ScorpionPoison;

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

public class BossHermitCrab extends Boss{

    /**
     * Stays null until spawnPincer runs in appearAction. Both attacks re-add this same instance to
     * the behind layer, and die() removes it.
     */
    Pincer pincer;

    /**
     * Burrows across the arena while immortal and raises the pincer. It then sits stunned for 4 s
     * with the player made immortal, and finally restores both. The viewport width and centerBoss
     * are read once, when the sequence is built, so behaviorAction must be called after
     * appearAction has set centerBoss.
     */
    private Action behaviorDig() {
        float w = LevelManager.getGameMap().getCamera().viewportWidth;
        int center = centerBoss;
        BossHermitCrab me = this;
        // With a 20-unit-wide viewport this is 8, so the burrowed move runs between center-8 and
        // center+8.
        float offset = 0+w/2-2;
        return sequence(
                run(()->{
                    // Reverse velocity stays off for the whole dig and is switched back on only in
                    // the final step.
                    me.setAllowReverseVel(false);
                    me.setEffectType(EffectType.IMMORTAL);
                    // Immortality is granted for 10.5 s, but the stun step later sets the effect
                    // type to NONE directly.
                    me.activateEffectType(EffectType.IMMORTAL,1+9.5f);
                }),
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(1),
                CreatureFaceToAction.New(LevelManager.getPlayer()),
                ChangeAnimationAction.New("hide", "moving_hide", true),
                Actions.delay(1),
                CreatureMoveToOppositePosAction.New(center - offset,center+offset, 6, 5 ,"moving_hide" , true),
                CreatureFaceToAction.NewTargetPlayer(),
                ChangeAnimationAction.New(defaultIdle, true),
                ChangeAnimationAction.New("antic_pincers", "idle_pincers", true),
                Actions.delay(0.5f),
                run(()->{
                    GameLayer.behind.getGroup().addActor(pincer);
                    // Mirrors the pincer to the boss's facing: any positive scaleX gives 1,
                    // anything else gives -1.
                    pincer.setScaleX( me.getScaleX()>0 ? 1: -1);
                    pincer.actionUp();
                }),
                Actions.delay(5.5f),
                ChangeAnimationAction.New("back_pincers", "idle" , true),
                ChangeAnimationAction.New("stunned" , true),
                run(()->{
                    // The looping stun sound keeps playing until the stopSound in the last step, 4
                    // s later.
                    SoundPlayer.loopSound("sf_stuned.mp3", 0.5f);
                    me.setEffectType(EffectType.NONE);
                    me.isStunned = true;
                    me.isColliderFeet = true;
                    // The player is immortal only for the stun window and is reset to NONE when it
                    // ends.
                    LevelManager.getPlayer().setEffectType(EffectType.IMMORTAL);
                }),
                Actions.delay(4),
                ChangeAnimationAction.New(defaultIdle, true),
                run(()->{
                    SoundPlayer.stopSound("sf_stuned.mp3");
                    me.isStunned = false;
                    me.isColliderFeet = false;
                    me.setAllowReverseVel(true);
                    LevelManager.getPlayer().setEffectType(EffectType.NONE);
                })
        );
    }

    /**
     * Faces the player and plays the spray animation at 0.3 time scale for 5 s, so its "spray"
     * events launch poison shots. Time scale then goes back to 1, and the pincer is raised under a
     * 5.5 s immortality that the last step clears.
     */
    private Action behaviorSpray() {
        BossHermitCrab me = this;
        return sequence(
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(0.3f),
                CreatureFaceToAction.New(LevelManager.getPlayer()),
                ChangeAnimationAction.New("antic_spray", "spray", true),
                Actions.delay(0.3f),
                run(()->me.setTimeScale(0.3f)),
                Actions.delay(5),
                run(()->me.setTimeScale(1f)),
                ChangeAnimationAction.New(defaultIdle, true),
                Actions.delay(4),
                ChangeAnimationAction.New("antic_pincers", "idle_pincers", true),
                Actions.delay(0.5f),

                run(()->{

                    me.setEffectType(EffectType.IMMORTAL);
                    me.activateEffectType(EffectType.IMMORTAL,5.5f);


                    GameLayer.behind.getGroup().addActor(pincer);
                    pincer.setScaleX( me.getScaleX()>0 ? 1: -1);
                    pincer.actionUp();
                }),

                Actions.delay(5.5f),
                ChangeAnimationAction.New("back_pincers", "idle" , true),
                run(()-> me.setEffectType(EffectType.NONE))
        );
    }


    @Override
    public Action appearAction(int center) {
        // Stored for behaviorDig, which reads it when behaviorAction builds the sequence.
        centerBoss = center;
        float w = LevelManager.getGameMap().getCamera().viewportWidth;
        float y0 = LevelManager.getPlayer().getY() ;
        if(LevelManager.getPlayer().isOnPet()){
            y0 = LevelManager.getPet().getY();
        }
        // Example: center 100 with a 20-unit viewport spawns the boss at x=110, at the player's
        // height (or the pet's, if the player rides it), then walks it in to x=106.
        float x_target = center + w/2;

        setPhysicsPosition(x_target ,y0 );
        spawnPincer();
        return CreatureMoveToAction.New(x_target-4, "walk");
    }

    @Override
    public Action behaviorAction() {
        // Both attacks get weight 10. Each sequence is built once here, so values captured at
        // build time stay fixed for the whole fight.
        Array<WeightedAction> actions = new Array<>();
        actions.add(new WeightedAction(10f, behaviorSpray()));
        actions.add(new WeightedAction(10f, behaviorDig()));


        return Actions.forever(IfRandomAction.New(actions));
    }


    private void spawnPincer(){
        pincer = (Pincer) BaseMapObject.createGameObject(Baby3GameObjectType.CRAB_PINCER);
        float dir = getScaleX();
        float w = LevelManager.getGameMap().getCamera().viewportWidth;
        // Places the pincer half a viewport behind the boss. Facing right with a 20-unit viewport,
        // it starts 10 units to the left of the boss.
        float offsetX = dir>0 ? -w/2 : w/2;
        pincer.init(world , dir ,  getX()+ offsetX,  getY());
    }

    /**
     * Called from the "spray" animation event. Spawns poison at bone canon_mieng_3_2, converted by
     * PPM and then shifted one unit against the facing and one unit up. The shot flies toward the
     * player's position raised by 0.5, ends 10 units past it, and then removes itself.
     */
    private void sprayPoison(){
        SoundPlayer.playSoundOnce( "e_attack.mp3");

        ScorpionPoison poison = (ScorpionPoison) BaseMapObject.createGameObject(Baby3GameObjectType.SCORPION_POISON);
        Bone bone = getBone("canon_mieng_3_2");
        float dir = getScaleX();
        poison.init(world , dir ,  bone.getWorldX()/PhysicsConfig.PPM - dir,  bone.getWorldY()/PhysicsConfig.PPM + 1);

        BaseMapObject target = LevelManager.getPlayer();
        // atan2 of poison minus target gives the angle from the target back to the poison;
        // negating cos and sin below turns it toward the target.
        double angle = atan2(poison.getY() - (target.getY() + 0.5f) , poison.getX() - target.getX());
        float vmul = 10;
        float x = (float) -(cos(angle) * vmul);
        float y = (float) -(sin(angle) * vmul);
        float speed = 5;
        // Travel time is the larger axis distance at speed 5, but never less than 2 s. Example:
        // poison at (10,1.5) and player at (4,1) give angle 0, x=-10, y=0 and destination
        // (-6,1.5), so time = max(2, 16/5) = 3.2 s.
        float time = Math.max(2, Math.max(abs( target.getX() + x - poison.getX()) / speed , abs( target.getY() + y - poison.getY()) / speed ));


        // Converts the radian angle to degrees for the body rotation.
        poison.setBodyRotation((float) ((float) angle* 180. / Math.PI));
        poison.addAction(Actions.sequence(
                GameObjectMoveToAction.New(target.getX() +  x, target.getY() + 0.5f + y, time),
                Actions.run(()->poison.removeGameObject())
        ));

        GameLayer.enemies.getGroup().addActor(poison);
    }

    @Override
    public void initPhysics(World world) {
        // A kinematic body, so it moves only by set velocity and actions, not by gravity or
        // collision response.
        createBody(1.5f , 1.5f , BaseMapObject.centerWorld.set(0,1.5f), BodyDef.BodyType.KinematicBody,
                (short) 16, (short) 119 ,false , true , false);
    }
    @Override
    public void moveStop(){
        // Zeroes horizontal velocity but keeps the vertical component; the null check covers calls
        // made before a body exists.
        setCurState(Creature.State.STANDING);
        if(body != null)
            setVelocity(0 , body.getLinearVelocity().y);
    }

    @Override
    public void die() {
        // Relies on spawnPincer having run; the pincer is removed before the base-class death
        // handling.
        pincer.removeGameObject();
        super.die();
    }

    @Override
    public void init(SpineData spineData, World world, MapObject obj, float scale) {
        super.init(spineData, world, obj, scale);
        defaultWalk = "walk";
        changeAnimation(defaultIdle, true);

        setVelocity(0,0);
        // Dispatches Spine animation events by name; any other name is ignored.
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event e) {
                switch (e.getData().getName()){
                    case "spray": sprayPoison(); break;
                    case "hide": SoundPlayer.playSoundOnce( "b_hide.mp3"); break;
                    case "antic_pincers": SoundPlayer.playSoundOnce( "b_antic_pincer.mp3"); break;
                }
            }
        });

    }
}
