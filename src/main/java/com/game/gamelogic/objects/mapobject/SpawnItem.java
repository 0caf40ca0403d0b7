/*
 * A pickup: a coin, heart, star, bullet or power-up drawn from the object skeleton with the item's
 * animation. It is a kinematic circle of category 8 that only the ground holds up (a coin made
 * dynamic bounces on it), while the player and a ridden pet pass through it. The first touch of
 * either claims it: it rises, fades out and goes away, and its item is applied, a coin as
 * LevelManager's claimed spawns are (coin value to the run and the money, "+10" score, HUD
 * update), a heart as one more life, a star as a collected sticker, a bullet as one more shot and
 * a power-up through the player. A magnet marks it attracted while it pulls it in.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.Color;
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
import com.game.gamelogic.objects.items.Item;
import com.game.gamelogic.objects.pet.Pet;

import app.effect.EffectPlayer;
import app.game.GameContext;
import app.game2.LevelManager;
import app.game2.PhysicsConfig;

public class SpawnItem extends AnimatedObject {
    int itemId;
    boolean claimed, attracted;

    public void init(World world, MapObject mapObject, int itemId) {
        this.itemId = itemId;
        claimed = false;
        attracted = false;
        setWorld(world, mapObject);
        init("object");
        changeAnimation(Item.getSpineAnim(itemId), true);
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.KinematicBody;
        bodyDef.fixedRotation = true;
        body = world.createBody(bodyDef);
        CircleShape shape = new CircleShape();
        shape.setRadius(0.35f);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.filter.categoryBits = 8;
        fixtureDef.filter.maskBits = 3;
        body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    @Override
    public void OnPreSolve(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        if (otherFixture.getFilterData().categoryBits != 1)
            contact.setEnabled(false);
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        if (claimed || !(other instanceof Player || other instanceof Pet))
            return;
        setClaimed(true);
        actionClaim();
        switch (itemId) {
            case Item.COIN:
                int coinValue = LevelManager.getCoinValue();
                lbCoin(coinValue);
                lbScore(10);
                GameContext.data().playData.coin += coinValue;
                GameContext.data().profile.addMoney(coinValue);
                GameContext.ui().send("hudPlayHandler", "updateCoin", 0, true);
                break;
            case Item.HEART:
                LevelManager.addHeart(1);
                break;
            case Item.STICKER:
                LevelManager.collectSticker();
                break;
            case Item.BULLET:
                LevelManager.addBullets(1);
                break;
            default:
                LevelManager.getPlayer().useItem(itemId);
        }
    }

    /**
     * Plays the claim effect and takes the item up and away over 0.4 s.
     */
    public void actionClaim() {
        String effect = itemId == Item.HEART ? "claim_heart" : itemId == Item.STICKER ? "claim_star" : "claimed";
        EffectPlayer.obtain(effect).play(getParent(), getX() * PhysicsConfig.PPM, getY() * PhysicsConfig.PPM);
        addAction(Actions.sequence(Actions.parallel(GameObjectBodyMoveByAction.New(0, 1.5f, 0.4f), Actions.fadeOut(0.4f)),
                Actions.run(this::removeGameObject)));
    }

    public void lbCoin(int coin) {
        showTextLabel("+" + coin, Color.YELLOW, 0, 1.5f);
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
    }

    public boolean isAttracted() {
        return attracted;
    }

    public void setAttracted(boolean attracted) {
        this.attracted = attracted;
    }
}
