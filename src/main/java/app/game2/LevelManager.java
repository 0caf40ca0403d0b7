/*
 * Holds the running level as static state and drives it for a libGDX platformer built on Box2D
 * physics and Tiled maps. loadLevel resets the per-level fields and reads the map's areas through
 * loadMap. It then creates a fresh World and RayHandler, builds bodies and game objects from named
 * map layers, and places the player with respawnPlayer. After that, each frame updateWorld steps
 * physics and handles one entry from each request queue, while updateCamera eases the camera
 * inside the current area. Gate and vine transitions run as per-frame actions that load another
 * area when they end.
 */
package app.game2;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.objects.TiledMapTileMapObject;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Queue;
import com.core.action.exAction.GSimpleAction;
import com.core.object.BaseMapObject;
import app.game.GameContext;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.GameObjectAlphaAction;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.model.Level;
import com.game.gamelogic.model.MapData;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.BoundingBoss;
import com.game.gamelogic.objects.BoundingInfinityMode;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.RopeSwing;
import com.game.gamelogic.objects.UnderWater;
import com.game.gamelogic.objects.enemies.Cannon;
import com.game.gamelogic.objects.enemies.CannonMovable;
import com.game.gamelogic.objects.enemies.CannonShooter;
import com.game.gamelogic.objects.enemies.Dandelion;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.EnemyPipe;
import com.game.gamelogic.objects.enemies.FallingStone;
import com.game.gamelogic.objects.enemies.Magma;
import com.game.gamelogic.objects.enemies.MagmaHorizontal;
import com.game.gamelogic.objects.enemies.MagmaInfinityMode;
import com.game.gamelogic.objects.enemies.MagmaVertical;
import com.game.gamelogic.objects.enemies.MoveTrap;
import com.game.gamelogic.objects.enemies.Pipe;
import com.game.gamelogic.objects.enemies.Spider;
import com.game.gamelogic.objects.enemies.SpikeTrap;
import com.game.gamelogic.objects.enemies.SpinePathMovingObject;
import com.game.gamelogic.objects.enemies.SpritePathMovingObject;
import com.game.gamelogic.objects.enemies.SwingAxe;
import com.game.gamelogic.objects.enemies.TrapSpike;
import com.game.gamelogic.objects.enemies.TrapWeb;
import com.game.gamelogic.objects.enemies.boss.Boss;
import com.game.gamelogic.objects.items.Item;
import com.game.gamelogic.objects.items.ItemDef;
import com.game.gamelogic.objects.mapobject.AdsFairy;
import com.game.gamelogic.objects.mapobject.AdsItem;
import com.game.gamelogic.objects.mapobject.AreaTrigger;
import com.game.gamelogic.objects.mapobject.BossTrigger;
import com.game.gamelogic.objects.mapobject.Brick;
import com.game.gamelogic.objects.mapobject.BrickCloud;
import com.game.gamelogic.objects.mapobject.BrickItem;
import com.game.gamelogic.objects.mapobject.CheckPointPlayer;
import com.game.gamelogic.objects.mapobject.Finish;
import com.game.gamelogic.objects.mapobject.FinishTrigger;
import com.game.gamelogic.objects.mapobject.FireJumping;
import com.game.gamelogic.objects.mapobject.FirePin;
import com.game.gamelogic.objects.mapobject.Gate;
import com.game.gamelogic.objects.mapobject.GatePlant;
import com.game.gamelogic.objects.mapobject.GoldenChest;
import com.game.gamelogic.objects.mapobject.GroundDead;
import com.game.gamelogic.objects.mapobject.GroundMove;
import com.game.gamelogic.objects.mapobject.HiddenTrigger;
import com.game.gamelogic.objects.mapobject.HomeShop;
import com.game.gamelogic.objects.mapobject.LevelGate;
import com.game.gamelogic.objects.mapobject.NPCShop;
import com.game.gamelogic.objects.mapobject.NormalChest;
import com.game.gamelogic.objects.mapobject.SlotMachine;
import com.game.gamelogic.objects.mapobject.SpawnItem;
import com.game.gamelogic.objects.mapobject.Springs;
import com.game.gamelogic.objects.mapobject.Tutorial;
import com.game.gamelogic.objects.pet.Pet;
import com.game.gamelogic.objects.platform.BalancePlatform;
import com.game.gamelogic.objects.platform.FlipPlatform;
import com.game.gamelogic.objects.platform.Ground;
import com.game.gamelogic.objects.platform.MovePlatform;
import com.game.gamelogic.objects.platform.Platform;

import app.chapter.PlayScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.effect.EffectPlayer;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import app.engine.BaseScreen;
import app.engine.SoundPlayer;
import app.engine.PointPath;
import app.engine.TimedPointPath;

import app.types.EffectType;
import app.types.GameLayer;
import app.types.MoveType;
import app.types.SpineData;

// ! Lớp quản lý trò chơi
public abstract class LevelManager {
    static int mapWidth;
    /**
     * Map size from the tiled map's width and height properties, set in loadMap. mapHeight is also
     * the reference for flipping top-down y values: a stored y of 10 on a map 40 high becomes 30.
     */
    static int mapHeight;
    /**
     * Coins granted per claimed coin item. resetLevelState reloads it from LevelConfig, and
     * processSpawnQueue adds it to both the run's coins and the profile money.
     */
    static int coinValue;
    /**
     * Collectable stars counted while loading. It counts Star and Sticker spawn objects, including
     * disposable ones already claimed, brick items whose WhatItem is the sticker id, and enemies
     * whose DropItem starts with that id. loadLevel only logs it.
     */
    static int starCount;
    /**
     * Counts GoldenChest, SilverChest and NormalChest objects created by loadLayers.
     */
    static int chestCount;
    /**
     * Counts HiddenTrigger objects whose Count property is true or absent.
     */
    static int hiddenTriggerCount;
    static int spawnState;
    /**
     * Countdown in seconds. updateWorld subtracts each frame's delta while it is positive, paused
     * or not, and calls showAdsItems on the frame it first reaches zero or below. From then on the
     * positive test fails, so the items are shown once per setTimer call.
     */
    static float timer;
    /**
     * Play counter that runs from 1 up to LevelConfig.getMaxLevelCycle and then wraps; see
     * incrementLevelCycle.
     */
    static int levelCycle;
    /**
     * NORMAL clamps the camera vertically to the area bounds in updateCamera. INFINITY_H skips
     * that vertical clamp and keeps only the horizontal one.
     */
    public static CameraMode cameraMode;
    static boolean cameraLocked;
    public static Level level;
    static boolean paused;
    /**
     * Background name of the current area, taken from its MapData and given an upper-case first
     * letter in loadArea.
     */
    public static String bgMapName;
    static boolean sceneFlag;
    public static String areaName;
    static boolean levelLocked;
    /**
     * Lighting for the current world. Every loadLevel recreates it because it is bound to that
     * level's World, and updateWorld updates it only in dungeon areas.
     */
    static RayHandler lightManager;
    static boolean isTransform;
    static World physicsWorld;
    /**
     * Set through setDungeon. It chooses the dungeon music and ambient light, and it decides
     * whether lights are updated and follow the camera each frame.
     */
    static boolean isDungeon;
    /**
     * Map wrapper that supplies the tiled map, the camera and the layers objects are added to.
     * loadMap sets it before anything in a level reads it.
     */
    static PhysicsConfig gameMap;
    static boolean loading;
    /**
     * Created, rendered and disposed only when running on the desktop.
     */
    static Box2DDebugRenderer debugRenderer;
    /**
     * Taken from the IsBig property of the Player layer's Spawn object; respawnPlayer starts the
     * player big when it is true.
     */
    static boolean bigPlayer;
    /**
     * Area rectangle the camera centre is clamped to, with its y measured from the top of the map
     * to match the flipped distance updateCamera clamps. It is null between resetLevelState and
     * loadMap's first loadArea, and briefly during a gate entry. updateCamera must not run in
     * those gaps.
     */
    static Rectangle cameraBounds;
    static BaseScreen screen;
    /**
     * Actor updateCamera follows. It is normally the player, and gate exits and respawns rebind it
     * to the player.
     */
    static Actor cameraTarget;
    static Player player;
    static Pet pet;
    /**
     * Default light reach for Light objects without a Distance property, read from LevelAssets in
     * loadLevel.
     */
    static float lightDistance;
    /**
     * Current boss. Null means no boss fight, which playLevelMusic, isNoBoss and setPlayerDying
     * all read.
     */
    static Boss boss;
    /**
     * Map object of the boss, kept by createEnemyObject for any Enemies entry whose name contains
     * Boss instead of building it. spawnBoss builds the boss from it later; with several such
     * entries the last one read wins.
     */
    static MapObject bossObject;
    /**
     * Levels whose play saveSnapshot should log, parsed from LevelConfig once and cached.
     * resetLevelState leaves it alone, so later levels reuse the first parse.
     */
    static int[] snapshotLevels;
    /**
     * The level's magma hazard, if any. While it is set, respawnPlayer ignores the saved
     * checkpoint, uses the level start and then tells the magma to move back.
     */
    static BaseMapObject currentMagma;
    static BaseMapObject npcShop;
    /**
     * The last non-Castle object read from the Finish layer.
     */
    static BaseMapObject finishObject;
    static BaseMapObject lastObject;
    /**
     * Decided once when the class loads, so Gdx.app must already exist by then. It gates creating,
     * rendering and disposing the debug renderer.
     */
    private static boolean isDesktop = Gdx.app.getType() == Application.ApplicationType.Desktop;
    /**
     * Spawn, destroy and layer requests. Producers call addFirst and the process methods call
     * removeFirst, so the newest request is handled first. Only one of each kind is handled per
     * updateWorld call: three queued spawns take three frames, newest first.
     */
    final static Queue spawnQueue = new Queue<ItemDef>();
    final static Queue destroyQueue = new Queue<ItemDef>();
    final static Queue layerQueue = new Queue<ObjectMap<String, Object>>();
    /**
     * Area names such as area0 mapped to their MapData, filled by loadMap from the map's
     * properties.
     */
    static HashMap areas = new HashMap();
    /**
     * Scratch vector shared by every loader and spawn method. Its value only holds until the next
     * call that sets it, so it is read right after being set.
     */
    static Vector2 tempPosition = new Vector2();
    static Vector2 castlePosition = new Vector2();
    static Vector2 cameraDelta = new Vector2();
    static Vector2 cameraPosition = new Vector2();
    /**
     * Saved respawn point in world units, not a camera shift. Gate exits and vine climbs store the
     * player's position here with x cut to an int. respawnPlayer uses it when it is not zero, and
     * getCheckpoint exposes it. Zero means no checkpoint, so a point at the exact origin cannot be
     * saved.
     */
    static Vector2 cameraOffset = new Vector2();
    /**
     * Objects removed since the last respawn, each recorded by addCheckpoint. respawnPlayer
     * recreates every entry through its object type and then empties the array.
     */
    static Array checkpointObjects = new Array<CheckpointObject>();
    /**
     * Like checkpointObjects, but replayed only by respawnAtBoss when the player returns to a boss
     * fight.
     */
    static Array bossCheckpoints = new Array<CheckpointObject>();
    /**
     * Objects that disappear when the player next changes area; loadArea removes them and empties
     * the array.
     */
    static Array objectsToRemove = new Array<BaseMapObject>();
    static Array bossTriggers = new Array<BossTrigger>();
    static Array finishTriggers = new Array<FinishTrigger>();
    static Array adsItems = new Array<>();
    static Array groundMoves = new Array<GroundMove>();
    static Array lightEffects = new Array<>();
    /**
     * Gates read from the Gate layer. When updateWorld processes a boss reset, it enables each
     * gate and then empties the array.
     */
    static Array<Gate> gates = new Array<Gate>();
    /**
     * Objects that updateCamera moves to the camera centre every frame; a processed boss reset
     * removes them all.
     */
    static Array<BoundingBoss> boundingBosses = new Array<BoundingBoss>();
    static Array balancePlatforms = new Array<BalancePlatform>();
    /**
     * Objects whose y follows the camera centre in updateCamera while their x stays where it is.
     */
    static Array<BoundingInfinityMode> boundingInfinityObjects = new Array<BoundingInfinityMode>();
    /**
     * Two-slot history of boss path points: first() holds the latest push and peek() the one
     * before it. The initializer adds both vectors up front so that first() and peek() always have
     * an element to return.
     */
    static Array<Vector2> pathPoints = new Array<Vector2>() {
        {
            add(new Vector2());
            add(new Vector2());
        }
    };
    /**
     * Level number starting at 1. It picks the music, is matched against the snapshot list and
     * keys disposable items.
     */
    public static int levelNumber = 1;
    /**
     * Suffix of the area loadMap opens first: 0 opens area0.
     */
    public static int areaIndex = 0;
    /**
     * True while the player's death plays, and updateCamera then leaves the camera where it is.
     * setPlayerDying sets it, and respawnPlayer clears it.
     */
    static boolean cameraFollowDisabled = false;
    /**
     * Set by respawnAtBoss. The next updateWorld does the boss cleanup and clears it again.
     */
    static boolean bossResetPending = false;
    /**
     * When true, the terrain comes from the prototype tile layer instead of the object layers, and
     * the camera bounds cover that whole layer.
     */
    static boolean prototypeMapMode = false;
    public static ArrayList removedMapObjects = new ArrayList();
    /**
     * Seconds of unpaused play since the last saveSnapshot call.
     */
    static float snapshotTimer = 0f;
    public static int snapshotCount = 0;
    public static int selectedIndex = 0;
    /**
     * Seconds spent in the current gate phase. One field serves both phases of both the player and
     * the pet transitions. Each phase resets it to 0 when it ends, so the next phase starts
     * counting from zero.
     */
    static float gateTimer = 0f;
    /**
     * Objects kept so that disposeLevel can dispose them: ground and death bodies, gates, and boss
     * and finish triggers. Ground and death objects are not added to any map layer, so this list
     * is where this class keeps them.
     */
    private static ArrayList respawnList = new ArrayList();
    /**
     * Reset to 0 by the screens when a new level run starts.
     */
    public static int retryCount;
    public static int checkpointIndex;
    static boolean gameOver;

    private static void loadLineLayer(final MapLayer mapLayer) {
        createLineBodies(mapLayer, 0);
    }

    public static void resetLevelCycle() {
        levelCycle = 0;
    }

