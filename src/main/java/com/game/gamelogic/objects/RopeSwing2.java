/*
 * Builds a single-body swing: a static sensor hook with one tall dynamic sensor body hanging from
 * it on a limited, motorised revolute joint plus a short rope joint. Node sets the rope length in
 * metres. moveLeft and moveRight push the rope body sideways once 0.3 s have elapsed. Draw tiles
 * one repeating texture along the rope, rotated about its top by the rope body's angle. Contacts
 * do nothing here.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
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

public class RopeSwing2 extends BaseMapObject {

    //Data from the map
    private Rectangle bounds;
    public static int ROPE_TOP = 2;
    private int direction;
    private int node;

    public int getDirection() {
        return direction;
    }

    public int getNode() {
        return node;
    }

    public Body getRope() {
        return bodyRope;
    }

    Texture region_rope;
    public Body bodyRope;

    /**
     * Only act changes this, by adding frame time, so the move gate in moveLeft and moveRight
     * stays open from 0.3 s after creation onward.
     */
    float delayMove = 0;
    /**
     * Grows in act and is reset by destroyJoint.
     */
    float delayJoint = 0;

    @Override
    public void act(float deltaTime) {
        super.act(deltaTime);
        delayMove += deltaTime;
        delayJoint += deltaTime;
    }

    public void destroyJoint() {
        delayJoint = 0;
    }

    public void moveLeft() {
        if (delayMove > 0.3f) {
            bodyRope.setLinearVelocity(-1, bodyRope.getLinearVelocity().y);
        }
    }

    public void moveRight() {
        if (delayMove > 0.3f) {
            bodyRope.setLinearVelocity(1, bodyRope.getLinearVelocity().y);
        }
    }

    public void moving() {

    }

    public void moveStop() {

    }

    @Override
    public void OnBeginContact(BaseMapObject mapObject, Fixture mFixture, Contact contact, Fixture fixture) {

    }

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        direction = mapObject.getProperties().get("Direction", 0, Integer.class);
        // Node is used as is: one metre of rope per unit.
        node = (mapObject.getProperties().get("Node", 0, Integer.class));

        // Physics needs bounds and node, so these are read first.
        initPhysics(world);

        region_rope = GameContext.getAssets().getTexture("swingvine.png");
        // Repeat wrapping on the vertical axis lets draw ask for a source taller than the image
        // and get it tiled.
        region_rope.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.Repeat);
    }

    public boolean isTopRope() {
        return direction == ROPE_TOP;
    }

    @Override
    public void initPhysics(World world) {

        BodyDef bd = new BodyDef();
        FixtureDef fd = new FixtureDef();


        bd.type = BodyDef.BodyType.StaticBody;
        bd.position.set((bounds.getX() + bounds.getWidth() / 2) / PhysicsConfig.PPM, bounds.getY() / PhysicsConfig.PPM);
        body = world.createBody(bd);

        PolygonShape hookShape = new PolygonShape();
        // The hook sensor is 2 m wide and 1 m tall.
        hookShape.setAsBox(1, 0.5f);

        fd.filter.maskBits = 2;
        fd.shape = hookShape;
        fd.isSensor = true;
        body.createFixture(fd).setUserData(this);

        //-----------------------------------------------------
        bd = new BodyDef();
        bd.type = BodyDef.BodyType.DynamicBody;

        // The rope is node metres tall and 0.4 m wide, hinged node/2 above its centre, at its top
        // edge; e.g. node 4 gives a 4 m rope hinged 2 m up.
        float SWING_HEIGHT = node;
        float SWING_WIDTH = 0.2f;
        float JOINT_OFFSET = node / 2f;

        hookShape.setAsBox(SWING_WIDTH, SWING_HEIGHT / 2f);
        fd = new FixtureDef();
        fd.shape = hookShape;
        fd.density = 9f;
        // As a sensor, the rope reports contacts but pushes nothing.
        fd.isSensor = true;

        // The rope body starts centred horizontally on the map rectangle.
        bd.position.set((bounds.getX() + bounds.getWidth() / 2) / PhysicsConfig.PPM, bounds.getY() / PhysicsConfig.PPM - JOINT_OFFSET);
        bodyRope = world.createBody(bd);
        bodyRope.createFixture(fd);
        // User data is set on the body here, while the hook sets it on its fixture.
        bodyRope.setUserData(this);

        // One shape served both fixtures; it is disposed only after the second fixture is made.
        hookShape.dispose();
        //------------------------------------------------------

        RevoluteJointDef jdef = new RevoluteJointDef();
        jdef.localAnchorA.set(0, 0);
        jdef.localAnchorB.set(0, JOINT_OFFSET);
        jdef.bodyA = body;
        jdef.bodyB = bodyRope;
        // The swing is limited to 90° either side of straight down, and the motor drives toward
        // the positive angle at 2 rad/s with up to 10 N·m, so on its own the rope pushes toward
        // the upper limit.
        jdef.lowerAngle = -MathUtils.PI / 2;
        jdef.upperAngle = MathUtils.PI / 2;
        jdef.enableLimit = true;
        jdef.maxMotorTorque = 10.0f;
        jdef.motorSpeed = 2;
        jdef.enableMotor = true;
        world.createJoint(jdef);


        RopeJointDef ropeJointDef = new RopeJointDef();
        ropeJointDef.localAnchorA.set(0, 0);
        ropeJointDef.localAnchorB.set(0, JOINT_OFFSET);
        // Also keeps the hook and the rope's top within 0.4 m of each other.
        ropeJointDef.maxLength = 0.4f;
        ropeJointDef.collideConnected = true;
        ropeJointDef.bodyA = body;
        ropeJointDef.bodyB = bodyRope;
        world.createJoint(ropeJointDef);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The repeating rope texture hangs below the hook and turns with the rope body
        float w = region_rope.getWidth();
        // 48 pixels of texture per unit of node, e.g. node 3 draws a 144-pixel strip.
        int rh = node * 48;
        // The origin (w/2, rh) is the strip's top centre, so rotation pivots where the rope hangs
        // from the hook; the strip starts rh pixels below the hook body.
        batch.draw(region_rope, body.getPosition().x * PhysicsConfig.PPM - w / 2, body.getPosition().y * PhysicsConfig.PPM - rh,
                w / 2, rh, region_rope.getWidth(), rh, 1, 1, bodyRope.getAngle() * MathUtils.radDeg,
                0, 0, region_rope.getWidth(), rh, false, false);
    }
}
