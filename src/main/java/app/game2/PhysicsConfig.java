/*
 * The world's scale and its renderer. PPM is the number of pixels in one world unit, which is one
 * map tile, so it equals the maps' tile width. An instance holds the level's Tiled map, the camera
 * in world units and the stage of GameLayer groups, whose actors sit in world units and draw
 * themselves in pixels. update acts the layers; render draws the area's background images, the
 * map's tile layers, the layers' actors, the tile layers that cover them (HiddenGraphic*, Water,
 * WaterOVL), then, in a dungeon, the level's lights.
 */
package app.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.game.gamelogic.model.Level;

import app.engine.AssetPaths;
import app.game.GameContext;
import app.types.GameLayer;

public class PhysicsConfig {
    public static final float PPM = 48f;

    TiledMap tiledMap;
    OrthogonalTiledMapRenderer mapRenderer;
    PolygonSpriteBatch batch;
    OrthographicCamera camera;
    Viewport viewport;
    Stage stage;
    IntArray backLayers = new IntArray(), frontLayers = new IntArray();
    String backgroundName;
    Array<Texture> backgrounds = new Array<>();

    /**
     * The map of the current level, whose stage the touch test searches.
     */
    public static PhysicsConfig getHitTester() {
        return Level.getMap();
    }

    /**
     * The object under a point in world units, or null.
     */
    public Actor hit(float x, float y) {
        return stage == null ? null : stage.getRoot().hit(x, y, true);
    }

    /**
     * Loads tilemap/<name>.tmx; the camera shows worldWidth × worldHeight pixels of the map.
     */
    public void loadMap(String name, float worldWidth, float worldHeight) {
        if (batch == null) {
            batch = new PolygonSpriteBatch();
            stage = new Stage(new ScreenViewport(new OrthographicCamera()), batch);
            camera = new OrthographicCamera();
            viewport = new ExtendViewport(worldWidth / PPM, worldHeight / PPM, camera);
            viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        tiledMap = GameContext.getAssets().getTiledMap(name);
        mapRenderer = new OrthogonalTiledMapRenderer(tiledMap, 1 / PPM, batch);
        backLayers.clear();
        frontLayers.clear();
        for (int i = 0; i < tiledMap.getLayers().size(); i++) {
            String layerName = tiledMap.getLayers().get(i).getName();
            boolean front = layerName.startsWith("HiddenGraphic") || layerName.equals("Water") || layerName.equals("WaterOVL");
            (front ? frontLayers : backLayers).add(i);
        }
        stage.clear();
        for (GameLayer layer : GameLayer.values()) {
            layer.getGroup().clear();
            stage.addActor(layer.getGroup());
        }
        backgroundName = null;
    }

    public TiledMap getTiledMap() {
        return tiledMap;
    }

    public MapLayer getLayer(String name) {
        return tiledMap.getLayers().get(name);
    }

    public float getHeightInPixels() {
        return tiledMap.getProperties().get("height", Integer.class) * tiledMap.getProperties().get("tileheight", Integer.class);
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void addObject(GameLayer layer, Actor actor) {
        layer.getGroup().addActor(actor);
    }

    public void update(float delta) {
        stage.act(delta);
    }

    public void render() {
        viewport.apply();
        camera.update();
        drawBackgrounds();
        mapRenderer.setView(camera);
        mapRenderer.render(backLayers.toArray());
        OrthographicCamera stageCamera = (OrthographicCamera) stage.getCamera();
        stageCamera.viewportWidth = camera.viewportWidth * PPM;
        stageCamera.viewportHeight = camera.viewportHeight * PPM;
        stageCamera.zoom = camera.zoom;
        stageCamera.position.set(camera.position.x * PPM, camera.position.y * PPM, 0);
        stage.draw();
        mapRenderer.render(frontLayers.toArray());
        if (LevelManager.isDungeon && LevelManager.lightManager != null)
            LevelManager.lightManager.render();
    }

    /**
     * Draws background/<area bg>_1.png, _2.png... over the view, back to front, each later one
     * scrolling faster with the camera.
     */
    void drawBackgrounds() {
        if (LevelManager.bgMapName == null)
            return;
        if (!LevelManager.bgMapName.equals(backgroundName)) {
            backgroundName = LevelManager.bgMapName;
            backgrounds.clear();
            for (int n = 1; n < 10; n++) {
                String path = "background/" + backgroundName + "_" + n + ".png";
                if (!Gdx.files.internal(AssetPaths.texturePath(path)).exists())
                    break;
                backgrounds.add(GameContext.getAssets().getTexture(path));
            }
        }
        float width = camera.viewportWidth * camera.zoom, height = camera.viewportHeight * camera.zoom;
        float left = camera.position.x - width / 2, bottom = camera.position.y - height / 2;
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (int i = 0; i < backgrounds.size; i++) {
            float offset = (left * 0.1f * (i + 1)) % width;
            batch.draw(backgrounds.get(i), left - offset, bottom, width, height);
            batch.draw(backgrounds.get(i), left - offset + width, bottom, width, height);
        }
        batch.end();
    }

    public void dispose() {
        if (mapRenderer != null)
            mapRenderer.dispose();
        mapRenderer = null;
    }
}
