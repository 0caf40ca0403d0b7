/*
 * Treasure chest map object that opens when a player or pet touches its sensor, then throws a
 * burst of bouncing coin objects into the map. A contact calls checkOpenChest, which counts daily
 * mission progress and then either opens a silver chest at once or, for a golden chest, spends a
 * key from the profile or first asks for keys through a dialog. Opening switches to the open
 * animation, removes the chest's fixtures on a later frame and, after a short delay, spawns the
 * coins while the player is briefly locked. The chestOpened flag, reset by init, keeps a chest
 * from opening twice.
 */
package com.game.gamelogic.objects.mapobject;

import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.engine.SoundPlayer;
import app.game.GameContext;
import app.types.GameLayer;
import app.mission.MissionType;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;
import app.widget.ActorGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.pet.Pet;

public class NormalChest extends AnimatedObject {

    /**
     * Number of coins thrown out on opening, read from the map's CoinSpawn property with 15 as the
     * default.
     */
    int coinSpawn;
    /**
     * Set in init; true only when the level's chest is not already recorded as opened and the type
     * name contains Golden.
     */
    boolean isGoldenChest;
    boolean chestOpened = false;

    /**
     * Daily mission progress is added before the chest kind is checked, so each call counts once
     * whichever path follows.
     */
    private void checkOpenChest() {
        GameContext.data().mission.addDailyMissionProgress(MissionType.CHEST_IN_GAME.name(), 1);
        if (isGoldenChest) {
            // With at least one key, the open is recorded against the current level before the
            // animation starts.
            if (GameContext.data().profile.chestKey > 0) {
                GameContext.data().profile.openChest(LevelManager.levelNumber);
                openGoldenChest();
            } else {
                // Without keys the level is paused, and the dialog gets openGoldenChest as the
                // callback to run later.
                LevelManager.setPaused(true);
                GameContext.ui().send("needKeysHandler", "show", 0, (Runnable) () -> {
                    GameContext.data().profile.openChest(LevelManager.levelNumber);
                    openGoldenChest();
                });
            }
        } else {
            openSilverChest();
        }

    }

    private void openChest() {
        changeAnimation("chest_open", false);
        // Box2D does not allow fixtures to be destroyed while the world steps or inside a contact
        // callback, which is where this runs from, so removal waits for the next frame through
        // postRunnable; after that the chest no longer blocks or triggers.
        Gdx.app.postRunnable(() -> {
            for (Fixture fix : new Array<Fixture>(getBody().getFixtureList())) {
                getBody().destroyFixture(fix);
            }
        });
        SoundPlayer.playSoundOnce("open_chest_gold.mp3");
    }

