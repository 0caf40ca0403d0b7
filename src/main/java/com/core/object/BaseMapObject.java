/*
 * Base of every game object: a scene2d actor tied to a Box2D body. Actor x/y are the body position
 * in world units (one unit = one map tile); drawing multiplies by PhysicsConfig.PPM. Objects come
 * from ActorPool through createGameObject and go back to it in removeGameObject. The velocity set
 * here is pushed into the body on the axes whose controlVelocity flag is on, once per act. A body
 * of an object with allowActive is switched on the first time it comes near the camera, through
 * activeBody and initPosition. Contacts arrive from ContactHandler as (other object, other
 * fixture, contact, own fixture); other may be null.
 */
package com.core.object;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.items.ItemDef;

import app.engine.ActorPool;
import app.game.GameContext;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;

public abstract class BaseMapObject extends Actor implements Pool.Poolable {
    /**
     * Scratch vectors shared by every object: an offset for setAsBox and an impulse.
     */
    public static Vector2 centerWorld = new Vector2();
    public static Vector2 impulseTmp = new Vector2();
    /**
     * Camera margin, in world units, within which an object with allowActive is switched on.
     */
    static final float ACTIVE_MARGIN = 3f;

    protected Body body;
    protected World world;
    protected MapObject mapObject;
    protected TiledMap tiledMap;
    protected boolean allowActive = true;
    protected boolean respawn;
    protected boolean controlVelocityX, controlVelocityY;
    protected Vector2 velocity = new Vector2();
    Vector2 srcPos = new Vector2();
    Vector2 position = new Vector2();
    boolean activated, pause, lock, removed;
    float hitWidth, hitHeight;

    /**
     * Sides of a contact. For a vector from a contact point to a body centre Top is a touch from
     * above, Left one on the left side and Right one on the right side; for a velocity Top means
     * not moving up. The vector is expected rounded to 0.1; a side wins over top or bottom only
     * when its x part is at least as large.
     */
    public enum Side {
        Top, Left, Right;

        public boolean contains(Vector2 v) {
            switch (this) {
                case Top:
                    return v.y <= 0;
                case Left:
                    return v.x > 0 && v.x >= Math.abs(v.y);
                default:
                    return v.x < 0 && -v.x >= Math.abs(v.y);
            }
        }
    }

