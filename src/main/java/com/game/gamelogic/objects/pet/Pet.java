/*
 * Runs a rideable pet that waits in state NONE until the player touches it: a free pet is mounted
 * at once, and any other pet shows a "Watch" button whose successful rewarded video mounts it.
 * Mounting switches the kinematic body to dynamic and hands the pet to the player. From then on,
 * the contact callbacks turn the pet's sensor and feet fixtures into the player's ground flags and
 * into stomp or hurt results against enemies. useSkill spawns a PetSkill and enters an attack
 * state, act keeps the skill at the mouth bone and leaves the attack state when the cooldown runs
 * out, and destroyJoint ends riding with state FINISH.
 */
package com.game.gamelogic.objects.pet;

import com.esotericsoftware.spine.Bone;

import app.builder.ButtonBuilder;

import app.chapter.PlayScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.enemies.BobbitWorm;
import com.game.gamelogic.objects.enemies.Cactus;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.EnemyShell;
import com.game.gamelogic.objects.enemies.FallingStone;
import com.game.gamelogic.objects.enemies.MosquitoHerd;
import com.game.gamelogic.objects.enemies.Support;
import com.game.gamelogic.objects.enemies.boss.Boss;
import com.game.gamelogic.objects.items.Magnet;
import com.game.gamelogic.objects.mapobject.BrickItem;
import com.game.gamelogic.objects.mapobject.GroundDead;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;

import app.game.GameContext;

import app.game2.LevelManager;
import app.game2.PhysicsConfig;

import app.popup.RewardOverlay;

import app.types.GameLayer;

import app.widget.ButtonWidget;

import java.util.Iterator;

public class Pet extends Creature {
    /**
     * Read from the map's "Free" property and false when it is absent; decides between mounting on
     * first touch and the video-ad path.
     */
    boolean isFree;
    /**
     * True only for a pet that is not free until its reward is granted; with showBtn it makes the
     * button appear once per touch.
     */
    boolean adsReady;
    boolean showBtn;
    /**
     * NONE before mounting and FINISH after destroyJoint; every state in between counts as ridden,
     * and setPetState swaps in attack variants while attacking.
     */
    private PetState petState;
    float radius, halfHeight;
    Vector2 center;
    boolean flipX;
    Fixture headFix;
    Fixture balancerLFix, balancerRFix;
    Array<Fixture> skippedStoneL = new Array<>(), skippedStoneR = new Array<>();
    ButtonWidget button;
    Bone boneMouth;
    PetSkill petSkill;
    /**
     * Counts down every frame and may go below zero; useSkill refuses while it is above zero.
     */
    float coolDownSkill;

    @Override
    public void act(float delta) {
        coolDownSkill -= delta;
        // While the ad button is showing, the controller's ad button follows the pet, 1.5 units
        // above it.
        if(showBtn && !isFree)
            ((PlayScreen)GameContext.getScreen()).controller.showTouchUse(getX(),getY()+1.5f);
        // the skill follows the pet's mouth bone
        if(petSkill != null && boneMouth !=null){
            petSkill.setPhysicsPosition(boneMouth.getWorldX()/PhysicsConfig.PPM,boneMouth.getWorldY()/PhysicsConfig.PPM);
            petSkill.setScaleX(getScaleX());
        }

        // Assigned directly rather than through setPetState, because isAtk is still true here and
        // setPetState would map the result straight back to its attack variant (MOVING back to
        // RUN_ATK).
        if(coolDownSkill <=0 && petSkill !=null && isAtk()){
            petState = stateAnimation();
        }
        super.act(delta);
    }

