/*
 * Hands every Box2D contact to the game objects on both sides: begin, end and pre-solve reach each
 * object as (other object, other fixture, contact, own fixture). An object is found from the
 * fixture's user data, else from its body's; a side without an object is skipped, and the other
 * side is still called with a null object.
 */
package app.game2;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.core.object.BaseMapObject;

public class ContactHandler implements ContactListener {
    static final int BEGIN = 0, END = 1, PRE_SOLVE = 2;

    static BaseMapObject objectOf(Fixture fixture) {
        Object data = fixture.getUserData();
        if (!(data instanceof BaseMapObject))
            data = fixture.getBody().getUserData();
        return data instanceof BaseMapObject ? (BaseMapObject) data : null;
    }

    static void dispatch(int kind, Contact contact) {
        Fixture fixtureA = contact.getFixtureA(), fixtureB = contact.getFixtureB();
        BaseMapObject objectA = objectOf(fixtureA), objectB = objectOf(fixtureB);
        if (objectA != null)
            call(kind, objectA, objectB, fixtureB, contact, fixtureA);
        if (objectB != null)
            call(kind, objectB, objectA, fixtureA, contact, fixtureB);
    }

    static void call(int kind, BaseMapObject object, BaseMapObject other, Fixture otherFixture, Contact contact, Fixture ownFixture) {
        switch (kind) {
            case BEGIN:
                object.OnBeginContact(other, otherFixture, contact, ownFixture);
                break;
            case END:
                object.OnEndContact(other, otherFixture, contact, ownFixture);
                break;
            default:
                object.OnPreSolve(other, otherFixture, contact, ownFixture);
        }
    }

    @Override
    public void beginContact(Contact contact) {
        dispatch(BEGIN, contact);
    }

    @Override
    public void endContact(Contact contact) {
        dispatch(END, contact);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        dispatch(PRE_SOLVE, contact);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
