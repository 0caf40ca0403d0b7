/*
 * Builds the in-game pause popup: a panel with home, replay and resume buttons, a tappable title,
 * and two volume rows (sound and music), each an icon, a bar and a draggable knob. The constructor
 * builds the widgets, looks up both knobs, places them from the stored settings, then wires clicks
 * and drag listeners. Drags flow from the bar listeners into dragSoundKnob or dragMusicKnob, which
 * move the knob, refill the bar and write the volume back into GameContext settings and
 * SoundPlayer. Button clicks are routed by the UI registry to handleAction, which shows, hides or
 * leaves the popup.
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

import app.chapter.PlayScreen;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;

import app.handler.ActionHandler;

import app.game.GameContext;
import app.game2.LevelManager;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

public class PausePopup extends RewardOverlay implements ActionHandler{
  /**
   * Counts taps on the title toward the hidden FPS toggle; it is reset to 0 on every "show" and
   * after each tenth tap.
   */
  int clickCount = 0;
  /**
   * Both knobs are looked up once in the constructor; syncKnobs and the drag methods use them for
   * every position and shader update.
   */
  ShaderActor soundKnob,musicKnob;
  public PausePopup() {
    //background
    AssetLoader.setGroup("play");
    setSize(560, 620);
    setOrigin(Align.center);
    ImageBuilder.create().region("popup_pause").align(Align.center).addTo(this).build();

    ImageBuilder.create().region("btn_home").offset(-80,+150).align(Align.center | Align.bottom).addTo(this).name("home").build();
    ImageBuilder.create().region("btn_replay").offset(80,+150).align(Align.center | Align.bottom).addTo(this).name("replay").build();

    // Stored volumes are 0..1 fractions; multiplying by 100 gives the 0..100 value the bars take.
    float soundValue = GameContext.data().setting.volumeSound*100;
    float musicValue = GameContext.data().setting.volumeMusic*100;

    // Each volume row holds an icon on the left, the bar "pb" on the right and the knob "btn"; the
    // knob is not touchable, so touches reach the bar, whose listener moves the knob, and its
    // grayscale shader is on while that channel is off.
    GroupBuilder.create().size(270, 50)
        .children(
            ImageBuilder.create().region("ic_sound").align(Align.center | Align.left),
            BarBuilder.create().background("bar_volume_empty").fill("bar_volume_filled").value(soundValue).align(Align.center | Align.right).name("pb"),
            ButtonBuilder2.create().region("btn_volume_on").shader("grayscale")
              .uniforms(p -> p.setUniformf("u_grayness", 1f))
              .shaderEnabled(!GameContext.data().soundOn()).align(Align.center).name("btn").touchable(false)
        ).offset(0,80).align(Align.center).addTo(this).name("sound").build();

    GroupBuilder.create().size(270, 50)
        .children(
            ImageBuilder.create().region("ic_music").align(Align.center | Align.left),
            BarBuilder.create().background("bar_volume_empty").fill("bar_volume_filled").value(musicValue).align(Align.center | Align.right).name("pb"),
            ButtonBuilder2.create().region("btn_volume_on").shader("grayscale")
                .uniforms(p -> p.setUniformf("u_grayness", 1f))
                .shaderEnabled(!GameContext.data().musicOn()).align(Align.center).name("btn").touchable(false)
        ).offset(0,10).align(Align.center).addTo(this).name("music").build();

    LabelBuilder.create().text(bundle.get("pause")).font("font_stroke_l").offset(0,66).align(Align.center | Align.top).name("title").addTo(this).build();


    ButtonBuilder.create().clickEffect(true).image("btnL_green")
        .label("Resume","font_stroke_m",10,12,Align.center)
        .icon("ic_play",25,5,Align.center | Align.left)
        .offset(0,30).align(Align.center | Align.bottom).addTo(this).name("resume").build();

    // Knobs are found by "group/child" paths, so this must run after both rows are built and
    // before syncKnobs.
    soundKnob = find("sound/btn", ShaderActor.class);
    musicKnob = find("music/btn", ShaderActor.class);

    syncKnobs();

    registerListeners();

    AssetLoader.resetGroup();

    addPressEffect(find("home", Actor.class));
    addPressEffect(find("replay", Actor.class));
    addPressEffect(find("resume",Actor.class));
  }

  /**
   * Clamps the knob so its right edge stays inside the bar, turns its offset into a fraction of
   * the bar width and maps 0..0.86 of that fraction onto a 0..1 music volume; for example a
   * fraction of 0.43 gives volume 0.5. The bar fill uses the raw fraction, so it ends at the
   * knob's left edge. Unlike the sound knob, every call applies and stores the volume at once.
   */
  private void dragMusicKnob(float knobX,Actor pb){
    knobX = MathUtils.clamp(knobX,pb.getX(),pb.getX() + pb.getWidth() - musicKnob.getWidth());

    musicKnob.setPosition(knobX,musicKnob.getY());

    //compute cur value 0..1
    float argVolume = (knobX - pb.getX())/pb.getWidth();
    float argValue = mapRange(argVolume,0,0.86f,0.0f,1.0f);
    SoundPlayer.setMusicVolume(argValue);
    ((HealthBar)find("music/pb",HealthBar.class)).setPercent(argVolume*100,false);

    // A volume of 0 grays the knob, pauses the music and clears musicOn; any positive value turns
    // all three back.
    musicKnob.setShaderEnabled(argValue<=0);
    SoundPlayer.setPaused(argValue<=0);
    GameContext.data().setting.musicOn = argValue>0;
    GameContext.data().setting.volumeMusic=argValue;
  }

  /**
   * Moves and clamps the sound knob exactly as dragMusicKnob does. While isPlay is false only the
   * knob, bar and shader change; settings and SoundPlayer are touched only when isPlay is true.
   */
  private void dragSoundKnob(float knobX, Actor pb,boolean isPlay){
    knobX = MathUtils.clamp(knobX,pb.getX(),pb.getX() + pb.getWidth() - soundKnob.getWidth());

    soundKnob.setPosition(knobX,soundKnob.getY());

    //compute cur value 0..1
    float argVolume = (knobX - pb.getX())/pb.getWidth();
    float argValue = mapRange(argVolume,0,0.86f,0.0f,1.0f);

    ((HealthBar)find("sound/pb",HealthBar.class)).setPercent(argVolume*100,false);

    soundKnob.setShaderEnabled(argValue<=0);

    // Only the touchUp handler passes true, so the sound volume is stored and a click is heard
    // once per release, not on every drag step.
    if(isPlay){
      SoundPlayer.playSound("u_click.mp3");
      SoundPlayer.setSoundsMuted(argValue<=0);
      SoundPlayer.setSoundVolume(argValue);
      GameContext.data().setting.soundOn = argValue>0;
      GameContext.data().setting.volumeSound = argValue;
    }
  }

  /**
   * Places each knob from the stored settings (the reverse of a drag) and refills its bar; it runs
   * from the constructor and again on every "show", so the sliders reflect changes made elsewhere.
   */
  private void syncKnobs(){
    float soundValue = GameContext.data().setting.volumeSound*100;
    float musicValue = GameContext.data().setting.volumeMusic*100;

    //force update progress bar value;
    HealthBar pb=((HealthBar)find("sound/pb",HealthBar.class));
    // Maps 0..100 onto the knob's travel range, which ends one knob width before the bar's right
    // end; the bar fills up to the knob, as a drag fills it.
    float knobX = mapRange(soundValue,0,100,pb.getX(),pb.getX() + pb.getWidth()-soundKnob.getWidth());
    pb.setPercent((knobX-pb.getX())/pb.getWidth()*100,false);
    //syn sound volume status
    soundKnob.setPosition(knobX,soundKnob.getY());
    // The knob's gray state follows the soundOn flag, not the volume value.
    soundKnob.setShaderEnabled(!GameContext.data().soundOn());

    pb=((HealthBar)find("music/pb",HealthBar.class));
    knobX = mapRange(musicValue,0,100,pb.getX(),pb.getX() + pb.getWidth()-musicKnob.getWidth());
    pb.setPercent((knobX-pb.getX())/pb.getWidth()*100,false);
    //syn music volume status
    musicKnob.setPosition(knobX,musicKnob.getY());
    musicKnob.setShaderEnabled(!GameContext.data().musicOn());

  }

  /**
   * Registers this popup as "pause" and as the handler "pauseHandler", binds the buttons and the
   * title to their actions, and adds drag listeners to both bars.
   */
  void registerListeners() {
    GameContext.ui().registerActor("pause",this);
    GameContext.ui().registerHandler("pauseHandler",this);

    // Click paths are "pause/<child name>" and resolve through the actor registered above; the
    // title's click becomes the "showfps" action.
    GameContext.ui().bindClick("pause/home","pauseHandler","home", 0,null);
    GameContext.ui().bindClick("pause/resume","pauseHandler","resume", 0,null);
    GameContext.ui().bindClick("pause/replay","pauseHandler","replay", 0,null);
    GameContext.ui().bindClick("pause/title","pauseHandler","showfps", 0,null);

    final Actor soundBarActor = find("sound/pb",Actor.class);

    soundBarActor.addListener(new DragListener(){
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // x is in bar coordinates; adding the row width minus the bar width moves it into row
        // coordinates, because the bar sits at the row's right edge, and subtracting half the knob
        // width centers the knob under the finger. With a 270-wide row, a 200-wide bar and a
        // 40-wide knob, a touch at x=100 gives 100+70-20=150.
        float knobX = x + (find("sound",Actor.class).getWidth() - soundBarActor.getWidth()) - soundKnob.getWidth()/2;

        // A touch counts only within half a knob height of the knob's y and within the bar's span,
        // widened by half a knob width on the left. Returning false here means this listener
        // receives no further drag or release events for that touch.
        boolean isInRange = y > soundKnob.getY() - soundKnob.getHeight()/2 && y < soundKnob.getY() + soundKnob.getHeight()/2 &&
            knobX > soundBarActor.getX() - soundKnob.getWidth()/2  && knobX < soundBarActor.getX() + soundBarActor.getWidth();

        if(isInRange){
          dragSoundKnob(knobX,soundBarActor,false);
        }
        return isInRange;
      }
      @Override
      public void touchDragged(InputEvent event, float x, float y, int pointer) {
        float knobX = x + (find("sound",Actor.class).getWidth() - soundBarActor.getWidth()) - soundKnob.getWidth()/2;

        dragSoundKnob(knobX,soundBarActor,false);
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        float knobX = x + (find("sound",Actor.class).getWidth() - soundBarActor.getWidth()) - soundKnob.getWidth()/2;

        dragSoundKnob(knobX,soundBarActor,true);
      }
    });

    final Actor musicBarActor = find("music/pb",Actor.class);
    musicBarActor.addListener(new DragListener(){
      @Override
      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        float knobX = x + (find("music",Actor.class).getWidth() - musicBarActor.getWidth()) - musicKnob.getWidth()/2;

        // The music hit test has no left margin: knobX must lie strictly right of the bar's left
        // edge.
        boolean isInRange = y > musicKnob.getY() - musicKnob.getHeight()/2 && y < musicKnob.getY() + musicKnob.getHeight()/2 &&
            knobX > musicBarActor.getX() && knobX < musicBarActor.getX()+musicBarActor.getWidth();

        if(isInRange){
          // Music plays the click on press, and because dragMusicKnob applies the volume on every
          // call, no touchUp handler is needed.
          SoundPlayer.playSound("u_click.mp3");
          dragMusicKnob(knobX,musicBarActor);
        }
        return isInRange;
      }
      @Override
      public void touchDragged(InputEvent event, float x, float y, int pointer) {
        float knobX = x + (find("music",Actor.class).getWidth() - musicBarActor.getWidth()) - musicKnob.getWidth()/2;

        dragMusicKnob(knobX,musicBarActor);
      }
    });
  }

  @Override
  public void handleAction(Actor sender,String action, int x, Object args) {
    switch (action){
      case "show":
        // "show" adds the shade and the popup, places the knobs from the current settings, clears
        // the title tap count, pauses the music and asks the HUD handler to reset for the current
        // camera mode.
        GameContext.ui().addAt(shade,0,0, Align.center);
        GameContext.ui().addAt(this,0,20, Align.center);
        this.toFront(); this.appear();
        syncKnobs();
        clickCount = 0;
        // Of the exits, only "resume" resumes the music again.
        SoundPlayer.pauseMusic();
        GameContext.ui().send("hudPlayHandler","resetHud",0,LevelManager.cameraMode);

        break;
      case "hide":
        SoundPlayer.playSound("u_click.mp3");
        this.remove(); shade.remove();
        // "hide" removes both the popup and the shade, then unpauses the level and the game; home,
        // resume and replay all pass through it.
        LevelManager.setPaused(false);
        GameContext.resumeGame();
        break;

      case "home":
        handleAction(sender,"hide",x,args);
        // The popup is hidden first, then an interstitial is requested with doNothing and
        // leaveToMenu as its two callbacks.
        GameContext.showInterstitial(PausePopup::doNothing,PausePopup::leaveToMenu);

        break;

      case "resume":
        SoundPlayer.resumeMusic();
        handleAction(sender,"hide",x,args);
        break;

      case "replay":
        handleAction(sender,"hide",x,args);
        // Logs a "level_failed" event with the level number, death count, map hash and version and
        // replay=true, then calls exitToMenu. The cast requires the current screen to be a
        // PlayScreen.
        ObjectMap<String,Object> params = new ObjectMap<>();
        params.put("map_id",LevelManager.levelNumber);
        params.put("map_name",LevelManager.levelNumber+"");
        params.put("times_dead", GameContext.data().playData.times_dead);
        params.put("replay", true);
        params.put("tmxMd5",GameContext.data().playData.tmxMd5);
        params.put("map_version",GameContext.data().playData.map_version);
        GameContext.platform().logEvent("level_failed", params);
        ((PlayScreen) GameContext.getScreen()).exitToMenu();
        break;

      case "showfps":
        // The title must be tapped ten times during one showing to flip showFps; the HUD is then
        // told to update its FPS display.
        if(++clickCount==10){
          clickCount=0;
          GameContext.data().playData.showFps=!GameContext.data().playData.showFps;
          GameContext.ui().send("hudPlayHandler","showFps",0,true);
        }
        break;
    }
  }

  private static void leaveToMenu() {
    GameContext.game().setScreen(GameContext.homeScreen());
  }

  /**
   * An empty callback, passed as the first callback to showInterstitial.
   */
  private static void doNothing() {

  }
}
