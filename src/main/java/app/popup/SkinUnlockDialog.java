/*
 * Shows a newly unlocked skin with background fireworks and offers a rewarded video to claim it.
 * The constructor builds the scene once and wires its clicks into handleAction. Each "show"
 * carries a character id as its score, stores that character, loads its skin into the preview and
 * runs appear's entrance animations. "hide" dismisses the dialog, or for the home button shows an
 * interstitial and returns home. "vic_ads" plays a video, and its completion in onAdReward unlocks
 * the stored character and switches to the home screen.
 */
package app.popup;

import app.builder.ActorBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.builder.SpineBuilder;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.exSprite.SpineActor;
import com.core.model.dto.CharacterDto;

import app.effect.EffectPlayer;
import app.game.GameContext;
import app.handler.ActionHandler;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import app.widget.ActorGroup;
import app.engine.AssetLoader;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

/**
 * Popup shown after a skin unlock. It registers itself as group "unlockSkin" and handler
 * "unlockSkinHandler", so all its clicks come back through handleAction as "show", "hide" or "vic_ads".
 */
public class SkinUnlockDialog extends RewardOverlay implements ActionHandler {
    /**
     * Added as the first child, so the images playFireworks puts here draw beneath the translucent
     * overlay and every later child.
     */
    ActorGroup effectGroup;
    /**
     * Set by each "show" event from its score; onAdReward reads character.id, so a reward needs an
     * earlier "show".
     */
    CharacterDto character;

    /**
     * Children are added in draw order. The full-screen "continue" actor comes before the home and
     * ad buttons, and scene2d hit testing checks later children first, so those buttons take their
     * own taps instead of the continue area.
     */
    public SkinUnlockDialog() {
        // ====================================================================
        // CẤU TRÚC SCENE GỐC
        // ====================================================================
        setSize(GameContext.ui().getWidth(), GameContext.ui().getHeight());
        setOrigin(1);
        AssetLoader.setGroup("ui");
        effectGroup = (ActorGroup) GroupBuilder.create().size(getWidth(), getHeight()).align(1).addTo(this).build();

        ImageBuilder.create().color("000000", 0.3F).size(getWidth(), getHeight()).align(1).addTo(this).stretch(true).name("ov")
                .build();

        // --- Hiệu ứng ánh sáng phía sau, xoay liên tục ---
        Actor effect = (Image) ImageBuilder.create().region("eff_light").addTo(this).build();
        effect.setOrigin(1);
        addAt(effect, 0, 85, 1);
        effect.setScale(0.4f);
        // One full turn every 5 seconds, with no end until the light's actions are cleared.
        effect.addAction(Actions.parallel(Actions.forever(Actions.rotateBy(360, 5))));

        // Vùng chạm toàn màn hình để tiếp tục
        ActorBuilder.create().size(getWidth(), getHeight()).align(1).name("continue").addTo(this).build();

        // Nút Home
        ImageBuilder imageBuilder = ImageBuilder.create().region("btn_home").offset(-10, -10).scale(.8f).align(10).addTo(this);
        imageBuilder.name("home").stretch(false).build();

        // --- Nút xem quảng cáo để nhận skin ---
        GroupBuilder groupBuilder = GroupBuilder.create();
        // The ad button is a 268 by 100 group with the background, ad icon and label as children,
        // so the press effect and the scale-in in appear act on the whole button.
        groupBuilder.size(268, 100).children(
                ImageBuilder.create().region("btnL_green").align(1),
                ImageBuilder.create().region("ic_ad").offset(15, 5).align(9),
                LabelBuilder.create().text("GET SKIN").font("font_stroke_m").fontScale(0.8f).offset(10, 7).align(1).name("lb")
        ).place(0, 140, 5).name("btnAds").addTo(this).build();

        // Tiêu đề
        LabelBuilder.create().text("CONGRATS!").font("font_stroke_l").color("#ADFF2F").offset(0, 20).align(3).name("title").addTo(this).build();

        // Mô tả
        LabelBuilder.create().text("You just unlocked a new skin!").font("font_stroke_m").fontScale(1f).offset(0, 90).align(3).name("desc").addTo(this).build();

        // --- Dòng TAP TO CONTINUE ---
        LabelBuilder.create().text("TAP TO CONTINUE").font("font_stroke_m").offset(0, 70).align(5).addTo(this).touchable(false).name("lbResume").build();

        // Nhân vật xem trước, bắt đầu với skin "base"
        SpineBuilder.create().skeleton("PLAYER").skin("base").animation("B_run").loop(true).scale(2f)
                .addTo(this).align(1).offset(0, 0).name("skin").build();

        // The bound paths join the registered group name with the child names set above, so
        // renaming a child means changing the matching path in registerHandlers.
        registerHandlers();
        
        // Add press effects for buttons
        addPressEffect(find("btnAds", Actor.class));
        addPressScale(find("home", Actor.class), 0.5f);
    }

