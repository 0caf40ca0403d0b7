/*
 * Shows the level-failed popup over the play screen. A "show" command, which reaches handleAction
 * through the handler registered as failedHandler, pauses the level and fills in the level, score
 * and sticker results. It then plays timed animations for the header, sticker slots, score board
 * and buttons. Home, replay and the rewarded-video button send their own commands back into
 * handleAction, and each exit runs "hide", which logs the failure and detaches the dialog and its
 * shade. The scale field must be set by "show" before appear runs, because appear divides by it.
 */
package app.popup;

import app.widget.ActorGroup;

import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.action.exAction.GShakeAction;
import com.core.action.exAction.GSimpleAction;

import app.game.GameContext;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import app.chapter.PlayScreen;

import app.handler.ActionHandler;

import app.engine.AssetLoader;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

/**
 * Level-failed popup that is also its own command handler, so button clicks and the show request
 * all land in handleAction.
 */
public class LoseDialog extends RewardOverlay implements ActionHandler {
    Image header;
    Label scoreLabel, levelLabel;
    /**
     * Running value shown by the score label during the count-up; animateScore resets it to zero.
     */
    float displayedScore = 0f;
    /**
     * Dialog scale, assigned by the "show" command; it stays 0 until then, and appear divides by
     * it.
     */
    float scale;

    public LoseDialog() {
        super();
        setSize(GameContext.ui().getWidth(), GameContext.ui().getHeight());
        setOrigin(Align.center);
        AssetLoader.setGroup("play");

        // Shade is three world heights tall and is added to the UI root rather than to this group.
        shade = (ImageBuilder.create().color("000000", 0.6f).size(ScreenSize.getWorldWidth2(),ScreenSize.getWorldHeight2() * 3).build());
        header = new Image(GameContext.getAssets().getTexture("lost_header.png"));
        header.setOrigin(Align.center);
        addAt(header, 0, 190 - 100,Align.center);
        // Home and replay sit 260 units either side of the bottom centre; appear starts them at
        // scale 0 and pops them in.
        ImageBuilder.create().region("btn_home").offset(-260,+30).align(Align.center | Align.bottom).addTo(this).name("home").build();
        ImageBuilder.create().region("btn_replay").offset(260 ,+30).align(Align.center | Align.bottom).addTo(this).name("replay").build();
        // Four sticker slots named 1 to 4, 80 units apart, each stacking an empty frame, the icon
        // "ic" and an "x" mark; showResult looks them up by these names. The group is built
        // hidden.
        GroupBuilder.create().transform(false).size(220,60)
                .children(
                        GroupBuilder.create().size(46,60).children(
                                ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                                ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic"),
                                ImageBuilder.create().region("X").align(Align.center).name("x")
                        ).offset(-120,0).align(Align.center).name("1"),
                        GroupBuilder.create().size(46,60).children(
                                ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                                ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic"),
                                ImageBuilder.create().region("X").align(Align.center).name("x")
                        ).offset(-40,0).align(Align.center).name("2"),
                        GroupBuilder.create().size(46,60).children(
                                ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                                ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic"),
                                ImageBuilder.create().region("X").align(Align.center).name("x")
                        ).offset(40,0).align(Align.center).name("3"),
                        GroupBuilder.create().size(46,60).children(
                                ImageBuilder.create().region("ic_sticker_empty").align(Align.center),
                                ImageBuilder.create().region("ic_sticker").align(Align.center).name("ic"),
                                ImageBuilder.create().region("X").align(Align.center).name("x")
                        ).offset(120,0).align(Align.center).name("4")
                ).offset(0,-170).align(Align.center).addTo(this).name("sticker").visible(false).build();
        // Score board holding the count-up label "lb"; showResult replaces its text with 0 on
        // every show.
        GroupBuilder.create().size(200,66).children(
                ImageBuilder.create().region("board_info_victory").align(Align.center),
                ImageBuilder.create().region("ic_score").offset(-40,0).align(Align.center | Align.left),
                LabelBuilder.create().text("99999").font("font_stroke_m").offset(10, 5).align(Align.center).name("lb")
        ).place(0,-90,Align.center).name("score").addTo(this).visible(false).build();
        // Rewarded-video button; its "500" label is overwritten with the configured bonus on each
        // show, and its click is bound to the "vic_ads" command.
        GroupBuilder.create().size(268,100).children(
                ImageBuilder.create().region("btnL_green").align(Align.center),
                ImageBuilder.create().region("ic_ad").offset(15, 5).align(Align.center | Align.left),
                ImageBuilder.create().region("ic_coin").offset(15, 5).align(Align.center | Align.right),
                LabelBuilder.create().text("500").font("font_stroke_m").fontScale(1).offset(0, 5).align(Align.center).name("lb")
        ).place(0,30,Align.center | Align.bottom).name("ads").addTo(this).build();

        // Path lookup through the named child groups; showResult repeats the same lookup on every
        // show.
        scoreLabel = find("score/lb", Label.class);
        levelLabel = LabelBuilder.create().text("level 100").font("font_stroke_l").offset(0, 0).align(Align.center).addTo(this).build();
        addPressEffect(find("ads", Actor.class));
        // Registration makes this dialog reachable as "failed" and "failedHandler" for send calls
        // from elsewhere.
        registerHandlers();
    }

