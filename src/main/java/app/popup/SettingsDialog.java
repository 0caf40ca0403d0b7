/*
 * Runs the settings popup for sound and music volume: two bars with draggable knobs, plus Cancel
 * and OK buttons. Dragging writes volumes straight into the game's setting data and the sound
 * player, for music on every move and for sound only when the touch is released. "show" snapshots
 * both volumes, Cancel writes that snapshot back into data and player, and OK persists the current
 * data with saveData. Both buttons close through dismiss, which blocks UI input until the closing
 * animation removes the dialog.
 */
package app.popup;

import app.widget.HealthBar;
import app.widget.ShaderActor;

import app.builder.BarBuilder;
import app.builder.ButtonBuilder;
import app.builder.ButtonBuilder2;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;

import app.game.GameContext;

import app.handler.ActionHandler;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;

/**
 * Settings popup that is also its own command handler for the bound Cancel and OK clicks.
 */
public class SettingsDialog extends RewardOverlay implements ActionHandler {
    /**
     * Knob actors, one per row, positioned inside their row group by refreshControls and the drag
     * methods.
     */
    ShaderActor soundSlider,musicSlider;
    /**
     * Volumes captured on "show" and written back by Cancel.
     */
    float savedSound,savedMusic;

    public SettingsDialog() {
        super();
        AssetLoader.setGroup("play");

        setSize(560,620);
        setOrigin(Align.center);
        ImageBuilder.create().region("popup_pause").align(Align.center).addTo(this).build();
        // Each row is 270 wide with its bar right-aligned and its knob "btn" centred; the drag
        // listeners rely on the bar sitting at the row's right edge.
        GroupBuilder.create().size(270,50).children(
                ImageBuilder.create().region("ic_sound").align(Align.center | Align.left),
                BarBuilder.create().background("bar_volume_empty").fill("bar_volume_filled").value(0).align(Align.center | Align.right).name("pb"),
                ButtonBuilder2.create().region("btn_volume_on").shader("grayscale")
                        .uniforms(program -> SettingsDialog.grayOutSoundButton(program))
                        .shaderEnabled(!GameContext.data().soundOn())
                        .align(Align.center).name("btn").visible(false)
        ).offset(0, 80).align(Align.center).addTo(this).name("sound").build();
        GroupBuilder.create().size(270,50).children(
                ImageBuilder.create().region("ic_music").align(Align.center | Align.left),
                BarBuilder.create().background("bar_volume_empty").fill("bar_volume_filled").value(0).align(Align.center | Align.right).name("pb"),
                ButtonBuilder2.create().region("btn_volume_on").shader("grayscale").uniforms(program -> SettingsDialog.grayOutMusicButton(program)).shaderEnabled(!GameContext.data().musicOn()).align(Align.center).name("btn").visible(false)
                ).offset(0, 10).align(Align.center).addTo(this).name("music").build();
        ButtonBuilder.create().clickEffect(true).image("btnL_blue").label("Cancel","font_stroke_m",0,8,Align.center).offset(0, 150).align(Align.center | Align.bottom).addTo(this).name("cancel").build();
        ButtonBuilder.create().clickEffect(true).image("btnL_green").label("OK","font_stroke_m",0,8,Align.center).offset(0, 30).align(Align.center | Align.bottom).addTo(this).name("ok").build();
        LabelBuilder.create().text("SETTINGS").font("font_stroke_l").offset(0,78).align(Align.center | Align.top).name("title").addTo(this).build();

        // Knobs are found by path, so the row names sound and music and the child names pb and btn
        // must match.
        soundSlider = find("sound/btn",ShaderActor.class);
        musicSlider = find("music/btn",ShaderActor.class);
        refreshControls();
        // Cleared before registerHandlers binds the clicks, so any listener the builder attached
        // is dropped.
        find("cancel",Actor.class).clearListeners();
        find("ok",Actor.class).clearListeners();
        addPressEffect(find("cancel",Actor.class));
        addPressEffect(find("ok",Actor.class));
        registerHandlers();
        // Restores the asset group set at the start of the constructor.
        AssetLoader.resetGroup();
    }

    private void removeOverlay() { shade.remove(); }

    /**
     * Runs at the end of the closing scale-out, re-enabling the UI input that dismiss disabled.
     */
    private void finishClose() {
        GameContext.ui().setTouchable(Touchable.enabled);
        remove();
    }

