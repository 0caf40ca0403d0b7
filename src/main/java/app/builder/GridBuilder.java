/*
 * Builds a ScrollGrid with a number of columns, the space between cells, and which directions
 * cannot scroll.
 */
package app.builder;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.widget.ScrollGrid;

public class GridBuilder extends ActorBuilder<GridBuilder> {
    int columns = 1;
    float spacing;
    boolean disableScrollX, disableScrollY;

    public static GridBuilder create() {
        return new GridBuilder();
    }

    public GridBuilder columns(int columns) {
        this.columns = columns;
        return this;
    }

    public GridBuilder spacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public GridBuilder scrollingDisabled(boolean x, boolean y) {
        disableScrollX = x;
        disableScrollY = y;
        return this;
    }

    @Override
    Actor newActor() {
        return new ScrollGrid(columns, spacing, disableScrollX, disableScrollY);
    }
}
