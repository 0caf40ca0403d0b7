/*
 * Runs the chapter and level selection screen. initScreen() builds the scene tree once: one group
 * per chapter, each holding backgrounds and a grid of level buttons, plus arrow, play, ad-coin and
 * sticker-box controls. Clicks bound in registerHandlers() reach handleAction() as action id
 * strings, and level buttons also carry their own press listeners. show() redraws earned stars and
 * picks the chapter of the highest unlocked level, or replays a finished level's star and unlock
 * animation that setPendingLevel() queued. Opening the sticker box spends stickers, then either
 * unlocks a random locked character or grants coins or items, played out as a timed action
 * sequence.
 */
package app.chapter;

import app.widget.EventBus;
import app.widget.ActorGroup;
import app.widget.ShaderActor;
import app.widget.ScrollGrid;

import app.builder.ActorBuilder;
import app.builder.ButtonBuilder;
import app.builder.GridBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.builder.GroupBuilder;
import app.builder.SpineBuilder;
import app.builder.ShaderButtonBuilder;

import app.handler.ActionHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.exSprite.SpineActor;
import com.core.model.composite.Level;
import com.core.model.dto.CharacterDto;
import com.core.model.dto.DailyGiftDto;

import app.game.GameContext;
import app.game.TextFormat;

import app.game2.LevelConfig;
import app.game2.LevelManager;

import app.popup.RewardOverlay;
import app.popup.SkinGiftPopup;

import app.effect.EffectPlayer;

import app.engine.AssetLoader;
import app.engine.BaseScreen;
import app.engine.RenderLayer;
import app.engine.SoundPlayer;
import app.engine.ScreenSize;

public class ChapterScreen extends BaseScreen implements ActionHandler {

    /**
     * Set to GameContext.ui() on the first initScreen(); root is added to it and it routes bound
     * clicks by path such as "chapterUI/play".
     */
    EventBus uiManager;
    ActorGroup root;
    /**
     * Reward presentation group (aura, character spine, item image, full-screen light and amount
     * label) that both box-opening animations reuse, so each one clears its actions and resets
     * visibility first.
     */
    ActorGroup giftGroup;
    /**
     * Holds the "chapterN" groups, so a level button is reached by the path "chapterN/grid/lvK"
     * with K the global level number.
     */
    ActorGroup levelsGroup;
    ActorGroup adsButton;
    ActorGroup coinGroup;
    I18NBundle bundle;
    boolean initialized;
    /**
     * Level button held down right now, or null; touchDown only takes a new press while this is
     * null, so only one level button reacts at a time.
     */
    Actor pressedLevel;
    /**
     * Button that currently shows the "level_select" frame; createLevelButton sets it for the
     * highest unlocked level, and setSelectedLevel and restoreLevelSelection dereference it
     * without a null check.
     */
    ActorGroup currentLevelActor;
    /**
     * Level whose stars should be replayed on the next show(); -1 means none, and animateStars and
     * finishLevelUnlock reset it to -1 and pendingStars to 0.
     */
    int pendingLevel = -1;
    int pendingStars = 0;
    /**
     * Resting scale of the play, ads and claim buttons; their pulse and press animations shrink to
     * baseScale - 0.1 and return to it.
     */
    float baseScale = 1.0f;
    /**
     * Hex colour strings in the RRGGBB form read by Color.valueOf and the builders' color().
     */
    String whiteColor = "FFFFFF";
    String redColor = "FF0103";
    String greenColor = "27D868";
    /**
     * Scratch list of CharacterDto entries that the "openBox" action clears and refills on each
     * use.
     */
    Array characterCandidates = new Array<CharacterDto>();

    /**
     * Scale for the selected level button; normalScale is the scale of every other button, and
     * press feedback uses these values plus or minus 0.1.
     */
    float selectScale = 1.05f;
    float normalScale = 1.0f;
    /**
     * Chapter whose group is visible; starts at 1 to match buildChapter, which makes only chapter
     * 1 visible.
     */
    int currentChapter = 1;
    // Time since the last chapter switch, used to throttle the arrow buttons.
    float switchCooldown = 0f;


    /**
     * Moves the selection frame from currentLevelActor to levelActor and resets the old button's
     * scale. It leaves the new button's scale to the caller. LevelManager.levelNumber is the level
     * the "play" action loads.
     */
    private void setSelectedLevel(ActorGroup levelActor, int level) {
        currentLevelActor.find("level_select", Actor.class).setVisible(false);
        currentLevelActor.setScale(normalScale);
        currentLevelActor = levelActor;
        levelActor.find("level_select", Actor.class).setVisible(true);
        LevelManager.levelNumber = level;
    }

    /**
     * Shows the star images of every level up to curLevel according to its sticker count and makes
     * those buttons touchable. The sticker count also sets how many of star1..star4 are shown.
     */
    private void showStickers() {
        int i;
        for (int k = 1; k <= GameContext.data().level.curLevel; k++) {
            // Chapter that holds level k; for example with 20 levels per background, level 21
            // gives 20 / 20 + 1 = 2.
            int k1 = (k - 1) / Level.levelPerBg + 1;
            i = GameContext.data().level.getSticker(k);
            // Levels without stickers keep the state createLevelButton gave them.
            if (i == 0) continue;
            ActorGroup levelGroup = levelsGroup.find("chapter" + k1 + "/grid/lv" + k, ActorGroup.class);
            levelGroup.setTouchable(Touchable.enabled);
            for (int e = 0; e < i; e++) {
                // Only star1 through star4 exist, so a sticker count above 4 finds null for the
                // extra stars and skips them.
                Image star = levelGroup.find("star" + (e + 1), Image.class);
                if (star == null) continue;
                // Clears any running star animation so the star is shown at once in its final
                // state.
                star.clearActions();
                star.setVisible(true);
            }
        }
    }

    /**
     * Updates the "collected/needed" sticker label and switches the claim button and box between
     * their ready and idle looks.
     */
    private void updateStickerCollect() {
        int stickers = GameContext.data().level.getAccStickers();
        boolean enoughStickers = stickers >= LevelConfig.stickersPerBox();
        Label label = root.find("gCollect/lb", Label.class);
        label.setText(stickers + "/" + LevelConfig.stickersPerBox());
        // Font scale is reset to 1 first so getPrefWidth measures the text at full size; the next
        // line then shrinks it to fit 150 units, e.g. a preferred width of 200 gives a scale of
        // 0.75, and never enlarges it.
        label.setFontScale(1);
        label.setFontScale(Math.min(1, 150 / label.getPrefWidth()));
        label.setColor(Color.WHITE);
        if (enoughStickers) {
            label.setColor(Color.valueOf(greenColor));
            ((SpineActor) root.find("box/spine", SpineActor.class)).changeAnimation("available", true);
            root.find("box/eff", Actor.class).setVisible(true);
            root.find("btnClaim", ActorGroup.class).setTouchable(Touchable.enabled);
            root.find("btnClaim/btn", ShaderActor.class).setShaderEnabled(false);
            // Clears an earlier pulse before adding a new one, so repeated calls don't stack
            // forever-actions.
            root.find("btnClaim", ActorGroup.class).clearActions();
            root.find("btnClaim", ActorGroup.class).addAction(
                Actions.forever(Actions.sequence(Actions.scaleTo(baseScale - 0.1f, baseScale - 0.1f, 0.4f, Interpolation.linear),
                    Actions.scaleTo(baseScale, baseScale, 0.4f, Interpolation.linear))));

        } else {
            // In this branch the button keeps its touchable state; the "openBox" action itself
            // rejects a short sticker count with a toast.
            root.find("btnClaim", ActorGroup.class).clearActions();
            root.find("btnClaim", ActorGroup.class).setScale(baseScale);
            root.find("btnClaim/btn", ShaderActor.class).setShaderEnabled(true);
        }
    }