    /**
     * Grayness 1 renders a knob fully gray; the shader is enabled only while that channel is off.
     */
    private static void grayOutSoundButton(ShaderProgram program) {
        program.setUniformf("u_grayness", 1f);
    }

    private static void grayOutMusicButton(ShaderProgram program) {
        program.setUniformf("u_grayness", 1f);
    }

    int selectedIndex = 0;

    /**
     * Clamps the knob so its right edge stays on the bar, so the fraction tops out at (bar width -
     * knob width) / bar width. E.g. a 200-wide bar with the knob 86 in gives fraction 0.43 and
     * volume 0.5.
     */
    private void dragMusicSlider(float x,Actor bar) {
        float xPos = MathUtils.clamp(x, bar.getX(), bar.getX() + bar.getWidth() - musicSlider.getWidth());
        musicSlider.setPosition(xPos, musicSlider.getY());
        float fraction = (xPos - bar.getX()) / bar.getWidth();
        // the knob reaches full volume at 86% of the bar
        float volume = RewardOverlay.mapRange(fraction,0,0.86f,0,1);
        HealthBar pb = find("music/pb",HealthBar.class);
        pb.setPercent(fraction*100,false);
        // At zero the knob is grayed, music paused and musicOn cleared; these values stay in
        // memory until OK saves them.
        musicSlider.setShaderEnabled(volume <= 0);
        SoundPlayer.setMusicVolume(volume);
        SoundPlayer.setPaused(volume <= 0);
        GameContext.data().setting.musicOn = volume>0;
        GameContext.data().setting.volumeMusic = volume;
    }

    /**
     * Same mapping as the music slider, but only the knob and bar move unless applySound is true,
     * which only the release handler passes.
     */
    private void dragSoundSlider(float x,Actor bar,boolean applySound) {
        float xPos = MathUtils.clamp(x, bar.getX(),bar.getX() + bar.getWidth() - soundSlider.getWidth());
        soundSlider.setPosition(xPos, soundSlider.getY());
        float fraction = (xPos - bar.getX()) / bar.getWidth();
        float volume = RewardOverlay.mapRange(fraction,0,0.86f,0,1);
        HealthBar pb = find("sound/pb",HealthBar.class);
        pb.setPercent(fraction*100,false);
        soundSlider.setShaderEnabled(volume <= 0);

        if (applySound) {
            // The click plays before the new mute state and volume take effect.
            SoundPlayer.playSoundOnce("u_click.mp3");
            SoundPlayer.setSoundsMuted(volume<=0);
            SoundPlayer.setSoundVolume(volume);
            GameContext.data().setting.soundOn = volume>0;
            GameContext.data().setting.volumeSound = volume;
        }
    }

    private void refreshControls() {
        // Inverse of the drag mapping: volume 0 puts the knob at the bar's left edge and 1 at the
        // right edge less the knob width. E.g. 0.5 on a 200 bar with a 28 knob places it 86 from
        // the bar's start.
        float soundPercent = GameContext.data().setting.volumeSound*100;
        float musicPercent = GameContext.data().setting.volumeMusic*100;
        HealthBar soundBar = find("sound/pb",HealthBar.class);
        float soundKnobX = RewardOverlay.mapRange(soundPercent,0,100,soundBar.getX(),soundBar.getX()+soundBar.getWidth()-soundSlider.getWidth());
        soundBar.setPercent((soundKnobX-soundBar.getX())/soundBar.getWidth()*100,true);
        soundSlider.setPosition(soundKnobX,soundSlider.getY());
        // Gray state comes from the stored on flags rather than from the volume.
        soundSlider.setShaderEnabled(!GameContext.data().soundOn());
        HealthBar musicBar = find("music/pb",HealthBar.class);
        float musicKnobX = RewardOverlay.mapRange(musicPercent,0,100,musicBar.getX(),musicBar.getX()+musicBar.getWidth()-musicSlider.getWidth());
        musicBar.setPercent((musicKnobX-musicBar.getX())/musicBar.getWidth()*100,true);
        musicSlider.setPosition(musicKnobX,musicSlider.getY());
        musicSlider.setShaderEnabled(!GameContext.data().musicOn());
    }

