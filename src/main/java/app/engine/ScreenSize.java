/*
 * Owns the single scene2d Stage, its batches and its shader, and drives the per-frame pass every
 * screen shares. init builds the stage on an ExtendViewport, makes it the input processor and adds
 * one ActionGroup per RenderLayer to it in RenderLayer order. Each render clears the screen,
 * re-sorts every layer that has a sorter, runs the registered update callbacks, then acts and
 * draws the stage, all with the frame delta scaled by timeScale. Other code reaches the stage,
 * camera, layers and callback registry through these static methods, so init must run first.
 */
package app.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import java.util.Comparator;

public abstract class ScreenSize {
public static interface UpdateCallback {
    /**
     * Receives the scaled frame delta once per render or step; returning true unregisters it.
     */
    boolean tick(float delta);
}

static private SpriteBatch spriteBatch;
static private PolygonSpriteBatch polyBatch;
private static float offsetX;
private static float offsetY;
private static float delta;
private static double elapsed;
public static ShaderProgram shader;

/**
 * The one stage every screen shares; null until init.
 */
private static Stage stage;

private static com.badlogic.gdx.utils.StringBuilder debugText = new com.badlogic.gdx.utils.StringBuilder();
private static Color clearColor = Color.BLACK;

private static int targetFps = 60;

private static long frameCount = 0;

private static boolean timedUpdatesPaused = false;
private static float timeStep = 1f / 30f;

/**
 * Keyed by id, so registering the same id again replaces its callback.
 */
private static ObjectMap<String, UpdateCallback> updateCallbacks = new ObjectMap<String, UpdateCallback>();

/**
 * Multiplies every frame delta: 0.5 makes actions, callbacks and elapsed time run at half speed,
 * and 0 freezes them.
 */
private static float timeScale = 1f;

public static void addToLayer(RenderLayer layer, Actor actor) {
    getLayerGroup(layer).addActor(actor);
}

public static void clearLayers() {
    for (RenderLayer layer : RenderLayer.getValues()) {
        // The layer groups stay on the stage and only lose their children, so layers need no
        // rebuilding for the next screen.
        clearLayer(layer);
    }

    // Only a request; the JVM may ignore it.
    System.gc();
}

public static void clearScreen() {
    Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
}

public static void clearLayer(RenderLayer layer) {
    getLayerGroup(layer).clear();
}

public static void clearRootListeners() {
    // Actor.clearListeners drops the root's capture listeners as well as its normal ones.
    ScreenSize.getRoot().clearListeners();
}

public static ShaderProgram createDefaultShader() {
    String vertexShader = "attribute vec4 a_position;\n"
                          + "attribute vec4 a_color;\n"
                          + "attribute vec2 a_texCoord0;\n"
                          + "uniform mat4 u_projTrans;\n"
                          + "varying vec4 v_color;\n"
                          + "varying vec2 v_texCoords;\n"
                          + "\n"
                          + "void main()\n"
                          + "{\n"
                          + "   v_color = a_color;\n"
                          + "   v_color.a = v_color.a * (255.0/254.0);\n"
                          + "   v_texCoords = a_texCoord0;\n"
                          + "   gl_Position =  u_projTrans * a_position;\n"
                          + "}\n";
    String fragmentShader = "#ifdef GL_ES\n"
                            + "#define LOWP lowp\n"
                            + "precision mediump float;\n"
                            + "#else\n"
                            + "#define LOWP \n"
                            + "#endif\n"
                            + "varying LOWP vec4 v_color;\n"
                            + "varying vec2 v_texCoords;\n"
                            + "uniform sampler2D u_texture;\n"
                            + "void main()\n"
                            + "{\n"
                            + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
                            + "}";

    final ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);

    // Throws with the GLSL compile log instead of returning an unusable program.
    if (!shader.isCompiled()) throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());

    return shader;
}

private static void populateLayer(RenderLayer layer) {
    // Groups are added to the stage in RenderLayer.getValues order, and the stage draws children
    // in order, so that order is also the back-to-front order of the layers.
    ActionGroup group = new ActionGroup();

    layer.attachToGroup(group);

    stage.addActor(group);
}

