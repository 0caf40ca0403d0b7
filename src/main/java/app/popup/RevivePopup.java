/*
 * Shows the revive offer when the player fails a level. It counts down five seconds and offers
 * either a coin-paid revive or a rewarded-video revive. It registers as actor "revive" and handler
 * "reviveHandler". "show" pauses the level, sets the cost and starts the countdown, which act runs
 * while counting is true. When the countdown runs out, act hides the popup and sends "show" to
 * "failedHandler". "continue" pays the cost and respawns. "vic_ads" stops the countdown and plays
 * a video; onWatchAdResult then respawns the player, adding bonus coins when money is low, or
 * restarts the countdown if the video failed.
 */
package app.popup;

import app.widget.ButtonWidget;

import app.builder.ButtonBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import app.chapter.PlayScreen;
import app.game.GameContext;
import app.game2.LevelConfig;
import app.game2.LevelManager;

import app.handler.ActionHandler;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import app.types.GameLayer;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;
import app.engine.ScreenSize;

public class RevivePopup extends RewardOverlay implements ActionHandler {
    /**
     * Set from LevelConfig each time "show" runs; "continue" charges this amount.
     */
    int reviveCost;
    /**
     * Seconds left in the countdown, reset to 5 on "show".
     */
    float countdown;
    /**
     * Controls whether act runs the countdown. It is cleared before every hide that happens inside
     * this class, and while a video plays.
     */
    boolean counting;
    /**
     * Time since the last tick sound; a tick plays each time it reaches one second.
     */
    float tickTimer;
    Label levelLabel;
    Label countdownLabel;
    Label reviveCostLabel;

    public RevivePopup() {
        AssetLoader.setGroup("play");
        setSize(560, 620);
        ImageBuilder.create()
                .region("popup_lost")
                .align(Align.center)
                .addTo(this)
                .build();

        GroupBuilder.create()
                .size(268, 100)
                .children(
                        ImageBuilder.create().region("btnL_blue").align(Align.center),
                        ImageBuilder.create().region("ic_coin").offset(15, 5).align(Align.center | Align.left),
                        LabelBuilder.create().text("Revive").font("font_stroke_m").offset(13, -5).align(Align.center | Align.top),
                        LabelBuilder.create().text("-200").font("font_stroke_m").offset(10, -8).align(Align.center).name("lb")
                )
                .offset(0, 150)
                .align(Align.center | Align.bottom)
                .addTo(this)
                .name("revive_coin")
                .build();


        ButtonBuilder.create()
                .clickEffect(true)
                .image("btnL_green")
                .label("Watch", "font_stroke_nc3", 5, 8, Align.center)
                .icon("ic_ad", 15, 5, Align.center | Align.left)
                .offset(0, 30)
                .align(Align.center | Align.bottom)
                .addTo(this)
                .name("revive_ads")
                .build();


        LabelBuilder.create()
                .text("Revive?")
                .font("font_stroke_l")
                .offset(0, 70)
                .align(Align.center | Align.top)
                .name("title")
                .addTo(this)
                .build();


        levelLabel = LabelBuilder.create()
                .text(bundle.get("level") + " 100")
                .color("DF514F").font("font_nc3").fontScale(0.8f)
                .offset(0, 100)
                .align(Align.center)
                .name("lv")
                .addTo(this)
                .build();

        countdownLabel = LabelBuilder.create()
                .text("5")
                .font("font_nc3").fontScale(1.6f)
                .color("DF514F")
                .offset(0, 5)
                .align(Align.center)
                .name("countdown")
                .addTo(this)
                .build();

        // The cost label inside the coin button; "show" overwrites its text with "-" plus the real
        // cost.
        reviveCostLabel = find("revive_coin/lb", Label.class);
        // Removes the listeners the ad button already has before the press effect is added and
        // registerHandlers binds its click.
        find("revive_ads", ButtonWidget.class).clearListeners();
        RewardOverlay.addPressEffect(find("revive_coin", Actor.class));
        RewardOverlay.addPressEffect(find("revive_ads", ButtonWidget.class));

        registerHandlers();
        AssetLoader.releaseUnused();
    }

