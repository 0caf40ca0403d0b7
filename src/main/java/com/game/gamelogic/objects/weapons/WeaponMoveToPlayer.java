/*
 * A shot aimed at the player: it flies from where it is thrown straight at a point half a unit
 * above the player's feet, at speed 5, without gravity.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;

import app.game2.LevelManager;

public class WeaponMoveToPlayer extends Projectile {
    public WeaponMoveToPlayer() {
        super("WeaponMoveToPlayer", 5, 0);
    }

    @Override
    public void init(World world, float dir, float x, float y) {
        super.init(world, dir, x, y);
        BaseMapObject player = LevelManager.getPlayer();
        setLinearVel(impulseTmp.set(player.getX() - x, player.getY() + 0.5f - y).nor().scl(speed));
    }
}
