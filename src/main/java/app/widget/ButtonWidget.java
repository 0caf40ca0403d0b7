/*
 * What ButtonBuilder builds: a background image with an optional label and icon on top.
 */
package app.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ButtonWidget extends ActorGroup {
    private final Image image;
    private final Label label;

    /**
     * Adds the image as the first child; the label, which may be null, is added by the builder.
     */
    public ButtonWidget(Image image, Label label) {
        this.image = image;
        this.label = label;
        setSize(image.getWidth(), image.getHeight());
        addActor(image);
    }

    public Image getImage() {
        return image;
    }

    public Label getLabel() {
        return label;
    }

    public void setText(String text) {
        label.setText(text);
    }
}
