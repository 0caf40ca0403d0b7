/*
 * Marks a rectangular map area that, while an untransformed player is inside, fades the
 * HiddenGraphic layer and up to five numbered HiddenGraphic layers down to 10% opacity, then fades
 * them back on exit. The body reports contacts, but OnPreSolve disables each one, so nothing
 * collides with it. The first entry may also add one to the saved hidden count, and a flag on the
 * Player records whether it is already inside a trigger.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

public class HiddenTrigger extends BaseMapObject
{
	Rectangle bounds;
	/**
	 * Read from the Count property and cleared after the first counted entry, so each init adds to
	 * the saved count at most once.
	 */
	boolean allowCount = true;

	@Override
	public void init(World world, MapObject object)
	{
		bounds = ((RectangleMapObject) object).getRectangle();
		initPhysics(world);
		setWorld(world, object);
		MapLayer hiddenLayer = LevelManager.getGameMap().getLayer("HiddenGraphic");
		// Starts the cover layer fully opaque.
		if (hiddenLayer != null)
			hiddenLayer.setOpacity(1);
		allowCount = object.getProperties().get("Count", true, Boolean.class);
	}

	@Override
	public void initPhysics(World world)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.KinematicBody;
		float w = bounds.getWidth() / PhysicsConfig.PPM;
		float h = bounds.getHeight() / PhysicsConfig.PPM;
		// The body is centred on the map rectangle, converted from pixels to metres.
		bodyDef.position.set(
		  (bounds.getX() + (bounds.getWidth() / 2f)) / PhysicsConfig.PPM,
		  (bounds.getY() + (bounds.getHeight() / 2f)) / PhysicsConfig.PPM);
		body = world.createBody(bodyDef);

		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape shape = new PolygonShape();

		// Mask 2 limits contacts to fixtures whose category bits include 2.
		fixtureDef.filter.maskBits = 2;
		shape.setAsBox(w / 2f, h / 2f);
		fixtureDef.shape = shape;
		body.createFixture(fixtureDef);
		// User data is set on the body here, not on the fixture.
		body.setUserData(this);
		shape.dispose();
	}

	@Override
	public void OnBeginContact(BaseMapObject other, Fixture my, Contact contact, Fixture fixture)
	{
		super.OnBeginContact(other, my, contact, fixture);
		// Only a player outside its transformed state affects the layers.
		if (!(other instanceof Player)) return;
		if (((Player) other).isTransform()) return;
		if (allowCount)
		{
			allowCount = false;
			GameContext.data().playData.hidden++;
		}
		boolean wasInTrigger = ((Player) other).isInHiddenTrigger();
		MapLayer layer = LevelManager.getGameMap().getLayer("HiddenGraphic");
		if (layer != null)
			hideLayerAction(layer, other);

		// Numbered layers 1 to 5 are handled in order, and the method returns at the first missing
		// one, so a gap skips the later numbers.
		for (int i = 1; i <= 5; i++)
		{
			layer = LevelManager.getGameMap().getLayer("HiddenGraphic" + i);
			if (layer == null) return;
			((Player) other).inHiddenTrigger(wasInTrigger);
			hideLayerAction(layer, other);
		}
	}

	@Override
	public void OnEndContact(BaseMapObject other, Fixture my, Contact contact, Fixture fixture)
	{
		super.OnEndContact(other, my, contact, fixture);
		if (!(other instanceof Player)) return;
		if (((Player) other).isTransform()) return;
		MapLayer layer = LevelManager.getGameMap().getLayer("HiddenGraphic");
		if (layer != null)
			showLayerAction(layer, other);

		for (int i = 1; i <= 5; i++)
		{
			layer = LevelManager.getGameMap().getLayer("HiddenGraphic" + i);
			if (layer == null) return;
			showLayerAction(layer, other);
		}
	}

	@Override
	public void OnPreSolve(BaseMapObject other, Fixture fixtureA, Contact contact, Fixture fixtureB)
	{
		super.OnPreSolve(other, fixtureA, contact, fixtureB);
		// Disabling every contact lets the player pass through while begin and end callbacks still
		// arrive.
		contact.setEnabled(false);
	}

	void showLayerAction(final MapLayer layer, BaseMapObject objectB)
	{
		Player p = (Player) objectB;
		// Clears the player's flag first; the fade back runs only if the flag reads false
		// afterwards.
		p.inHiddenTrigger(false);

		if (!p.isInHiddenTrigger())
		{
			addAction(new TemporalAction(0.1f)
			{
				@Override
				protected void update(float percent)
				{
					// Over 0.1 s opacity rises from 0.1 to 1, the reverse of hideLayerAction.
					layer.setOpacity(0.1f + percent * 0.9f);
				}
			});
		}
	}

	void hideLayerAction(final MapLayer layer, BaseMapObject objectB)
	{
		Player p = (Player) objectB;
		// A fade starts only on a call that flips the player's flag from false to true.
		boolean isInTrigger = p.isInHiddenTrigger();
		p.inHiddenTrigger(true);
		if (p.isInHiddenTrigger() && isInTrigger != p.isInHiddenTrigger())
		{
			addAction(new TemporalAction(0.1f)
			{
				@Override
				protected void update(float percent)
				{
					// Over 0.1 s opacity drops from 1 to 0.1; the action runs on this actor.
					layer.setOpacity(1f - percent * 0.9f);
				}
			});
		}
	}
}
