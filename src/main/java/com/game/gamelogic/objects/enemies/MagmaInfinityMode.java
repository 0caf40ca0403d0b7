/*
 * Drives a magma strip that skips Magma's camera-following and instead rises under the player at a
 * pace set by how far above it the player is. It draws a six-frame animated surface over a
 * stretched body texture. initPhysics loads every texture and sprite size that draw uses, and the
 * rise starts only after Magma's countdown has set moving.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

public class MagmaInfinityMode extends Magma {


    /**
     * Uses actSuper, so followActor is never attached and the camera is not retargeted by this
     * class.
     */
    @Override
    public void act(float delta) {
        if (LevelManager.isPaused()) return;
        super.actSuper(delta);
        if (!LevelManager.getPlayer().isDead()) {
            if (isMoving()) {
                // Example: player 10.5 above the magma gives (4) * .02 = .08 per 1/60 s, about 4.8
                // per second. At 6.5 or less the rate is clamped to .01.
                pos.set(getX(), getY());
                distance.set(LevelManager.getPlayer().getX(), LevelManager.getPlayer().getY());
                distance.sub(pos);
                // rise faster the further the player is above the magma
                moveBy(0, Math.max((distance.y - 6.5f) * .02f, .01f) * delta * 60);
            }
        }
    }

    /**
     * Each tile draws the current animation frame 1.5 above the centre line, then the magma body 3
     * below it and 2.5 taller.
     */
    @Override
    public void draw(Batch batch, float alpha) {
        // Drawn in world units on the stage, which draws in pixels.
        Matrix4 pixels = batch.getTransformMatrix().cpy();
        batch.setTransformMatrix(pixels.cpy().scale(PhysicsConfig.PPM, PhysicsConfig.PPM, 1));
        float width = magna.getRegionWidth() / PhysicsConfig.PPM;
        float height = magna.getRegionHeight() / PhysicsConfig.PPM;
        int lps = (int) (spriteW / width) + 1;

        for (int i = 0; i < lps; i++) {
            TextureRegion spikeTR = magmaTR[index];
            float endHeight = height / 2f;
            batch.draw(spikeTR
                , getX() - spriteW / 2f + width * i
                , getY() - endHeight + 1.5f, width, height);

            batch.draw(magna, getX() - spriteW / 2f + width * i, getY() - endHeight - 3f, width, height + 2.5f);
        }
        batch.setTransformMatrix(pixels);

        // A frame advances once more than .1 s has accumulated, so about ten per second, and wraps
        // from 5 back to 0.
        if (timeScale > .1f) {
            timeScale = 0;
            index++;
        }
        if (index > 5) index = 0;
    }

    /**
     * Static scratch vectors, shared by all instances.
     */
    static Vector2 pos = new Vector2();
    static Vector2 distance = new Vector2();

    @Override
    public void initPhysics(World world) {
        // The strip is twice the viewport width. body is a box of half-width equal to one viewport
        // width and half-height 2, and bounding is a flat line of the same width.
        float sw = LevelManager.getGameMap().getCamera().viewportWidth;
        sw *= 2;
        float sh = 2;
        float halfSW = sw / 2f;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        bounding = world.createBody(bodyDef);

        FixtureDef boxFixtureDef = new FixtureDef();
        PolygonShape boxShape = new PolygonShape();
        boxFixtureDef.filter.maskBits = 2;
        boxShape.setAsBox(halfSW, sh);
        boxFixtureDef.shape = boxShape;
        Fixture fixture = body.createFixture(boxFixtureDef);
        fixture.setUserData(this);

        boxFixtureDef.isSensor = false;
        boxShape.setAsBox(halfSW, 0);
        boxFixtureDef.shape = boxShape;
        fixture = bounding.createFixture(boxFixtureDef);
        fixture.setUserData(this);
        boxShape.dispose();


        Texture magmaT = GameContext.getAssets().getTexture("magma/magma.png");
        // The body region is twice the texture's height tall.
        magna = new TextureRegion(magmaT, 0, 0, magmaT.getWidth(), 2 * magmaT.getHeight());


        magmaTR = new TextureRegion[6];
        for (int i = 0; i < magmaTR.length; i++) {
            Texture t = GameContext.getAssets().getTexture("magma/magma" + (i + 1) + ".png");
            // Frames are square regions whose side is the texture's height.
            magmaTR[i] = new TextureRegion(t, 0, 0, t.getHeight(), t.getHeight());
        }

        spriteW = sw;
        spriteH = magmaTR[0].getTexture().getHeight() / PhysicsConfig.PPM;
    }

    TextureRegion[] magmaTR;
    TextureRegion magna;
    int index = 0;
}
