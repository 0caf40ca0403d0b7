/*
 * Holds one shared ShapeRenderer, created at class load with room for 1000 vertices.
 */
package app.engine;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public abstract class ShapeRendererHolder {
  private static ShapeRenderer shapeRenderer;

  static {
    shapeRenderer = new ShapeRenderer(1000);
  }

  public static ShapeRenderer getShapeRenderer() {
    return shapeRenderer;
  }

}
