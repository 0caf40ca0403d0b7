/*
 * A breakable block: a static one-unit box of category 4 drawn with the object atlas's brick
 * region. A big player's head (category 128) breaks it from below, a small one only bumps it;
 * thrown weapons and the pet's attacks break it through breakBrick. Breaking takes the block away
 * at once and, on the next frame outside the world step, throws four BrickPieces of the area's
 * theme apart.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;
import com.core.object.PhysicsUiObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Player;

import app.engine.SoundPlayer;
import app.game2.LevelManager;
import app.types.GameLayer;

public class Brick extends PhysicsUiObject {
    String region = "brick";

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        init("object", region);
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(.5f, .5f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.filter.categoryBits = 4;
        fixtureDef.shape = shape;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        if (target.getFilterData().categoryBits != 128 || !(other instanceof Player))
            return;
        if (((Player) other).isBig())
            breakBrick();
        else
            ((Player) other).setPlaySoundBump(true);
    }

    public void breakBrick() {
        if (body == null)
            return;
        SoundPlayer.playSoundOnce("stone_break.mp3");
        final World world = this.world;
        final float x = getX(), y = getY();
        removeGameObject();
        Gdx.app.postRunnable(() -> {
            for (int i = 0; i < 4; i++) {
                float side = i % 2 == 0 ? -1 : 1;
                BrickPiece piece = (BrickPiece) createGameObject(Baby3GameObjectType.BRICK_PIECE);
                piece.init(world, LevelManager.bgMapName);
                piece.setPhysicsPosition(x + side * .25f, y + (i < 2 ? -.25f : .25f));
                piece.applyLinearImpulse(side * .3f, i < 2 ? .5f : 1f, true);
                LevelManager.getGameMap().addObject(GameLayer.spawn, piece);
            }
        });
    }
}