    /**
     * Runs once the flying coins arrive, updating both the home and in-play coin displays.
     */
    private static void refreshHud() {
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
    }

    /**
     * On success it adds LevelConfig.bonusCoin coins only when money is at or below the threshold
     * and ad revives are enabled, and flies 10 coin icons to the in-play HUD coin. It then hides
     * the popup, respawns the player and logs a "videoads" event, where add_coin is 0 if no bonus
     * was given. On failure the countdown resumes from where "vic_ads" stopped it.
     */
    private void onWatchAdResult(Actor source, int position, Object data, boolean success) {
        if (success) {
            int coins = 0;
            if (GameContext.data().profile.money <= LevelConfig.getMoneyThreshold() &&
                    LevelConfig.isAdReviveEnabled()) {
                coins = LevelConfig.bonusCoin();
                GameContext.data().profile.addMoney(coins);
                Actor hudCoin = GameContext.ui().find("hud_play/status/coin", Actor.class);
                Vector2 target = RewardOverlay.toStageCoords(hudCoin, 0, 0, Align.bottomLeft);
                RewardOverlay.flyCoins(10,
                        ScreenSize.getWorldWidth2() / 2,
                        ScreenSize.getWorldHeight2() / 2,
                        target.x + 15,
                        target.y + 10,
                        () -> refreshHud());
            }
            handleAction(source, "hide", position, data);
            LevelManager.respawnPlayer(false);
            ((PlayScreen) GameContext.getScreen()).resetLevel();
            ObjectMap<String, Object> params = new ObjectMap<>();
            params.put("type", "revive");
            params.put("add_coin", coins);
            params.put("map_id", LevelManager.levelNumber);
            // The same level number is logged again as a string.
            params.put("map_name", "" + LevelManager.levelNumber);
            GameContext.platform().logEvent("videoads", params);
        } else {
            counting = true;
        }
    }

    /**
     * The coin button and its cost label show only when the money revive is unused this play and
     * money is above the threshold; the ad button shows whenever enable is true. For example,
     * after one paid revive, use_money_revive is true and only the ad button appears.
     */
    private void updateButtons(boolean enable) {
        Actor btnRevive = find("revive_coin", Actor.class);
        ButtonWidget btnAd = find("revive_ads", ButtonWidget.class);
        boolean use_revive = GameContext.data().playData.use_money_revive;
        boolean enoughMoney = !use_revive && GameContext.data().profile.money > LevelConfig.getMoneyThreshold();

        btnRevive.setVisible(enable && enoughMoney);
        reviveCostLabel.setVisible(enable && enoughMoney);
        btnAd.setVisible(enable);
        if (enable) {
            int adReward = LevelConfig.bonusCoin();

            // When the bonus applies, the ad text gets a second line with the amount, so a 0.7
            // font scale is used; otherwise the text is one line at scale 1.
            if (GameContext.data().profile.money <= LevelConfig.getMoneyThreshold() && adReward > 0f && LevelConfig.isAdReviveEnabled()) {
                find("revive_ads", ButtonWidget.class).setText(bundle.get("watch_ads") + " \n+" + adReward + " gold");
                find("revive_ads", ButtonWidget.class).getLabel().setFontScale(0.7f);
            } else {
                find("revive_ads", ButtonWidget.class).setText(bundle.get("watch_ads"));
                find("revive_ads", ButtonWidget.class).getLabel().setFontScale(1f);
            }
            // Both buttons start at scale 0 and pop in to full size over 0.3 seconds.
            btnRevive.setScale(0);
            btnAd.setScale(0);

            Interpolation.PowOut interpolation = Interpolation.fastSlow;
            btnRevive.addAction(Actions.scaleTo(1, 1, 0.3f, interpolation));
            btnAd.addAction(Actions.scaleTo(1, 1, 0.3f, interpolation));
        }
    }

