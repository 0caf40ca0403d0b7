/*
 * Builds Magma's bodies from the viewport size and draws the hazard as a column of rotated spike
 * tiles that spans the viewport height. initPhysics runs from Magma.init after direction is read,
 * and it also loads the texture and the sprite sizes that draw depends on.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

public class MagmaHorizontal extends Magma {
    TextureRegion spikeTR;

    @Override
    public void draw(Batch batch, float alpha) {
        // Drawn in world units on the stage, which draws in pixels.
        Matrix4 pixels = batch.getTransformMatrix().cpy();
        batch.setTransformMatrix(pixels.cpy().scale(PhysicsConfig.PPM, PhysicsConfig.PPM, 1));
        // Tiles are turned -90 degrees for DIRECTION_LEFT and 90 for every other direction.
        float angle = direction == DIRECTION_LEFT ? -90f : 90f;
        float width = spikeTR.getRegionWidth() / PhysicsConfig.PPM;
        float height = spikeTR.getRegionHeight() / PhysicsConfig.PPM;
        // One extra tile covers the remainder: spriteW 6 with tile width 0.8 gives (int) 7.5 + 1 =
        // 8 tiles.
        int lps = (int) (spriteW / width) + 1;

        for (int i = 0; i < lps; i++) {
            // Each tile is centred on getX shifted by .5, and tiles stack upward from spriteW / 2
            // below getY. The rotation origin is the tile centre.
            batch.draw(spikeTR
                , getX() - width / 2f + .5f
                , getY() - spriteW / 2f + i * width , width / 2f, height / 2f
                , width
                , height, 1f, 1f
                , angle);
        }
        batch.setTransformMatrix(pixels);
    }

    @Override
    public void initPhysics(World world) {

        // For DIRECTION_LEFT or DIRECTION_RIGHT, body is 2 wide and 2 * sh tall, and bounding has
        // zero width. For DIRECTION_TOP or DIRECTION_BOTTOM, body spans the viewport width and is
        // 4 tall, and bounding is a zero-height line of that width.
        float sw = LevelManager.getGameMap().getCamera().viewportWidth;
        float sh = LevelManager.getGameMap().getCamera().viewportHeight;
        float bodyHW = 1f;
        float bodyHH = 1f;

        float bodyWHW = 0f;
        float bodyWHH = 0f;

        switch (direction) {
            case DIRECTION_LEFT:
            case DIRECTION_RIGHT: {
                bodyHH = sh;
                bodyWHH = sh;
                break;
            }
            case DIRECTION_BOTTOM:
            case DIRECTION_TOP: {
                bodyHW = sw / 2f;
                bodyWHW = sw / 2f;
                bodyHH = 2f;
                bodyWHH = 0;
                break;
            }
        }

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        bounding = world.createBody(bodyDef);

        FixtureDef boxFixtureDef = new FixtureDef();
        PolygonShape boxShape = new PolygonShape();
        // maskBits 2 restricts contacts to fixtures whose category has bit 2 set; the bounding
        // fixture uses the same filter.
        boxFixtureDef.filter.maskBits = 2;
        boxShape.setAsBox(bodyHW, bodyHH);
        boxFixtureDef.shape = boxShape;
        Fixture fixture = body.createFixture(boxFixtureDef);
        // userData links the fixture back to this object for contact callbacks.
        fixture.setUserData(this);

        boxFixtureDef.isSensor = false;
        // Box2D copies the shape into each fixture, so one PolygonShape serves both fixtures and
        // can be disposed afterwards.
        boxShape.setAsBox(bodyWHW, bodyWHH);
        boxFixtureDef.shape = boxShape;
        fixture = bounding.createFixture(boxFixtureDef);
        fixture.setUserData(this);
        boxShape.dispose();


        Texture spikeT = GameContext.getAssets().getTexture("gr_spike.png");
        spikeTR = new TextureRegion(spikeT, 0, 0, spikeT.getWidth(), spikeT.getHeight());
        // spriteW is the viewport height, so draw's tile column covers the screen top to bottom.
        spriteW = sh;
        spriteH = spikeT.getHeight() / PhysicsConfig.PPM;
    }
}
