/*
 * Runs the player character: a Box2D body and Spine skeleton steered by the input methods
 * moveLeft, moveRight, moveStop, jump, jumpDouble and useSkill, and advanced each frame by act.
 * act runs one of two jump routines, which add extra downward impulse, bounce off stomped enemies,
 * rebuild the body after a size change and pick the animation from velocity and state. The contact
 * callbacks keep counters for the left and right balancer sensors, water, rope and hidden
 * triggers, and the ground, water and rope flags are derived from those counters. Joints to
 * cannon, dandelion, pet and rope, and most body-type changes, are deferred with
 * Gdx.app.postRunnable so they run on a later frame, outside the physics step. init(world, isBig)
 * must run first: it resets every state field and then builds the body.
 */
package com.game.gamelogic.objects;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.action.exAction.GSimpleAction;
import com.core.model.dto.CharacterDto;
import com.core.object.BaseMapObject;
import com.game.Logger;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.PlayerActiveItemAction;
import com.game.gamelogic.model.Level;
import com.game.gamelogic.objects.attribute.PlayerAttack;
import com.game.gamelogic.objects.enemies.Cactus;
import com.game.gamelogic.objects.enemies.Cannon;
import com.game.gamelogic.objects.enemies.Dandelion;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.EnemyShell;
import com.game.gamelogic.objects.enemies.FallingStone;
import com.game.gamelogic.objects.enemies.MosquitoHerd;
import com.game.gamelogic.objects.enemies.Pipe;
import com.game.gamelogic.objects.enemies.Squid;
import com.game.gamelogic.objects.enemies.Support;
import com.game.gamelogic.objects.enemies.TrapWeb;
import com.game.gamelogic.objects.enemies.boss.Boss;
import com.game.gamelogic.objects.enemies.boss.MiniBossFish;
import com.game.gamelogic.objects.items.Magnet;
import com.game.gamelogic.objects.mapobject.BrickItem;
import com.game.gamelogic.objects.mapobject.Gate;
import com.game.gamelogic.objects.mapobject.GroundDead;
import com.game.gamelogic.objects.mapobject.Princess;
import com.game.gamelogic.objects.mapobject.Tutorial;
import com.game.gamelogic.objects.pet.Pet;
import com.game.gamelogic.objects.platform.Ground;
import com.game.gamelogic.objects.weapons.PlayerSkill;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.Attachment;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import java.util.Iterator;

import app.types.GameLayer;
import app.types.PlatformType;

import app.chapter.PlayScreen;

import app.effect.EffectPlayer;
import app.effect.Effect;

import app.engine.SoundPlayer;

import app.types.EffectType;

import app.game2.LevelConfig;

/**
 * Player built on Creature. Size ("S_" or "B_" animation prefix), mount, rope, cannon and water
 * states are held here and checked by almost every input method before it acts.
 */
public class Player extends Creature {
    /**
     * Static, so shared by all Player instances; actDoubleJump sets playSoundFalling while the
     * player stands half off a ledge, and checkOnGround clears it.
     */
    public static boolean jumped, playSoundFalling;
    /**
     * Body-local center of the main circle. defineBody uses it for every body, and createFeet
     * shifts a copy of it down by h.
     */
    private static final Vector2 center = new Vector2(0, 0.5f);
    /**
     * Scale factors applied in defineBody for the big and small body; setSclPlayer toggles them,
     * and because they are static the change reaches every Player.
     */
    static float sclPlayerBig = 0.9f, sclPlayerSmall = 1f;
    /**
     * Scratch vector shared between moveLeft/moveRight and moving(): the move methods fill it,
     * moving() scales it for water or rope and applies it.
     */
    static Vector2 moveVelocity = new Vector2();

    /**
     * Current size; set in growUp, cleared by the shrink path of transformPlayer and by
     * resetPlayer, set again by initPhysics when startIsBig.
     */
    private boolean playerIsBig;
    private boolean startIsBig;
    /**
     * Deferred rebuild flags: the jump routines called from act see them on the next frame and
     * call defineBigBody or redefineBody, never both in one frame.
     */
    private boolean timeToDefineBigBody;
    private boolean timeToRedefineBody;

    /**
     * bulletMoney is the coin cost of one thrown skill; init sets it to 0 on level 1 and to
     * LevelConfig.getBulletPrice() after that.
     */
    int bulletMoney, footstep;
    public int checkpointPassed;

