/*
 * Places a shop sprite on the map with a static sensor box the player can touch, and logs an event
 * through GameContext when objectHit is called. positionChanged keeps the sprite aligned with the
 * body.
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
import com.core.object.PhysicsUiObject;

import app.game.GameContext;

import app.game2.PhysicsConfig;

public class HomeShop extends PhysicsUiObject
{
	Rectangle bounds;

	@Override
	public void init(World world, MapObject object)
	{
		setWorld(world, object);
		init("ui", "shop");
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
		fixtureDef.filter.maskBits = 2;
		fixtureDef.isSensor = true;
		// The sensor box is 2x2 units with its centre 1 unit above the body origin, so it spans
		// from the origin up to 2 units; the shared centerWorld vector is reused to pass that
		// offset.
		shape.setAsBox(0.5f * 2, 0.5f * 2, BaseMapObject.centerWorld.set(0, 0.5f * 2), 0);
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef).setUserData(this);
		shape.dispose();
	}

	@Override
	public void objectHit()
	{
		GameContext.platform().logEvent("home shop click");
	}

	@Override
	protected void positionChanged()
	{
		super.positionChanged();
		// Converts the body position to pixels, subtracts the sprite origin, then lifts the sprite
		// by half its height so it sits above the body point like the sensor box.
		getSprite().setPosition(getX() * PhysicsConfig.PPM - getSprite().getOriginX(), getY() * PhysicsConfig.PPM - getSprite().getOriginY() + getSprite().getHeight() / 2f);
	}
}
