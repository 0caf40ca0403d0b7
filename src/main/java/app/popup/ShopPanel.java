/*
 * Builds and runs a five-tab shop popup: one tab sells consumable items for coins or a rewarded
 * video, and four tabs show character skins grouped by how each is unlocked. The constructor
 * builds every tab's actor tree once and binds clicks by actor path. Each click reaches
 * handleAction as an event name plus an int. The "tab" event calls switchTab, which sets
 * currentGroup. The preview and lock helpers look up actors inside currentGroup, so the right tab
 * must be active before they run. Purchases and ad rewards change GameContext's data and
 * inventory.
 */
package app.popup;

import app.widget.ActorGroup;
import app.widget.ScrollGrid;
import app.widget.ShaderActor;

import app.game.GameContext;
import app.game2.LevelConfig;
import app.game2.LevelManager;

import app.builder.ActorBuilder;
import app.builder.ButtonBuilder;
import app.builder.GridBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.builder.ShaderActorBuilder;
import app.builder.SpineBuilder;

import app.handler.ActionHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.exSprite.SpineActor;
import com.core.model.composite.Level;
import com.core.model.dto.CharacterDto;
import com.game.gamelogic.objects.items.Item;

import app.effect.EffectPlayer;

import app.engine.AssetLoader;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

/**
 * Serves as both the popup actor and the "shopHandler" action handler. Every button binding in
 * registerButtonEvents routes back into handleAction on this same instance.
 */
public class ShopPanel extends RewardOverlay implements ActionHandler {
    /**
     * One content group per tab, each built once in the constructor and shown or hidden by
     * switchTab. Inside the skin-tab builders, a local variable named itemGroup holds the current
     * shelf row and hides this field within those methods.
     */
    ActorGroup chapterSkinGroup, coinSkinGroup, stickerSkinGroup, premiumSkinGroup, itemGroup;
    /**
     * currentGroup is the visible tab's content group, and every path lookup in the preview and
     * lock helpers starts from it. tabGroup holds the five tab buttons named tab1 to tab5.
     */
    ActorGroup currentGroup, tabGroup;
    /**
     * selectedCharacterId is the skin shown in the current preview, read by buySkin, selectSkin
     * and the try-skin ad callback. selectedItemId is the item last picked on the items tab, read
     * by buyItem and playItemReward.
     */
    int selectedCharacterId, selectedItemId;
    /**
     * Set by "show" and cleared after a rewarded item video; "hide" calls GameContext.onShopHidden
     * only while it is still true.
     */
    boolean needsRefresh;

    /**
     * Builds every tab up front, so switching tabs only toggles visibility and never rebuilds
     * actors.
     */
    public ShopPanel(){
        setSize(1010, 525);
        setTransform(false);
        setOrigin(Align.center);

        // Selects the "ui" asset group before any builder runs, so the region names used below are
        // looked up in that group.
        AssetLoader.setGroup("ui");
        {
            // Five 170-wide tabs sit side by side at x 0, 170, 340, 510 and 680, which fills the
            // 850-wide group exactly. Each tab stacks an "off" image, an "on" image and a label;
            // the "tab" event toggles only the "on" image. The group is added before "shop_back",
            // so it is drawn beneath the panel background.
            tabGroup = (ActorGroup) GroupBuilder.create()
                    .transform(false)
                    .size(850, 109)
                    .children(
                            GroupBuilder.create().size(170, 109).place(0, 0, Align.left | Align.center)
                                    .children(
                                            ImageBuilder.create().region("btn_shop_left_off").align(Align.center).name("off"),
                                            ImageBuilder.create().region("btn_shop_left_on").align(Align.center).name("on"),
                                            LabelBuilder.create().text("ITEMS").font("font_stroke_nc3").fontScale(0.7f).place(0, 10, Align.center).name("lb").touchable(false)
                                    ).name("tab1"),
                            GroupBuilder.create().size(170, 109).place(170, 0, Align.left | Align.center)
                                    .children(
                                            ImageBuilder.create().region("btn_shop_mid_off").align(Align.center).name("off"),
                                            ImageBuilder.create().region("btn_shop_mid_on").align(Align.center).name("on"),
                                            LabelBuilder.create().text("CHAPTER\nSKINS").font("font_stroke_nc3").fontScale(0.7f).place(0, 10, Align.center).name("lb").touchable(false)
                                    ).name("tab2"),
                            GroupBuilder.create().size(170, 109).place(340, 0, Align.left | Align.center)
                                    .children(
                                            ImageBuilder.create().region("btn_shop_mid_off").align(Align.center).name("off"),
                                            ImageBuilder.create().region("btn_shop_mid_on").align(Align.center).name("on"),
                                            LabelBuilder.create().text("COIN\nSKINS").font("font_stroke_nc3").fontScale(0.7f).place(0, 10, Align.center).name("lb").touchable(false)
                                    ).name("tab3"),
                            GroupBuilder.create().size(170, 109).place(510, 0, Align.left | Align.center)
                                    .children(
                                            ImageBuilder.create().region("btn_shop_mid_off").align(Align.center).name("off"),
                                            ImageBuilder.create().region("btn_shop_mid_on").align(Align.center).name("on"),
                                            LabelBuilder.create().text("STICKER\nSKINS").font("font_stroke_nc3").fontScale(0.7f).place(0, 10, Align.center).name("lb").touchable(false)
                                    ).name("tab4"),
                            GroupBuilder.create().size(170, 109).place(680, 0, Align.left | Align.center)
                                    .children(
                                            ImageBuilder.create().region("btn_shop_right_off").align(Align.center).name("off"),
                                            ImageBuilder.create().region("btn_shop_right_on").align(Align.center).name("on"),
                                            LabelBuilder.create().text("PREMIUM\nSKINS").font("font_stroke_nc3").fontScale(0.7f).place(0, 10, Align.center).name("lb").touchable(false)
                                    ).name("tab5")
                    )
                    .place(0, -90, Align.top | Align.center).addTo(this).name("gTab").build();

        }

        // Drawn above the tab strip and below all five tab contents, because scene2d draws
        // children in the order they were added.
        ImageBuilder.create().region("shop_back").align(Align.center).addTo(this).build();

        // The build order fixes drawing order only. Which tab is visible is decided later by
        // switchTab.
        buildItemTab();
        buildChapterSkinTab();
        buildCoinSkinTab();
        buildStickerSkinTab();
        buildPremiumSkinTab();

        // This frame is added after the tab contents so it overlaps them. It is made non-touchable
        // so clicks still reach the grid and buttons beneath it.
        ImageBuilder.create().region("shop_front").align(Align.center).addTo(this).touchable(false).build();
        // Named "hide" so the binding path "shop/hide" finds it.
        ImageBuilder.create().region("btn_close").align(Align.topRight).addTo(this).name("hide").build();
        // Runs last, after every named actor it binds to has been added to the tree.
        registerButtonEvents();
    }