    /**
     * Second half of growing, run 0.8 s after transformPlayer(true). The isBig guard makes a
     * repeated call do nothing. It switches the animation prefix to "B_" and flags the body
     * rebuild for the next act, then freezes the body while the idle (or mount) animation plays,
     * and only after that animation restores a dynamic body and unlocks input.
     */
    public void growUp() {
        if (!isBig()) {
            playerIsBig = true;
            timeToDefineBigBody = true;
            animState = "B_";
            defaultIdle = animState + "idle";
            defaultWalk = animState + "run";

            timeToTransform = true;

            // A kinematic body is not moved by gravity or by collisions, so the player hangs in
            // place during the transform animation; both the physics and the controller velocity
            // are zeroed.
            Gdx.app.postRunnable(() -> {
                body.setType(BodyDef.BodyType.KinematicBody);// de khong nhan cham
                setLinearVel(0, 0);
                setVelocity(0, 0);
            });

            // The sequence waits for the animation to finish, then restores the dynamic body;
            // timeToTransform stays true until the run step, which keeps moveLeft/moveRight
            // ignored until then.
            addAction(sequence(
                    ChangeAnimationAction.New(isOnPet ? animState + "mount" : defaultIdle, true),
                    ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody),
                    run(() -> {
                        setLock(false);
                        timeToTransform = false;
                        // The pet joint was tied to the old body, which defineBigBody destroys, so
                        // onPet is called again to join the pet to the new body.
                        if (curPet != null) {
                            onPet(curPet);
                        }
                        // The magnet is bound to the player through init(this, world), so it is
                        // destroyed and a new one is created for the rebuilt body.
                        if (currentMagnet != null) {
                            currentMagnet.setDestroy(true);
                            currentMagnet = (Magnet) createGameObject(Baby3GameObjectType.MAGNET);
                            currentMagnet.init(this, world);
                            Level.getMap().addObject(GameLayer.player, currentMagnet);
                        }
                    })
            ));
        }
    }

    /**
     * Changes size on request. Input-blocking states return first, in this order: locked, on rope,
     * already transforming, in cannon. Shrinking only sets a flag, and redefineBody runs on the
     * next frame. Growing locks the player, freezes the body, plays sound and effect, and calls
     * growUp after 0.8 s. A request for the current size does nothing.
     */
    public void transformPlayer(boolean big) {
        if (isLock()) {
            GameContext.log("Player", "locked");
            return;
        }
        if (isOnRope) {
            GameContext.log("Player", "on rope");
            return;
        }
        if (isTransform()) {
            GameContext.log("Player", "is transform");
            return;
        }
        if (isInCannon()) {
            GameContext.log("Player", "in cannon");
            return;
        }
        if (isBig() && !big) {
            SoundPlayer.playSoundOnce("sf_power_down.mp3");
            playerIsBig = false;
            timeToRedefineBody = true;
        } else if (!isBig() && big) {
            // The lock set here is released by growUp's final run step, so input stays blocked for
            // the 0.8 s delay plus the grow animation.
            setLock(true);
            Gdx.app.postRunnable(() -> {
                body.setType(BodyDef.BodyType.KinematicBody);// de khong nhan cham
                setLinearVel(0, 0);
                setVelocity(0, 0);
            });
            SoundPlayer.playSoundOnce("sf_power_up.mp3");
            // Also raises the LEVEL_UP effect for 1; activateEffectType below adds the shield
            // effect if that effect makes the player immortal.
            activateEffectType(EffectType.LEVEL_UP, 1);

            addAction(delay(0.8f, run(this::growUp)));
        }
    }

    /**
     * True while a size change is animating; it blocks movement, further transforms and the
     * falling animation, and setStanding then skips its idle animation.
     */
    private boolean timeToTransform;

    /**
     * Pet currently ridden; when set, movement, skill and stop requests are passed to it instead
     * of the player's own body.
     */
    private Pet curPet;

    /**
     * animState is the prefix put before every animation name, so "S_" + "run" plays "S_run" and
     * "B_" + "run" plays "B_run".
     */
    String animState, underwaterParticle, moveParticle;
    /**
     * onBalanceL and onBalanceR mirror whether the left and right ground counters are above zero;
     * startFall turns true the first time the player moves down while holding a rope.
     */
    boolean onBalanceL, onBalanceR, startFall;
    PlatformType platformType = PlatformType.GROUND;
    boolean blockTrigger;

    String skill;

    /**
     * Physics
     */
    public boolean isFeetHit = false;
    /**
     * isCannonFly stays true from entering a cannon until a later fall clears it in actHoldJump;
     * while set, horizontal input, jumping and the animation switch in the jump routines are
     * skipped.
     */
    boolean isBumpBrick, playSoundBump, lockSoundBump, isCannonFly;
    private float delayParticleUnderWater;
    private boolean isPlayerJump, isOnGround, isUnderWater;
    /**
     * Counters, not booleans: each begin contact adds one and each end contact subtracts one, so
     * touching two ground tiles and leaving one still counts as grounded (2 becomes 1, still above
     * zero).
     */
    private int jumpStep, checkOnGroundRight, checkOnGroundLeft, checkUnderWater, checkOnRopeSwing;
    /**
     * Fixtures passed to setUnderWater while inside water; onTheWater reports the player at the
     * surface only when headFix is in this list.
     */
    Array<Fixture> fixturesOnWater = new Array<>();
    /**
     * FallingStone contacts ignored by a balancer while both sides were already grounded; they are
     * kept so that the matching end contact is ignored as well and the counters stay balanced.
     */
    Array<Fixture> skippedStoneL = new Array<>(), skippedStoneR = new Array<>();
    /**
     * Fixtures made by defineBody; the contact callbacks compare src against them by identity to
     * tell which sensor fired.
     */
    Fixture headFix, balancerLFix, balancerRFix, bodyTopBig;
    private boolean isDoubleJump;

    /**
     * Actives
     */
    Effect effShield, invincibleEff, magnetEff;
    Magnet currentMagnet;
    /**
     * Item state keyed by item type; durationLeft is only stored when an entry is first created,
     * and init restarts any entry still flagged active.
     */
    public IntMap<ActiveItemData> activeItems = new IntMap<>();
    /**
     * Number of hidden triggers overlapped at once; isInHiddenTrigger is true while it is above
     * zero, so nested triggers don't clear it early.
     */
    private int countInHidden;
    public boolean isTransform() {
        return timeToTransform;
    }

    public boolean isBig() {
        return playerIsBig;
    }

    public boolean isUnderWater() {
        return isUnderWater;
    }

    /**
     * Per-item flag and remaining duration stored in activeItems.
     */
    public static class ActiveItemData {
        public boolean active;
        public float durationLeft;

        public ActiveItemData(boolean active, float durationLeft) {
            this.active = active;
            this.durationLeft = durationLeft;
        }
    }

    /**
     * Creates the magnet object on the player layer and a looping magnet effect; any previous
     * effect is freed first so only one plays. It runs through postRunnable from setActiveItem.
     */
    private void activeMagnet() {
        currentMagnet = (Magnet) createGameObject(Baby3GameObjectType.MAGNET);
        currentMagnet.init(this, world);
        Level.getMap().addObject(GameLayer.player, currentMagnet);
        if (magnetEff != null)
            magnetEff.free();
        magnetEff = EffectPlayer.obtain("magnet").play(GameLayer.player.getGroup(), getX(), getY());
        magnetEff.setLoop(true);
        magnetEff.setScale(1f);
    }

    /**
     * Stores the chosen skin in playData, so that init applies it again after a respawn, then
     * applies it and overlays the eye attachments.
     */
    public void changeSkin(String skin_ingame) {
        GameContext.data().playData.skin_ingame = skin_ingame;

        setSkin(skin_ingame);
        attachmentSkin(GameContext.data().playData.id_skin_ingame);
    }

    /**
     * Reloads the thrown-skill name from the profile; useSkill turns it into a game object type
     * when it fires.
     */
    public void changeSkill() {
        skill = PlayerAttack.getName(GameContext.data().profile.attack);
    }

    /**
     * Builds the feet box below the main circle: the center moves down by h, and the half-width is
     * w * 0.8 clamped to 0.3..0.8, e.g. w = 0.5 gives 0.4 and w = 2 gives 0.8. Category 32 is the
     * same as the balancer sensors, so the contact switches handle both alike.
     */
    @Override
    protected void createFeet(BodyDef bodyDef, FixtureDef fixtureDef) {
        PolygonShape ps = new PolygonShape();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        Vector2 vectorTmp = center.cpy();
        vectorTmp.y -= h;//move down
        ps.setAsBox(MathUtils.clamp(w * 0.8f, 0.3f, 0.8f), 0.3f, vectorTmp, 0f);
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.shape = ps;
        feetFix = body.createFixture(fixtureDef);
        feetFix.setUserData(this);
        ps.dispose();
    }

    public int checkOnGroundLeft() {
        return checkOnGroundLeft;
    }

    public int checkOnGroundRight() {
        return checkOnGroundRight;
    }

    private Gate curGate;
    private Cannon curCannon;
    private Dandelion curDandelion;
    private Pipe curPipe;
    private Tutorial curTutorial;

    public Gate getCurGate() {
        return curGate;
    }

    int directionClimb;

    public Tutorial getCurTutorial() {
        return curTutorial;
    }

    public boolean isInHiddenTrigger() {
        return countInHidden > 0;
    }

    /**
     * When an effect is cleared while still immortal, the shield effect made in activateEffectType
     * is freed; isImmortal is read before super resets the effect.
     */
    @Override
    public void setEffectType(EffectType effectType) {
        if (effectType == EffectType.NONE && isImmortal()) {
            if (effShield != null) {
                effShield.free();
                effShield = null;
            }
        }
        super.setEffectType(effectType);
    }

    /**
     * Enemies stomped during the physics step; the jump routine in the next act bounces once per
     * entry and then clears the list.
     */
    Array<Enemy> hitOnHeadEnemy = new Array<>();

    public boolean isInCannon() {
        return curCannon != null;
    }

    @Override
    public boolean isHarmless() {
        return super.isHarmless();
    }

    @Override
    public boolean isImmortal() {
        return super.isImmortal();
    }

    @Override
    public boolean isLock() {
        return super.isLock();
    }

    /**
     * 1 normally and 0.3 inside a TrapWeb; it scales horizontal speed and the delta passed to the
     * jump routines, so cooldowns and air timing also slow to 30% in a web.
     */
    private float decreaseSpeed;
    float timeMoveRight, timeMoveLeft;

    /**
     * Horizontal velocity given when jumping off a swinging rope (-3 * directionClimb), reset
     * after 0.2 s; while it is non-zero, moveLeft/moveRight just reapply it and ignore input.
     */
    int additionJumpRope;
    public boolean isOnPet() {
        return isOnPet;
    }

    PlayerActiveItemAction activeItemAction;

    /**
     * Player States
     */
    private boolean isOnRope, isOnDandelion, isOnPet, isTrapWeb, isOnSpring;
    private RopeSwing curRope;
    boolean jointRopeSwing = false, jointDandelion = false;
    /**
     * Time spent rising in a player-started jump, added up in actHoldJump; jump() stops adding
     * boost once it reaches the hold limit.
     */
    private float holdJumpTime;
    float delayDust = 0;
    private float coolDownSkill;
    private float fallingTime;
    float maxRopeLeft, maxRopeRight;

    /**
     * A spring bounce counts as a jump step, so from 0 it becomes 1 and jumpDouble then allows one
     * more jump in the air; actHoldJump also stops adding hold time while on a spring.
     */
    public void setOnSpring(boolean trampoline) {
        this.isOnSpring = trampoline;
        if (trampoline)
            jumpStep++;
    }

    /**
     * Stops horizontal input. The idle switch only happens on the ground outside attacks and when
     * not already standing, dead or hurt; with a pet, the pet stops and the method returns before
     * the rope, water and velocity handling. Otherwise x velocity becomes additionJumpRope
     * (normally 0) and y is kept.
     */
    @Override
    public void moveStop() {
        if (isLock() || isDead())
            return;

        timeMoveRight = timeMoveLeft = 0;
        if (!getCurState().equals(State.FALLING)
                && !getCurState().equals(State.JUMPING)
                && !getCurState().equals(State.ATTACK)) {
            if (getCurState() != State.STANDING && getCurState() != State.DEAD && getCurState() != State.HURT) {
                changeAnimation(defaultIdle, true);
                setCurState(State.STANDING);
                if (curPet != null) {
                    curPet.moveStop();
                    return;
                }
            }
        }

        // Hanging still at the top of a rope shows a single grasp frame instead of idle.
        if (curRope != null && curRope.isTopRope()) {
            changeAnimation(animState + "grasp", false);
        }
        if (isUnderWater) {
            if (isOnGround) {
                animIdle();
            } else changeAnimation(animState + "swim", true);
        }

        if (body != null)
            setVelocity(additionJumpRope, body.getLinearVelocity().y);
    }

    /**
     * Applies moveVelocity after the rope and water changes. Holding a top rope after starting to
     * fall halves x speed; swimming uses 0.8 and walking on the water floor 0.3, e.g. speed 5
     * gives 4 or 1.5.
     */
    private void moving() {
        if (isOnRope && startFall) {
            if (curRope != null && curRope.isTopRope()) {
                changeAnimation(animState + "grasp", true);
                moveVelocity.scl(0.5f, 1f);
            }
            setLinearVel(moveVelocity);
            return;
        }
        if (isUnderWater) {
            if (!isOnGround) {
                changeAnimation(animState + "swim", true);
                moveVelocity.scl(0.8f, 1f);
            } else {
                moveVelocity.scl(0.3f, 1f);
            }
        }
        setLinearVel(moveVelocity);
    }

    public void jumpingAnimation() {
        jumpingAnimation(false);
    }

    /**
     * Left input. The order matters: rope-jump momentum wins first, then a cannon turns its
     * barrel, and only after that are lock, death, transform and cannon flight checked. Velocity
     * is -speed * decreaseSpeed, e.g. speed 6 inside a web gives -1.8.
     */
    public void moveLeft() {
        timeMoveLeft += Gdx.graphics.getDeltaTime();

        if (additionJumpRope != 0 && body != null) {
            setVelocity(additionJumpRope, body.getLinearVelocity().y);
            return;
        }

        // In a cannon, left/right rotate the barrel; the player's facing follows the sign of the
        // cannon rotation and the body rotates with it.
        if (isInCannon()) {
            curCannon.rotationLeft();
            setScale(Math.abs(getScaleX()) * (curCannon.getCurRotation() > 0 ? -1 : 1), getScaleY());
            setBodyRotation(curCannon.getCurRotation());
            return;
        }
        if (isLock() || isDead() || isTransform() || isCannonFly) return;
        // Both rope swing limits are reset to the current x on every move input.
        if (curRope != null) {
            maxRopeLeft = getX();
            maxRopeRight = getX();
        }

        setMoving();

        // Facing comes from the sign of scaleX, and flipX decides which sign means left, so the
        // pet below is given the same sign.
        setScale(Math.abs(getScaleX()) * (flipX ? -1f : 1f), getScaleY());
        moveVelocity.set(-speed * decreaseSpeed, body.getLinearVelocity().y);
        if (curPet != null) {
            curPet.moveLeft(moveVelocity);
            this.curPet.setScaleX(flipX ? -1 : 1);
        } else moving();
    }

    /**
     * Sets STANDING unless dead; the idle animation is skipped during a transform so the transform
     * animation isn't cut off.
     */
    @Override
    protected void setStanding() {
        if (getCurState() != State.DEAD) {
            setCurState(State.STANDING);
            if (!isTransform())
                changeAnimation(defaultIdle, true);
            if (curPet != null)
                curPet.moveStop();
        }
    }

    /**
     * Enters JUMPING and counts jump steps. From 0 the count becomes 1; at 1 it only grows while
     * airborne, so a repeat on the ground stays 1 while a second jump in the air makes 2, which
     * jumpDouble then refuses.
     */
    public void setJumping() {
        setCurState(State.JUMPING);
        if (curPet != null) {
            curPet.setPetState(Pet.PetState.JUMPING);
        }

        fallingTime = 0;

        if (jumpStep == 1) {
            if (!isOnGround()) {
                jumpStep++;
            }
        } else jumpStep++;
    }

    public void moveRight() {
        timeMoveRight += Gdx.graphics.getDeltaTime();
        if (additionJumpRope != 0 && body != null) {
            setVelocity(additionJumpRope, body.getLinearVelocity().y);
            return;
        }

        if (isInCannon()) {
            curCannon.rotationRight();
            setScale(Math.abs(getScaleX()) * (curCannon.getCurRotation() > 0 ? -1 : 1), getScaleY());
            setBodyRotation(curCannon.getCurRotation());
            return;
        }

        if (isLock() || isDead() || isTransform() || isCannonFly) return;
        if (curRope != null) {
            maxRopeLeft = getX();
            maxRopeRight = getX();
        }

        setMoving();
        setScale(Math.abs(getScaleX()) * (flipX ? 1f : -1f), getScaleY());
        moveVelocity.set(speed * decreaseSpeed, body.getLinearVelocity().y);
        if (curPet != null) {
            curPet.moveRight(moveVelocity);
            this.curPet.setScaleX(flipX ? 1 : -1);
        } else moving();
    }

    /**
     * Moves the camera offset to the player when the player is more than 5 units away from it and
     * a world contact with categories OR'ed to 33 involves a Ground. The scan stops at the first
     * 33 pair, whether or not it was a Ground.
     */
    private void jumpCheckPoint() {
        //not set position when still near check point
        if (Math.abs(LevelManager.getCameraOffset().dst(getPosition())) > 5) {
            Iterator<Contact> ce = world.getContactList().iterator();
            while (ce.hasNext()) {
                Contact c = ce.next();

                Fixture a = c.getFixtureA();
                Fixture b = c.getFixtureB();

                int categories = a.getFilterData().categoryBits | b.getFilterData().categoryBits;
                if (categories == 33) {
                    Object objA = a.getUserData(), objB = b.getUserData();
                    if (objB instanceof Ground || objA instanceof Ground) {
                        // x is truncated to an int; y is kept as is.
                        LevelManager.setCameraOffset((int) getX(), getY());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Hold-to-jump input, called repeatedly while the button is held. The first call on the ground
     * applies impulse 14 (28 with a pet). Later calls while JUMPING and under the hold limit add a
     * boost that grows with hold time. Once past the limit the state becomes FALLING.
     */
    @Override
    public void jump() {
        if (isLock() || body == null || isCannonFly || isTrapWeb) return;

        // On a rope, jump means let go: the rope joints are released with upward impulse 19 when
        // small or 28 when big.
        if (isOnRope) {
            destroyJoinRopeSwing((!playerIsBig ? 19f : 28f));
            return;
        }

        // Under water the first-jump branch below never applies, because it requires
        // !isUnderWater; the surface check and swimmingUp take its place.
        if (isUnderWater) {
            if (!onTheWater()) return;
            resetJumpStep();
            swimmingUp();
        }

        blockTrigger = false;
        isDoubleJump = false;

        float jumpForce;
        float holdJumpTimeLimit;
        // A mount gets a longer hold window (0.3 s instead of 0.29 s) and a stronger boost factor
        // (2.7 instead of 2.0).
        if (curPet != null) {
            holdJumpTimeLimit = 0.3f;
            jumpForce = 2.7f;
        } else {
            holdJumpTimeLimit = 0.29f;
            jumpForce = 2.0f;
        }

        boolean canJump = false;
        if (getCurState() != State.JUMPING && getCurState() != State.FALLING && !isPlayerJump && !isUnderWater) {
            canJump = true;

            //check point
            if (isOnGround) {
                jumpCheckPoint();
            }

            isPlayerJump = true;
        } else if (getCurState() == State.JUMPING && holdJumpTime < holdJumpTimeLimit) {
            float a = holdJumpTimeLimit;
            float b = holdJumpTime;
            float c = Math.min(b, a);

            // holdJumpTime only advances while rising; if it didn't change since the last call the
            // clamped value repeats, and forcing it to the limit makes the next call drop to the
            // FALLING branch.
            if (totalJump == c) {
                holdJumpTime = a;
            }
            totalJump = c;
            applyLinearImpulse(additionJumpRope, jumpForce * c * 60 * Gdx.graphics.getDeltaTime(), false);
        } else if (getCurState() == State.JUMPING) {
            setCurState(State.FALLING);
            if (curPet != null)
                curPet.setPetState(Pet.PetState.FALLING);

            // If already moving down, standing is set right away so landing isn't delayed.
            if (body.getLinearVelocity().y < 0)
                setStanding();
        }

        float verticalForce = (curPet != null ? 28f : 14f);

        // Cleared before the jump so that a rope push from an earlier jump doesn't carry over; the
        // rope case below sets it again.
        additionJumpRope = 0;
        if (canJump) {
            startFall = false;
            // Gravity is restored because rope and web contacts set it to 0.
            body.setGravityScale(1);
            // Vertical velocity is zeroed so the impulse gives the same height whatever the
            // current fall speed.
            setLinearVel(body.getLinearVelocity().x, 0);

            //jump on rope
            if (curRope != null && !curRope.isTopRope()) {
                // Jumping off a hanging rope pushes sideways against the climb direction, e.g.
                // direction 1 gives -3.
                additionJumpRope = -3 * directionClimb;
            }
            //reset additionJumpRope
            addAction(delay(0.2f, run(() -> additionJumpRope = 0)));
            applyLinearImpulse(additionJumpRope, verticalForce, false);

            holdJumpTime = 0;

            setJumping();
            jumpingAnimation(false);

            lockSoundBump = false;
            setPlaySoundBump(false);
        }
    }

    /**
     * Tap-jump input. The second jump is only allowed when exactly one step has been used: after
     * the first jump or a spring. On the ground, or on a rope while not rising, it acts as a first
     * jump. Both cases apply impulse 12 (22 with a pet) after zeroing y velocity, and the jump
     * animation loops.
     */
    public void jumpDouble() {
        if (isTransform()) {
            GameContext.log("Player", "is transform");
            return;
        }
        if (isInCannon()) {
            GameContext.log("Player", "in cannon");
            return;
        }

        // Under water it only works at the surface, and it is turned into a fresh jump from
        // STANDING.
        if (isUnderWater) {
            if (!onTheWater()) return;

            resetJumpStep();
            setCurState(State.STANDING);
        }

        //jump double
        boolean canDoubleJump = false;
        // jumpStep 2 or more falls through here with canDoubleJump false, so a third jump in the
        // air does nothing.
        if ((getCurState() == State.JUMPING || jumpStep != 0) && (!isOnRope || (isOnRope && getBody().getLinearVelocity().y > 0))) {
            if (jumpStep == 1) {
                canDoubleJump = true;
            }
        } else {
            canDoubleJump = true;

            //check point
            if (isOnGround()) {
                jumpCheckPoint();
            }
        }

        float jumpSpeed = curPet != null ? 22f : 12f;

        additionJumpRope = 0;
        if (canDoubleJump) {
            startFall = false;
            body.setGravityScale(1);

            setLinearVel(body.getLinearVelocity().x, 0);

            //jump on rope
            if (curRope != null && !curRope.isTopRope()) {
                additionJumpRope = -3 * directionClimb;
            }
            //reset additionJumpRope
            addAction(delay(0.2f, run(() -> additionJumpRope = 0)));
            applyLinearImpulse(additionJumpRope, jumpSpeed, false);

            setJumping();
            jumpingAnimation(true);

            lockSoundBump = false;
            setPlaySoundBump(false);
        }
    }

    /**
     * Skill button, with one action per press in priority order: blocked on a rope, fire from a
     * cannon, enter a pipe (small player only), pet skill, otherwise throw the profile's skill.
     * The throw needs coolDownSkill above 0.3, which it resets to 0.
     */
    public void useSkill() {
        if (isDead() || isLock() || !canUseSkill()) return;

        //rope
        if (isOnRope) {
            GameContext.log("Player", "on Rope");
            return;
        }

        //cannon
        if (curCannon != null) {
            // Leaving the cannon clears curCannon before the HUD hides the cannon button, so a
            // second press reaches the later checks.
            curCannon.shoot(this);
            curCannon = null;
            GameContext.ui().send("hudPlayHandler", "showBtnSkill", 0, null);
            return;
        }
        if (isCannonFly) return;

        //pipe
        if (curPipe != null && !isBig()) {
            curPipe.moveInPipe(Player.this);
            curPipe = null;
            SoundPlayer.playSoundOnce("p_pipe.mp3");
            // Both ground counters are reduced by one so the player is no longer grounded while
            // travelling through the pipe.
            onGroundLeft(false);
            onGroundRight(false);
            return;
        }

        //skill
        if (curPet != null)
            curPet.useSkill();
        else if (canUseSkill()) {
            coolDownSkill = 0;
            // When coins are short, the throw still happens if item 4 remains or the level is 1 or
            // lower; otherwise the HUD is told and nothing is spent.
            if (GameContext.data().profile.money < bulletMoney) {
                if (GameContext.data().inventory.remain(4) > 0) {
                } else if (GameContext.data().level.curLevel > 1) {
                    GameContext.ui().send("hudPlayHandler", "not_enough_money", 0, null);
                    return;
                }
            }

            SoundPlayer.playSoundOnce("sf_throw.mp3");
            // Item 4 is used before coins; coins are only spent, shown as a yellow "-N" label and
            // sent to the HUD when no item 4 is left.
            if (GameContext.data().inventory.remain(4) > 0)
                GameContext.data().inventory.addItem(4, -1);
            else {
                GameContext.data().profile.addMoney(-bulletMoney);
                showTextLabel("-" + bulletMoney, Color.YELLOW, 0, 1);
                GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
            }
            GameContext.ui().send("hudPlayHandler", "updateBullet", 0, null);

            // Input stays locked from the attack animation until the delayed spawn below unlocks
            // it.
            setLock(true);
            addAction(sequence(
                    ChangeAnimationAction.New(animState + "atk", false, true),
                    run(() -> {
                        // After the attack: back to idle if standing, otherwise resume running,
                        // unless on a rope; in the air the stored move velocity is zeroed instead
                        // of applied.
                        if (getCurState().equals(State.STANDING)) {
                            idle();
                        } else if (curRope == null) {
                            changeAnimation(defaultWalk, true);
                            if ((!getCurState().equals(State.JUMPING)) && !getCurState().equals(State.FALLING))
                                moving();
                            else moveVelocity.setZero();
                        }
                    })
            ));

            GameContext.data().playData.bullet_used++;

            // The bullet appears 0.1 s later, queued on the layer group. Direction i is the sign
            // of scaleX, so scaleX -0.9 gives i = -1 and a spawn at x - 0.5, y + 0.5; the bullet
            // is inserted at index 0 so it draws behind the other actors.
            GameLayer.player.getGroup().addAction(delay(0.1f, run(() -> {
                Baby3GameObjectType type = Baby3GameObjectType.getByName(skill);
                if (type == null) return;
                PlayerSkill bullet = (PlayerSkill) createGameObject(type);

                int i = (int) (getScaleX() / Math.abs(getScaleX()));
                float x = getX() + (i * 0.5f),
                        y = getY() + 0.5f;

                bullet.init(world, i, x, y);
                GameLayer.player.getGroup().addActorAt(0, bullet);
                bullet.showParticle();

                setLock(false);
            })));
        }
    }

    /**
     * coolDownSkill rises with the delta scaled by decreaseSpeed in the jump routines, so in a web
     * reaching 0.3 takes more than three times as long.
     */
    public boolean canUseSkill() {
        return coolDownSkill > 0.3f;
    }

    public void animMount() {
        GameContext.log("Player", "animMount");
        changeAnimation(animState + "mount", true);

    }

    public void animIdle() {
        changeAnimation(animState + "idle", true);
    }

    public void animSwim() {
        changeAnimation(animState + "swim", true);
    }

    public void animInCannon() {
        changeAnimation(animState + "head", true);
    }

    public void animCannonShoot() {
        changeAnimation(animState + "roll", true);
    }

    public void animClimb(boolean loop) {
        changeAnimation(animState + "climb", loop);
    }

    public void animRun() {
        changeAnimation(animState + "run", true);
    }

    public void animJump(boolean loop) {
        changeAnimation(animState + "jump", loop);
    }

    public String curAnimState() {
        return animState;
    }

    /**
     * Filters every animation request. While riding, only mount animations reach the skeleton.
     * Otherwise a request replaces atk, died or return only when that animation is complete or
     * force is set, and inside a cannon any request that gets through becomes the non-looping head
     * animation.
     */
    @Override
    public void changeAnimation(String animName, boolean loop, String nextAnim, boolean nextLoop, boolean force) {
        //on pet only the mount animation is shown
        if (isOnPet && curPet != null) {
            if (animName.contains("mount")) {
                super.changeAnimation(animName, loop, nextAnim, nextLoop, force);
            }
            return;
        }
        //attack, death and return animations are not interrupted unless finished or forced
        if (!curAnimation.contains("atk") && !curAnimation.contains("died") && !curAnimation.contains("return")
                || isComplete() || force) {
            if (isInCannon()) {
                super.changeAnimation(curAnimState() + "head", false, "", false, false);
                return;
            }
            super.changeAnimation(animName, loop, nextAnim, nextLoop, force);
        }
    }

    /**
     * Adds the SuperStar shield effect once, at scale 0.43, when the new effect makes the player
     * immortal; setEffectType frees it when the effect returns to NONE.
     */
    @Override
    public void activateEffectType(EffectType effectType, float time) {
        super.activateEffectType(effectType, time);
        if (isImmortal()) {
            GameContext.log("Player", "create shield");
            if (effShield == null) {
                effShield = EffectPlayer.obtain("SuperStar").play(GameLayer.player.getGroup(), getX(), getY());
                effShield.setScale(0.43f);
            }
        }
    }

    /**
     * Restarts the looping shield effect (any old one is freed first) and sets INVINCIBLE, which
     * the contact handlers check to destroy enemies on touch.
     */
    public void activeInvincible() {
        if (invincibleEff != null)
            invincibleEff.free();
        invincibleEff = EffectPlayer.obtain("shield.p").play(GameLayer.player.getGroup(), getX(), getY());
        invincibleEff.setLoop(true);
        invincibleEff.setScale(0.7f);
        setEffectType(EffectType.INVINCIBLE);
    }

    public boolean isOnGround() {
        return isOnGround;
    }

    /**
     * Types with no entry report inactive.
     */
    public boolean isActiveItem(int type) {
        ActiveItemData activeItemData = activeItems.get(type);
        if (activeItemData == null) return false;
        return activeItemData.active;
    }

    // item types: 7 - invincible, 8 - magnet
    public void setActiveItem(int type, boolean active, float timeLeft) {
        ActiveItemData activeItem = activeItems.get(type);
        if (activeItem == null) activeItems.put(type, new ActiveItemData(active, timeLeft));
        if (activeItem != null) activeItem.active = active;

        if (active) {
            switch (type) {
                case 7:
                    Gdx.app.postRunnable(this::activeInvincible);
                    break;
                case 8:
                    Gdx.app.postRunnable(this::activeMagnet);
                    break;
            }
        } else {
            GameContext.ui().send("hudPlayHandler", "unBuffItem", type, timeLeft);
            switch (type) {
                case 7:
                    Logger.debug("end invincible");
                    if (invincibleEff != null) {
                        invincibleEff.setLoop(false);
                        invincibleEff.free();
                        invincibleEff = null;
                    }
                    setEffectType(EffectType.NONE);
                    break;
                case 8:
                    Logger.debug("end magnet");
                    // For the magnet the effect only stops looping and stays referenced;
                    // activeMagnet frees it on the next activation.
                    if (magnetEff != null)
                        magnetEff.setLoop(false);
                    if (currentMagnet != null){
                        currentMagnet.setDestroy(true);
                        currentMagnet = null;
                    }
                    break;
            }
        }
    }

    /**
     * Stops the item effect from looping shortly before expiry so it ends after its current cycle.
     */
    public void setBeforeEndActiveItem(int type) {
        switch (type) {
            case 7:
                Logger.debug("before end invincible");
                if (invincibleEff != null)
                    invincibleEff.setLoop(false);
                break;
            case 8:
                Logger.debug("before end magnet");
                if (magnetEff != null)
                    magnetEff.setLoop(false);
                break;
        }
    }

    /**
     * Starts a timed item action. An entry that is already active is marked inactive first so the
     * new duration replaces it; type 7 passes an extra 1.3f argument to the action.
     */
    public void activeItemType(int type, float duration) {
        ActiveItemData activeItem = activeItems.get(type);
        if (activeItem != null && activeItem.active)
            activeItem.active = false;// override duration

        if (type == 7)
            activeItemAction = PlayerActiveItemAction.active(type, duration, 1.3f, Interpolation.pow2Out);
        else activeItemAction = PlayerActiveItemAction.active(type, duration, Interpolation.pow2Out);


        addAction(activeItemAction);
    }

    /**
     * Clears every item entry, so the next setActiveItem call creates entries with fresh
     * durations.
     */
    public void resetActiveItem() {
        activeItems.clear();
    }

    /**
     * Per-frame update. Without a body only super runs. Otherwise it checks for death (below y 0
     * or time up, both recorded as "TimeOut"), plays the bump sound, runs the jump routine unless
     * on a rope, moves item effects, then calls super.
     */
    @Override
    public void act(float delta) {
        if (body == null) {
            super.act(delta);
            return;
        }

        //check dead
        if (GameContext.getScreen() instanceof PlayScreen) {
            if (getY() < 0 || ((PlayScreen) GameContext.getScreen()).isTimeUp()) {
                if (!isDead()) {
                    GameContext.data().playData.reason_dead = "TimeOut";
                    die();
                    return;
                }
            }
        }

        //bump sound
        if (playSoundBump && !lockSoundBump) {
            SoundPlayer.playSoundVolume("sf_blockhit.mp3", 0.4f);
            playSoundBump = false;
            lockSoundBump = true;
        }

        // On a rope, velocity updates from the base class are switched off so the joints alone
        // move the body.
        if (isOnRope) {
            setIsUpdateVelocity(false);
        } else {
            // The routine gets delta scaled by decreaseSpeed, e.g. 0.016 becomes 0.0048 in a web.
            if (isDoubleJump)
                actDoubleJump(delta * decreaseSpeed);
            else actHoldJump(delta * decreaseSpeed);
            setIsUpdateVelocity(true);
        }

        //update position of item effects
        if (invincibleEff != null)
            invincibleEff.setPosition(getX() * PhysicsConfig.PPM, getY() * PhysicsConfig.PPM + getHeight() / 4f);
        if (magnetEff != null)
            magnetEff.setPosition(getX() * PhysicsConfig.PPM, getY() * PhysicsConfig.PPM + getHeight() / 4f);

        super.act(delta);
    }

    /**
     * Hold-jump frame step: adds downward impulse, keeps rope swing motion, runs cooldowns,
     * bounces off stomped enemies, runs pending body rebuilds, then picks an animation from the
     * vertical velocity. Only runs while not on a rope.
     */
    private void actHoldJump(float delta) {
        // The extra fall impulse is -0.31 * 60 * delta (about -0.31 a frame at 60 fps), or -0.1
        // while JUMPING so held jumps float. It is skipped when gravity is off (rope, web) and is
        // zero in cannon flight; when mounted it is applied to the pet.
        if (body.getGravityScale() > 0) {
            float impulseY = -0.31f;
            if (isCannonFly) impulseY = 0;
            if (getCurState() == State.JUMPING)
                impulseY = -0.1f;

            if (isOnPet) {
                if (curPet != null)
                    curPet.applyLinearImpulse(0, impulseY * 60 * delta, false);
                else applyLinearImpulse(0, impulseY * 60 * delta, false);
            } else applyLinearImpulse(0, impulseY * 60 * delta, false);
        }

        //rope swing
        if (isOnRope && startFall) {
            setLinearVel(additionJumpRope, 0);
        }

        //cooldown skill
        delayDust += delta;
        coolDownSkill += delta;

        //reset jump when not in air
        if (getCurState() != State.JUMPING && getCurState() != State.FALLING) {
            resetJumpStep();
        }

        //bounce off enemies hit on head
        for (Enemy enemy : hitOnHeadEnemy) {
            enemy.hitOnHead(Player.this);
            impulseTmp.set(0, curPet != null ? 25 : 13);

            fallingTime = 0;
            applyLinearImpulse(impulseTmp.x, impulseTmp.y, true);
        }
        if (hitOnHeadEnemy.notEmpty()) {
            hitOnHeadEnemy.clear();
            isFeetHit = false;
        }

        if (effShield != null) {
            effShield.setPosition(getX(), getY());
        }

        // Only one rebuild runs per frame, and growing is checked first.
        if (timeToDefineBigBody) defineBigBody();
        else if (timeToRedefineBody) redefineBody();

        float velocityY = body.getLinearVelocity().y;

        String animName = "";
        // Falling is counted only when nothing blocks it: no balancer touching, not locked,
        // transforming, under water, in a cannon or riding. It also ends cannon flight.
        if (velocityY < 0 && !onBalanceL && !onBalanceR && !isLock() && !isTransform() && !isUnderWater && !isInCannon() && !isOnPet) {
            fallingTime += delta;
            isCannonFly = false;

            animName = animState + (!isOnDandelion && !isOnRope ? "jump" : "grasp");

            // The first descent on a rope records the rope direction, which sets the sideways push
            // of a later rope jump.
            if (isOnRope && !startFall) {
                startFall = true;
                if (curRope != null) {
                    directionClimb = curRope.getDirection();
                    animName = animState + "grasp";
                }
            }
        } else if (getCurState().equals(State.JUMPING) && getBody().getLinearVelocity().y > 0 && !isUnderWater && !isOnRope) {
            animName = animState + "jump";

            // Hold time grows only while rising from a player-started jump, so spring bounces and
            // stomp bounces don't use up the hold window.
            if (isPlayerJump && !isOnSpring) {
                holdJumpTime += delta;
            }
        }

        //under water bubbles and swim sound
        if (isUnderWater) {
            delayParticleUnderWater += delta;
            // Under water, a bubble effect and a swim sound play each time more than 1 s has
            // passed, with the two sounds alternating through soundSwim1.
            if (delayParticleUnderWater > 1) {
                delayParticleUnderWater = 0;
                EffectPlayer.obtain(underwaterParticle).play(GameLayer.player.getGroup(), getX(), getY() + 0.4f).setScale(getScaleX(), 1);
                if (soundSwim1) {
                    SoundPlayer.playSoundOnce("sf_player_swim_1.mp3");
                } else {
                    SoundPlayer.playSoundOnce("sf_player_swim_2.mp3");
                }
                soundSwim1 = !soundSwim1;
            }
        } else {
            delayParticleUnderWater = 0;
            // Exactly one balancer on the ground while standing means the player is at a ledge
            // edge, so the unbalanced animation plays.
            if (onBalanceL != onBalanceR && !getCurState().equals(State.JUMPING) && !isDead() && !isOnRope && getCurState().equals(State.STANDING)) {
                animName = animState + "unbalanced";
            }
        }

        // While riding, jump animations go to the pet (jump_atk during a pet attack). FALLING off
        // a rope always loops fall; jump, grasp and climb play once, and others loop.
        if (!animName.isEmpty() && !isInCannon() && !isCannonFly) {
            if (isOnPet && curPet != null && animName.contains("jump")) {
                String petAnimName = curPet.isAtk() ? "jump_atk" : "jump";
                curPet.changeAnimation(petAnimName, false);
            } else {
                if (getCurState() == State.FALLING && !isOnRope)
                    changeAnimation(animState + "fall", true);
                else
                    changeAnimation(animName, !animName.contains("jump") && !animName.contains("grasp") && !animName.contains("climb"));
            }
        }
    }

    /**
     * Chooses which of the two swim sounds plays next.
     */
    boolean soundSwim1;

    /**
     * Tap-jump frame step. It differs from actHoldJump in a few ways: the fall impulse goes to the
     * pet whenever one exists, fall speed is capped, velocity is zeroed before a stomp bounce so
     * its height is fixed, and descent switches the state to FALLING. It also restores walk or
     * idle when a ledge wobble ends.
     */
    private void actDoubleJump(float delta) {
        if (body.getGravityScale() > 0) {
            float impulseY = -0.3f;
            if (isCannonFly) impulseY = 0;
            if (getCurState() == State.JUMPING)
                impulseY = -0.1f;

            if (curPet != null) {
                curPet.applyLinearImpulse(0, impulseY * 60 * delta, false);
            } else {
                applyLinearImpulse(0, impulseY * 60 * delta, false);
            }
        }

        //limit falling speed
        if (!isOnGround() && body.getLinearVelocity().y < -20) {
            if (curPet != null)
                curPet.setLinearVel(curPet.getBody().getLinearVelocity().x, -20f);
            else setLinearVel(body.getLinearVelocity().x, -20f);
        }

        //rope swing
        if (isOnRope && startFall) {
            setLinearVel(additionJumpRope, 0);
        }

        //cooldown skill
        delayDust += delta;
        coolDownSkill += delta;

        //reset jump when not in air
        if (getCurState() != State.JUMPING && getCurState() != State.FALLING) {
            resetJumpStep();
        }

        //bounce off enemies hit on head
        for (Enemy enemy : hitOnHeadEnemy) {
            enemy.hitOnHead(Player.this);
            impulseTmp.set(0, curPet != null ? 25 : 13);

            fallingTime = 0;
            // Zeroing first makes every stomp bounce the same height regardless of fall speed.
            setVelocity(0, 0);
            applyLinearImpulse(impulseTmp.x, impulseTmp.y, true);
        }
        if (hitOnHeadEnemy.notEmpty()) {
            hitOnHeadEnemy.clear();
            isFeetHit = false;
        }

        if (effShield != null) {
            effShield.setPosition(getX(), getY());
        }

        if (timeToDefineBigBody) defineBigBody();
        else if (timeToRedefineBody) redefineBody();

        float velocityY = body.getLinearVelocity().y;

        String animName = "";
        if (velocityY < 0 && !onBalanceL && !onBalanceR && !isLock() && !isTransform() && !isUnderWater && !isInCannon() && !isOnPet) {
            fallingTime += delta;

            if (!getCurState().equals(State.FALLING))
                setCurState(State.FALLING);
            animName = animState + "fall";

            if (isOnRope && !startFall) {
                startFall = true;
                if (curRope != null) {
                    directionClimb = curRope.getDirection();
                    animName = animState + "grasp";
                }
            }
        } else if (getCurState().equals(State.JUMPING) && getBody().getLinearVelocity().y > 0 && !isUnderWater && !isOnRope) {
            animName = animState + "jump";
        }

        if (!isUnderWater) {
            // Unbalanced needs a non-rising body here; when it ends, the run or idle animation is
            // chosen from the MOVING state.
            if (onBalanceL != onBalanceR && !getCurState().equals(State.JUMPING) && !isDead()
                    && getBody().getLinearVelocity().y <= 0 && !isOnRope) {
                animName = animState + "unbalanced";
                if (!playSoundFalling) {
                    playSoundFalling = true;
                }
            } else if (curAnimation.contains("unbalanced")) {
                playSoundFalling = false;
                if (getCurState().equals(State.MOVING)) {
                    animName = defaultWalk;
                } else {
                    animName = defaultIdle;
                }
            }
        }

        if (!animName.isEmpty() && !isInCannon() && !isCannonFly) {
            if (isOnPet && curPet != null && animName.contains("jump")) {
                String petAnimName = curPet.isAtk() ? "jump_atk" : "jump";
                curPet.changeAnimation(petAnimName, false);
            } else {
                if (getCurState() == State.FALLING && !isOnRope)
                    changeAnimation(animState + "fall", true);
                else
                    changeAnimation(animName, !animName.contains("jump") && !animName.contains("grasp") && !animName.contains("climb"));
            }
        }
    }

    /*
     * Bigsize
     * */
    public void redefineBody() {
        timeToRedefineBody = false;
        timeToTransform = true;

        // The position is read before destroyBody and passed to the new body through
        // setPhysicsPosition.
        Vector2 position = body.getPosition();
        world.destroyBody(body);//de khong nhan cham voi doi tuong khac
        defineBody(center, Vector2.Zero);
        setPhysicsPosition(position.x, position.y);

        animState = "S_";
        defaultIdle = animState + "idle";
        defaultWalk = animState + "run";

        if (isDead()) {
            timeToTransform = false;
        } else {
            addAction(sequence(ChangeAnimationAction.New(defaultIdle, true),
                    run(() -> timeToTransform = false)));
        }

        if (currentMagnet != null) {
            currentMagnet.setDestroy(true);
            currentMagnet = (Magnet) createGameObject(Baby3GameObjectType.MAGNET);
            currentMagnet.init(this, world);
            Level.getMap().addObject(GameLayer.player, currentMagnet);
        }
    }

    /**
     * Grows: rebuilds the body with a top circle 0.9 above the main one at the old position, then
     * zeroes the ground counters and re-runs checkOnGround for the new sensors.
     */
    public void defineBigBody() {
        Vector2 position = body.getPosition();
        world.destroyBody(body);//de khong nhan cham voi doi tuong khac
        defineBody(center, new Vector2(0, 0.9f));
        timeToDefineBigBody = false;
        setPhysicsPosition(position.x, position.y);

        resetOnGround();
    }

    /**
     * Builds the whole player body: the main circle from createBody, a top circle (big) or thin
     * top box (small), a head sensor, left and right balancer sensors and a central square.
     * createFixture copies the shape, so a single PolygonShape is reshaped for each fixture and
     * disposed once at the end.
     */
    private void defineBody(Vector2 centerSize, Vector2 topBigSize) {
        //center size
        float radius = 0.47f;
        createBody(radius, radius, centerSize, (short) 2, (short) 799, true, true);

        PolygonShape polygonShape = new PolygonShape();
        FixtureDef fixtureDef = new FixtureDef();
        // bodySize marks the top edge: 0.47 * 3 = 1.41 when big, 0.47 * 2.3 = 1.081 when small;
        // the head sensor is placed at the same height.
        Vector2 bodySize = new Vector2(0, radius);
        // sclX is only the sign of scaleX, so the facing survives the size change while the scale
        // magnitude comes from sclPlayerBig or sclPlayerSmall.
        float sclX = getScaleX() / Math.abs(getScaleX());

        if (!topBigSize.isZero()) {// big
            //scl player
            float sclPlayer = sclPlayerBig;
            setScale(sclX * sclPlayer, sclPlayer);


            //big size
            CircleShape topCircle = new CircleShape();//top circle
            topCircle.setRadius(radius);
            topCircle.setPosition(topBigSize);// x,y
            fixtureDef.filter.categoryBits = 2;
            fixtureDef.filter.maskBits = 799;
            fixtureDef.isSensor = false;
            // The top circle has zero friction.
            fixtureDef.friction = 0;
            fixtureDef.shape = topCircle;
            bodyTopBig = body.createFixture(fixtureDef);//center to top
            bodyTopBig.setUserData(this);
            topCircle.dispose();
            bodySize.scl(3);
        } else {// small
            bodyTopBig = null;

            //scl player
            float sclPlayer = sclPlayerSmall;
            setScale(sclX * sclPlayer, sclPlayer);

            bodySize.scl(2.3f);
            // The small body's top is a thin box (half-height 0.01) with mask 536, unlike the 799
            // used by the big top circle.
            polygonShape.setAsBox(w * 0.5f, 0.01f, bodySize, 0);
            fixtureDef.filter.categoryBits = 2;
            fixtureDef.filter.maskBits = 536;
            fixtureDef.isSensor = false;
            fixtureDef.shape = polygonShape;
            body.createFixture(fixtureDef).setUserData(this);
        }


        //head fixture to check for sensor
        polygonShape.setAsBox(w * 0.5f, 0.01f, bodySize, 0);
        fixtureDef.filter.categoryBits = 128;
        fixtureDef.filter.maskBits = 799;
        fixtureDef.isSensor = true;
        fixtureDef.shape = polygonShape;
        headFix = body.createFixture(fixtureDef);
        headFix.setUserData(this);


        body.setActive(true);
        //check if can stand on it
        polygonShape.setAsBox(0.1f, 0.1f, centerWorld.set(-0.25f, -0.15f), 0);
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.filter.maskBits = 5;
        balancerLFix = body.createFixture(fixtureDef);

        polygonShape.setAsBox(0.1f, 0.1f, centerWorld.set(0.25f, -0.15f), 0);
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.filter.maskBits = 5;
        balancerRFix = body.createFixture(fixtureDef);

        //square center fixture
        float sizeSquare = (float) (radius * Math.sqrt(2)) / 2;
        polygonShape.setAsBox(sizeSquare, sizeSquare, centerWorld.set(0, radius), 0);
        fixtureDef.shape = polygonShape;
        fixtureDef.filter.categoryBits = 2;
        fixtureDef.filter.maskBits = 1;
        body.createFixture(fixtureDef).setUserData(this);

        polygonShape.dispose();

        // The level's last object is cast to Princess and asked to match the player's new scale.
        if (LevelManager.getLastObject() != null)
            ((Princess) LevelManager.getLastObject()).playerScale();
    }

    /**
     * Each call adds or removes one overlap, so calls must come in pairs.
     */
    public void inHiddenTrigger(boolean isInHidden) {
        if (isInHidden) countInHidden++;
        else countInHidden--;
    }

    /**
     * Prepares the player for a level or a respawn. It loads the skin, skill, hp and costs from
     * saved data, resets all state, marks items 7 and 8 inactive, builds physics as big or small
     * and then restarts other items still flagged active. It ends by adding a footstep listener to
     * the animation state.
     */
    public void init(World world, boolean isBig) {
        //init player
        init("PLAYER", "PLAYER");
        CharacterDto characterDto = CharacterDto.getCharacterMap().get(GameContext.data().profile.characterId);
        // With no skin saved for this run, the profile character's own skin is used and the
        // try-skin flag is cleared.
        if ((GameContext.data().playData.skin_ingame == null || GameContext.data().playData.skin_ingame.isEmpty())) {
            GameContext.data().playData.id_skin_ingame = characterDto.id;
            GameContext.data().playData.skin_ingame = characterDto.skin;
            GameContext.data().playData.isTrySkin = false;
        }
        setSkin(GameContext.data().playData.skin_ingame);
        attachmentSkin(GameContext.data().playData.id_skin_ingame);

        skill = PlayerAttack.getName(GameContext.data().profile.attack);

        moveParticle = characterDto.moveParticle;

        // hp and maxHp both start from the saved heart count.
        maxHp = hp = GameContext.data().playData.heart;
        animState = "S_";
        defaultIdle = animState + "idle";
        defaultWalk = animState + "run";
        defaultDead = animState + "died";

        checkpointPassed = -1;

        startIsBig = isBig;

        bulletMoney = GameContext.data().level.curLevel > 1 ? LevelConfig.getBulletPrice() : 0;

        footstep = 1;

        underwaterParticle = "bubble_underwater.p";

        // resetPlayer must come before initPhysics because it clears playerIsBig, which
        // initPhysics sets again when startIsBig.
        resetPlayer();

        //item active
        setActiveItem(7, false, 0);
        setActiveItem(8, false, 0);

        setWorld(world, null);
        animIdle();

        initPhysics(world);
        setCurState(State.STANDING);
        setSpeed(characterDto.speed);
        setVelocityX(speed);
        setLinearVel(0, 0);
        // Every spawn starts with 2 s of HARMLESS, during which hurt returns early and enemy
        // contacts are disabled.
        activateEffectType(EffectType.HARMLESS, 2f);

        for (IntMap.Entry<ActiveItemData> activeItem : activeItems) {
            ActiveItemData activeItemValue = activeItem.value;
            if (activeItemValue.active) {
                activeItemType(activeItem.key, activeItemValue.durationLeft);
            }
        }

        hitOnHeadEnemy.clear();

        if (effShield != null) {
            effShield.free();
        }
        if (invincibleEff != null)
            invincibleEff.free();
        if (magnetEff != null)
            magnetEff.free();

        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry trackEntry, Event event) {
                // Footstep events from the animation play a quiet step sound and leave a dust
                // effect 0.3 units ahead in the facing direction; none play under water.
                if ("footstep".equals(event.getData().getName())) {
                    if (isUnderWater()) return;

                    SoundPlayer.playSoundVolume("sf_footstep_1.mp3", 0.3f);
                    float particleX = getX() + getScaleX() * 0.3f;

                    Effect eff = EffectPlayer.obtain(moveParticle).play(GameLayer.player.getGroup(), particleX, getY());
                    eff.setScale(getScaleX(), 1);
                    eff.setAttached(false);
                }
            }
        });
    }

    /**
     * Builds the body in the size chosen at init, switching to the "B_" prefix when starting big.
     */
    @Override
    public void initPhysics(World world) {
        if (startIsBig) {
            playerIsBig = true;
            animState = "B_";
            defaultIdle = animState + "idle";
            defaultWalk = animState + "run";

            defineBody(center, new Vector2(0, 0.9f));
        } else {
            defineBody(center, Vector2.Zero);
        }
    }

    /**
     * Returns every per-life flag, counter, attachment reference and speed factor to its start
     * value, and tells the HUD to hide the skill button; it doesn't touch the body.
     */
    private void resetPlayer() {
        decreaseSpeed = 1f;
        isTrapWeb = false;
        isBumpBrick = false;
        isOnGround = false;
        isOnRope = false;
        isOnPet = false;
        jointRopeSwing = false;
        countInHidden = 0;
        checkOnGroundLeft = 0;
        checkOnGroundRight = 0;
        checkUnderWater = 0;
        checkOnRopeSwing = 0;
        delayParticleUnderWater = 0;
        allowActive = false;
        timeToDefineBigBody = false;
        timeToRedefineBody = false;
        timeToTransform = false;
        playerIsBig = false;
        isFeetHit = false;
        curCannon = null;
        isCannonFly = false;
        curRope = null;
        curPipe = null;
        curDandelion = null;
        curPet = null;
        curTutorial = null;
        setVisible(true);
        setLock(false);
        fixturesOnWater.clear();
        skippedStoneL.clear();
        skippedStoneR.clear();
        isUnderWater = false;
        setOnMovePlatform(false, platformMoving);
        GameContext.ui().send("hudPlayHandler", "showBtnSkill", 0, null);
    }

    /**
     * Puts one character's eyes on the current skin. A character whose eye skin equals its body
     * skin needs nothing. Otherwise a new Skin is made holding every current attachment, the four
     * eye and iris slots are replaced from the eye skin, and it is set on the skeleton.
     */
    public void attachmentSkin(int idSkinIngame) {
        CharacterDto characterDto = CharacterDto.getCharacterMap().get(idSkinIngame);

        if (characterDto.eye.equals(characterDto.skin))
            return;//default

        String skinName = characterDto.eye;

        int eyeLSlotIndex = skeleton.getData().findSlot("eyeL").getIndex();
        int eyeRSlotIndex = skeleton.getData().findSlot("eyeR").getIndex();
        int irisLSlotIndex = skeleton.getData().findSlot("irisL").getIndex();
        int irisRSlotIndex = skeleton.getData().findSlot("irisR").getIndex();

        Attachment eyeL = skeleton.getData().findSkin(skinName).getAttachment(eyeLSlotIndex, "eyeL");
        Attachment eyeR = skeleton.getData().findSkin(skinName).getAttachment(eyeRSlotIndex, "eyeR");
        Attachment irisL = skeleton.getData().findSkin(skinName).getAttachment(irisLSlotIndex, "irisL");
        Attachment irisR = skeleton.getData().findSkin(skinName).getAttachment(irisRSlotIndex, "irisR");

        Skin skin = new Skin(characterDto.skin);
        skin.addSkin(skeleton.getSkin());
        skin.setAttachment(eyeLSlotIndex, "eyeL", eyeL);
        skin.setAttachment(eyeRSlotIndex, "eyeR", eyeR);


        skin.setAttachment(irisLSlotIndex, "irisL", irisL);
        skin.setAttachment(irisRSlotIndex, "irisR", irisR);
        skeleton.setSkin(skin);
    }

    /**
     * Kills the player. The first call disables the controller, removes all collision, plays the
     * death sound and animation, and logs an analytics event in normal camera mode. Every call on
     * a dead player then queues the death sequence: freeze 1 s, bounce up out of the level, and
     * after 2 s more show the revive UI or end the run.
     */
    @Override
    public void die() {
        if (!isDead()) {
            GameContext.gameScreen().controller.setEnabled(false);
            body.setGravityScale(1);
            clearActions();
            setDead(true);
            setCurState(State.DEAD);
            body.setLinearVelocity(0, 0);

            //stop colliding with anything
            for (Fixture fixture : body.getFixtureList()) {
                Filter filterData = fixture.getFilterData();
                filterData.categoryBits = 0;
                fixture.setFilterData(filterData);
            }

            SoundPlayer.stopAllSounds();
            SoundPlayer.playSoundOnce("sf_player_die.mp3");
            body.setAwake(true);
            setLock(true);
            GameContext.data().playData.times_dead++;
            changeAnimation(animState + "died", false);
            GameContext.ui().send("hudPlayHandler", "pauseBuff", 0, Boolean.TRUE);

            if (LevelManager.cameraMode == LevelManager.CameraMode.NORMAL) {
                ObjectMap map = new ObjectMap<>();
                // The position is recorded as tile column and row from the top: with a map 20
                // units high and the body at y 5.3, (int)(20 - 5.3) - 1 = 13.
                map.put("pos", (int) body.getPosition().x + "_"
                        + ((int) (LevelManager.getGameMap().getHeightInPixels() / PhysicsConfig.PPM - body.getPosition().y) - 1));
                map.put("reason", GameContext.data().playData.reason_dead);
                map.put("object_id", "" + GameContext.data().playData.id_enemy_dead);
                map.put("map_id", LevelManager.levelNumber);
                map.put("map_name", "" + LevelManager.levelNumber);
                map.put("remain_life", "" + GameContext.data().playData.heart);
                // The death count is capped at 4 in the event.
                map.put("dead_count", "" + Math.min(4, GameContext.data().playData.times_dead));
                map.put("tmxMd5", GameContext.data().playData.tmxMd5);
                map.put("map_version", GameContext.data().playData.map_version);
                GameContext.platform().logEvent("level_dead", map);
                GameContext.data().playData.id_enemy_dead = 0;
                GameContext.data().profile.totalDead++;
            }
        }

        if (isDead()) {
            setVelocity(0, 0);
            Runnable afterDead;
            // With time up, or with no hp left, the revive prompt is shown; with hp left, the
            // level is stopped and the dying flag cleared.
            if (((PlayScreen) GameContext.getScreen()).isTimeUp()) {
                afterDead = () -> {
                    removeObjectWhenRespawn();
                    GameContext.ui().send("reviveHandler", "show", 0, null);
                };
            } else if (hp > 0) {
                afterDead = () -> {
                    GameContext.log("Player", GameContext.data().playData.reason_dead);
                    LevelManager.setRunning(false);
                    LevelManager.setPlayerDying(false);
                };
            } else {
                afterDead = () -> {
                    removeObjectWhenRespawn();
                    GameContext.ui().send("reviveHandler", "show", 0, null);
                };
            }

            //freeze, then bounce up and fall out of the screen
            addAction(sequence(
                    run(() -> {
                        // The body is made kinematic on the next frame so it hangs mid-air; after
                        // 1 s it is made dynamic again and given an upward impulse of 10.
                        Gdx.app.postRunnable(() -> body.setType(BodyDef.BodyType.KinematicBody));
                        body.setLinearVelocity(0, 0);
                        setVelocity(0, 0);
                    }),
                    delay(1),
                    run(() -> {
                        LevelManager.setPlayerDying(true);
                        Gdx.app.postRunnable(() -> body.setType(BodyDef.BodyType.DynamicBody));
                        body.applyLinearImpulse(new Vector2(0, 10), body.getWorldCenter(), true);
                    }),
                    delay(2, run(afterDead))
            ));
        }
    }

    @Override
    public void hurt(int hurtValue) {
        hurt(hurtValue, false);
    }

    /**
     * Applies damage. Unless isDead forces it, any active effect, a lock or being in a cannon
     * ignores the hit. Riding or being big absorbs the hit (dismount, or shrink) with a short
     * HARMLESS period. Small and unmounted loses hurtValue hearts and dies.
     */
    public void hurt(int hurtValue, boolean isDead) {
        //ignore while protected unless forced
        if (!isDead && (getEffectType() != EffectType.NONE || isLock() || curCannon != null)) {
            return;
        }
        if (isDead()) return;

        if (curPet != null) {
            // An impulse above zero destroys the pet rather than only its joint.
            destroyJoinPet(8f);
            playerPushBack();
            setCurState(State.HURT);
            SoundPlayer.playSoundOnce("p_hurt.mp3");
            activateEffectType(EffectType.HARMLESS, 0.5f);

            addAction(sequence(ChangeAnimationAction.New(animState + "idle", false),
                    Actions.run(this::setStanding)));

            // Abyss, GroundTrap and Magma deaths bypass the pet and size protection: a heart is
            // still lost and the player dies.
            if (GameContext.data().playData.reason_dead.equals("Abyss") || GameContext.data().playData.reason_dead.equals("GroundTrap") || GameContext.data().playData.reason_dead.contains("Magma")) {
                ((PlayScreen) GameContext.getScreen()).controller.showLostHeart(getX(), getY());
                hp -= hurtValue;
                LevelManager.addHeart(-hurtValue);
                die();
            }
        } else if (isBig()) {
            transformPlayer(false);

            setCurState(State.HURT);
            SoundPlayer.playSoundOnce("p_hurt.mp3");
            // Shrinking gives 1.5 s of HARMLESS, three times the 0.5 s given when a pet takes the
            // hit.
            activateEffectType(EffectType.HARMLESS, 1.5f);

            addAction(sequence(ChangeAnimationAction.New(animState + "idle", false),
                    Actions.run(this::setStanding)));

            if (GameContext.data().playData.reason_dead.equals("Abyss") || GameContext.data().playData.reason_dead.equals("GroundTrap") || GameContext.data().playData.reason_dead.contains("Magma")) {
                ((PlayScreen) GameContext.getScreen()).controller.showLostHeart(getX(), getY());
                hp -= hurtValue;
                LevelManager.addHeart(-hurtValue);
                die();
            }
        } else {
            ((PlayScreen) GameContext.getScreen()).controller.showLostHeart(getX(), getY());
            hp -= hurtValue;
            LevelManager.addHeart(-hurtValue);
            die();
        }
    }

    /**
     * Puts the player in a cannon: stops movement, plays the jump-in animation, then on the next
     * frame joins the player to the cannon with a revolute joint. The anchor is 1 unit below the
     * player's origin when big and 1.3 when small, on the cannon's origin.
     */
    public void inCannon(Cannon cannon) {
        curCannon = cannon;
        moveStop();

        SoundPlayer.playSoundOnce("p_in_cannon.mp3");

        cannon.animJumpIn();
        animInCannon();

        Gdx.app.postRunnable(() -> {
            RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
            revoluteJointDef.type = JointDef.JointType.RevoluteJoint;
            revoluteJointDef.bodyA = getBody();
            revoluteJointDef.bodyB = cannon.getBody();
            setRotation(cannon.getCurRotation());

            float offsetY = isBig() ? -1f : -1.3f;
            revoluteJointDef.localAnchorA.set(0, offsetY);
            revoluteJointDef.localAnchorB.set(0, 0);
            world.createJoint(revoluteJointDef);

            // The ground counters are reduced so the player no longer counts as grounded while
            // inside the cannon.
            onGroundRight(false);
            onGroundLeft(false);

            isCannonFly = true;
            GameContext.ui().send("hudPlayHandler", "showBtnSkill", 1, "cannonshoot");
        });
    }

    /**
     * Recomputes isOnGround as both balancers touching, and sets STANDING when landing or when any
     * balancer touches while not rising. Any balancer contact also drops the dandelion. A landing
     * sound plays only on the change from not grounded to grounded.
     */
    private void checkOnGround() {
        if (getBody() == null) return;

        if (!isOnGround && onBalanceL && onBalanceR) {
            setStanding();
        }
        if (getBody().getLinearVelocity().y <= 0 && (onBalanceL || onBalanceR)) {
            setStanding();
        }
        boolean prevOnGround = isOnGround;
        isOnGround = onBalanceL && onBalanceR;

        if (onBalanceL || onBalanceR) {
            destroyJoinDandelion(8f);
        }

        if (isOnGround && !prevOnGround) {
            setStanding();

            if (isBig())
                SoundPlayer.playSoundOnce("p_step_b.mp3");
            else SoundPlayer.playSoundOnce("p_step_s.mp3");
        }

        // Any balancer change resets the fall timer and the falling sound flag, even when leaving
        // the ground.
        fallingTime = 0;
        playSoundFalling = false;
    }

    /**
     * Drops the dandelion: each joint on the dandelion body is destroyed on the next frame with an
     * upward impulse and a jump. The state is cleared through onDandelion(null) even when no
     * dandelion is held.
     */
    public void destroyJoinDandelion(float impulseY) {
        if (curDandelion != null) {
            for (JointEdge edge : curDandelion.getBody().getJointList()) {
                Gdx.app.postRunnable(() -> {
                    world.destroyJoint(edge.joint);
                    applyLinearImpulse(0, impulseY, true);
                    setJumping();
                    jumpingAnimation(false);
                });
            }
            curDandelion.destroyJoint();
        }
        onDandelion(null);
    }

    /**
     * Dismounts. Each joint on the player body is removed on the next frame with an upward impulse
     * and a jump, and gravity is restored. A positive impulse destroys the pet; zero or less only
     * unjoins it. The time scale is reset to 1.
     */
    public void destroyJoinPet(float impulseY) {
        if (curPet != null) {
            for (JointEdge edge : getBody().getJointList()) {
                Gdx.app.postRunnable(() -> {
                    world.destroyJoint(edge.joint);
                    applyLinearImpulse(0, impulseY, true);
                    setJumping();
                    jumpingAnimation(false);
                    body.setGravityScale(1);
                });
            }
            if (impulseY > 0) {
                curPet.destroyPet();
            } else {
                curPet.destroyJoint();
            }
        }
        onPet(null);
        setTimeScale(1);
    }

    /**
     * Lets go of a rope once it has been held for more than 0.5 s. Revolute joints are destroyed
     * next frame with a push of 5 times the speed: when |vx| < 3 the speed becomes scaleX * 5, so
     * scaleX -1 gives -25, while vx 4 gives 20. Other joints are only destroyed.
     */
    public void destroyJoinRopeSwing(float impulseY) {
        if (curRope != null && curRope.delayJoint > 0.5f) {
            for (int i = 0; i < body.getJointList().size; i++) {
                Joint joint = body.getJointList().get(i).joint;
                if (joint.getType() == JointDef.JointType.RevoluteJoint) {
                    Gdx.app.postRunnable(() -> {
                        world.destroyJoint(joint);
                        float impulseX = Math.abs(body.getLinearVelocity().x) < 3 ? getScaleX() * 5 : body.getLinearVelocity().x;
                        applyLinearImpulse(impulseX * 5, impulseY, true);
                        setJumping();
                        jumpingAnimation(false);
                        body.setGravityScale(1);
                        onRopeSwing(null);
                    });
                } else {
                    Gdx.app.postRunnable(() -> world.destroyJoint(joint));
                }
            }
            curRope.destroyJoint();
        }
    }

    /**
     * Adds or removes one left-balancer contact. checkOnGround runs only when the flag flips, e.g.
     * counts 0→1 or 1→0, not 1→2.
     */
    public void onGroundLeft(boolean onGround) {
        if (onGround) checkOnGroundLeft++;
        else checkOnGroundLeft--;
        if (onBalanceL != checkOnGroundLeft > 0) {
            onBalanceL = checkOnGroundLeft > 0;
            checkOnGround();
        }
    }

    /**
     * Same as onGroundLeft for the right balancer.
     */
    public void onGroundRight(boolean onGround) {
        if (onGround) checkOnGroundRight++;
        else checkOnGroundRight--;
        if (onBalanceR != checkOnGroundRight > 0) {
            onBalanceR = checkOnGroundRight > 0;
            checkOnGround();
        }
    }

    // item types: 5 - big size, 7 - invincible, 8 - magnet
    public void useItem(int type) {
        // Items 7 and 8 first mark any running instance inactive, then start a new timed action
        // with duration 15 or 20.
        switch (type) {
            case 5:
                transformPlayer(true);
                break;
            case 7:
                setActiveItem(7, false, 0);
                activeItemType(7, 15);
                break;
            case 8:
                setActiveItem(8, false, 0);
                activeItemType(8, 20);
                break;
        }
    }

    /**
     * Handles new contacts, keyed by the OR of both fixtures' category bits. 33 and 36 are a
     * category-32 fixture (balancer or feet) against category 1 or 4, which counts as ground. 48
     * is a category-32 fixture against category 16, which handles stomps. 258 is the body
     * (category 2) against 256, where a TrapWeb slows and floats the player.
     */
    @Override
    public void OnBeginContact(BaseMapObject gameObject, Fixture collision, Contact contact, Fixture src) {
        int cd = (src.getFilterData().categoryBits | collision.getFilterData().categoryBits);
        switch (cd) {
            case 33:
            case 36:
                // Hidden bricks are not counted as ground.
                if (gameObject instanceof BrickItem && ((BrickItem) gameObject).isHiding()) {
                    break;
                }
                if (gameObject instanceof FallingStone) {
                    // While both sides are already grounded, a FallingStone under a balancer is
                    // recorded and not counted, so standing players aren't grounded on passing
                    // stones.
                    if (checkOnGroundLeft > 0 && checkOnGroundRight > 0) {
                        if (src == balancerLFix) skippedStoneL.add(collision);
                        if (src == balancerRFix) skippedStoneR.add(collision);
                        break;
                    }
                }

                if (src == balancerLFix) {
                    onGroundLeft(true);
                }
                if (src == balancerRFix) {
                    onGroundRight(true);
                }
                break;
            case 48:
                if (collision.isSensor()) {
                    return;
                }
                // Feet contacts start with isFeetHit cleared; only a stomp below sets it again,
                // and OnPreSolve reads it to tell a stomp from a side hit.
                isFeetHit = false;
                if (isDead() || isInvincible() || gameObject instanceof Cactus) {
                    break;
                }
                Creature enemy = (Creature) gameObject;

                // A red enemy can't be stomped. A HARMLESS player only stomps while falling,
                // otherwise the contact is ignored; a normal player stomps on any feet contact.
                if (!enemy.isHarmless()) {
                    if (enemy.isEnemyRed()) {
                        contact.setEnabled(false);
                    } else {
                        if (this.isHarmless()) {
                            if (this.getBody().getLinearVelocity().y < 0) {
                                hitOnHeadEnemy((Enemy) gameObject);
                                isFeetHit = true;
                                body.setAwake(true);
                            } else {
                                contact.setEnabled(false);
                            }
                        } else {
                            hitOnHeadEnemy((Enemy) gameObject);
                            isFeetHit = true;
                            body.setAwake(true);
                        }
                    }
                }
                break;
            case 258:
                if (gameObject instanceof TrapWeb && !isTrapWeb) {
                    // The web sets speed to 30%, halves the animation time scale and turns gravity
                    // off with the body stopped, so the player drifts until OnEndContact restores
                    // everything.
                    decreaseSpeed = 0.3f;
                    isTrapWeb = true;

                    setTimeScale(0.5f);
                    body.setGravityScale(0);
                    setLinearVel(0, 0);
                }

                break;
        }

        // Trap ground counts as ground whatever the category bits are, so the player can stand on
        // it.
        if (gameObject instanceof GroundDead && ((GroundDead) gameObject).isTrap()) {
            if (src == balancerLFix) {
                onGroundLeft(true);
            }
            if (src == balancerRFix) {
                onGroundRight(true);
            }
        }

        super.OnBeginContact(gameObject, collision, contact, src);
    }

    /**
     * Mirrors OnBeginContact so every counter that went up comes back down. The contact is
     * re-enabled first because OnPreSolve may have disabled it, and skipped stones only remove
     * their entry.
     */
    @Override
    public void OnEndContact(BaseMapObject gameObject, Fixture collision, Contact contact, Fixture src) {
        contact.setEnabled(true);
        int cd = (src.getFilterData().categoryBits | collision.getFilterData().categoryBits);
        switch (cd) {
            case 33:
            case 36:
                if (gameObject instanceof BrickItem && ((BrickItem) gameObject).isHiding()) {
                    break;
                }
                if (src == balancerLFix && skippedStoneL.removeValue(collision, true)) break;
                if (src == balancerRFix && skippedStoneR.removeValue(collision, true)) break;

                if (src == balancerLFix) {
                    onGroundLeft(false);
                }
                if (src == balancerRFix) {
                    onGroundRight(false);
                }
                break;
            case 258:
                if (gameObject instanceof TrapWeb && isTrapWeb) {
                    isTrapWeb = false;
                    setTimeScale(1f);
                    decreaseSpeed = 1;
                    body.setGravityScale(1);
                }
                break;
        }
        if (gameObject instanceof GroundDead && ((GroundDead) gameObject).isTrap()) {
            if (src == balancerLFix) {
                onGroundLeft(false);
            }
            if (src == balancerRFix) {
                onGroundRight(false);
            }
        }

        super.OnEndContact(gameObject, collision, contact, src);
    }

    /**
     * Decides each step how the body and head (categories 2 and 128) meet category-16 objects (18
     * and 144). Invincibility destroys non-boss enemies; bosses that are immortal pass through and
     * red bosses hurt. Harmless or red sides pass through, and shells are kicked. Any other side
     * hit is checked again on the next frame before hurting.
     */
    @Override
    public void OnPreSolve(BaseMapObject gameObject, Fixture collision, Contact contact, Fixture src) {
        int categoryBit1 = collision.getFilterData().categoryBits;
        int categoryBit2 = src.getFilterData().categoryBits;
        int cd = (categoryBit1 | categoryBit2);
        switch (cd) {
            case 18:
            case 144:
                // Inside a cannon these contacts do nothing.
                if (isInCannon()) return;

                if (gameObject instanceof Squid) {
                    if (isInvincible()) {
                        contact.setEnabled(false);
                        ((Squid) gameObject).destroy();

                        SoundPlayer.playSoundOnce("sf_enemy_die.mp3");
                    }
                } else if (gameObject instanceof MiniBossFish) {
                    if (isInvincible()) {
                        contact.setEnabled(false);
                        ((MiniBossFish) gameObject).destroy();

                        SoundPlayer.playSoundOnce("sf_enemy_die.mp3");
                    }
                } else {
                    Enemy gameObjectEnemy = (Enemy) gameObject;
                    if (!gameObjectEnemy.isDead()) {
                        if (isInvincible()) {
                            if (!(gameObject instanceof Boss)) {
                                contact.setEnabled(false);
                                ((Enemy) gameObject).destroy();

                                SoundPlayer.playSoundOnce("sf_enemy_die.mp3");
                            }
                        } else if (gameObject instanceof Boss && ((Boss) gameObject).isImmortal()) {
                            contact.setEnabled(false);
                        } else if (gameObject instanceof Boss && ((Boss) gameObject).isEnemyRed()) {
                            GameContext.data().playData.setReasonDead(gameObject.getIdEnemy(), gameObject.getName());
                            this.hurt(1);
                        } else if (isHarmless() || ((Creature) gameObject).isHarmless() || ((Creature) gameObject).isEnemyRed()) {
                            contact.setEnabled(false);
                        } else if (gameObject instanceof MosquitoHerd && ((MosquitoHerd) gameObject).contactPlayer(this)) {
                            contact.setEnabled(false);
                        } else if (!isFeetHit && gameObject instanceof EnemyShell
                                && ((EnemyShell) gameObject).currentState == EnemyShell.ShellState.STANDING_SHELL) {
                            hitOnHeadEnemy((Enemy) gameObject);
                            // Restitution 2 makes a kicked shell bounce off hard.
                            contact.setRestitution(2);
                        } else if (isFeetHit && gameObject instanceof EnemyShell
                                && ((EnemyShell) gameObject).currentState == EnemyShell.ShellState.MOVING_SHELL) {
                            hitOnHeadEnemy((Enemy) gameObject);
                            contact.setRestitution(2);
                        } else if (!isFeetHit) {
                            // The decision waits for the next frame because a feet contact from
                            // the same step may still set isFeetHit and turn the hit into a stomp.
                            Gdx.app.postRunnable(() -> {
                                //state may have changed since the contact
                                boolean feetHit = isFeetHit;
                                if (!feetHit && gameObject instanceof EnemyShell
                                        && ((EnemyShell) gameObject).currentState == EnemyShell.ShellState.STANDING_SHELL) {
                                    hitOnHeadEnemy((Enemy) gameObject);
                                    contact.setRestitution(2);
                                } else if (feetHit && gameObject instanceof EnemyShell
                                        && ((EnemyShell) gameObject).currentState == EnemyShell.ShellState.MOVING_SHELL) {
                                    hitOnHeadEnemy((Enemy) gameObject);
                                    contact.setRestitution(2);
                                } else if (!feetHit) {
                                    Creature finalEnemy = (Enemy) gameObject;
                                    if (finalEnemy.isHarmless()) return;
                                    if (finalEnemy.isDead()) return;
                                    // Support objects never hurt the player.
                                    if (gameObject instanceof Support) return;

                                    GameContext.data().playData.setReasonDead(gameObject.getIdEnemy(), gameObject.getName());

                                    // After the hit the enemy turns back horizontally so it
                                    // doesn't touch the player again at once.
                                    hurt(1);
                                    ((Enemy) gameObject).reverseVelocity(true, false);
                                }
                            });
                        }
                    }
                }
                break;
            // Feet and balancer contacts with ground never give a collision response; they only
            // feed the counters.
            case 33:
            case 36:
                contact.setEnabled(false);
                break;
            case 258:
                if (gameObject instanceof TrapWeb && !isTrapWeb) {
                    // PreSolve also slows the player in a web the begin contact missed, but leaves
                    // gravity and time scale as they are.
                    isTrapWeb = true;
                    decreaseSpeed = 0.3f;
                }
                break;
        }

        super.OnPreSolve(gameObject, collision, contact, src);
    }

    /**
     * In a cannon the skeleton's root bone turns by the cannon rotation times scaleX, e.g. 30
     * degrees with scaleX -1 gives -30, so the sprite matches the barrel in either facing.
     */
    @Override
    protected void rotationChanged() {
        super.rotationChanged();

        if (isInCannon()) {
            getSkeleton().getRootBone().setRotation(curCannon.getCurRotation() * getScaleX());
        }
    }

    /**
     * Toggles sizes: big between 0.9 and 1.1, small between 1 and 1.1, then applies the one for
     * the current size with the facing sign kept. Static values, so every Player changes.
     */
    public void setSclPlayer() {
        sclPlayerBig = sclPlayerBig < 1 ? 1.1f : 0.9f;
        sclPlayerSmall = sclPlayerSmall > 1 ? 1 : 1.1f;
        float scl = playerIsBig ? sclPlayerBig : sclPlayerSmall;
        setScale(getScaleX() / Math.abs(getScaleX()) * scl,
                scl);
    }

    /**
     * Plays the jump animation, sound and dust. After 0.05 s, if still JUMPING, it adds a
     * per-frame action that ends with STANDING on landing or FALLING once moving down; returning
     * true removes it.
     */
    public void jumpingAnimation(boolean isDblJump) {
        animJump(isDblJump);
        SoundPlayer.playSoundOnce("sf_player_jump.mp3");
        Effect eff = EffectPlayer.obtain(moveParticle).play(GameLayer.player.getGroup(), getX(), getY());
        eff.setScale(0.8f);
        eff.setAttached(false);

        addAction(delay(0.05f, run(() -> {
            if (isDead()) return;
            if (getCurState() == State.JUMPING) {
                addAction(GSimpleAction.simpleAction((delta, actor) -> {
                    if (isOnGround) {
                        setStanding();
                        return true;
                    }
                    if (body.getLinearVelocity().y < 0) {
                        setCurState(State.FALLING);
                        return true;
                    }

                    return false;
                }));
            }
        })));
    }

    @Override
    public boolean isInvincible() {
        return super.isInvincible();
    }

    /**
     * Setting true makes act play the bump sound once, unless lockSoundBump is already set.
     */
    public void setPlaySoundBump(boolean playBumpSound) {
        this.playSoundBump = playBumpSound;
    }


    /**
     * Attaches to a dandelion. A second dandelion is ignored while one is held. On the next frame
     * a revolute joint links a point 1.8 (big) or 1 (small) above the player's origin to the
     * dandelion's origin, then the dandelion sinks. A null argument clears the state.
     */
    public void onDandelion(Dandelion d) {
        isOnDandelion = d != null;
        if (isOnDandelion) {
            if (curDandelion != null) return;
            curDandelion = d;

            if (!jointDandelion) {
                jointDandelion = true;

                curDandelion.playerOn();

                Gdx.app.postRunnable(() -> {
                    //joint dandelion
                    RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
                    revoluteJointDef.type = JointDef.JointType.RevoluteJoint;
                    revoluteJointDef.bodyA = getBody();
                    revoluteJointDef.bodyB = d.getBody();
                    float offsetY = isBig() ? 1.8f : 1;
                    revoluteJointDef.localAnchorA.set(0, offsetY);
                    revoluteJointDef.localAnchorB.set(0, 0);
                    world.createJoint(revoluteJointDef);

                    d.moveDown(isBig());
                });
            }

        } else {
            curDandelion = null;
            jointDandelion = false;
        }
    }

    /**
     * Keeps the gate reference and shows the HUD gate button only while one is set.
     */
    public void onGate(Gate curGate) {
        this.curGate = curGate;
        GameContext.ui().send("hudPlayHandler", "showBtnGate", 0, curGate != null);
    }

    /**
     * useSkill enters this pipe on the next press when the player is small.
     */
    public void onPipe(Pipe curPipe) {
        this.curPipe = curPipe;
    }

    /**
     * Knocks the player back: impulse -2 * scaleX across and 7 up, so an actor with scaleX 1 is
     * pushed by -2. Input and x velocity control stay off until the jump animation ends.
     */
    public void playerPushBack() {
        setLock(true);
        getBody().setGravityScale(1);
        setControlVelocityX(false);
        applyLinearImpulse(getScaleX() * -2f, 7f, true);
        addAction(sequence(
                ChangeAnimationAction.New(curAnimState() + "jump", false, true),
                run(() -> {
                    idle();
                    setControlVelocityX(true);
                })));
    }

    /**
     * Mounts a pet: plays the mount animation and sets the scale positive. On the next frame a
     * revolute joint puts the player's point 0.7 (big) or 0.8 (small) below its origin on the
     * pet's origin, and the HUD shows the pet shot. A null argument only clears curPet and hides
     * the button.
     */
    public void onPet(Pet pet) {
        isOnPet = pet != null;
        if (isOnPet) {
            curPet = pet;
            animMount();
            setScale(Math.abs(getScaleX()), getScaleY());

            Gdx.app.postRunnable(() -> {
                //joint pet
                RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
                revoluteJointDef.type = JointDef.JointType.RevoluteJoint;
                revoluteJointDef.bodyA = getBody();
                revoluteJointDef.bodyB = pet.getBody();
                float offsetY = isBig() ? -0.7f : -0.8f;
                revoluteJointDef.localAnchorA.set(0, offsetY);
                revoluteJointDef.localAnchorB.set(0, 0);
                world.createJoint(revoluteJointDef);

                GameContext.ui().send("hudPlayHandler", "showBtnSkill", 1, "petshoot");
            });
        } else {
            curPet = null;
            GameContext.ui().send("hudPlayHandler", "showBtnSkill", 0, null);
        }
    }

    /**
     * Counts rope contacts. On the first attach it stops the body, turns gravity off, and on the
     * next frame ties the player to the first segment with a rope joint, whose max length is PPM /
     * 4. A revolute joint then links it to the last segment, and the body moves there. When the
     * count reaches zero everything resets.
     */
    public void onRopeSwing(RopeSwing r) {
        if (r != null) checkOnRopeSwing++;
        else checkOnRopeSwing--;
        isOnRope = checkOnRopeSwing > 0;

        maxRopeRight = maxRopeLeft = getX();
        if (isOnRope) {
            // Touching another segment while holding a rope only raises the count.
            if (curRope != null) return;
            curRope = r;

            if (!jointRopeSwing && r != null) {
                jointRopeSwing = true;
                directionClimb = r.getDirection();

                setLinearVel(0, 0);
                body.setGravityScale(0);

                changeAnimation(animState + "grasp", false);

                Gdx.app.postRunnable(() -> {
                    //joint ropeswing
                    RopeJointDef ropeJointDef = new RopeJointDef();
                    ropeJointDef.bodyA = r.getFirstRope();
                    ropeJointDef.bodyB = body;
                    ropeJointDef.collideConnected = true;
                    ropeJointDef.maxLength = PhysicsConfig.PPM / 4f;
                    ropeJointDef.localAnchorA.set(0, -0.12f);// set H of rope head
                    ropeJointDef.localAnchorB.set(0, 0.5f);
                    world.createJoint(ropeJointDef);

                    //joint last rope segment
                    RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
                    revoluteJointDef.type = JointDef.JointType.RevoluteJoint;
                    revoluteJointDef.bodyA = r.getLastRope();
                    revoluteJointDef.bodyB = getBody();
                    revoluteJointDef.localAnchorA.set(0, -0.115f);// set H of rope head
                    revoluteJointDef.localAnchorB.set(0, 0.5f);
                    world.createJoint(revoluteJointDef);

                    setPhysicsPosition(r.getLastRope().getPosition().x, r.getLastRope().getPosition().y);
                });
            }

        } else {
            curRope = null;
            jointRopeSwing = false;
            checkOnRopeSwing = 0;
        }
    }

    /**
     * Clears the jump count and hold time so the next jump() or jumpDouble() acts as a first jump.
     */
    public void resetJumpStep() {
        jumpStep = 0;
        fallingTime = 0;
        isPlayerJump = false;
        holdJumpTime = 0;
    }

    /**
     * Counts water fixtures, plays the enter or exit sound on each change, and swaps the idle
     * animation to swim. A player FALLING when entering water becomes STANDING with a fresh jump
     * count so swimming up works.
     */
    public void setUnderWater(boolean onWater, Fixture fixture) {
        if (onWater) {
            checkUnderWater++;
            fixturesOnWater.add(fixture);
        } else {
            checkUnderWater--;

            fixturesOnWater.removeValue(fixture, true);
        }
        boolean isUW = isUnderWater;
        isUnderWater = checkUnderWater > 0;
        GameContext.log("Player", "isUnderWater " + isUnderWater + " " + checkUnderWater);

        if (!isUW && isUnderWater) {
            SoundPlayer.playSoundOnce("sf_player_swim_in.mp3");
        } else if (isUW && !isUnderWater) {
            SoundPlayer.playSoundOnce("sf_player_swim_out.mp3");
        }

        if (this.isUnderWater) {
            defaultIdle = animState + "swim";
            if (getCurState().equals(State.FALLING)) {
                resetJumpStep();
                setCurState(State.STANDING);
            }
        } else {
            defaultIdle = animState + "idle";
        }
    }

    /**
     * A small upward push of 3, used by jump() at the surface.
     */
    public void swimmingUp() {
        if (isUnderWater)
            applyLinearImpulse(0, 3f, false);
    }

    /**
     * At the surface means under water with the head sensor among the fixtures reported in water.
     */
    public boolean onTheWater() {
        boolean bodyInWater = headFix != null && fixturesOnWater.contains(headFix, true);
        if (isUnderWater && bodyInWater) {
            return true;
        }
        return false;
    }

    /**
     * Zeroes both counters and re-runs checkOnGround. onBalanceL and onBalanceR are not cleared
     * here; they change the next time a contact moves a counter across zero.
     */
    public void resetOnGround() {
        checkOnGroundLeft = 0;
        checkOnGroundRight = 0;
        checkOnGround();
    }

    /**
     * Forces the player out of water without the exit sound.
     */
    public void resetUnderWater() {
        checkUnderWater = 0;
        fixturesOnWater.clear();
        isUnderWater = false;
        defaultIdle = animState + "idle";
    }

    @Override
    public void setCurState(State currentState) {
        super.setCurState(currentState);
    }

    public void setPlayerJump(boolean playerJumped) {
        this.isPlayerJump = playerJumped;
    }

    public void setCurTutorial(Tutorial tutorial) {
        curTutorial = tutorial;
    }

    /**
     * An enemy is listed only once per step, so contacts from several fixtures give one bounce.
     */
    public void hitOnHeadEnemy(Enemy enemy) {
        if (hitOnHeadEnemy.contains(enemy, true)) return;

        hitOnHeadEnemy.add(enemy);
        GameContext.log("Player", "hit on head");
    }

    /**
     * The magnet is destroyed along with the player.
     */
    @Override
    public void removeGameObject() {
        super.removeGameObject();

        if (currentMagnet != null) {
            currentMagnet.setDestroy(true);
            currentMagnet = null;
        }
    }

    /**
     * Last clamped hold time; jump() compares it with the new one to find a jump that has stopped
     * rising.
     */
    float totalJump;

    /**
     * Cleared by every jump() call.
     */
    public boolean getBlockTrigger() {
        return blockTrigger;
    }

    public void setBlockTrigger(boolean blockTrigger) {
        this.blockTrigger = blockTrigger;
    }

    public void setCannonFly(boolean cannonFly) {
        isCannonFly = cannonFly;
    }

    public void setPlatformType(PlatformType platformType) {
        this.platformType = platformType;
    }
}
