/*
 * Cactus enemy: a stationary turret that switches to a looping attack animation while the camera
 * target is within 8 units on both axes. It returns to idle once it has spent more than a second
 * in ATTACK and the target is out of range. In init, a listener on the "atk" animation event
 * spawns a BulletE13 for each event, sends it on a timed move past the player and removes it at
 * the end.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.weapons.BulletE13;

import app.engine.SoundPlayer;
import app.game.GameContext;
import app.game2.LevelManager;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;

import app.types.GameLayer;
import app.types.SpineData;

public class Cactus extends Enemy {

	/**
	 * Seconds since the last state switch. act adds delta every frame and each switch resets it to
	 * 0, so going back to idle needs more than 1 s in ATTACK.
	 */
	float delayAttack = 3;

	private void shooter(){
		changeAnimation("atk", true);
		setTimeScale(0.8f);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		BaseMapObject player = LevelManager.getPlayer();
		float disX = player.getX() - getX();
		float disY = player.getY() - getY();
		disX = Math.abs(disX);
		disY = Math.abs(disY);

		delayAttack += delta;
		// Both distances are absolute, so this is a square box test: at (5, -7) away the cactus
		// attacks, at (9, 0) it does not. Only STANDING can enter ATTACK, so a running attack is
		// never restarted.
		if (disX < 8 && disY < 8 && getCurState().equals(Creature.State.STANDING)) {
			setCurState(Creature.State.ATTACK);
			delayAttack = 0;
			shooter();
		} else if (getCurState().equals(Creature.State.ATTACK) && delayAttack > 1 && (disX > 8 || disY > 8)) {
			delayAttack = 0;
			setCurState(Creature.State.STANDING);
			changeAnimation(defaultIdle, true);
		}
	}

	@Override
	public void hitOnHead(Creature other) {
		GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
		other.hurt(1);
	}

	@Override
	public void init(SpineData skeletonJson, World world, MapObject mapObject, float start) {
		super.init(skeletonJson, world, mapObject, start);
		changeAnimation(defaultIdle, true);
		setCurState(Creature.State.STANDING);
		setVelocity(0, 0);
		// Mirrors the skeleton on x. getScaleX() then yields -1, which is passed to every bullet's
		// init.
		setScale(-1, 1);
		state.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void event(AnimationState.TrackEntry trackEntry, Event e) {
				if (e.getData().getName().equals("atk")) {
					SoundPlayer.playSoundOnce("e_attack.mp3");
					BaseMapObject player = LevelManager.getPlayer();
					final BulletE13 bullet = (BulletE13) createGameObject(Baby3GameObjectType.BULLET_E13);
					bullet.init(world, getScaleX(), getX() - 0.1f, getY() + 0.5f);
					GameLayer.TopObject.getGroup().addActor(bullet);
					// aim at a point 10 units past the player along the line of fire
					double angle = Math.atan2(bullet.getY() - (player.getY() + 0.5f), bullet.getX() - player.getX());
					float x = (float) -(Math.cos(angle) * 10);
					float y = (float) -(Math.sin(angle) * 10);

					// Duration is the larger axis distance divided by 3, but at least 2 s. In the
					// example tx = 16 / 3 ≈ 5.3 and ty ≈ 0.17, so the move takes about 5.3 s. ty
					// measures from player.getY() without the 0.5 lift.
					float tx = Math.abs(player.getX() + x - bullet.getX()) / 3;
					float ty = Math.abs(player.getY() + y - bullet.getY()) / 3;
					float time = Math.max(2, Math.max(tx, ty));

					// Converts radians to degrees, so the body points along the line from the
					// player to the bullet.
					bullet.setBodyRotation((float) ((float) angle * 180 / Math.PI));
					bullet.addAction(Actions.sequence(GameObjectMoveToAction.New(player.getX() + x, player.getY() + 0.5f + y, time),
							Actions.run(() -> {
								bullet.removeGameObject();
							})));
				}
			}
		});
	}

	@Override
	public void initPhysics(World world) {
		// Small kinematic body, so gravity and collisions never move it; its position changes only
		// through code.
		float size = 0.1f;
		createBody(size, size, centerWorld.set(0, size), BodyDef.BodyType.KinematicBody, (short) 16, (short) 5, false, false, false);
	}

}
