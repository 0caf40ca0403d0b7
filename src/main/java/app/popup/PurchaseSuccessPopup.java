/*
 * Shows a purchase confirmation: a window with a product icon, a title, a description and a
 * continue button. On "show" the int argument picks which product's icon and text replace the
 * defaults, and the Runnable argument is kept. Continue sends "hide", which removes the popup and
 * posts that Runnable to run later. appear adds a fading shade and two fireworks effects.
 */
package app.popup;

import app.builder.ButtonBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import app.engine.AssetLoader;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

import app.effect.EffectPlayer;

import app.handler.ActionHandler;

import app.game.GameContext;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class PurchaseSuccessPopup extends RewardOverlay implements ActionHandler {
  /**
   * Set from the args of each "show"; may be null, in which case dismiss runs nothing.
   */
  Runnable continueCallback;

  public PurchaseSuccessPopup() {
    this.setSize(803, 634);
    this.setOrigin(Align.center);

    AssetLoader.setGroup("ui");

    ImageBuilder.create().region("windowpopup2").align(Align.center).addTo(this).build();

    ImageBuilder.create().region("ic_shop_noads").offset(0,30).align(Align.center)
        .addTo(this).name("icon").build();

    ButtonBuilder.create().image("btnL_green").place(0,60,Align.center | Align.bottom)
        .label(LabelBuilder.create().text(bundle.get("continue") + "!").fontScale(.9f).place(0,13,Align.center))
        .name("continue").addTo(this).build();

    LabelBuilder.create().text("Transaction Success").font("font_stroke_l").fontScale(1f).touchable(false)
        .place(0,210,Align.center).addTo(this).name("title").build();

    // The icon and this text are defaults; showProduct replaces both on every "show".
    LabelBuilder.create().text("You have successfully purchased the Remove Forced Ads!")
        .color("8c3501")
        .wrap(true,this.getWidth()-150).fontScale(.7f).font("font_nc3")
        .place(0,-80,Align.center).name("desc").addTo(this).build();

    registerSuccessHandler();
  }

  /**
   * Product type 2 is the skin unlock, 3 is the no-ads bundle with coins, and any other value, 0
   * included, falls back to the plain no-ads icon and text.
   */
  private void showProduct(int type) {
    String icon,description;
    switch (type){
      case 2: icon="ic_shop_unlockskin";description="You have successfully purchased the Unlock All Skin!"; break;
      case 3: icon="ic_shop_noads2"; description="You have successfully purchased the Remove Forced Ads and 500 coin!"; break;
      default: icon="ic_shop_noads"; description="You have successfully purchased the Remove Forced Ads!";
    }

    TextureRegion tr=GameContext.getAssets().findRegionInAtlas("ui",icon);
    Image image = find("icon",Image.class);
    image.setDrawable(new TextureRegionDrawable(tr));
    // Icons differ in size, so the image takes the region's own size and is re-centered 55 units
    // above the middle of the popup.
    image.setSize(tr.getRegionWidth(),tr.getRegionHeight());
    image.setPosition(this.getWidth()/2,this.getHeight()/2+55,Align.center);

    Label label = find("desc",Label.class);
    label.setText(description);

  }

  protected void registerSuccessHandler() {
    GameContext.ui().registerActor("removeAdsSuccess",this);
    GameContext.ui().registerHandler("removeAdsSuccessHandler",this);
    GameContext.ui().bindClick("removeAdsSuccess/continue","removeAdsSuccessHandler","hide", 0,null);

  }
  @Override
  public void handleAction(Actor sender,String action, int soundIndex, Object args) {
    switch (action){
      case "show":
        GameContext.ui().addActor(shade);
        GameContext.ui().addAt(this, 0, 0, Align.center);
        appear();
        SoundPlayer.playSoundOnce("reward_daily.mp3");

        // A null args is allowed; any non-null value that is not a Runnable makes this cast throw.
        this.continueCallback= (Runnable) args;

        // The int parameter, despite its name, selects the product shown.
        showProduct(soundIndex);
        break;

      case "hide":
        dismiss();
        break;

      case "locale_change":
        reloadBundle();
        break;
    }
  }

  @Override
  public void dismiss(){
    this.remove(); shade.remove();
    // postRunnable runs the callback on the render thread at the start of a later frame, after the
    // popup is already removed.
    if(continueCallback!=null ) Gdx.app.postRunnable(continueCallback);
  }

  @Override
  public void appear(){
    super.appear();
    float x=ScreenSize.getWorldWidth2()/2f;
    // The shade is centered horizontally on half the value from ScreenSize.getWorldWidth2().
    shade.setPosition(x,0,Align.center);

    shade.getColor().a =0 ;
    shade.addAction(Actions.fadeIn(0.2f));

    // Two fireworks are started near the popup's left and right edges and tilted outward by 30
    // degrees each way.
    Actor fx=EffectPlayer.obtain("fireWork2").play(GameContext.ui(), this.getX()-50,0);
    Actor fx2=EffectPlayer.obtain("fireWork2").play(GameContext.ui(), this.getX()+this.getWidth()-50,-30);
    fx.setRotation(-30); fx2.setRotation(30);
  }
}
