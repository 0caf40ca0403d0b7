/*
 * The player's thrown weapon, in PetSkill's manner: direct is 1 to throw it to the right and -1 to
 * the left (the player faces right with a positive x scale). It flies on category 64 against the
 * ground, blocks and enemies: an enemy that can be hurt takes one point of fire damage on the next
 * frame, a brick breaks, and either takes the weapon away, as the ground does; an immortal,
 * harmless, invincible or red enemy lets it pass.
 */
package com.game.gamelogic.objects.weapons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.mapobject.Brick;

import app.effect.EffectPlayer;
import app.game2.PhysicsConfig;

public abstract class PlayerSkill extends Projectile {

    protected PlayerSkill(String skeletonName, float speed, float gravity) {
        super(skeletonName, speed, gravity);
        category = 64;
        mask = 21;
    }

    public void init(World world, int direct, float x, float y) {
        super.init(world, -direct, x, y);
    }

    /**
     * A puff of smoke where the weapon leaves the player's hand.
     */
    public void showParticle() {
        EffectPlayer.obtain("smokeCloud").play(getParent(), getX() * PhysicsConfig.PPM, getY() * PhysicsConfig.PPM);
    }

    @Override
    protected boolean hits(BaseMapObject other) {
        if (other instanceof Enemy) {
            Enemy enemy = (Enemy) other;
            if (enemy.isImmortal() || enemy.isHarmless() || enemy.isInvincible() || enemy.isEnemyRed())
                return false;
            Gdx.app.postRunnable(() -> enemy.fireHurt(1));
        } else if (other instanceof Brick) {
            ((Brick) other).breakBrick();
        }
        return true;
    }
}