    /**
     * Picks the tab from the skin's unlock fields, where a later check overrides an earlier one,
     * so sticker beats price and price beats level. For example, price 300 with lvUnlock 2 gives
     * tab 3, and all three at zero gives tab 5.
     */
    private void showUnlockedSkin(int id) {
        CharacterDto skinData = CharacterDto.getCharacterMap().get(id);
        int tabIndex = skinData.lvUnlock > 0 ? 2 : 5;
        if (skinData.price > 0) tabIndex = 3;
        if (skinData.sticker > 0) tabIndex = 4;
        // The tab switch must come first, because it sets currentGroup to the skin group that
        // updateCharacterChoice then searches.
        handleAction(null, "tab", tabIndex, null);
        // Passes silent as true, so the skin's NEW badge state is left as is and nothing is saved.
        updateCharacterChoice(id, true);
    }

    /**
     * Points all three preview widgets at the chosen item: the icon region built from "item_" plus
     * Item.getSpineAnim, the owned count from the inventory, and the price from LevelConfig. It
     * requires the items tab's "choose" actors and uses the itemGroup field rather than
     * currentGroup.
     */
    private void updateItemChoice(int itemId) {
        selectedItemId = itemId;
        ((Image) itemGroup.find("choose/img", Image.class)).setDrawable(new TextureRegionDrawable(GameContext.getAssets().findRegionInAtlas("ui", "item_" + Item.getSpineAnim(itemId))));
        ((Label) itemGroup.find("choose/lbAmount", Label.class)).setText("Owned: " + GameContext.data().inventory.remain(selectedItemId));
        ((Label) itemGroup.find("choose/btnBuy/lbCoin", Label.class)).setText(LevelConfig.getItemPrice(selectedItemId));
    }

    /**
     * A non-silent preview, so viewing an unlocked skin marks it as seen and saves.
     */
    private void showCharacter(int id) {
        updateCharacterChoice(id, false);
    }

