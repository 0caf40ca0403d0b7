/*
 * Implements a tiled stone platform that crumbles once the player stands on it. The first player
 * landing sets collision and starts setVibrate, which swaps to stoneplatform1 tiles, trickles
 * stone pieces and shakes for DelayFall seconds before calling startFall. With a positive
 * TimeRespawn, startFall bursts the stone, hides the tiles and disables contacts, then regrows the
 * platform in place after the delay. Otherwise the body is destroyed and the object removed.
 * isPlatform and collision are the shared state gating contacts and the one-time trigger, and both
 * are restored by init and by the regrow.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.action.exAction.GSimpleAction;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.GameObjectShakeAction;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.mapobject.StonePlatformPiece;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.GameLayer;

import app.engine.SoundPlayer;

public class FallPlatform extends Platform {
    /**
     * Seconds before the platform regrows; 0 (the map default) means it is destroyed for good.
     */
    float timeRespawn;
    /**
     * Tiles drawn across the width; init computes drawingWidth/PPM and truncates it, so 3.5 tiles'
     * worth of width draws 3.
     */
    int countPlatform;
    float delayFall;
    /**
     * Alternate tile drawn at odd indices so neighbouring tiles use different textures.
     */
    TextureRegion platform2;
    boolean collision = false;
    /**
     * Position saved before shaking so it can be restored exactly when the shake ends.
     */
    Vector2 cur_pos = new Vector2();
    /**
     * Seconds since the last piece spawned, carried between frames by breakPlatform's action.
     */
    float delaySpawnPiece = 0;

    @Override
    public void OnPreSolve(BaseMapObject otherObject, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        super.OnPreSolve(otherObject, thisFixture, contact, otherFixture);
        // While hidden or regrowing, everything passes through.
        if(!isPlatform){
            contact.setEnabled(false);
        }
        else if (thisFixture.getFilterData().categoryBits == 32) {
            standOnPlatform(otherObject);
        }
    }

    /**
     * The position is copied now, so pieces keep spawning from the resting spot while the actor
     * shakes.
     */
    public void breakPlatform(){
        Vector2 vector = getPosition().cpy();
        addAction(GSimpleAction.simpleAction((delta, actor) -> {
            delaySpawnPiece+=delta;
            // Spawns are tried at most after 0.15 s. The counter resets only on a spawn, so after
            // that delay a coin flip is made each frame until one succeeds.
            if(delaySpawnPiece<0.15f) return false;
            if(MathUtils.randomBoolean()){
                SoundPlayer.playSoundOnce("stone_piece.mp3");
                delaySpawnPiece =0;
                float px = MathUtils.random(-bounds.getWidth()/PhysicsConfig.PPM/2,bounds.getWidth()/PhysicsConfig.PPM/2);
                // Pieces appear anywhere across the width but only in the lower half of the
                // bounds, and get a small sideways push.
                float py = MathUtils.random(-bounds.getHeight()/PhysicsConfig.PPM/2,0);
                StonePlatformPiece stonePlatformPiece = (StonePlatformPiece) BaseMapObject.createGameObject(Baby3GameObjectType.STONE_PIECE);
                stonePlatformPiece.init(world,MathUtils.random(0.08f,0.15f));
                stonePlatformPiece.setPhysicsPosition(vector.x+px,vector.y+py);
                LevelManager.getGameMap().addObject(GameLayer.spawn, stonePlatformPiece);
                float vx = MathUtils.random(-0.1f,0.1f);
                stonePlatformPiece.getBody().applyLinearImpulse(BaseMapObject.impulseTmp.set(vx,0),stonePlatformPiece.getBody().getWorldCenter(),true);
            }
            // The action reports done once it is the actor's only action. It is also stopped by
            // clearActions when the shake finishes.
            return actor.getActions().size ==1;
        }));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // platform is nulled by startFall while waiting to regrow, so nothing is drawn in that
        // time.
        if(platform==null) return;
        if(platform2==null) return;
        float width = platform.getRegionWidth();
        float height = platform.getRegionHeight();
        // getX() and getY() are multiplied by PPM, so tiles are laid out from the left edge of the
        // physics position.
        float x = getX()*PhysicsConfig.PPM -getWidth()/2;
        float y = getY()*PhysicsConfig.PPM;
        for (int i = 0; i < countPlatform; i++) {
            TextureRegion platform = i%2==0?this.platform:platform2;
            batch.draw(platform,x+i*width, y-height/2, width/2, height/2, width, height, getScaleX(), getScaleY(), getRotation());
        }
    }

    public void explodePlatform() {
        Vector2 vector = getPosition().cpy();
        SoundPlayer.playSoundOnce("stone_break.mp3");
        // The five pieces are created on the next frame, outside the current world step, while the
        // sound plays at once.
        Gdx.app.postRunnable(() -> {
            for (int i=0;i<5;i++){
                float px = MathUtils.random(-bounds.getWidth()/PhysicsConfig.PPM/2,bounds.getWidth()/PhysicsConfig.PPM/2);
                // Unlike breakPlatform, these pieces spread over the full height and get an upward
                // impulse, which makes a burst.
                float py = MathUtils.random(-bounds.getHeight()/PhysicsConfig.PPM/2,bounds.getHeight()/PhysicsConfig.PPM/2);
                StonePlatformPiece stonePlatformPiece = (StonePlatformPiece) BaseMapObject.createGameObject(Baby3GameObjectType.STONE_PIECE);
                stonePlatformPiece.init(world,MathUtils.random(0.08f,0.15f));
                stonePlatformPiece.setPhysicsPosition(vector.x+px,vector.y+py);
                LevelManager.getGameMap().addObject(GameLayer.spawn, stonePlatformPiece);
                float vx = MathUtils.random(-0.1f,0.1f);
                float vy = MathUtils.random(0.1f,0.2f);
                stonePlatformPiece.getBody().applyLinearImpulse(BaseMapObject.impulseTmp.set(vx,vy),stonePlatformPiece.getBody().getWorldCenter(),true);
            }
        });
    }

    @Override
    public void init(World world, MapObject mapObject) {
        super.init(world, mapObject);
        collision = false;
        isPlatform = true;
        // Setting respawn to true makes the object eligible for respawn(CheckpointObject).
        respawn = true;
        timeRespawn = mapObject.getProperties().get("TimeRespawn", 0f, Float.class);
        delayFall = mapObject.getProperties().get("DelayFall", 1f, Float.class);
        countPlatform = (int)(drawingWidth/PhysicsConfig.PPM);
        int id = MathUtils.random(2,4);
        platform = GameContext.getAssets().findRegionInAtlas("object","stoneplatform"+id);

        // id2 always differs from id: 2 gives 3 or 4, 4 gives 2 or 3, and 3 gives 2 or 4.
        int id2 = id==2?MathUtils.random(3,4):id ==4? MathUtils.random(2,3):(MathUtils.randomBoolean()?2:4);
        platform2 = GameContext.getAssets().findRegionInAtlas("object","stoneplatform"+id2);

    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();

        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);

        PolygonShape polygonShape = new PolygonShape();
        // The box matches the map bounds, converted to metres and given as half-extents.
        polygonShape.setAsBox(bounds.getWidth() / 2 / PhysicsConfig.PPM, bounds.getHeight() / 2 / PhysicsConfig.PPM);

        fixtureDef.filter.categoryBits = 1;
        fixtureDef.shape = polygonShape;
        body.createFixture(fixtureDef).setUserData(this);

        polygonShape.dispose();
    }

    @Override
    public void respawn(CheckpointObject checkpointObject) {
        super.respawn(checkpointObject);
        // Re-running init restores the flags, properties and textures from the checkpoint's map
        // object.
        init(checkpointObject.getWorld(), checkpointObject.getMapObject());
        // Centres the body on the checkpoint bounds and then lowers it by 0.25 m.
        setPhysicsPosition(checkpointObject.getBounds().getX() / PhysicsConfig.PPM + checkpointObject.getBounds().getWidth() / PhysicsConfig.PPM / 2, checkpointObject.getBounds().getY() / PhysicsConfig.PPM + checkpointObject.getBounds().getHeight() / PhysicsConfig.PPM / 2-0.25f);
        LevelManager.getGameMap().addObject(GameLayer.ground, this);
    }

    public void setVibrate() {
        cur_pos.set(getX(), getY());
        platform = GameContext.getAssets().findRegionInAtlas("object","stoneplatform1");
        platform2 = GameContext.getAssets().findRegionInAtlas("object","stoneplatform1");
        breakPlatform();
        // Shakes for delayFall seconds with 0.05 amplitude. The run step then clears
        // breakPlatform's trickle, undoes any shake offset and drops the platform.
        addAction(Actions.sequence(GameObjectShakeAction.New(delayFall, 0.05f,  Interpolation.swing), Actions.run(() -> {
            clearActions();
            setPosition(cur_pos.x, cur_pos.y);
            startFall();
        })));
    }

    @Override
    protected void standOnPlatform(BaseMapObject otherObject) {
        super.standOnPlatform(otherObject);
        // collision ensures only the first player landing starts the fall; pets and other
        // creatures only stand.
        if (otherObject instanceof Player && !collision) {
            collision = true;
            setVibrate();
        }
    }

    public void startFall() {
        if (timeRespawn > 0) {
            // Own actions are cleared, so the regrow timer is attached to the parent, where later
            // clearActions calls on this actor cannot cancel it.
            clearActions();
            explodePlatform();
            getParent().addAction(Actions.delay(timeRespawn, Actions.run(() -> {
                // The platform regrows from scale 0 to 1 over 0.1 s with fresh random tiles, and
                // only then accepts contacts and triggers again.
                setScale(0);
                int id = MathUtils.random(2,4);
                platform = GameContext.getAssets().findRegionInAtlas("object","stoneplatform"+id);

                int id2 = id==2?MathUtils.random(3,4):id ==4? MathUtils.random(2,3):(MathUtils.randomBoolean()?2:4);
                platform2 = GameContext.getAssets().findRegionInAtlas("object","stoneplatform"+id2);
                addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.1f), Actions.run(() -> {
                    isPlatform = true;
                    collision = false;
                })));
            })));
            // These run immediately, before the delay: the tiles vanish and contacts are disabled
            // while the body stays in the world.
            platform = null;
            isPlatform = false;
        } else {
            // With no respawn time the physics body is destroyed and nulled before the object is
            // removed.
            world.destroyBody(body);
            body = null;
            removeGameObject();
        }
    }
}
