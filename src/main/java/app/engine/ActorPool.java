/*
 * Keeps one pool per class in a static registry and hands out instances made by reflection.
 * Creating a pool registers it and pre-fills half of min free instances. When tracking is on,
 * newObject and obtain record handed-out objects in obtained. free clears an actor's actions and
 * listeners before returning it to the pool and dropping it from obtained.
 */
package app.engine;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ClassReflection;

public class ActorPool extends Pool{


    Array obtained;
    private boolean trackObjects = true;
    private final Class type;
    private int minFree = 0;
    private static final ObjectMap poolsByClass = new ObjectMap();

    private ActorPool(Class aType, int min, boolean track) {
        // Initial capacity and maximum free count are both min. For example, min 6 pre-creates 3
        // objects and keeps at most 6 free; further freed objects are discarded by Pool.
        super(min, min);
        obtained = new Array();
        minFree = min;
        this.type = aType;
        trackObjects = track;
        poolsByClass.put(aType, this);
        for (int i = 0; i < min / 2; i++) {
            free(newObject());
        }
    }

    private void trackObtained(Object o){
        if(trackObjects) obtained.add(o);
    }

    public static ActorPool getPool(Class aType, int min) {
        return getOrCreatePool(aType, min, false);
    }

    @SuppressWarnings("unchecked")
    public static ActorPool getOrCreatePool(Class aType, int min,
                                            boolean track) {
        ActorPool gPool = (ActorPool) poolsByClass.get(aType);

        // An existing pool is returned as it is; min and track only matter the first time a class
        // is seen.
        if (gPool == null) {
            System.err.println("Get GPool Is Null _______  " + aType.getName());
            gPool = new ActorPool(aType, min, track);
            poolsByClass.put(aType, gPool);
        }
        return gPool;
    }

    @Override
    public void free(Object o) {
        if (o instanceof Actor) {
            Actor a = (Actor) o;
            a.clearActions();
            a.clearListeners();
        }
        super.free(o);
        // Removal is by identity, so equal but distinct objects are not confused.
        obtained.removeValue(o, true);
    }

    @Override
    protected Object newObject() {
        try {
            // Needs a no-argument constructor reachable by reflection; on failure null is
            // returned.
            Object o = ClassReflection.newInstance(type);
            trackObtained(o);
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object obtain() {
        int free= getFree();
        if(free == 0){
            System.err.println("obtain  _______  "+type.getName());

        }
        // minFree keeps the lowest free count seen at any obtain, starting from min.
        minFree = Math.min(free,minFree);
        Object o =  super.obtain();
        if (free > 0) trackObtained(o);
        return o;
    }
}
