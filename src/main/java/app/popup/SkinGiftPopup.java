/*
 * Offers up to five character skins that unlock through rewarded video ads, with the chosen
 * character ids kept in inventory.characterRandom under keys 1 to 5. On "show" that map is
 * refilled from a shuffled pool of locked, ad-unlockable characters when the cooldown has passed
 * or the map is empty; the grid cells are then rebuilt and faded in. A cell's ad button or the
 * refresh button plays a rewarded video; its callback either counts a view and unlocks the skin
 * once views reach dto.watchAd, or rerolls all slots. Any successful video clears
 * showInterstitialOnHide, so hiding shows an interstitial only when no reward was earned during
 * that visit.
 */
package app.popup;

import app.widget.ShaderActor;

import app.game.GameContext;
import app.game2.LevelConfig;

import app.builder.ButtonBuilder;
import app.builder.GridBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.builder.SpineBuilder;
import app.builder.ShaderImageBuilder;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.action.exAction.SpineAlphaAction;
import com.core.exSprite.SpineActor;
import com.core.model.dto.CharacterDto;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;
import app.engine.ScreenSize;

import app.widget.ScrollGrid;
import app.widget.ActorGroup;

import app.handler.ActionHandler;

public class SkinGiftPopup extends RewardOverlay implements ActionHandler {

    String[] animNames = new String[]{"unbalanced", "run", "idle", "swim"};

    // true from "show" until a rewarded video is watched; checked when the popup is hidden
    boolean showInterstitialOnHide;