    void registerHandlers() {
        GameContext.ui().registerActor("unlockSkin", this);
        GameContext.ui().registerHandler("unlockSkinHandler", this);
        // The last argument arrives as handleAction's extraData: false for the continue area and
        // true for the home button, which selects the interstitial branch of "hide".
        GameContext.ui().bindClick("unlockSkin/continue", "unlockSkinHandler", "hide", 0, (Object) false);
        GameContext.ui().bindClick("unlockSkin/home", "unlockSkinHandler", "hide", 0, (Object) true);
        GameContext.ui().bindClick("unlockSkin/btnAds", "unlockSkinHandler", "vic_ads", 0, (Object) false);
    }

    @Override
    public void handleAction(Actor actor, String event, int score, Object extraData) {
        switch (event) {
            case "show":
                playFireworks();
                LevelManager.resetLevelCycle();

                // The first flag is true only once the current level reaches
                // LevelConfig.minLevelForAds().
                GameContext.platform().updateBanner(GameContext.data().level.curLevel >= LevelConfig.minLevelForAds(), false);

                GameContext.ui().addAt(this, 0, 0, 1);
                // An offset of 100 puts the resume label's bottom at 160 and the ad button's
                // bottom at 240.
                repositionButtons(100);

                // The score doubles as the character id key and must be present in the character
                // map, because the result is dereferenced immediately.
                character = (CharacterDto) CharacterDto.getCharacterMap().get(score);
                ((SpineActor) find("skin", SpineActor.class)).setSkin(character.skin);
                recolorEyes((SpineActor) find("skin", SpineActor.class), character.id);
                appear();
                break;
            case "hide":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Stops the dialog's own pending actions, such as any fireworks bursts
                // playFireworks has not yet fired.
                clearActions();
                // A missing or false flag, as sent by the continue area, only dismisses; a true
                // flag is required to reach the interstitial.
                if (extraData == null || !(boolean) extraData) {
                    dismiss();
                    return;
                }
                // The first callback does nothing; the second, returnToGame, dismisses and
                // switches to the home screen.
                GameContext.showInterstitial(SkinUnlockDialog::noop, this::returnToGame);
                break;
            case "vic_ads":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // When no video is loaded, the player sees a toast and the dialog stays open with
                // nothing else changed.
                if (!GameContext.platform().isVideoReady()) {
                    showToast(getBundle().get("video_not_ready"));
                    return;
                }
                GameContext.showRewardedVideo(this::onAdReward);
                break;
        }
    }

    @Override
    public void appear() {
        setScale(1f);

        // The resume label stays hidden for 1 second, then shows and blinks forever: a 0.2s pause,
        // a 0.5s fade out and a 0.5s fade in, for a 1.2 second cycle.
        Actor lbResume = find("lbResume", Actor.class);
        lbResume.setVisible(false);
        lbResume.addAction(Actions.delay(1.0f,
                Actions.parallel(
                        Actions.forever(Actions.sequence(Actions.delay(0.2f), Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))),
                        Actions.run(() -> showActor(lbResume))
                )
        ));

