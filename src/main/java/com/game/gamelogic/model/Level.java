/*
 * Loads a map into the shared PhysicsConfig in one of three ways (a random infinity base, a
 * numbered level split into background and index, or a name), then adds a stage touch listener,
 * zeroes the camera offset and sets the starting hearts. The listener uses the same static map to
 * turn touches into map coordinates and hit the BaseMapObject found there. Each construction adds
 * one more listener to the stage.
 */
package com.game.gamelogic.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.core.object.BaseMapObject;

import app.engine.ScreenSize;
import app.game.GameContext;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;

public class Level{
    /**
     * Set by the static initializer through getMap; getMap recreates it if it becomes null, and
     * every instance and listener uses this one object.
     */
    private static PhysicsConfig map = getMap();
    static Vector2 touchPos = new Vector2();
    public float startX;
    public float startY;
    private int maxHP = 3;

    // Converts a screen touch into map coordinates and hits the object under it
    static class TouchListener extends InputListener{
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchPos.set(x, y);
                // Y is flipped against the world height, then scaled by unitScale and unprojected
                // through the map camera, so the hit test gets map coordinates.
                touchPos.y = ScreenSize.getWorldHeight2() - touchPos.y;
                touchPos.scl(GameContext.screenScale);
                touchPos = getMap().getViewport().unproject(touchPos);
                Actor actor = PhysicsConfig.getHitTester().hit(touchPos.x, touchPos.y);
                if(actor instanceof BaseMapObject)
                    ((BaseMapObject) actor).objectHit();

                // Returning true consumes touchDown even when nothing was hit.
                return true;
            }
    }

    public Level(){
        // Both bounds are inclusive, so the map is one of InfinityBase_1 to InfinityBase_10.
        int randomLevel = MathUtils.random(1, 10);
        String mapName = "infinity/InfinityBase_"+ randomLevel;

        LevelManager.removedMapObjects.add(MapInfo.of(1,mapName));

        getMap().loadMap(mapName, ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
        TouchListener touchListener = new TouchListener();
        ScreenSize.getStage().addListener(touchListener);
        LevelManager.setCameraOffset(0,0);

        GameContext.data().playData.heart = 1;
    }

    public static PhysicsConfig getMap() {
        if (map == null) {
            map = new PhysicsConfig();
        }
        return map;
    }

    public void dispose(){
        getMap().dispose();
    }

    public int getMaxHP() {
        return maxHP;
    }

    public void setLevelStartPoint(float startX, float startY){
        this.startX = startX;
        this.startY = startY;
    }

    public void setMaxHP(int maxHP) {
        this.maxHP = maxHP;
    }

    public  Level(int level){

        int countLevelPerBg = com.core.model.composite.Level.levelPerBg;

        // With levelPerBg of 10, level 23 gives bg 3 and levelInBg 23 - 20 = 3, so Map_3_3; level
        // 10 gives Map_1_10. Levels start at 1; level 0 would yield Map_1_0.
        int bg = (level - 1) / countLevelPerBg + 1;
        int levelInBg = level - ( countLevelPerBg * bg - countLevelPerBg);
        String mapName = "Map_" + bg + "_" + levelInBg;

        GameContext.log("init level: " + mapName);
        getMap().loadMap(mapName, ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
        TouchListener touchListener = new TouchListener();
        ScreenSize.getStage().addListener(touchListener);
        LevelManager.setCameraOffset(0,0);

        GameContext.data().playData.heart = LevelConfig.getStartHeart();
    }

    public  Level(String name){
        getMap().loadMap(name, ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
        TouchListener touchListener = new TouchListener();
        ScreenSize.getStage().addListener(touchListener);
        LevelManager.setCameraOffset(0,0);

        GameContext.data().playData.heart = 1;
    }
}