    /**
     * Acts only on success; on failure handleAction has already re-enabled home and replay.
     */
    private void onVideoResult(Actor a, int cmd, Object asyncResult, boolean success) {
        if (success) {
            GameContext.data().profile.addMoney(LevelConfig.bonusCoin());
            find("ads", Actor.class).setVisible(false);
            // HUD coin counter position in stage coordinates, the fly target; the +37 and +33
            // offsets below are added to its bottom-left corner.
            Vector2 packetPos = RewardOverlay.toStageCoords(GameContext.ui().find("hud_play/status/coin", Actor.class),0,0,Align.bottomLeft);
            // coins fly from the screen centre to the HUD coin counter, then the dialog closes
            addAction(Actions.delay(.5f,Actions.run(()->flyCoins(10, ScreenSize.getWorldWidth2()/2, ScreenSize.getWorldHeight2()/2, packetPos.x+37, packetPos.y+33, () -> {
                // Money displays refresh only after the coins land; then the dialog hides (logging
                // level_failed) and goes home instead of replaying.
                GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
                handleAction(a, "hide", cmd, asyncResult);
                GameContext.getScreen().showScreen(GameContext.homeScreen());
            }))));
            // This analytics event is sent at once, before the 0.5 s delay and coin animation
            // finish.
            ObjectMap<String, Object> data = new ObjectMap<>();
            data.put("type", "fail_coin");
            GameContext.platform().logEvent("videoads", data);
        }
    }

    // counts the label up to the score over 1.5 seconds
    private boolean countUpScore(int score,float lerp,Actor target){
        // Adds a share of the score on each call; e.g. score 300 with lerp 0.05 adds 10. A score
        // of 0 finishes on the first call, since 0 >= 0.
        displayedScore += (lerp * score)/1.5f;
        // Clamps, then truncates, so the label never overshoots: 299.7 shows 299 and 310 shows
        // 300.
        scoreLabel.setText(""+(int) Math.min(displayedScore,score));
        return displayedScore >= score;
    }

    private void animateScore(int score) {
        // Reset so a second show counts from zero rather than from the last score.
        displayedScore = 0f;
        scoreLabel.addAction(GSimpleAction.simpleAction((lerp,target)->countUpScore(score,lerp,target)));
    }

    /**
     * Called from "hide", so it fires once per dismissal on every exit path, including the video
     * reward.
     */
    private void reportLevelFailed() {
        ObjectMap<String,Object> params = new ObjectMap<>();
        params.put("map_id", LevelManager.levelNumber);
        params.put("map_name", "" + LevelManager.levelNumber);
        params.put("times_dead", GameContext.data().playData.times_dead);
        params.put("tmxMd5", GameContext.data().playData.tmxMd5);
        params.put("map_version", GameContext.data().playData.map_version);
        GameContext.platform().logEvent("level_failed", params);
    }

    /**
     * Binds the home, replay and ads clicks, found by path under the "failed" name, to the command
     * strings handleAction switches on; the ads click sends "vic_ads".
     */
    void registerHandlers(){
        GameContext.ui().registerActor("failed",this);
        GameContext.ui().registerHandler("failedHandler",this);
        GameContext.ui().bindClick("failed/home", "failedHandler", "home", 0, null);
        GameContext.ui().bindClick("failed/replay", "failedHandler", "replay", 0, null);
        GameContext.ui().bindClick("failed/ads", "failedHandler", "vic_ads", 0, null);
    }

