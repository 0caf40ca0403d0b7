/*
 * The layers of the game world, each one ActionGroup, drawn back to front in this order by the
 * map renderer (PhysicsConfig), whose stage holds them. Their children are placed in world units
 * and draw themselves in pixels.
 */
package app.types;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.engine.ActionGroup;

public enum GameLayer {
    background, behind, ground, graphics, spawn, enemies, player, TopObject;

    private final ActionGroup group = new ActionGroup();

    GameLayer() {
        group.setName(name());
    }

    public ActionGroup getGroup() {
        return group;
    }

    /**
     * The root of the world stage, whose children sit in pixels; null until the map renderer has
     * added the layers.
     */
    public Group getStage() {
        return group.getStage() == null ? null : group.getStage().getRoot();
    }
}
