/*
 * A leaderboard entry: a player's name, score and avatar id.
 */
package com.game.gamelogic.model;

public class LdbData {
    public String name;
    public int score;
    public int avtId;
}
