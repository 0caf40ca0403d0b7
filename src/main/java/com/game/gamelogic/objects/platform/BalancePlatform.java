/*
 * Builds a balance scale: two dynamic boxes hang from fixed pins at the left and right edges of
 * the map bounds and are linked by a Box2D pulley joint, so pushing one down lifts the other. A
 * zero-size static sensor body owns the object, while the two boxes carry the collision that
 * OnPreSolve turns into one-way, land-on-top platforms for creatures. Each frame act checks how
 * close either box has risen to the pin line. Once one gets within 15 pixels, the joint and the
 * sensor body are destroyed, isFall is set and both boxes drop freely. draw reads the same box
 * positions to render the ropes, pins and planks, and resetBalance rebuilds the rig from the
 * stored bounds.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.game2.LevelManager;
import app.game2.PhysicsConfig;

import java.util.Iterator;

public class BalancePlatform extends Platform {
    /**
     * Left box, hanging under the pin at bounds.x; platformR hangs at bounds.x + width.
     */
    Body platformL;
    Body platformR;
    /**
     * Half the bounds height in metres, set in init; initPhysics and resetBalance use a local of
     * the same name holding the full height instead.
     */
    float distance;
    /**
     * True once the rope is cut, and stays true until resetBalance; it stops the cut from running
     * twice and hides the vertical ropes in draw.
     */
    boolean isFall = false;

    /**
     * Returns a fixed-rotation box of 96 by 24 pixels (half-extents 48 and 12) centred at the
     * given pixel position, converted to metres by PPM.
     */
    private Body createBox(World world, float x, float y, boolean isStatic) {
        BodyDef bodyDef = new BodyDef();
        if (isStatic) {
            bodyDef.type = BodyDef.BodyType.StaticBody;
        } else {
            bodyDef.type = BodyDef.BodyType.DynamicBody;
        }
        bodyDef.position.set(x / PhysicsConfig.PPM, y / PhysicsConfig.PPM);
        bodyDef.fixedRotation = true;
        Body body = world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(48f / PhysicsConfig.PPM, 12f / PhysicsConfig.PPM);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;

        fixtureDef.density = 1f;

        fixtureDef.filter.groupIndex = 0;
        fixtureDef.filter.maskBits = 34;
        body.createFixture(fixtureDef);
        // The body, not the fixture, carries the back-reference to this platform.
        body.setUserData(this);

        // Freed after createFixture because the fixture holds its own copy of the shape.
        polygonShape.dispose();
        return body;
    }

    @Override
    public void OnPreSolve(BaseMapObject otherObject, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        // Sensor contacts and creatures already standing on some platform return here with the
        // contact left enabled, so they keep colliding normally.
        if((thisFixture.isSensor())||((otherObject instanceof Creature)&&((Creature) otherObject).isOnPlatform())) return;

        Vector2 points[] = contact.getWorldManifold().getPoints();
        int numberOfContactPoints = contact.getWorldManifold().getNumberOfContactPoints();

        // Only fixtures carrying user data are tested for landing; all others reach the disable at
        // the end and are passed through.
        if (thisFixture.getUserData() != null) {
            Body otherBody = thisFixture.getBody();
            if (otherObject instanceof Player || otherObject instanceof Pet) {
                Creature creature = (Creature) otherObject;
                boolean isCollFixturePlatformL = isContactWithFixture(creature.getFeetFix(), platformL);
                boolean isCollFixturePlatformR = isContactWithFixture(creature.getFeetFix(), platformR);
                // A player or pet whose feet touch both boxes at once is let through, so it cannot
                // stand bridging the two sides.
                if(isCollFixturePlatformL && isCollFixturePlatformR) {
                    contact.setEnabled(false);
                    return;
                }
            }
            for (int i = 0; i < numberOfContactPoints; i++) {
                // The other body's velocity at the contact point decides whether the creature is on
                // top of it.
                Vector2 relativePt = otherBody.getLinearVelocityFromWorldPoint(points[i]);
                // Rounding to one decimal strips jitter; for example 0.04 becomes round(0.4)/10 =
                // 0.0, so a nearly still box still counts as still.
                relativePt.x = (Math.round(relativePt.x * 10) / 10f);
                relativePt.y = (Math.round(relativePt.y * 10) / 10f);

                if (BaseMapObject.Side.Top.contains(relativePt)) {
                    standOnPlatform(otherObject);
                    if (otherObject instanceof Player || otherObject instanceof Pet) {
                        LevelManager.getPlayer().setPlatformType(platformType);
                    }
                    // One matching point is enough. If no point matches, the loop ends and the
                    // contact is disabled, which makes the planks solid only from above.
                    return;
                }
            }
        }
        contact.setEnabled(false);
    }

    /**
     * Picks a box by the creature's x alone: within 5 pixels either side of the left pin uses
     * platformL, and the same band around the right pin uses platformR. For example, with getX()
     * 100 and width 200, x in [95,105) picks left, x in [295,305) picks right, and any other x
     * calls nothing.
     */
    @Override
    protected void standOnPlatform(BaseMapObject otherObject) {
        if (otherObject instanceof Player) {
            Player player = (Player) otherObject;
            if (player.getX() >= getX() - 5 && player.getX() < getX() + 5) {
                super.standOnPlatform(otherObject, platformL);
            } else if (player.getX() >= getX() + getWidth() - 5 && player.getX() < getX() + getWidth() + 5) {
                super.standOnPlatform(otherObject, platformR);
            }
        } else if (otherObject instanceof Pet) {
            Pet pet = (Pet) otherObject;
            if (pet.getX() >= getX() - 5 && pet.getX() < getX() + 5) {
                super.standOnPlatform(otherObject, platformL);
            } else if (pet.getX() >= getX() + getWidth() - 5 && pet.getX() < getX() + getWidth() + 5) {
                super.standOnPlatform(otherObject, platformR);
            }
        }
    }

    @Override
    public void act(float dt) {
        super.act(dt);
        // Vertical pixel gap between the pin line (bounds centre y) and the top edge of the left
        // plank. The plank top is its body centre minus half the texture height.
        float yL = Math.abs(bounds.getY() + bounds.getHeight() / 2 - (platformL.getPosition().y * PhysicsConfig.PPM - platform.getRegionHeight() / 2f));
        float yR = Math.abs(bounds.getY() + bounds.getHeight() / 2 - (platformR.getPosition().y * PhysicsConfig.PPM - platform.getRegionHeight() / 2f));

        // When either plank has been pulled up to within 15 pixels of its pin, the rig gives way.
        if (yL <= 15 || yR <= 15) {
            if (!isFall) {
                isFall = true;
                // Destroying the joints on platformL is enough, because the one pulley joint
                // connects both boxes.
                Iterator<JointEdge> iterator = platformL.getJointList().iterator();
                while (iterator.hasNext()) {
                    world.destroyJoint(iterator.next().joint);
                }

                // Lowering damping from the 13 set in initPhysics to 1 lets the released boxes
                // fall almost freely.
                platformL.setLinearDamping(1);
                platformR.setLinearDamping(1);

                // The owning sensor body is destroyed and nulled, so code reading body afterwards
                // must handle null.
                world.destroyBody(body);
                body = null;
            }
        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        float sx = 1;
        float sy = 1;
        float ox = platform.getRegionWidth() / 2f;
        float oy = platform.getRegionHeight() / 2f;
        float px = 0;
        float py = 0;
        float radius = regionPin.getRegionWidth() / 2f;
        float radius2 = pinRope.getRegionWidth() / 2f;
        float ww = bounds.getWidth();
        float y2 = bounds.getY() + bounds.getHeight() / 2;
        // The same gaps as in act, recomputed here so the vertical ropes stretch from the pins
        // down to the planks' current height.
        float yL = Math.abs(bounds.getY() + bounds.getHeight() / 2 - (platformL.getPosition().y * PhysicsConfig.PPM - platform.getRegionHeight() / 2f));
        float yR = Math.abs(bounds.getY() + bounds.getHeight() / 2 - (platformR.getPosition().y * PhysicsConfig.PPM - platform.getRegionHeight() / 2f));

        // A horizontal rope spanning the bounds width, drawn as a vertical strip of length ww
        // rotated 90 degrees about its centre at the pin line.
        batch.draw(pinRope, bounds.getX() - radius2 + ww / 2, y2 - ww / 2, pinRope.getRegionWidth() / 2f, ww / 2, pinRope.getRegionWidth(), ww, 1, 1, 90f);
        // The hanging ropes are drawn only while the joint still exists.
        if (!isFall) {
            batch.draw(pinRope, bounds.getX() - radius2, y2 - yL + oy, pinRope.getRegionWidth() / 2f, 0, pinRope.getRegionWidth(), yL, 1, 1, 0);
            batch.draw(pinRope, bounds.getX() + ww - radius2, y2 - yR + oy, pinRope.getRegionWidth() / 2f, 0, pinRope.getRegionWidth(), yR, 1, 1, 0);
        }

        batch.draw(regionPin, bounds.getX() - radius, bounds.getY() + bounds.getHeight() / 2 - radius);
        batch.draw(regionPin, bounds.getX() + getWidth() - radius, bounds.getY() + bounds.getHeight() / 2 - radius);

        // Each plank texture is centred on its box's physics position, converted back to pixels.
        batch.draw(platform, (platformL.getPosition().x * PhysicsConfig.PPM) - ox, (platformL.getPosition().y * PhysicsConfig.PPM) - oy, px + ox, py + oy, platform.getRegionWidth(), platform.getRegionHeight(), sx * getScaleX(), sy * getScaleY(), platformL.getAngle());
        batch.draw(platform, (platformR.getPosition().x * PhysicsConfig.PPM) - ox, (platformR.getPosition().y * PhysicsConfig.PPM) - oy, px + ox, py + oy, platform.getRegionWidth(), platform.getRegionHeight(), sx * getScaleX(), sy * getScaleY(), platformR.getAngle());
    }

    @Override
    public void init(World world, MapObject mapObject) {
        super.init(world, mapObject);
        isFall = false;
        distance = bounds.getHeight() / 2 / PhysicsConfig.PPM;
        // The balance does not act as a plain static platform, so the shared isPlatform flag is
        // cleared.
        isPlatform = false;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();

        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);
        // Here distance is the full bounds height, and it is given to the pulley as both rope
        // lengths.
        float distance = bounds.getHeight() / PhysicsConfig.PPM;
        PolygonShape pShape = new PolygonShape();
        // A zero-size sensor fixture gives the object a body and user data without taking part in
        // collision.
        pShape.setAsBox(0, 0);
        fixtureDef.shape = pShape;
        fixtureDef.friction = 1;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef).setUserData(this);
        pShape.dispose();

        float x = bounds.getX();
        float y = bounds.getY();

        // The boxes start at the bottom edge of the bounds, half the bounds height below the
        // pulley's ground anchors at the vertical centre.
        platformL = createBox(world, x, y, false);
        platformR = createBox(world, bounds.getWidth() + x, y, false);

        // High damping makes the scale tip slowly under weight.
        platformL.setLinearDamping(13);
        platformR.setLinearDamping(13);

        PulleyJointDef pulleyDef = new PulleyJointDef();
        pulleyDef.bodyA = platformL;
        pulleyDef.bodyB = platformR;
        pulleyDef.localAnchorA.set(new Vector2(0, 0));
        pulleyDef.localAnchorB.set(new Vector2(0, 0));
        // A pulley keeps lengthA + lengthB constant at the default ratio of 1, so as one side
        // lengthens the other shortens by the same amount.
        pulleyDef.lengthA = distance;
        pulleyDef.lengthB = distance;
        pulleyDef.groundAnchorA.set(new Vector2(x / PhysicsConfig.PPM, (bounds.getHeight() / 2 + y) / PhysicsConfig.PPM));
        pulleyDef.groundAnchorB.set(new Vector2((x + bounds.getWidth()) / PhysicsConfig.PPM, (y + bounds.getHeight() / 2) / PhysicsConfig.PPM));
        world.createJoint(pulleyDef);
    }

    /**
     * Scans every contact in the world for one that is touching and pairs the given fixture with
     * any fixture of platformBody, in either A/B order. The cost grows with the world's total
     * contact count.
     */
    public boolean isContactWithFixture(Fixture fixture, Body platformBody) {
        Array<Contact> array = platformBody.getWorld().getContactList();

        for (int i = 0; i < array.size; i++) {
            Contact contact = array.get(i);
            if (contact.isTouching()) {
                Fixture coll1 = contact.getFixtureA();
                Fixture coll2 = contact.getFixtureB();

                Body B1 = coll1.getBody();
                Body B2 = coll2.getBody();

                if ((B1 == platformBody && coll2 == fixture) || (B2 == platformBody && coll1 == fixture))
                    return true;
            }
        }
        return false;
    }

    public void resetBalance() {
        // If the rig has not fallen yet, it is torn down the same way as in act before being
        // rebuilt, so only one sensor body and joint exist afterwards.
        if(!isFall) {
            Iterator<JointEdge> iterator = platformL.getJointList().iterator();
            while (iterator.hasNext()) {
                world.destroyJoint(iterator.next().joint);
            }
            platformL.setLinearDamping(1);
            platformR.setLinearDamping(1);
            world.destroyBody(body);
            body = null;
        }
        isFall = false;
        isPlatform = false;
        // The rest rebuilds exactly what initPhysics builds, except that the new boxes get damping
        // 15 instead of 13.
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();

        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);
        float distance = bounds.getHeight() / PhysicsConfig.PPM;
        PolygonShape pShape = new PolygonShape();
        pShape.setAsBox(0, 0);
        fixtureDef.shape = pShape;
        fixtureDef.friction = 1;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef).setUserData(this);
        pShape.dispose();

        float x = bounds.getX();
        float y = bounds.getY();

        // The previous platformL and platformR bodies are destroyed, then new boxes are created
        // and assigned here.
        world.destroyBody(platformL);
        world.destroyBody(platformR);
        platformL = createBox(world, x, y, false);
        platformR = createBox(world, bounds.getWidth() + x, y, false);

        platformL.setLinearDamping(15);
        platformR.setLinearDamping(15);

        PulleyJointDef pulleyDef = new PulleyJointDef();
        pulleyDef.bodyA = platformL;
        pulleyDef.bodyB = platformR;
        pulleyDef.localAnchorA.set(new Vector2(0, 0));
        pulleyDef.localAnchorB.set(new Vector2(0, 0));
        pulleyDef.lengthA = distance;
        pulleyDef.lengthB = distance;
        pulleyDef.groundAnchorA.set(new Vector2(x / PhysicsConfig.PPM, (bounds.getHeight() / 2 + y) / PhysicsConfig.PPM));
        pulleyDef.groundAnchorB.set(new Vector2((x + bounds.getWidth()) / PhysicsConfig.PPM, (y + bounds.getHeight() / 2) / PhysicsConfig.PPM));
        world.createJoint(pulleyDef);
    }
}