    /**
     * Swaps the visible chapter group and updates the arrows and title. Callers clamp next to the
     * range 1..Level.maxChapter, because this method does not check it.
     */
    private void changeChapter(int next) {
        if (currentChapter == next) return;
        Actor arrowNext = root.find("gArrow/next_chap", Actor.class);
        Actor arrowBack = root.find("gArrow/back_chap", Actor.class);
        // Hides the forward arrow on the last chapter and the back arrow on chapter 1.
        arrowNext.setVisible(next != Level.maxChapter);
        arrowBack.setVisible(next != 1);
        ActorGroup cur = levelsGroup.find("chapter" + currentChapter, ActorGroup.class);
        ActorGroup nextChapter = levelsGroup.find("chapter" + next, ActorGroup.class);
        nextChapter.setVisible(true);
        cur.setVisible(false);
        // buildChapter offsets each chapter by (i - 1) screen widths; placing the group's centre
        // at its own half size puts its corner at 0,0 inside levelsGroup, so the chapter comes
        // into view.
        nextChapter.setPosition(nextChapter.getWidth() / 2, nextChapter.getHeight() / 2, Align.center);
        currentChapter = next;
        Label label = root.find("gArrow/lbChapter", Label.class);
        label.setText("CHAPTER " + next);
    }

    /**
     * Registers root and this handler with uiManager, then maps each control's path to an action
     * id that handleAction receives. The paths must match the names given in initUi.
     */
    private void registerHandlers() {
        uiManager.registerActor("chapterUI", root);
        uiManager.registerHandler("chapterUIHandler", this);
        uiManager.bindClick("chapterUI/home", "chapterUIHandler", "home", 0, null);
        uiManager.bindClick("chapterUI/shop", "chapterUIHandler", "shop", 0, null);
        uiManager.bindClick("chapterUI/free_gift", "chapterUIHandler", "free_gift", 0, null);
        uiManager.bindClick("chapterUI/gArrow/back_chap", "chapterUIHandler", "back_chapter", 0, null);
        uiManager.bindClick("chapterUI/gArrow/next_chap", "chapterUIHandler", "next_chapter", 0, null);
        uiManager.bindClick("chapterUI/play", "chapterUIHandler", "play", 0, null);
        uiManager.bindClick("chapterUI/btnAds", "chapterUIHandler", "ads_coin", 0, null);
        uiManager.bindClick("chapterUI/coin", "chapterUIHandler", "getSkin", 0, null);
        uiManager.bindClick("chapterUI/btnClaim", "chapterUIHandler", "openBox", 0, null);

    }

    /**
     * Builds the button for global level i: a 90 by 90 group with a selection frame, a box tinted
     * light gray while locked, four clover pieces shown by sticker count, and the level number.
     * Its listener shrinks the button on press and, on a completed click, bounces it and sends
     * "selectLevel".
     */
    private ActorGroup createLevelButton(int i) {
        int stickers = GameContext.data().level.getSticker(i);
        boolean unlock = false;
        if (i <= GameContext.data().level.getUnlockedLevels()) {
            unlock = true;
        }
        ActorGroup button = GroupBuilder.create().size(normalScale * 90f, normalScale * 90f)
            .children(ImageBuilder.create().region("levelbox_select").name("level_select").align(Align.center)
                    .visible(GameContext.data().level.getUnlockedLevels() == i),
                ImageBuilder.create().region("levelbox").name("level").align(Align.center),
                ImageBuilder.create().region("cloverpiece_topL").align(Align.center).name("star1")
                    .visible(stickers > 0),
                ImageBuilder.create().region("cloverpiece_topR").align(Align.center).name("star2")
                    .visible(stickers > 1),
                ImageBuilder.create().region("cloverpiece_botR").align(Align.center).name("star3")
                    .visible(stickers > 2),
                ImageBuilder.create().region("cloverpiece_botL").align(Align.center).name("star4")
                    .visible(stickers > 3),
                LabelBuilder.create().text(i + "").font("font_stroke_nc3")
                    .align(Align.center).offset(0, 0)
                    .name("lb"))
            .scale(normalScale)
            .origin(Align.center)
            .build();
        // Fits the number inside 65 units at a scale of at most 0.7, e.g. a preferred width of 130
        // gives 65 / 130 = 0.5.
        Label label = button.find("lb", Label.class);
        label.setFontScale(Math.min(0.7f, 65 / label.getPrefWidth()));
        // The highest unlocked level starts out as the current selection, drawn at selectScale.
        if (GameContext.data().level.getUnlockedLevels() == i) {
            currentLevelActor = button;
            button.setScale(selectScale);
        }
        button.find("level", Actor.class).setColor(unlock ? Color.WHITE : Color.LIGHT_GRAY);
        button.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
                // A press is taken only when no other button is held and the level is within both
                // curLevel and Level.maxLevel.
                if (pressedLevel == null && i <= GameContext.data().level.curLevel && i <= Level.maxLevel) {
                    pressedLevel = button;
                    button.setScale(normalScale - 0.1f);
                    setSelectedLevel(button, i);
                }
                // Letting super.touchDown record the press is what makes ClickListener later call
                // clicked or report the release.
                return super.touchDown(event, x, y, pointer, button1);
            }