    @Override
    public void init(World world, MapObject mapObject) {
        // Animation, world and physics are set up before the state, so setPetState already sees a
        // valid petState when isAtk is checked.
        super.init("pet");
        changeAnimation("idle", true);
        setWorld(world, mapObject);
        initPhysics(world);
        setPetState(PetState.NONE);
        this.isFree = mapObject.getProperties().get("Free", Boolean.FALSE, Boolean.class);
        showBtn = false;
        adsReady=false;
        // The bone may be missing, which is why act checks boneMouth for null before placing the
        // skill.
        boneMouth = skeleton.findBone("m");
        // The button's textures are looked up in the "ui" group selected here.
        AssetLoader.setGroup("ui");
        button = ((ButtonWidget) ButtonBuilder.create().touchable(true).image("btnL_green").label("Watch", "font_stroke_m", 90, 12, 9).icon("ic_ad", 35, 7, 9).scale(0.5f).name("watch").build());
        // a pet that is not free is unlocked by watching a video ad
        if(!isFree){
            adsReady=true;
        }
    }


    @Override
    public void initPhysics(World world) {
        // Radius 0.5 and half height 0.5 centred 0.5 above the origin; the main circle is category
        // 2 and collides with categories 1, 2, 4, 8, 16, 256 and 512.
        createBody(0.5f, 0.5f, new Vector2(0, 0.5f), (short) 2, (short) (1 | 2 | 4 | 8 | 16 | 256 | 512), true, true);
    }

    @Override
    protected void createBody(float radius, float halfHeight, Vector2 oriCenter, short categoryBits, short maskBits, boolean flipX, boolean withFeet) {
        this.radius = radius;
        this.halfHeight = halfHeight;
        this.flipX = flipX;
        this.center = oriCenter;

        BodyDef bodyDef = new BodyDef();
        // Kinematic, so the unmounted pet neither falls nor is pushed; onPet and growUp switch it
        // to dynamic.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        // Sleeping is off, so a resting pet keeps reporting contacts.
        body.setSleepingAllowed(false);
        FixtureDef fixtureDef = new FixtureDef();
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(this.radius);
        circleShape.setPosition(oriCenter);
        fixtureDef.friction = 0;
        fixtureDef.filter.categoryBits = categoryBits;
        fixtureDef.filter.maskBits = maskBits;

        fixtureDef.shape = circleShape;
        body.createFixture(fixtureDef).setUserData(this);
        PolygonShape groundShape = new PolygonShape();
        // The head sensor is a thin box centred at (0, 1 × 2.1) = (0, 2.1), with half width radius
        // × 0.6 = 0.3 for the 0.5 radius used here.
        Vector2 centerP = new Vector2(0, 1);
        centerP.scl(2.1f);
        groundShape.setAsBox(radius * 0.6f, 0.01f, centerP, 0);
        // The head sensor is category 128 and uses the same mask as the main circle.
        fixtureDef.filter.categoryBits = 128;
        fixtureDef.filter.maskBits = maskBits;
        fixtureDef.isSensor = true;
        fixtureDef.shape = groundShape;
        headFix = body.createFixture(fixtureDef);
        headFix.setUserData(this);
        body.setActive(true);
        // The left and right balancer sensors are 0.2 × 0.2 boxes at x = ∓0.25, y = −0.15,
        // category 32, and they collide only with categories 1 and 4; centerWorld is reused to
        // hold each box's offset.
        groundShape.setAsBox(0.1f, 0.1f, centerWorld.set(-0.25f, -0.15f), 0);

        fixtureDef.shape = groundShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.filter.maskBits = (short) (1 | 4);
        balancerLFix = body.createFixture(fixtureDef);
        groundShape.setAsBox(0.1f, 0.1f, centerWorld.set(0.25f, -0.15f), 0);
        fixtureDef.shape = groundShape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.filter.maskBits = (short) (1 | 4);
        balancerRFix = body.createFixture(fixtureDef);
        if (withFeet) {
            createFeet(bodyDef, fixtureDef, maskBits);
        }
        // Both shapes are disposed only after every fixture that uses them has been created.
        groundShape.dispose();
        circleShape.dispose();
    }

