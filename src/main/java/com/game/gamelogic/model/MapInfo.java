/*
 * A map a level was built from: its number and its name.
 */
package com.game.gamelogic.model;

public class MapInfo {
    public int id;
    public String name;

    public static MapInfo of(int id, String name) {
        MapInfo mapInfo = new MapInfo();
        mapInfo.id = id;
        mapInfo.name = name;
        return mapInfo;
    }
}
