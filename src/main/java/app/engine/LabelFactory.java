/*
 * Builds a Label with a new style made from the given font and color.
 */
package app.engine;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public abstract class LabelFactory {

public static Label createLabel(CharSequence text, BitmapFont bmf, Color color) {
    // Changes the font object itself, so every label that shares it is drawn at fractional
    // positions.
    bmf.setUseIntegerPositions(false);
    Label.LabelStyle style = new Label.LabelStyle(bmf, color);
    return new Label(text, style);
}

}
