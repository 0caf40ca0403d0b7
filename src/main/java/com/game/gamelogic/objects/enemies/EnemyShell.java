/*
 * A shelled creature that walks to and fro. A stomp or kick (hitOnHead) shuts it in its shell
 * ("shell"); a shut shell is sent sliding ("roll") away from the one who hits it, and a sliding
 * shell is stopped. A sliding shell knocks out the enemies it runs into.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.World;
import com.game.gamelogic.objects.Creature;

import app.types.SpineData;

public class EnemyShell extends PatrolEnemy {
    public enum ShellState {
        WALKING, STANDING_SHELL, MOVING_SHELL
    }

    public ShellState currentState;

    @Override
    public void init(SpineData spineData, World world, MapObject mapObject, float speed) {
        super.init(spineData, world, mapObject, speed);
        currentState = ShellState.WALKING;
    }

    @Override
    public void hitOnHead(Creature creature) {
        if (currentState == ShellState.STANDING_SHELL) {
            currentState = ShellState.MOVING_SHELL;
            setVelocityX(creature.getX() < getX() ? 4 * getSpeed() : -4 * getSpeed());
            updateDirection();
            changeAnimation("roll", true);
        } else {
            currentState = ShellState.STANDING_SHELL;
            setVelocityX(0);
            changeAnimation("shell", true);
        }
    }

    @Override
    public void hitByEnemy(Enemy enemy) {
        if (currentState == ShellState.MOVING_SHELL) enemy.destroy();
        else super.hitByEnemy(enemy);
    }
}