    public SkinGiftPopup() {
        // The popup covers the whole world area, and the grid below is sized to match it.
        setSize(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
        setOrigin(Align.center);
        AssetLoader.setGroup("ui");
        ImageBuilder.create().region("btn_home").place(15, 15, Align.topLeft).addTo(this).name("hide").build();
        ButtonBuilder.create().clickEffect(true).image("btnL_green").label("Refresh", "font_stroke_m", 15, 8, Align.center).icon("ic_ad", 25, 5, Align.left | Align.center).place(15, 15, Align.topRight).scale(0.9f).name("refresh").addTo(this).build();
        GridBuilder.create().columns(5).size(getWidth(), getHeight()).place(0, 20, Align.center).addTo(this).name("grid").build();
        LabelBuilder.create().text("Gifts").font("font_stroke_l").fontScale(1.1f).offset(120, 15).align(Align.topLeft).name("title").addTo(this).build();
        registerListeners();
        RewardOverlay.addPressEffect(find("hide", Actor.class));

        // childrenOnly keeps the grid itself from taking touches while its gift cells still
        // receive clicks.
        find("grid", Actor.class).setTouchable(Touchable.childrenOnly);
    }

    /**
     * Clears the grid and also removes any leftover gift1 to gift5 actors by path, skipping slots
     * that do not exist, before building one cell per stored key from 1 up to at most 5.
     */
    private void rebuildGiftSlots() {
        find("grid", ScrollGrid.class).clearItems();
        for (int i = 1; i <= 5; i++) {
            Actor old = find("grid/gift" + i, Actor.class);
            if (old != null) old.remove();
        }
        int count = Math.min(5, GameContext.data().inventory.characterRandom.size);
        for (int i = 1; i <= count; i++) {
            // Keys start at 1 because both fill loops store slot i under key i+1.
            CharacterDto dto = CharacterDto.getCharacterMap().get(GameContext.data().inventory.characterRandom.get(i));
            boolean owned = GameContext.data().inventory.charIsUnlock(dto.id);
            AssetLoader.setGroup("ui");
            // Each cell holds a running spine skin and an ad button whose label shows progress as
            // views/required, e.g. "2/5", or "Owned Skin"; owned cells are not touchable.
            ActorGroup ads = (ActorGroup) GroupBuilder.create().size(228.8f, 366.8f).children(
                    SpineBuilder.create().skeleton("PLAYER").skin(dto.skin).animation("B_run").loop(true).align(1).offset(0, -90).scale(2f).name("skin"),
                    GroupBuilder.create().size(268, 100).children(
                            ShaderImageBuilder.create().region("btnL_green").shader("grayscale").uniforms(SkinGiftPopup::applyGrayscale).align(1).name("shader"),
                            ImageBuilder.create().region("ic_ad").scale(1.1f).place(45, 5, Align.left | Align.center).name("icon"),
                            LabelBuilder.create().text(owned ? "Owned Skin" : GameContext.data().inventory.timeWatchCharacterAds(dto.id) + "/" + dto.watchAd).font("font_stroke_m").place(owned ? 0 : 15, 8, Align.center).name("lb")
                    ).place(0, -50, Align.bottom | Align.center).scale(0.7f).name("ads")
            ).touchable(!owned).build();
            ((SpineActor) ads.find("skin", SpineActor.class)).setTimeScale(0.7f);

            ads.find("ads/icon", Actor.class).setVisible(!owned);
            // The grayscale shader, whose uniform callback sets u_grayness to 1, is switched on
            // only for owned skins.
            ads.find("ads/shader", ShaderActor.class).setShaderEnabled(owned);
            find("grid", ScrollGrid.class).addCell(ads, "gift" + i);
            // The slot number i travels as the click value, becoming data in handleAction and idx
            // in onSkinAdWatched.
            GameContext.ui().bindClick("skinGift/grid/gift" + i + "/ads", "skinGiftHandler", "watch_ads", i, null);
            RewardOverlay.recolorEyes(ads.find("skin", SpineActor.class), dto.id);
        }
    }

    /**
     * A failed or skipped video changes nothing. On success one view is recorded, and when the
     * count reaches dto.watchAd the skin is granted; for example, with watchAd 3 the third view
     * unlocks it.
     */
    private void onSkinAdWatched(int idx, boolean success) {
        if (success) {
            showInterstitialOnHide = false;
            CharacterDto dto = CharacterDto.getCharacterMap().get(GameContext.data().inventory.characterRandom.get(idx));
            GameContext.data().inventory.watchCharacter(dto.id);
            if (dto.watchAd <= GameContext.data().inventory.timeWatchCharacterAds(dto.id)) {
                grantSkin(idx);
                // The shop is told to select the newly unlocked skin by id.
                GameContext.ui().send("shopHandler", "selectSkin", dto.id, null);
            }
            // The slot is relabelled in place whether or not the skin was granted, so the progress
            // count updates.
            refreshGiftSlot(idx);
            ObjectMap<String,Object> ev = new ObjectMap<>();
            ev.put("type", "skin_gift");
            ev.put("skin_id", dto.id);
            ev.put("skin_name", ""+dto.id);
            ev.put("count", GameContext.data().inventory.timeWatchCharacterAds(dto.id));
            GameContext.platform().logEvent("videoads", ev);
        }
    }

    /**
     * Repeats the pool draw from "show" without the cooldown check, and restamps lastSkinGift so
     * the cooldown restarts from this reroll.
     */
    private void onRefreshAdWatched(boolean success) {
        if (success) {
            showInterstitialOnHide = false;
            GameContext.data().profile.lastSkinGift = System.currentTimeMillis();
            GameContext.data().inventory.characterRandom.clear();
            Array<Integer> pool = new Array<>();
            // Candidates are ids 2 through the map's size, so id 1 is never offered; only
            // characters with a nonzero watchAd that are still locked qualify.
            for (int cid = 2; cid <= CharacterDto.getCharacterMap().size; ++cid) {
                CharacterDto c = CharacterDto.getCharacterMap().get(cid);
                if (c.watchAd != 0 && !GameContext.data().inventory.charIsUnlock(cid)) {
                    pool.add(cid);
                }
            }
            pool.shuffle();
            // At most five slots are filled, fewer when the pool is smaller: with 3 eligible
            // characters only keys 1 to 3 are set.
            for (int i = 0; i < Math.min(pool.size, 5); i++) {
                GameContext.data().inventory.characterRandom.put(i+1, pool.get(i));
            }
            rebuildGiftSlots();
            ObjectMap<String,Object> ev = new ObjectMap<>();
            ev.put("type", "refresh_skin_gift");
            GameContext.platform().logEvent("videoads", ev);
        }
    }

    private static void applyGrayscale(com.badlogic.gdx.graphics.glutils.ShaderProgram shader) {
        shader.setUniformf("u_grayness", 1.0f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }


    /**
     * Unlocks and saves first, then hides this popup through its own handler and asks the home UI
     * to present the new skin.
     */
    public void grantSkin(int gridID) {
        CharacterDto dto = CharacterDto.getCharacterMap().get(GameContext.data().inventory.characterRandom.get(gridID));
        SoundPlayer.playSoundOnce("bonus.mp3");
        GameContext.data().inventory.unlockCharacter(dto.id);
        GameContext.saveData();
        GameContext.ui().send("skinGiftHandler", "hide", 0, null);
        GameContext.ui().send("homeUIHandler", "actionShowNewSkin", dto.id, null);
    }

    void registerListeners() {
        GameContext.ui().registerActor("skinGift", this);
        GameContext.ui().registerHandler("skinGiftHandler", this);
        GameContext.ui().bindClick("skinGift/refresh", "skinGiftHandler", "refresh", 0, null);
        GameContext.ui().bindClick("skinGift/hide", "skinGiftHandler", "hide", 0, null);
    }

    /**
     * Updates an existing cell in place instead of rebuilding the grid.
     */
    public void refreshGiftSlot(int idx) {
        CharacterDto dto = CharacterDto.getCharacterMap().get(GameContext.data().inventory.characterRandom.get(idx));
        boolean owned = GameContext.data().inventory.charIsUnlock(dto.id);
        ActorGroup ads = find("grid/gift" + idx + "/ads", ActorGroup.class);
        ads.find("icon", Actor.class).setVisible(!owned);
        ads.setTouchable(owned ? Touchable.disabled : Touchable.enabled);
        ads.find("lb", Label.class).setText(owned ? "Own Skin" : GameContext.data().inventory.timeWatchCharacterAds(dto.id) + "/" + dto.watchAd);
        ads.find("shader", ShaderActor.class).setShaderEnabled(owned);
        Label lb = ads.find("lb", Label.class);
        // The label is resized to its new text and re-centred, shifted 15 right when the ad icon
        // is visible, matching the placement used when the cell was built.
        lb.setWidth(lb.getPrefWidth());
        lb.setX(ads.getWidth() / 2f + (owned ? 0 : 15), Align.center);
    }

    @Override
    public void handleAction(Actor sender, String msg, int data, Object obj) {
        switch (msg) {
            case "show": {
                GameContext.ui().addAt(this, 0, 0, Align.center);
                // Refill the slots when more than skinGiftCooldown seconds have passed since the last
                // fill, or when none are stored. The 1000L makes the product a long, e.g. 3600 s
                // becomes 3,600,000 ms.
                if (System.currentTimeMillis() - GameContext.data().profile.lastSkinGift > LevelConfig.skinGiftCooldown() * 1000L || GameContext.data().inventory.characterRandom.size <= 0) {
                    GameContext.data().profile.lastSkinGift = System.currentTimeMillis();
                    GameContext.data().inventory.characterRandom.clear();
                    Array<Integer> pool = new Array<>();
                    for (int cid = 2; cid <= CharacterDto.getCharacterMap().size; ++cid) {
                        CharacterDto c = CharacterDto.getCharacterMap().get(cid);
                        if (c.watchAd != 0 && !GameContext.data().inventory.charIsUnlock(cid)) {
                            pool.add(cid);
                        }
                    }
                    pool.shuffle();
                    for (int i = 0; i < Math.min(pool.size, 5); i++) {
                        GameContext.data().inventory.characterRandom.put(i+1, pool.get(i));
                    }
                }
                rebuildGiftSlots();
                appear();
                // The flag is set on every show, so an interstitial is due on hide unless a video
                // succeeds in between.
                showInterstitialOnHide = true;
                break;
            }
            case "hide": {
                SoundPlayer.playSoundOnce("u_click.mp3");
                // The shade from the superclass is removed along with the popup.
                shade.remove();
                remove();
                GameContext.homeScreen().fadeInNotices();
                if (showInterstitialOnHide) {
                    GameContext.showInterstitial(() -> {}, () -> {});
                }
                break;
            }
            case "watch_ads": {
                // When no video is ready a toast is shown instead; only this branch plays the
                // click sound for slot buttons.
                if (!GameContext.platform().isVideoReady()) {
                    SoundPlayer.playSoundOnce("u_click.mp3");
                    RewardOverlay.showToast(bundle.get("video_not_ready"));
                    break;
                }
                // The slot index is captured in the callback, so the result is applied to the cell
                // that was clicked.
                GameContext.showRewardedVideo(ok -> onSkinAdWatched(data, ok));
                break;
            }
            case "refresh": {
                SoundPlayer.playSoundOnce("u_click.mp3");
                if (!GameContext.platform().isVideoReady()) {
                    RewardOverlay.showToast(bundle.get("video_not_ready"));
                    break;
                }
                GameContext.showRewardedVideo(ok -> onRefreshAdWatched(ok));
                break;
            }
        }
    }

    @Override
    public void appear() {
        // The popup fades in from alpha 0 over 0.3 s while each present skin is reset to alpha 0
        // and faded to 1. Clearing its earlier actions first keeps repeated shows from stacking
        // fades.
        getColor().a = 0f;
        addAction(Actions.sequence(Actions.fadeIn(0.3f)));
        int count = Math.min(5, GameContext.data().inventory.characterRandom.size);
        for (int i = 1; i <= count; i++) {
            Actor ch = find("grid/gift" + i + "/skin", Actor.class);
            if (ch != null) {
                ch.getColor().a = 0f;
                ch.clearActions();
                ch.addAction(SpineAlphaAction.alpha(1f, 0.3f));
            }
        }
    }
}
