/*
 * Places an animated shopkeeper on the map whose static sensor, when objectHit is called, asks the
 * in-game shop handler through the notifier to show the shop.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;
import com.core.object.BaseMapObject;
import com.core.object.AnimatedObject;

import app.game.GameContext;

import app.game2.PhysicsConfig;

public class NPCShop extends AnimatedObject
{
	Rectangle bounds;

	@Override
	public void init(World world, MapObject object)
	{
		setWorld(world, object);
		init("NPCshop");
		changeAnimation("idle", true);
		initPhysics(world);
		// The negative x scale mirrors the sprite horizontally while enlarging it by 10 percent on
		// both axes.
		setScale(-1.1f,1.1f);
		setVelocity(0, 0);
		controlVelocityY = true;
		bounds = ((RectangleMapObject) object).getRectangle();
		setHitSize(getWidth() / PhysicsConfig.PPM, getHeight() / PhysicsConfig.PPM);
		setOrigin(Align.center);
	}

	@Override
	public void initPhysics(World world)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		body = world.createBody(bodyDef);
		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		fixtureDef.filter.maskBits = 2;
		fixtureDef.isSensor = true;
		// Unlike HomeShop and LevelGate, the box is centred on the body origin and spans 1 unit
		// each way.
		shape.setAsBox(0.5f * 2, 0.5f * 2, BaseMapObject.centerWorld.set(0,0), 0);
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}

	@Override
	public void objectHit()
	{
		GameContext.ui().send("shopInGameHandler", "show", 0, null);
	}

	@Override
	public void setPhysicsPosition(float x, float y)
	{
		// Raising the body by 1 unit, the box's half-height, puts the sensor's bottom edge at the
		// requested y, matching the raised boxes of HomeShop and LevelGate.
		super.setPhysicsPosition(x, y + 1f);
	}
}
