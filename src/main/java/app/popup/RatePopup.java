/*
 * Builds a rating popup with five stars in an arc, a "Rate us" button and two alternative title
 * and subtitle pairs. Moving a pointer onto an empty star selects it and shows the filled stars up
 * to it. On "show" the int argument picks which text pair is visible. "Rate us" stores that the
 * user rated, logs the star count, opens the store review for 4 or 5 stars, and closes the popup.
 */
package app.popup;

import app.builder.ButtonBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;

import app.handler.ActionHandler;

import app.game.GameContext;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;

public class RatePopup extends RewardOverlay implements ActionHandler{
  /**
   * Starts at 0 and is not reset on "show"; if no star was ever touched, "rate" logs 0 and opens
   * no review.
   */
  int selectedStars;
  public RatePopup() {
    // With transform off, the group's scale and rotation are not applied to its children when
    // drawing.
    setTransform(false);
    setOrigin(Align.center);
    setSize(560, 620);
    AssetLoader.setGroup("play");

    ImageBuilder.create().region("popup_rate").offset(0,0)
        .align(Align.center).addTo(this).build();

    ButtonBuilder.create().image("btnL_green").label("Rate us", "font_stroke_m", 0, 10, Align.center)
        .place(0,40,Align.center | Align.bottom).name("rate_us").visible(true).addTo(this).build();

    // Both title labels and both subtitle labels share the same offsets; "show" makes one of each
    // pair visible.
    LabelBuilder.create().text("Are you \nhaving fun?")
        .fontScale(.9f).font("font_nc3").color("E0504F").
        offset(0,100).align(Align.center).name("title").addTo(this).build();

    LabelBuilder.create().text("MORE CHAPTERS \nCOMING SOON")
        .fontScale(.9f).font("font_nc3").color("E0504F").
        offset(0,100).align(Align.center).name("title2").addTo(this).build();

    LabelBuilder.create().text("Tell us what you think!")
        .font("font_stroke_m").fontScale(.9f).
        offset(0,10).align(Align.center).name("desc").addTo(this).build();

    LabelBuilder.create().text("PLEASE RATE US")
        .font("font_stroke_m").fontScale(.9f).
        offset(0,10).align(Align.center).name("desc2").addTo(this).build();


    buildStars();
    registerRateHandler();
  }

  private void buildStars(){
    float[] scale= new float[]{.7f,.8f,1,.8f,.7f};
    // The stars form an arc that dips at the center: the x offsets are -162, -90, 0, 90, 162 and
    // the y offsets -130, -110, -90, -110, -130, with the outer stars scaled down to 0.7 and 0.8.
    float[] px=new float[] { -90-scale[1]*90,-90,0, 90, 90+scale[3]*90};
    float[] py=new float[] { -90-40,-90-20, -90, -90-20,  -90-40};

    for(int i=1;i<=5; i++) {
      // A fresh copy per iteration, so each listener keeps its own star number.
      int starNumber =i;

      ImageBuilder.create().region("star_rate")
          .offset(px[i-1],py[i-1]).scale(scale[i-1])
          .align(Align.center).name("star_off"+i).addTo(this).build();

      // Filled stars are hidden and untouchable, so the pointer always lands on the empty star at
      // the same spot.
      ImageBuilder.create().region("star_rate_filled")
          .offset(px[i-1], py[i-1]).scale(scale[i-1])
          .align(Align.center).name("star"+i).addTo(this).touchable(false).visible(false).build();

      find("star_off"+i,Actor.class).addListener(new InputListener(){
        @Override
        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
          super.enter(event, x, y, pointer, fromActor);
          // Only a change of selection redraws the stars, so moving back onto the same star does
          // nothing.
          if(selectedStars!=starNumber){
            selectedStars=starNumber;
            updateStars(starNumber);

            find("rate_us",Actor.class).setVisible(true);
          }
        }
      });
    }
  }

  private void updateStars(int rateStars) {
    for(int j=1;j<=5;j++){
      // Shows filled stars 1..rateStars and hides the rest; for example 3 shows stars 1 to 3 and
      // hides 4 and 5.
      find("star"+j,Actor.class).setVisible(rateStars>=j);
    }
  }

  void registerRateHandler() {
    GameContext.ui().registerActor("rate",this);
    GameContext.ui().registerHandler("rateHandler",this);
    GameContext.ui().bindClick("rate/rate_us","rateHandler","rate", 0,null);
  }
  @Override
  public void handleAction(Actor sender,String action, int gameType, Object args) {
    switch (action){
      case "show":
        GameContext.ui().addAt(shade,0,0, Align.center);
        GameContext.ui().addAt(this,0,50, Align.center);
        this.toFront(); this.appear();
        // gameType 1 shows the "coming soon" title with "please rate us"; any other value shows
        // the "having fun" title with "tell us what you think".
        find("title2",Actor.class).setVisible(gameType==1);
        find("title",Actor.class).setVisible(gameType!=1);
        find("desc",Actor.class).setVisible(gameType!=1);
        find("desc2",Actor.class).setVisible(gameType==1);

        break;
      case "rate":
        GameContext.data().profile.isRate=true;
        SoundPlayer.playSoundVolume("u_click.mp3",0.3f);

        //log rate_us
        GameContext.platform().logRate(selectedStars,GameContext.data().level.curLevel);
        // Only 4 or 5 stars open the store review; every rating is logged either way.
        if(selectedStars>3) GameContext.platform().openReview();

        remove();
        shade.remove();
        // After the popup closes, the home screen is told to fade in its notices.
        GameContext.homeScreen().fadeInNotices();
        break;
    }
  }
}