    /**
     * Updates the large preview in currentGroup and picks which buttons show, then handles the NEW
     * badge. It requires currentGroup to be a skin tab, because the spine lookup is cast without a
     * null check.
     */
    private void updateCharacterChoice(int characterId, boolean silent) {
        selectedCharacterId = characterId;
        SpineActor spine = (SpineActor) currentGroup.find("choose/spine", SpineActor.class);
        CharacterDto skinData = CharacterDto.getCharacterMap().get(characterId);
        spine.setSkin(skinData.skin);
        recolorEyes(spine, characterId);

        // Locked skins show the ad and buy buttons and unlocked skins show the select button.
        // Every lookup is null-checked because some tabs lack a button: the chapter and premium
        // tabs have no btnBuy, and the items tab has no skin buttons at all.
        boolean unlocked = GameContext.data().inventory.charIsUnlock(characterId);
        if (currentGroup.find("choose/btnAds", Actor.class) != null)
            currentGroup.find("choose/btnAds", Actor.class).setVisible(!unlocked);
        if (currentGroup.find("choose/btnSelect", Actor.class) != null)
            currentGroup.find("choose/btnSelect", Actor.class).setVisible(unlocked);
        // For the skin the profile already uses, the grayscale shader is switched on and the label
        // reads "SELECTED". Any other skin shows a normal button labelled "SELECT".
        if (currentGroup.find("choose/btnSelect/btn", Actor.class) != null) {
            ((ShaderActor) currentGroup.find("choose/btnSelect/btn", ShaderActor.class)).setShaderEnabled(GameContext.data().profile.characterId == characterId);
            ((Label) currentGroup.find("choose/btnSelect/lb", Label.class)).setText(GameContext.data().profile.characterId == characterId ? "SELECTED" : "SELECT");
        }
        if (currentGroup.find("choose/btnBuy", Actor.class) != null) {
            currentGroup.find("choose/btnBuy", Actor.class).setVisible(!unlocked);
            // Sticker skins show their sticker count and coin skins show their coin price, so one
            // label serves both tabs.
            int price = skinData.sticker > 0 ? skinData.sticker : skinData.price;
            ((Label) currentGroup.find("choose/btnBuy/lbCoin", Label.class)).setText(price);
        }
        // Runs only for unlocked skins not yet marked as seen. It walks the character ids in order
        // while counting placed skins in index, so the badge path can name the skin's shelf row as
        // gSkin(index / 3).
        if (unlocked && !GameContext.data().inventory.isCharacterOld(characterId)) {
            int index = 0;
            for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
                Actor label = currentGroup.find("grid/gSkin" + (index / 3) + "/lbNew" + i, Actor.class);
                if (label == null) continue;
                if (i == characterId) {
                    // The scroll target is the skin's shelf row (index / 3) times the 153-pixel
                    // shelf height, divided by the grid's scroll bar height. For example, index 4
                    // with a bar height of 612 gives 1 * 153 / 612 = 0.25.
                    float percent = (float) ((index / 3) * 153) / (float) ((ScrollGrid) currentGroup.find("grid", ScrollGrid.class)).getScrollBarHeight();
                    ((ScrollGrid) currentGroup.find("grid", ScrollGrid.class)).setScrollPercentY(percent);
                    // Only a non-silent call marks the skin as seen and saves. In silent mode the
                    // badge set on the next line stays visible.
                    if (!silent) {
                        GameContext.data().inventory.setCharacterOld(characterId);
                        GameContext.saveData();
                    }
                    // Visibility is read back from the inventory, so the badge hides exactly when
                    // the skin was just marked as seen.
                    label.setVisible(!GameContext.data().inventory.isCharacterOld(characterId));
                    break;
                }
                index++;
            }
        }
    }

    /**
     * Shows a two-second reward overlay and grants one unit of selectedItemId. Callers take any
     * coin payment before calling it.
     */
    private void playItemReward() {
        SoundPlayer.playSoundOnce("u_gift.mp3");
        AssetLoader.setGroup("ui");
        // The overlay is the panel's size with a black layer at 0.3 alpha stretched to the world
        // size. It also holds a light image named "eff" and a fixed "x1" label, since each reward
        // grants exactly one unit.
        ActorGroup rewardGroup = (ActorGroup) GroupBuilder.create()
                .size(getWidth(), getHeight())
                .offset(0, 0)
                .align(Align.center)
                .children(
                        ImageBuilder.create().color("000000", .3f).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).align(Align.center),
                        ImageBuilder.create().region("eff_light").scale(0.8f).offset(0, 0).align(Align.center).name("eff"),
                        LabelBuilder.create().text("x1").font("font_stroke_m").fontScale(0.9f).color("#FFFF00").offset(0, -100).align(Align.center)
                ).addTo(this).name("grReward").build();

        // Starts at scale 0 at the overlay's center, then grows to 0.9 over 0.2 seconds through
        // the action below.
        Actor itemIcon = new Image(GameContext.getAssets().findRegionInAtlas("ui", getItemIconName(selectedItemId)));
        itemIcon.setPosition(rewardGroup.getX(Align.center), rewardGroup.getY(Align.center), Align.center);
        itemIcon.setOrigin(Align.center);
        itemIcon.setScale(0);
        rewardGroup.addActor(itemIcon);

        // After 2 seconds removeRewardEffect stops the light's endless spin and removes the whole
        // overlay.
        rewardGroup.addAction(Actions.delay(2f, Actions.run(() -> {
            removeRewardEffect(rewardGroup);
        })));
        itemIcon.addAction(Actions.scaleTo(0.9f, 0.9f, 0.2f, Interpolation.linear));
        // Turns 10 degrees every 0.2 seconds, which is 50 degrees a second, until
        // removeRewardEffect clears it.
        rewardGroup.find("eff", Actor.class).addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));

        // The inventory change is made before the home UI is told to refresh and the data is
        // saved.
        GameContext.data().inventory.addItem(selectedItemId, 1);
        EffectPlayer.obtain("openbox.p").play(rewardGroup, rewardGroup.getX(Align.center), rewardGroup.getY(Align.center));
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.saveData();
    }

    /**
     * Maps an item id to its icon region: 7 gives the shield and 8 gives the magnet. Any other id,
     * including the transform item 5, falls through to "item_transform".
     */
    private String getItemIconName(int itemId) {
        switch (itemId) {
            case 7:
                return "item_shield";
            case 8:
                return "item_magnet";
            default:
                return "item_transform";
        }
    }

    /**
     * Builds the chapter-skin tab: a preview column on the right and a scrolling grid of shelves
     * on the left. Its btnAds starts hidden and no btnBuy is built, so updateCharacterChoice only
     * toggles the ad and select buttons here.
     */
    private void buildChapterSkinTab() {
        chapterSkinGroup = (ActorGroup) GroupBuilder.create()
                .transform(false).size(1010, getHeight())
                .children(
                        //region preivew - choose
                        GroupBuilder.create().size(400, getHeight())
                                .children(
                                        SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin("base").loop(true).scale(3f).place(0, -100, Align.center).name("spine"),
                                        ButtonBuilder.create().image("btnL_green").icon("ic_ad", 20, 5, Align.left | Align.center).label("TRY SKIN", "font_stroke_m", 20, 8, Align.center).labelScale(0.9f).place(0, 50, Align.bottom | Align.center).name("btnAds").visible(false),
                                        GroupBuilder.create().size(268, 100)
                                                .children(
                                                        ShaderActorBuilder.create().region("btnL_blue").shader("grayscale").uniforms(b -> applyGrayChapter(b)).shaderEnabled(false).align(Align.center).name("btn"),
                                                        LabelBuilder.create().text("SELECT").font("font_stroke_m").fontScale(0.9f).place(0, 30, Align.bottom | Align.center).name("lb")
                                                ).place(0, 50, Align.bottom | Align.center).name("btnSelect").visible(false)
                                ).place(30, 0, Align.right | Align.center).name("choose")
                        //endregion
                ).place(0, 0, Align.top | Align.center).addTo(this).name("gChapterSkin").build();
        // The one-column grid scrolls vertically only. Each cell is a 526 by 153 shelf row, and
        // updateCharacterChoice uses that 153 height to compute the scroll position.
        ScrollGrid grid = (ScrollGrid) GridBuilder.create().columns(1).scrollingDisabled(true, false).size(526, getHeight() - 50).place(43, 20, Align.bottomLeft).addTo(chapterSkinGroup).name("grid").build();
        ActorGroup itemGroup = null;

        int index = 0;
        // index counts the skins placed so far. index % 3 gives the column on the shelf and index
        // / 3 gives the row, so the fifth skin placed (index 4) lands in column 1 of row gSkin1.
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            // Keeps the skins that have a level unlock, plus character 1 whatever its data says.
            if (skinData.lvUnlock == 0 && i != 1) continue;
            int col = index % 3;
            // A new shelf row starts at every third skin and stays the target of the following two
            // placements.
            if (col == 0) {
                itemGroup = (ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).build();
                grid.addCell(itemGroup, "gSkin" + (index / 3));
            }
            // An invisible 100 by 100 actor serves as the click target. It is registered as
            // "actor" plus the id, the name registerButtonEvents binds to "chooseSkin".
            Actor actor = ActorBuilder.create().size(100, 100).build();
            SpineActor spine = (SpineActor) SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin(skinData.skin).animate(false).scale(1.15f).build();
            // Columns are a third of the 526-pixel shelf apart, about 175.3 pixels. In column 2
            // the spine sits at x 440.7 and its click target at x 390.7.
            itemGroup.addAt(spine, 90f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.addAt(actor, 40f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.registerActor("spine" + i, spine);
            itemGroup.registerActor("actor" + i, actor);
            // Each skin gets its own hidden NEW badge, named with the character id so the lock and
            // preview helpers can find it by path.
            ImageBuilder.create().region("text_new").scale(0.7f).offset(80f + col * 526f / 3, 20).align(Align.topLeft).addTo(itemGroup).visible(false).touchable(false).name("lbNew" + i).build();
            // Loops forever: a half-second fade in, a 0.3-second hold and a half-second fade out,
            // whenever the badge is visible.
            itemGroup.find("lbNew" + i, Actor.class).addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.fade),
                    Actions.delay(0.3f),
                    Actions.fadeOut(0.5f, Interpolation.fade))));

            recolorEyes(spine, i);
            index++;
        }

        // Pads the grid with empty, non-touchable shelves until index reaches 9. For example, four
        // placed skins leave index at 4, and the loop then adds gSkin2 at index 5 and gSkin3 at
        // index 8.
        for (; index / 3 < 3; index++)
            if ((index + 1) % 3 == 0)
                grid.addCell((ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).touchable(false).build(), "gSkin" + ((index + 1) / 3));
    }

    /**
     * Builds the coin-skin tab the same way as the chapter tab. It adds a visible ad button and a
     * buy button whose lbCoin label updateCharacterChoice overwrites with the skin's price.
     */
    private void buildCoinSkinTab() {
        coinSkinGroup = (ActorGroup) GroupBuilder.create()
                .transform(false).size(1010, getHeight())
                .children(
                        //region preivew - choose
                        GroupBuilder.create().size(400, getHeight())
                                .children(
                                        SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin("base").loop(true).scale(3f).place(0, -100, Align.center).name("spine"),
                                        ButtonBuilder.create().useNinePatch(true).ninePatch("btnL_green", 89, 89, 33, 33).icon("ic_ad", 5, 5, Align.left | Align.center).label("TRY SKIN", "font_stroke_nc3", 20, 8, Align.center).labelScale(0.9f).size(250, 100).place(-100, 50, Align.bottom | Align.center).scale(0.75f).name("btnAds"),
                                        GroupBuilder.create().size(268, 100)
                                                .children(
                                                        ImageBuilder.create().ninePatch("btnL_blue", 89, 89, 33, 33).size(250, 100).align(Align.center),
                                                        ImageBuilder.create().region("ic_coin").scale(0.5f).offset(-35, -15).align(Align.center),
                                                        LabelBuilder.create().text("RANDOM").font("font_stroke_m").place(0, 30, Align.center),
                                                        LabelBuilder.create().text("600").font("font_stroke_m").color("FFE4B5").fontScale(0.9f).place(20, -10, Align.center).name("lbCoin")
                                                ).place(100, 50, Align.bottom | Align.center).name("btnBuy").scale(0.75f),
                                        GroupBuilder.create().size(268, 100)
                                                .children(
                                                        ShaderActorBuilder.create().region("btnL_blue").shader("grayscale").uniforms(b -> applyGrayCoin(b)).shaderEnabled(false).align(Align.center).name("btn"),
                                                        LabelBuilder.create().text("SELECT").font("font_stroke_m").fontScale(1f).place(0, 30, Align.bottom | Align.center).name("lb")
                                                ).place(0, 50, Align.bottom | Align.center).name("btnSelect").visible(false)
                                ).place(30, 0, Align.right | Align.center).name("choose")
                        //endregion
                ).place(0, 0, Align.top | Align.center).addTo(this).name("gCoinSkin").build();
        ScrollGrid grid = (ScrollGrid) GridBuilder.create().columns(1).scrollingDisabled(true, false).size(526, getHeight() - 50).place(43, 20, Align.bottomLeft).addTo(coinSkinGroup).name("grid").build();
        ActorGroup itemGroup = null;

        int index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            // Only skins with a positive coin price are placed here, and registerButtonEvents uses
            // the same test so the row names match.
            if (skinData.price <= 0) continue;
            int col = index % 3;
            if (col == 0) {
                itemGroup = (ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).build();
                grid.addCell(itemGroup, "gSkin" + (index / 3));
            }
            Actor actor = ActorBuilder.create().size(100, 100).build();
            SpineActor spine = (SpineActor) SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin(skinData.skin).animate(false).scale(1.15f).build();
            itemGroup.addAt(spine, 90f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.addAt(actor, 40f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.registerActor("spine" + i, spine);
            itemGroup.registerActor("actor" + i, actor);
            ImageBuilder.create().region("text_new").scale(0.7f).offset(80f + col * 526f / 3, 20).align(Align.topLeft).addTo(itemGroup).visible(false).touchable(false).name("lbNew" + i).build();
            itemGroup.find("lbNew" + i, Actor.class).addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.fade),
                    Actions.delay(0.3f),
                    Actions.fadeOut(0.5f, Interpolation.fade))));

            recolorEyes(spine, i);
            index++;
        }

        for (; index / 3 < 3; index++)
            if ((index + 1) % 3 == 0)
                grid.addCell((ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).touchable(false).build(), "gSkin" + ((index + 1) / 3));
    }

    /**
     * Builds the items tab: a preview column with icon, count and buy and ad buttons, and a fixed
     * shelf of three item icons. The icons have no grid or scrolling; their click bindings pass
     * item ids 5, 7 and 8.
     */
    private void buildItemTab() {
        itemGroup = (ActorGroup) GroupBuilder.create().transform(false).size(1010, getHeight())
                .children(
                        //region preivew - choose
                        GroupBuilder.create().transform(false).size(400, getHeight())
                                .children(
                                        ImageBuilder.create().region("item_transform").offset(0, 20).align(Align.center).name("img"),
                                        ButtonBuilder.create().useNinePatch(true).ninePatch("btnL_green", 89, 89, 33, 33).icon("ic_ad", 5, 8, Align.left | Align.center).label("WATCH \nADS", "font_stroke_m", 20, 8, Align.center).labelScale(0.9f).size(250, 100).place(-100, 50, Align.bottom | Align.center).scale(0.75f).name("btnAds"),
                                        GroupBuilder.create().size(268, 100)
                                                .children(
                                                        ImageBuilder.create().ninePatch("btnL_blue", 89, 89, 33, 33).size(250, 100).align(Align.center),
                                                        ImageBuilder.create().region("ic_coin").scale(0.5f).offset(-35, -15).align(Align.center),
                                                        LabelBuilder.create().text("BUY").font("font_stroke_m").place(0, 30, Align.center),
                                                        LabelBuilder.create().text("100").color("FFE4B5").fontScale(0.9f).place(20, -10, Align.center).name("lbCoin")
                                                ).place(100, 50, Align.bottom | Align.center).name("btnBuy").scale(0.75f),
                                        LabelBuilder.create().text("Owned: 10").font("font_stroke_m").fontScale(0.8f).place(0, 100, Align.top | Align.center).name("lbAmount")
                                ).place(30, 0, Align.right | Align.center).name("choose"),
                        //endregion

                        //region item
                        GroupBuilder.create().size(526, getHeight() - 50)
                                .children(
                                        ImageBuilder.create().region("shop_shelf").place(0, 152, Align.top | Align.center),
                                        ImageBuilder.create().region("shop_shelf").place(0, 304, Align.top | Align.center),
                                        ImageBuilder.create().region("shop_shelf").place(0, 456, Align.top | Align.center),
                                        ImageBuilder.create().region("item_transform").scale(0.5f).place(-190, 0, Align.top | Align.center).name("transform"), //id = 5
                                        ImageBuilder.create().region("item_shield").scale(0.5f).place(0, 0, Align.top | Align.center).name("shield"), //id = 7
                                        ImageBuilder.create().region("item_magnet").scale(0.5f).place(190, 0, Align.top | Align.center).name("magnet") //id = 8
                                ).place(43, 20, Align.bottomLeft).name("shelf")
                        //endregion
                ).place(0, 0, Align.top | Align.center).addTo(this).name("gItem").build();
    }

    /**
     * Builds the premium-skin tab with a visible ad button and a select button but no buy button.
     */
    private void buildPremiumSkinTab() {
        premiumSkinGroup = (ActorGroup) GroupBuilder.create()
                .transform(false).size(1010, getHeight())
                .children(
                        //region preivew - choose
                        GroupBuilder.create().size(400, getHeight())
                                .children(
                                        SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin("base").loop(true).scale(3f).place(0, -100, Align.center).name("spine"),
                                        ButtonBuilder.create().image("btnL_green").icon("ic_ad", 20, 5, Align.left | Align.center).label("TRY SKIN", "font_stroke_nc3", 20, 8, Align.center).labelScale(0.9f).place(0, 50, Align.bottom | Align.center).scale(0.8f).name("btnAds"),
                                        GroupBuilder.create().size(268, 100)
                                                .children(
                                                        ShaderActorBuilder.create().region("btnL_blue").shader("grayscale").uniforms(b -> applyGrayPremium(b)).shaderEnabled(false).align(Align.center).name("btn"),
                                                        LabelBuilder.create().text("SELECT").font("font_stroke_m").fontScale(1f).place(0, 30, Align.bottom | Align.center).name("lb")
                                                ).place(0, 50, Align.bottom | Align.center).name("btnSelect").visible(false)
                                ).place(30, 0, Align.right | Align.center).name("choose")
                        //endregion
                ).place(0, 0, Align.top | Align.center).addTo(this).name("gPremiumSkin").build();
        ScrollGrid grid = (ScrollGrid) GridBuilder.create().columns(1).scrollingDisabled(true, false).size(526, getHeight() - 50).place(43, 20, Align.bottomLeft).addTo(premiumSkinGroup).name("grid").build();
        ActorGroup itemGroup = null;

        int index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            // Keeps only skins that carry an ad value and have no coin price, sticker cost or
            // level unlock. registerButtonEvents filters with the same two tests.
            if (skinData.watchAd == 0) continue;
            if (!(skinData.price <= 0 && skinData.sticker <= 0 && skinData.lvUnlock <= 0)) continue;
            int col = index % 3;
            if (col == 0) {
                itemGroup = (ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).build();
                grid.addCell(itemGroup, "gSkin" + (index / 3));
            }
            Actor actor = ActorBuilder.create().size(100, 100).build();
            SpineActor spine = (SpineActor) SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin(skinData.skin).animate(false).scale(1.15f).build();
            itemGroup.addAt(spine, 90f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.addAt(actor, 40f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.registerActor("spine" + i, spine);
            itemGroup.registerActor("actor" + i, actor);
            ImageBuilder.create().region("text_new").scale(0.7f).offset(80f + col * 526f / 3, 20).align(Align.topLeft).addTo(itemGroup).visible(false).touchable(false).name("lbNew" + i).build();
            itemGroup.find("lbNew" + i, Actor.class).addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.fade),
                    Actions.delay(0.3f),
                    Actions.fadeOut(0.5f, Interpolation.fade))));
            recolorEyes(spine, i);
            index++;
        }


        for (; index / 3 < 3; index++)
            if ((index + 1) % 3 == 0)
                grid.addCell((ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).touchable(false).build(), "gSkin" + ((index + 1) / 3));
    }

    /**
     * Builds the sticker-skin tab. Its buy button shows a sticker icon, and buySkin opens the
     * sticker screen for these skins instead of spending coins.
     */
    private void buildStickerSkinTab() {
        stickerSkinGroup = (ActorGroup) GroupBuilder.create()
                .transform(false).size(1010, getHeight())
                .children(
                        //region preivew - choose
                        GroupBuilder.create().size(400, getHeight())
                                .children(
                                        SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin("base").loop(true).scale(3f).place(0, -100, Align.center).name("spine"),
                                        ButtonBuilder.create().useNinePatch(true).ninePatch("btnL_green", 89, 89, 33, 33).icon("ic_ad", 5, 5, Align.left | Align.center).label("TRY SKIN", "font_stroke_nc3", 20, 8, Align.center).labelScale(0.9f).size(250, 100).place(-100, 50, Align.bottom | Align.center).scale(0.75f).name("btnAds"),
                                        GroupBuilder.create().size(268, 100)
                                                .children(
                                                        ImageBuilder.create().ninePatch("btnL_blue", 89, 89, 33, 33).size(250, 100).align(Align.center),
                                                        ImageBuilder.create().region("ic_sticker").scale(0.5f).offset(-35, -14).align(Align.center),
                                                        LabelBuilder.create().text("RANDOM").font("font_stroke_m").place(0, 30, Align.center),
                                                        LabelBuilder.create().text("600").font("font_stroke_m").color("FFE4B5").fontScale(0.9f).place(20, -10, Align.center).name("lbCoin")
                                                ).place(100, 50, Align.bottom | Align.center).name("btnBuy").scale(0.75f),
                                        GroupBuilder.create().size(268, 100)
                                                .children(
                                                        ShaderActorBuilder.create().region("btnL_blue").shader("grayscale").uniforms(b -> applyGraySticker(b)).shaderEnabled(false).align(Align.center).name("btn"),
                                                        LabelBuilder.create().text("SELECT").font("font_stroke_m").fontScale(1f).place(0, 30, Align.bottom | Align.center).name("lb")
                                                ).place(0, 50, Align.bottom | Align.center).name("btnSelect").visible(false)
                                ).place(30, 0, Align.right | Align.center).name("choose")
                        //endregion
                ).place(0, 0, Align.top | Align.center).addTo(this).name("gStickerSkin").build();
        ScrollGrid grid = (ScrollGrid) GridBuilder.create().columns(1).scrollingDisabled(true, false).size(526, getHeight() - 50).place(43, 20, Align.bottomLeft).addTo(stickerSkinGroup).name("grid").build();
        ActorGroup itemGroup = null;

        int index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            // Only skins with a positive sticker cost are placed, matching the filter used when
            // binding clicks.
            if (skinData.sticker <= 0) continue;
            int col = index % 3;
            if (col == 0) {
                itemGroup = (ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).build();
                grid.addCell(itemGroup, "gSkin" + (index / 3));
            }
            Actor actor = ActorBuilder.create().size(100, 100).build();
            SpineActor spine = (SpineActor) SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin(skinData.skin).animate(false).scale(1.15f).build();
            itemGroup.addAt(spine, 90f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.addAt(actor, 40f + col * 526f / 3, 30, Align.bottom | Align.left);
            itemGroup.registerActor("spine" + i, spine);
            itemGroup.registerActor("actor" + i, actor);
            ImageBuilder.create().region("text_new").scale(0.7f).offset(80f + col * 526f / 3, 20).align(Align.topLeft).addTo(itemGroup).visible(false).touchable(false).name("lbNew" + i).build();
            itemGroup.find("lbNew" + i, Actor.class).addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f, Interpolation.fade),
                    Actions.delay(0.3f),
                    Actions.fadeOut(0.5f, Interpolation.fade))));

            recolorEyes(spine, i);
            index++;
        }

        for (; index / 3 < 3; index++)
            if ((index + 1) % 3 == 0)
                grid.addCell((ActorGroup) GroupBuilder.create().size(526, 153).children(ImageBuilder.create().region("shop_shelf").align(Align.bottom | Align.center)).touchable(false).build(), "gSkin" + ((index + 1) / 3));
    }

    /**
     * Stops the light's endless rotation before removing the overlay, so no action stays attached
     * to the detached actor.
     */
    private static void removeRewardEffect(ActorGroup rewardGroup) {
        rewardGroup.find("eff", Actor.class).clearActions();
        rewardGroup.remove();
    }

    /**
     * On a finished video, closes the shop and starts the current level with the previewed skin as
     * a trial. A failed or skipped video changes nothing.
     */
    private void onTrySkinAdResult(boolean success) {
        if (success) {
            dismiss();
            GameContext.homeScreen().fadeInNotices();
            // The trial skin goes into playData with isTrySkin set to true, while
            // profile.characterId is left unchanged.
            GameContext.data().playData.skin_ingame = CharacterDto.getCharacterMap().get(selectedCharacterId).skin;
            GameContext.data().playData.id_skin_ingame = selectedCharacterId;
            GameContext.data().playData.isTrySkin = true;
            // The level is capped at Level.maxLevel, so a saved level beyond the last one still
            // loads a valid stage.
            GameContext.loadingScreen().initStage(Math.min(GameContext.data().level.curLevel, Level.maxLevel));
            // The retry count is reset before the loading screen is shown.
            LevelManager.retryCount = 0;
            GameContext.game().setScreen(GameContext.loadingScreen());
            // Logs the rewarded video under the "trySkin_shop" type, sending the skin id both as a
            // number and as a string.
            ObjectMap<String, Object> dataTrack = new ObjectMap<>();
            dataTrack.put("type", "trySkin_shop");
            dataTrack.put("skin_id", selectedCharacterId);
            dataTrack.put("skin_name", "" + selectedCharacterId);
            GameContext.platform().logEvent("videoads", dataTrack);
        }
    }

    /**
     * On a finished video, grants one unit of the current item with no coin charge and refreshes
     * the owned count.
     */
    private void onItemAdResult(boolean success) {
        if (success) {
            playItemReward();
            updateItemChoice(selectedItemId);
            // Clearing the flag means a later "hide" in this same showing skips
            // GameContext.onShopHidden.
            needsRefresh = false;
            ObjectMap<String, Object> dataTrack = new ObjectMap<>();
            dataTrack.put("type", "WatchAdsItemShop");
            dataTrack.put("item_id", selectedItemId);
            dataTrack.put("item_name", "" + selectedItemId);
            GameContext.platform().logEvent("videoads", dataTrack);
        }
    }

    /**
     * Full grayness of 1 for the selected-skin button. The shader only has an effect while that
     * button's shader is enabled.
     */
    private static void applyGrayChapter(ShaderProgram b) {
        b.setUniformf("u_grayness", 1);
    }

    private static void applyGrayCoin(ShaderProgram b) {
        b.setUniformf("u_grayness", 1);
    }

    private static void applyGrayPremium(ShaderProgram b) {
        b.setUniformf("u_grayness", 1);
    }

    private static void applyGraySticker(ShaderProgram b) {
        b.setUniformf("u_grayness", 1);
    }

    /**
     * Hides all five tab groups and makes the chosen one currentGroup. For a skin tab it refreshes
     * lock tints, then previews the first character id that meets the tab's test. Tab numbers
     * outside 1 to 5 match no case, so currentGroup keeps its old value and is shown again.
     */
    private void switchTab(int tab) {
        itemGroup.setVisible(false);
        chapterSkinGroup.setVisible(false);
        coinSkinGroup.setVisible(false);
        stickerSkinGroup.setVisible(false);
        premiumSkinGroup.setVisible(false);
        switch (tab) {
            case 1:
                currentGroup = itemGroup;
                // The items tab always opens on item 5, whatever was picked before.
                updateItemChoice(5);
                break;
            case 2:
                currentGroup = chapterSkinGroup;
                // Runs after currentGroup is assigned, because refreshSkinLocks searches inside
                // it.
                refreshSkinLocks();
                for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
                    CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
                    // Previews the first character with no ad, coin or sticker cost. If no
                    // character matches, the preview keeps whatever it showed before.
                    if (skinData.watchAd == 0 && skinData.price == 0 && skinData.sticker == 0) {
                        showCharacter(i);
                        break;
                    }
                }
                break;
            case 3:
                currentGroup = coinSkinGroup;
                refreshSkinLocks();
                for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
                    CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
                    if (skinData.price > 0) {
                        showCharacter(i);
                        break;
                    }
                }
                break;
            case 4:
                currentGroup = stickerSkinGroup;
                refreshSkinLocks();
                for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
                    CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
                    if (skinData.sticker > 0) {
                        showCharacter(i);
                        break;
                    }
                }
                break;
            case 5:
                currentGroup = premiumSkinGroup;
                refreshSkinLocks();
                for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
                    CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
                    if (skinData.watchAd > 0 && skinData.price == 0 && skinData.sticker == 0 && skinData.lvUnlock == 0) {
                        showCharacter(i);
                        break;
                    }
                }
                break;
        }
        // Only the active group becomes visible, so clicks reach the buttons of that tab alone.
        currentGroup.setVisible(true);
    }

    /**
     * Tints each skin in currentGroup white when unlocked and dark gray when locked. It also shows
     * the NEW badge for unlocked skins not yet seen, but never hides a badge. index tracks placed
     * skins so that index / 3 names the shelf row in the lookup path.
     */
    private void refreshSkinLocks() {
        int index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            SpineActor spine = (SpineActor) currentGroup.find("grid/gSkin" + (index / 3) + "/spine" + i, SpineActor.class);
            if (spine == null) continue;
            boolean isUnlocked = GameContext.data().inventory.charIsUnlock(i);
            // Uses the shared Color.WHITE and Color.DARK_GRAY constants for the tint.
            spine.setColor(isUnlocked ? Color.WHITE : Color.DARK_GRAY);
            if (!GameContext.data().inventory.isCharacterOld(i) && isUnlocked && currentGroup.find("grid/gSkin" + (index / 3) + "/lbNew" + i, Actor.class) != null)
                currentGroup.find("grid/gSkin" + (index / 3) + "/lbNew" + i, Actor.class).setVisible(true);
            index++;
        }
    }

    /**
     * Registers this panel as "shop" and as "shopHandler", then binds each clickable path to an
     * event name and int. The paths must match the names given in the builders. The grid paths
     * recompute each skin's row with each tab's own filter.
     */
    void registerButtonEvents() {
        GameContext.ui().registerActor("shop", this);
        GameContext.ui().registerHandler("shopHandler", this);
        GameContext.ui().bindClick("shop/hide", "shopHandler", "hide", 0, null);
        GameContext.ui().bindClick("shop/gChapterSkin/choose/btnSelect", "shopHandler", "selectSkin", 0, null);
        GameContext.ui().bindClick("shop/gChapterSkin/choose/btnAds", "shopHandler", "trySkin", 0, null);
        GameContext.ui().bindClick("shop/gCoinSkin/choose/btnSelect", "shopHandler", "selectSkin", 0, null);
        GameContext.ui().bindClick("shop/gCoinSkin/choose/btnAds", "shopHandler", "trySkin", 0, null);
        GameContext.ui().bindClick("shop/gCoinSkin/choose/btnBuy", "shopHandler", "buySkin", 0, null);
        GameContext.ui().bindClick("shop/gStickerSkin/choose/btnSelect", "shopHandler", "selectSkin", 0, null);
        GameContext.ui().bindClick("shop/gStickerSkin/choose/btnAds", "shopHandler", "trySkin", 0, null);
        GameContext.ui().bindClick("shop/gStickerSkin/choose/btnBuy", "shopHandler", "buySkin", 0, null);
        GameContext.ui().bindClick("shop/gPremiumSkin/choose/btnSelect", "shopHandler", "selectSkin", 0, null);
        GameContext.ui().bindClick("shop/gPremiumSkin/choose/btnAds", "shopHandler", "trySkin", 0, null);
        GameContext.ui().bindClick("shop/gItem/choose/btnAds", "shopHandler", "WatchAdsItem", 0, null);
        GameContext.ui().bindClick("shop/gItem/choose/btnBuy", "shopHandler", "buyItem", 0, null);
        // The int passed with "chooseItem" is the item id: 5 for transform, 7 for shield and 8 for
        // magnet.
        GameContext.ui().bindClick("shop/gItem/shelf/transform", "shopHandler", "chooseItem", 5, null);
        GameContext.ui().bindClick("shop/gItem/shelf/shield", "shopHandler", "chooseItem", 7, null);
        GameContext.ui().bindClick("shop/gItem/shelf/magnet", "shopHandler", "chooseItem", 8, null);
        // Each tab button sends its own number 1 to 5, which "tab" passes on to switchTab.
        for (int i = 1; i <= 5; i++)
            GameContext.ui().bindClick("shop/gTab/tab" + i, "shopHandler", "tab", i, null);

        // index is reset before each tab's loop so row numbers count only that tab's skins, as in
        // the matching build method.
        int index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            // Binds character 1 and every skin with a positive level unlock.
            if (skinData.lvUnlock <= 0 && i != 1) continue;
            GameContext.ui().bindClick("shop/gChapterSkin/grid/gSkin" + (index / 3) + "/actor" + i, "shopHandler", "chooseSkin", i, null);
            index++;
        }
        index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            if (skinData.price <= 0) continue;
            GameContext.ui().bindClick("shop/gCoinSkin/grid/gSkin" + (index / 3) + "/actor" + i, "shopHandler", "chooseSkin", i, null);
            index++;
        }
        index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            if (skinData.sticker <= 0) continue;
            GameContext.ui().bindClick("shop/gStickerSkin/grid/gSkin" + (index / 3) + "/actor" + i, "shopHandler", "chooseSkin", i, null);
            index++;
        }
        index = 0;
        for (int i = 1; i <= CharacterDto.getCharacterMap().size; i++) {
            CharacterDto skinData = CharacterDto.getCharacterMap().get(i);
            if (skinData.watchAd == 0) continue;
            if (!(skinData.price <= 0 && skinData.sticker <= 0 && skinData.lvUnlock <= 0)) continue;
            GameContext.ui().bindClick("shop/gPremiumSkin/grid/gSkin" + (index / 3) + "/actor" + i, "shopHandler", "chooseSkin", i, null);
            index++;
        }
    }

    /**
     * Handles every bound click and the external "show" and "showNewSkinUnlock" requests. It
     * switches on the event name, and intData carries a tab number, item id or character id
     * depending on the event.
     */
    @Override
    public void handleAction(Actor sender, String event, int intData, Object objData) {
        switch (event) {
            // Opens the shop on the chapter-skin tab and marks it so the next "hide" calls
            // GameContext.onShopHidden.
            case "show":
                needsRefresh = true;
                // The shade is added before the panel, so it sits beneath it.
                GameContext.ui().addAt(shade, 0, 0, Align.center);
                GameContext.ui().addAt(this, 0, 0, Align.center);
                appear();
                handleAction(null, "tab", 2, null);
                break;

            // Opens the shop straight on the tab holding character intData. needsRefresh is left
            // as it was.
            case "showNewSkinUnlock":
                GameContext.ui().addAt(shade, 0, 0, Align.center);
                GameContext.ui().addAt(this, 0, 0, Align.center);
                appear();
                // Requires intData to be a key in the character map, because showUnlockedSkin
                // reads its fields without a null check.
                showUnlockedSkin(intData);
                break;

            case "hide":
                SoundPlayer.playSoundOnce("u_click.mp3");
                dismiss();
                GameContext.homeScreen().fadeInNotices();
                // Only when needsRefresh is still true, which means no rewarded item video
                // finished since "show".
                if (needsRefresh) GameContext.onShopHidden();
                break;

            // Lowers all five tabs to y -30 and hides their "on" images, then raises only the
            // chosen tab to y 0 and shows its "on" image.
            case "tab":
                SoundPlayer.playSoundOnce("u_click.mp3");
                for (int i = 1; i <= 5; i++) {
                    tabGroup.find("tab" + i + "/on", Actor.class).setVisible(false);
                    tabGroup.find("tab" + i, Actor.class).setPosition(tabGroup.find("tab" + i, Actor.class).getX(), -30);
                }
                tabGroup.find("tab" + intData + "/on", Actor.class).setVisible(true);
                tabGroup.find("tab" + intData, Actor.class).setPosition(tabGroup.find("tab" + intData, Actor.class).getX(), 0);
                // Runs after the tab visuals are updated and decides which content group becomes
                // visible.
                switchTab(intData);
                break;

            // Checks the coins against the item price, deducts them, then grants one unit through
            // playItemReward. When coins run short it shows a toast and returns before anything
            // changes.
            case "buyItem":
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (GameContext.data().profile.money < LevelConfig.getItemPrice(selectedItemId)) {
                    showToast(bundle.get("not_enough_money"));
                    return;
                }
                GameContext.data().profile.addMoney(-LevelConfig.getItemPrice(selectedItemId));
                playItemReward();
                updateItemChoice(selectedItemId);
                break;

            // Buys the previewed skin with coins. Sticker skins, whose sticker count wins over any
            // price, close the shop and open the sticker screen instead of charging.
            case "buySkin":
                SoundPlayer.playSoundOnce("u_click.mp3");
                CharacterDto skinData = CharacterDto.getCharacterMap().get(selectedCharacterId);
                int cost = skinData.sticker > 0 ? skinData.sticker : skinData.price;
                if (skinData.sticker > 0) {
                    GameContext.homeScreen().fadeInNotices();
                    dismiss();
                    GameContext.game().setScreen(GameContext.stickerScreen());
                    return;
                }
                // Too few coins shows a toast and returns without unlocking anything.
                if (GameContext.data().profile.money < cost) {
                    showToast(bundle.get("not_enough_money"));
                    return;
                }
                GameContext.data().profile.addMoney(-cost);
                GameContext.data().inventory.unlockCharacter(selectedCharacterId);
                // Refreshes the preview so the buy and ad buttons give way to select, then
                // refreshes the grid tints for the newly unlocked skin.
                showCharacter(selectedCharacterId);
                refreshSkinLocks();
                break;

            // Makes the previewed skin the profile's character, then redraws the preview so its
            // button reads "SELECTED".
            case "selectSkin":
                SoundPlayer.playSoundOnce("u_click.mp3");
                GameContext.data().profile.characterId = selectedCharacterId;
                // Clears the in-game skin override so the profile's character is used in play.
                GameContext.data().playData.skin_ingame = null;
                showCharacter(selectedCharacterId);
                break;

            // Shows a toast and returns if no rewarded video is ready. Otherwise the video's
            // result goes to onTrySkinAdResult.
            case "trySkin":
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (!GameContext.platform().isVideoReady()) {
                    showToast(bundle.get("video_not_ready"));
                    return;
                }
                GameContext.showRewardedVideo(successfully -> onTrySkinAdResult(successfully));
                break;

            // Same readiness check as "trySkin", but the video's result goes to onItemAdResult.
            case "WatchAdsItem":
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (!GameContext.platform().isVideoReady()) {
                    showToast(bundle.get("video_not_ready"));
                    return;
                }
                GameContext.showRewardedVideo(successfully -> onItemAdResult(successfully));
                break;

            // Grid skins pass their character id, which previews the skin in currentGroup.
            case "chooseSkin":
                SoundPlayer.playSoundOnce("u_click.mp3");
                showCharacter(intData);
                break;

            // Plays no click sound, unlike the other button events, and only moves the items
            // preview to the chosen id.
            case "chooseItem":
                updateItemChoice(intData);
                break;
        }
    }
}