    /**
     * Turns each polyline into a chain fixture and each polygon into a polygon fixture, skipping
     * every other object type. Each object gets its own body from a default BodyDef, which Box2D
     * makes static. The transformed vertices are in map pixels and are divided by
     * PhysicsConfig.PPM: with a PPM of 32, a vertex at 320 lands at 10.
     */
    private static void createLineBodies(MapLayer mapLayer, int yAxis) {
        BodyDef bodyDef = new BodyDef();
        final FixtureDef fixtureDef = new FixtureDef();
        for (MapObject mapObject : mapLayer.getObjects()) {
            boolean isChain = mapObject instanceof PolylineMapObject;
            Shape shape;
            float[] array;
            if (isChain) {
                shape = new ChainShape();
                array = ((PolylineMapObject) mapObject).getPolyline().getTransformedVertices();
            } else if (mapObject instanceof PolygonMapObject) {
                array = ((PolygonMapObject) mapObject).getPolygon().getTransformedVertices();
                shape = new PolygonShape();
            } else {
                shape = null;
                array = null;
            }
            if (array == null) {
                continue;
            }
            // Scaled into a separate array, leaving the vertex array read from the map object
            // untouched.
            final float[] array2 = new float[array.length];
            for (int i = 0; i < array.length; ++i) {
                array2[i] = array[i] / PhysicsConfig.PPM;
            }
            final Body body = LevelManager.physicsWorld.createBody(bodyDef);
            // The body starts at the origin, so this only lifts it by yAxis world units; with 0 it
            // changes nothing.
            body.setTransform(body.getPosition().x, body.getPosition().y + yAxis, 0.0f);
            if (isChain) {
                ((ChainShape) shape).createChain(array2);
            } else {
                ((PolygonShape) shape).set(array2);
            }
            fixtureDef.shape = shape;
            body.createFixture(fixtureDef);
            // Box2D copies the shape into the fixture, so the shape is freed right away to release
            // its native memory.
            shape.dispose();
        }
    }

    /**
     * Clears the per-level counters, references and collections before a new level is built, and
     * reloads the coin value from LevelConfig. It leaves the player, pet, timer, level cycle, area
     * index and cached snapshot list as they are, so those carry over between levels unless set
     * elsewhere.
     */
    public static void resetLevelState() {
        LevelManager.levelLocked = false;
        LevelManager.starCount = 0;
        LevelManager.chestCount = 0;
        LevelManager.hiddenTriggerCount = 0;
        snapshotCount = 0;
        LevelManager.currentMagma = null;
        LevelManager.boss = null;
        LevelManager.bossObject = null;
        LevelManager.cameraBounds = null;
        LevelManager.paused = false;
        LevelManager.finishObject = null;
        LevelManager.lastObject = null;

        LevelManager.checkpointObjects.clear();
        bossCheckpoints.clear();
        LevelManager.objectsToRemove.clear();
        gates.clear();
        boundingBosses.clear();
        adsItems.clear();
        bossTriggers.clear();
        finishTriggers.clear();
        removedMapObjects.clear();
        spawnQueue.clear();
        destroyQueue.clear();
        layerQueue.clear();
        // Clearing the saved checkpoint makes the level's first respawn use the level start.
        LevelManager.cameraOffset.set(0.0f, 0.0f);
        balancePlatforms.clear();
        LevelManager.respawnList.clear();
        groundMoves.clear();
        lightEffects.clear();
        LevelManager.isDungeon = false;
        LevelManager.coinValue = LevelConfig.getCoinValue();
        // Stops a stun sound that may still be playing from the previous run.
        SoundPlayer.stopSound("sf_stuned.mp3");
    }

    /**
     * Creates a RopeSwing for each object, which must be a RectangleMapObject. Unnamed objects are
     * named before init so that init always sees a name. The swing is placed at the rectangle's
     * (x, y) corner in world units, not at its centre as water is.
     */
    private static void loadRopeLayer(final MapLayer mapLayer) {
        for (MapObject mapObject : mapLayer.getObjects()) {
            if (mapObject.getName() == null) {
                mapObject.setName("RopeSwing");
            }
            RopeSwing ropeSwing = (RopeSwing) BaseMapObject
                    .createGameObject(Baby3GameObjectType.ROPE);
            ropeSwing.init(physicsWorld, mapObject);
            Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
            LevelManager.tempPosition.set(rectangle.getX() / PhysicsConfig.PPM,
                    rectangle.getY() / PhysicsConfig.PPM);
            ropeSwing.setPhysicsPosition(tempPosition.x, tempPosition.y);
            gameMap.addObject(GameLayer.spawn, ropeSwing);
        }
    }

    /**
     * Runs once per frame. Physics, lights and the snapshot timer advance only when the level is
     * not paused. The queues, the boss reset, the ads timer and the light matrix run every frame,
     * so queued spawns still appear while paused.
     */
    public static void updateWorld(final float delta) {
        if (!LevelManager.paused) {
            LevelManager.snapshotTimer += delta;
            // Calls saveSnapshot after every 5 s of unpaused play. With 0.016 s frames that is the
            // 313th frame (5.008 s), after which the timer restarts from 0.
            if (LevelManager.snapshotTimer > 5f) {
                LevelManager.snapshotTimer = 0;
                LevelManager.saveSnapshot();
            }
            // Uses the frame's delta as the time step, with 6 velocity and 2 position iterations.
            LevelManager.physicsWorld.step(delta, 6, 2);
            if (LevelManager.isDungeon) {
                LevelManager.lightManager.update();
            }
        }
        LevelManager.processDestroyQueue();
        LevelManager.processSpawnQueue();
        LevelManager.processLayerQueue();
        // Boss cleanup requested by respawnAtBoss. boss is cleared before playLevelMusic so the
        // non-boss track is chosen. Pushing (0,0) makes getPathTarget fall back to the previous
        // path point. Bounding objects are removed, and every gate is enabled and then forgotten.
        if (LevelManager.bossResetPending) {
            LevelManager.bossResetPending = false;
            LevelManager.boss = null;
            LevelManager.playLevelMusic();
            LevelManager.pushPathPoint(0.0f, 0.0f);
            GameContext.ui().send("hudPlayHandler", "showBossHealthBar", 0, false);
            while (boundingBosses.notEmpty()) {
                boundingBosses.pop().removeObjectWhenRespawn();
            }
            for (final Gate gate : gates) {
                gate.setEnable(true);
            }
            gates.clear();
        }
        // The timer counts down only while positive, and showAdsItems fires on the frame it
        // crosses zero. From 0.01 with a 0.016 delta it becomes -0.006 and the items show; later
        // frames fail the first test.
        if (LevelManager.timer > 0 && (LevelManager.timer -= delta) <= 0) {
            LevelManager.showAdsItems();
        }
        // The light matrix follows the camera every frame, even while paused.
        if (LevelManager.isDungeon) {
            LevelManager.lightManager.setCombinedMatrix(LevelManager.gameMap.getCamera());
        }
    }

    /**
     * Creates an UnderWater zone for each object, which must be a RectangleMapObject, centred on
     * its rectangle on the graphics layer. With a PPM of 32, a 64 by 32 pixel rectangle at (0,0)
     * sits at (1, 0.5).
     */
    private static void loadWaterLayer(final MapLayer mapLayer) {
        for (MapObject mapObject : mapLayer.getObjects()) {
            if (mapObject.getName() == null) {
                mapObject.setName("Water");
            }
            UnderWater underWater = (UnderWater) BaseMapObject
                    .createGameObject(Baby3GameObjectType.UNDER_WATER);
            underWater.init(physicsWorld, mapObject);
            Rectangle rectangle = ((RectangleMapObject) mapObject).getRectangle();
            tempPosition.set(rectangle.getX() / PhysicsConfig.PPM, rectangle.getY() / PhysicsConfig.PPM);
            underWater.setPhysicsPosition(
                    tempPosition.x + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                    tempPosition.y + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
            gameMap.addObject(GameLayer.graphics, underWater);
        }
    }

    /**
     * Eases the camera toward the target, clamps it to the area, then moves the camera-bound
     * objects with it. Each call closes 7% of the gap, per call and not per second: camera x 10
     * and target x 20 give 10.7. The aim point is 1 unit above the target, lowered back to the
     * target's own y while the player is dead. cameraBounds and cameraTarget must be set whenever
     * a player exists.
     */
    public static void updateCamera() {
        // setCameraLocked(true) freezes the camera at its current position.
        if (LevelManager.isCameraLocked()) {
            return;
        }
        if (!LevelManager.cameraFollowDisabled && LevelManager.player != null) {
            LevelManager.cameraPosition.set(LevelManager.gameMap.getCamera().position.x,
                    LevelManager.gameMap.getCamera().position.y);
            LevelManager.cameraDelta.set(LevelManager.cameraTarget.getX(),
                    LevelManager.cameraTarget.getY() + 1.0f);
            if (LevelManager.player.getCurState() == Creature.State.DEAD) {
                LevelManager.cameraDelta.sub(0.0f, 1.0f);
            }
            LevelManager.cameraDelta.sub(LevelManager.cameraPosition);
            LevelManager.gameMap.getCamera().position.set(
                    LevelManager.cameraPosition.x + LevelManager.cameraDelta.x * 0.07f,
                    LevelManager.cameraPosition.y + LevelManager.cameraDelta.y * 0.07f, 0.0f);
            // The horizontal clamp keeps the centre within [bounds.x + halfWidth, bounds.x + width
            // - halfWidth]. When the area is narrower than the view, the clamp gives the left
            // limit and the view spills past the right edge, so the camera is centred instead.
            // Example: bounds x 0, width 10 and half width 8 give 8; 8 + 8 = 16 > 10, so x becomes
            // 5.
            float halfWidth = LevelManager.gameMap.getCamera().viewportWidth * 0.5f;
            float halfHeight = LevelManager.gameMap.getCamera().viewportHeight * 0.5f;
            Rectangle rectangle = LevelManager.cameraBounds;
            float max = Math.max(rectangle.x + halfWidth,
                    (float) Math.min(
                            LevelManager.gameMap.getCamera().position.x,
                            (double) (LevelManager.cameraBounds.x + LevelManager.cameraBounds.width - halfWidth)));
            Rectangle rectangle2 = LevelManager.cameraBounds;
            if (max + halfWidth > rectangle2.x + rectangle2.width) {
                max = rectangle2.x + rectangle2.width / 2.0f;
            }
            // Vertical clamping works on the distance from the map top, because area bounds are
            // measured top-down. In NORMAL mode, with map height 50, bounds y 0, height 20 and
            // half height 5, the distance is held in [5, 15], so the camera y stays within [35,
            // 45].
            float distanceFromTop = LevelManager.getMapHeight() - LevelManager.gameMap.getCamera().position.y;
            if (LevelManager.cameraMode == CameraMode.NORMAL) {
                Rectangle rectangle3 = LevelManager.cameraBounds;
                distanceFromTop = (float) Math.max(rectangle3.y + halfHeight,
                        (float) Math.min(distanceFromTop, (double) (rectangle3.y + rectangle3.height - halfHeight)));
            }
            final float cameraY = LevelManager.getMapHeight() - distanceFromTop;
            LevelManager.gameMap.getCamera().position.set(max, cameraY, 0.0f);
            // Bounding boss objects take the clamped camera centre. Infinity-mode objects keep
            // their own x and take only the camera y.
            final Iterator<BoundingBoss> iterator = LevelManager.boundingBosses.iterator();
            while (iterator.hasNext()) {
                iterator.next().setPhysicsPosition(max, cameraY);
            }
            final Iterator<BoundingInfinityMode> iterator2 = LevelManager.boundingInfinityObjects.iterator();
            while (iterator2.hasNext()) {
                final BoundingInfinityMode boundingInfinityMode = iterator2.next();
                boundingInfinityMode.setPhysicsPosition(boundingInfinityMode.getX(), cameraY);
            }
        }
    }

    public static String getAreaName() {
        return areaName;
    }

    /**
     * In prototype mode the argument is ignored. The bounds become the whole prototype layer,
     * measured in tiles from (0,0), which matches the one-unit tiles createPrototypeTerrain
     * builds.
     */
    public static void setCameraBounds(final Rectangle rectangle) {
        if (LevelManager.prototypeMapMode) {
            final TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) LevelManager.gameMap.getTiledMap()
                    .getLayers().get("prototype");
            LevelManager.cameraBounds = new Rectangle(0.0f, 0.0f, tiledMapTileLayer.getWidth(),
                    tiledMapTileLayer.getHeight());
        } else {
            LevelManager.cameraBounds = rectangle;
        }
    }

    public enum CameraMode {
        NORMAL, INFINITY_H
    }

    public static BaseMapObject getCurrentMagma() {
        return LevelManager.currentMagma;
    }

    public static void setCameraTarget(final Actor cameraTarget) {
        LevelManager.cameraTarget = cameraTarget;
    }

    public static void queueItemDestroy(final ItemDef itemDef) {
        destroyQueue.addFirst(itemDef);
    }

    /**
     * Takes whole seconds; see the timer field for when the countdown fires.
     */
    public static void setTimer(final int timer) {
        LevelManager.timer = timer;
    }

    /**
     * Pauses the level, then disposes the respawn-list objects, the level, the lights and, on
     * desktop, the debug renderer. The physics world itself is kept here; the next loadLevel
     * disposes it after building its replacement.
     */
    public static void disposeLevel() {
        LevelManager.setPaused(true);
        for (Object obj : LevelManager.respawnList) {
            BaseMapObject baseObj = (BaseMapObject) obj;
            if (baseObj != null) {
                baseObj.dispose();
            }
        }
        LevelManager.respawnList.clear();
        LevelManager.level.dispose();
        LevelManager.lightManager.dispose();
        if (LevelManager.isDesktop) {
            LevelManager.debugRenderer.dispose();
        }
    }

    public static void setBossResetPending(final boolean bossResetPending) {
        LevelManager.bossResetPending = bossResetPending;
    }

    public static void renderDebug() {
        if (LevelManager.isDesktop) {
            LevelManager.debugRenderer.render(LevelManager.physicsWorld,
                    LevelManager.gameMap.getCamera().combined);
        }
    }

    public static void setDungeon(final boolean isDungeon) {
        LevelManager.isDungeon = isDungeon;
    }

    public static int getCoinValue() {
        return coinValue;
    }

    /**
     * Shifts the history: the previous latest point is copied into the second slot and the new
     * point becomes the latest. Pushing (10,5) and then (0,0) leaves first() at (0,0) and peek()
     * at (10,5).
     */
    public static void pushPathPoint(final float x, final float y) {
        pathPoints.peek().set(pathPoints.first());
        pathPoints.first().set(x, y);
    }

    public static int getLevelCycle() {
        return levelCycle;
    }

    /**
     * Same shift as pushPathPoint. The vector's values are copied into the slot, so the caller may
     * go on changing or reusing its own vector.
     */
    public static void pushPathVector(final Vector2 vector2) {
        pathPoints.peek().set(pathPoints.first());
        pathPoints.first().set(vector2);
    }

    /**
     * The cast truncates toward zero: 2.9 reports 2 and -0.5 reports 0.
     */
    public static int getTimer() {
        return (int) LevelManager.timer;
    }

    /**
     * Setting (0,0) clears the saved respawn point, since respawnPlayer and getCheckpoint treat
     * zero as none.
     */
    public static void setCameraOffset(final float x, final float y) {
        cameraOffset.set(x, y);
    }

    public static Pet getPet() {
        return pet;
    }

    public static void setCameraOffsetVector(final Vector2 vector2) {
        setCameraOffset(vector2.x, vector2.y);
    }

    public static BaseMapObject getLastObject() {
        return LevelManager.lastObject;
    }

    public static void setCameraLocked(final boolean cameraLocked) {
        LevelManager.cameraLocked = cameraLocked;
    }

