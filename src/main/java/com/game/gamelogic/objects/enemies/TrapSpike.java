/*
 * Spikes in one tile that go in ("hide") and come back out ("idle") every 2 s; they hurt only while
 * out. Going out turns the sensor on again, so a player standing there is hit then.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;

public class TrapSpike extends Hazard {
    Fixture spikes;
    float time;

    @Override
    public void initPhysics(World world) {
        spikes = createSensor(BodyDef.BodyType.StaticBody, 0.45f, 0.45f, 0, false);
        time = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (body == null || (time += delta) < 2) return;
        time = 0;
        Filter filter = spikes.getFilterData();
        filter.maskBits = (short) (filter.maskBits == 0 ? 2 : 0);
        spikes.setFilterData(filter);
        changeAnimation(filter.maskBits == 0 ? "hide" : "idle", true);
    }
}
