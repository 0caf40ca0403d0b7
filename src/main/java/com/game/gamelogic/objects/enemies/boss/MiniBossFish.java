/*
 * MiniBossFish is a gravity-free kinematic enemy that swims sideways at a constant speed and bobs
 * up and down, turning around only when it has drifted more than a third of the screen width from
 * the player. When it touches a player or pet with no effect and no invincibility, it hurts them
 * for 1 and removes itself. Otherwise the contact is disabled so it passes through. destroy()
 * switches it into a death fall: gravity on, a knock-away impulse, spinning, and 2 to 4 bouncing
 * coins, until it drops below the camera. init must run before act, because it creates the body
 * and sets the fields that act reads.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.action.exAction.GSimpleAction;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;
import com.game.gamelogic.model.Level;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.mapobject.SpawnItem;
import com.game.gamelogic.objects.pet.Pet;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.EffectType;
import app.types.GameLayer;

public class MiniBossFish extends AnimatedObject {

    /**
     * Facing sign, ±1. It is used directly as scaleX, and its negation multiplies the horizontal
     * speed.
     */
    float direct;
    float dirY;
    /**
     * Time left in the current vertical leg, which is also used as the vertical speed. The fish
     * therefore slows linearly: from 2 it moves at speed 2, easing to 0 over 2 seconds before dirY
     * flips.
     */
    float distY;
    int dropItemAmount;
    boolean isDead;

    /**
     * Screen width in physics units (pixels divided by PPM); a third of it on either side of the
     * player is the turn-around limit.
     */
    float widthCam;
    /**
     * Seconds accumulated since the last turn. It is reset only when a turn actually happens.
     */
    float delayScale ;

    /**
     * Schedules one delayed action per coin, 0.1 s apart; with dropItemAmount = 3 the coins appear
     * at 0, 0.1 and 0.2 s.
     */
    private void spawnCoin() {
        for (int i = 0; i < dropItemAmount; i++) {
            addAction(Actions.delay(i * 0.1f, Actions.run(() -> {
                SpawnItem spawnItem = (SpawnItem) BaseMapObject.createGameObject(Baby3GameObjectType.SPAWNITEM);
                spawnItem.init(world, new RectangleMapObject(), 0);
                // The position is read when each delayed action runs, so later coins appear where
                // the falling fish is by then, 0.5 units above it.
                Vector2 pos = getPosition();
                spawnItem.setPhysicsPosition(pos.x, pos.y + 0.5f);

                spawnItem.getBody().setType(BodyDef.BodyType.DynamicBody);
                for (Fixture fixture : spawnItem.getBody().getFixtureList()) {
                    Filter filter = fixture.getFilterData();
                    fixture.setRestitution(0.5f);
                    fixture.setFilterData(filter);
                }
                // Each coin is thrown upward with an impulse of 18, plus a random sideways
                // component in [-3, 3], so the coins scatter.
                spawnItem.getBody().applyLinearImpulse(impulseTmp.set(MathUtils.random(-3f, 3f), 18), spawnItem.getBody().getWorldCenter(), true);
                LevelManager.getGameMap().addObject(GameLayer.spawn, spawnItem);

            })));
        }

    }

    @Override
    public void OnEndContact(BaseMapObject other, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        super.OnEndContact(other, thisFixture, contact, otherFixture);
        // Sets the contact's enabled flag back on after OnPreSolve may have switched it off for a
        // protected player.
        contact.setEnabled(true);
    }

    @Override
    public void OnPreSolve(BaseMapObject other, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        super.OnPreSolve(other, thisFixture, contact, otherFixture);
        // A dead fish ignores every contact, so a falling corpse can neither hurt nor be
        // re-killed.
        if (isDead)
            return;
        if (thisFixture.getFilterData().categoryBits == 1 << 6) {
            destroy();
        }
        if (other instanceof Player || other instanceof Pet) {
            if (thisFixture.getFilterData().maskBits != 1 << 5) {
                Creature player = (Creature) other;
                // Only an unprotected target is hurt. The fish is removed and the death reason
                // recorded before hurt(1) is applied.
                if (player.getEffectType() == EffectType.NONE && !player.isInvincible()) {
                    removeGameObject();
                    GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
                    ((Creature) other).hurt(1);
                } else {
                    // A shielded or invincible player or pet has this contact disabled, so the
                    // fish passes through without pushing them.
                    contact.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body != null) {
            if (!isDead) {
                // After 2 s the turn check runs every frame until the fish is outside the band.
                // With widthCam = 12, it turns when more than 4 units away from the player
                // horizontally.
                if ((delayScale += delta) > 2) {
                    if (getX() > LevelManager.getPlayer().getX() + widthCam / 3 || getX() < LevelManager.getPlayer().getX() - widthCam / 3) {
                        delayScale = 0;
                        direct = -direct;
                        setScaleX(direct);
                    }

                }

                // Horizontal speed is the velocity set in init times -direct; with direct = 1 and
                // speed 3 the fish moves at -3, leftward.
                setLinearVel(getVelocity().x * -direct, distY * dirY);
                distY -= delta;
                if (distY <= 0) {
                    dirY = -dirY;
                    // MathUtils.random with int bounds is inclusive, so each new vertical leg
                    // lasts 1 or 2 seconds.
                    distY = MathUtils.random(1, 2);
                }
            }
        }
    }

    public void destroy() {
        // The isDead guard makes destroy run once; repeated calls do nothing.
        if (isDead)
            return;
        isDead = true;
        setLock(true);

        // k pushes the fish away from the player: a player to its right gives -1, a leftward
        // knock.
        int k = LevelManager.getPlayer().getX() > getX() ? -1 : 1;

        setLoop(false);
        // Gravity is turned on (it was 0 in initPhysics). The body is given a downward speed of 8,
        // then an impulse of (8k, 8). destroy runs in contact callbacks, where the world refuses a
        // type change, so the body turns dynamic after the step; as a sensor it falls through
        // ground and player, as the kinematic body did.
        Gdx.app.postRunnable(() -> {
            if (body == null) return;
            body.setType(BodyDef.BodyType.DynamicBody);
            body.getFixtureList().first().setSensor(true);
            body.setGravityScale(1f);
            body.setLinearVelocity(0, -8);
            body.applyLinearImpulse(impulseTmp.set(k * 8, 8), body.getWorldCenter(), true);
        });
        // Runs every frame, spinning the fish in direction k. It returns true only after removing
        // the fish, once the fish is below cam.y - 0.7 * viewportHeight; with a height of 10 that
        // is 2 units under the bottom edge.
        addAction(GSimpleAction.simpleAction((delta, arg) -> {
            body.setAngularVelocity(delta * 360 * 1.3f * k);
            Vector3 cam = LevelManager.getGameMap().getCamera().position;
            float camH = LevelManager.getGameMap().getCamera().viewportHeight;
            if (getY() < cam.y - camH * 0.7f) {
                removeGameObject();
                return true;
            }
            return false;
        }));
        spawnCoin();
    }


    /**
     * The body must exist before setPhysicsPosition, so initPhysics comes first. direction sets
     * both the initial facing and the sign of the movement.
     */
    public  void init(World world,float direction, float x,float y){
        init("E12");
        changeAnimation("move", true);
        setSkin("1");
        setWorld(world, null);
        direct = direction;
        initPhysics(world);
        setPhysicsPosition(x,y);
        setScale(direct, 1);
        setVelocityX(3);

        dirY = MathUtils.randomBoolean() ? 1 : -1;
        distY = MathUtils.random(1, 2);
        widthCam = Level.getMap().getViewport().getScreenWidth() / PhysicsConfig.PPM;
        // Inclusive int range, so 2, 3 or 4 coins drop on death.
        dropItemAmount = MathUtils.random(2, 4);
        isDead = false;
        }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        // The kinematic body with gravity scale 0 keeps the swim path fully controlled by
        // setLinearVel until destroy enables gravity.
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.bullet = true;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // Collision circle of radius 0.45, raised 0.3 above the body origin.
        shape.setRadius(0.45f);
        shape.setPosition(new Vector2(0, 0.3f));

        // Category bit 4, colliding only with bits 0, 1 and 6.
        fixtureDef.filter.categoryBits = 1 << 4;
        fixtureDef.filter.maskBits = 1 << 0 | 1 << 1 | 1 << 6;
        fixtureDef.shape = shape;
        fixtureDef.restitution = 1f;

        body.setBullet(true);
        body.setGravityScale(0);

        body.createFixture(fixtureDef).setUserData(this);

        // Box2D copies the shape into the fixture, so the shape can be disposed once the fixture
        // exists.
        shape.dispose();
    }

}