    void registerHandlers() {
        GameContext.ui().registerActor("revive", this);
        GameContext.ui().registerHandler("reviveHandler", this);
        // A click on the coin button sends "continue", and a click on the ad button sends
        // "vic_ads".
        GameContext.ui().bindClick("revive/revive_coin", "reviveHandler", "continue", 0, null);
        GameContext.ui().bindClick("revive/revive_ads", "reviveHandler", "vic_ads", 0, null);
    }

    @Override
    public void handleAction(Actor source, String action, int position, Object data) {
        switch (action) {
            case "show":
                LevelManager.setPaused(true);
                SoundPlayer.loopSound("sf_timeout.mp3", 1f);
                // When a current magma exists, the failure popup opens straight away and this
                // popup is never added.
                if (LevelManager.getCurrentMagma() != null) {
                    GameContext.ui().send("failedHandler", "show", 0, null);
                    return;
                }
                GameContext.ui().addAt(shade, 0, 0, Align.center);
                GameContext.ui().addAt(this, 0, 0, Align.center);
                appear();
                SoundPlayer.stopAllSounds();
                SoundPlayer.playSoundOnce("popup_lose.mp3");
                // The cost and level labels are filled in after appear has already set up the
                // buttons.
                reviveCost = LevelConfig.getReviveCost();
                levelLabel.setText(bundle.get("level") + " " + LevelManager.levelNumber);
                reviveCostLabel.setText("-" + reviveCost);
                countdown = 5f;
                counting = true;
                tickTimer = 0;
                break;
            case "continue":
                SoundPlayer.playSoundOnce("u_click.mp3");
                int cost = reviveCost;
                // Pays only when money reaches the cost. For example, 150 money against a cost of
                // 200 shows the toast, and the countdown keeps running because counting is left as
                // it is.
                if (GameContext.data().profile.money < cost) {
                    showToast("Not enough money");
                    return;
                }
                // After this, updateButtons hides the coin button for the rest of the play.
                GameContext.data().playData.use_money_revive = true;
                counting = false;
                GameContext.data().profile.addMoney(-cost);
                handleAction(source, "hide", position, data);
                LevelManager.respawnPlayer(false);
                ((PlayScreen) GameContext.getScreen()).resetLevel();
                GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
                break;
            case "vic_ads":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // When no video is ready, only a toast is shown and the countdown keeps running.
                if (!GameContext.platform().isVideoReady()) {
                    showToast(getBundle().get("video_not_ready"));
                    return;
                }

                // Stops the countdown so it cannot expire while the video plays.
                counting = false;
                GameContext.showRewardedVideo(success -> onWatchAdResult(source, position, data, success));
                break;
            case "hide":
                // Unpauses the level and clears the TopObject layer. It leaves counting as it is;
                // each caller inside this class clears it first.
                LevelManager.setPaused(false);
                GameLayer.TopObject.getGroup().clearChildren();
                remove();
                shade.remove();
                break;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!counting) return;
        countdown -= delta;
        tickTimer += delta;
        // When a tick fires, the timer is reset to 0, so any extra fraction of a second is
        // dropped.
        if (tickTimer >= 1f) {
            tickTimer = 0f;
            SoundPlayer.playSoundOnce("sf_time_count.mp3");
        }
        // When time runs out, the popup hides and the failure popup is shown. The return skips
        // updating the label.
        if (countdown <= 0f) {
            counting = false;
            handleAction(null, "hide", 0, null);
            GameContext.ui().send("failedHandler", "show", 0, null);
            return;
        }
        // The int cast cuts off the fraction, so 4.98 shows "4". The "5" set at build time is
        // replaced on the first act.
        countdownLabel.setText((int) countdown);
    }

    @Override
    public void appear() {
        updateButtons(true);
    }
}