    public static BaseMapObject createGameObject(ObjectType type) {
        return (BaseMapObject) ActorPool.getPool(type.getClassType(), type.getPoolMaxSize()).obtain();
    }

    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        initPhysics(world);
    }

    public void initPhysics(World world) {
    }

    /**
     * mapObject may be null for objects made by code; the name then stays as it was.
     */
    public void setWorld(World world, MapObject mapObject) {
        this.world = world;
        this.mapObject = mapObject;
        if (mapObject != null)
            setName(mapObject.getName());
        activated = false;
        pause = false;
        lock = false;
        removed = false;
    }

    public void setGameObjectUserData() {
        body.setUserData(this);
        for (Fixture fixture : body.getFixtureList())
            fixture.setUserData(this);
    }

    public void setTiledMap(TiledMap tiledMap) {
        this.tiledMap = tiledMap;
    }

    public Body getBody() {
        return body;
    }

    public MapObject getMapObject() {
        return mapObject;
    }

    public Vector2 getPosition() {
        return body != null ? body.getPosition() : position.set(getX(), getY());
    }

    public Vector2 getSrcPos() {
        return srcPos;
    }

    /**
     * Also records the spawn position that getSrcPos returns, and makes this the body's user data
     * when it has none, so contacts and map queries find the object.
     */
    public void setPhysicsPosition(float x, float y) {
        srcPos.set(x, y);
        if (body != null) {
            body.setTransform(x, y, body.getAngle());
            if (body.getUserData() == null)
                body.setUserData(this);
        }
        setPosition(x, y);
    }

    public void setPhysicsPosition(Vector2 pos) {
        setPhysicsPosition(pos.x, pos.y);
    }

    public void setBodyRotation(float degrees) {
        if (body != null)
            body.setTransform(body.getPosition(), degrees * MathUtils.degRad);
        setRotation(degrees);
    }

    public Vector2 getVelocity() {
        return velocity;
    }

    /**
     * Stores the velocity and gives it to the body at once.
     */
    public void setVelocity(float x, float y) {
        velocity.set(x, y);
        setLinearVel(x, y);
    }

    public void setVelocityX(float x) {
        velocity.x = x;
        if (body != null)
            setLinearVel(x, body.getLinearVelocity().y);
    }

    public void setVelocityY(float y) {
        velocity.y = y;
        if (body != null)
            setLinearVel(body.getLinearVelocity().x, y);
    }

    /**
     * Sets the body velocity only; the stored velocity is left as it is.
     */
    public void setLinearVel(float x, float y) {
        if (body != null)
            body.setLinearVelocity(x, y);
    }

    public void setLinearVel(Vector2 v) {
        setLinearVel(v.x, v.y);
    }

    public void applyLinearImpulse(float x, float y, boolean wake) {
        if (body != null)
            body.applyLinearImpulse(impulseTmp.set(x, y), body.getWorldCenter(), wake);
    }

    /**
     * Pushes the stored velocity into the body on the controlled axes.
     */
    public void updateVelocity() {
        if (body == null || (!controlVelocityX && !controlVelocityY))
            return;
        Vector2 v = body.getLinearVelocity();
        body.setLinearVelocity(controlVelocityX ? velocity.x : v.x, controlVelocityY ? velocity.y : v.y);
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isLock() {
        return lock;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    @Override
    public void act(float delta) {
        if (pause)
            return;
        if (body != null) {
            if (allowActive && !activated && isNearCamera()) {
                activated = true;
                activeBody();
                initPosition();
            }
            updateVelocity();
            setPosition(body.getPosition().x, body.getPosition().y);
            setRotation(body.getAngle() * MathUtils.radDeg);
        }
        super.act(delta);
    }

    boolean isNearCamera() {
        if (LevelManager.getGameMap() == null)
            return true;
        com.badlogic.gdx.graphics.OrthographicCamera camera = LevelManager.getGameMap().getCamera();
        return Math.abs(body.getPosition().x - camera.position.x) < camera.viewportWidth / 2 + ACTIVE_MARGIN
                && Math.abs(body.getPosition().y - camera.position.y) < camera.viewportHeight / 2 + ACTIVE_MARGIN;
    }

    protected void activeBody() {
        body.setActive(true);
    }

    public void initPosition() {
    }

    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
    }

    public void OnEndContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
    }

    public void OnPreSolve(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
    }

    /**
     * True while a touching contact joins this body and the given fixture.
     */
    public boolean isContactWithFixture(Fixture fixture) {
        if (body == null || fixture == null)
            return false;
        Array<Contact> contacts = world.getContactList();
        for (Contact c : contacts) {
            if (!c.isTouching())
                continue;
            Fixture a = c.getFixtureA(), b = c.getFixtureB();
            if ((a == fixture && b.getBody() == body) || (b == fixture && a.getBody() == body))
                return true;
        }
        return false;
    }

    public int getIdEnemy() {
        return mapObject == null ? 0 : mapObject.getProperties().get("id", 0, Integer.class);
    }

    public void setHitSize(float width, float height) {
        hitWidth = width;
        hitHeight = height;
        setTouchable(Touchable.enabled);
    }

    /**
     * Hit test in world units against a box of the hit size standing on the position.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled)
            return null;
        if (!isVisible())
            return null;
        return Math.abs(x) <= hitWidth / 2 && y >= 0 && y <= hitHeight ? this : null;
    }

    public void objectHit() {
    }

    /**
     * Shows a text label rising from the object and fading out.
     */
    public void showTextLabel(String text, com.badlogic.gdx.graphics.Color color, float offsetX, float offsetY) {
        com.badlogic.gdx.scenes.scene2d.ui.Label label = new com.badlogic.gdx.scenes.scene2d.ui.Label(text,
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(GameContext.getAssets().getBitmapFont("font_stroke_m.fnt"), color));
        label.setPosition((getX() + offsetX) * PhysicsConfig.PPM - label.getPrefWidth() / 2,
                (getY() + offsetY) * PhysicsConfig.PPM);
        label.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
                com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, PhysicsConfig.PPM, 0.8f),
                        com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut(0.8f)),
                com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()));
        if (getParent() != null)
            getParent().addActor(label);
    }

    public void lbScore(int score) {
        LevelManager.addScore(score);
        showTextLabel("+" + score, com.badlogic.gdx.graphics.Color.WHITE, 0, 1);
    }

    /**
     * A copy of a rectangle map object with its name and properties, for a checkpoint.
     */
    public MapObject cloneMapObject(MapObject mapObject) {
        Rectangle rec = ((RectangleMapObject) mapObject).getRectangle();
        MapObject copy = new RectangleMapObject(rec.x, rec.y, rec.width, rec.height);
        copy.setName(mapObject.getName());
        copy.getProperties().putAll(mapObject.getProperties());
        return copy;
    }

    /**
     * Rebuilds this object from a checkpoint record, replacing the object recorded there.
     */
    public void respawn(CheckpointObject checkpointObject) {
        if (checkpointObject.getOldObject() != null && checkpointObject.getOldObject() != this)
            checkpointObject.getOldObject().removeGameObject();
    }

    /**
     * Queues the destroy of the object that the map object's "Trigger" property points at: "x,y"
     * in tiles with y counted from the map top, as the Spawn properties are.
     */
    public void checkTrigger() {
        String trigger = mapObject == null ? "" : mapObject.getProperties().get("Trigger", "", String.class);
        if (trigger.isEmpty())
            return;
        String[] xy = trigger.split(",");
        LevelManager.queueItemDestroy(new ItemDef(-1).srcPos(new Vector2(Integer.parseInt(xy[0]) + 0.5f,
                LevelManager.getMapHeight() - Integer.parseInt(xy[1]) + 0.5f)));
    }

    /**
     * Queues hiding the tile layer that the map object's "TriggerLayer" property names.
     */
    public void checkTriggerLayer() {
        if (mapObject == null || !mapObject.getProperties().containsKey("TriggerLayer"))
            return;
        ObjectMap<String, Object> layer = new ObjectMap<>();
        layer.put("LayerName", mapObject.getProperties().get("TriggerLayer"));
        LevelManager.queueLayerOpacity(layer);
    }

    public void removeBody() {
        if (body != null) {
            world.destroyBody(body);
            body = null;
        }
    }

    /**
     * Takes the object off the stage, destroys its body and gives it back to its pool, once. The
     * body goes on the next frame when the world is in a step.
     */
    public void removeGameObject() {
        if (removed)
            return;
        removed = true;
        remove();
        if (body != null && world != null && world.isLocked()) {
            final Body old = body;
            body = null;
            com.badlogic.gdx.Gdx.app.postRunnable(() -> world.destroyBody(old));
        } else {
            removeBody();
        }
        free();
    }

    public void removeObjectWhenRespawn() {
        removeGameObject();
    }

    public void removeObjectByTrigger() {
        removeGameObject();
    }

    public void free() {
        ActorPool.getPool(getClass(), 0).free(this);
    }

    public void dispose() {
        removeGameObject();
    }

    @Override
    public void reset() {
        setScale(1);
        setRotation(0);
        setVisible(true);
        getColor().set(com.badlogic.gdx.graphics.Color.WHITE);
        velocity.setZero();
        controlVelocityX = controlVelocityY = false;
        allowActive = true;
        respawn = false;
        hitWidth = hitHeight = 0;
        setTouchable(Touchable.disabled);
    }
}