public static com.badlogic.gdx.graphics.OrthographicCamera getCamera() {
    // The cast holds because init gives the stage an ExtendViewport built from width and height,
    // which creates an orthographic camera.
    return (com.badlogic.gdx.graphics.OrthographicCamera) stage.getCamera();
}

public static ActionGroup getLayerGroup(RenderLayer layer) {
    return layer.getLayer();
}

public static Stage getStage() {
    return stage;
}

public static Group getRoot() {
    return stage.getRoot();
}

public static float getStageWidth() {
    return stage.getWidth();
}

public static float getWorldHeight2() {
    return getStage().getViewport().getWorldHeight();
}

public static float getWorldWidth2() {
    return getStage().getViewport().getWorldWidth();
}

public static void init(float width, float height, float offX, float offY) {
    // Must run once before any other method here; the stage, camera and layer groups come from
    // this call.
    shader = createDefaultShader();
    spriteBatch = new SpriteBatch();
    polyBatch = new PolygonSpriteBatch();
    offsetX = offX;
    offsetY = offY;
    stage = new Stage(new ExtendViewport(width, height), polyBatch);
    getCamera().setToOrtho(false, width, height);
    // setToOrtho centers the camera on width/2, height/2 and the translate shifts that by the
    // offset, so with width 800 and offX 100 the camera x is 500 and the view starts at world x
    // 100.
    getCamera().translate(offX, offY);

    // Making the stage the input processor lets every screen's stage listeners receive input.
    Gdx.input.setInputProcessor(stage);

    // The Android back key reaches the stage's key listeners instead of being handled by the
    // system.
    Gdx.input.setCatchBackKey(true);

    // Layers are built after the stage exists, because populateLayer adds their groups to it.
    populateLayers();

    setupHooks();
}

private static void setupHooks() {
}

private static void populateLayers() {
    for (RenderLayer layer : RenderLayer.getValues())
        populateLayer(layer);
}

public static void registerUpdate(String id, UpdateCallback callback) {
    // A null callback unregisters the id.
    if (callback != null)
        updateCallbacks.put(id, callback);
    else
        updateCallbacks.remove(id);
}

public static void render() {
    // A raw delta of 0.016 at timeScale 0.5 gives 0.008 for callbacks, actions and elapsed time
    // alike.
    delta = Gdx.graphics.getDeltaTime() * timeScale;

    clearScreen();

    // Sorting before act and draw makes this frame's draw order follow each layer's sorter.
    sortAllLayers();

    runUpdates(delta);

    stage.act(delta);

    stage.draw();

    elapsed += delta;
}

public static void step() {
    // Same pass as render except the screen is not cleared first.
    delta = Gdx.graphics.getDeltaTime() * timeScale;

    sortAllLayers();

    runUpdates(delta);

    stage.act(delta);

    stage.draw();

    elapsed += delta;
}

public static void setClearColor(Color color) {
    clearColor = color;
}

public static void setTimeScale(float scale) {
    timeScale = scale;
}

public static void sortChildren(Group group, Comparator comparator) {
    // Sorts the group's children array in place with the shared Sort instance.
    Sort.instance().sort(group.getChildren(), comparator);
}

public static void sortLayer(RenderLayer layer) {
    sortChildren(getLayerGroup(layer), layer.getSorter());
}

private static void sortAllLayers() {
    for (RenderLayer layer : RenderLayer.getValues()) {
        // Layers without a sorter keep their insertion order.
        if (layer.getSorter() != null)
            sortLayer(layer);
    }
}

// A callback that returns true is done and gets unregistered.
private static void runUpdates(float delta) {
    // While timedUpdatesPaused is set no callback runs, so none can finish or advance.
    if (!timedUpdatesPaused) {
        ObjectMap.Values<UpdateCallback> values = updateCallbacks.values();
        while (values.hasNext()) {
            UpdateCallback e = values.next();
            boolean finish = e.tick(delta);
            if (finish) {
                values.remove();
            }
        }
    }
}
}
