/*
 * A chest that opens when a sensor fixture of the player touches it, then throws out coins. init
 * picks golden or silver from the type string and from whether the profile records this level's
 * chest as opened, then builds a solid box and a sensor. While chestOpened is false,
 * OnBeginContact calls checkOpenChest: a golden chest uses a key, or pauses the level and asks the
 * UI for a key prompt whose callback opens it. Both paths reach openChest, which swaps to the open
 * animation and removes the fixtures, and spawnCoin, with the player locked through the scripted
 * steps.
 */
package com.game.gamelogic.objects.mapobject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;
import static app.game2.PhysicsConfig.PPM;

import app.game.GameContext;

import app.game2.LevelManager;

import app.widget.ActorGroup;

import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.core.object.GameSprite;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Player;

import app.types.GameLayer;

import app.engine.SoundPlayer;

public class GoldenChest extends GameSprite {

    /**
     * chestOpened stops repeated openings; coinSpawn comes from the CoinSpawn property; curChest
     * is the animation prefix, it/chestG_ or it/chestS_.
     */
    boolean chestOpened = false;
    int coinSpawn;
    boolean isGoldenChest;
    String curChest;

    /**
     * With a key, the profile marks the level's chest as open before the animation; without one,
     * the same two steps run only in the UI callback.
     */
    private void checkOpenChest() {
        if (isGoldenChest) {
            if (GameContext.data().profile.chestKey > 0) {
                GameContext.data().profile.openChest(LevelManager.levelNumber);
                openGoldenChest();
            } else {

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
        changeAnimation(curChest + "open", false);
        // Fixtures are removed on a later frame because on the silver path this runs inside a
        // Box2D contact callback, when the world is locked and cannot be changed.
        Gdx.app.postRunnable(() -> {
            // copy, because destroying a fixture removes it from the body's list
            var fs = new Array<>(getBody().getFixtureList());
            for (var f : fs) {
                getBody().destroyFixture(f);
            }
        });
        SoundPlayer.playSoundOnce("open_chest_gold.mp3");
    }

    private void openGoldenChest() {
        chestOpened = true;
        LevelManager.getPlayer().setLock(true);
        // The key count is forced to 1, so the badge first reads 1 and then, after the pop-in and
        // 0.5 s, reads 0.
        GameContext.data().profile.chestKey = 1;
        final Vector2 pos = LevelManager.getPlayer().getPosition();
        // The badge (bubble, key icon and count) appears 3 units above the player, unlocks the
        // player about 2 s later and then removes itself.
        var ic =
                (ActorGroup) GroupBuilder.create().size(78, 63).scale(1).addTo(GameLayer.player.getStage())
                        .children(ImageBuilder.create().region("bubble_pop").place(0, 0, Align.center)
                                , ImageBuilder.create().region("key-G").place(10, 10, Align.left | Align.center).scale(0.6f).zIndex(9).name("ic")
                                , LabelBuilder.create().text("" + GameContext.data().profile.chestKey).font("font_stroke_m").offset(40, 0).name("lbContent").align(Align.center)
                        ).build();
        ic.setPosition(pos.x * PPM, (pos.y + 3) * PPM, Align.center);

        // A second key image starts 10 stage units up and right of the badge centre; this is the
        // one that flies to the chest.
        var dropObj = ImageBuilder.create().region("key-G").place(10, 10, Align.left | Align.center).scale(0.6f).zIndex(9).name("key").addTo(GameLayer.player.getStage()).build();
        dropObj.setPosition(pos.x * PPM + 10, (pos.y + 3) * PPM + 10, Align.center);

        final var lb = ic.find("lbContent", Label.class);

        ic.toFront();
        ic.addAction(
                sequence(
                        scaleTo(1, 1, 0.2f, Interpolation.swingOut),

                        run(() -> dropObj.setVisible(true))
                        ,
                        delay(0.5f)
                        ,
                        run(() -> lb.setText(GameContext.data().profile.chestKey - 1)),
                        delay(1.5f),
                        run(() -> {
                            LevelManager.getPlayer().setLock(false);
                        }), removeActor()
                )
        );

        // the key flies into the chest, then the chest opens and drops coins
        dropObj.addAction(
                sequence(
                        delay(0.4f),
                        parallel(
                                moveToAligned((getX() + 0.5f) * PPM, getY() * PPM, Align.center, 1f, Interpolation.pow2), scaleTo(0.3f, 0.3f, 1f)
                        )
                        , visible(false)

                        , run(() -> {
                            // After a 0.4 s wait and a 1 s flight to the chest's bottom centre
                            // while shrinking to 0.3, the key hides and the chest opens; coins
                            // start 0.5 s later, and the lock lifts as soon as spawnCoin has
                            // queued them, before every coin appears.
                            openChest();
                            LevelManager.getPlayer().setLock(true);
                            addAction(
                                    sequence(
                                            delay(0.5f, run(() -> {
                                                spawnCoin(coinSpawn);
                                                GameContext.data().playData.chest++;
                                            })),
                                            run(() -> {
                                                LevelManager.getPlayer().setLock(false);
                                            })
                                    )
                            );

                        }), removeActor()
                )
        );
    }

    /**
     * A silver chest needs no key and shows no badge: it opens at once and then follows the same
     * 0.5 s coin timing as a golden one.
     */
    private void openSilverChest() {
        chestOpened = true;
        openChest();
        LevelManager.getPlayer().setLock(true);
        addAction(
                sequence(
                        delay(0.5f, run(() -> {
                            spawnCoin(coinSpawn);
                            GameContext.data().playData.chest++;
                        })),
                        run(() -> {
                            LevelManager.getPlayer().setLock(false);
                        })
                ));
    }

    /**
     * Coins are queued as delayed actions 0.1 s apart, so the default 15 appear over 1.4 s. Each
     * SpawnItem is made dynamic with restitution 0.5, placed 0.5 units above the chest and kicked
     * by an impulse of 18 upward with a random sideways part between -3 and 3.
     */
    private void spawnCoin(int coinSpawn2) {
        for (int i = 0; i < coinSpawn2; i++) {
            this.addAction(
                    delay(i * 0.1f, run(() -> {
                        SpawnItem obj = (SpawnItem) BaseMapObject.createGameObject(Baby3GameObjectType.SPAWNITEM);
                        obj.init(world, new RectangleMapObject(), 0);
                        obj.getBody().setType(BodyType.DynamicBody);
                        for (Fixture fixture : obj.getBody().getFixtureList()) {
                            Filter f = fixture.getFilterData();
                            fixture.setRestitution(0.5f);
                            fixture.setFilterData(f);
                        }
                        final Vector2 pos = this.getPosition();
                        obj.setPhysicsPosition(pos.x, pos.y + 0.5f);
                        obj.getBody().applyLinearImpulse(impulseTmp.set(MathUtils.random(-3f, 3f), 18),
                                obj.getBody().getWorldCenter(),
                                true);

                        LevelManager.getGameMap().addObject(GameLayer.spawn, obj);
                    }))
            );

        }
    }

    @Override
    public void OnBeginContact(BaseMapObject baseObj, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        // Opening starts only when the other fixture is a sensor and belongs to the Player.
        if (otherFixture.isSensor()) {
            if (baseObj instanceof Player) {
                if (chestOpened)
                    return;

                checkOpenChest();

            }
        }
    }

    public void init(World world, MapObject mapObject, String type) {
        init("object", "object");
        setWorld(world, mapObject);
        // A golden type falls back to silver once this level's chest is recorded as opened, so a
        // replayed level needs no key.
        boolean golden = !GameContext.data().profile.chestIsOpen(LevelManager.levelNumber) && type.contains("Golden");
        isGoldenChest = golden;
        curChest = golden ? "it/chestG_" : "it/chestS_";
        changeAnimation(curChest + "idle", true);
        initPhysics(world);
        chestOpened = false;
        // CoinSpawn defaults to 15 coins.
        coinSpawn = mapObject.getProperties().get("CoinSpawn", 15, Integer.class);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        FixtureDef fixtureDef = new FixtureDef();
        bodyDef.type = BodyType.StaticBody;
        body = world.createBody(bodyDef);

        PolygonShape polygonShape = new PolygonShape();
        float size = 0.5f;
        // Solid 1 by 1 unit box with mask bits 39.
        polygonShape.setAsBox(size, size, centerWorld.set(0, 0), 0);
        fixtureDef.filter.maskBits = 39;
        fixtureDef.shape = polygonShape;
        Fixture f = body.createFixture(fixtureDef);
        f.setUserData(this);

        // The sensor is 1.2 by 0.6 units, centred on the body, and reports only fixtures in
        // category 2.
        polygonShape.setAsBox(0.6f, 0.3f);

        fixtureDef.filter.maskBits = 2;
        fixtureDef.shape = polygonShape;
        fixtureDef.isSensor = true;
        Fixture f1 = body.createFixture(fixtureDef);
        f1.setUserData(this);

        polygonShape.dispose();
    }
}
