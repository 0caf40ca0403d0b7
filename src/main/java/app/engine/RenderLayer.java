/*
 * Fixed set of drawing layers, each bound at runtime to one ActionGroup, which it names and makes
 * childrenOnly touchable. Enum constants are single instances, so the binding is global, and
 * attaching again replaces the group everywhere. Only the sprite layer gets a comparator, which
 * orders actors by Y.
 */
package app.engine;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.Comparator;

public enum RenderLayer {
    bottom("bottom", Touchable.childrenOnly), sprite("sprite", Touchable.childrenOnly), ui("ui",
            Touchable.childrenOnly), top("top",
            Touchable.childrenOnly);

    private String label;
    private Touchable touchable;
    private ActionGroup layer;

    private RenderLayer(String aLabel, Touchable t) {
        label = aLabel;
        touchable = t;
    }

    private Comparator sorter;

    private void initSorter() {
        Comparator comp = new Comparator() {

            public int compareByY(Actor a, Actor b) {
                // Ascending Y: an actor at y 10 sorts before one at y 20 (-1), and equal Y gives
                // 0.
                int result = a.getY() < b.getY() ? -1 : (a.getY() > b.getY() ? 1 : 0);

                return result;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByY((Actor) o1, (Actor) o2);
            }
        };
        // Only sprite keeps the Y comparator; for the other layers getSorter returns null.
        switch (this) {
            case sprite:
                break;
            case bottom:
            case ui:
            case top:
            default:
                comp = null;
                break;

        }

        sorter = comp;
    }

    private static RenderLayer[] cachedValues;

    public static RenderLayer[] getValues() {
        if (cachedValues == null) {
            // values() returns a new array on every call, so one shared array is cached; callers
            // must not modify it.
            cachedValues = RenderLayer.values();
        }
        return cachedValues;
    }

    public Comparator getSorter() {
        return sorter;
    }

    public ActionGroup getLayer() {
        return layer;
    }

    /**
     * Until this runs for a layer, getLayer and getSorter return null.
     */
    public void attachToGroup(ActionGroup aGroup) {
        layer = aGroup;
        layer.setName(label);
        layer.setTouchable(touchable);
        initSorter();
    }
}
