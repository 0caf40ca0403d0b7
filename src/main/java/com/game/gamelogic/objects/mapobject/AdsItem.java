/*
 * A floating ad reward drawn with the ingameads skeleton: a kinematic sensor that follows its
 * PointPath once its delay has passed, or, when it is moving on its own, bobs where it is. While
 * adsReady, the player's touch hides every ad item for 30 s (LevelManager's ad timer shows them
 * again) and offers a rewarded video; a video watched to the end gives the bonus coins.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.core.object.AnimatedObject;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;
import com.game.gamelogic.objects.Player;

import app.engine.PointPath;
import app.game.GameContext;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;

public class AdsItem extends AnimatedObject {
    public boolean adsReady;
    boolean movingAuto;
    PointPath path;
    float delay;

    public void setMovingAuto(boolean movingAuto) {
        this.movingAuto = movingAuto;
    }

    @Override
    public void init(World world, MapObject mapObject) {
        setWorld(world, mapObject);
        init("ingameads");
        changeAnimation("idle", true);
        initPhysics(world);
        adsReady = true;
        if (movingAuto)
            addAction(Actions.forever(Actions.sequence(GameObjectBodyMoveByAction.New(0, .3f, 1),
                    GameObjectBodyMoveByAction.New(0, -.3f, 1))));
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        body = world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        shape.setRadius(getWidth() / PhysicsConfig.PPM / 2);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        fixtureDef.filter.maskBits = 2;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public void setPath(PointPath path) {
        this.path = path;
        path.reset();
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (path == null || body == null)
            return;
        if (delay > 0) {
            delay -= delta;
            return;
        }
        // Sets off along the path, and turns toward the next point at each point reached.
        if (body.getLinearVelocity().isZero() || path.follow(getPosition()))
            body.setLinearVelocity(path.getVelocity());
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        if (!adsReady || !(other instanceof Player))
            return;
        hide();
        GameContext.showRewardedVideo(watched -> {
            if (!watched)
                return;
            GameContext.data().profile.addMoney(LevelConfig.bonusCoin());
            GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
        });
    }

    /**
     * Hides every ad item until the ad timer shows them again.
     */
    void hide() {
        LevelManager.hideAdsItems();
        LevelManager.setTimer(30);
    }
}
