/*
 * One-way platform: a static box from a map rectangle whose OnPreSolve turns each contact off
 * unless it counts as a landing on top. For a Player or Pet the contact must also involve its feet
 * fixture. For each contact point, the other body's velocity at that point is rounded and
 * tested with Side.Top, and the first match keeps the contact, marks the creature as
 * standing on this body and reports the platform type to LevelManager. OnEndContact turns the
 * contact back on and clears those marks. draw shows either vine textures picked by the Render
 * property or a single platform region.
 */
package com.game.gamelogic.objects.platform;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.PlatformType;

public class Platform extends BaseMapObject {
    Texture regionBody;
    TextureRegion platform;

    TextureRegion pinRope;
    TextureRegion regionPin;

    Texture regionLeft, regionRight, regionMid;
    Rectangle bounds;
    /**
     * render means the Render property is non-empty; isPin comes from Pin; isOnCloud means the
     * Render text contains "cloud"; isPlatform stays false unless a subclass sets it, as
     * MovePlatform does.
     */
    boolean render, isPin, isOnCloud, isPlatform;
    float drawingWidth, drawingHeight;
    /**
     * Shift in physics units applied by cloneMapObject; init sets it back to 0.
     */
    int offsetY = 0;
    PlatformType platformType = PlatformType.GROUND;

    @Override
    public void OnEndContact(BaseMapObject o, Fixture myFix, Contact contact, Fixture oFix) {
        super.OnEndContact(o, myFix, contact, oFix);
        // Turns back on a contact that OnPreSolve may have switched off.
        contact.setEnabled(true);
        // Tells the creature it has left this body.
        if (o instanceof Creature) {
            ((Creature) o).setOnMovePlatform(false, getBody());
        }
        if (o instanceof Player || o instanceof Pet){
            LevelManager.getPlayer().setPlatformType(PlatformType.GROUND);
        }
    }

