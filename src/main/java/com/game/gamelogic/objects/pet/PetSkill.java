/*
 * Moves a pet's projectile in the direction given at spawn, holding at least its base speed every
 * frame and removing it as soon as it moves the other way. When a category-16 fixture touches an
 * enemy that can be hurt, the enemy takes fire damage on the next frame and the projectile is
 * removed; non-enemies also remove it. A brick is broken and consumes it, and removal takes its
 * attached effects along.
 */
package com.game.gamelogic.objects.pet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.core.exSprite.SpineActor;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.mapobject.Brick;

import app.effect.Effect;

import app.game2.PhysicsConfig;

public class PetSkill extends BaseMapObject {
    int damageDeal;
    int direct;
    Effect effFire;
    SpineActor effSpine;
    float delayAtk;

    @Override
    public void act(float delta) {
        super.act(delta);
        // Once the projectile is removed and its body is gone, nothing below runs.
        if(body ==null) return;
        if(effFire!=null)
            effFire.setPosition(getX(),getY());
        if(effSpine !=null){
            effSpine.act(delta);
            effSpine.setPosition(getX()*PhysicsConfig.PPM,getY()*PhysicsConfig.PPM);
            effSpine.setScaleX(getScaleX());
        }
        // removed once it moves against its direction, otherwise kept at least at its base speed
        if((direct > 0 && body.getLinearVelocity().x < 0)||(direct < 0 && body.getLinearVelocity().x > 0)){
            removeGameObject();
        }
        else if(direct > 0 && body.getLinearVelocity().x < getVelocity().x){
            body.setLinearVelocity(getVelocity().x, body.getLinearVelocity().y);
        }else if(direct <0 && body.getLinearVelocity().x > -getVelocity().x){
            body.setLinearVelocity(-getVelocity().x, body.getLinearVelocity().y);
        }
    }
    @Override
    public void OnPreSolve(final BaseMapObject gameObjectB, Fixture thisFixture,Contact contact, Fixture gbFixture) {
        super.OnPreSolve(gameObjectB,thisFixture,contact,gbFixture);
        // Only this category-16 fixture deals damage; it is removed by any non-enemy and passes
        // through an immortal, harmless, invincible or red enemy.
        if(thisFixture.getFilterData().categoryBits == 16){
            if(!(gameObjectB instanceof Enemy)){
                this.removeGameObject();
                return;
            }
            Enemy enemy =(Enemy)gameObjectB;
            if(enemy.isImmortal()||enemy.isHarmless()||enemy.isInvincible()||enemy.isEnemyRed()){
                contact.setEnabled(false);
                return;
            }
            this.removeGameObject();
            // The damage is applied on the next frame, outside the physics callback.
            Gdx.app.postRunnable(()->enemy.fireHurt(1));
        }else if(gameObjectB instanceof Brick){
            Brick brick = ((Brick)gameObjectB);
            brick.breakBrick();
            this.removeGameObject();
        }
    }
    @Override
    public void OnEndContact(BaseMapObject gameObjectB, Fixture thisFixture,Contact contact, Fixture gbFixture) {
        super.OnEndContact(gameObjectB,thisFixture,contact,gbFixture);
        // Re-enables a contact disabled in OnPreSolve, so the next touch is checked again.
        contact.setEnabled(true);
    }

    @Override
    public void removeGameObject() {
        // The effects are separate actors, so they are removed along with the projectile.
        super.removeGameObject();
        if(effFire!=null)
            effFire.remove();
        if(effSpine!=null)
            effSpine.remove();
    }

    /**
     * direct is 1 or -1; setScale mirrors the projectile horizontally to face it, and damageDeal
     * is set to 1.
     */
    public void init(World world, int direct, float x, float y) {
        this.direct = direct;
        this.delayAtk = 0.3f;
        initPhysics(world);
        setWorld(world, null);
        setPhysicsPosition(x,y);
        setScale(direct,1);
        this.damageDeal=1;
    }
    public void showSpine(){

    }
    public void showParticle(){

    }
}
