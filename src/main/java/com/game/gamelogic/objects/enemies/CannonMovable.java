/*
 * Cannon variant that can patrol along x between x - DistMoveX and x + DistMoveX, spinning its
 * wheel bone as it goes, and draws its aim arc with a ShapeRenderer. It skips Cannon's map init,
 * reads its starting angle from "Degree", limits the aim to ±45 and restarts the patrol after each
 * shot. pauseMoveAction and resumeMoveAction take the same patrol action instance out of the
 * actor's action list and put it back.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Array;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.Player;

import com.esotericsoftware.spine.Bone;

import app.game.GameContext;
import app.game2.PhysicsConfig;

public class CannonMovable extends Cannon {
	boolean allowDistMoveX;
	float moveFrom, moveTo;
	Action moveAction;
	private ShapeRenderer shapeRenderer;

	// position on the firing arc after t frames at 60 fps
	private Vector2 getProjectionPoint(Vector2 v, Vector2 u, float t) {
		u = u.cpy().scl(1 / 60f);
		Vector2 g = world.getGravity().cpy().scl(1f / (60 * 60));
		return v.add(u.scl(t)).add(g.scl(t * t + t).scl(0.5f));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
		shapeRenderer .begin(ShapeRenderer.ShapeType.Filled);
		// 120 frames, which is two seconds of flight at 60 fps. The points, in metres, are drawn as
		// 0.2-radius discs converted to the batch's pixels.
		for(int i = 0; i< 120; i++) {
			Vector2 bulletPos = getProjectionPoint(getPosition().cpy(), fireVel, i);
			shapeRenderer.circle(bulletPos.x * PhysicsConfig.PPM, bulletPos.y * PhysicsConfig.PPM, 0.2f * PhysicsConfig.PPM);
		}
		shapeRenderer.end();
		super.draw(batch, parentAlpha);
	}

	@Override
	public void init(World world, MapObject mapObject) {
		init("S1");
		// A missing "Degree" gives 0, which points straight up.
		curRotation = mapObject.getProperties().get("Degree", 0, Integer.class);
		fireVel.set(0, vel).rotateDeg(curRotation);
		changeAnimation("idle", true);
		setWorld(world, mapObject);
		initPhysics(world);
		setReadyToShoot(true);
		setVelocity(0, 0);
		shapeRenderer = new ShapeRenderer();
		Rectangle recRect = ((RectangleMapObject) this.mapObject).getRectangle();
		// Patrol distance in metres. A missing value or 0 leaves the cannon fixed at its map
		// position.
		float distMoveX = this.mapObject.getProperties().get("DistMoveX", 0f, Float.class);
		allowDistMoveX = distMoveX > 0;
		// Map rectangles are in pixels; dividing by pixelsPerMeter gives metres.
		float x = recRect.getX() / PhysicsConfig.PPM;
		float y = recRect.getY() / PhysicsConfig.PPM;

		aimDot = GameContext.getAssets().getTextureRegion("circle.png");

		if (allowDistMoveX) {
			moveFrom = x - distMoveX;
			moveTo = x + distMoveX;
			controlVelocityX = true;
			// Each leg takes 1.2 s per metre of DistMoveX. With x = 10 and DistMoveX = 5, the ends
			// are 5 and 15 and each leg lasts 6 s.
			float moveFormTime = Math.abs(moveFrom - x) * 1.2f;
			float moveToTime = Math.abs(moveTo - x) * 1.2f;
			Bone wheel = getBone("wheel1");
			moveAction = Actions.forever(
					Actions.sequence(
							Actions.parallel(GameObjectMoveToAction.New(moveFrom, y, moveFormTime), new TemporalAction(moveFormTime) {
								@Override
								protected void update(float percent) {
									// The wheel turns 4 degrees per update of the temporal action,
									// so its spin follows the number of updates, not the distance
									// covered.
									wheel.setRotation(wheel.getRotation() + 4);
								}
							}),
							Actions.parallel(GameObjectMoveToAction.New(moveTo, y, moveToTime), new TemporalAction(moveToTime) {
								@Override
								protected void update(float percent) {
									wheel.setRotation(wheel.getRotation() - 4);
								}
							})
					)
			);
			addAction(moveAction);
			// The body starts at moveTo, so in the example the first leg runs from 15 to 5, ten
			// metres in 6 s.
			x = moveTo;
		}
		getBody().setTransform(x, y, curRotation * MathUtils.degreesToRadians);
	}

	@Override
	public void initPhysics(World world) {
		super.initPhysics(world);
	}

	public void pauseMoveAction() {
		Array<Action> actions = getActions();
		// Identity comparison, so only this exact action instance is removed.
		if (actions.contains(moveAction, true))
			actions.removeValue(moveAction, true);
	}

	public void resumeMoveAction() {
		Array<Action> actions = getActions();
		// The guard keeps the patrol from being added twice and skips cannons that have no patrol.
		if (moveAction != null && !actions.contains(moveAction, true))
			addAction(moveAction);
	}

	@Override
	protected void rotationChanged() {
		// Keeps the actor itself unrotated, so the body angle turns only the cannon1 bone.
		setRotation(0);
		getBone("cannon1").setRotation(curRotation + 90);
	}

	@Override
	public void rotationLeft() {
		curRotation++;
		curRotation = Math.min(45, curRotation);
		getBody().setTransform(getPosition(), curRotation * MathUtils.degreesToRadians);
		fireVel.set(0, vel).rotateDeg(getCurRotation());
	}

	@Override
	public void rotationRight() {
		curRotation--;
		curRotation = Math.max(-45, curRotation);
		getBody().setTransform(getPosition(), curRotation * MathUtils.degreesToRadians);
		fireVel.set(0, vel).rotateDeg(getCurRotation());
	}

	@Override
	public void shoot(Player player) {
		super.shoot(player);
		// Queued after the parent's 0.4 s reset, so it runs after it. It leaves curRotation at 1
		// rather than 0 and restarts the patrol.
		addAction(Actions.delay(0.4f, Actions.run(() -> {
			resumeMoveAction();
			curRotation = 1;
			fireVel.set(0, vel).rotateDeg(curRotation);
			getBody().setTransform(getPosition(), curRotation * MathUtils.degreesToRadians);
		})));
	}
}
