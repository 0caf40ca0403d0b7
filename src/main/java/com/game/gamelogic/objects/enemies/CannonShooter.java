/*
 * Stationary cannon that doubles as a platform. A thin box 2 m above its origin keeps contacts
 * only with creatures landing on top, and for players and pets only through their feet fixture.
 * Every 4 s while its body is active, it turns to face the camera target and plays the firing
 * animation. That animation's "atk" event calls fire, which spawns a CannonBullet on a later
 * frame. init(World) builds the body and registers the listener; position is set afterwards
 * through setPhysicsPosition.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;
import com.game.gamelogic.objects.weapons.CannonBullet;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;

import app.game2.LevelManager;

import app.types.PlatformType;

public class CannonShooter extends AnimatedObject {
    String animIdle = "idle";
    String animFire = "atkL";
    /**
     * Seconds accumulated by act since the last shot.
     */
    float delayFire;
    int direction;

    private void fire() {
        Gdx.app.postRunnable(() -> {
            // The (int) cast truncates toward zero, so a target 0.7 m to the right counts as -1
            // here. The bullet starts 0.4 m toward that side and 1.4 m up and receives -direction.
            // It is inserted at index 0 of the parent, so it draws behind the other actors.
            direction = (int) (LevelManager.getPlayer().getX() - getX()) > 0 ? 1 : -1;
            CannonBullet bullet = (CannonBullet) BaseMapObject.createGameObject(Baby3GameObjectType.CANNON_BULLET);
            bullet.init(world, -direction, getX() + direction * 0.4f, getY() + 1.4f);
            getParent().addActorAt(0, bullet);
        });
    }

    @Override
    public void OnEndContact(BaseMapObject obj, Fixture myFix, Contact contact, Fixture otherFix) {
        super.OnEndContact(obj, myFix, contact, otherFix);
        // Re-enables a contact that OnPreSolve may have disabled, then detaches the creature from
        // this platform.
        contact.setEnabled(true);
        if (obj instanceof Creature) ((Creature) obj).setOnMovePlatform(false, getBody());
        if (obj instanceof Player || obj instanceof Pet) {
            // Resets the camera target's platform type, not that of obj.
            LevelManager.getPlayer().setPlatformType(PlatformType.GROUND);
        }
    }

    @Override
    public void OnPreSolve(BaseMapObject obj, Fixture myFix, Contact contact, Fixture otherFix) {
        // Sensor fixtures are left as they are and never disabled.
        if (myFix.isSensor()) return;

        Vector2[] worldManifoldPoints = contact.getWorldManifold().getPoints();
        int quantityWorldManifoldPoints = contact.getWorldManifold().getNumberOfContactPoints();
        if (myFix.getUserData() != null) {
            Body collider = myFix.getBody();

            boolean playerContact = false;
            if (obj instanceof Player || obj instanceof Pet) {
                playerContact = true;
                // A player or pet touching with anything other than its feet passes through.
                if (!isContactWithFixture(((Creature) obj).getFeetFix())) {
                    contact.setEnabled(false);
                    return;
                }
            }

            boolean onGroundCollision = false;
            // Velocities come from the other object's body at each contact point and are rounded to
            // one decimal (0.349 becomes 0.3) before Side.Top tests them. The first match
            // makes the creature stand on the platform and keeps the contact.
            for (int i = 0; i < quantityWorldManifoldPoints; i++) {
                Vector2 velAtPoint = collider.getLinearVelocityFromWorldPoint(worldManifoldPoints[i]);

                velAtPoint.x = Math.round(velAtPoint.x * 10) / 10f;
                velAtPoint.y = Math.round(velAtPoint.y * 10) / 10f;

                if (Side.Top.contains(velAtPoint)) {
                    standOnPlatform(obj);
                    if (playerContact) LevelManager.getPlayer().setPlatformType(PlatformType.GROUND);
                    onGroundCollision = true;
                    break;
                }
            }

            if (onGroundCollision) return;
        }
        // Reached when the fixture has no user data or no point matched. The contact is disabled,
        // so the object passes through.
        contact.setEnabled(false);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The timer runs only while the body exists and is active, so an inactive cannon never
        // fires.
        if (body != null && body.isActive()) {
            delayFire += delta;
            if (delayFire > 4) {
                BaseMapObject player = LevelManager.getPlayer();
                float disX = player.getX() - getX();
                // The sign here is the reverse of fire's, so the skeleton is mirrored when the
                // target is to the right.
                direction = (int) (disX) > 0 ? -1 : 1;
                setScaleX(direction);
                delayFire = 0;
                changeAnimation(animFire, animIdle, false);
            }
        }
    }

    public void init(World world) {
        init("cannon");
        // There is no map object, so placement is left to setPhysicsPosition.
        setWorld(world, null);
        initPhysics(world);
        changeAnimation(animIdle, true);
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry trackEntry, Event e) {
                super.event(trackEntry, e);
                if ("atk".equals(e.getData().getName())) {
                    fire();
                }
            }
        });
    }

    @Override
    public void initPhysics(World world) {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(def);
        body.setSleepingAllowed(false);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        float widthRec = 0.9f;
        float height = 0.1f;
        // A 1.8 by 0.2 m solid box centred 2 m up is the body's only fixture. Its friction is 0.
        polygonShape.setAsBox(widthRec, height, centerWorld.set(0, 2), 0);
        fixtureDef.friction = 0;
        fixtureDef.shape = polygonShape;
        body.createFixture(fixtureDef).setUserData(this);
        polygonShape.dispose();
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // Lowers every placement by 0.05 m.
        super.setPhysicsPosition(x, y - 0.05f);
    }

    protected void standOnPlatform(BaseMapObject obj) {
        // Links the creature to this body as the platform it moves with.
        if (obj instanceof Creature) ((Creature) obj).setOnMovePlatform(true, getBody());
    }

    protected void standOnPlatform(BaseMapObject obj, Body body) {
        if (obj instanceof Creature) ((Creature) obj).setOnMovePlatform(true, body);
    }
}
