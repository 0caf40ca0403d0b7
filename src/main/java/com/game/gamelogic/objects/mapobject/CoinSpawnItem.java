/*
 * A pooled Spine actor: createCoinSpawn obtains one from the shared ActorPool and binds it to that
 * pool, remove() hands it back, and reset() restores its scale.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.utils.Pool;
import com.core.exSprite.SpineActor;

import app.engine.ActorPool;

public class CoinSpawnItem extends SpineActor implements Pool.Poolable {

    protected Pool<CoinSpawnItem> pool;

    public CoinSpawnItem() {
        super("object","object",true);
    }

    public static CoinSpawnItem createCoinSpawn(){
        ActorPool pool = ActorPool.getPool(CoinSpawnItem.class,10);
        CoinSpawnItem obj = (CoinSpawnItem) pool.obtain();
        obj.setPool(pool);
        // Drops any actions left over from the previous use.
        obj.clearActions();
        return obj;
    }

    private void setPool(Pool<CoinSpawnItem> pool) {
        this.pool = pool;
    }

    @Override
    public boolean remove() {
        // Instances not obtained through createCoinSpawn have no pool, so they are only removed
        // from the stage.
        if(pool != null) pool.free(this);
        return super.remove();
    }

    @Override
    public void reset() {
        setScale(1);
    }
}
