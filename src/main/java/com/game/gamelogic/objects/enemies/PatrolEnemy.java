/*
 * The plain enemies of the Enemies layer. Each walks to and fro, turning at walls and ledges (with
 * fly it flies or swims with gravity off; with stand it stays put), hurts the player on a side
 * touch and dies on a stomp, as Enemy does; a spiky one hurts its stomper instead. Every 2 s
 * while the player is within range it attacks: a jumper jumps, a chaser turns and runs at the
 * player, any other stops, turns to the player and plays "atk", whose "atk" event throws its
 * weapon, if it has one, the way it faces.
 */
package com.game.gamelogic.objects.enemies;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeAnimationAction;
import com.game.gamelogic.actions.CreatureFaceToAction;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Creature;
import com.game.gamelogic.objects.weapons.Projectile;

import app.game.GameContext;
import app.game2.LevelManager;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;

import app.types.GameLayer;
import app.types.SpineData;

public abstract class PatrolEnemy extends Enemy {
    boolean fly, stand, spiky, jumper, chaser;
    /**
     * How near, on both axes, the player must be for an attack; 0 never attacks.
     */
    float range;
    short mask = 119;
    /**
     * A class, not its Baby3GameObjectType: the pools make enemies while that type is still being
     * set up, before the weapons' entries.
     */
    Class<? extends Projectile> weapon;
    float delayAttack;

    @Override
    public void init(SpineData spineData, World world, MapObject mapObject, float speed) {
        super.init(spineData, world, mapObject, speed);
        delayAttack = 0;
        controlVelocityX = true;
        if (stand) {
            setVelocity(0, 0);
            idle();
        } else {
            if (fly && !allowDistMoveY) setVelocityY(0);
            setMoving();
        }
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void event(AnimationState.TrackEntry entry, Event e) {
                if (!"atk".equals(e.getData().getName()) || weapon == null) return;
                Projectile projectile = (Projectile) createGameObject(Baby3GameObjectType.getByClassType(weapon));
                projectile.init(world, getScaleX(), getX(), getY() + h);
                GameLayer.enemies.getGroup().addActor(projectile);
            }
        });
    }

    /**
     * yOffset moves the patrol up with the enemy, as LevelManager moves its place.
     */
    public void init(SpineData spineData, World world, MapObject mapObject, float speed, int yOffset) {
        init(spineData, world, mapObject, speed);
        moveFrom.y += yOffset;
        moveTo.y += yOffset;
    }

    @Override
    public void initPhysics(World world) {
        createBody(w, h, centerWorld.set(0, h), BodyDef.BodyType.DynamicBody, (short) 16, mask, false, true, !fly && !stand && !jumper);
        body.setGravityScale(fly ? 0 : 1);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (range == 0 || body == null || !body.isActive() || isDead()) return;
        BaseMapObject player = LevelManager.getPlayer();
        if ((delayAttack += delta) > 2 && Math.abs(player.getX() - getX()) < range && Math.abs(player.getY() - getY()) < range) {
            delayAttack = 0;
            attack();
        }
    }

    protected void attack() {
        if (jumper) {
            jump();
        } else if (chaser) {
            BaseMapObject player = LevelManager.getPlayer();
            Vector2 v = impulseTmp.set(player.getX() - getX(), fly ? player.getY() - getY() : 0).nor().scl(getSpeed());
            setVelocity(v.x, fly ? v.y : body.getLinearVelocity().y);
            updateDirection();
            setMoving();
        } else {
            float vx = getVelocity().x;
            setVelocityX(0);
            addAction(Actions.sequence(CreatureFaceToAction.NewTargetPlayer(), ChangeAnimationAction.New("atk", false, true), Actions.run(() -> {
                if (isDead()) return;
                setVelocityX(vx);
                updateDirection();
                changeAnimation(vx == 0 ? defaultIdle : defaultWalk, true);
            })));
        }
    }

    /**
     * A flier knocked back by a hit flies on afterwards.
     */
    @Override
    public void pushBack(Runnable done) {
        super.pushBack(() -> {
            if (fly && body != null) body.setGravityScale(0);
            done.run();
        });
    }

    @Override
    public void jump() {
        super.jump();
        setLinearVel(body.getLinearVelocity().x, 12);
    }

    @Override
    public void hitOnHead(Creature creature) {
        if (!spiky) {
            super.hitOnHead(creature);
            return;
        }
        GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
        creature.hurt(1);
    }
}