    private void openGoldenChest() {
        chestOpened = true;
        // The player stays locked while the key bubble and the flying key play out; the bubble
        // sequence unlocks it about 2.2 s later (0.2 + 0.5 + 1.5).
        LevelManager.getPlayer().setLock(true);
        GameContext.data().profile.chestKey = 1;
        Vector2 point = LevelManager.getPlayer().getPosition();
        ActorGroup group = (ActorGroup) GroupBuilder.create().size(78, 63).scale(1)
                .addTo(GameLayer.player.getGroup())
                .children(

                        ImageBuilder.create().region("bubble_pop").place(0, 0, Align.center),
                        ImageBuilder.create().region("key-G").place(10, 10, Align.left | Align.center).scale(0.6f).zIndex(9).name("ic"),
                        LabelBuilder.create().text("" + GameContext.data().profile.chestKey).font("font_stroke_m").offset(40, 0).name("lbContent").align(Align.center)

                ).build();
        // Physics positions are in meters, so they are multiplied by pixelsPerMeter; the bubble
        // sits 3 meters above the player.
        group.setPosition((point.x) * PhysicsConfig.PPM, (point.y + 3) * PhysicsConfig.PPM, Align.center);

        Actor key = ImageBuilder.create().region("key-G").place(10, 10, Align.left | Align.center).scale(0.6f).zIndex(9).name("key").addTo(GameLayer.player.getGroup()).build();
        // The extra 10 pixels on each axis line the flying key up with the icon placed at (10, 10)
        // inside the bubble.
        key.setPosition((point.x) * PhysicsConfig.PPM + 10, (point.y + 3) * PhysicsConfig.PPM + 10, Align.center);

        Label content = group.find("lbContent", Label.class);
        group.toFront();
        group.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                Actions.run(() -> key.setVisible(true)),
                Actions.delay(0.5f),
                Actions.run(() -> {
                    // Half a second after the bubble appears, the counter drops by one to show a
                    // key being used.
                    content.setText(GameContext.data().profile.chestKey - 1);
                }),
                Actions.delay(1.5f),
                Actions.run(() -> LevelManager.getPlayer().setLock(false)),
                Actions.removeActor()
        ));

        // the key flies from the player to the chest, then the chest opens
        key.addAction(Actions.sequence(
                Actions.delay(0.4f),
                Actions.parallel(Actions.moveToAligned((getX() + 0.5f) * PhysicsConfig.PPM, getY() * PhysicsConfig.PPM, Align.center, 1f, Interpolation.pow2),
                        Actions.scaleTo(0.3f, 0.3f, 1f)),
                Actions.visible(false),
                Actions.run(() -> {
                    // The chest only opens when the key arrives, about 1.4 s in (0.4 s delay plus
                    // a 1 s flight), and the player is locked again for the coin burst.
                    openChest();
                    LevelManager.getPlayer().setLock(true);
                    addAction(Actions.sequence(
                            Actions.delay(0.5f, Actions.run(() -> {
                                spawnCoin(coinSpawn);
                                GameContext.data().playData.chest++;
                            })),
                            Actions.run(() -> LevelManager.getPlayer().setLock(false))
                    ));
                }),
                Actions.removeActor()
        ));
    }

    private void openSilverChest() {
        // Silver chests need no key and open on the same frame as the contact.
        chestOpened = true;
        openChest();
        LevelManager.getPlayer().setLock(true);
        addAction(Actions.sequence(
                Actions.delay(0.5f, Actions.run(() -> {
                    spawnCoin(coinSpawn);
                    GameContext.data().playData.chest++;
                })),
                Actions.run(() -> LevelManager.getPlayer().setLock(false))
        ));
    }

    private void spawnCoin(int coinSpawn) {
        for (int i = 0; i < coinSpawn; i++) {
            // Each coin waits i * 0.1 s, so the default 15 coins come out over 1.4 s instead of
            // all at once.
            addAction(Actions.delay(i * 0.1f, Actions.run(() -> {
                SpawnItem coin = (SpawnItem) BaseMapObject.createGameObject(Baby3GameObjectType.SPAWNITEM);
                coin.init(world, new RectangleMapObject(), 0);
                coin.getBody().setType(BodyDef.BodyType.DynamicBody);
                for (Fixture fix : coin.getBody().getFixtureList()) {
                    Filter filter = fix.getFilterData();
                    // Restitution 0.5 makes the coins bounce when they land.
                    fix.setRestitution(0.5f);
                    fix.setFilterData(filter);
                }
                Vector2 point = getPosition();
                // Coins start half a meter above the chest origin.
                coin.setPhysicsPosition(point.x, point.y + 0.5f);
                // The impulse throws each coin upward with 18 and a random sideways push between
                // -3 and 3, scattering them to both sides.
                coin.getBody().applyLinearImpulse(BaseMapObject.impulseTmp.set(MathUtils.random(-3f, 3f), 18f), coin.getBody().getWorldCenter(), true);
                LevelManager.getGameMap().addObject(GameLayer.spawn, coin);
            })));
        }
    }

    @Override
    public void OnBeginContact(BaseMapObject who, Fixture myFixture, Contact contact, Fixture colFixture) {
        // Only the other object's sensor fixture counts, and only when that object is a Player or
        // Pet; the chestOpened check stops repeat contacts from adding mission progress again.
        if (colFixture.isSensor()) {
            if (who instanceof Player || who instanceof Pet) {
                if (chestOpened) return;
                checkOpenChest();
            }
        }
    }

    public void init(World world, MapObject mapObject, String forceTypeFile) {
        init("object", "object");
        setWorld(world, mapObject);
        // A chest already recorded as opened for this level comes back as a silver chest, even
        // when the map asks for a golden one.
        if (!GameContext.data().profile.chestIsOpen(LevelManager.levelNumber)
                && forceTypeFile.contains("Golden") ) {
            isGoldenChest = true;
        } else {
            isGoldenChest = false;
        }

        changeAnimation("chest_idle", true);
        initPhysics(world);
        // Reset so that a chest initialised again can be opened again.
        chestOpened = false;
        coinSpawn = mapObject.getProperties().get("CoinSpawn", 15, Integer.class);
    }


    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();

        // Static body: the chest never moves and is not pushed by contacts.
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);
        PolygonShape polygonShape = new PolygonShape();
        // solid chest body
        polygonShape.setAsBox(0.5f, 0.5f, BaseMapObject.centerWorld.set(0, 0.5f), 0);
        // The solid box is 1 meter square and rests on the body origin; its mask admits more
        // categories than the sensor below.
        fixtureDef.filter.maskBits = 39;
        fixtureDef.shape = polygonShape;
        Fixture fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);

        // sensor that triggers opening
        polygonShape.setAsBox(0.6f, 0.3f, BaseMapObject.centerWorld.set(0, 0.3f), 0);
        fixtureDef.filter.maskBits = 2;
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        fixture = body.createFixture(fixtureDef);
        fixture.setUserData(this);

        // Box2D copies the shape into each fixture when it is created, so the shape can be
        // disposed once both fixtures exist.
        polygonShape.dispose();
    }

    @Override
    public void setPhysicsPosition(float x, float y) {
        // The chest is placed 0.1 meters lower than the requested position.
        super.setPhysicsPosition(x, y - 0.1f);
    }
}
