/*
 * Drives a rising magma strip that throws carnivorous fish and hands the camera back once it has
 * risen past the view. act runs the base act, checks that stop condition, spawns a fish batch
 * every 4 s, removes fish that fell below the surface, and raises the strip toward the player.
 * Bodies, textures and frame drawing match MagmaInfinityMode. The fish list is shared with Magma,
 * which clears it on init and in moveBackWhenPlayerDead.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.SpineData;
import app.types.GameLayer;

public class MagmaVertical extends Magma {

    /**
     * Fish per batch, from the "Fishs" map property; 0 disables spawning.
     */
    int countFishEnemy;

    @Override
    public void act(float delta) {
        if (LevelManager.isPaused()) return;
        super.actSuper(delta);
        // magma has risen well above the camera: give the camera back to the player and stop
        if (direction == DIRECTION_BOTTOM && LevelManager.isNoBoss()) {
            Vector3 camPosition = LevelManager.getGameMap().getCamera().position;
            // Example: camera y 10 and magma y 15.5 give dis 5.5, so the camera returns to the
            // player, spawning stops and movement ends.
            float dis = Math.abs(getY() - camPosition.y);
            if (getY() > camPosition.y && dis > 5) {
                LevelManager.setCameraTarget(LevelManager.getPlayer());
                countFishEnemy = 0;
                setMoving(false);
                return;
            }
        }

        // The timer resets after more than 4 s; batch delays are at most 3 s, so each batch has
        // spawned before the next is scheduled.
        if ((timeFishJump += delta) > 4) {
            timeFishJump = 0;
            spawnFishEnemy();
        }

        if (body != null) {
            // A fish more than 0.5 below the magma's y is dropped from the list and removed from
            // the game.
            for (BaseMapObject obj : fishSpawns) {
                if (obj.getBody() != null) {
                    if (obj.getY() < getY() - 0.5f) {
                        fishSpawns.removeValue(obj, true);
                        obj.removeGameObject();
                    }
                }
            }
        }
        if (body != null) {
            for (BaseMapObject obj : fishSpawns) {
                if (obj.getBody() != null) {
                    if (obj.getY() < getY() - 0.5f) {
                        fishSpawns.removeValue(obj, true);
                        obj.removeGameObject();
                    }
                }
            }
        }

        // Rising also requires that LevelManager.isNoBoss holds; the rate is at least .01 per 1/60
        // s.
        if (!LevelManager.getPlayer().isDead() && LevelManager.isNoBoss()) {
            if (isMoving()) {
                pos.set(getX(), getY());
                distance.set(LevelManager.getPlayer().getX(), LevelManager.getPlayer().getY());
                distance.sub(pos);
                moveBy(0, Math.max((distance.y - 6.5f) * .02f, .01f) * delta * 60);
            }
        }
    }

    /**
     * Same tiled, animated drawing as MagmaInfinityMode, driven by timeScale from actSuper.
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

        if (timeScale > .1f) {
            timeScale = 0;
            index++;
        }
        if (index > 5) index = 0;
    }

    static Vector2 pos = new Vector2();
    static Vector2 distance = new Vector2();

    @Override
    public void init(World world, MapObject object) {
        // super.init calls initPhysics and starts the countdown before the fish count is read.
        super.init(world, object);

        countFishEnemy = object.getProperties().get("Fishs", 0 , Integer.class);
    }

    @Override
    public void initPhysics(World world) {
        // The strip is twice the viewport width with a flat bounding line, sized like
        // MagmaInfinityMode.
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
        magna = new TextureRegion(magmaT, 0, 0, magmaT.getWidth(), 2 * magmaT.getHeight());


        magmaTR = new TextureRegion[6];
        for (int i = 0; i < magmaTR.length; i++) {
            Texture t = GameContext.getAssets().getTexture("magma/magma" + (i + 1) + ".png");
            magmaTR[i] = new TextureRegion(t, 0, 0, t.getHeight(), t.getHeight());
        }

        spriteW = sw;
        spriteH = magmaTR[0].getTexture().getHeight() / PhysicsConfig.PPM;
    }


    TextureRegion[] magmaTR;
    TextureRegion magna;
    int index = 0;


    /**
     * Removes all fish and, if the camera offset is non-zero, puts the strip half a viewport below
     * (DIRECTION_BOTTOM) or above (DIRECTION_TOP) offset.y. Example: offset.y 20 and height 12
     * with DIRECTION_BOTTOM give y 14. Other directions keep the current y, and the result is
     * clamped to 0 or above.
     */
    @Override
    public void moveBackWhenPlayerDead() {

        for (BaseMapObject obj : fishSpawns) obj.removeGameObject();
        fishSpawns.clear();
        float sh = LevelManager.getGameMap().getCamera().viewportHeight;
        float y = getY();
        Vector2 offset = LevelManager.getCameraOffset();
        // A zero offset returns after the fish cleanup, leaving the position unchanged.
        if (offset.isZero()) return;


        switch (direction) {
            case DIRECTION_TOP: {
                y = offset.y + sh / 2f;
                break;
            }
            case DIRECTION_BOTTOM: {
                y = offset.y - sh / 2f;
                break;
            }
        }
        setPhysicsPosition(getX(), Math.max(0, y));
    }

    /**
     * Schedules countFishEnemy fish, each after its own random delay of 0 to 3 s.
     */
    private void spawnFishEnemy() {

        SpineData spineData = SpineData.CarnivorousFish;
        for (int i = 0; i < countFishEnemy; i++) {
            addAction(Actions.delay(MathUtils.random(0f, 3f)
                , Actions.run(
                    () -> {
                        // The created object is cast to CarnivorousFish, so
                        // spineData.getObjectType must yield that type.
                        CarnivorousFish fish = (CarnivorousFish) createGameObject(spineData.getObjectType());
                        MapObject object = new RectangleMapObject();
                        object.setName(spineData.getEnemyName());
                        fish.init(spineData, world, object, 2.0f);
                        // Each fish starts at the magma's current position, is tracked in
                        // fishSpawns for removal, joins the enemies layer, then jumps.
                        fish.setPhysicsPosition(getX(), getY());
                        fishSpawns.add(fish);
                        LevelManager.getGameMap().addObject(GameLayer.enemies, fish);
                        fish.jump();
                    })));
        }

    }
}