    public static Vector2 getCastlePosition() {
        return castlePosition;
    }

    /**
     * Builds the boss from bossObject, which createEnemyObject stored. It stops with an error log
     * when there is no boss object or no SpineData for its name. An existing boss only has its
     * spawned objects removed. The new boss goes on the behind layer at its rectangle's corner and
     * runs its appear action, onBossSpawnDone and its behaviour action, in that order. The HUD
     * gets the max HP to show the bar and the current HP to fill it.
     */
    public static void spawnBoss(int yAxis) {
        GameContext.log("spawn boss");
        if (bossObject == null) {
            Gdx.app.error("SPAWN BOSS", "bossObject is null");
            return;
        }
        SpineData bossSpine = SpineData.find(bossObject.getName());
        if (bossSpine == null) {
            Gdx.app.error("spawn boss", "Spine is null: " + bossObject.getName());
            return;
        }
        if (boss != null) {
            GameContext.log("remove bullet current boss");
            boss.removeObjectSpawns();
        }
        Boss newBoss = (Boss) BaseMapObject.createGameObject(bossSpine.getObjectType());
        newBoss.init(bossSpine, physicsWorld, bossObject, 2.0f);
        final Rectangle rectangle = ((RectangleMapObject) bossObject).getRectangle();
        tempPosition.set(rectangle.getX() / PhysicsConfig.PPM, rectangle.getY() / PhysicsConfig.PPM);
        GameLayer layer = GameLayer.behind;
        gameMap.addObject(layer, newBoss);
        newBoss.setPhysicsPosition(tempPosition.x, tempPosition.y);
        newBoss.addAction(Actions.sequence(newBoss.appearAction(yAxis), Actions.run(() -> LevelManager.onBossSpawnDone()),
                newBoss.behaviorAction()));
        // boss is set right away, before the appear action plays, so isNoBoss and playLevelMusic
        // already see a boss.
        boss = newBoss;
        GameContext.ui().send("hudPlayHandler", "showBossHealthBar", newBoss.getMaxHp(), true);
        GameContext.ui().send("hudPlayHandler", "updateBossHealthBar", newBoss.getHp(), null);
    }

    /**
     * Reads LevelConfig's comma-separated list of level numbers. An empty string gives null. Each
     * entry that Integer.parseInt rejects is logged and stored as 0. Entries are not trimmed, so
     * "3, 7" gives [3, 0] and "3,x,7" gives [3, 0, 7].
     */
    private static int[] parseLevelSnapshot() {
        String snapshotStr = LevelConfig.getSnapshotLevels();
        if (snapshotStr.isEmpty()) return null;

        // Chuyển đổi chuỗi thành mảng số
        String[] parts = snapshotStr.split(",");
        int[] numbers = new int[parts.length];

        for (int i = 0; i < parts.length; i++) {
            try {
                numbers[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                GameContext.log("Error parsing level snapshot: " + parts[i]);
                numbers[i] = 0;
            }
        }
        return numbers;
    }

    public static void queueSpawnItem(final ItemDef itemDef) {
        spawnQueue.addFirst(itemDef);
    }

    public static int getMapHeight() {
        return LevelManager.mapHeight;
    }

    /**
     * Logs a level_snapshot event only while the run's isSnapShot flag is set. The position is
     * sent as x_row, with x cut to an int and y turned into a row counted from the map top, minus
     * 1. With a map 50 units high and y 12.3 that is 50 - 12.3 = 37.7, cut to 37, giving row 36.
     * The level number and remaining hearts are sent with it.
     */
    public static void saveSnapshot() {
        if (!GameContext.data().playData.isSnapShot) {
            return;
        }
        ObjectMap<String, Object> params = new ObjectMap<>();
        params.put("pos",
                ((int) LevelManager.getPlayer().getPosition().x) + "_"
                        + ((int) (LevelManager.getGameMap().getHeightInPixels() / PhysicsConfig.PPM
                                - LevelManager.getPlayer().getPosition().y) - 1));
        params.put("level_name", LevelManager.levelNumber + "");
        params.put("remain_life", GameContext.data().playData.heart + "");
        GameContext.platform().logEvent("level_snapshot", params);
    }

    public static Player getPlayer() {
        return LevelManager.player;
    }

    /**
     * Sets the heart count outright and sends it to the HUD; addHeart adds to the count instead.
     */
    public static void setHeart(final int heart) {
        GameContext.data().playData.heart = heart;
        GameContext.ui().send("hudPlayHandler", "updateHeart", GameContext.data().playData.heart, null);
    }

    public static RayHandler getLightManager() {
        return LevelManager.lightManager;
    }

    public static PhysicsConfig getGameMap() {
        return LevelManager.gameMap;
    }

    /**
     * Starts moving the player into its current gate; a player riding the pet is handed to
     * gotoPetGate. Without a body or a current gate, nothing happens. The player is locked and
     * made kinematic through ChangeBodyTypeAction, so gravity stops acting. updateGateEntry then
     * drives the move each frame and loads the gate's area after one second.
     */
    public static void gotoGate() {
        if (LevelManager.pet != null && LevelManager.player.isOnPet()) {
            gotoPetGate();
            return;
        }
        if (getPlayer().getBody() == null) {
            return;
        }
        final Gate curGate = getPlayer().getCurGate();
        if (curGate == null) {
            return;
        }
        curGate.setInGate(true);
        LevelManager.player.onGate(null);
        LevelManager.player.resetOnGround();
        LevelManager.player.resetUnderWater();
        LevelManager.player.setLock(true);
        SoundPlayer.playSound("sf_go_pipe.mp3");
        GameContext.log("goto gate: " + curGate.area);
        final Vector2 velocityPin = new Vector2();
        // The y scale is kept so the player's size can be restored after a side gate has changed
        // it.
        final float scaleY = LevelManager.player.getScaleY();
        // The starting velocity steers toward the gate. A DOWN gate gives 1.5 sideways toward its
        // x and 1.3 down. RIGHT and LEFT gates give 1.5 inward and 1.3 vertically toward the point
        // 0.3 above the gate's y. Any other move type leaves the velocity at zero.
        if (curGate.getTypeMove() == MoveType.DOWN) {
            if (LevelManager.player.getPosition().x > curGate.getPosition().x) {
                velocityPin.set(-1.5f, -1.3f);
            } else {
                velocityPin.set(1.5f, -1.3f);
            }
        } else if (curGate.getTypeMove() == MoveType.RIGHT) {
            if (LevelManager.player.getPosition().y > curGate.getPosition().y + 0.3f) {
                velocityPin.set(1.5f, -1.3f);
            } else {
                velocityPin.set(1.5f, 1.3f);
            }
        } else if (curGate.getTypeMove() == MoveType.LEFT) {
            if (LevelManager.player.getPosition().y > curGate.getPosition().y + 0.3f) {
                velocityPin.set(-1.5f, -1.3f);
            } else {
                velocityPin.set(-1.5f, 1.3f);
            }
        }
        getPlayer().addAction(Actions.parallel(
                ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody),
                GSimpleAction
                        .simpleAction((delta, actor) -> updateGateEntry(curGate, velocityPin, 0.3f, scaleY, 1.3f,
                                delta, actor))));
    }

    /**
     * Takes the player up a vine into another area. The area loads at once, and player and camera
     * jump to the plant's spawn point, whose y is stored top-down and flipped with mapHeight.
     * Facing right adds 0.1 to x, facing left adds 1.0. The player climbs heightVine units in 2 s,
     * turns toward the plant's dir, then moves dir sideways and 2 up in 0.4 s before
     * finishPlantClimb returns control.
     */
    public static void climbPlant(final GatePlant gatePlant) {
        getPlayer().resetOnGround();
        loadArea(gatePlant.area);
        float offset;
        if (LevelManager.player.getScaleX() > 0.0f) {
            offset = 0.1f;
        } else {
            offset = 1.0f;
        }
        LevelManager.player.setPhysicsPosition(gatePlant.posSpawn.x + offset,
                LevelManager.mapHeight - gatePlant.posSpawn.y);
        LevelManager.gameMap.getCamera().position.set(gatePlant.posSpawn.x,
                LevelManager.mapHeight - gatePlant.posSpawn.y, 0.0f);
        setCameraLocked(false);
        LevelManager.player.animClimb(true);
        LevelManager.player
                .addAction(
                        Actions.sequence(
                                GameObjectMoveToAction.New(gatePlant.posSpawn.x + offset,
                                        LevelManager.mapHeight - gatePlant.posSpawn.y + gatePlant.heightVine, 2.0f),
                                Actions.run(() -> LevelManager.updatePlantClimb(gatePlant)),
                                GameObjectBodyMoveByAction.New(gatePlant.dir, 2.0f, 0.4f, Interpolation.smoother),
                                Actions.run(() -> LevelManager.finishPlantClimb())));
    }

    /**
     * Handles only the newest destroy request. The AABB query covers a single point, so Box2D
     * reports each fixture whose bounding box contains that point. destroyObjectAt returns true to
     * keep the query going, so every object at that point is considered, not just the first.
     */
    public static void processDestroyQueue() {
        if (LevelManager.destroyQueue.isEmpty()) {
            return;
        }
        final ItemDef itemDef = (ItemDef) LevelManager.destroyQueue.removeFirst();
        final float x = itemDef.sourcePos.x;
        final float y = itemDef.sourcePos.y;
        LevelManager.physicsWorld
                .QueryAABB(fixture -> destroyObjectAt(x, y, fixture), itemDef.sourcePos.x,
                        itemDef.sourcePos.y, itemDef.sourcePos.x, itemDef.sourcePos.y);
    }

    /**
     * Handles the newest request by hiding the layer named in its LayerName entry through opacity
     * 0, leaving the layer in the map. When the lookup finds no layer, nothing changes.
     */
    public static void processLayerQueue() {
        if (LevelManager.layerQueue.isEmpty()) {
            return;
        }
        final ObjectMap objectMap = (ObjectMap) LevelManager.layerQueue.removeFirst();
        final MapLayer mapLayer = LevelManager.gameMap.getLayer("" + objectMap.get("LayerName", ""));
        if (mapLayer != null) {
            mapLayer.setOpacity(0.0f);
        }
    }

    /**
     * Creates the newest queued item. SPAWNITEM requests build a pickup at the source point, set
     * up according to spawnType. Every other object type is built from a blank map object, with
     * two special cases: the empty brick item id, checked first whatever the object type, and
     * PLATFORM.
     */
    public static void processSpawnQueue() {
        if (spawnQueue.isEmpty()) {
            return;
        }
        final ItemDef itemDef = (ItemDef) spawnQueue.removeFirst();
        if (itemDef.objectType.equals(Baby3GameObjectType.SPAWNITEM)) {
            final SpawnItem spawnItem = (SpawnItem) BaseMapObject.createGameObject(
                    Baby3GameObjectType.SPAWNITEM);
            spawnItem.init(LevelManager.physicsWorld, null, itemDef.itemId);
            LevelManager.gameMap.addObject(GameLayer.spawn, spawnItem);
            // An empty item name is only logged; the item is still created.
            final String name = Item.getName(itemDef.itemId);
            if (name.isEmpty()) {
                GameContext.log("spawn item name is empty: " + itemDef.itemId);
            }
            switch (itemDef.spawnType) {
                // An already claimed coin is shown half a unit above the source, playing its claim
                // animation with coin and score labels. coinValue goes to both the run total and
                // the profile, and the HUD refreshes.
                case CLAIMED: {
                    spawnItem.setPhysicsPosition(itemDef.sourcePos.x, itemDef.sourcePos.y + 0.5f);
                    spawnItem.setClaimed(true);
                    spawnItem.toBack();
                    spawnItem.actionClaim();
                    final int coinValue = LevelManager.coinValue;
                    spawnItem.lbCoin(coinValue);
                    spawnItem.lbScore(10);
                    GameContext.data().playData.coin += coinValue;
                    GameContext.data().profile.addMoney(coinValue);
                    GameContext.ui().send("hudPlayHandler", "updateCoin", 0, true);
                    return;
                }
                // The item fades from alpha 0 to 1 in 0.3 s just above the source, with a pickup
                // effect on the player layer.
                case IDLE: {
                    spawnItem.getBody().setType(itemDef.bodyType);
                    spawnItem.setPhysicsPosition(itemDef.sourcePos.x, itemDef.sourcePos.y + 0.1f);
                    spawnItem.getColor().a = 0.0f;
                    spawnItem.addAction(GameObjectAlphaAction.New(1.0f, 0.3f));
                    EffectPlayer.obtain("eatItem").play(GameLayer.player.getGroup(), itemDef.sourcePos.x,
                            itemDef.sourcePos.y);
                    return;
                }
                // A dynamic power-up plays the claim action and, after 1 s, bobs 0.1 up and down
                // every 0.3 s forever. Any other body type first rises 0.9 in 0.7 s, then bobs the
                // same way.
                case POWER_UP: {
                    spawnItem.getBody().setType(itemDef.bodyType);
                    spawnItem.setPhysicsPosition(itemDef.sourcePos.x, itemDef.sourcePos.y + 0.1f);
                    if (itemDef.bodyType == BodyDef.BodyType.DynamicBody) {
                        spawnItem.actionClaim();
                        spawnItem.addAction(Actions.delay(1.0f,
                                Actions.forever(Actions.sequence(GameObjectBodyMoveByAction.New(0.0f, 0.1f, 0.3f),
                                        GameObjectBodyMoveByAction.New(0.0f, -0.1f, 0.3f)))));
                        return;
                    }
                    spawnItem.addAction(Actions.sequence(GameObjectBodyMoveByAction.New(0.0f, 0.9f, 0.7f),
                            Actions.forever(Actions.sequence(GameObjectBodyMoveByAction.New(0.0f, 0.1f, 0.3f),
                                    GameObjectBodyMoveByAction.New(0.0f, -0.1f, 0.3f)))));
                }
            }
            return;
        } else {
            // An empty brick: CountItem 0 is put on a fresh rectangle map object before init, as
            // loadLayers does for BrickItemEmpty.
            if (itemDef.itemId == Item.BRICK_ITEM_EMPTY) {
                final BrickItem brickItem = (BrickItem) BaseMapObject.createGameObject(Baby3GameObjectType.BRICK_ITEM);
                final MapObject mapObject = new RectangleMapObject();
                mapObject.getProperties().put("CountItem", 0);
                brickItem.init(LevelManager.physicsWorld, mapObject);
                brickItem.setTiledMap(getGameMap().getTiledMap());
                brickItem.setPhysicsPosition(itemDef.sourcePos);
                gameMap.addObject(GameLayer.spawn, brickItem);
            } else if (itemDef.objectType.equals(Baby3GameObjectType.PLATFORM)) {
                final BaseMapObject gameObject = BaseMapObject.createGameObject(itemDef.objectType);
                // A ground-rendered platform 3 by 0.5 world units, given in pixels by multiplying
                // by PhysicsConfig.PPM. It is placed on the ground layer at the source point.
                final MapObject mapObject2 = new RectangleMapObject(itemDef.sourcePos.x,
                        itemDef.sourcePos.y, 3.0f * PhysicsConfig.PPM, 0.5f * PhysicsConfig.PPM);
                mapObject2.getProperties().put("Render", "ground");
                gameObject.init(LevelManager.physicsWorld, mapObject2);
                gameObject.setPhysicsPosition(itemDef.sourcePos.x, itemDef.sourcePos.y);
                LevelManager.gameMap.addObject(GameLayer.ground, gameObject);
            } else {
                final BaseMapObject gameObject = BaseMapObject.createGameObject(itemDef.objectType);
                gameObject.init(LevelManager.physicsWorld, new RectangleMapObject());
                gameObject.setTiledMap(getGameMap().getTiledMap());
                gameObject.setPhysicsPosition(itemDef.sourcePos);
                gameMap.addObject(GameLayer.spawn, gameObject);
            }
        }
    }