    /**
     * The feet are a solid box of category 32 whose bottom edge sits at the circle's base: with
     * center (0, 0.5) and halfHeight 0.5 it is centred at (0, 0), half width clamp(0.5 × 0.8, 0.3,
     * 0.8) = 0.4 and half height 0.3.
     */
    protected void createFeet(BodyDef bodyDef, FixtureDef fixtureDef, short maskBits) {
        PolygonShape verFeetShape;
        verFeetShape = new PolygonShape();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        Vector2 standCenter = center.cpy();
        standCenter.y -= halfHeight;
        verFeetShape.setAsBox(MathUtils.clamp(radius * 0.8f, 0.3f, 0.8f), 0.3f, standCenter, 0);
        fixtureDef.filter.categoryBits = 32;
        fixtureDef.filter.maskBits = maskBits;
        fixtureDef.isSensor = false;
        fixtureDef.shape = verFeetShape;
        // feetFix is stored on the pet, and the setFilterData loop in destroyJoint leaves its
        // category-32 mask alone.
        feetFix = body.createFixture(fixtureDef);
        feetFix.setUserData(this);
        verFeetShape.dispose();
    }

    /**
     * Stops riding: idle animation, state FINISH, zero velocity and no pending actions, so onPet's
     * delayed unlock is dropped too.
     */
    public void destroyJoint() {
        changeAnimation("idle",true);
        setPetState(PetState.FINISH);
        setLinearVel(0, 0);
        clearActions();
        // The mask change runs on the next frame; every fixture that is not category 32 then
        // collides only with 1 | 4 = 5.
        Gdx.app.postRunnable(() -> {
            // every fixture except those of category 32 only collides with categories 1 and 4
            Iterator iterator = body.getFixtureList().iterator();
            while (iterator.hasNext()) {
                Fixture curFix = (Fixture) iterator.next();
                Filter filter = curFix.getFilterData();
                if (filter.categoryBits != 32)
                    filter.maskBits = 5;
                curFix.setFilterData(filter);
            }
        });
    }

    /**
     * Stops movement and pending actions before removing the pet from the game.
     */
    public void destroyPet() {
        setLinearVel(0, 0);
        clearActions();
        removeGameObject();
    }


