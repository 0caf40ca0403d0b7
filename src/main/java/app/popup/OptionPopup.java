/*
 * Builds a settings popup that flips the profile's jump mode between 0 and 1 and selects one of
 * three attack choices, writing both straight into the shared profile data. The constructor lays
 * out the panel, names the clickable children, and registers the popup as actor "option" and
 * handler "optionHandler", so routed clicks arrive in handleAction as messages. "show" pauses the
 * level, fronts the popup, pauses music and asks the HUD handler to reset; "hide" undoes the pause
 * and music and saves. appear() repaints the jump button and attack labels from the stored
 * profile, so the popup matches values changed elsewhere.
 */
package app.popup;

import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.game.GameContext;
import app.game2.LevelManager;

import app.handler.ActionHandler;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;
import app.engine.ScreenSize;

public class OptionPopup extends RewardOverlay implements ActionHandler {
    /**
     * Only the attack label whose index equals profile.attack is painted opaque red; the other two
     * stay white.
     */
    Color normalColor = new Color(1, 1, 1, 1);
    Color selectedColor = new Color(1, 0, 0, 1);

    public OptionPopup() {
        // Every builder below runs between setGroup("ui") and resetGroup(), so the group choice is
        // scoped to this constructor.
        AssetLoader.setGroup("ui");
        setSize(541, 634);
        // The dim backdrop is centred and three times the world height tall, so it reaches well
        // past the 541x634 panel.
        ImageBuilder.create().color("000000", 0.8f).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2() * 3).align(Align.center).addTo(this).build();
        ImageBuilder.create().region("windowpopup1").offset(0, 0).align(Align.center).addTo(this).build();
        ImageBuilder.create().region("btn_close").offset(0, 0).align(Align.topRight).addTo(this).name("close").build();
        ImageBuilder.create().region("btn_off").offset(0, 90).align(Align.center).addTo(this).name("btnJump").build();

        LabelBuilder.create().text("Normal\nJump").offset(-150, 100).align(Align.center).addTo(this).build();
        LabelBuilder.create().text("Double\nJump").offset(150, 100).align(Align.center).addTo(this).build();

        LabelBuilder.create().text("Bomb").fontScale(0.7f).offset(-150, -50).align(Align.center).addTo(this).name("bomb").build();
        LabelBuilder.create().text("Hammer").fontScale(0.7f).offset(0, -50).align(Align.center).addTo(this).name("hammer").build();
        LabelBuilder.create().text("Shotgun").fontScale(0.7f).offset(150, -50).align(Align.center).addTo(this).name("shotgun").build();
        LabelBuilder.create().text("Option").font("font_stroke_l").offset(0, 210).align(Align.center).name("title").addTo(this).build();

        // The click paths bound here, such as "option/btnJump", refer to the names given by name()
        // above.
        registerListeners();
        setTransform(false);
        AssetLoader.resetGroup();
    }

    void registerListeners() {
        GameContext.ui().registerActor("option", this);
        GameContext.ui().registerHandler("optionHandler", this);
        // The value argument is passed through to handleAction; the three attack bindings use 0, 1
        // and 2, which are stored as profile.attack.
        GameContext.ui().bindClick("option/btnJump", "optionHandler", "jump", 0, null);
        GameContext.ui().bindClick("option/bomb", "optionHandler", "attack", 0, null);
        GameContext.ui().bindClick("option/hammer", "optionHandler", "attack", 1, null);
        GameContext.ui().bindClick("option/shotgun", "optionHandler", "attack", 2, null);
        GameContext.ui().bindClick("option/close", "optionHandler", "hide", 0, null);
    }

    @Override
    public void handleAction(Actor sender, String message, int value, Object object) {
        switch (message) {
            case "jump": {
                // Any value other than 0 becomes 0, so the toggle goes 0 to 1 and 1 to 0.
                GameContext.data().profile.jump = GameContext.data().profile.jump == 0 ? 1 : 0;
                String path = GameContext.data().profile.jump == 0 ? "btn_off" : "btn_on";
                // The button image is swapped at once, with the same choice appear() makes, so the
                // change shows without reopening the popup.
                find("btnJump", Image.class).setDrawable(new TextureRegionDrawable(GameContext.getAssets().findRegionInAtlas("ui", path)));
                break;
            }
            case "attack": {
                GameContext.data().profile.attack = value;
                find("bomb", Label.class).setColor(GameContext.data().profile.attack == 0 ? selectedColor : normalColor);
                find("hammer", Label.class).setColor(GameContext.data().profile.attack == 1 ? selectedColor : normalColor);
                find("shotgun", Label.class).setColor(GameContext.data().profile.attack == 2 ? selectedColor : normalColor);
                // The player's skill is refreshed right after the new attack is stored, so the
                // running level picks up the choice.
                LevelManager.getPlayer().changeSkill();
                break;
            }
            case "show": {
                LevelManager.setPaused(true);
                // Adding and then calling toFront keeps the popup above actors added earlier;
                // appear() then syncs it with the profile.
                GameContext.ui().addAt(this, 0, 0, Align.center);
                toFront();
                appear();
                SoundPlayer.pauseMusic();
                GameContext.ui().send("hudPlayHandler", "resetHud", 0, LevelManager.cameraMode);
                break;
            }
            case "hide": {
                SoundPlayer.playSoundOnce("u_click.mp3");
                remove();
                LevelManager.setPaused(false);
                SoundPlayer.resumeMusic();
                // Settings are saved once on closing rather than on each click.
                GameContext.saveData();
                break;
            }
        }
    }

    @Override
    public void appear() {
        // The superclass appearance runs first, then the controls are refreshed from the profile.
        super.appear();
        String path = GameContext.data().profile.jump == 0 ? "btn_off" : "btn_on";
        find("btnJump", Image.class).setDrawable(new TextureRegionDrawable(GameContext.getAssets().findRegionInAtlas("ui", path)));
        find("bomb", Label.class).setColor(GameContext.data().profile.attack == 0 ? selectedColor : normalColor);
        find("hammer", Label.class).setColor(GameContext.data().profile.attack == 1 ? selectedColor : normalColor);
        find("shotgun", Label.class).setColor(GameContext.data().profile.attack == 2 ? selectedColor : normalColor);
    }
}
