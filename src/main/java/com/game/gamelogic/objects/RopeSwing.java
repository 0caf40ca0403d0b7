/*
 * Builds a hanging vine in Box2D from a map rectangle: a kinematic anchor box with a chain of
 * small dynamic segments below it. Each segment is hinged to its neighbour by a revolute joint and
 * held to the anchor by a rope joint that caps its distance. The segment count comes from the
 * map's Node property, four per unit. A player touching any part grabs the vine after a short
 * cooldown and can then push the last segment sideways. Draw places one texture per segment at its
 * body position and angle, then the anchor texture on top.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.core.object.BaseMapObject;

import app.game.GameContext;

import app.game2.PhysicsConfig;

public class RopeSwing extends BaseMapObject {
    /**
     * Direction value that isTopRope compares against.
     */
    public static int ROPE_TOP = 2;
    /**
     * One dynamic body per segment, top first; init sizes it as Node times four, so getLastRope
     * and draw need at least one entry.
     */
    public Body[] bodyRopes;
    private Rectangle bounds;
    private int direction;
    /**
     * Segment count: the map's Node value times four.
     */
    private int node;
    Fixture lastRope;

    TextureRegion region_base;
    TextureRegion region_rope;
    TextureRegion region_rope_end;
    int pendRegIndex;
    float dir = 1;
    float spdVel = 6f;
    float delayMove = 0;
    /**
     * Seconds since the vine was last grabbed or released; it grows in act and is reset by
     * destroyJoint and by a grab.
     */
    float delayJoint = 0;
    float jumpDelta = 0;
    boolean isMovingAuto;


    double angle;
    float angleAcceleration;
    float angleVelocity;

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        // Feeds the 0.2 s grab cooldown in OnBeginContact.
        delayJoint += deltaTime;
        if (isMovingAuto) {
            // Gentle vertical bobbing of the whole actor
            jumpDelta += 0.05F;
            // The phase grows by 0.05 per frame, so the actor drifts by at most 0.01 units per
            // frame and a full sine cycle takes about 126 frames.
            moveBy(0, (float) (Math.sin(jumpDelta) * 0.01f));
        }
    }

    public Body getFirstRope() {
        return body;
    }

    public Body getLastRope() {
        // The bottom segment; throws if Node was 0 and the array is empty.
        return bodyRopes[node - 1];
    }


    private void buildRopeJoints() {
        //The top rope is connected directly to the ceiling
        float halfWidth = 0.15f * PhysicsConfig.PPM;
        float halfHeight = (PhysicsConfig.PPM / 4); //25% of a block, so 4 segments to a block
        // The anchor is a kinematic box two units wide and one tall at the map rectangle's corner,
        // with rotation locked; the segments dangle from it.
        body = createBox(world, bounds.getX(), bounds.getY(), PhysicsConfig.PPM * 2, PhysicsConfig.PPM, true, true);
        for (int i = 0; i < bodyRopes.length; i++) {
            // Segment i starts halfHeight*i pixels below the anchor, so each segment is 0.25 m
            // tall and the chain spans Node blocks; halfWidth and halfHeight are passed as full
            // sizes and halved again in createBox.
            bodyRopes[i] = createBox(world, bounds.getX(), bounds.getY() - halfHeight * i, halfWidth, halfHeight, false, false);
            RopeJointDef jointDef = new RopeJointDef();
            jointDef.bodyA = body;
            jointDef.bodyB = bodyRopes[i];
            jointDef.collideConnected = true;
            // Caps each segment's distance from the anchor at i quarter-metres, e.g. segment 3 may
            // sit at most 0.75 m from the anchor point, so the chain can go slack but not stretch;
            // segment 0 gets zero length.
            jointDef.maxLength = i * (halfHeight / PhysicsConfig.PPM);
            jointDef.localAnchorA.set(0, -.12f);
            jointDef.localAnchorB.set(0, .12f);
            world.createJoint(jointDef);
            RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
            // The first segment hinges on the anchor and each later one on the segment above it;
            // the anchors at ±0.115 m sit just inside the 0.125 m half-height, so neighbours
            // overlap slightly.
            revoluteJointDef.bodyA = i == 0 ? body : bodyRopes[i - 1];
            revoluteJointDef.bodyB = bodyRopes[i];
            revoluteJointDef.localAnchorA.set(0, -.115f);
            revoluteJointDef.localAnchorB.set(0, .115f);
            world.createJoint(revoluteJointDef);
        }
    }

    /**
     * Converts a pixel position and full pixel size to metres for a box body; fixed picks
     * kinematic over dynamic, and round locks rotation.
     */
    private Body createBox(World world, float x, float y, float width, float height, boolean fixed, boolean round) {
        BodyDef def = new BodyDef();
        if (fixed) {
            def.type = BodyDef.BodyType.KinematicBody;
        } else {
            def.type = BodyDef.BodyType.DynamicBody;
        }
        def.position.set(x / PhysicsConfig.PPM, y / PhysicsConfig.PPM);
        def.fixedRotation = round;
        Body newBody = world.createBody(def);
        PolygonShape poly = new PolygonShape();
        poly.setAsBox(width / 2f / PhysicsConfig.PPM, height / 2f / PhysicsConfig.PPM);
        FixtureDef fixDef = new FixtureDef();
        fixDef.shape = poly;

        fixDef.density = 100;
        fixDef.filter.maskBits = 2;
        newBody.createFixture(fixDef);
        // User data points back at this vine, so contact callbacks on any segment reach
        // OnBeginContact.
        newBody.setUserData(this);
        // The shape can be disposed here because the fixture keeps its own copy.
        poly.dispose();
        return newBody;
    }

    public void destroyJoint() {
        // Restarting the timer blocks re-grabbing for 0.2 s after a release.
        delayJoint = 0;
    }

    public void moveLeft() {
        // Pushes the bottom segment left at 1 m/s; its own vertical speed is kept.
        getLastRope().setLinearVelocity(-1, getLastRope().getLinearVelocity().y);
    }

    public void moveRight() {
        getLastRope().setLinearVelocity(1, getLastRope().getLinearVelocity().y);
    }

    public void moving() {
    }

    public void moveStop() {
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        direction = mapObject.getProperties().get("Direction", 0, Integer.class);
        // Four segments per unit of Node, e.g. Node 3 gives 12 segments.
        node = (mapObject.getProperties().get("Node", 0, Integer.class)) * 4;
        // The array must exist before initPhysics fills it.
        bodyRopes = new Body[node];
        initPhysics(world);

        region_base = GameContext.getAssets().findRegionInAtlas("object", "swingvine_base");
        region_rope = GameContext.getAssets().findRegionInAtlas("object", "swingvine");
        region_rope_end = GameContext.getAssets().findRegionInAtlas("object", "swingvine_end");

        allowActive = false;
        jumpDelta = 0;
        isMovingAuto = true;
    }

    public int getNode() {
        return node;
    }

    public boolean isTopRope() {
        return direction == ROPE_TOP;
    }


    @Override
    public void initPhysics(World world) {
        buildRopeJoints();

    }

    @Override
    public void OnBeginContact(BaseMapObject mapObject, Fixture mFixture, Contact contact, Fixture fixture) {
        // Grabs only when at least 0.2 s have passed since the last grab or release, and only for
        // a Player not already on a swing.
        if (mapObject != null && (delayJoint > 0.2f)) {
            if (mapObject instanceof Player) {
                Player pl = (Player) mapObject;
                if (!pl.jointRopeSwing) {
                    // The timer is reset before the player is handed the vine, so contacts from
                    // other segments in the same step cannot grab again.
                    delayJoint = 0f;
                    pl.onRopeSwing(this);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        for (Body bodyRope : bodyRopes) {
            // The end texture is drawn at the plain rope texture's size.
            float w = region_rope.getRegionWidth();
            float h = region_rope.getRegionHeight();
            // Compares by reference to find the bottom segment.
            if (bodyRope == bodyRopes[node - 1])
                batch.draw(region_rope_end,
                        bodyRope.getPosition().x * PhysicsConfig.PPM - w / 2, bodyRope.getPosition().y * PhysicsConfig.PPM - h / 2,
                        w / 2, h / 2, w, h, 1, 1, bodyRope.getAngle() * MathUtils.radDeg);
            else
                batch.draw(region_rope,
                        bodyRope.getPosition().x * PhysicsConfig.PPM - w / 2, bodyRope.getPosition().y * PhysicsConfig.PPM - h / 2,
                        w / 2, h / 2, w, h, 1, 1, bodyRope.getAngle() * MathUtils.radDeg);
        }

        float w = region_base.getRegionWidth();
        float h = region_base.getRegionHeight();
        // The anchor texture is centred on the anchor body with a one-pixel shift to the right,
        // and is drawn after the segments so it covers their top.
        batch.draw(region_base, body.getPosition().x * PhysicsConfig.PPM - w / 2 + 1, body.getPosition().y * PhysicsConfig.PPM - h / 2,
                w / 2, h / 2, w, h, 1, 1, body.getAngle() * MathUtils.radDeg);
    }
}