    @Override
    public void OnBeginContact(final BaseMapObject gameObjectB, Fixture thisFixture, Contact contact, Fixture gbFixture) {
        // Until the pet is mounted, only a touch by the player has any effect.
        if (petState == PetState.NONE) {
            if (gameObjectB instanceof Player) {
                if(isFree){
                    onPet();
                } else if (!showBtn && adsReady) {
                    showBtn =true;
                    getParent().addActor(button);
                    button.toFront();
                    button.setVisible(true);
                    // Placed in pixel space: centred on the pet's x and 40 pixels above it.
                    button.setPosition(getX() * PhysicsConfig.PPM - button.getWidth() / 2, getY() * PhysicsConfig.PPM + 40);
                    ((PlayScreen) GameContext.getScreen()).controller.getTouchUseActor().setVisible(true);
                    ((PlayScreen) GameContext.getScreen()).controller.getTouchUseActor().setSize(150,50);
                    ((PlayScreen) GameContext.getScreen()).controller.getTouchUseActor().clearListeners();
                    ((PlayScreen) GameContext.getScreen()).controller.getTouchUseActor().addListener(new ClickListener() {
                        private void onVideoAdResult(boolean isSuccess) {
                            // On success the pet is mounted and the button is removed for good,
                            // because adsReady and showBtn are cleared together.
                            if (isSuccess) {//reward
                                ((PlayScreen) GameContext.getScreen()).controller.getTouchUseActor().setVisible(false);
                                onPet();
                                adsReady = false;
                                showBtn = false;
                                button.remove();

                                ObjectMap<String, Object> params = new ObjectMap<>();
                                params.put("type", "ads_pet");
                                params.put("map_id", LevelManager.levelNumber);
                                params.put("map_name", LevelManager.levelNumber + "");
                                GameContext.platform().logEvent("videoads", params);
                            } else {
                                LevelManager.getPlayer().setLock(false);
                            }
                        }

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            // When no video is ready a localized toast is shown and the player
                            // stays unlocked.
                            if (!GameContext.platform().isVideoReady()) {
                                RewardOverlay.showToast(GameContext.getAssets().getBundle(GameContext.data().setting.getI18nKey()).get( "video_not_ready"));
                                return;
                            }
                            // The player is locked while the video plays.
                            LevelManager.getPlayer().setLock(true);
                            GameContext.showRewardedVideo(e -> onVideoAdResult(e));
                        }
                    });

                }
            }
        } else if (petState != PetState.FINISH) {
            Player player = LevelManager.getPlayer();
            // The categories of both fixtures are OR-ed: balancer or feet (32) with 1 gives 33,
            // with 4 gives 36, and with 16 gives 48.
            int bitsFilter = gbFixture.getFilterData().categoryBits | thisFixture.getFilterData().categoryBits;
            if (bitsFilter == 33 || bitsFilter == 36) {
                // Hiding bricks and magnets never count as ground, and a falling stone counts only
                // when checkOnGroundLeft or checkOnGroundRight is at or below zero.
                if(!(gameObjectB instanceof BrickItem && ((BrickItem) gameObjectB).isHiding())) {
                    if (gameObjectB instanceof FallingStone && player.checkOnGroundLeft() > 0 && player.checkOnGroundRight() > 0) {
                        if (gbFixture == balancerLFix) skippedStoneL.add(thisFixture);
                        if (gbFixture == balancerRFix) skippedStoneR.add(thisFixture);
                    } else if(!(gameObjectB instanceof Magnet))
                        {
                    // The matching side flag is set only when its own fixture is one of this
                    // pet's balancers.
                    if (gbFixture == balancerLFix) player.onGroundLeft(true);
                    if (gbFixture == balancerRFix) player.onGroundRight(true);}
                }
            } else if (bitsFilter == 48) {
                player.isFeetHit = false;
                // The other object is cast to Creature, so every category-16 object reaching this
                // point must be one.
                if (!player.isDead() && !player.isInvincible() && !(gameObjectB instanceof Cactus)
                        && !((Creature) gameObjectB).isHarmless()) {
                    if (((Creature) gameObjectB).isEnemyRed()) {
                        contact.setEnabled(false);
                    } else if (gameObjectB instanceof Enemy) {
                        // A harmless player stomps only while the pet is falling (vertical
                        // velocity below zero); otherwise the contact is ignored.
                        if (player.isHarmless()) {
                            if (this.getBody().getLinearVelocity().y < 0) {
                                player.hitOnHeadEnemy((Enemy) gameObjectB);
                                player.isFeetHit = true;
                                body.setAwake(true);
                            } else {
                                contact.setEnabled(false);
                            }
                        } else {
                            player.hitOnHeadEnemy((Enemy) gameObjectB);
                            player.isFeetHit = true;
                            body.setAwake(true);
                        }
                    }
                }
            }

            // A trap GroundDead counts as ground on its own, whatever the category pair.
            if (gameObjectB instanceof GroundDead) {
                if (((GroundDead) gameObjectB).isTrap()) {
                    if (gbFixture == balancerLFix) player.onGroundLeft(true);
                    if (gbFixture == balancerRFix) player.onGroundRight(true);
                }
            }
            super.OnBeginContact(gameObjectB, thisFixture, contact, gbFixture);
        }
    }

    @Override
    public void OnEndContact(final BaseMapObject gameObjectB, Fixture thisFixture, Contact contact, Fixture gbFixture) {
        // An unmounted or finished pet hides both buttons when the player leaves and never
        // resolves the contact.
        if (petState == PetState.NONE|| petState == PetState.FINISH) {
            if (gameObjectB instanceof Player) {
                button.setVisible(false);
                ((PlayScreen) GameContext.getScreen()).controller.getTouchUseActor().setVisible(false);
            }
            contact.setEnabled(false);
            return;
        } else {
            Player player = LevelManager.getPlayer();
            // Re-enables a contact that OnPreSolve may have disabled, so it starts enabled in the
            // next step.
            contact.setEnabled(true);
            int bitsFilter = gbFixture.getFilterData().categoryBits | thisFixture.getFilterData().categoryBits;
            if (bitsFilter == 33 || bitsFilter == 36) {
                if(!(gameObjectB instanceof BrickItem && ((BrickItem) gameObjectB).isHiding()))
                    if(!(gameObjectB instanceof Magnet))
                {
                    // A falling stone whose begin was skipped takes nothing off either.
                    if (gbFixture == balancerLFix && !skippedStoneL.removeValue(thisFixture, true)) player.onGroundLeft(false);
                    if (gbFixture == balancerRFix && !skippedStoneR.removeValue(thisFixture, true)) player.onGroundRight(false);}
            }
            if (gameObjectB instanceof GroundDead) {
                if (((GroundDead) gameObjectB).isTrap()) {
                    if (gbFixture == balancerLFix) player.onGroundLeft(false);
                    if (gbFixture == balancerRFix) player.onGroundRight(false);
                }
            }
        }
        super.OnEndContact(gameObjectB, thisFixture, contact, gbFixture);
    }

    @Override
    public void OnPreSolve(final BaseMapObject gameObjectA, Fixture thisFixture, Contact contact, Fixture gbFixture) {
        // While the player overlaps an unmounted pet, the buttons stay visible and the contact is
        // disabled, so the player passes through.
        if (petState == PetState.NONE) {
            if (gameObjectA instanceof Player) {
                button.setVisible(true);
                ((PlayScreen) GameContext.getScreen()).controller.getTouchUseActor().setVisible(true);
            }
            contact.setEnabled(false);
            return;
        } else {
            Player player = LevelManager.getPlayer();
            // 18 is the main circle (2) against a category-16 fixture, and that object is cast to
            // Enemy.
            int bitsFilter = gbFixture.getFilterData().categoryBits | thisFixture.getFilterData().categoryBits;
            switch (bitsFilter) {
                case 18:
                    final Enemy enemy = (Enemy) gameObjectA;
                    if (enemy.isDead()) break;
                    // An invincible player destroys the enemy outright and plays its death sound.
                    if (player.isInvincible()) {
                        contact.setEnabled(false);
                        enemy.destroy();
                        SoundPlayer.playSoundOnce("sf_enemy_die.mp3");
                        break;
                    }
                    if (gameObjectA instanceof Boss && ((Creature) gameObjectA).isImmortal()) {
                        contact.setEnabled(false);
                        break;
                    }
                    // A red boss always hurts the player and records the cause of death.
                    if (gameObjectA instanceof Boss && ((Creature) gameObjectA).isEnemyRed()) {
                        GameContext.data().playData.setReasonDead(gameObjectA.getIdEnemy(), gameObjectA.getName());
                        player.hurt(1);
                        break;
                    }
                    if (((Creature) gameObjectA).isHarmless() || player.isHarmless()) {
                        contact.setEnabled(false);
                        break;
                    }
                    if (gameObjectA instanceof MosquitoHerd){
                        if(((MosquitoHerd) gameObjectA).contactPlayer(player)) {
                            contact.setEnabled(false);
                            break;
                        }
                    }
                    // isFeetHit was set in OnBeginContact when the feet stomped this step; without
                    // it, touching a standing shell kicks it and touching a moving one hurts.
                    boolean hitOnHead = player.isFeetHit;
                    if (!hitOnHead && (gameObjectA) instanceof EnemyShell && ((EnemyShell) gameObjectA).currentState == EnemyShell.ShellState.STANDING_SHELL) {
                        player.hitOnHeadEnemy(((Enemy) gameObjectA));
                        contact.setRestitution(2);
                        break;
                    } else if (hitOnHead && (gameObjectA) instanceof EnemyShell && ((EnemyShell) gameObjectA).currentState == EnemyShell.ShellState.MOVING_SHELL) {
                        player.hitOnHeadEnemy(((Enemy) gameObjectA));
                        contact.setRestitution(2);
                        break;
                    } else if (!hitOnHead) {
                        // the player gets hurt outside the physics step
                        Gdx.app.postRunnable(() -> {
                            boolean hitOnHead2 = player.isFeetHit;
                            if (!hitOnHead2 && (gameObjectA) instanceof EnemyShell && ((EnemyShell) gameObjectA).currentState == EnemyShell.ShellState.STANDING_SHELL) {
                                player.hitOnHeadEnemy(((Enemy) gameObjectA));
                                contact.setRestitution(2);
                            } else if (hitOnHead2 && (gameObjectA) instanceof EnemyShell && ((EnemyShell) gameObjectA).currentState == EnemyShell.ShellState.MOVING_SHELL) {
                                player.hitOnHeadEnemy(((Enemy) gameObjectA));
                                contact.setRestitution(2);
                            } else if (!hitOnHead2) {
                                if (((Creature) gameObjectA).isHarmless()) return;
                                if (enemy.isDead()) return;
                                if(gameObjectA instanceof Support) return;
                                GameContext.data().playData.setReasonDead(gameObjectA.getIdEnemy(), gameObjectA.getName());
                                player.hurt(1);
                                enemy.reverseVelocity(true, false);
                                if (gameObjectA instanceof BobbitWorm)
                                    ((BobbitWorm) gameObjectA).attackAction();
                            }
                        });
                        break;
                    }
                    break;
            }
            // Category-32 fixtures touching category 1 or 4 are always disabled here, so those
            // touches only drive the ground flags and never push; OnEndContact re-enables them.
            switch (bitsFilter) {
                case 33:
                case 36:
                    contact.setEnabled(false);
                    break;
            }


        }

        super.OnPreSolve(gameObjectA, thisFixture, contact, gbFixture);
    }

    @Override
    public void setMoving() {
        // The run animation restarts only when the pet is not already moving, airborne or in a
        // moving attack, so repeated calls don't reset it.
        if(petState != PetState.MOVING && petState != PetState.FALLING && petState != PetState.JUMPING && petState != PetState.RUN_ATK && petState != PetState.JUMP_ATK) {
            changeAnimation("run"+(isAtk()?"_atk":""), true);
            setPetState(PetState.MOVING);
        }
    }
    /**
     * Mounts like onPet but without stopping or locking the player.
     */
    public void growUp() {
        setPetState(PetState.IDLE);
        Player player = LevelManager.getPlayer();
        player.onPet(this);
        // The body type is changed on the next frame, since Box2D does not allow it while the
        // world is stepping.
        Gdx.app.postRunnable(() -> body.setType(BodyDef.BodyType.DynamicBody));
    }
    public void animIdle() {
        changeAnimation("idle",true);
    }
    public void onPet() {
        Player player = LevelManager.getPlayer();
        player.moveStop();
        // The player is locked briefly and released by the action 0.03 s later, so the mount is
        // not interrupted by input in the same moment.
        player.setCurState(State.PET);
        player.setLock(true);
        setPetState(PetState.IDLE);
        player.onPet(this);
        Gdx.app.postRunnable(() -> body.setType(BodyDef.BodyType.DynamicBody));
        addAction(Actions.sequence(Actions.delay(0.03f, Actions.run(() -> {
            player.setLock(false);
        }))));
    }
    @Override
    public void hurt(int dame) {
        // Damage to the pet goes to the player instead.
        LevelManager.getPlayer().hurt(dame,false);
    }

    @Override
    public void moveStop() {
        changeAnimation("idle"+(isAtk()?"_atk":""), true);
        setPetState(PetState.IDLE);
    }

    @Override
    public void setLock(boolean lock) {
        // Does nothing when there is no player.
        if(LevelManager.getPlayer() != null)
        LevelManager.getPlayer().setLock(lock);
    }

    public void moveLeft(Vector2 velocity) {
        setMoving();
        // Doubles x in place, so the caller's vector changes too (3 becomes 6); the current
        // vertical velocity is kept.
        velocity.scl(2, 1);
        setLinearVel(velocity.x, body.getLinearVelocity().y);
    }

    public void moveRight(Vector2 velocity) {
        setMoving();
        velocity.scl(2, 1);
        setLinearVel(velocity.x, body.getLinearVelocity().y);
    }

    public PetState getPetState() {
        return petState;
    }

    /**
     * While attacking, the requested state becomes its attack variant: IDLE gives IDLE_ATK, MOVING
     * gives RUN_ATK, and JUMPING or FALLING give JUMP_ATK; NONE and FINISH pass through unchanged.
     */
    public void setPetState(PetState petStateO) {
        if(isAtk()) petStateO = stateAtkAnimation(petStateO);
        this.petState = petStateO;
    }

    public enum PetState {
        NONE, IDLE, MOVING, JUMPING, FALLING,IDLE_ATK,JUMP_ATK,RUN_ATK,FINISH
    }

    public boolean isAtk(){
        return petState == PetState.RUN_ATK || petState == PetState.JUMP_ATK|| petState == PetState.IDLE_ATK;
    }

    public PetState stateAtkAnimation(PetState stateO){
        if(stateO == PetState.IDLE)
            return PetState.IDLE_ATK;
        if(stateO == PetState.JUMP_ATK || stateO == PetState.JUMPING || stateO == PetState.FALLING)
            return PetState.JUMP_ATK;
        if(stateO == PetState.MOVING)
            return PetState.RUN_ATK;
        return stateO;
    }
    /**
     * Switches to the non-attack animation and returns the matching state without storing it; the
     * caller assigns it.
     */
    public PetState stateAnimation(){
        PetState state = this.petState;
        if(state == PetState.RUN_ATK){
            changeAnimation("run",true);
            state = PetState.MOVING;
        }
        else if(state == PetState.JUMP_ATK){
            changeAnimation("jump",true);
            state = PetState.JUMPING;
        }
        else if(state == PetState.IDLE_ATK){
            changeAnimation("idle",true);
            state = PetState.IDLE;
        }
        return state;
    }
