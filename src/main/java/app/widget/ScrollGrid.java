/*
 * A grid of named cells, a given number to a row, inside a ScrollPane that fills this group.
 * Cells are reached by name through find, like any other child.
 */
package app.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ScrollGrid extends ActorGroup {
    private final Table table = new Table();
    private final ScrollPane pane = new ScrollPane(table);
    private final int columns;
    private final float spacing;

    public ScrollGrid(int columns, float spacing, boolean disableScrollX, boolean disableScrollY) {
        this.columns = columns;
        this.spacing = spacing;
        pane.setScrollingDisabled(disableScrollX, disableScrollY);
        // Only the cells take touches; a drag that starts on one still scrolls the pane.
        pane.setTouchable(Touchable.childrenOnly);
        addActor(pane);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        pane.setSize(getWidth(), getHeight());
    }

    public void addCell(Actor actor, String name) {
        actor.setName(name);
        table.add(actor).size(actor.getWidth(), actor.getHeight()).space(spacing);
        if (table.getCells().size % columns == 0)
            table.row();
    }

    public void clearItems() {
        table.clearChildren();
    }

    public void setScrollPercentY(float percent) {
        pane.validate();
        pane.setScrollPercentY(percent);
    }

    /**
     * How far the content scrolls in y, in pixels.
     */
    public float getScrollBarHeight() {
        pane.validate();
        return pane.getMaxY();
    }
}
