/*
 * Gives a pet attack a short-lived, gravity-free Box2D hitbox with a looping Spine effect that
 * hurts enemies and breaks bricks it touches. init sets a 3 second lifetime, act counts it down
 * each frame and removes the object when it runs out, and initPhysics builds the body the contact
 * callback reacts to. OnPreSolve branches on the reporting fixture's category: enemies that can be
 * hurt take one point of damage, the rest have the contact disabled, and anything else that is a
 * Brick is broken.
 */
package com.game.gamelogic.objects.pet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.exSprite.SpineActor;
import com.core.object.BaseMapObject;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.mapobject.Brick;

public class PoisonSmoke extends PetSkill {
    float duration;
    Fixture fixture;

    @Override
    public void OnPreSolve(BaseMapObject gO, Fixture thisFixture, Contact contact, Fixture oppFixture) {
        // Only this category hurts enemies; any other category falls to the brick branch, which
        // leaves non-Brick contacts untouched.
        if (thisFixture.getFilterData().categoryBits == 16) {
            if (gO instanceof Enemy) {
                Enemy enemy = (Enemy) gO;
                // An enemy matching any of these four states is not damaged, and its contact is
                // switched off so the hitbox passes through instead of pushing it.
                boolean playerBlock = enemy.isImmortal() || enemy.isHarmless() || enemy.isInvincible() || enemy.isEnemyRed();
                if (!playerBlock) {
                    // The hurt call is deferred to the next frame so anything it changes happens
                    // outside the world step, which Box2D keeps locked during contact callbacks.
                    Gdx.app.postRunnable(() -> enemy.fireHurt(1));
                } else {
                    contact.setEnabled(false);
                }
            }
        } else {
            if (gO instanceof Brick) {
                Brick brick = (Brick) gO;
                brick.breakBrick();
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        duration -= delta;
        if (duration <= 0f) {
            // Resetting to 10 keeps repeat frames from calling removeGameObject again right away
            // if the object is still ticked.
            duration = 10f;
            removeGameObject();
        }
    }

    @Override
    public void init(World world, int level, float x, float y) {
        super.init(world, level, x, y);
        // With delta near 1/60 s this is about 180 frames before removal.
        duration = 3f;
        delayAtk = 3f;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Bullet mode enables continuous collision, so a fast-moving hitbox does not tunnel
        // through thin bodies.
        bodyDef.bullet = true;
        body = world.createBody(bodyDef);
        FixtureDef fdef = new FixtureDef();
        PolygonShape hitBox = new PolygonShape();
        // setAsBox takes half-extents, so the box is 4.4 by 0.6 world units.
        hitBox.setAsBox(2.2f, 0.3f);
        fdef.filter.categoryBits = 64;
        fdef.filter.maskBits = 20;
        fdef.shape = hitBox;
        body.setGravityScale(0f);
        fixture = body.createFixture(fdef);
        fixture.setUserData(this);
        // The fixture keeps its own copy of the shape, so the native shape can be freed at once.
        hitBox.dispose();
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
    }

    @Override
    public void showSpine() {
        effSpine = new SpineActor("pet_bullet", "pet_bullet", true);
        effSpine.changeAnimation("pet_bullet", true);
        // Index 0 puts the effect first in the parent's child list, so it draws beneath the
        // parent's other actors.
        getParent().addActorAt(0, effSpine);
    }
}