/**
 * Name of the game object type that useSkill spawns; if no type has this name, useSkill does
 * nothing.
 */
String skill = "PoisonSmoke";
    public void useSkill() {
        // No new skill while cooling down or while the previous skill still has a body.
        if(coolDownSkill>0||(petSkill!=null && petSkill.getBody()!=null)) return;
        Baby3GameObjectType type = Baby3GameObjectType.getByName(skill);
        if(type == null) return;
        petSkill = (PetSkill) createGameObject(type);
        // The cooldown is read from the new skill's delayAtk.
        coolDownSkill = petSkill.delayAtk;
        // facing direction from the sign of the horizontal scale
        int direct = (int) (this.getScaleX() / Math.abs(this.getScaleX()));
        // Spawned 0.5 units ahead in the facing direction and 0.5 units up.
        petSkill.init(world,direct,this.getX()+direct*0.5f,this.getY()+0.5f);
       // Added at index 0 of the player's group, so it is drawn behind the other actors there.
       GameLayer.player.getGroup().addActorAt(0,petSkill);
       petSkill.showSpine();
       setLock(false);
       // Enters the attack variant of the current state, for example MOVING becomes RUN_ATK.
       setPetState(stateAtkAnimation(petState));
       // run_atk is the default, so any state other than JUMP_ATK or IDLE_ATK plays it.
       String skel = "run_atk";
        if(petState == PetState.JUMP_ATK){
            skel = "jump_atk";
        }else if(petState == PetState.IDLE_ATK){
           skel = "idle_atk";
        }
        changeAnimation(skel,true);
    }
}
