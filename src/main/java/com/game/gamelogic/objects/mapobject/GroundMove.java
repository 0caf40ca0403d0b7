/*
 * Builds a kinematic platform from a map rectangle that stays still until a creature touches it,
 * then shakes the screen and starts sliding up and down between two heights. init reads the map
 * properties, creates the body and loads the nine-slice textures through setup. setPhysicsPosition
 * derives startY and endY, and act steers the velocity between them each frame, optionally pausing
 * at an end. draw tiles the textures over the body's current position, and reset or respawn put
 * the platform back and re-arm the trigger.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.action.exAction.GScreenShakeAction;
import com.core.object.BaseMapObject;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Creature;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.GameLayer;

public class GroundMove extends BaseMapObject
{
	boolean moving = false;
	int direction;
	float maxSpeed;
	/**
	 * Speed in use; the sign of the vertical velocity set in act gives the direction.
	 */
	float speed;
	float dir;
	/**
	 * Set when the platform reaches an end while delay is positive; act then holds it still until
	 * timeDelay reaches delay.
	 */
	boolean isDelay;
	/**
	 * Flipped each time a pause ends; true means the next leg runs downwards, and it decides which
	 * end arms the next pause.
	 */
	boolean isChangeDir;
	float timeDelay;
	float delay;
	boolean isStop;
	/**
	 * Lower and upper limits of travel, in the same units as getY; recomputed on every
	 * setPhysicsPosition.
	 */
	float startY;
	float endY;
	Rectangle bounds;
	/**
	 * Chapter 3 decoration regions, loaded only while null, so they are kept across re-inits.
	 */
	TextureRegion[] decoChap3;
	Texture regionM;
	Texture regionL;
	Texture regionR;
	Texture regionT;
	Texture regionB;
	Texture regionTL;
	Texture regionTR;
	Texture regionBL;
	Texture regionBR;
	/**
	 * True while the platform waits for its trigger contact; act does nothing until the delayed
	 * action clears it.
	 */
	boolean isStartMove;
	/**
	 * Travel distance added to the rest height; a negative value makes the platform travel below
	 * its rest height instead.
	 */
	float moveTile;
	/**
	 * Guards the trigger so only the first qualifying contact starts the shake and delay.
	 */
	boolean isAction;
	int chapter;

	@Override
	public void init(World world, MapObject object)
	{
		direction = object.getProperties().get("Direction", -1, Integer.class);
		speed = maxSpeed = object.getProperties().get("Speed", 2f, Float.class);
		delay = object.getProperties().get("Delay", 0f, Float.class);
		isStop = object.getProperties().get("IsStop", false, Boolean.class);
		chapter = object.getProperties().get("Chapter", 1, Integer.class);
		moveTile = object.getProperties().get("MoveTile", 3f, Float.class);

		bounds = ((RectangleMapObject) object).getRectangle();
		initPhysics(world);
		setWorld(world, object);
		setGameObjectUserData();
		setMoving(true);
		LevelManager.addObjectToRemove(this);
		setLinearVel(0, 0);
		respawn = true;
		dir = -1;
		timeDelay = 0;
		isDelay = false;
		isChangeDir = false;
		setSize(bounds.getWidth(), bounds.getHeight());
		// setup runs last because its decoration grid reads the getWidth and getHeight set just
		// above.
		setup(chapter);
	}

	private void setup(int chap)
	{
		// Chapters outside 0..6 fall back to chapter 1 textures; 0 passes through unchanged.
		if (chap < 0 || chap > 6)
			chap = 1;
		regionTL = GameContext.getAssets().getTexture("ground/" + chap + "/top_left.png");
		regionT = GameContext.getAssets().getTexture("ground/" + chap + "/top_mid.png");
		regionTR = GameContext.getAssets().getTexture("ground/" + chap + "/top_right.png");
		regionL = GameContext.getAssets().getTexture("ground/" + chap + "/left.png");
		regionM = GameContext.getAssets().getTexture("ground/" + chap + "/mid.png");
		regionR = GameContext.getAssets().getTexture("ground/" + chap + "/right.png");
		regionBL = GameContext.getAssets().getTexture("ground/" + chap + "/bot_left.png");
		regionB = GameContext.getAssets().getTexture("ground/" + chap + "/bot.png");
		regionBR = GameContext.getAssets().getTexture("ground/" + chap + "/bot_right.png");
		// The middle tiles in both directions and each edge only along its length, because draw
		// asks for source sizes larger than the textures.
		regionM.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		regionB.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		regionT.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
		regionL.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.Repeat);
		regionR.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.Repeat);

		if (chap == 3)
		{
			if (decoChap3 == null)
			{
				decoChap3 = new TextureRegion[4];
				decoChap3[0] = GameContext.getAssets().getTextureRegion("ground/3/shell.png");
				decoChap3[1] = GameContext.getAssets().getTextureRegion("ground/3/shell2.png");
				decoChap3[2] = GameContext.getAssets().getTextureRegion("ground/3/starfish.png");
				decoChap3[3] = GameContext.getAssets().getTextureRegion("ground/3/starfish2.png");
			}

			// One decoration slot per 48-pixel tile, e.g. a 240x96 platform gives 5x2 = 10 slots.
			int tileX = (int) ((getWidth()) / 48f);
			int tileY = (int) ((getHeight()) / 48f);

			countDeco = 0;

			// Randomly place decorations on roughly a fifth of the tiles
			for (int i = 0; i < tileX; i++)
			{
				for (int j = 0; j < tileY; j++)
				{
					// random(100) yields 0..100 inclusive, so about 20 in 101 tiles get an index
					// 0..3 and the rest get -1, meaning empty.
					int index = MathUtils.random(100) > 80 ? MathUtils.random(0, 3) : -1;
					// Writes are clamped to the last of the 100 slots, and the inner loop stops
					// once countDeco reaches the array length.
					deco[Math.min(countDeco, 99)] = index;
					countDeco++;
					if (countDeco >= deco.length)
						break;
				}
			}
		}

		// Every setup leaves the platform idle until the trigger contact in OnBeginContact.
		isStartMove = true;
		isAction = false;
	}

	@Override
	public void initPhysics(World world)
	{
		BodyDef bd = new BodyDef();
		FixtureDef fd = new FixtureDef();
		bd.type = BodyDef.BodyType.KinematicBody;
		float w = bounds.getWidth() / 2 / PhysicsConfig.PPM;
		float h = bounds.getHeight() / 2 / PhysicsConfig.PPM;

		body = world.createBody(bd);
		PolygonShape shape = new PolygonShape();

		// Offsetting the box centre by its half-extents puts the body origin at the box's
		// bottom-left corner, which is where draw and reset treat getX and getY.
		shape.setAsBox(w, h, centerWorld.set(w, h), 0);
		fd.filter.categoryBits = 1;
		fd.filter.maskBits = 58;
		fd.shape = shape;

		// Fixture user data points back here so contact callbacks can find this object.
		body.createFixture(fd).setUserData(this);
		shape.dispose();
	}

	public boolean isMoving()
	{
		return this.moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	@Override
	public void act(float delta)
	{
		if (LevelManager.isPaused())
		{
			return;
		}

		// Stays put until the trigger's delayed action clears isStartMove.
		if (isStartMove)
			return;

		// Movement runs only while the player is alive and moving is set; otherwise the platform
		// is held still.
		if (!LevelManager.getPlayer().isDead() && isMoving())
		{
			// Pause phase, skipped when isStop is set. Velocity is zeroed each frame until delay
			// has elapsed, then isChangeDir flips and picks the new direction; e.g. after a pause
			// at the top it becomes true and sets -speed.
			if (isDelay && !isStop)
			{
				timeDelay += delta;
				setLinearVel(0, 0);
				if (timeDelay >= delay)
				{
					timeDelay = 0;
					isDelay = false;
					isChangeDir = !isChangeDir;
					setLinearVel(0, isChangeDir ? -speed : speed);
				}
			}
			else if (getY() >= endY)
			{
				// At or above endY a pause is armed only on an upward leg (isChangeDir false),
				// then the platform heads down, or stops if isStop is set and the range lies above
				// the rest height; between the two ends the last velocity is left as it is.
				if (delay > 0 && !isChangeDir)
					isDelay = true;

				if (isStop && !(moveTile < 0))
				{
					setLinearVel(0, 0);
				}
				else
				{
					setLinearVel(0, -speed);
				}
			}
			else if (getY() <= startY)
			{
				// At or below startY the mirror rule applies: a pause is armed on a downward leg,
				// and isStop halts the platform here when the range lies below the rest height.
				if (delay > 0 && isChangeDir)
					isDelay = true;

				if (isStop && !(moveTile > 0))
				{
					setLinearVel(0, 0);
				}
				else
				{
					setLinearVel(0, speed);
				}
			}
		}
		else
		{
			setLinearVel(0, 0);
		}
	}

	/**
	 * One entry per decoration tile, holding an index into decoChap3 or -1 for none; countDeco is
	 * how many entries setup produced.
	 */
	int[] deco = new int[100];
	int countDeco;

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		float w = getWidth();
		float h = getHeight();
		// Body position is in metres and is scaled to pixels, while width and height are already
		// in pixels from the map rectangle.
		float x = getX() * PhysicsConfig.PPM;
		float y = getY() * PhysicsConfig.PPM;

		// The middle fill and the four edges come first, each inset by the 48-pixel border; a
		// source size equal to the drawn size makes the repeat wrap tile the texture instead of
		// stretching it.
		batch.draw(regionM, x + 48, y, 0, 0, w - 96, h, 1, 1, 0, 0, 0, (int) (w - 96), (int) h, false, false);
		batch.draw(regionT, x + 48, y + getHeight() - 48, 0, 0, w - 96, 48, 1, 1, 0, 0, 0, (int) (w - 96), (int) 48, false, false);
		batch.draw(regionB, x + 48, y, 0, 0, w - 96, 48, 1, 1, 0, 0, 0, (int) (w - 96), (int) 48, false, false);
		batch.draw(regionL, x, y + 48, 0, 0, 48, h - 96, 1, 1, 0, 0, 0, 48, (int) (h - 96), false, false);
		batch.draw(regionR, x + getWidth() - 48, y + 48, 0, 0, 48, h - 96, 1, 1, 0, 0, 0, 48, (int) (h - 96), false, false);

		// Corners are drawn last, at native size, over the border squares.
		batch.draw(regionTL, x, y + getHeight() - 48);
		batch.draw(regionTR, x + getWidth() - 48, y + getHeight() - 48);
		batch.draw(regionBL, x, y);
		batch.draw(regionBR, x + getWidth() - 48, y);

		if (chapter == 3)
		{
			// Only the first countDeco entries were written by setup; empty ones hold -1.
			for (int i = 0; i < Math.min(deco.length, countDeco); i++)
			{
				if (deco[Math.min(i, 99)] == -1)
					continue;
				int index = deco[i];
				// The column comes from i modulo tiles per row, and each decoration is lowered by
				// half a tile.
				batch.draw(decoChap3[index], x + ((i % (int) (w / 48f)) * 48), y + ((i / (int) (w / 48f)) * 48) - 24);
			}
		}
	}

	@Override
	public void reset()
	{
		// Nothing to restore before init has set bounds.
		if (bounds == null) return;
		// Moves back to the map rectangle's corner; through the overridden setPhysicsPosition this
		// also recomputes startY and endY.
		setPhysicsPosition(bounds.x / PhysicsConfig.PPM, bounds.y / PhysicsConfig.PPM);
		// Clearing the parent's actions cancels a pending shake or start delay, so isStartMove is
		// not cleared after the reset.
		if (getParent() != null)
			getParent().clearActions();

		isStartMove = true;
		isAction = false;
	}

	@Override
	public void respawn(CheckpointObject checkpointObject)
	{
		super.respawn(checkpointObject);
		// Re-running init rebuilds the body, textures and trigger state from the checkpoint's map
		// object before positioning.
		init(checkpointObject.getWorld(), checkpointObject.getMapObject());
		// Places the body at the checkpoint's horizontal centre and half its height below its y.
		setPhysicsPosition(
		  (checkpointObject.getBounds().getX() + (checkpointObject.getBounds().getWidth() / 2f)) / PhysicsConfig.PPM,
		  (checkpointObject.getBounds().getY() - (checkpointObject.getBounds().getHeight() / 2f)) / PhysicsConfig.PPM);
		LevelManager.getGameMap().addObject(GameLayer.background, this);
	}

	// Recomputes the vertical range the platform moves within
	@Override
	public void setPhysicsPosition(float x, float y)
	{
		super.setPhysicsPosition(x, y);
		// For moveTile >= 0 the range is [y + mh, y + moveTile], mh being half the middle
		// texture's height in metres; for moveTile < 0 the mh terms cancel, giving [y + moveTile,
		// y]. E.g. y = 10 and moveTile = -2 give startY 8 and endY 10. regionM must already be
		// loaded.
		startY = getY() + regionM.getHeight() / PhysicsConfig.PPM / 2f + (moveTile < 0 ? moveTile - regionM.getHeight() / PhysicsConfig.PPM / 2f : 0);
		endY = getY() + (moveTile > 0 ? moveTile : 0f);
	}

	@Override
	public void OnBeginContact(BaseMapObject bmo, Fixture my, Contact contact, Fixture other)
	{
		super.OnBeginContact(bmo, my, contact, other);
		// Fires once per arming: the fixture passed as my must carry category 32, the platform
		// must still be idle and no trigger may be pending; bmo is cast to Creature.
		if (my.getFilterData().categoryBits == 32 && isStartMove && !isAction)
		{
			if (((Creature) bmo).isDead())
				return;

			// Set before the delayed start so repeated contacts during the shake are ignored.
			isAction = true;
			// Shake the screen, then let the platform start moving
			getParent().addAction(Actions.parallel(GScreenShakeAction.screenShake(1, 1, GameLayer.background), Actions.delay(0.8f, Actions.run(() -> isStartMove = false))));
		}
	}
}
