/*
 * A scorpion boss that charges across the arena and throws ScorpionPoison, which it sends itself
 * at the player's chest and on 10 units past it, at 5 units a second (2 s at least), and then
 * takes away, as BossHermitCrab sends its poison.
 */
package com.game.gamelogic.objects.enemies.boss;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.weapons.Projectile;
import com.game.gamelogic.objects.weapons.ScorpionPoison;

import app.game2.LevelManager;

public class BossScorpion extends ThrowingBoss {

    public BossScorpion() {
        weapons = new Class<?>[]{ScorpionPoison.class};
    }

    @Override
    Projectile throwWeapon() {
        Projectile poison = super.throwWeapon();
        BaseMapObject player = LevelManager.getPlayer();
        float angle = MathUtils.atan2(poison.getY() - player.getY() - 0.5f, poison.getX() - player.getX());
        float x = player.getX() - MathUtils.cos(angle) * 10, y = player.getY() + 0.5f - MathUtils.sin(angle) * 10;
        poison.setBodyRotation(angle * MathUtils.radDeg);
        poison.addAction(Actions.sequence(GameObjectMoveToAction.New(x, y, Math.max(2, Vector2.dst(poison.getX(), poison.getY(), x, y) / 5)),
                Actions.run(poison::removeGameObject)));
        return poison;
    }
}