    /**
     * Clears earlier actions and state before scheduling new ones, so it can run on every show.
     */
    public void showResult(int level,int score,int sticker){
        levelLabel.setText("LEVEL "+level);
        ActorGroup stickerGroup = find("sticker",ActorGroup.class);
        // Counts above 4 are capped and zero or negative counts fill no slot; e.g. sticker 2 fills
        // slots 1 and 2.
        int max = Math.min(sticker, 4);
        for(int i=0;i<4;i++){
            Actor stickerSlot = stickerGroup.find(""+(i+1),Actor.class);
            // Each slot pops in 0.1 s after the previous one, starting at 1 s, so slot 4 starts at
            // 1.3 s.
            stickerSlot.clearActions();stickerSlot.setScale(0);
            stickerSlot.addAction(Actions.sequence(Actions.delay(1f+.1f*i),Actions.scaleTo(1,1,.5f, Interpolation.swingOut)));

            // Every icon is hidden and every x mark made transparent first, so marks from a
            // previous show don't linger.
            stickerGroup.find((i+1)+"/ic",Actor.class).setVisible(false);
            Actor xMark = stickerGroup.find((i+1)+"/x",Actor.class);
            xMark.clearActions();xMark.getColor().a=0f;
            if (i<max){
                stickerGroup.find((i+1)+"/ic",Actor.class).setVisible(true);
                xMark.setScale(3f);
                // Filled slots animate 0.5 s apart: slot 1 marks at 1.4 s and shakes at 1.9 s,
                // slot 2 marks at 1.9 s and shakes at 2.4 s.
                float t =1.4f+i*.5f;
                xMark.addAction(Actions.sequence(Actions.delay(t),Actions.parallel(Actions.scaleTo(1,1,.5f,Interpolation.swingIn),Actions.fadeIn(.5f))));
                stickerSlot.addAction(Actions.delay(t+.5f,GShakeAction.shakeAction(1,2,Interpolation.sine)));
            }
        }
        ActorGroup scoreGroup = find("score",ActorGroup.class);
        scoreLabel = scoreGroup.find("lb",Label.class);
        scoreLabel.clearActions();
        scoreLabel.setText("0");
        scoreGroup.clearActions();
        // Centre x is kept and the board's centre is put at the dialog's vertical middle, the
        // start of its drop.
        scoreGroup.setPosition(scoreGroup.getX()+scoreGroup.getWidth()/2,getHeight()/2,Align.center);
        scoreGroup.getColor().a = 0f;
        // The moveTo target is computed now, from the position just set. After 1 s the board fades
        // in while dropping for 1 s until its bottom sits 70 units below the middle. The count-up
        // starts 0.7 s into the drop, at 1.7 s, and the shake runs once the drop ends.
        scoreGroup.addAction(Actions.sequence(Actions.delay(1f),Actions.parallel(
                Actions.fadeIn(.5f),
                Actions.moveTo(scoreGroup.getX(),getHeight()/2 - scoreGroup.getHeight()/2 - 70,1,Interpolation.bounceOut),
                Actions.delay(0.7f, Actions.run(() -> animateScore(score)))),
                GShakeAction.shakeAction(1.5f,1f,Interpolation.sine)
        ));
    }