            // Runs once the bounce ends; "selectLevel" checks the level again and switches to the
            // loading screen, and root touch, disabled in clicked, is turned back on.
            void selectLevelAfterAnim(ActorGroup btn, int i) {
                handleAction(btn, "selectLevel", i, null);
                root.setTouchable(Touchable.enabled);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Only the button whose touchDown claimed pressedLevel reacts.
                if (pressedLevel != button) return;
                pressedLevel = null;
                button.clearActions();
                // Disables all input on the screen during the 0.1 s bounce, so no second button or
                // control fires before the level loads.
                root.setTouchable(Touchable.disabled);
                button.addAction(Actions.sequence(Actions.scaleTo(normalScale + 0.1f, normalScale + 0.1f, 0.05f, Interpolation.swingOut),
                        Actions.scaleTo(selectScale, selectScale, 0.05f, Interpolation.swingOut),
                        Actions.run(() -> {
                            selectLevelAfterAnim(button, i);
                        })
                    )
                );
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
                // super.touchUp calls clicked when the release is over the button, and clicked
                // sets pressedLevel to null first. The branch below therefore runs only for a
                // release outside the button: it bounces back to selectScale, and that level stays
                // selected without loading.
                super.touchUp(event, x, y, pointer, button1);
                if (pressedLevel != button) return;
                pressedLevel = null;
                button.clearActions();
                button.addAction(Actions.sequence(Actions.scaleTo(selectScale + 0.1f, selectScale + 0.1f, 0.1f, Interpolation.swingOut),
                        Actions.scaleTo(selectScale, selectScale, 0.2f, Interpolation.swingOut)));

            }
        });

        return button;
    }

    /**
     * Adds press feedback around a resting scale: touchDown shrinks to scale - 0.1, and touchUp
     * overshoots to scale + 0.1 and settles back in 0.05 s each, e.g. 1.0 to 0.9, 1.1, 1.0. Its
     * touchUp runs whether or not the release counts as a click.
     */
    private void addPressEffect(Actor actor, float scale) {
        actor.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                actor.clearActions();
                actor.setScale(scale - 0.1f);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                actor.clearActions();
                actor.addAction(Actions.sequence(Actions.scaleTo(scale + 0.1f, scale + 0.1f, 0.05f, Interpolation.swingOut),
                        Actions.scaleTo(scale, scale, 0.05f, Interpolation.swingOut)));
            }
        });
    }

    /**
     * Builds chapter i as a screen-sized group offset by (i - 1) screen widths, visible only for
     * chapter 1. It holds four background layers, a 70% black dimmer, a board image and a
     * six-column grid of that chapter's level buttons.
     */
    private void buildChapter(int i) {
        float offsetX = (i - 1) * ScreenSize.getWorldWidth2();
        int j;
        ActorGroup chapter = (ActorGroup) GroupBuilder.create().transform(false).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2())
            .offset(offsetX, 0).align(Align.center)
            .name("chapter" + i)
            .visible(i == 1)
            .addTo(levelsGroup)
            .build();

        for (j = 1; j <= 4; j++) {
            // Background textures are looked up as "background/BG<chapter>_<layer>.png" for layers
            // 1 to 4.
            TextureRegion region = GameContext.getAssets().getTextureRegion("background/BG" + i + "_" + j + ".png");
            Image bgi = new Image(region);
            bgi.setSize(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
            chapter.addAt(bgi, 0, 0, Align.center);
        }
        ImageBuilder.create().color("000000", 0.7f).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2())
            .align(Align.center).addTo(chapter).build();

        ImageBuilder.create().region("board_level").align(Align.center).addTo(chapter).build();

        ScrollGrid grid = (ScrollGrid) GridBuilder.create().columns(6)
            .spacing(3)
            .scrollingDisabled(true, false)
            .size(600, 400).offset(150, -20)
            .align(Align.center).addTo(chapter)
            .name("grid").build();
        // Slot j of chapter i holds global level j + (i - 1) * levelPerBg, e.g. 20 per background
        // makes chapter 2 slot 3 level 23. The cell name "lv" + that number is the key used by
        // showStickers, animateStars and restoreLevelSelection.
        for (j = 1; j <= Level.levelPerBg; j++) {
            int levelNumber = j + (i - 1) * Level.levelPerBg;
            grid.addCell(createLevelButton(levelNumber), "lv" + levelNumber);
        }
    }

    /**
     * Creates the skin gift popup only if the UI has no actor named "skinGift" yet, so a second
     * call adds no duplicate.
     */
    private void checkSkinGift() {
        Actor old = GameContext.ui().find("skinGift", Actor.class);
        if (old == null) {
            new SkinGiftPopup();
        }
    }

    /**
     * Builds the whole screen tree once. initScreen() calls it after uiManager is set, because the "ov"
     * overlay is sized from uiManager.
     */
    private void initUi() {
        // The bundle chosen from the language setting supplies the shop label here and the
        // "video_not_ready" toast in watchAdForCoins.
        String lang = GameContext.data().setting.getI18nKey();
        bundle = GameContext.getAssets().getBundle(lang);
        AssetLoader.setGroup("ui");

        // One tree holds every control; child names such as "gArrow/next_chap", "play", "btnAds",
        // "btnClaim", "gCollect/lb", "box/spine" and "ov" are the paths other methods look up.
        root = (ActorGroup) GroupBuilder.create().transform(false).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2())
            .children(
                GroupBuilder.create().transform(false).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).align(Align.center)
                    .name("levels"),
                ImageBuilder.create().region("btn_home")
                    .place(20, 20, Align.topLeft).name("home"),
                GroupBuilder.create().size(430, 100)
                    .children(
                        ButtonBuilder.create().clickEffect(true).image("arrowR")
                            .children(ActorBuilder.create().size(200, 80)
                                .place(0, 0, Align.center))
                            .place(0, 0, Align.right + Align.center).name("next_chap"),
                        ButtonBuilder.create().clickEffect(true).image("arrowL")
                            .children(ActorBuilder.create().size(200, 80)
                                .place(0, 0, Align.center))
                            .place(0, 0, Align.left + Align.center).name("back_chap"),
                        LabelBuilder.create().text("CHAPTER 1").color("96553D")
                            .font("font_nc3").fontScale(1)
                            .offset(0, 8).align(Align.center).name("lbChapter")

                    ).place(160, 220, Align.center).name("gArrow"),
                GroupBuilder.create().size(150, 150).children(
                    ImageBuilder.create().region("eff_light")
                        .offset(0, 0).align(Align.center).touchable(false).scale(0.5f).name("eff"),
                    ImageBuilder.create().region("ic_shop")
                        .align(Align.center).name("ic_shop"),
                    ImageBuilder.create().ninePatch("board_info_gameplay", 15, 15, 15, 17)
                        .size(173, 63).offset(0, -80).align(Align.center).name("board_main_menu_function").visible(false),
                    LabelBuilder.create().text(bundle.get("shop"))
                        .align(Align.center).offset(0, -72).visible(false)
                ).place(30, -15, Align.top + Align.right).scale(0.7f).name("shop").visible(false),
                GroupBuilder.create().size(100, 130).children(
                    ImageBuilder.create().region("eff_light")
                        .offset(0, 0).align(Align.center).touchable(false).scale(0.5f).name("eff"),

                    SpineBuilder.create().skeleton("ui").animation("ic_gift").loop(true)
                        .offset(0, -20).align(Align.center).name("spine"),
                    LabelBuilder.create().text("Gift")
                        .font("font_stroke_nc3").fontScale(0.7f)
                        .align(Align.bottom + Align.center).name("lb")
                        ).place(20, 0, Align.top + Align.right).name("free_gift").visible(false),
                GroupBuilder.create().size(164, 44).offset(180, 15).align(Align.right + Align.top).visible(false).name("coin")
                       .children(ImageBuilder.create().region("board_info_gameplay").align(Align.center),
                        ImageBuilder.create().region("ic_coin").offset(-40, 0).align(Align.left + Align.center).origin(Align.center)
                            .scale(1),
                        LabelBuilder.create().text("0").font("font_stroke_m")
                            .fontScale(1).offset(5, 5).align(Align.center).name("lb")),

                GroupBuilder.create().size(93, 100).children(
                    ImageBuilder.create().region("btn_play2").align(Align.center),
                    LabelBuilder.create().text("").font("font_stroke_m")
                        .fontScale(1).offset(0, 10).align(Align.center).name("lb").visible(false)
                    ).offset(390, -170).scale(baseScale).align(Align.center).name("play"),

                GroupBuilder.create().size(230, 93).children(
                    ShaderButtonBuilder.create()
                        .region("btnL_green").shader("grayscale")
                        .uniforms(ChapterScreen::applyGrayscale).shaderEnabled(true)
                        .align(Align.center).name("btn"),
                    ImageBuilder.create().region("ic_coin").offset(-5, 7).align(Align.right + Align.center),
                    ImageBuilder.create().region("ic_ad").scale(1.1f).place(5, 5, Align.left + Align.center),
                    LabelBuilder.create().text("x" + LevelConfig.bonusCoin())
                        .font("font_stroke_nc3").color("FFFF67")
                        .place(0, 10, Align.center).name("lb")).offset(190, -170).scale(baseScale).align(Align.center).name("btnAds"),
                LabelBuilder.create().text("MYSTERY BOX").font("font_stroke_nc3").color(whiteColor).fontScale(0.8f)
                    .offset(-340, 240).align(Align.center),

                GroupBuilder.create().size(200, 110).children(
                    LabelBuilder.create().text("STICKERS COLLECTED:").font("font_stroke_nc3").color(whiteColor).fontScale(0.5f)
                        .offset(0, 0).align(Align.top + Align.center),
                    LabelBuilder.create().text("5/20").font("font_stroke_m").color(whiteColor).fontScale(1f)
                        .offset(60, -13).align(Align.left + Align.center).name("lb"),
                    ImageBuilder.create().region("ic_sticker").offset(0, 10).align(Align.bottomLeft)
                ).scale(0.9f).place(-340, -70, Align.center).name("gCollect"),
                GroupBuilder.create().size(230, 93).children(
                    ShaderButtonBuilder.create()
                        .region("btnL_blue").shader("grayscale")
                        .uniforms(ChapterScreen::applyGrayscaleBlue).shaderEnabled(true)
                        .align(Align.center).name("btn"),
                    LabelBuilder.create().text("OPEN")
                        .font("font_stroke_m")
                        .place(0, 8, Align.center).name("lb")).offset(-340, -175).scale(baseScale).align(Align.center).touchable(true).name("btnClaim"),
                ImageBuilder.create().color("000000", 0.8f).size(uiManager.getWidth(), uiManager.getHeight())
                    .align(Align.center).visible(false).name("ov"),
                GroupBuilder.create().touchable(false).size(408, 314).children(
                    ImageBuilder.create().region("eff_light").offset(0, -15).align(Align.center).touchable(false).scale(0.5f).name("eff").visible(false),
                    SpineBuilder.create().skeleton("stickerbox").skin(MathUtils.random(1,3) + "")
                        .animation("idle").loop(true)
                        .place(0, -100, Align.center).name("spine")
                ).place(-345,120,Align.center).name("box")
            ).align(Align.center).name("chapterUI").addTo(uiManager).build();

        // The aura comes from a standalone texture rather than a builder. Inserting it at index 0
        // draws it behind the other gift children, and registerActor makes giftGroup.find("aura")
        // reach it.
        Image aura = new Image(GameContext.getAssets().getTexture("aura.png"));
        aura.setOrigin(Align.center);
        aura.setScale(2);
        giftGroup = (ActorGroup) GroupBuilder.create().size(aura.getWidth(), aura.getHeight()).
            children(SpineBuilder.create().skeleton("PLAYER").skin("base")
                    .animation("B_idle").loop(true).scale(3).offset(0, -50).touchable(false).align(Align.center).name("skin").visible(false),
                ImageBuilder.create().region("item_shield").align(Align.center).name("item").visible(false),
                ImageBuilder.create().color("FFFFFF", 1).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).offset(0, 0).align(Align.center).touchable(false).name("light"),
                LabelBuilder.create().text("0").font("font_stroke_nc3")
                    .fontScale(1)
                    .place(0, -60, Align.center).name("lb").visible(false)
            ).align(Align.center).name("gEff").addTo(root).visible(false).build();
        giftGroup.addActorAt(0, aura);
        giftGroup.registerActor("aura", aura);

        // buildChapter adds to levelsGroup, so it must be looked up before the loop.
        levelsGroup = root.find("levels", ActorGroup.class);
        for (int i = 1; i <= Level.maxChapter; i++) {
            buildChapter(i);
        }
        // Drops the listeners the arrow buttons got when built, before addPressEffect adds its
        // own. registerHandlers runs after this, so its click bindings are not cleared.
        root.find("gArrow/next_chap", Actor.class).clearListeners();
        root.find("gArrow/back_chap", Actor.class).clearListeners();

        addPressEffect(root.find("play", Actor.class), baseScale);
        addPressEffect(root.find("btnAds", Actor.class), baseScale);
        addPressEffect(root.find("btnClaim", Actor.class), baseScale);
        addPressEffect(root.find("home", Actor.class), 1);
        addPressEffect(root.find("shop", Actor.class), 1);
        addPressEffect(root.find("free_gift", Actor.class), 1);
        addPressEffect(root.find("gArrow/next_chap", Actor.class), 1);
        addPressEffect(root.find("gArrow/back_chap", Actor.class), 1);
        registerHandlers();
        // Endless slow rotations of the light effects behind the shop, gift and box icons.
        root.find("shop/eff", Actor.class).addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));
        root.find("free_gift/eff", Actor.class).addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));
        root.find("box/eff", Actor.class).addAction(Actions.forever(Actions.rotateBy(-15, 0.2f)));
        // Cached because onAdWatched, show and handleAction reach these groups repeatedly.
        adsButton = root.find("btnAds", ActorGroup.class);
        coinGroup = root.find("coin", ActorGroup.class);
    }

    /**
     * Uniform callback for the grayscale shader of the ads button; it applies only while
     * setShaderEnabled(true) is in effect, which grays the button out when it is unavailable.
     */
    private static void applyGrayscale(ShaderProgram program) {
        program.setUniformf("u_grayness", 1.0f);
    }

    /**
     * Same fully gray setting for the claim button's shader.
     */
    private static void applyGrayscaleBlue(ShaderProgram program) {
        program.setUniformf("u_grayness", 1.0f);
    }

    /**
     * Plays the box's "open" animation once, without looping.
     */
    private static void playBoxOpen(SpineActor boxSpine) {
        boxSpine.changeAnimation("open", false);
    }

    private static void playTwinkleSound() {
        SoundPlayer.playSoundOnce("magical_twinkle.mp3");
    }

    private static void hideActor(Actor target) {
        target.setVisible(false);
    }

    /**
     * Last step of the item reward sequence. It rolls a new box skin, returns the box to where it
     * stood before flying up, plays "newboxappear" followed by "available" or "idle" by the
     * remaining sticker count, hides the gift group and fades the overlay out before hiding it.
     */
    private void finishBoxReveal(SpineActor boxSpine, float boxX, float boxY, Actor overlay) {
        boxSpine.setSkin(MathUtils.random(1, 3) + "");
        boxSpine.setPosition(boxX, boxY);
        boolean available = GameContext.data().level.getAccStickers() >= LevelConfig.stickersPerBox();
        boxSpine.changeAnimation("newboxappear", available ? "available" : "idle", true);
        giftGroup.setVisible(false);
        overlay.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(() -> hideActor(overlay))));
    }

    /**
     * Reveal moment of the item reward: sound, particle effect at the gift group's centre (cx +
     * 100), then the item, its amount and the rotating aura become visible.
     */
    private void showReward(float cx, float cy, Image item, Label lb) {
        SoundPlayer.playSoundOnce("u_gift.mp3");
        EffectPlayer.obtain("openbox.p").play(root, cx + 100, cy);
        item.setVisible(true);
        lb.setVisible(true);
        giftGroup.find("aura", Actor.class).setVisible(true);
    }

    private static void hideActorAfterFade(Actor target) {
        target.setVisible(false);
    }

    /**
     * Last step of the character reward sequence; it does the same as finishBoxReveal and also
     * plays the "hopquarot.mp3" sound.
     */
    private void revealCharacterBox(SpineActor boxSpine, float boxX, float boxY, Actor overlay) {
        boxSpine.setSkin(MathUtils.random(1, 3) + "");
        boxSpine.setPosition(boxX, boxY);
        boolean available = GameContext.data().level.getAccStickers() >= LevelConfig.stickersPerBox();
        SoundPlayer.playSoundOnce("hopquarot.mp3");
        boxSpine.changeAnimation("newboxappear", available ? "available" : "idle", true);
        giftGroup.setVisible(false);
        overlay.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(() -> hideActorAfterFade(overlay))));
    }

    /**
     * Burst effect at the gift group's centre, fired 0.4 s into the light flash of the character
     * reward.
     */
    private void playOpenBoxEffect(float cx, float cy) {
        EffectPlayer.obtain("openbox.p").play(root, cx + 100, cy);
    }

    /**
     * Reveal moment of the character reward: unlock sound, then the character spine and aura
     * become visible.
     */
    private void showUnlockedSkin(SpineActor player) {
        SoundPlayer.playSoundOnce("sf_unlock.mp3");
        player.setVisible(true);
        giftGroup.find("aura", Actor.class).setVisible(true);
    }

    private static void openBoxAnimation(SpineActor boxSpine) {
        boxSpine.changeAnimation("open", false);
    }

    private static void playTwinkleEffect() {
        SoundPlayer.playSoundOnce("magical_twinkle.mp3");
    }

    /**
     * Animates winning a character; the caller unlocks it separately. Times from the start: the
     * overlay fades in over 1 s. The box flies up for 0.5 s, jumps to cx, opens and falls
     * off-screen, and the reveal reset runs about 6 s in. The gift group spins for 1.5 s. The
     * light flashes from 2.4 s, the burst fires at 2.8 s and the character appears at 2.9 s.
     */
    private void playCharacterGift(CharacterDto character) {

        // cx is 100 left of centre, and giftGroup is placed at cx + 100, the screen centre.
        float cx = ScreenSize.getWorldWidth2() / 2f - 100;
        float cy = ScreenSize.getWorldHeight2() / 2f;
        Actor ov = root.find("ov", Actor.class);
        ov.setVisible(true);
        // The touchable overlay stops taps from reaching the controls beneath while the animation
        // plays.
        ov.setTouchable(Touchable.enabled);
        ov.getColor().a = 0;
        ov.addAction(Actions.fadeIn(1f));

        root.find("box/eff", Actor.class).setVisible(false);
        SpineActor boxSpine = (SpineActor) root.find("box/spine", SpineActor.class);
        // Stored before clearActions so the box can be put back here when the sequence ends.
        float oldPosX = boxSpine.getX();
        float oldPosY = boxSpine.getY();
        boxSpine.clearActions();
        float boxX = boxSpine.getX();
        boxSpine.addAction(Actions.sequence(Actions.moveToAligned(boxX, cy + 500, Align.center, 0.5f, Interpolation.sineOut),
            Actions.moveToAligned(cx, cy + 500, Align.center, 0),
            Actions.run(() -> {
                openBoxAnimation(boxSpine);
            }),
            Actions.parallel(
                Actions.delay(0.6f, Actions.run(() -> {
                    playTwinkleEffect();
                })),
                Actions.moveToAligned(cx, -700, Align.bottom + Align.center, 0.5f, Interpolation.sineOut),
                Actions.delay(5.5f)
            ),
            Actions.run(() -> {
                revealCharacterBox(boxSpine, oldPosX, oldPosY, ov);
            })
        ));

        SpineActor player = (SpineActor) giftGroup.find("skin", SpineActor.class);
        player.setVisible(false);
        player.setSkin(character.skin);

        // Passes the character id to RewardOverlay.recolorEyes for the shown spine.
        RewardOverlay.recolorEyes(player, character.id);
        Image item = (Image) giftGroup.find("item", Image.class);
        item.setVisible(false);
        Label lb = giftGroup.find("lb", Label.class);
        lb.setVisible(false);
        giftGroup.setTouchable(Touchable.disabled);
        giftGroup.setVisible(true);
        giftGroup.clearActions();
        giftGroup.setPosition(cx + 100, cy, Align.center);
        giftGroup.addAction(Actions.rotateTo(-360, 1.5f));
        Actor aura = giftGroup.find("aura", Actor.class);
        aura.setVisible(false);
        aura.clearActions();
        // The aura stays hidden until showUnlockedSkin, yet its rotation starts at 2 s so it is
        // already turning when it appears; clearActions keeps repeated openings from stacking
        // rotations.
        aura.addAction(Actions.delay(2f, Actions.forever(Actions.rotateBy(-30, 0.6f))));
        Actor light = giftGroup.find("light", Actor.class);
        // The full-screen white light starts transparent and only flashes during the reveal.
        light.getColor().a = 0;
        light.clearActions();
        light.addAction(Actions.delay(2.4f, Actions.sequence(Actions.parallel(Actions.fadeIn(0.5f), Actions.delay(0.4f, Actions.run(() -> {
                playOpenBoxEffect(cx, cy);
            }))), Actions.run(() -> {
            showUnlockedSkin(player);
        }), Actions.fadeOut(0.1f))));
    }

    /**
     * Item version of the box animation, used when no locked sticker character is left. It picks
     * the reward and credits it at once, before the animation shows it, then runs the same box,
     * gift group, aura and light timeline as playCharacterGift.
     */
    private void playRewardAnimation() {
        float cx = ScreenSize.getWorldWidth2() / 2f - 100;
        float cy = ScreenSize.getWorldHeight2() / 2f;
        Actor ov = root.find("ov", Actor.class);
        ov.setVisible(true);
        ov.setTouchable(Touchable.enabled);
        ov.getColor().a = 0;
        ov.addAction(Actions.fadeIn(1f));

        root.find("box/eff", Actor.class).setVisible(false);
        SpineActor boxSpine = (SpineActor) root.find("box/spine", SpineActor.class);
        float oldPosX = boxSpine.getX();
        float oldPosY = boxSpine.getY();
        boxSpine.clearActions();
        float boxX = boxSpine.getX();
        boxSpine.addAction(Actions.sequence(Actions.moveToAligned(boxX, cy + 500, Align.center, 0.5f, Interpolation.sineOut),
            Actions.moveToAligned(cx, cy + 500, Align.center, 0),
            Actions.run(() -> {
                playBoxOpen(boxSpine);
            }),
            Actions.parallel(
                Actions.delay(0.6f, Actions.run(() -> {
                    playTwinkleSound();
                })),
                Actions.moveToAligned(cx, -700, Align.bottom + Align.center, 0.5f, Interpolation.sineOut),
                Actions.delay(5.5f)
            ),
            Actions.run(() -> {
                finishBoxReveal(boxSpine, oldPosX, oldPosY, ov);
            })
        ));
        ((SpineActor) giftGroup.find("skin", SpineActor.class)).setVisible(false);
        Image item = (Image) giftGroup.find("item", Image.class);
        item.setVisible(false);
        // Eight equally likely entries, four of them 0, so a coin reward comes up half the time.
        int itemIds[] = {0, 5, 0, 7, 0, 8, 0, 4};
        // MathUtils.random(1, 8) - 1 gives an index from 0 to 7 inclusive.
        int rnd = MathUtils.random(1, itemIds.length) - 1;
        item.setDrawable(new TextureRegionDrawable(
            GameContext.getAssets().getAtlasRegion("daily", DailyGiftDto.resKey(itemIds[rnd]))));
        int id = itemIds[rnd];
        // Ids 0 and 4 are drawn at twice the scale of the others.
        item.setScale(id == 0 || id == 4 ? 2 : 1);
        Label lb = giftGroup.find("lb", Label.class);
        lb.setVisible(false);
        if (itemIds[rnd] == 0) {
            // Coin reward: 200 to 500 coins, credited to the profile.
            int qty = MathUtils.random(200, 500);
            lb.setText("x" + qty);
            GameContext.data().profile.addMoney(qty);
        } else {
            // Item reward: 3 to 5 of the item with that id, added to the inventory.
            int qty = MathUtils.random(3, 5);
            lb.setText("x" + qty);
            GameContext.data().inventory.addItem(itemIds[rnd], qty);
        }
        // Tells the home screen handler to refresh its money and sticker displays after the reward
        // was credited.
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("homeUIHandler", "updateSticker", 0, null);
        giftGroup.setTouchable(Touchable.disabled);
        giftGroup.setVisible(true);
        giftGroup.clearActions();
        giftGroup.setPosition(cx + 100, cy, Align.center);
        giftGroup.addAction(Actions.rotateTo(-360, 1.5f));
        Actor aura = giftGroup.find("aura", Actor.class);
        aura.setVisible(false);
        aura.clearActions();
        aura.addAction(Actions.delay(2f, Actions.forever(Actions.rotateBy(-30, 0.6f))));
        Actor light = giftGroup.find("light", Actor.class);
        light.getColor().a = 0;
        light.clearActions();
        light.addAction(Actions.delay(2.4f, Actions.sequence(Actions.fadeIn(0.5f), Actions.run(() -> {
            showReward(cx, cy, item, lb);
        }), Actions.fadeOut(0.1f))));
    }

    /**
     * Star sound by star number: s1, s2, s3, with the fourth star capped to s3.
     */
    private static void playStarSound(int starCount) {
        SoundPlayer.playSoundOnce("s" + Math.min(starCount, 3) + ".mp3");
    }

    /**
     * Pops in the first `stars` clover pieces of the given level one after another, then clears
     * the pending level. Star i (0-based) waits 0.5 * (i + 1) s, then grows and fades in over 0.5
     * s. Three stars start at 0.5, 1.0 and 1.5 s and finish at 2.0 s.
     */
    private void animateStars(int stars, int level) {
        // Returns at once when nothing is pending: pendingStars is 0 or pendingLevel is -1.
        if (stars == 0 || level < 1) return;
        int chapter = (level - 1) / Level.levelPerBg + 1;
        ActorGroup levelActor = (ActorGroup) levelsGroup.find("chapter" + chapter + "/grid/lv" + level, ActorGroup.class);
        float delay = 0.5f;
        for (int i = 0; i < stars; i++) {
            int k = i + 1;
            Image star = levelActor.find("star" + k, Image.class);
            if (star == null) continue;
            star.clearActions();
            star.setVisible(true);
            star.getColor().a = 0;
            star.setScale(0f);
            star.addAction(Actions.sequence(Actions.delay(i * delay + delay),
                Actions.parallel(Actions.scaleTo(1, 1, delay),
                    Actions.fadeIn(delay)),
                Actions.run(() -> playStarSound(k))));

        }
        this.pendingLevel = -1;
        this.pendingStars = 0;
    }

    /**
     * Runs 2 s after restoreLevelSelection disabled input. It turns input back on and advances the
     * chapter through handleAction, so the switch cooldown check applies too.
     */
    private void scrollToNextChapter() {
        root.setTouchable(Touchable.enabled);
        handleAction(null, "next_chapter", 0, null);
    }

    /**
     * Ends the unlock of the next level: untinted box, selection frame, current selection and
     * touchability, then clears the pending level.
     */
    private void finishLevelUnlock(ActorGroup unlockedActor) {
        unlockedActor.find("level", Actor.class).setColor(Color.WHITE);
        unlockedActor.find("level_select", Actor.class).setVisible(true);
        currentLevelActor = unlockedActor;
        SoundPlayer.playSoundOnce("sf_unlock.mp3");
        unlockedActor.setTouchable(Touchable.enabled);
        this.pendingLevel = -1;
        this.pendingStars = 0;
    }

    /**
     * Replays what finishing finishedLevel earned when returning to this screen. If that level was
     * the last of its chapter, it schedules a move to the next chapter. If the finish unlocked the
     * next level, the stars pop in and the next button grows into the selection once they are
     * done; otherwise the stars replay and the selection jumps to the highest unlocked level.
     */
    public void restoreLevelSelection(int finishedLevel) {
        // oldChapter is the chapter of finishedLevel and the local currentChapter is the chapter
        // of finishedLevel + 1. With 20 per background, finishing level 20 gives 1 and 2, so the
        // chapter advances.
        int oldChapter = (finishedLevel - 1) / Level.levelPerBg + 1;
        int currentChapter = finishedLevel / Level.levelPerBg + 1;
        if (currentChapter != oldChapter) {
            // Input stays off for the 2 s before the scroll, so nothing is tapped on the old
            // chapter in that time.
            root.setTouchable(Touchable.disabled);
            GameContext.ui().addAction(Actions.delay(2.0f, Actions.run(() -> {
                scrollToNextChapter();
            })));
        }
        currentLevelActor.find("level_select", Actor.class).setVisible(false);
        currentLevelActor.setScale(normalScale);
        // True only when this finish is what unlocked the next level, i.e. the highest unlocked
        // level is exactly finishedLevel + 1.
        if (finishedLevel + 1 == GameContext.data().level.getUnlockedLevels()) {
            int chapter = (finishedLevel - 1) / Level.levelPerBg + 1;
            ActorGroup levelActor = (ActorGroup) levelsGroup.find("chapter" + chapter + "/grid/lv" + finishedLevel, ActorGroup.class);
            if (levelActor == null) return;

            int stars = GameContext.data().level.getSticker(finishedLevel);
            this.animateStars(stars, finishedLevel);
            levelActor.find("level_select", Actor.class).setVisible(false);
            levelActor.setTouchable(Touchable.enabled);


            int nextLevel = GameContext.data().level.getUnlockedLevels();
            int nextChapter = (nextLevel - 1) / Level.levelPerBg + 1;
            ActorGroup nextLevelActor = (ActorGroup) levelsGroup.find("chapter" + nextChapter + "/grid/lv" + nextLevel, ActorGroup.class);
            if (nextLevelActor != null) {
                // Turns on transform for this group before the scale action animates it.
                nextLevelActor.setTransform(true);
                nextLevelActor.setTouchable(Touchable.disabled);
                // The delay stars * 0.5 + 0.5 matches the moment the last star of animateStars
                // finishes, e.g. 2.0 s for 3 stars. finishLevelUnlock runs in parallel with the
                // 0.2 s scale, at its start.
                nextLevelActor.addAction(Actions.sequence(Actions.delay(stars * 0.5f + 0.5f),
                    Actions.parallel(Actions.scaleTo(selectScale, selectScale, 0.2f, Interpolation.sineOut),
                        Actions.run(() -> {
                            finishLevelUnlock(nextLevelActor);
                        }))));
            }

        } else {
            // Replays the stars of the pending level, then marks the highest unlocked level as the
            // selection; no unlock animation runs.
            this.animateStars(pendingStars, pendingLevel);
            int nextLevel = GameContext.data().level.getUnlockedLevels();
            int nextChapter = (nextLevel - 1) / Level.levelPerBg + 1;
            ActorGroup nextLevelActor = (ActorGroup) levelsGroup.find("chapter" + nextChapter + "/grid/lv" + nextLevel, ActorGroup.class);
            nextLevelActor.find("level_select", Actor.class).setVisible(true);

            currentLevelActor = nextLevelActor;
            nextLevelActor.setScale(selectScale);
        }
    }

    /**
     * Queues a finished level and its sticker count; show() replays them through
     * restoreLevelSelection only when both are above 0.
     */
    public void setPendingLevel(int target, int stars) {
        this.pendingLevel = target;
        this.pendingStars = stars;
    }

    /**
     * Asks the home, HUD and this screen's handlers to redraw their coin counts;
     * "chapterUIHandler" routes back to handleAction's "updateCoin".
     */
    private static void refreshCoinDisplays() {
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
        GameContext.ui().send("chapterUIHandler", "updateCoin", 0, null);
    }

    /**
     * Flies 10 coins from the screen centre to the coin display, offset 37 right and 5 up from its
     * bottom-left corner, and refreshes the coin labels once they land.
     */
    private static void spawnCoinFly(Vector2 coinPos) {
        RewardOverlay.flyCoins(10, ScreenSize.getWorldWidth2() / 2, ScreenSize.getWorldHeight2() / 2, coinPos.x + 37, coinPos.y + 5, () -> {
            refreshCoinDisplays();
        });
    }

    /**
     * Gives the ad coin reward only on success. It grays out and disables the ads button until the
     * next show(). The coins are credited at once and the display position is taken now, while the
     * fly-in starts 0.5 s later. The event is then logged with the screen as its type.
     */
    private void onAdWatched(boolean success) {
        if (!success) return;
        ((ShaderActor) adsButton.find("btn", ShaderActor.class)).setShaderEnabled(true);
        adsButton.setTouchable(Touchable.disabled);
        GameContext.data().profile.addMoney(LevelConfig.bonusCoin());
        Vector2 coinPos = RewardOverlay.toStageCoords(coinGroup, 0, 0, Align.bottomLeft);
        GameContext.ui().addAction(Actions.delay(0.5f, Actions.run(() -> spawnCoinFly(coinPos))));
        ObjectMap data = new ObjectMap();
        data.put("type", "chapterScreen_watchAdsCoin");
        GameContext.platform().logEvent("videoads", data);
    }

    /**
     * Shows a localized toast instead of the video when the platform reports none ready.
     */
    private void watchAdForCoins() {
        SoundPlayer.playSoundOnce("u_click.mp3");
        if (!GameContext.platform().isVideoReady()) {
            RewardOverlay.showToast(bundle.get("video_not_ready"));
            return;
        }
        GameContext.showRewardedVideo((success) -> {
            onAdWatched(success);
        });
    }

    /**
     * Receives every click bound in registerHandlers and messages from other handlers, keyed by
     * action id; unknown ids do nothing. Some branches return instead of break; the effect is the
     * same, since nothing follows the switch.
     */
    @Override
    public void handleAction(Actor obj, String actionId, int intValue, Object valueObj) {
        switch (actionId) {
            case "updateCoin":
                ((Label) coinGroup.find("lb", Label.class)).setText(TextFormat.format(GameContext.data().profile.money));
                break;
            case "ads_coin":
                watchAdForCoins();
                break;
            case "updateLevel":
                // Queues the level and its current sticker count so show() replays that level's
                // stars.
                this.setPendingLevel(intValue, GameContext.data().level.getSticker(intValue));
                break;

            case "play": {
                SoundPlayer.playSoundOnce("u_click.mp3");
                LoadingScreen loadingScreen = GameContext.loadingScreen();
                // Loads the level last chosen through setSelectedLevel and resets the retry
                // counter before switching screens.
                loadingScreen.startStageLoad(LevelManager.levelNumber, false);
                LevelManager.retryCount = 0;
                GameContext.game().setScreen(loadingScreen);
                break;
            }
            case "free_gift":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Rebuilds the offered skin list when the cooldown, given in seconds, has passed
                // or the list is empty. Multiplying by 1000L keeps the millisecond product in long
                // arithmetic.
                if (System.currentTimeMillis() - GameContext.data().profile.lastSkinGift > LevelConfig.skinGiftCooldown() * 1000L ||
                    GameContext.data().inventory.characterRandom.size <= 0) {
                    GameContext.data().profile.lastSkinGift = System.currentTimeMillis();
                    GameContext.data().inventory.characterRandom.clear();
                    Array characters = new Array<Integer>();
                    // Reads character ids 2 through the map's size; id 1 is never offered. Only
                    // characters with a nonzero watchAd that are still locked qualify.
                    for (int i = 2; i <= CharacterDto.getCharacterMap().size; i++) {
                        CharacterDto c = (CharacterDto) CharacterDto.getCharacterMap().get(i);
                        if (c.watchAd == 0) continue;
                        if (!GameContext.data().inventory.charIsUnlock(i)) {
                            characters.add(i);
                        }
                    }
                    characters.shuffle();
                    // Stores at most five shuffled candidates under keys 1 to 5; with no
                    // candidates the list stays empty.
                    for (int i = 0; i < Math.min(characters.size, 5); i++) {
                        GameContext.data().inventory.characterRandom.put(i + 1, (int) characters.get(i));
                    }
                }
                // The skin gift popup is shown in every case, whether or not the list was rebuilt.
                GameContext.ui().send("skinGiftHandler", "show", 0, null);
                break;
            case "openBox":
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (GameContext.data().level.getAccStickers() < LevelConfig.stickersPerBox()) {
                    RewardOverlay.showToast("Not enough stickers");
                    return;
                }
                // Stickers are spent before the reward is chosen, and updateStickerCollect then
                // switches the box back to idle when fewer than a box's worth remain.
                GameContext.data().level.addAccStickers(-LevelConfig.stickersPerBox());
                this.updateStickerCollect();
                SoundPlayer.playSoundOnce("u_click.mp3");
                characterCandidates.clear();
                // Candidates are characters with id 2 up to the map's size that have a positive
                // sticker value and are still locked.
                for (int i = 2; i <= CharacterDto.getCharacterMap().size; i++) {
                    CharacterDto c = (CharacterDto) CharacterDto.getCharacterMap().get(i);
                    if (c.sticker <= 0) continue;
                    if (!GameContext.data().inventory.charIsUnlock(i)) {
                        characterCandidates.add(c);
                    }
                }
                // With no locked sticker character left, the box falls back to the random coin or
                // item reward.
                if (characterCandidates.size <= 0) {
                    playRewardAnimation();
                    return;
                }
                // Shuffling and taking index 0 picks one candidate uniformly; the animation starts
                // before the unlock is saved, and both happen in this same call.
                characterCandidates.shuffle();
                playCharacterGift((CharacterDto) characterCandidates.get(0));
                GameContext.data().inventory.unlockCharacter(((CharacterDto) characterCandidates.get(0)).id);
                break;
            case "selectLevel": {
                // Rejects levels beyond the lower of curLevel and Level.maxLevel; the same bound
                // as the level button's touchDown.
                if (intValue > Math.min(GameContext.data().level.curLevel, Level.maxLevel)) return;
                SoundPlayer.playSoundOnce("u_click.mp3");
                LoadingScreen loadingScreen = GameContext.loadingScreen();
                loadingScreen.startStageLoad(intValue, false);
                LevelManager.retryCount = 0;
                GameContext.game().setScreen(loadingScreen);
                break;
            }
            case "next_chapter":
                // Ignores a switch within 0.1 s of the previous one or of show(); update() adds frame
                // time to switchCooldown.
                if (switchCooldown < 0.1f) return;
                switchCooldown = 0f;
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Clamped so the last chapter stays put, and changeChapter then returns early as
                // nothing changes.
                changeChapter(Math.min(Level.maxChapter, currentChapter + 1));
                break;
            case "back_chapter":
                // Same 0.1 s throttle as "next_chapter", sharing one timer.
                if (switchCooldown < 0.1f) return;
                switchCooldown = 0f;
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Clamped at chapter 1.
                changeChapter(Math.max(1, currentChapter - 1));
                break;
            case "shop":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Passes Boolean false as the value object to the shop handler's "show".
                GameContext.ui().send("shopHandler", "show", 0, false);
                break;
            case "home":
                GameContext.game().setScreen(GameContext.homeScreen());
                break;
        }
    }

    /**
     * Refreshes the screen each time it appears. It reads root, adsButton and coinGroup, which
     * exist only after initScreen() has run once. Stars are redrawn first, then either the pending
     * finish is replayed or the chapter of the highest unlocked level is shown. Then the labels,
     * the ads button and the sticker box are reset.
     */
    @Override
    public void show() {
        super.show();
        SoundPlayer.playMusic("homescreen.mp3");
        // Redraws stars from saved data each time, so a finished level's stars show even without a
        // pending replay.
        this.showStickers();
        root.setVisible(true);
        root.find("gArrow/back_chap", Actor.class).setVisible(currentChapter != 1);
        GameContext.data().profile.lastOnline = System.currentTimeMillis();
        if (pendingStars > 0 && pendingLevel > 0) {
            this.restoreLevelSelection(pendingLevel);
        } else {
            // Chapter of the highest unlocked level, e.g. level 41 with 20 per background gives 40
            // / 20 + 1 = 3.
            int curChap = (GameContext.data().level.getUnlockedLevels() - 1) / Level.levelPerBg + 1;
            changeChapter(curChap);
        }

        ((Label) root.find("play/lb", Label.class)).setText("Lv " + GameContext.data().level.getUnlockedLevels());
        ((Label) coinGroup.find("lb", Label.class)).setText(GameContext.data().profile.money + "");
        // Resetting here makes the arrows ignore clicks for the first 0.1 s after the screen
        // appears.
        switchCooldown = 0f;

        // Re-enables and restarts the pulse of the ads button, undoing the disabled state left by
        // onAdWatched.
        adsButton.find("btn", ShaderActor.class).setShaderEnabled(false);
        adsButton.setTouchable(Touchable.enabled);
        adsButton.clearActions();
        adsButton.addAction(Actions.forever(Actions.sequence(
            Actions.scaleTo(baseScale - 0.1f, baseScale - 0.1f, 0.4f, Interpolation.linear),
            Actions.scaleTo(baseScale, baseScale, 0.4f, Interpolation.linear))));

        handleAction(null, "updateCoin", 0, null);
        // The banner is requested only from minLevelForAds on.
        GameContext.platform().updateBanner(GameContext.data().level.curLevel >= LevelConfig.minLevelForAds(), false);

        // Run last so the sticker label and claim button reflect any reward taken while away.
        updateStickerCollect();
    }

    /**
     * Builds the UI on the first call only and adds the shared UI to the ui render layer on every
     * call.
     */
    @Override
    public void initScreen() {
        GameContext.platform().setUserProperty("current_screen", "chapterScreen");

        if (!initialized) {
            initialized = true;
            uiManager = GameContext.ui();
            initUi();
            // Called once, after the tree exists.
            this.checkSkinGift();
        }
        // Clears a press that was never released before leaving the screen; otherwise touchDown,
        // which requires pressedLevel == null, would ignore every level button.
        pressedLevel = null;
        ScreenSize.addToLayer(RenderLayer.ui, uiManager);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }

    /**
     * Hides root so the chapter controls don't show while another screen uses the same UI.
     */
    @Override
    public void hide() {
        super.hide();
        root.setVisible(false);
    }


    @Override
    public void dispose() {
    }

    /**
     * Holding number keys 1 to 5 slows the game time scale to 0.1 to 0.5; onKeyUp restores normal
     * speed.
     */
    @Override
    public boolean onKeyDown(int keycode) {
        if (keycode == Keys.NUM_1) {
            ScreenSize.setTimeScale(0.1f);
        }
        if (keycode == Keys.NUM_2) {
            ScreenSize.setTimeScale(0.2f);
        }
        if (keycode == Keys.NUM_3) {
            ScreenSize.setTimeScale(0.3f);
        }
        if (keycode == Keys.NUM_4) {
            ScreenSize.setTimeScale(0.4f);
        }
        if (keycode == Keys.NUM_5) {
            ScreenSize.setTimeScale(0.5f);
        }
        return super.onKeyDown(keycode);
    }

    /**
     * Releasing any of those five keys sets the time scale back to 1, even if another of them is
     * still held.
     */
    @Override
    public boolean onKeyUp(int keycode) {
        if (keycode == Keys.NUM_1 ||
            keycode == Keys.NUM_2 ||
            keycode == Keys.NUM_3 ||
            keycode == Keys.NUM_4 ||
            keycode == Keys.NUM_5) {
            ScreenSize.setTimeScale(1);
        }
        return super.onKeyUp(keycode);
    }

    /**
     * Accumulates frame time for the chapter switch throttle; show() and each accepted switch
     * reset it to 0.
     */
    @Override
    public void update() {
        switchCooldown += Gdx.graphics.getDeltaTime();
    }
}
