/*
 * A pipe mouth filling its map rectangle, placed on its centre; nothing draws it. While the player
 * touches it the player holds it, and a small player's skill button then takes it through
 * (moveInPipe): down into the mouth and out at "Spawn" ("x,y" in tiles, y from the map top; the
 * mouth itself without one).
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.Player;

import app.game2.LevelManager;
import app.game2.PhysicsConfig;

public class Pipe extends Hazard {

    public Pipe() {
        harmful = false;
    }

    @Override
    void show() {
    }

    @Override
    public void initPhysics(World world) {
        Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
        createSensor(BodyDef.BodyType.StaticBody, rect.width / 2 / PhysicsConfig.PPM, rect.height / 2 / PhysicsConfig.PPM, 0, false);
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        if (other instanceof Player) ((Player) other).onPipe(this);
    }

    @Override
    public void OnEndContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        if (other instanceof Player) ((Player) other).onPipe(null);
    }

    public void moveInPipe(Player player) {
        String[] spawn = mapObject.getProperties().get("Spawn", "", String.class).split(",");
        Vector2 exit = spawn.length < 2 ? getPosition().cpy()
                : new Vector2(Integer.parseInt(spawn[0]) + 0.5f, LevelManager.getMapHeight() - Integer.parseInt(spawn[1]));
        player.setLock(true);
        player.addAction(Actions.sequence(ChangeBodyTypeAction.New(BodyDef.BodyType.KinematicBody),
                GameObjectMoveToAction.New(getX(), getY(), 0.4f), Actions.hide(),
                GameObjectMoveToAction.New(exit.x, exit.y, 0.6f), Actions.show(),
                ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody), Actions.run(() -> player.setLock(false))));
    }
}