    @Override
    public void handleAction(Actor a, String cmd, int index, Object asyncResult) {
        // Commands arrive from the bound clicks and from the "hide" calls this method makes to
        // itself.
        switch (cmd) {
            case "show":
                // Banner visibility depends on whether the current level reaches the ad threshold.
                GameContext.platform().updateBanner(GameContext.data().level.curLevel>=LevelConfig.minLevelForAds(),false);
                // Scale is set before appear, which divides by it; the home and replay press scale
                // uses the inverse to match.
                scale = 1f;
                setScale(scale);
                addPressScale(find("home",Actor.class),1f/scale);
                addPressScale(find("replay",Actor.class),1f/scale);
                // Pauses the level under the dialog; in this class only the replay path unpauses
                // it.
                LevelManager.setPaused(true);
                find("ads/lb",Label.class).setText(LevelConfig.bonusCoin());
                showResult(LevelManager.levelNumber,GameContext.data().playData.score,GameContext.data().playData.sticker);
                GameContext.ui().addAt(shade, 0, 0, Align.center);
                // Shade is added before the dialog so it draws underneath.
                GameContext.ui().addAt(this, 0, 110 / 2f, Align.center);
                appear();
                SoundPlayer.stopMusic();
                SoundPlayer.playSoundOnce("popup_lose.mp3");
                GameContext.ui().send("hudPlayHandler","resetHud",0,LevelManager.cameraMode);
                break;
            case "replay":
                SoundPlayer.playSoundOnce("u_click.mp3");
                handleAction(a,"hide",index,asyncResult);
                // Unpauses before leaving; the cast below throws if the current screen is not a
                // PlayScreen.
                LevelManager.setPaused(false);
                ((PlayScreen) GameContext.getScreen()).exitToMenu();
                GameContext.platform().logEvent("fail_replay");
                break;
            case "home":
                SoundPlayer.playSoundOnce("u_click.mp3");
                handleAction(a,"hide",index,asyncResult);
                GameContext.platform().logEvent("fail_home");
                // Navigation to the home screen happens in the interstitial's second callback; the
                // first is empty.
                GameContext.showInterstitial(() -> {},() -> {
                    GameContext.getScreen().showScreen(GameContext.homeScreen());
                });
                break;
            case "hide":
                reportLevelFailed();
                // Shade belongs to the UI root, not this group, so it must be removed on its own.
                shade.remove();
                remove();
                break;
            case "vic_ads":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // When no video is ready, only a toast is shown and the buttons keep their state.
                if (!GameContext.platform().isVideoReady()){
                    showToast(bundle.get("video_not_ready"));
                    return;
                }
                // Home and replay are blocked while the video plays. A failed video re-enables
                // them, and appear() re-enables them on the next show.
                find("home",Actor.class).setTouchable(Touchable.disabled);
                find("replay",Actor.class).setTouchable(Touchable.disabled);
                GameContext.showRewardedVideo(success -> {
                    if (!success) {
                        find("home",Actor.class).setTouchable(Touchable.enabled);
                        find("replay",Actor.class).setTouchable(Touchable.enabled);
                    }
                    // Called for both outcomes; onVideoResult ignores failures.
                    onVideoResult(a,index,asyncResult,success);
                });
                break;
        }
    }

    @Override
    public void appear() {
        header.clearActions();

        // Factor that stretches the header to the dialog's width, divided by scale to cancel the
        // dialog's own scale. E.g. dialog 720, header 360, scale 1 gives fw 2, so the header
        // starts at 6, spins to 4 in 0.3 s, then settles at 2.
        float fw = (getWidth() / header.getWidth()) / scale;
        header.setScale((fw)*3);
        header.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(fw*2, fw*2,.3f, Interpolation.exp10Out),Actions.rotateBy(360,.3f, Interpolation.linear)),Actions.scaleTo(fw, fw,.3f,Interpolation.elasticOut)));

        Actor ads = find("ads",Actor.class);
        Actor home = find("home",Actor.class);
        Actor replay =find("replay",Actor.class);
        // Re-enables buttons a video attempt may have disabled, and shows ads again after a
        // successful reward hid it.
        home.setTouchable(Touchable.enabled);replay.setTouchable(Touchable.enabled);
        ads.clearActions();ads.setVisible(true);
        home.clearActions();
        replay.clearActions();
        ads.setScale(0);
        home.setScale(0);
        replay.setScale(0);
        // Ads pops in at 1.5 s; home and replay wait until 3 s and grow to 1/scale to offset the
        // dialog's scale.
        ads.addAction(Actions.delay(1.5f,Actions.scaleTo(1,1,.5f,Interpolation.swingOut)));
        home.addAction(Actions.delay(3f,Actions.scaleTo(1/scale,1/scale,.5f,Interpolation.swingOut)));
        replay.addAction(Actions.delay(3f,Actions.scaleTo(1/scale,1/scale,.5f,Interpolation.swingOut)));
    }
}
