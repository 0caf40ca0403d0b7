/*
 * Magnet is a large sensor circle pinned to the player by a revolute joint, so it travels with the
 * player. Any unclaimed SpawnItem it touches is captured once: it is turned dynamic, marked
 * attracted, and then steered each frame straight at the player at speed 10. After
 * setDestroy(true) it captures nothing new and removes itself, along with its looping effect, once
 * every captured item's body is gone. init must be called before act, since it creates the list
 * and sets the player that initPhysics joins to.
 */
package com.game.gamelogic.objects.items;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.mapobject.SpawnItem;

import app.game2.LevelManager;

import java.util.Iterator;

import app.types.GameLayer;

import app.effect.Effect;
import app.effect.EffectPlayer;

public class Magnet extends BaseMapObject {
    /**
     * A static scratch vector shared by every Magnet instance, reused each step instead of
     * allocating.
     */
    static Vector2 calcVector = new Vector2();
    Effect eff;
    boolean destroy;

    private Array<SpawnItem> coinsToHandle;
    private Player player;

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        // Nothing is captured while the player is dead.
        if (LevelManager.getPlayer().isDead())
            return;
        if (!destroy) {
            if (other instanceof SpawnItem) {
                SpawnItem spawnItem = (SpawnItem) other;
                if (!spawnItem.isClaimed()) {
                    addCoin(spawnItem);
                }
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        Iterator<SpawnItem> iterator = coinsToHandle.iterator();
        while (iterator.hasNext()) {
            SpawnItem item = iterator.next();
            // A null body means the item has left the world, so the item is dropped and no longer
            // steered.
            if (item.getBody() == null) {
                iterator.remove();
                continue;
            }
            calcVector.set(player.getPosition());
            // The direction from the item to the player is normalised. For example, player (10,5)
            // and item (7,1) give (3,4), which becomes (0.6,0.8) and a velocity of (6,8) after
            // scaling by 10.
            calcVector.sub(item.getPosition()).nor();
            item.setLinearVel(calcVector.scl(10f));
        }

        // A destroy request completes only after all captured items are gone.
        if (destroy && coinsToHandle.isEmpty()) {
            removeGameObject();
        }
        if (eff != null && body != null) {
            eff.setPosition(getX(), getY());
        }
    }

    public void addCoin(SpawnItem object) {
        // The attracted flag stops the same item being added twice, even through repeated
        // contacts.
        if (!object.isAttracted()) {
            coinsToHandle.add(object);
            // The body type change is deferred to an action instead of being done inside this
            // contact callback, while the Box2D world is locked.
            object.addAction(ChangeBodyTypeAction.New(BodyDef.BodyType.DynamicBody));
            for (Fixture fixture : object.getBody().getFixtureList()) {
                Filter filter = fixture.getFilterData();
                filter.maskBits = 1 << 1;
                fixture.setFilterData(filter);
            }
            object.setAttracted(true);
        }
    }

    public void init(Player player, World world) {
        // The player must be set before initPhysics, which joins the magnet to player.getBody().
        this.player = player;
        coinsToHandle = new Array<>();
        this.world = world;
        initPhysics(world);
        destroy = false;
        allowActive = false;
        setPhysicsPosition(player.getX(), player.getY());

        // A looping effect on the player layer; act keeps it at the magnet's position and
        // removeGameObject takes it away.
        eff = EffectPlayer.obtain("magnet").play(GameLayer.player.getGroup(), 0, 0);
        eff.setLoop(true);
        LevelManager.getGameMap().addObject(GameLayer.player, eff); eff.setZIndex(1);
        body.setActive(true);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body = world.createBody(bodyDef);

        FixtureDef fixtureDef = new FixtureDef();
        CircleShape shape = new CircleShape();
        // A sensor of radius 6 sets the catch range; as a sensor it detects items without pushing
        // them.
        shape.setRadius(6);
        fixtureDef.shape = shape;
        fixtureDef.isSensor = true;
        body.createFixture(fixtureDef).setUserData(this);

        MassData data = body.getMassData();
        // A near-zero mass means the joint drags the magnet along without noticeably affecting the
        // player's motion.
        data.mass = 1e-6f;
        body.setMassData(data);
        shape.dispose();

        // link magnet vs player
        {
            RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
            revoluteJointDef.type = JointDef.JointType.RevoluteJoint;
            revoluteJointDef.bodyA = player.getBody();
            revoluteJointDef.bodyB = body;
            // Both anchors are at the body origins, so the magnet's centre stays on the player's
            // origin.
            revoluteJointDef.localAnchorA.set(0, 0);
            revoluteJointDef.localAnchorB.set(0, 0);
            world.createJoint(revoluteJointDef);
        }
    }

    @Override
    public void removeGameObject() {
        // Removes the effect as well as the object, so the looping effect does not outlive the
        // magnet.
        super.removeGameObject();
        if (eff != null) {
            eff.remove();
        }
    }

    /**
     * Setting true stops new captures; removal follows in act once the captured list is empty.
     */
    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }
}
