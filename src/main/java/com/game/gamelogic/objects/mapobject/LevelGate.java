/*
 * Places a looping animated gate on the map with a static sensor the player can touch; objectHit
 * only logs an event. The physics setup matches HomeShop's: a 2x2 box raised so its bottom edge
 * sits at the body origin.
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

public class LevelGate extends AnimatedObject
{
	Rectangle bounds;

	@Override
	public void init(World world, MapObject object)
	{
		setWorld(world, object);
		init("home_gate");
		// The run animation loops for as long as the gate exists.
		changeAnimation("run", true);
		initPhysics(world);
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
		// Mask 2 limits the sensor to fixtures whose category bits include 2, and as a sensor it
		// reports contacts without blocking movement.
		fixtureDef.filter.maskBits = 2;
		fixtureDef.isSensor = true;
		shape.setAsBox(0.5f * 2, 0.5f * 2, BaseMapObject.centerWorld.set(0, 0.5f * 2), 0);
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}

	@Override
	public void objectHit()
	{
		GameContext.platform().logEvent("level gate click");
	}
}