    /**
     * Hides every AdsItem by setting its scale to 0 and clearing adsReady; entries that are not
     * AdsItem are skipped.
     */
    public static void hideAdsItems() {
        for (int size = LevelManager.adsItems.size, i = 0; i < size; ++i) {
            if (LevelManager.adsItems.get(i) instanceof AdsItem) {
                ((BaseMapObject) LevelManager.adsItems.get(i)).setScale(0);
                ((AdsItem) LevelManager.adsItems.get(i)).adsReady = false;
            }
        }
    }

    // ! Khởi tạo LevelManager chứa các thông số cấu hình của level
    public static void loadLevel(int levelIndex, BaseScreen screen) {
        // Builds a level from scratch in a fixed order. State is reset before loadMap so that the
        // camera bounds loadMap sets are not wiped afterwards. A player carried over from the
        // previous level keeps its object, but loses its active items and effects and goes back to
        // 3 HP.
        LevelManager.loading = false;
        LevelManager.screen = screen;
        LevelManager.resetLevelState();
        LevelManager.level = new Level(levelIndex);
        LevelManager.level.setMaxHP(3);
        GameContext.ui().send("hudPlayHandler", "maxHP", 3, true);
        LevelManager.loadMap(Level.getMap());
        // Gravity is -25 units/s² downward. The previous level's world is freed once the player
        // has left it, in createPrototypeTerrain.
        final World previousWorld = LevelManager.physicsWorld;
        LevelManager.physicsWorld = new World(new Vector2(0, -25f), true);
        LevelManager.physicsWorld.setContactListener(new ContactHandler());
        if (LevelManager.isDesktop) {
            LevelManager.debugRenderer = new Box2DDebugRenderer();
        }
        if (LevelManager.player != null) {
            LevelManager.player.resetActiveItem();
            LevelManager.player.clearEffectType();
            LevelManager.player.setHp(3);
        }
        // Lights on the old handler are removed before a new RayHandler is bound to the new world.
        // The ambient 0.1 set here lasts until respawnPlayer calls playLevelMusic inside
        // createPrototypeTerrain.
        if (LevelManager.lightManager != null) {
            LevelManager.lightManager.removeAll();
        }
        LevelManager.lightManager = new RayHandler(LevelManager.physicsWorld);
        LevelManager.lightManager.setAmbientLight(0.1f);
        lightDistance = LevelAssets.getLightDistance();
        // createPrototypeTerrain also places the player, and the camera lines below depend on
        // that.
        LevelManager.createPrototypeTerrain();
        if (previousWorld != null) {
            previousWorld.dispose();
        }
        setHeart(GameContext.data().playData.heart);
        GameContext.ui().send("hudPlayHandler", "updateLevel", levelIndex, null);
        GameContext.ui().send("hudPlayHandler", "showBossHealthBar", 0, false);
        GameContext.ui().send("hudPlayHandler", "showWarningBoss", 0, false);
        Gdx.app.error("Init", "Star on map: " + starCount);

        // Adding 0 bullets only refreshes the HUD's bullet count.
        addBullets(0);
        setCameraTarget(player);
        // The camera starts on the player instead of easing in from where the previous level left
        // it.
        gameMap.getCamera().position.set(player.getX(), player.getY(), 0);
        GameContext.log("world cam: " + gameMap.getCamera().position);
        GameContext.ui().send("shopInGameHandler", "reset", 0, null);
        // neu chua finish tutorial de no len
        // Past the first level it is closed (its dim layer would cover the jump and pause
        // buttons), as a player who moved by keys never entered both move buttons there.
        if (!GameContext.data().profile.isFinishTutorial(1)) {
            GameContext.gameScreen().controller.showTutorial(1, levelNumber == 1);
        }
        // A matching level sets playData.isSnapShot, which turns on the periodic saveSnapshot
        // logging in updateWorld.
        if (snapshotLevels == null) {
            snapshotLevels = parseLevelSnapshot();
        }
        if (snapshotLevels != null) {
            for (final int i : snapshotLevels) {
                if (i == levelNumber) {
                    GameContext.data().playData.isSnapShot = true;
                    break;
                }
            }
        }
    }

    /**
     * In prototype mode the terrain is built straight from tiles: one static 1 by 1 box, in tile
     * units, for each filled cell with at least one empty side. Cells beyond the layer edge count
     * as empty, since getCell returns null there. Inner cells get no body, so a solid 3 by 3 block
     * yields 8 boxes. The level start becomes (0, layer height). Otherwise the object layers are
     * loaded, and either way the player is then placed.
     */
    private static void createPrototypeTerrain() {
        if (LevelManager.prototypeMapMode) {
            final TiledMapTileLayer tiledMapTileLayer = (TiledMapTileLayer) LevelManager.gameMap
                    .getTiledMap().getLayers().get("prototype");
            // A static box body for every tile that has an empty neighbour
            for (int i = 0; i < tiledMapTileLayer.getWidth(); ++i) {
                for (int j = 0; j < tiledMapTileLayer.getHeight(); ++j) {
                    if ((tiledMapTileLayer.getCell(i, j) != null && tiledMapTileLayer.getCell(i, j + 1) == null)
                            || (tiledMapTileLayer.getCell(i, j) != null
                                    && tiledMapTileLayer.getCell(i, j - 1) == null)
                            || (tiledMapTileLayer.getCell(i, j) != null
                                    && tiledMapTileLayer.getCell(i + 1, j) == null)
                            || (tiledMapTileLayer.getCell(i, j) != null
                                    && tiledMapTileLayer.getCell(i - 1, j) == null)) {
                        final BodyDef bodyDef = new BodyDef();
                        final PolygonShape polygonShape = new PolygonShape();
                        final FixtureDef fixtureDef = new FixtureDef();
                        bodyDef.type = BodyDef.BodyType.StaticBody;
                        bodyDef.position.set(i + 0.5f, j + 0.5f);
                        final Body body = LevelManager.physicsWorld.createBody(bodyDef);
                        polygonShape.setAsBox(0.5f, 0.5f);
                        fixtureDef.shape = polygonShape;
                        body.createFixture(fixtureDef);
                        polygonShape.dispose();
                    }
                }
            }
            LevelManager.level.setLevelStartPoint(0.0f, tiledMapTileLayer.getHeight());
            LevelManager.spawnState = 4;
            respawnPlayer(false);
        } else {
            loadLayers();
            GameContext.log("checkpoint at init");
            respawnPlayer(false);
        }
    }

