/*
 * Player-launching cannon. A kinematic sensor box notices the player's sensor fixtures, counts
 * them in checkInCannon and, when the cannon is ready and empty, hands itself to the player
 * through Player.inCannon. While loaded it draws a dotted aim arc, and rotationLeft and
 * rotationRight step the aim one degree at a time within ±60. shoot releases the body's joints and
 * launches the player with an impulse along the aim, then resets the aim and re-arms one second
 * later.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.Player;

import app.engine.SoundPlayer;
import app.game.GameContext;
import app.game2.PhysicsConfig;

public class Cannon extends AnimatedObject {
	/**
	 * Aim angle in whole degrees. Positive values turn left; the range is capped by maxLeft (60)
	 * and maxRight (-60), and defaultRotation is the angle shoot returns to.
	 */
	int curRotation, maxLeft, maxRight, defaultRotation;
	/**
	 * Number of player sensor fixtures currently overlapping the cannon. Any value above 0 means
	 * the cannon counts as occupied.
	 */
	int checkInCannon;
	boolean readyToShoot, isLeft;
	TextureRegion aimDot;
	String animIdle = "supportcannon_idle";
	String animJumpIn = "supportcannon_jumped_in";
	String animShoot = "supportcannon_shoot";
	/**
	 * Launch velocity: vel rotated by curRotation. It feeds only the aim arc and is recomputed by
	 * every method that changes the aim.
	 */
	Vector2 fireVel = new Vector2();
	boolean isDrawDot;
	float vel = 25;

	// position on the firing arc after t frames at 60 fps
	private Vector2 getProjectionPoint(Vector2 v, Vector2 u, float t) {
		// Speed becomes per-frame steps and gravity per-frame-squared steps. The (t*t + t)/2
		// factor sums 1 + 2 + ... + t, as when velocity gains gravity before each position step,
		// so t = 3 adds 3 velocity steps and 6 gravity steps. v is changed in place, so callers
		// pass a copy.
		u = u.cpy().scl(1 / 60f);
		Vector2 g = world.getGravity().cpy().scl(1f / (60 * 60));
		return v.add(u.scl(t)).add(g.scl(t * t + t).scl(0.5f));
	}

	@Override
	public void OnBeginContact(BaseMapObject obj, Fixture myFix, Contact contact, Fixture otherFix) {
		if (otherFix.isSensor() && obj instanceof Player) {
			// This check runs before the increment below, so only a player overlapping an empty,
			// ready cannon gets loaded. Later overlaps only raise the count.
			if (!playerInCannon() && isReadyToShoot()) {
				((Player) obj).inCannon(this);
				isDrawDot = true;
			}
			inCannon(true);
		}
	}

	@Override
	public void OnEndContact(BaseMapObject obj, Fixture myFix, Contact contact, Fixture otherFix) {
		if (otherFix.isSensor() && obj instanceof Player) {
			inCannon(false);
		}
	}

	@Override
	public void OnPreSolve(BaseMapObject obj, Fixture myFix, Contact contact, Fixture otherFix) {
		super.OnPreSolve(obj, myFix, contact, otherFix);
	}

	public void animJumpIn() {
		changeAnimation(animJumpIn, animIdle, true);
	}

	public void animShoot() {
		changeAnimation(animShoot, animIdle, true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		if (isDrawDot) {
			// Odd frames 1 to 19 give ten dots, one every second frame of flight. The arc starts
			// 0.4 m above the body, each point is converted from metres to pixels, and each dot is
			// centred on its point.
			for (int i = 1; i < 20; i += 2) {
				Vector2 bulletPos = getProjectionPoint(getPosition().cpy().add(0, 0.4f), fireVel, i);
				bulletPos.x = bulletPos.x * PhysicsConfig.PPM;
				bulletPos.y = bulletPos.y * PhysicsConfig.PPM;
				batch.draw(aimDot, bulletPos.x - aimDot.getRegionWidth() / 2f, bulletPos.y - aimDot.getRegionHeight() / 2f);
			}
		}
		super.draw(batch, parentAlpha);
	}

	public int getCurRotation() {
		return curRotation;
	}

	public void inCannon(boolean in) {
		if (in)
			checkInCannon++;
		else
			checkInCannon--;
		GameContext.log("Enemy", "in cannon: " + checkInCannon);
	}

	@Override
	public void init(World world, MapObject mapObject) {
		init("object");
		// The map property "Left" defaults to false when it is missing.
		isLeft = mapObject.getProperties().get("Left", false, Boolean.class);
		defaultRotation = 0;
		maxLeft = 60;
		maxRight = -60;
		curRotation = 0;
		changeAnimation(animIdle, true);
		setWorld(world, mapObject);
		initPhysics(world);
		setReadyToShoot(true);
		// The body exists only after initPhysics, so the starting angle is applied here, after
		// that call.
		getBody().setTransform(getPosition(), curRotation * MathUtils.degreesToRadians);
		checkInCannon = 0;
		aimDot = GameContext.getAssets().getTextureRegion("circle.png");
		// With curRotation 0 this is (0, 25), pointing straight up.
		fireVel.set(0, vel).rotateDeg(getCurRotation());
	}

	@Override
	public void initPhysics(World world) {
		BodyDef bodydef = new BodyDef();
		bodydef.type = BodyDef.BodyType.KinematicBody;
		body = world.createBody(bodydef);
		body.setSleepingAllowed(false);
		FixtureDef fixtureDef = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		// A 1.3 by 1.3 box centred 1 m above the origin. As a sensor it reports contacts but never
		// pushes anything. The shape can be disposed after createFixture because Box2D copies it.
		shape.setAsBox(0.65f, 0.65f, centerWorld.set(0, 1), 0);
		fixtureDef.filter.categoryBits = 256;
		fixtureDef.shape = shape;
		fixtureDef.isSensor = true;
		body.createFixture(fixtureDef).setUserData(this);
		body.setUserData(this);
		shape.dispose();
	}

	public boolean isReadyToShoot() {
		return readyToShoot;
	}

	public boolean playerInCannon() {
		return checkInCannon > 0;
	}

	@Override
	protected void rotationChanged() {
		// The bone is offset by 90 degrees, so aim 0 turns cannon1 to 90. The null check allows
		// skeletons that lack this bone.
		if (getBone("cannon1") != null) getBone("cannon1").setRotation(curRotation + 90);
	}

	public void rotationLeft() {
		curRotation++;
		// Clamped after the step, so another call at 60 stays at 60.
		curRotation = Math.min(maxLeft, curRotation);
		getBody().setTransform(getPosition(), curRotation * MathUtils.degreesToRadians);
		fireVel.set(0, vel).rotateDeg(getCurRotation());
	}

	public void rotationRight() {
		curRotation--;
		curRotation = Math.max(maxRight, curRotation);
		getBody().setTransform(getPosition(), curRotation * MathUtils.degreesToRadians);
		fireVel.set(0, vel).rotateDeg(getCurRotation());
	}

	public void setReadyToShoot(boolean readyToShoot) {
		this.readyToShoot = readyToShoot;
	}

	public void shoot(final Player player) {
		player.setLock(true);

		addAction(Actions.delay(0.2f, Actions.run(() -> {
			// Each body joint gets its own posted task, and the launch code lives inside that
			// task. So the launch runs once per joint, and not at all if the body has no joints.
			for (final JointEdge jointEdge : getBody().getJointList()) {
				Gdx.app.postRunnable(() -> {
					world.destroyJoint(jointEdge.joint);

					SoundPlayer.playSoundOnce("p_shoot_cannon.mp3");
					player.animCannonShoot();
					player.setControlVelocityX(false);
					player.setLinearVel(0, 0);
					// The player is moved onto the cannon with zero velocity before the impulse,
					// so the flight is the same wherever it was standing. The impulse uses the aim
					// at this moment, 0.2 s in, before the 0.4 s reset below.
					player.getBody().setTransform(getX(), getY(), 0);
					impulseTmp.set(0, vel).rotateDeg(getCurRotation());
					player.getBody().applyLinearImpulse(impulseTmp, getBody().getWorldCenter(), true);
					player.getSkeleton().getRootBone().setRotation(0);
					player.setCannonFly(true);
					player.setLock(false);

					// One second after launch, control and the ground flags return; one second
					// after that (2 s in), cannon flight ends.
					addAction(Actions.sequence(
							Actions.delay(1f, Actions.run(() -> {
								player.setLock(false);
								player.setControlVelocityX(true);
								player.onGroundRight(true);
								player.onGroundLeft(true);
							})),
							Actions.delay(1f, Actions.run(() -> {
								player.setCannonFly(false);
							}))));
				});
			}

		})));

		// Stays false for 1 s, so OnBeginContact cannot reload the player during the launch.
		setReadyToShoot(false);

		animShoot();
		addAction(Actions.delay(1f, Actions.run(() -> {
			setReadyToShoot(true);
		})));

		// At 0.4 s, after the 0.2 s launch has read the aim, the aim and the arc go back to
		// defaultRotation.
		addAction(Actions.delay(0.4f, Actions.run(() -> {
			curRotation = defaultRotation;
			getBody().setTransform(getPosition(), defaultRotation * MathUtils.degreesToRadians);
			fireVel.set(0, vel).rotateDeg(getCurRotation());
		})));

		isDrawDot = false;
	}
}
