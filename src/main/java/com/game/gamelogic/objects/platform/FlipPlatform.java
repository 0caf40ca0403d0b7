/*
 * Periodically flipping platform made of two stacked half-height boxes on one body: a ground
 * fixture and a spike fixture that hurts the Player. act adds up frame time and calls flip every
 * delayFlip seconds. flip toggles directFlip, destroys both fixtures and rebuilds them with their
 * vertical offsets swapped, then starts a 0.3 s action that drives scaleRegion so draw mirrors the
 * three-piece texture in step with the swap. init must set bounds before initPhysics, because both
 * fixture sizes come from it.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;

import app.game.GameContext;

import app.game2.PhysicsConfig;

import app.types.EffectType;

public class FlipPlatform extends BaseMapObject {

    /**
     * Sign of the layout: +1 puts groundFix at +0.25 and spikeFix at -0.25 on the body's y axis,
     * and -1 swaps them.
     */
    int directFlip = 1;
    /**
     * Vertical scale used by draw; the flip action moves it between 1 and -1, and a negative value
     * mirrors the sprites.
     */
    float scaleRegion = 1;
    Rectangle bounds;
    /**
     * Seconds between flips, read from the map property "Delay" with a default of 4.
     */
    float delayFlip;
    float delayDelta = 0;
    Fixture groundFix;
    Fixture spikeFix;

    Texture regionLeft, regionRight, regionMid;
    float drawingWidth, drawingHeight;

    @Override
    public void OnPreSolve(BaseMapObject o, Fixture myFix, Contact contact, Fixture oFix) {
        super.OnPreSolve(o, myFix, contact, oFix);
        // Damage needs oFix to be this platform's spike fixture and the other object to be the
        // Player; pets and other creatures are never hurt here.
        if (oFix == spikeFix && o instanceof Player){
            Player player = (Player) o;
            if (player.getEffectType() == EffectType.NONE &&
                    !player.isInvincible()) {
                // The death reason is stored before hurt is called, so it is already set when the
                // hit is applied.
                GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
                player.hurt(1);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delayDelta += delta;
        // With delayFlip 4 and frames of about 0.016 s, a flip happens roughly every 250 frames;
        // resetting to 0 drops any time past the threshold instead of carrying it over.
        if (delayDelta >= delayFlip){
            flip();
            delayDelta = 0;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // 96 is two 48-px end caps, so the middle strip fills the rest: a 240-px platform gets a
        // 144-px middle drawn at x+48 and the right cap at x+192.
        float regionMidWidth = getWidth() - 96;
        float regionMidHeight = regionMid.getHeight();
        // getX() is scaled by PPM into pixels, and half the width is subtracted so the body centre
        // maps to the left edge of the sprite.
        float x = getX() * PhysicsConfig.PPM - getWidth() / 2;
        float y = getY() * PhysicsConfig.PPM - 24;
        // The origin sits at half the region height, so scaleRegion mirrors each piece around its
        // own horizontal middle line rather than its bottom edge.
        batch.draw(regionLeft, x, y,
                0, regionMidHeight / 2, regionLeft.getWidth(), regionMidHeight,
                1, scaleRegion, 0, 0, 0, regionLeft.getWidth(), regionMid.getHeight(), false, false);
        batch.draw(regionRight, x + getWidth() - 48, y,
                0, regionMidHeight / 2, regionRight.getWidth(), regionMidHeight,
                1, scaleRegion, 0, 0, 0, regionRight.getWidth(), regionMid.getHeight(), false, false);
        batch.draw(regionMid, x + 48, y,
                0, regionMidHeight / 2, regionMidWidth, regionMidHeight,
                1, scaleRegion, 0, 0, 0, (int) regionMidWidth, regionMid.getHeight(), false, false);
    }

    public void flip() {
        directFlip *= -1;
        // Both old fixtures are removed before new ones are made, so the body never holds more
        // than one ground and one spike fixture.
        body.destroyFixture(groundFix);
        body.destroyFixture(spikeFix);

        float width = bounds.getWidth() / PhysicsConfig.PPM;
        // Each box is half the bounds height, and setAsBox takes half extents: a 64-px-tall
        // platform gets two 32-px boxes.
        float height = bounds.getHeight() / PhysicsConfig.PPM / 2;
        FixtureDef defaultFix = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();
        // The offset follows directFlip, so after a flip to -1 the ground box sits at -0.25 and
        // the spike box at +0.25.
        polygonShape.setAsBox(width / 2, height / 2, centerWorld.set(0, 0.25f * directFlip), 0);
        defaultFix.shape = polygonShape;
        groundFix = body.createFixture(defaultFix);

        polygonShape.setAsBox(width / 2, height / 2, centerWorld.set(0, -0.25f * directFlip), 0);
        defaultFix.shape = polygonShape;
        spikeFix = body.createFixture(defaultFix);
        // Box2D copies the shape into the fixture, so the one PolygonShape can be reused for both
        // fixtures and then disposed.
        polygonShape.dispose();

        // percent runs from 0 to 1 over 0.3 s: with directFlip -1 the scale goes 1 to -1,
        // otherwise -1 to 1.
        addAction(new TemporalAction(0.3f) {
            @Override
            protected void update(float percent) {
                if (directFlip < 0){
                    scaleRegion = 1 - percent * 2;
                }
                else {
                    scaleRegion = -1 + percent * 2;
                }
            }
        });
    }

    @Override
    public void init(World world, MapObject mapObject) {
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        setWorld(world, mapObject);
        initPhysics(world);

        drawingWidth = bounds.getWidth();
        drawingHeight = bounds.getHeight();
        setSize(drawingWidth, drawingHeight);

        regionLeft = GameContext.getAssets().getTexture("platform/flip_left.png");
        regionRight = GameContext.getAssets().getTexture("platform/flip_right.png");
        regionMid = GameContext.getAssets().getTexture("platform/flip_mid.png");
        // Horizontal Repeat lets draw ask for a source width wider than the texture, so the middle
        // tiles instead of stretching.
        regionMid.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);

        delayFlip = mapObject.getProperties().get("Delay", 4.0f, Float.class);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef defaultFix = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();

        float width = bounds.getWidth() / PhysicsConfig.PPM;
        float height = bounds.getHeight() / PhysicsConfig.PPM / 2;
        body = world.createBody(bodyDef);

        // The starting fixture layout matches directFlip = 1.
        polygonShape.setAsBox(width / 2, height / 2, centerWorld.set(0, 0.25f), 0);
        defaultFix.shape = polygonShape;
        groundFix = body.createFixture(defaultFix);

        polygonShape.setAsBox(width / 2, height / 2, centerWorld.set(0, -0.25f), 0);
        defaultFix.shape = polygonShape;
        spikeFix = body.createFixture(defaultFix);
        polygonShape.dispose();
    }
}