    // ! Load các layer của level
    public static void loadLayers() {

        // Walks the map's layers and builds each one's objects by layer name; layers with other
        // names are left as they are. Most positions are the rectangle corner divided by
        // PhysicsConfig.PPM, and centred objects add half the rectangle's size. Objects that must
        // be found again later are also kept in this class's lists.
        for (MapLayer mapLayer : gameMap.getTiledMap().getLayers()) {
            switch (mapLayer.getName()) {
                case "UnderWater": {
                    loadWaterLayer(mapLayer);
                    break;
                }
                case "Rope": {
                    loadRopeLayer(mapLayer);
                    break;
                }
                case "WaterOVL":
                case "Water": {
                    // Water tile layers are drawn at 65% opacity.
                    mapLayer.setOpacity(0.65f);
                    break;
                }
                case "Ground": {
                    loadGroundLayer(mapLayer);
                    break;
                }
                // Death zones are named Dead when unnamed, initialised with the world's gravity,
                // and kept only in respawnList.
                case "Dead": {
                    for (MapObject object : mapLayer.getObjects()) {
                        if (object.getName() == null) {
                            object.setName("Dead");
                        }
                        GroundDead groundDead = (GroundDead) BaseMapObject.createGameObject(Baby3GameObjectType.GROUNDDEAD);
                        groundDead.init(physicsWorld, object, 0, physicsWorld.getGravity());
                        respawnList.add(groundDead);
                    }
                    break;
                }
                case "Line": {
                    loadLineLayer(mapLayer);
                    break;
                }
                // Prototype tile layers are hidden in a normal map; prototype mode builds its
                // terrain from the prototype layer instead.
                case "prototype":
                case "autotile":
                case "prototypebg":
                case "prototypedeco":
                case "decoRandom":
                case "prototypeobjects": {
                    GameContext.log("layer prototype");
                    if (mapLayer.isVisible()) {
                        mapLayer.setVisible(false);
                    }
                    break;
                }
                // Each Light object adds a point light tinted by the colour LevelAssets gives its
                // IdColor (default 1). Rays defaults to 120 and Distance to lightDistance. The
                // light sits 0.2 above the corner with its reach shortened by 0.1, and a firefly
                // effect plays there at scale 0.9.
                case "Light": {
                    for (MapObject object : mapLayer.getObjects()) {
                        if (object.getName() == null) {
                            object.setName("Light");
                        }
                        RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
                        Rectangle r = rectangleMapObject.getRectangle();
                        int idColor = object.getProperties().get("IdColor", 1, Integer.class);
                        int rays = object.getProperties().get("Rays", 120, Integer.class);
                        float distance = object.getProperties().get("Distance", lightDistance,
                                Float.class);
                        Color c = new Color(Color.valueOf(LevelAssets.getLightColor(idColor)));
                        PointLight light = LevelAssets.createLight(LevelManager.lightManager, rays,
                                r.getX() / PhysicsConfig.PPM,
                                r.getY() / PhysicsConfig.PPM + 0.2f, c, distance - 0.1f);
                        lightEffects.add(light);
                        EffectPlayer.obtain("d_eff_firefly.p").play(
                                GameLayer.spawn.getGroup(),
                                r.getX() / PhysicsConfig.PPM,
                                r.getY() / PhysicsConfig.PPM).setScale(0.9f);
                    }
                    break;
                }
                // Unnamed Spawn objects are skipped; the rest are dispatched on their name, and
                // names not listed are ignored.
                case "Spawn": {
                    for (MapObject object : mapLayer.getObjects()) {
                        String name = object.getName();
                        if (name == null) {
                            continue;
                        }
                        Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
                        LevelManager.tempPosition.set(
                                rectangle.getX() / PhysicsConfig.PPM,
                                rectangle.getY() / PhysicsConfig.PPM);
                        switch (name) {
                            case "Magnet":
                            case "Shield":
                            case "Invincible":
                            case "Transform":
                            case "Diamond":
                            case "Sticker":
                            case "Coin":
                            case "Star":
                            case "Heart":
                            case "invincible":
                            // Pickups use the corner position. Star and Sticker raise starCount
                            // before the disposable check, so a sticker claimed in an earlier run
                            // is still counted.
                            case "Bullet": {
                                float x = tempPosition.x;
                                float y = tempPosition.y;
                                if (name.equals("Star") || name.equals("Sticker")) {
                                    starCount++;
                                }
                                int itemId = Item.getItemID(name);
                                // A disposable item is registered with the profile under the level
                                // number, item id and position cut to ints, so 12.8 becomes 12. It
                                // is only created while that record is unclaimed.
                                if (object.getProperties().get("Disposable", false, Boolean.class)) {
                                    if (!GameContext.data().profile
                                            .putDisposableItem(levelNumber, itemId, (int) x, (int) y).isClaimed()) {
                                        SpawnItem spawnItem = (SpawnItem) BaseMapObject
                                                .createGameObject(Baby3GameObjectType.SPAWNITEM);
                                        spawnItem.init(physicsWorld, object, itemId);
                                        spawnItem.setPhysicsPosition(x, y);
                                        gameMap.addObject(GameLayer.spawn, spawnItem);
                                    }
                                    break;
                                }
                                SpawnItem spawnItem = (SpawnItem) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.SPAWNITEM);
                                spawnItem.init(physicsWorld, object, itemId);
                                spawnItem.setPhysicsPosition(x, y);
                                gameMap.addObject(GameLayer.spawn, spawnItem);
                                break;
                            }
                            // Both chest names build a GoldenChest, passing the name to init,
                            // offset half a tile right and up; each adds to chestCount.
                            case "SilverChest":
                            case "GoldenChest": {
                                GoldenChest goldenChest = (GoldenChest) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.GOLDEN_CHEST);
                                goldenChest.init(physicsWorld, object, object.getName());
                                goldenChest.setPhysicsPosition(tempPosition.x + 0.5f, tempPosition.y + 0.5f);
                                gameMap.addObject(GameLayer.spawn, goldenChest);
                                chestCount++;
                                break;
                            }
                            case "Spring": {
                                Springs springs = (Springs) BaseMapObject.createGameObject(Baby3GameObjectType.SPRING);
                                springs.init(physicsWorld, object);
                                springs.setPhysicsPosition(tempPosition.x + 0.5f, tempPosition.y);
                                gameMap.addObject(GameLayer.ground, springs);
                                break;
                            }
                            // AreaTrigger, and Pipe below, are initialised and centred but not
                            // added to a map layer or to any list here.
                            case "AreaTrigger": {
                                AreaTrigger areaTrigger = (AreaTrigger) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.AREA_TRIGGER);
                                areaTrigger.init(physicsWorld, object);
                                areaTrigger.setPhysicsPosition(
                                        tempPosition.x + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                        tempPosition.y + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
                                break;
                            }
                            case "CannonDirection": {
                                CannonMovable cannonMovable = (CannonMovable) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.CANNON_MOVABLE);
                                cannonMovable.init(physicsWorld, object);
                                cannonMovable.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.spawn, cannonMovable);
                                break;
                            }
                            // Boss and finish triggers are centred and kept in their own lists, so
                            // removeBackgroundObjects and removeFinishObjects can remove them.
                            // They are also kept in respawnList for disposal.
                            case "BossTrigger": {
                                BossTrigger bossTrigger = (BossTrigger) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.BOSSTRIGGER);
                                bossTrigger.init(physicsWorld, object);
                                bossTrigger.setPhysicsPosition(
                                        tempPosition.x + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                        tempPosition.y + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
                                bossTriggers.add(bossTrigger);
                                respawnList.add(bossTrigger);
                                break;
                            }
                            case "GroundMove": {
                                GroundMove groundMove = (GroundMove) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.GROUNDMOVE);
                                groundMove.init(physicsWorld, object);
                                groundMove.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM,
                                        rectangle.getY() / PhysicsConfig.PPM);
                                gameMap.addObject(GameLayer.background, groundMove);
                                groundMoves.add(groundMove);
                                break;
                            }
                            case "BrickCloud": {
                                BrickCloud brickCloud = (BrickCloud) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.BRICK_CLOUD);
                                brickCloud.init(physicsWorld, object);
                                brickCloud.setTiledMap(gameMap.getTiledMap());
                                brickCloud.setPhysicsPosition(tempPosition.x + 0.5f, tempPosition.y + 0.5f);
                                gameMap.addObject(GameLayer.spawn, brickCloud);
                                break;
                            }
                            // Names containing Empty get CountItem 0 before init. The brick sits
                            // half a tile in and one pixel lower, that is 1 / PPM of a unit. A
                            // WhatItem equal to the sticker id counts toward starCount.
                            case "BrickItem":
                            case "BrickItemEmpty": {
                                BrickItem brickItem = (BrickItem) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.BRICK_ITEM);
                                if (name.contains("Empty")) {
                                    object.getProperties().put("CountItem", 0);
                                }
                                brickItem.init(physicsWorld, object);
                                brickItem.setTiledMap(gameMap.getTiledMap());
                                brickItem.setPhysicsPosition(tempPosition.x + 0.5f,
                                        tempPosition.y + 0.5f - 1.0f / PhysicsConfig.PPM);
                                gameMap.addObject(GameLayer.spawn, brickItem);
                                if (object.getProperties().get("WhatItem", -1, Integer.class) == Item.STICKER) {
                                    starCount++;
                                }
                                break;
                            }
                            case "HomeShop": {
                                HomeShop homeShop = (HomeShop) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.HOME_SHOP);
                                homeShop.init(physicsWorld, object);
                                homeShop.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.background, homeShop);
                                GameContext.log("init homeShop");
                                break;
                            }
                            // The last Pet object read becomes the pet that gates and riding use.
                            case "Pet": {
                                Pet newPet = (Pet) BaseMapObject.createGameObject(Baby3GameObjectType.PET);
                                newPet.init(physicsWorld, object);
                                newPet.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.player, newPet);
                                pet = newPet;
                                break;
                            }
                            case "Pipe": {
                                Pipe pipe = (Pipe) BaseMapObject.createGameObject(Baby3GameObjectType.PIPE);
                                pipe.init(physicsWorld, object);
                                pipe.setPhysicsPosition(
                                        tempPosition.x + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                        tempPosition.y + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
                                break;
                            }
                            // The last Shop object read becomes npcShop.
                            case "Shop": {
                                NPCShop shop = (NPCShop) BaseMapObject.createGameObject(Baby3GameObjectType.SHOP);
                                shop.init(physicsWorld, object);
                                shop.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                npcShop = shop;
                                gameMap.addObject(GameLayer.spawn, shop);
                                break;
                            }
                            case "Brick": {
                                Brick brick = (Brick) BaseMapObject.createGameObject(Baby3GameObjectType.BRICK);
                                brick.init(physicsWorld, object);
                                brick.setTiledMap(gameMap.getTiledMap());
                                brick.setPhysicsPosition(tempPosition.x + 0.5f,
                                        tempPosition.y + 0.5f - 1.0f / PhysicsConfig.PPM);
                                gameMap.addObject(GameLayer.spawn, brick);
                                break;
                            }
                            // Fairy and AdsItem objects are only built when LevelConfig enables
                            // them.
                            case "Fairy": {
                                if (LevelConfig.isFairyEnabled()) {
                                    AdsFairy adsFairy = (AdsFairy) BaseMapObject
                                            .createGameObject(Baby3GameObjectType.ADS_FAIRY);
                                    adsFairy.init(physicsWorld, object);
                                    adsFairy.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                    gameMap.addObject(GameLayer.spawn, adsFairy);
                                }
                                break;
                            }
                            case "Tutorial": {
                                Tutorial tutorial = (Tutorial) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.TUTORIAL);
                                tutorial.init(physicsWorld, object);
                                tutorial.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.spawn, tutorial);
                                break;
                            }
                            case "LevelGate": {
                                LevelGate levelGate = (LevelGate) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.LEVEL_GATE);
                                levelGate.init(physicsWorld, object);
                                levelGate.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.background, levelGate);
                                GameContext.log("init lv gate");
                                break;
                            }
                            // Positions holds x,y pairs split by semicolons, in tiles with y
                            // counted from the map top. Each pair becomes (x + 0.5, mapHeight - y
                            // - 1), travelled in Time seconds (default 4): on a map 40 high,
                            // "5,10" gives (5.5, 29). With no positions, the item gets one point
                            // at its corner and moves on its own. StartPos overrides the start
                            // without the offset, so "5,10" gives (5, 30).
                            case "AdsItem": {
                                if (LevelConfig.isAdsItemEnabled()) {
                                    AdsItem adsItem = (AdsItem) BaseMapObject
                                            .createGameObject(Baby3GameObjectType.ADSITEM);
                                    adsItem.setMovingAuto(false);
                                    PointPath pointPath = new PointPath();
                                    float time = object.getProperties().get("Time", 4.0f, Float.class);
                                    float delay = object.getProperties().get("Delay", 0.0f, Float.class);
                                    String pointsStr = object.getProperties().get("Positions", "", String.class);
                                    if (!pointsStr.isEmpty()) {
                                        String[] positions = pointsStr.split(";");
                                        for (String pos : positions) {
                                            String[] coordinates = pos.split(",");
                                            pointPath.addPoint(
                                                    new Vector2(Integer.parseInt(coordinates[0]),
                                                            getMapHeight() - Integer.parseInt(coordinates[1]))
                                                            .add(0.5f, -1.0f),
                                                    time);
                                        }
                                    }
                                    if (pointPath.isEmpty()) {
                                        pointPath.addPoint(new Vector2(rectangle.getX() / PhysicsConfig.PPM,
                                                rectangle.getY() / PhysicsConfig.PPM), 1.0f);
                                        adsItem.setMovingAuto(true);
                                    }
                                    String posStart = object.getProperties().get("StartPos", "", String.class);
                                    Vector2 startPosition = pointPath.getFirstPoint().cpy();
                                    if (!posStart.isEmpty()) {
                                        String[] positions = posStart.split(",");
                                        startPosition.set(Integer.parseInt(positions[0]),
                                                getMapHeight() - Integer.parseInt(positions[1]));
                                    }
                                    // The AdsItem is also kept in adsItems so that showAdsItems
                                    // and hideAdsItems can reach it.
                                    adsItem.init(physicsWorld, object);
                                    adsItem.setPhysicsPosition(startPosition.x, startPosition.y);
                                    adsItem.setPath(pointPath);
                                    adsItem.setDelay(delay);
                                    gameMap.addObject(GameLayer.spawn, adsItem);
                                    adsItems.add(adsItem);
                                }
                                break;
                            }
                            case "TrapWeb": {
                                TrapWeb trapWeb = (TrapWeb) BaseMapObject.createGameObject(Baby3GameObjectType.TRAP_WEB);
                                trapWeb.init(physicsWorld, object);
                                trapWeb.setPhysicsPosition(
                                        tempPosition.x + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                        tempPosition.y + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
                                gameMap.addObject(GameLayer.behind, trapWeb);
                                break;
                            }
                            case "Dandelion": {
                                Dandelion dandelion = (Dandelion) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.DANDELION);
                                dandelion.init(physicsWorld, object);
                                dandelion.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.player, dandelion);
                                break;
                            }
                            case "SlotMachine": {
                                SlotMachine slotMachine = (SlotMachine) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.SLOT_MACHINE);
                                slotMachine.init(physicsWorld, object);
                                slotMachine.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.background, slotMachine);
                                GameContext.log("init machine");
                                break;
                            }
                            case "NormalChest": {
                                NormalChest normalChest = (NormalChest) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.NORMAL_CHEST);
                                normalChest.init(physicsWorld, object, object.getName());
                                normalChest.setPhysicsPosition(tempPosition.x + 0.5f, tempPosition.y);
                                gameMap.addObject(GameLayer.spawn, normalChest);
                                chestCount++;
                                break;
                            }
                            case "Cannon": {
                                Cannon cannon = (Cannon) BaseMapObject.createGameObject(Baby3GameObjectType.CANNON);
                                cannon.init(physicsWorld, object);
                                cannon.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.spawn, cannon);
                                break;
                            }
                            case "FinishTrigger": {
                                FinishTrigger finishTrigger = (FinishTrigger) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.FINISHTRIGGER);
                                finishTrigger.init(physicsWorld, object);
                                finishTrigger.setPhysicsPosition(
                                        tempPosition.x + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                        tempPosition.y + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
                                finishTriggers.add(finishTrigger);
                                respawnList.add(finishTrigger);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                    break;
                }
                // Hidden triggers are centred on their rectangle on the behind layer; each one
                // whose Count is true or absent adds to hiddenTriggerCount.
                case "HiddenTrigger": {
                    for (MapObject object : mapLayer.getObjects()) {
                        if (object.getName() == null) {
                            object.setName("HiddenTrigger");
                        }
                        RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
                        Rectangle rectangle = rectangleMapObject.getRectangle();
                        LevelManager.tempPosition.set(
                                rectangle.getX() / PhysicsConfig.PPM,
                                rectangle.getY() / PhysicsConfig.PPM);
                        rectangle = ((RectangleMapObject) object)
                                .getRectangle();
                        HiddenTrigger hiddenTrigger2 = (HiddenTrigger) BaseMapObject
                                .createGameObject(Baby3GameObjectType.HIDDENTRIGGER);
                        hiddenTrigger2.init(physicsWorld, object);
                        hiddenTrigger2.setPhysicsPosition(
                                (rectangle.getX() + rectangle.getWidth() / 2.0f) / PhysicsConfig.PPM,
                                (rectangle.getY() + rectangle.getHeight() / 2.0f) / PhysicsConfig.PPM);
                        gameMap.addObject(GameLayer.behind, hiddenTrigger2);
                        if (object.getProperties().get("Count", true, Boolean.class)) {
                            ++hiddenTriggerCount;
                        }
                    }
                    break;
                }
                // The Spawn object sets the level start and the IsBig flag. Each CheckPoint
                // becomes a centred checkpoint that is not added to a map layer here.
                case "Player": {
                    for (MapObject object : mapLayer.getObjects()) {
                        Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
                        LevelManager.tempPosition.set(
                                rectangle.getX() / PhysicsConfig.PPM,
                                rectangle.getY() / PhysicsConfig.PPM);
                        if (object.getName().equals("Spawn")) {
                            LevelManager.level.setLevelStartPoint(
                                    LevelManager.tempPosition.x,
                                    LevelManager.tempPosition.y);
                            LevelManager.spawnState = 4;
                            LevelManager.bigPlayer = object.getProperties()
                                    .get("IsBig", false, Boolean.class)
                                    .booleanValue();
                        } else if (object.getName().equals("CheckPoint")) {
                            CheckPointPlayer checkPoint = (CheckPointPlayer) BaseMapObject
                                    .createGameObject(
                                            Baby3GameObjectType.CHECKPOINT_PLAYER);
                            checkPoint.init(LevelManager.physicsWorld, object);
                            checkPoint.setPhysicsPosition(
                                    LevelManager.tempPosition.x
                                            + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                    LevelManager.tempPosition.y
                                            + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
                        }
                    }
                    break;
                }
                // Gates sit at their rectangle corner and are kept in gates and respawnList.
                // Plants are offset half a tile and given the tiled map.
                case "Gate": {
                    for (MapObject object : mapLayer.getObjects()) {
                        if (object.getName() == null) {
                            continue;
                        }
                        GameContext.log("create gate");
                        Rectangle rectangle = ((RectangleMapObject) object).getRectangle();
                        switch (object.getName()) {
                            case "Gate": {
                                Gate gate = (Gate) BaseMapObject.createGameObject(Baby3GameObjectType.GATE);
                                gate.init(LevelManager.physicsWorld, object);
                                gate.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM,
                                        rectangle.getY() / PhysicsConfig.PPM);
                                gates.add(gate);
                                respawnList.add(gate);
                                break;
                            }
                            case "GatePlant": {
                                GatePlant gatePlant = (GatePlant) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.GATE_PLANT);
                                gatePlant.init(physicsWorld, object);
                                gatePlant.setTiledMap(gameMap.getTiledMap());
                                tempPosition.set(rectangle.getX() / PhysicsConfig.PPM,
                                        rectangle.getY() / PhysicsConfig.PPM);
                                gatePlant.setPhysicsPosition(tempPosition.x + 0.5f, tempPosition.y + 0.5f);
                                gameMap.addObject(GameLayer.spawn, gatePlant);
                                break;
                            }
                        }
                    }
                    break;
                }
                // Unnamed enemy objects are skipped; the rest go through createEnemyObject with no
                // offset.
                case "Enemies": {
                    for (MapObject object : mapLayer.getObjects()) {
                        if (object.getName() == null) {
                            continue;
                        }
                        createEnemy(object);
                    }
                    break;
                }
                // tempPosition starts at the rectangle centre, and unnamed objects become plain
                // platforms. Names that pick a Platform subclass fall through to the shared init
                // at the end. MovePlatform and FlipPlatform set themselves up and leave platform
                // null, which skips that shared init.
                case "Platform": {
                    for (MapObject object : mapLayer.getObjects()) {
                        Platform platform;
                        RectangleMapObject rectangleMapObject = (RectangleMapObject) object;
                        Rectangle rectangle = rectangleMapObject.getRectangle();
                        LevelManager.tempPosition.set(
                                rectangle.getX() / PhysicsConfig.PPM,
                                rectangle.getY() / PhysicsConfig.PPM);
                        LevelManager.tempPosition.add(rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                rectangle.getHeight() / PhysicsConfig.PPM / 2.0f);
                        if (object.getName() == null) {
                            object.setName("Platform");
                        }
                        switch (object.getName()) {
                            case "FallPlatform": {
                                platform = (Platform) BaseMapObject.createGameObject(Baby3GameObjectType.FALLPLATFORM);
                                break;
                            }
                            case "FallResetPlatform": {
                                platform = (Platform) BaseMapObject.createGameObject(Baby3GameObjectType.FALLRESETPLATFORM);
                                break;
                            }
                            // tempPosition is reset to the corner here. Each Positions point is
                            // offset half the platform's width right and half its height down, so
                            // the path moves the platform's centre, while movePlatform also keeps
                            // the raw point. The platform starts at the first path point, and
                            // setPosPin is called after setPath.
                            case "MovePlatform": {
                                MovePlatform movePlatform = (MovePlatform) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.MOVEPLATFORM);
                                tempPosition.set(rectangle.getX() / PhysicsConfig.PPM,
                                        rectangle.getY() / PhysicsConfig.PPM);
                                PointPath pointPath = new PointPath();
                                float time = object.getProperties().get("Time", 4.0f, Float.class);
                                String pointsStr = object.getProperties().get("Positions", "", String.class);
                                if (!pointsStr.isEmpty()) {
                                    String[] positions = pointsStr.split(";");
                                    for (String pos : positions) {
                                        String[] coordinates = pos.split(",");
                                        pointPath.addPoint(
                                                new Vector2(Integer.parseInt(coordinates[0]),
                                                        getMapHeight() - Integer.parseInt(coordinates[1]))
                                                        .add(rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                                                -rectangle.getHeight() / PhysicsConfig.PPM / 2.0f),
                                                time);
                                        movePlatform.addPoint(Integer.parseInt(coordinates[0]),
                                                getMapHeight() - Integer.parseInt(coordinates[1]));
                                    }
                                }
                                if (pointPath.isEmpty()) {
                                    pointPath.addPoint(new Vector2(
                                            tempPosition.x + rectangle.getWidth() / PhysicsConfig.PPM / 2.0f,
                                            tempPosition.y + rectangle.getHeight() / PhysicsConfig.PPM / 2.0f), 1.0f);
                                }
                                movePlatform.init(LevelManager.physicsWorld, object);
                                movePlatform.setPhysicsPosition(pointPath.getFirstPoint().x, pointPath.getFirstPoint().y);
                                LevelManager.gameMap.addObject(GameLayer.ground, movePlatform);
                                movePlatform.setPath(pointPath);
                                movePlatform.setPosPin();
                                platform = null;
                                break;
                            }
                            case "FlipPlatform": {
                                FlipPlatform flipPlatform = (FlipPlatform) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.FLIPPLATFORM);
                                flipPlatform.init(physicsWorld, object);
                                flipPlatform.setPhysicsPosition(tempPosition.x, tempPosition.y);
                                gameMap.addObject(GameLayer.ground, flipPlatform);
                                platform = null;
                                break;
                            }
                            case "BalancePlatform": {
                                platform = (Platform) BaseMapObject
                                        .createGameObject(Baby3GameObjectType.BALANCEPLATFORM);
                                balancePlatforms.add((BalancePlatform) platform);
                                break;
                            }
                            default: {
                                platform = (Platform) BaseMapObject.createGameObject(Baby3GameObjectType.PLATFORM);
                                break;
                            }
                        }
                        if (platform != null) {
                            platform.init(LevelManager.physicsWorld, object);
                            platform.setPhysicsPosition(tempPosition.x, tempPosition.y);
                            LevelManager.gameMap.addObject(GameLayer.ground, platform);
                        }
                    }
                    break;
                }
                // A Castle object only records castlePosition. Every other named object becomes a
                // Finish, and the last one read is kept in finishObject.
                case "Finish": {
                    for (MapObject object : mapLayer.getObjects()) {
                        if (object.getName() == null) {
                            continue;
                        }
                        final Rectangle rectangle = ((RectangleMapObject) object)
                                .getRectangle();
                        if (object.getName().equals("Castle")) {
                            LevelManager.castlePosition.set(
                                    rectangle.getX() / PhysicsConfig.PPM,
                                    rectangle.getY() / PhysicsConfig.PPM);
                        } else {
                            GameContext.log("create Finish");
                            final Finish finish = (Finish) BaseMapObject
                                    .createGameObject(
                                            Baby3GameObjectType.FINISH);
                            finish.init(LevelManager.physicsWorld, object);
                            finish.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM,
                                    rectangle.getY() / PhysicsConfig.PPM);
                            LevelManager.gameMap.addObject(GameLayer.spawn, finish);
                            finishObject = finish;
                        }
                    }
                    break;
                }
            }
        }
    }

    public static boolean isSceneFlagged() {
        return LevelManager.sceneFlag;
    }

    public static boolean isCameraLocked() {
        return LevelManager.cameraLocked;
    }

    public static boolean isPaused() {
        return LevelManager.paused;
    }

    /**
     * Creates a BoundingBoss from a blank map object and lists it. It is not put on a map layer;
     * updateCamera moves it to the camera centre each frame.
     */
    private static void spawnBoundBoss() {
        final BoundingBoss being = new BoundingBoss();
        being.init(LevelManager.physicsWorld, new RectangleMapObject());
        LevelManager.boundingBosses.add(being);
    }

    /**
     * Second gate phase, run each frame after the area has changed, pushing the player up at the
     * exit speed. Side gates keep this up for one second; other gates force gateTimer to 1, so
     * control returns on the first frame. At the end the body turns dynamic, the player is
     * unlocked and followed again, and its position becomes the checkpoint with x cut to an int
     * (12.7 is stored as 12).
     */
    private static boolean updateGateExit(Gate gate, Vector2 velocityPin, float delta, Actor actor) {
        if (gate.getTypeMove() != MoveType.LEFT && gate.getTypeMove() != MoveType.RIGHT) {
            gateTimer = 1.0f;
        } else {
            gateTimer += delta;
        }
        LevelManager.player.getBody().setLinearVelocity(velocityPin);
        if (gateTimer >= 1.0f) {
            gateTimer = 0.0f;
            getPlayer().getBody().setType(BodyDef.BodyType.DynamicBody);
            getPlayer().setLock(false);
            setCameraTarget(getPlayer());
            LevelManager.player.animIdle();
            LevelManager.player.moveStop();
            LevelManager.setCameraOffset((int) LevelManager.player.getPosition().x,
                    LevelManager.player.getPosition().y);
            LevelManager.player.onGroundLeft(false);
            LevelManager.player.onGroundRight(false);
            LevelManager.player.resetOnGround();
            return true;
        }
        return false;
    }

    /**
     * First gate phase, run each frame. A DOWN gate stops sideways motion once within 0.1 of the
     * gate's x. Side gates stop vertical motion within 0.1 of gateOffsetY above the gate, and the
     * player's scale changes 0.3 per second, growing through LEFT and shrinking through RIGHT.
     * After 1 s in total, the new area loads, the scale returns to playerScale, and player and
     * camera jump to the spawn point with y flipped by mapHeight.
     */
    private static boolean updateGateEntry(Gate gate, Vector2 velocityPin, float gateOffsetY, float playerScale,
            float exitSpeed, float delta, Actor actor) {
        if (gate.getTypeMove() == MoveType.DOWN) {
            if (Math.abs(LevelManager.player.getPosition().x - gate.getPosition().x) < 0.1f) {
                velocityPin.x = 0.0f;
            }
        } else {
            if (gate.getTypeMove() == MoveType.LEFT || gate.getTypeMove() == MoveType.RIGHT) {
                float distY = LevelManager.player.getPosition().y - (gate.getPosition().y + gateOffsetY);
                // the player shrinks or grows while sliding through a side gate
                float scale = gate.getTypeMove() == MoveType.LEFT
                        ? LevelManager.player.getScaleX() + 0.3f * delta
                        : LevelManager.player.getScaleX() - 0.3f * delta;
                LevelManager.player.setScale(scale);
                if (Math.abs(distY) < 0.1f) {
                    velocityPin.y = 0.0f;
                }
            }
        }
        LevelManager.player.animIdle();
        LevelManager.player.getBody().setLinearVelocity(velocityPin);
        if ((gateTimer += delta) >= 1.0f) {
            // The bounds are cleared just before loadArea sets the new area's bounds, and nothing
            // reads them in between.
            cameraBounds = null;
            LevelManager.loadArea(gate.area);
            LevelManager.player.setScale(playerScale);
            getPlayer().setPhysicsPosition(gate.posSpawn.x, LevelManager.mapHeight - gate.posSpawn.y);
            LevelManager.gameMap.getCamera().position.set(gate.posSpawn.x, LevelManager.mapHeight - gate.posSpawn.y,
                    0.0f);
            velocityPin.set(0.0f, exitSpeed);
            gateTimer = 0.0f;
            getPlayer().addAction(GSimpleAction.simpleAction(
                    (exitDelta, exitActor) -> updateGateExit(gate, velocityPin, exitDelta, exitActor)));
            return true;
        }
        return false;
    }

    /**
     * Adds to the run's bullet count and to the inventory's bullet item, then refreshes the HUD;
     * an amount of 0 only refreshes.
     */
    public static void addBullets(final int amount) {
        GameContext.data().playData.bullet += amount;
        GameContext.data().inventory.addItem(Item.BULLET, amount);
        GameContext.ui().send("hudPlayHandler", "updateBullet", 0, null);
    }

    /**
     * Turns the player to face the plant's dir: a negative dir needs a negative x scale, and a
     * positive dir needs a positive one.
     */
    private static void updatePlantClimb(final GatePlant gatePlant) {
        if (gatePlant.dir < 0 && LevelManager.player.getScaleX() > 0.0f
                || gatePlant.dir > 0 && LevelManager.player.getScaleX() < 0.0f) {
            LevelManager.player.setScaleX(-LevelManager.player.getScaleX());
        }
        LevelManager.player.animJump(false);
    }

    /**
     * The check is by identity, so the same object queued twice is removed only once at the next
     * loadArea.
     */
    public static void addObjectToRemove(final BaseMapObject object) {
        if (!objectsToRemove.contains(object, true)) {
            objectsToRemove.add(object);
        }
    }

    /**
     * Ends a vine climb: the body is made dynamic, the player is unlocked, and the landing spot is
     * saved as the checkpoint with x cut to an int.
     */
    private static void finishPlantClimb() {
        getPlayer().getBody().setType(BodyDef.BodyType.DynamicBody);
        LevelManager.player.animIdle();
        LevelManager.player.setLock(false);
        LevelManager.setCameraOffset((int) LevelManager.player.getPosition().x, LevelManager.player.getPosition().y);
    }

    /**
     * Pre-increments and wraps past the maximum: with a maximum of 3 the values run 1, 2, 3, 1,
     * and starting from 0 the first call gives 1. Every call also counts one more play.
     */
    public static void incrementLevelCycle() {
        levelCycle = ++levelCycle > LevelConfig.getMaxLevelCycle() ? 1 : levelCycle;
        GameContext.data().playData.countPlay++;
    }

    /**
     * Query callback for processDestroyQueue. Only bodies whose user data is a BaseMapObject are
     * considered, and hidden triggers, platforms, the player and water are left alone. It always
     * returns true, so Box2D keeps reporting fixtures.
     */
    private static boolean destroyObjectAt(final float x, final float y, final Fixture fixture) {
        if (fixture.getBody().getUserData() instanceof BaseMapObject) {
            BaseMapObject userData = (BaseMapObject) fixture.getBody().getUserData();
            if (!(userData instanceof HiddenTrigger) && !(userData instanceof Platform)
                    && !(userData instanceof Player) && !(userData instanceof UnderWater)) {
                userData.removeObjectByTrigger();
                GameContext.log("destroy item: " + userData + ": " + x + "," + y);
            } else {
                GameContext.log("ignore obj destroy");
            }
        }
        return true;
    }

    private static void createEnemy(final MapObject mapObject) {
        createEnemyObject(mapObject, 0);
    }

    /**
     * Boss music takes priority over dungeon music, which takes priority over the level's default
     * track. When a light handler exists, ambient light is set to the dungeon or the normal value,
     * so an area change also switches the lighting.
     */
    public static void playLevelMusic() {
        GameContext.log("playmusic");
        if (LevelManager.boss != null) {
            SoundPlayer.playMusic("bg_boss.mp3");
        } else if (LevelManager.isDungeon) {
            SoundPlayer.playMusic("bg_ham.mp3");
        } else {
            playDefaultMusic();
        }
        if (LevelManager.lightManager != null) {
            LevelManager.lightManager.setAmbientLight(
                    LevelManager.isDungeon ? LevelAssets.getDungeonAmbientLight() : LevelAssets.getAmbientLight());
            GameContext.log("isDungeon " + isDungeon);
        }
    }

    /**
     * Builds one enemy from a map object raised by yOffset world units. tempPosition is the
     * rectangle corner, or the image centre for a tile object. A DropItem whose first
     * comma-separated field is the sticker id counts toward starCount. Named special cases build
     * their own types and mostly return. Every other name goes through the boss check and then a
     * SpineData lookup by name.
     */
    private static void createEnemyObject(final MapObject mapObject, final int yOffset) {
        if (mapObject instanceof RectangleMapObject) {
            final Rectangle rectangle = ((RectangleMapObject) mapObject)
                    .getRectangle();
            LevelManager.tempPosition.set(rectangle.getX() / PhysicsConfig.PPM,
                    rectangle.getY() / PhysicsConfig.PPM);
        } else if (mapObject instanceof TiledMapTileMapObject) {
            final TiledMapTileMapObject tiledMapTileMapObject = (TiledMapTileMapObject) mapObject;
            LevelManager.tempPosition.set(
                    tiledMapTileMapObject.getX() / PhysicsConfig.PPM
                            + tiledMapTileMapObject.getTextureRegion().getRegionWidth() / 2.0f / PhysicsConfig.PPM,
                    tiledMapTileMapObject.getY() / PhysicsConfig.PPM
                            + tiledMapTileMapObject.getTextureRegion().getRegionHeight() / 2.0f / PhysicsConfig.PPM);
        }
        LevelManager.tempPosition.y += yOffset;
        if (mapObject.getProperties().containsKey("DropItem")) {
            String dropItem = mapObject.getProperties().get("DropItem", "", String.class);
            if (!dropItem.isEmpty()) {
                int itemId = Integer.parseInt(dropItem.split(",")[0]);
                if (itemId == Item.STICKER) {
                    starCount++;
                }
            }
        }
        // A copy of the rectangle is raised by yOffset converted to pixels, leaving the map
        // object's own rectangle unchanged.
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        Rectangle rectangle = new Rectangle(rect.x, rect.y + yOffset * PhysicsConfig.PPM,
                rect.width, rect.height);
        switch (mapObject.getName()) {
            // When the created object is a MoveTrap, it gets a TimedPointPath with points offset
            // (+0.5, -0.5), each timed by Speed (default 1). Otherwise it gets a PointPath offset
            // (+0.5, -1), timed by Time (default 4). Either way the object also receives each raw
            // point, falls back to one point at its corner when Positions is empty, and starts at
            // the first point unless StartPos overrides it.
            case "MoveTrap":
            case "SawBlade": {
                float speed = mapObject.getProperties().get("Speed", 1.0f, Float.class);
                float time = mapObject.getProperties().get("Time", 4.0f, Float.class);
                Baby3GameObjectType type = null;
                switch (mapObject.getName()) {
                    case "SawBlade": {
                        type = Baby3GameObjectType.SAWBLADE;
                        speed = time;
                        break;
                    }
                    case "MoveTrap": {
                        type = Baby3GameObjectType.MOVE_TRAP;
                        break;
                    }
                }
                SpritePathMovingObject movingObject = (SpritePathMovingObject) BaseMapObject.createGameObject(type);
                PointPath pointPath = null;
                TimedPointPath timedPointPath = null;
                if (movingObject instanceof MoveTrap) {
                    timedPointPath = new TimedPointPath();
                } else {
                    pointPath = new PointPath();
                }
                float delay = mapObject.getProperties().get("Delay", 0f, Float.class);
                String pointsStr = mapObject.getProperties().get("Positions", "", String.class);
                if (movingObject instanceof MoveTrap) {
                    ((MoveTrap) movingObject).clearPoint();
                }
                if (!pointsStr.isEmpty()) {
                    String[] points = pointsStr.split(";");
                    for (String point : points) {
                        String[] cordsStrs = point.split(",");
                        if (timedPointPath != null) {
                            timedPointPath.addPoint(new Vector2(Integer.parseInt(cordsStrs[0]),
                                    getMapHeight() - Integer.parseInt(cordsStrs[1]))
                                    .add(0.5f, -0.5f), speed);
                        }
                        if (pointPath != null) {
                            pointPath.addPoint(
                                    new Vector2(Integer.parseInt(cordsStrs[0]),
                                            getMapHeight() - Integer.parseInt(cordsStrs[1])).add(0.5f,
                                            -1.0f),
                                    time);
                        }
                        movingObject.addPoint(Integer.parseInt(cordsStrs[0]), getMapHeight() - Integer.parseInt(cordsStrs[1]));

                    }
                }
                if (timedPointPath != null && timedPointPath.isEmpty()) {
                    timedPointPath.addPoint(new Vector2(rectangle.getX() / PhysicsConfig.PPM,
                            rectangle.getY() / PhysicsConfig.PPM), 1.0f);
                }
                if (pointPath != null && pointPath.isEmpty()) {
                    pointPath.addPoint(new Vector2(rectangle.getX() / PhysicsConfig.PPM,
                            rectangle.getY() / PhysicsConfig.PPM), 1.0f);
                }
                String posStart = mapObject.getProperties().get("StartPos", "", String.class);
                Vector2 startPosition;
                if (timedPointPath != null) {
                    startPosition = timedPointPath.getFirstPoint().cpy();
                } else {
                    startPosition = pointPath.getFirstPoint().cpy();
                }
                if (!posStart.isEmpty()) {
                    String[] positions = posStart.split(",");
                    startPosition.set(Integer.parseInt(positions[0]), getMapHeight() - Integer.parseInt(positions[1]));
                }
                movingObject.init(physicsWorld, mapObject, delay);
                movingObject.setPhysicsPosition(startPosition.x, startPosition.y);
                if (timedPointPath != null) {
                    movingObject.setPathAction(timedPointPath);
                }
                if (pointPath != null) {
                    movingObject.setPath(pointPath);
                }
                movingObject.setDelay(delay);
                gameMap.addObject(GameLayer.enemies, movingObject);
                return;
            }
            // These spine-animated path movers use the same PointPath parsing as AdsItem: points
            // offset (+0.5, -1), Time per point with default 4, a corner fallback and a StartPos
            // override.
            case "NavalMine":
            case "Urchin":
            case "Squid": {
                Baby3GameObjectType type = null;
                switch (mapObject.getName()) {
                    case "Urchin": {
                        type = Baby3GameObjectType.URCHIN;
                        break;
                    }
                    case "Squid": {
                        type = Baby3GameObjectType.SQUID;
                        break;
                    }
                    case "NavalMine": {
                        type = Baby3GameObjectType.NAVAL_MINE;
                        break;
                    }
                }
                SpinePathMovingObject navalObject = (SpinePathMovingObject) BaseMapObject.createGameObject(type);
                PointPath pointPath = new PointPath();
                float time = mapObject.getProperties().get("Time", 4.0f, Float.class);
                float delay = mapObject.getProperties().get("Delay", 0f, Float.class);
                String posStr = mapObject.getProperties().get("Positions", "", String.class);
                if (!posStr.isEmpty()) {
                    String[] poses = posStr.split(";");
                    for (String pose : poses) {
                        String[] cordStr = pose.split(",");
                        pointPath.addPoint(
                                new Vector2(Integer.parseInt(cordStr[0]), getMapHeight() - Integer.parseInt(cordStr[1]))
                                        .add(0.5f, -1.0f),
                                time);
                    }
                }
                if (pointPath.isEmpty()) {
                    pointPath.addPoint(new Vector2(rectangle.getX() / PhysicsConfig.PPM,
                            rectangle.getY() / PhysicsConfig.PPM), 1.0f);
                }
                String posStart = mapObject.getProperties().get("StartPos", "", String.class);
                Vector2 position = pointPath.getFirstPoint().cpy();
                if (!posStart.isEmpty()) {
                    String[] positions = posStart.split(",");
                    position.set(Integer.parseInt(positions[0]), getMapHeight() - Integer.parseInt(positions[1]));
                }
                navalObject.init(physicsWorld, mapObject);
                navalObject.setPhysicsPosition(position.x, position.y);
                navalObject.setPath(pointPath);
                navalObject.setDelay(delay);
                gameMap.addObject(GameLayer.enemies, navalObject);
                return;
            }
            case "FirePin": {
                FirePin firePin = (FirePin) BaseMapObject.createGameObject(Baby3GameObjectType.FIREPIN);
                firePin.init(physicsWorld, mapObject);
                firePin.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM + 0.5f,
                        rectangle.getY() / PhysicsConfig.PPM + 0.5f);
                gameMap.addObject(GameLayer.enemies, firePin);
                return;
            }
            case "CannonShooter": {
                CannonShooter cannonShooter = (CannonShooter) BaseMapObject
                        .createGameObject(Baby3GameObjectType.CANNON_SHOOTER);
                cannonShooter.init(physicsWorld);
                cannonShooter.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM,
                        rectangle.getY() / PhysicsConfig.PPM);
                gameMap.addObject(GameLayer.enemies, cannonShooter);
                return;
            }
            case "FireBallJump": {
                final FireJumping fireJumping = (FireJumping) BaseMapObject
                        .createGameObject(Baby3GameObjectType.FIRE_JUMPING);
                fireJumping.init(LevelManager.physicsWorld, mapObject, yOffset);
                fireJumping.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM,
                        rectangle.getY() / PhysicsConfig.PPM + 0.5f);
                LevelManager.gameMap.addObject(GameLayer.enemies, fireJumping);
                return;
            }
            // InfinityMode picks the infinity magma. Otherwise Direction 2 or 3 picks the vertical
            // kind, and anything else, including the default -1, picks the horizontal one. The
            // magma becomes currentMagma, which changes how respawnPlayer places the player, and
            // the run's hearts are set to 1.
            case "Magma": {
                final boolean infinityMode = mapObject.getProperties()
                        .get("InfinityMode", false, Boolean.class);
                final int direction = mapObject.getProperties()
                        .get("Direction", -1, Integer.class);
                BaseMapObject currentMagma;
                if (infinityMode) {
                    currentMagma = BaseMapObject.createGameObject(Baby3GameObjectType.MAGMAINFINITY);
                    ((MagmaInfinityMode) currentMagma).init(LevelManager.physicsWorld, mapObject);
                    GameContext.log("magma infinity");
                } else if (direction == 2 || direction == 3) {
                    currentMagma = BaseMapObject
                            .createGameObject(Baby3GameObjectType.MAGMAVERTICAL);
                    ((MagmaVertical) currentMagma).init(LevelManager.physicsWorld, mapObject);
                    GameContext.log("magma verticle");
                } else {
                    currentMagma = BaseMapObject.createGameObject(Baby3GameObjectType.MAGMA);
                    ((MagmaHorizontal) currentMagma).init(LevelManager.physicsWorld, mapObject);
                    GameContext.log("magma horizontal");
                }
                currentMagma.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM + 0.5f,
                        rectangle.getY() / PhysicsConfig.PPM + 0.5f);
                LevelManager.currentMagma = currentMagma;
                GameContext.data().playData.heart = 1;
                LevelManager.gameMap.addObject(GameLayer.enemies,
                        currentMagma);
                return;
            }
            case "SpikeTrap": {
                SpikeTrap spikeTrap = (SpikeTrap) BaseMapObject.createGameObject(Baby3GameObjectType.SPIKETRAP);
                spikeTrap.init(physicsWorld, mapObject);
                spikeTrap.setPhysicsPosition((rectangle.getX() + rectangle.getWidth() / 2.0f) / PhysicsConfig.PPM,
                        (rectangle.getY() + rectangle.getHeight() / 2.0f) / PhysicsConfig.PPM);
                gameMap.addObject(GameLayer.enemies, spikeTrap);
                return;
            }
            // SwingAxe, TrapSpike and Carnivorous end with break, not return, so the Boss name
            // check and the SpineData lookup below still run for them after they are built.
            case "SwingAxe": {
                SwingAxe swingAxe = (SwingAxe) BaseMapObject.createGameObject(Baby3GameObjectType.SWING_AXE);
                swingAxe.init(physicsWorld, mapObject);
                swingAxe.setPhysicsPosition(tempPosition.x, tempPosition.y);
                gameMap.addObject(GameLayer.behind, swingAxe);
                break;
            }
            case "TrapSpike": {
                TrapSpike trapSpike = (TrapSpike) BaseMapObject.createGameObject(Baby3GameObjectType.TRAPSPIKE);
                trapSpike.init(physicsWorld, mapObject);
                trapSpike.setTiledMap(gameMap.getTiledMap());
                trapSpike.setPhysicsPosition(tempPosition.x + 0.5f,
                        tempPosition.y + 0.5f - 1.0f / PhysicsConfig.PPM);
                gameMap.addObject(GameLayer.behind, trapSpike);
                break;
            }
            case "Carnivorous": {
                BaseMapObject carnivorous;
                carnivorous = BaseMapObject
                        .createGameObject(Baby3GameObjectType.CARNIVOROUS_VERTICAL);
                carnivorous.init(physicsWorld, mapObject);
                carnivorous.setPhysicsPosition(rectangle.getX() / PhysicsConfig.PPM
                        + rectangle.width / PhysicsConfig.PPM / 2.0f,
                        rectangle.getY() / PhysicsConfig.PPM);
                gameMap.addObject(GameLayer.enemies, carnivorous);
                break;
            }
        }
        // A name containing Boss is only remembered, for spawnBoss to build later.
        if (mapObject.getName().contains("Boss")) {
            bossObject = mapObject;
            return;
        }
        // Any other name must match a SpineData entry, whose object type picks the Enemy subclass.
        // Pipe, spider and falling stone enemies also take yOffset. The enemy is added to its
        // layer before it is placed at tempPosition.
        SpineData enemySpine = SpineData.find(mapObject.getName());
        if (enemySpine == null) {
            Gdx.app.error("createEnemy", "Spine is null: " + mapObject.getName());
            return;
        }
        Enemy enemy = (Enemy) BaseMapObject.createGameObject(enemySpine.getObjectType());
        if (enemy instanceof EnemyPipe) {
            ((EnemyPipe) enemy).init(enemySpine, physicsWorld, mapObject, yOffset);
        } else if (enemy instanceof Spider) {
            ((Spider) enemy).init(enemySpine, physicsWorld, mapObject, 2.0f, yOffset);
        } else if (enemy instanceof FallingStone) {
            ((FallingStone) enemy).init(enemySpine, physicsWorld, mapObject, 2.0f, yOffset);
        } else {
            enemy.init(enemySpine, physicsWorld, mapObject, 2.0f);
        }
        gameMap.addObject(GameLayer.enemies, enemy);
        enemy.setPhysicsPosition(tempPosition.x, tempPosition.y);
    }

    /**
     * Picks bg_N.mp3 by groups of levelPerBg levels: N is (group + 1) mod 6, where group is
     * (levelNumber - 1) / levelPerBg, and a result of 0 is raised to 1. With 5 levels per group,
     * levels 1-5 play bg_1 and 21-25 play bg_5. Levels 26-30 and 31-35 both play bg_1, and 36-40
     * play bg_2.
     */
    public static void playDefaultMusic() {
        int levelsPerBg = com.core.model.composite.Level.levelPerBg;
        int lastIdBg = 6;
        SoundPlayer.playMusic("bg_" + Math.max(1, ((levelNumber - 1) / levelsPerBg + 1) % lastIdBg) + ".mp3");
    }

    private static void loadGroundLayer(final MapLayer mapLayer) {
        createGroundObjects(mapLayer, 0);
    }

    /**
     * Removes every boss trigger from the game and then forgets them.
     */
    public static void removeBackgroundObjects() {
        for (Object object : bossTriggers) {
            ((BaseMapObject) object).removeGameObject();
        }
        bossTriggers.clear();
    }

    /**
     * Turns every object in the layer into a Ground, whatever its shape or name, and keeps each
     * one only in respawnList.
     */
    private static void createGroundObjects(final MapLayer mapLayer, final int yOffset) {
        for (MapObject mapObject : mapLayer.getObjects()) {
            final Ground ground = (Ground) BaseMapObject
                    .createGameObject(Baby3GameObjectType.GROUND);
            ground.init(LevelManager.physicsWorld, mapObject, yOffset);
            respawnList.add(ground);
        }
    }

    public static void removeFinishObjects() {
        for (Object object : finishTriggers) {
            ((BaseMapObject) object).removeGameObject();
        }
        finishTriggers.clear();
    }

    public static void addHeart(final int amount) {
        GameContext.data().playData.heart += amount;
        GameContext.ui().send("hudPlayHandler", "updateHeart", GameContext.data().playData.heart, null);
    }

    /**
     * Pet version of updateGateExit. Pet and player share the exit velocity, both bodies turn
     * dynamic and both are unlocked, the camera follows the player again, and the checkpoint is
     * taken from the pet's position.
     */
    private static boolean updatePetGateExit(Gate gate, Vector2 velocityPin, float delta, Actor actor) {
        if (gate.getTypeMove() == MoveType.LEFT || gate.getTypeMove() == MoveType.RIGHT) {
            gateTimer += delta;
        } else {
            gateTimer = 1f;
        }
        pet.getBody().setLinearVelocity(velocityPin);
        getPlayer().getBody().setLinearVelocity(velocityPin);
        if (gateTimer >= 1.0f) {
            gateTimer = 0.0f;
            getPlayer().getBody().setType(BodyDef.BodyType.DynamicBody);
            pet.getBody().setType(BodyDef.BodyType.DynamicBody);
            pet.setLock(false);
            player.setLock(false);
            setCameraTarget(player);
            pet.animIdle();
            pet.moveStop();
            LevelManager.setCameraOffset((int) pet.getPosition().x, pet.getPosition().y);
            LevelManager.player.onGroundLeft(false);
            LevelManager.player.onGroundRight(false);
            LevelManager.player.resetOnGround();
            return true;
        }
        return false;
    }

    /**
     * Records an object for respawnAtBoss to recreate; the CheckpointObject is built with no
     * parent.
     */
    public static void addBossCheckpoint(Baby3GameObjectType objectType, MapObject mapObject) {
        final CheckpointObject checkpointObject = new CheckpointObject(objectType, mapObject, physicsWorld, null);
        if (!bossCheckpoints.contains(checkpointObject, true)) {
            bossCheckpoints.add(checkpointObject);
        }
    }

    /**
     * Pet version of updateGateEntry: guidance uses the pet's position and both bodies get the
     * same velocity, but neither is rescaled while moving. At 1 s the area loads, both scales are
     * restored and both bodies jump to the spawn point. The exit phase then runs as an action on
     * the pet.
     */
    private static boolean updatePetGateEntry(Gate gate, Vector2 velocityPin, float gateOffsetY, float playerScale,
            float petScale, float exitSpeed, float delta, Actor actor) {
        if (gate.getTypeMove() == MoveType.DOWN) {
            float distX = Math.abs(pet.getPosition().x - gate.getPosition().x);
            if (distX < 0.1f) {
                velocityPin.x = 0.0f;
            }
        } else {
            if (gate.getTypeMove() == MoveType.LEFT || gate.getTypeMove() == MoveType.RIGHT) {
                float distY = Math.abs(pet.getPosition().y - (gate.getPosition().y + gateOffsetY));
                if (distY < 0.1f) {
                    velocityPin.y = 0.0f;
                }
            }
        }
        pet.getBody().setLinearVelocity(velocityPin);
        getPlayer().getBody().setLinearVelocity(velocityPin);
        if ((gateTimer += delta) >= 1.0f) {
            cameraBounds = null;
            LevelManager.loadArea(gate.area);
            LevelManager.player.setScale(playerScale);
            pet.setScale(petScale);
            pet.setPhysicsPosition(gate.posSpawn.x, LevelManager.mapHeight - gate.posSpawn.y);
            getPlayer().setPhysicsPosition(gate.posSpawn.x, LevelManager.mapHeight - gate.posSpawn.y);
            LevelManager.gameMap.getCamera().position.set(gate.posSpawn.x, LevelManager.mapHeight - gate.posSpawn.y,
                    0.0f);
            velocityPin.set(0.0f, exitSpeed);
            gateTimer = 0.0f;
            pet.addAction(GSimpleAction.simpleAction(
                    (exitDelta, actor2) -> updatePetGateExit(gate, velocityPin, exitDelta, actor2)));
            return true;
        }
        return false;
    }

    /**
     * Records a removed object, with its parent, for respawnPlayer to recreate at the next
     * respawn.
     */
    public static void addCheckpoint(Baby3GameObjectType objectType, MapObject object, BaseMapObject parent) {
        final CheckpointObject checkpointObject = new CheckpointObject(objectType, object, LevelManager.physicsWorld,
                parent);
        if (!LevelManager.checkpointObjects.contains(checkpointObject, true)) {
            LevelManager.checkpointObjects.add(checkpointObject);
        }
    }

    /**
     * Runs between the boss's appear and behaviour actions: the bounding object is scheduled and
     * the player gets control back.
     */
    private static void onBossSpawnDone() {
        LevelManager.scheduleBoundBoss();
        LevelManager.player.setLock(false);
    }

    /**
     * Adds to the run score and sends the new total to the HUD.
     */
    public static void addScore(final int amount) {
        GameContext.data().playData.score += amount;
        GameContext.ui().send("hudPlayHandler", "updateScore", GameContext.data().playData.score, null);
    }

    /**
     * Returns the latest path point, or the previous one when the latest is zero. After a boss
     * reset pushes (0,0) on top of (10,5), this returns (10,5). With both slots zero it returns
     * zero, which respawnPlayer reads as no boss point.
     */
    public static Vector2 getPathTarget() {
        if (pathPoints.first().isZero()) {
            return pathPoints.peek();
        }
        return pathPoints.first();
    }

    /**
     * Shows only the AdsItems that still have a body, so items already removed stay hidden.
     */
    public static void showAdsItems() {
        for (int size = LevelManager.adsItems.size, i = 0; i < size; ++i) {
            if (LevelManager.adsItems.get(i) instanceof AdsItem
                    && ((BaseMapObject) LevelManager.adsItems.get(i))
                            .getBody() != null) {
                ((BaseMapObject) LevelManager.adsItems.get(i)).setScale(1);
                ((AdsItem) LevelManager.adsItems.get(i)).adsReady = true;
            }
        }
    }

    /**
     * Returns the stored vector itself, so changing it changes the saved checkpoint.
     */
    public static Vector2 getCameraOffset() {
        return cameraOffset;
    }

    public static void queueLayerOpacity(final ObjectMap objectMap) {
        layerQueue.addFirst(objectMap);
    }

    /**
     * Reads the map size and the area table, then opens the starting area. Each property whose key
     * starts with area holds x,y,width,height,background and an optional transform flag.
     * "0,0,30,20,forest" gives bounds (0,0,30,20), background forest and transform true, because a
     * missing sixth field counts as true; a sixth field of "false" makes it false.
     */
    public static void loadMap(final PhysicsConfig gameMap) {
        LevelManager.gameMap = gameMap;
        // Areas from the previous map are dropped before this map's are read.
        LevelManager.areas.clear();
        final Map tiledMap = gameMap.getTiledMap();
        LevelManager.mapWidth = tiledMap.getProperties().get("width", Integer.class);
        LevelManager.mapHeight = tiledMap.getProperties().get("height", Integer.class);
        final Iterator iterator = tiledMap.getProperties().getKeys();
        while (iterator.hasNext()) {
            final String str = (String) iterator.next();
            if (str.startsWith("area")) {
                final String[] split = tiledMap.getProperties().get(str, String.class).split(",");
                LevelManager.areas.put(str, new MapData(split[4],
                        new Rectangle(Float.parseFloat(split[0]), Float.parseFloat(split[1]),
                                Float.parseFloat(split[2]), Float.parseFloat(split[3])),
                        split.length < 6 || Boolean.parseBoolean(split[5])));
            }
        }
        LevelManager.loadArea("area" + areaIndex);
    }

    /**
     * Places the player for a start or a respawn. An existing player is detached, stripped of its
     * body and actions, and re-initialised in the current world, so the same Player object lives
     * on. Only the first call creates one, at 3 HP. The player starts harmless, and starts big
     * when the Spawn said so, or when the config starts players big and HP is still 3.
     */
    public static void respawnPlayer(final boolean atBoss) {
        LevelManager.playLevelMusic();
        GameContext.log("checkpointBossTrigger: " + atBoss);
        if (LevelManager.player != null) {
            GameContext.log("player not null");
            LevelManager.player.remove();
            LevelManager.player.removeBody();
            LevelManager.player.free();
            LevelManager.player.clearActions();
        } else {
            LevelManager.player = (Player) BaseMapObject
                    .createGameObject(Baby3GameObjectType.PLAYER);
            LevelManager.player.setHp(3);
        }
        LevelManager.player.setEffectType(EffectType.HARMLESS);
        LevelManager.player.init(LevelManager.physicsWorld,
                LevelManager.bigPlayer || (LevelConfig.isStartBig() && LevelManager.player.getHp() == 3));
        // Placement order: the boss point when requested and one exists; otherwise the saved
        // checkpoint, unless magma is present; otherwise the level start.
        if (atBoss && !LevelManager.getPathTarget().isZero()) {
            LevelManager.respawnAtBoss();
        } else if (!LevelManager.getCameraOffset().isZero() && LevelManager.getCurrentMagma() == null) {
            LevelManager.player.setPhysicsPosition(
                    LevelManager.getCameraOffset().x,
                    LevelManager.getCameraOffset().y);
        } else {
            LevelManager.player.setPhysicsPosition(LevelManager.level.startX,
                    LevelManager.level.startY);
        }
        GameContext.log("checkpoint player at " + LevelManager.player.getX() + "-" + LevelManager.player.getY());
        LevelManager.gameMap.addObject(GameLayer.player, LevelManager.player);
        // The camera, held still while the player died, follows it again (also after a revive).
        LevelManager.cameraFollowDisabled = false;
        GameContext.gameScreen().controller.setEnabled(true);
        if (LevelManager.cameraTarget instanceof Player) {
            LevelManager.setCameraTarget(LevelManager.player);
        }
        if (LevelManager.getCurrentMagma() != null) {
            ((Magma) LevelManager.getCurrentMagma()).moveBackWhenPlayerDead();
        }
        // Every object removed since the last respawn is recreated from its record and the records
        // are dropped. Balance platforms and moving ground are then reset.
        final Iterator iterator = LevelManager.checkpointObjects.iterator();
        while (iterator.hasNext()) {
            final CheckpointObject checkpointObject = (CheckpointObject) iterator.next();
            BaseMapObject.createGameObject(checkpointObject.getObjectType()).respawn(checkpointObject);
        }
        LevelManager.checkpointObjects.clear();
        for (Object object : LevelManager.balancePlatforms) {
            ((BalancePlatform) object).resetBalance();
        }
        for (Object object : LevelManager.groundMoves) {
            ((GroundMove) object).reset();
        }
    }

    public static boolean isNoBoss() {
        return LevelManager.boss == null;
    }

    /**
     * Needs a live boss. The boss is removed now, and bossResetPending makes the next updateWorld
     * finish the cleanup. Player and camera go 1 left and 1 up from the path target, and the
     * boss-phase objects are recreated.
     */
    private static void respawnAtBoss() {
        LevelManager.setBossResetPending(true);
        LevelManager.boss.removeGameObject();
        LevelManager.player.setPhysicsPosition(LevelManager.getPathTarget().x - 1.0f,
                LevelManager.getPathTarget().y + 1.0f);
        LevelManager.setCameraTarget(LevelManager.player);
        LevelManager.gameMap.getCamera().position.set(LevelManager.getPathTarget().x - 1.0f,
                LevelManager.getPathTarget().y + 1.0f, 0.0f);
        for (Object object : bossCheckpoints) {
            CheckpointObject checkpointObject = (CheckpointObject) object;
            BaseMapObject createGameObject = BaseMapObject
                    .createGameObject(checkpointObject.getObjectType());
            createGameObject.respawn(checkpointObject);
            GameContext.log("respawn boss object: " + createGameObject);
        }
        bossCheckpoints.clear();
    }

    /**
     * Switches the current area. It looks up the area's MapData, which must exist, and applies its
     * background, transform flag and camera bounds. It then replays the music for the area and
     * removes the objects queued by addObjectToRemove. The background name gets an upper-case
     * first letter, so forest becomes Forest.
     */
    public static void loadArea(final String areaName) {
        LevelManager.areaName = areaName;
        final MapData mapData = (MapData) LevelManager.areas.get(areaName);
        LevelManager.bgMapName = mapData.bgMap;
        LevelManager.isTransform = mapData.isTransform;
        LevelManager.setCameraBounds(mapData.bounds);
        LevelManager.playLevelMusic();
        LevelManager.bgMapName = LevelManager.bgMapName.substring(0, 1).toUpperCase()
                + LevelManager.bgMapName.substring(1);
        for (Object object : LevelManager.objectsToRemove) {
            ((BaseMapObject) object).removeGameObject();
        }
        LevelManager.objectsToRemove.clear();
    }

    public static void collectSticker() {
        GameContext.data().playData.sticker++;
        GameContext.ui().send("hudPlayHandler", "collectStar", GameContext.data().playData.sticker, null);
    }

    /**
     * Pausing stops physics and lights in updateWorld and pauses the eight layer groups; the
     * queues and the ads timer keep running.
     */
    public static void setPaused(final boolean paused) {
        LevelManager.paused = paused;
        GameLayer.background.getGroup().setPause(paused);
        GameLayer.enemies.getGroup().setPause(paused);
        GameLayer.player.getGroup().setPause(paused);
        GameLayer.spawn.getGroup().setPause(paused);
        GameLayer.behind.getGroup().setPause(paused);
        GameLayer.graphics.getGroup().setPause(paused);
        GameLayer.ground.getGroup().setPause(paused);
        GameLayer.TopObject.getGroup().setPause(paused);
    }

    public static void setGameOver(final boolean gameOver) {
        LevelManager.gameOver = gameOver;
    }

    /**
     * The level clock runs while the game is not over and the player is alive.
     */
    public static boolean isCountdownEnabled() {
        return !LevelManager.gameOver && LevelManager.player != null && !LevelManager.player.isDead();
    }

    /**
     * The saved respawn point, or null while none is saved.
     */
    public static Vector2 getCheckpoint() {
        return LevelManager.cameraOffset.isZero() ? null : LevelManager.cameraOffset;
    }

    /**
     * A level that is not running is paused.
     */
    public static void setRunning(final boolean running) {
        LevelManager.setPaused(!running);
    }

    /**
     * While the player's death plays the camera holds still. When it ends, the player comes back
     * at the respawn point, or at the boss during a boss fight, and the level runs on.
     */
    public static void setPlayerDying(final boolean dying) {
        // Only the change from dying to not dying posts work. postRunnable runs the respawn on the
        // render thread at the start of the next frame, by which time the flag below has already
        // been cleared.
        if (LevelManager.cameraFollowDisabled && !dying) {
            Gdx.app.postRunnable(() -> {
                LevelManager.respawnPlayer(!LevelManager.isNoBoss());
                LevelManager.setPaused(false);
            });
        }
        LevelManager.cameraFollowDisabled = dying;
    }

    /**
     * Music is refreshed now, while the bounding object is created on the next frame through
     * postRunnable instead of inside the current action.
     */
    public static void scheduleBoundBoss() {
        GameContext.log("create bound boss");
        LevelManager.playLevelMusic();
        Gdx.app.postRunnable(() -> LevelManager.spawnBoundBoss());
    }

    /**
     * Pet version of gotoGate, needing the pet's body, the player's body and a current gate. Both
     * are locked and turned kinematic. The starting velocity follows the same rules as gotoGate
     * but uses the pet's position. The player's action drives both bodies through
     * updatePetGateEntry.
     */
    public static void gotoPetGate() {
        if (pet.getBody() == null) {
            return;
        }
        if (getPlayer().getBody() == null) {
            return;
        }
        final Gate curGate = getPlayer().getCurGate();
        if (curGate == null) {
            return;
        }
        curGate.setInGate(true);
        LevelManager.player.onGate(null);
        LevelManager.player.resetOnGround();
        LevelManager.player.resetUnderWater();
        LevelManager.player.setLock(true);
        pet.setLock(true);
        SoundPlayer.playSound("sf_go_pipe.mp3");
        GameContext.log("goto gate: " + curGate.area);
        final Vector2 velocityPin = new Vector2();
        float playerScaleY = LevelManager.player.getScaleY();
        float petScaleY = pet.getScaleY();
        if (curGate.getTypeMove() == MoveType.DOWN) {
            if (pet.getPosition().x > curGate.getPosition().x) {
                velocityPin.set(-1.5f, -1.3f);
            } else {
                velocityPin.set(1.5f, -1.3f);
            }
        } else if (curGate.getTypeMove() == MoveType.RIGHT) {
            if (pet.getPosition().y > curGate.getPosition().y + 0.3f) {
                velocityPin.set(1.5f, -1.3f);
            } else {
                velocityPin.set(1.5f, 1.3f);
            }
        } else if (curGate.getTypeMove() == MoveType.LEFT) {
            if (pet.getPosition().y > curGate.getPosition().y + 0.3f) {
                velocityPin.set(-1.5f, -1.3f);
            } else {
                velocityPin.set(-1.5f, 1.3f);
            }
        }
        pet.addAction(ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody));
        getPlayer().addAction(Actions.parallel(
                ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody),
                GSimpleAction
                        .simpleAction((delta, actor) -> updatePetGateEntry(curGate, velocityPin, 0.3f, playerScaleY,
                                petScaleY, 1.3f, delta, actor))));
    }
}