    void registerHandlers(){
        GameContext.ui().registerActor("setting",this);
        GameContext.ui().registerHandler("settingHandler",this);
        // Cancel and OK map to the "cancel" and "save" commands.
        GameContext.ui().bindClick("setting/cancel", "settingHandler", "cancel", 0, null);GameContext.ui().bindClick("setting/ok", "settingHandler", "save", 0, null);

        final Actor soundBar = find("sound/pb",Actor.class);
        soundBar.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int d) {
                // converts from bar coordinates to group coordinates, centred on the knob
                x+=find("sound",Actor.class).getWidth()-soundBar.getWidth();
                float knobX = x-soundSlider.getWidth()/2;
                // Accepts the touch only within half a knob height of the knob's y and with the
                // knob near the bar; the sound check lets the knob start half a knob left of the
                // bar. Returning false means this listener does not get the drag or release of
                // this touch.
                boolean trigger = y>soundSlider.getY()-soundSlider.getHeight()/2 && y<soundSlider.getY()+soundSlider.getHeight()/2 &&
                        knobX>soundBar.getX()-soundSlider.getWidth()/2 && knobX<soundBar.getX()+soundBar.getWidth();
                if (trigger) dragSoundSlider(knobX,soundBar,false);
                return trigger;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                x+=find("sound",Actor.class).getWidth()-soundBar.getWidth();
                float knobX = x-soundSlider.getWidth()/2;
                // Dragging moves only the knob and bar; the volume is applied on release.
                dragSoundSlider(knobX,soundBar,false);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int p, int d) {
                x+=find("sound",Actor.class).getWidth()-soundBar.getWidth();
                x-=soundSlider.getWidth()/2;
                dragSoundSlider(x,soundBar,true);
            }
        });

        final Actor musicBar = find("music/pb",Actor.class);
        musicBar.addListener(new DragListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int d) {
                x+=find("music",Actor.class).getWidth()-musicBar.getWidth();
                float knobX = x-musicSlider.getWidth()/2;
                boolean trigger = y>musicSlider.getY()-musicSlider.getHeight()/2 && y<musicSlider.getY()+musicSlider.getHeight()/2 &&
                        knobX>musicBar.getX() && knobX<musicBar.getX()+musicBar.getWidth();
                // Music volume is applied on touch and on every drag move; no release handler is
                // needed.
                if (trigger) dragMusicSlider(knobX,musicBar);
                return trigger;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                x+=find("music",Actor.class).getWidth()-musicBar.getWidth();
                x-=musicSlider.getWidth()/2;
                dragMusicSlider(x,musicBar);
            }
        });
    }

    @Override
    public void handleAction(Actor a, String cmd, int i, Object asyncResult) {
        switch (cmd) {
            case "show":
                GameContext.ui().addAt(shade, 0, 0, Align.center);
                // Shade goes in first so it draws beneath the dialog.
                GameContext.ui().addAt(this, 0, 140, Align.center | Align.bottom);
                // Knobs are re-synced from stored settings, since an earlier drag or cancel may
                // have left them elsewhere.
                refreshControls();
                appear();
                setTouchable(Touchable.enabled);

                // Snapshot of the volumes at open time, for Cancel to write back.
                savedSound = GameContext.data().setting.volumeSound;
                savedMusic = GameContext.data().setting.volumeMusic;
                selectedIndex = 0;
                break;
            case "cancel":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Restores volumes, mute and pause state, and the on flags together so data,
                // player and knobs agree; nothing is saved.
                GameContext.data().setting.volumeSound = savedSound;
                GameContext.data().setting.volumeMusic = savedMusic;
                SoundPlayer.setMusicVolume(GameContext.data().setting.volumeMusic);
                SoundPlayer.setSoundVolume(GameContext.data().setting.volumeSound);
                SoundPlayer.setSoundsMuted(savedSound<=0);
                SoundPlayer.setPaused(savedMusic<=0);
                GameContext.data().setting.soundOn = savedSound>0;
                GameContext.data().setting.musicOn = savedMusic>0;
                refreshControls();
                dismiss();
                break;
            case "save":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Volumes were already written during dragging; this only persists them.
                GameContext.saveData();
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // UI input is disabled for the 0.2 s close and re-enabled by finishClose; the shade fades
        // out in 0.1 s and is removed separately.
        GameContext.popupClosed();
        GameContext.ui().setTouchable(Touchable.disabled);
        shade.addAction(Actions.sequence(Actions.fadeOut(0.1f),Actions.run(() -> removeOverlay())));
        addAction(Actions.sequence(Actions.scaleTo(0, 0,0.2f, Interpolation.swingIn),Actions.run(()-> finishClose()))
        );
    }
}
