/*
 * A swarm of mosquitoes that flies about and chases the player when near. A swarm has no body to
 * push or turn back: it passes through the player, stinging them unless they are harmless.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.game.gamelogic.objects.Player;

import app.game.GameContext;

public class MosquitoHerd extends PatrolEnemy {

    public MosquitoHerd() {
        fly = true;
        chaser = true;
        range = 6;
    }

    /**
     * Returns true: the touch is the swarm's own, and the hurt, outside the physics step.
     */
    public boolean contactPlayer(Player player) {
        Gdx.app.postRunnable(() -> {
            if (isDead() || player.isHarmless()) return;
            GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
            player.hurt(1);
        });
        return true;
    }
}
