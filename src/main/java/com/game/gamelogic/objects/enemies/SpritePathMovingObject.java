/*
 * A sprite-drawn trap that travels between the Positions of its map object: with a PointPath at
 * steady speed (setPath), or with a TimedPointPath leg by leg, each leg easing out (setPathAction).
 * Its sprite is the "object" atlas region named after its class in lower case, drawn centred on
 * its place and turned with its body; its sensor matches the sprite.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import app.engine.TimedPointPath;
import app.game.GameContext;
import app.game2.PhysicsConfig;

public abstract class SpritePathMovingObject extends Hazard {
    TextureRegion region;
    TimedPointPath pathAction;
    /**
     * The path's points in whole tiles, as the map gives them.
     */
    Array<Vector2> points = new Array<>();

    public void init(World world, MapObject mapObject, float delay) {
        init(world, mapObject);
        pathAction = null;
        setDelay(delay);
    }

    @Override
    void show() {
        region = GameContext.getAssets().findRegionInAtlas("object", getClass().getSimpleName().toLowerCase());
    }

    @Override
    public void initPhysics(World world) {
        createSensor(BodyDef.BodyType.KinematicBody, region.getRegionWidth() / 2f / PhysicsConfig.PPM,
                region.getRegionHeight() / 2f / PhysicsConfig.PPM, 0, false);
    }

    public void addPoint(int x, int y) {
        points.add(new Vector2(x, y));
    }

    public void clearPoint() {
        points.clear();
    }

    public void setPathAction(TimedPointPath pathAction) {
        this.pathAction = pathAction;
        pathAction.reset();
    }

    /**
     * Each finished leg leaves the next one in the TimedPointPath, which is then started.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (pathAction != null && !hasActions() && delay < 0)
            addAction(pathAction.getAction());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        float w = region.getRegionWidth(), h = region.getRegionHeight();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.draw(region, getX() * PhysicsConfig.PPM - w / 2, getY() * PhysicsConfig.PPM - h / 2, w / 2, h / 2, w, h,
                getScaleX(), getScaleY(), getRotation());
    }
}