    @Override
    public void OnPreSolve(BaseMapObject o, Fixture myFix, Contact contact, Fixture oFix) {
        // Sensor fixtures are skipped entirely, so their contacts are never switched off here.
        if (!myFix.isSensor()) {
            // no action when objects stand on moving platform
            if ((o instanceof Creature) && ((Creature) o).isOnPlatform()
                    && this instanceof MovePlatform) {
            }
            // handle normal
            else {
                Vector2[] points = contact.getWorldManifold().getPoints();
                int count = contact.getWorldManifold().getNumberOfContactPoints();
                // A fixture without user data goes straight to the disable below; the fixture from
                // initPhysics has this as user data, so it is checked.
                if (myFix.getUserData() != null) {
                    Body body = myFix.getBody();
                    if (o instanceof Player || o instanceof Pet) {
                        // A Player or Pet whose feet are not in contact, such as one hitting the
                        // underside, passes through this step.
                        if (!isContactWithFixture(((Creature) o).getFeetFix())) {
                            contact.setEnabled(false);
                            return;
                        }
                    }

                    for (int i = 0; i < count; i++) {
                        Vector2 vel = body.getLinearVelocityFromWorldPoint(points[i]);
                        // Rounding to one decimal removes float noise: 0.04 becomes 0.0 and -0.96
                        // becomes -1.0.
                        vel.x = Math.round(vel.x * 10) / 10f;
                        vel.y = Math.round(vel.y * 10) / 10f;
                        // The first matching point wins; returning early leaves the contact on.
                        if (Side.Top.contains(vel)) {
                            standOnPlatform(o);
                            if (o instanceof Player || o instanceof Pet) {
                                LevelManager.getPlayer().setPlatformType(platformType);
                            }
                            return;
                        }
                    }
                }
                // No contact point matched, so the other body passes through on this step.
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public MapObject cloneMapObject(MapObject mapObject) {
        if (mapObject instanceof RectangleMapObject) {
            Rectangle rec = ((RectangleMapObject) mapObject).getRectangle();
            // offsetY is multiplied by PPM to shift the copy in pixels; name, colour, opacity,
            // visibility and all properties are copied across.
            MapObject mapObject1 = new RectangleMapObject(rec.x, rec.y + offsetY * PhysicsConfig.PPM, rec.width, rec.height);
            mapObject1.setName(mapObject.getName());
            mapObject1.setColor(mapObject.getColor());
            mapObject1.setOpacity(mapObject.getOpacity());
            mapObject1.setVisible(mapObject.isVisible());
            mapObject1.getProperties().putAll(mapObject.getProperties());
            return mapObject1;
        }
        // Any other map object type gives back an empty rectangle object.
        return new RectangleMapObject();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (render) {
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // The same 48-px end caps as the other platforms, with the middle filling the rest.
            float regionMidWidth = getWidth() - 96;
            float regionMidHeight = getHeight();
            float x = getX() * PhysicsConfig.PPM - getWidth() / 2;
            // y is 24 px below the top edge; the caps are then drawn another 24 px lower.
            float y = getY() * PhysicsConfig.PPM + getHeight() / 2 - 24;
            // draw big vine
            if (regionLeft != null) {
                // The trunk is centred horizontally and spans the full height up from the bottom
                // edge, tiling vertically because of its Repeat wrap.
                batch.draw(regionBody, x + getWidth() / 2 - 24, getY() * PhysicsConfig.PPM - getHeight() / 2 - 0,
                        0, 0, regionBody.getWidth(), regionMidHeight,
                        1, 1, 0, 0, 0, regionBody.getWidth(), (int) regionMidHeight, false, false);

                batch.draw(regionLeft, x, y - 24);
                batch.draw(regionMid, x + 48, y - 24,
                        0, 0, regionMidWidth, regionMid.getHeight(),
                        1, 1, 0, 0, 0, (int) regionMidWidth, regionMid.getHeight(), false, false);
            }
            // dec vine
            else
                batch.draw(regionMid, x + 24 - regionMid.getWidth() / 2, y - 24, regionMid.getWidth(), regionMid.getHeight());

            // draw tail vine
            if (regionRight != null) batch.draw(regionRight, x + getWidth() - 48, y - 24);

        } else if (isPlatform) {
            // The platform region is only loaded when render is false.
            if (platform != null) {
                float temp = platform.getRegionWidth();
                float temp2 = platform.getRegionHeight();
                float x = getX() * PhysicsConfig.PPM - getWidth() / 2;
                float y = getY() * PhysicsConfig.PPM;
                // The region is drawn at its own size, centred vertically on the body's y and
                // using the actor's scale and rotation.
                batch.draw(platform, x, y - temp2 / 2, temp / 2, temp2 / 2, temp, temp2, getScaleX(), getScaleY(), getRotation());
            }
        }
    }

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        // bounds must be set before this call, because initPhysics sizes the box from it.
        initPhysics(world);
        controlVelocityX = true;
        controlVelocityY = true;

        offsetY = 0;
        drawingWidth = bounds.getWidth();
        drawingHeight = bounds.getHeight();
        setSize(drawingWidth, drawingHeight);

        pinRope = GameContext.getAssets().findRegionInAtlas("object", "silk");
        regionPin = GameContext.getAssets().findRegionInAtlas("object", "pin");

        // The value serves both as the on/off switch and as a file-name suffix: "X" loads
        // "platform/skyplatformLX.png" and the matching R, M and bigvine files.
        String color = mapObject.getProperties().get("Render", "", String.class);
        isPin = mapObject.getProperties().get("Pin", false, Boolean.class);
        isOnCloud = color.contains("cloud");

        render = !color.isEmpty();
        if (render) {
            regionLeft = GameContext.getAssets().getTexture("platform/skyplatformL" + color + ".png");
            regionRight = GameContext.getAssets().getTexture("platform/skyplatformR" + color + ".png");
            regionMid = GameContext.getAssets().getTexture("platform/skyplatformM" + color + ".png");
            regionBody = GameContext.getAssets().getTexture("platform/bigvine" + color + ".png");
            regionMid.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
            regionBody.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.Repeat);
        } else platform = GameContext.getAssets().findRegionInAtlas("object", "movingplatform");

        // OnCloud is tested first, so it wins when both flags are set.
        if (mapObject.getProperties().get("OnCloud", false, Boolean.class)) platformType = PlatformType.CLOUD;
        else if (mapObject.getProperties().get("OnBridge", false, Boolean.class)) platformType = PlatformType.BRIDGE;
    }

    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef defaultFix = new FixtureDef();

        // Static here; MovePlatform overrides initPhysics to make a kinematic body.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        float width = bounds.getWidth() / 2 / PhysicsConfig.PPM;
        float height = bounds.getHeight() / 2 / PhysicsConfig.PPM;

        body = world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(width, height);
        defaultFix.shape = polygonShape;
        defaultFix.friction = 1f;
        body.createFixture(defaultFix).setUserData(this);
        polygonShape.dispose();
    }

    public boolean isOnCloud() {
        return isOnCloud;
    }

    public boolean isPlatformActive() {
        return isPlatform;
    }

    protected void standOnPlatform(BaseMapObject o) {
        if (o instanceof Creature) ((Creature) o).setOnMovePlatform(true, getBody());
    }

    /**
     * This overload lets a caller link the creature to a body other than this platform's own.
     */
    protected void standOnPlatform(BaseMapObject o, Body body) {
        if (o instanceof Creature) ((Creature) o).setOnMovePlatform(true, body);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
