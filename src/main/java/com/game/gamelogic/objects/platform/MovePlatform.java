/*
 * Kinematic platform driven by velocity, in one of two modes. When CircleRadius is non-zero, act
 * steers the body toward a point on a circle around the source position while the angle grows each
 * frame. Otherwise it follows a PointPath given through setPath, which must be set before the
 * first act in that mode. With the Pin property, setPosPin works out a rope between the path's
 * current and next points, and draw renders it with a pin at each end beneath the platform sprite.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import app.game2.PhysicsConfig;

import java.util.ArrayList;

import app.engine.PointPath;

public class MovePlatform extends Platform {

    /**
     * Static scratch vector shared by all instances; it only holds the circle target for the
     * length of one act call.
     */
    static Vector2 posCircle = new Vector2();
    PointPath path;

    /**
     * Integer points collected through addPoint.
     */
    ArrayList<Vector2> points = new ArrayList<Vector2>();
    float startAngle;
    float circleRadius;
    int direction;

    boolean moveCircle;
    float rot, size;
    float x1, x2, y1, y2;
    float dx, dy;
    float duration;

    @Override
    public void init(World world, MapObject mapObject) {
        super.init(world, mapObject);
        controlVelocityX = false;
        controlVelocityY = false;
        allowActive = false;

        circleRadius = mapObject.getProperties().get("CircleRadius",
                0f, Float.class);
        duration = mapObject.getProperties().get("Duration",
                0f, Float.class);
        startAngle = mapObject.getProperties().get("StartAngle",
                0f, Float.class);
        // The radius sign picks the direction: positive raises startAngle each frame and negative
        // lowers it.
        direction = circleRadius > 0 ? 1 : -1;
        moveCircle = circleRadius != 0;
        isPlatform = true;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef defaultFix = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();

        float width = bounds.getWidth() / 2 / PhysicsConfig.PPM;
        // Half-height is capped at 0.5, so the solid box is at most 1 unit thick however tall the
        // map rectangle is.
        float height = Math.min(bounds.getHeight() / 2 / PhysicsConfig.PPM, 0.5f);
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);

        // The offset is the rectangle's half-height minus the box's half-height, which lines up
        // the box's top edge with the top of the rectangle.
        polygonShape.setAsBox(width, height, centerWorld.set(0, bounds.getHeight() / 2 / PhysicsConfig.PPM - height), 0);
        defaultFix.shape = polygonShape;
        defaultFix.friction = 1;
        body.createFixture(defaultFix).setUserData(this);
        polygonShape.dispose();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // circle move pattern
        if (moveCircle) {
            // Target = source position + (0, r) rotated by startAngle: r = 2 at 90° gives an
            // offset of (-2, 0).
            posCircle.set(0, circleRadius).rotateDeg(startAngle).add(getSrcPos());
            // The rate is duration·60 degrees per second: duration 1 gives 60°/s, a full turn in 6
            // s.
            startAngle += duration * direction * 60 * delta;
            // Going past ±360 resets the angle to 0, dropping the small overshoot.
            if (startAngle > 360 || startAngle < -360) startAngle = 0;
            Vector2 pos = getBody().getPosition();
            float dx = posCircle.x - pos.x;
            float dy = posCircle.y - pos.y;
            // Velocity equals the gap to the target, so the body closes the offset in about one
            // second and trails a moving target instead of snapping to it.
            body.setLinearVelocity(dx, dy);
        }
        // linear move pattern
        else {
            // The velocity is only updated when follow returns true; otherwise the last one stays
            // on the body.
            if (path.follow(getPosition())) {
                body.setLinearVelocity(path.getVelocity());
            }
        }
    }

    public void addPoint(int x, int y) {
        points.add(new Vector2(x, y));
    }

    public void draw(Batch batch, float parentAlpha) {
        if (isPin) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // Half widths centre the pin and rope sprites on the endpoints.
            float temp = regionPin.getRegionWidth() / 2f;
            float temp2 = pinRope.getRegionWidth() / 2f;
            // The rope is centred on the segment midpoint, length size, pivoting on its own centre
            // by rot.
            batch.draw(pinRope, x1 + (x2 - x1) / 2 - temp2, y1 + (y2 - y1) / 2 - size / 2,
                    pinRope.getRegionWidth() / 2f, size / 2, pinRope.getRegionWidth(), size, 1, 1, rot);

            batch.draw(regionPin, x1 - temp, y1 - temp);
            batch.draw(regionPin, x2 - temp, y2 - temp);
        }
        super.draw(batch, parentAlpha);
    }

    public void setPath(PointPath path) {
        this.path = path;
        // reset is called before getVelocity, so the body's first velocity is read after the
        // reset.
        path.reset();
        body.setLinearVelocity(this.path.getVelocity());
    }

    public void setPosPin() {
        if (!isPin) return;
        // Path points are multiplied by PPM to get the pixel coordinates draw uses.
        x1 = path.getCurrentPoint().x * PhysicsConfig.PPM;
        y1 = path.getCurrentPoint().y * PhysicsConfig.PPM;
        x2 = path.getNextPoint().x * PhysicsConfig.PPM;
        y2 = path.getNextPoint().y * PhysicsConfig.PPM;
        dx = Math.abs(x1 - x2);
        dy = Math.abs(y1 - y2);
        size = (float) Math.sqrt(dx * dx + dy * dy);
        // atan2 gives radians, which are turned into degrees; the rope is drawn upright (height =
        // size), so 90 is subtracted: a path heading right (angle 0) gives rot = -90.
        rot = (float) (MathUtils.atan2(y2 - y1, x2 - x1) * 180 / Math.PI) - 90;
    }
}