        Actor btnAds = find("btnAds", Actor.class);
        btnAds.setScale(0);
        // After a 0.2 second wait, the ad button grows from zero to full size over 0.5 seconds,
        // overshooting slightly through swingOut.
        btnAds.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(1, 1, .5f, Interpolation.swingOut)));

        Actor screenTarget = find("continue", Actor.class);
        // The continue area ignores taps for its first second, so the popup cannot be dismissed
        // before its entrance finishes.
        screenTarget.setTouchable(Touchable.disabled);
        screenTarget.addAction(Actions.delay(1f, Actions.run(() -> enableTouch(screenTarget))));
    }

    // ====================================================================
    // XEM QUẢNG CÁO THÀNH CÔNG
    // ====================================================================
    private void onAdReward(boolean complete) {
        // An incomplete video changes nothing and leaves the dialog open.
        if (complete) {
            SoundPlayer.playSoundOnce("bonus.mp3");

            // Mở khoá skin
            GameContext.data().inventory.unlockCharacter(character.id);

            // Gửi sự kiện analytics
            ObjectMap adParams = new ObjectMap<>();
            adParams.put("type", "chapter_skin");
            adParams.put("skin_id", character.id);
            // skin_name carries the same id as skin_id, as a string.
            adParams.put("skin_name", String.valueOf(character.id)); // Gắn tên Skin

            GameContext.platform().logEvent("videoads", adParams);

            // Order: close this popup, tell the victory handler to hide, tell the home UI to show
            // the new skin (the id is passed as score), then switch to the home screen.
            clearActions();
            dismiss();
            GameContext.ui().send("victoryHandler", "hide", 0, null);
            GameContext.ui().send("homeUIHandler", "actionShowNewSkin", character.id, null);

            GameContext.game().setScreen(GameContext.homeScreen());
        }
    }

    private void playFireworks() {
        // Each call adds four world-sized images, BG2_1 to BG2_4, to effectGroup.
        for (int i = 1; i <= 4; i++) {
            TextureRegion region = GameContext.getAssets().getTextureRegion("background/BG2_" + i + ".png");
            Actor img = new Image(region);
            img.setSize(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
            effectGroup.addAt(img, 0, 0, 1);
        }
        // Three bursts, each after a 0.5 second delay, so they fire at 0.5, 1.0 and 1.5 seconds
        // unless clearActions runs first.
        addAction(Actions.sequence(
                Actions.repeat(3, Actions.delay(0.5f, Actions.run(() -> showEffectWin())))
        ));
    }

    private void returnToGame() {
        dismiss();
        GameContext.game().setScreen(GameContext.homeScreen());
    }

    private static void noop() {
    }

    // Đặt lại vị trí dòng Tap to continue và nút quảng cáo
    private void repositionButtons(float delta) {
        Actor resume = find("lbResume", Actor.class);
        // In libGDX, alignment 12 is bottom-left, so y sets the bottom edge while x is kept.
        resume.setPosition(resume.getX(), 60 + delta, 12);
        Actor ads = find("btnAds", Actor.class);
        ads.setPosition(ads.getX(), 140 + delta, 12);
    }

    private static void enableTouch(Actor actor) {
        actor.setTouchable(Touchable.enabled);
    }

    private static void showActor(Actor actor) {
        actor.setVisible(true);
    }

    private void showEffectWin() {
        SoundPlayer.playSoundOnce("fireworks_multi.mp3");
        // Two bursts land left of the ui's getX(1)/getY(1) point (x offset -400 to -100) and two
        // land right of it (100 to 400), each within 200 units vertically. With int bounds,
        // MathUtils.random picks whole numbers, both ends included.
        float x = MathUtils.random(-400, -100);
        float y = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks2").play(GameContext.ui(), GameContext.ui().getX(1) + x, GameContext.ui().getY(1) + y);

        float x2 = MathUtils.random(-400, -100);
        float y2 = MathUtils.random(-200, 200);
        // The second and fourth bursts pick fireworks3 or fireworks5 with equal chance.
        String s = MathUtils.randomBoolean() ? "3" : "5";
        EffectPlayer.obtain("fireworks" + s).play(GameContext.ui(), GameContext.ui().getX(1) + x2, GameContext.ui().getY(1) + y2);

        float x3 = MathUtils.random(100, 400);
        float y3 = MathUtils.random(-200, 200);
        EffectPlayer.obtain("fireworks4").play(GameContext.ui(), GameContext.ui().getX(1) + x3, GameContext.ui().getY(1) + y3);

        float x4 = MathUtils.random(100, 400);
        float y4 = MathUtils.random(-200, 200);
        String s1 = MathUtils.randomBoolean() ? "3" : "5";
        EffectPlayer.obtain("fireworks" + s1).play(GameContext.ui(), GameContext.ui().getX(1) + x4, GameContext.ui().getY(1) + y4);
    }
}
