/*
 * Runs a full-screen free-gift popup with five boxes. The first box the player taps opens at once,
 * and every later tap in the same showing must first play a rewarded video. The "show" event sets
 * up the background, fireworks and layout, then appear resets the boxes and reveals them one by
 * one. "open" reaches openBox, which draws a weighted reward, grants it, and plays either the item
 * path (showItemReward, moveRewardToCounter, flyRewardToTarget, onRewardShown) or the character
 * path (showCharacterReward, removeBox). awardedIds and watchingAds hold state for one showing;
 * the tap-to-continue area re-enables three seconds after the latest reward animation ends.
 */
package app.popup;

import app.widget.ActorGroup;
import app.widget.ScrollGrid;
import app.widget.ShaderActor;

import app.builder.ActorBuilder;
import app.builder.GridBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;
import app.builder.SpineBuilder;
import app.builder.ButtonBuilder2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.exSprite.SpineActor;
import com.core.model.dto.CharacterDto;
import com.core.model.dto.FreeGiftDto;

import app.game.GameContext;
import app.game.TextFormat;

import app.game2.LevelConfig;
import app.game2.LevelManager;

import app.effect.EffectPlayer;

import app.handler.ActionHandler;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;
import app.engine.ScreenSize;

/**
 * Serves as its own click handler: registerHandlers registers it as freeBoxHandler, and bound
 * clicks come back through handleAction.
 */
public class FreeGiftPopup extends RewardOverlay implements ActionHandler {
    /**
     * Reward ids already drawn in the current showing; pickFreeGiftId skips them, and reaching
     * five entries dismisses the popup. Cleared on each "show".
     */
    Array<Integer> awardedIds = new Array<>();
    /**
     * Resting scale of each box's button group; appear shrinks it to 0, animateBoxReveal grows it
     * back here, and addPressScale uses it as the base.
     */
    float btnScale = 0.7f;
    ScrollGrid boxGrid;
    /**
     * Container that setupBackground fills with world-sized background images.
     */
    ActorGroup background;
    /**
     * False until the first box opens in a showing; once openBox sets it, each "open" goes through
     * a rewarded video instead of opening directly.
     */
    boolean watchingAds;

    /**
     * Child order matters for scene2d hit testing, where later children are hit first: the grid
     * sits above the full-size "continue" catcher, which sits above the dim overlay.
     */
    public FreeGiftPopup() {
        setSize(GameContext.ui().getWidth(),GameContext.ui().getHeight());
        setOrigin(Align.center);
        AssetLoader.setGroup("ui");
        background = GroupBuilder.create()
                .size(getWidth(),getHeight())
                .align(Align.center)
                .addTo(this).build();
        // Touchable dim layer: when "continue" is disabled, taps that miss a box stop here and do
        // not reach actors behind the popup.
        ImageBuilder.create()
                .color("000000",0.3f)
                .size(getWidth(),getHeight())
                .align(Align.center)
                .addTo(this)
                .touchable(true)
                .name("ov")
                .build();
        // Invisible full-size tap area bound to "hide"; appear disables it and it is enabled again
        // only through restoreContinue or restoreContinueDelayed.
        ActorBuilder.create().size(getWidth(),getHeight()).align(Align.center).name("continue").addTo(this).build();

        // Drawn only; it has no touch, so taps pass through to the layers below.
        ImageBuilder.create()
                .region("btn_home")
                .offset(10,10)
                .align(Align.topLeft)
                .addTo(this)
                .touchable(false)
                .name("home")
                .build();
        // Five columns with scrolling off on both axes, so the five boxes sit in one fixed row.
        boxGrid = GridBuilder.create()
                .columns(5)
                .scrollingDisabled(true,true)
                .size(getWidth(), getHeight())
                .offset(0, 0)
                .align(Align.center)
                .addTo(this)
                .name("grid")
                .build();
        // Names box1 to box5 must stay as they are: registerHandlers binds clicks by these paths
        // and openBox and appear look them up by number.
        for(int i = 1; i<6;i++){
            boxGrid.addCell(createBox(),"box"+i);
        }
        // Only the boxes take touches, so taps in the gaps between cells fall through to the
        // "continue" area.
        boxGrid.setTouchable(Touchable.childrenOnly);

        // Counter shown while a reward flies in. The group and its coin icon are both named
        // "coin": find("coin") on the popup returns the group, while the group's own find("coin")
        // returns the icon.
        GroupBuilder.create().size(164,44).children(
                ImageBuilder.create()
                        .region("board_info_gameplay")
                        .align(Align.center),
                ImageBuilder.create()
                        .region("ic_coin")
                        .offset(-40,0)
                        .align(Align.left | Align.center)
                        .name("coin"),
                ImageBuilder.create()
                        .region("item_shield")
                        .scale(0.4f)
                        .offset(-80,0)
                        .align(Align.left | Align.center)
                        .name("item"),
                LabelBuilder.create()
                        .text("0")
                        .font("font_stroke_m")
                        .color("FFFFFF")
                        .fontScale(0.8f)
                        .offset(10,3)
                        .align(Align.center)
                        .name("lb")
        ).offset(15,15)
                .align(Align.topRight)
                .name("coin")
                .addTo(this).build();
        LabelBuilder.create()
                .text("Free Gift!")
                .font("font_stroke_l")
                .color("#ADFF2F")
                .offset(0,160)
                .align(Align.center)
                .name("title")
                .addTo(this)
                .build();


        // Stays hidden until the continue area is enabled again, so the prompt only appears when a
        // tap will actually close the popup.
        LabelBuilder.create()
                .text("TAP TO CONTINUE")
                .font("font_stroke_m")
                .offset(0,50)
                .align(Align.bottom | Align.center)
                .addTo(this)
                .visible(false)
                .name("lbResume")
                .build();
        // The click bindings address children by the names assigned above.
        registerHandlers();
        // Endless blink: a 0.2 s pause, 0.5 s fade out and 0.5 s fade in, repeated; it plays
        // unseen while the label is hidden.
        find("lbResume", Actor.class).addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f),Actions.fadeOut(0.5f),Actions.fadeIn(0.5f))));
    }
    /**
     * Shows the continue prompt and makes the full-screen catcher tappable again.
     */
    private void restoreContinue() {
        find("lbResume", Actor.class).setVisible(true);
        find("continue", Actor.class).setTouchable(Touchable.enabled);
    }

    /**
     * Ends the character-reward path: removes the dim group passed in and dismisses once five
     * rewards have been drawn.
     */
    private void removeBox(ActorGroup box) {
        // The 3-second timer is restarted only while continue is still disabled. Each completed
        // reward pushes it back, so the prompt appears 3 s after the latest one. Once enabled, it
        // stays enabled.
        if (!find("continue", Actor.class).isTouchable()) {

            find("continue", Actor.class).clearActions();
            find("continue", Actor.class).addAction(Actions.delay(3, Actions.run(this::restoreContinue)));
        }
        box.remove();
        // clearActions drops any pending reveal or firework actions on the popup before it goes
        // away.
        if (awardedIds.size == 5) {
            clearActions();
            dismiss();
        }
    }

    /**
     * Grants a character: shows its idle spine over a rotating light and an open-box effect, then
     * unlocks it in the inventory. No counter is shown for this path.
     */
    private void showCharacterReward(int rewardCharID) {
        SoundPlayer.playSoundOnce("u_gift.mp3");
        CharacterDto character = CharacterDto.getCharacterMap().get(rewardCharID);
        AssetLoader.setGroup("ui");
        // Added to the shared UI root rather than the popup; it fades over 3.5 s and then goes
        // through removeBox for cleanup and the continue timer.
        ActorGroup grBG = GroupBuilder.create()
                .size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2())
                .offset(0, 0)
                .align(Align.center)
                .children(
                        ImageBuilder.create()
                                .color("000000",0.4f)
                                .size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).align(Align.center)
                )
                .addTo(GameContext.ui())
                .name("grReward")
                .build();
        ActorGroup grReward = GroupBuilder.create()
                .size(200, 200)
                .children(ImageBuilder.create().region("eff_light").scale(1).offset(0, 0).align(Align.center).name("eff"),
                        SpineBuilder.create().skeleton("PLAYER").animation("B_idle").skin(character.skin).loop(true).scale(3).offset(0, -80).align(Align.center).name("player"))
                .offset(0, 0)
                .align(Align.center)
                .addTo(GameContext.ui())
                .build();
        SpineActor spPlayer = grReward.find("player",SpineActor.class);
        recolorEyes(spPlayer,rewardCharID);
        Image eff =  grReward.find("eff", Image.class);
        eff.addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));
        EffectPlayer.obtain("openbox.p").play(GameContext.ui(),GameContext.ui().getX(Align.center),GameContext.ui().getY(Align.center));

        // Timing: the character group disappears at 1.5 s, while the dim layer keeps fading until
        // 3.5 s before removeBox runs.
        grBG.addAction(Actions.sequence(Actions.fadeOut(3.5f),
                Actions.run(() -> removeBox(grBG))));
        grReward.addAction(Actions.sequence(Actions.delay(1.5f),
                Actions.run(() -> grReward.remove())));

        // The unlock happens immediately, while the animation is still playing.
        GameContext.data().inventory.unlockCharacter(rewardCharID);
        GameContext.refreshHud();
    }

    /**
     * Called when the flying icons land. rewardBox here is the "coin" counter group, not a box. It
     * refreshes the money and coin HUD handlers, updates the counter text and fades the counter
     * out.
     */
    private void onRewardShown(int type,ActorGroup rewardBox) {
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("hudPlayHandler",  "updateCoin",     0, null);
        // The grant already happened in showItemReward, so the label now reads the new total. Type
        // 0 reads money, 3 reads stickers, and any other type reads the inventory count for that
        // type.
        if (type == 0) {
            ((Label) rewardBox.find("lb", Label.class)).setText(TextFormat.format(GameContext.data().profile.money));
        } else if (type == 3){
            ((Label) rewardBox.find("lb", Label.class)).setText(TextFormat.format(GameContext.data().level.getAccStickers()));
        }else {
            ((Label) rewardBox.find("lb", Label.class)).setText(TextFormat.format(GameContext.data().inventory.remain(type)));
        }
        rewardBox.addAction(Actions.fadeOut(.5f));
        // Same restart logic as removeBox: continue becomes tappable 3 s after the most recent
        // reward lands.
        if (!find("continue", Actor.class).isTouchable()) {

            find("continue", Actor.class).clearActions();
            find("continue", Actor.class).addAction(Actions.delay(3, Actions.run(this::restoreContinueDelayed)));
        }
        // On the fifth landed reward the popup closes without waiting for a tap.
        if (awardedIds.size == 5) {
            clearActions();
            dismiss();
        }
    }

    /**
     * Flies at most ten icons from the centre of the world area to the counter's horizontal
     * middle. For example, a 250-coin reward sends 10 icons and 3 shields send 3. onRewardShown
     * runs when they arrive.
     */
    private void flyRewardToTarget(Actor src, String iconRegion, int count, Vector2 tgPos, ActorGroup rewardBox, int type) {
        RewardOverlay.flyCoinsFromActor(src, iconRegion, Math.min(10, count), ScreenSize.getWorldWidth2() / 2f, ScreenSize.getWorldHeight2() / 2f, tgPos.x+rewardBox.getWidth()/2, tgPos.y, () -> onRewardShown( type, rewardBox));
    }
    /**
     * Second step of an item reward: drops the reward overlay, slides the counter down into place
     * and chooses which icon it shows.
     */
    private void moveRewardToCounter(ActorGroup rewardBox, int type, Actor src, int reward) {
        rewardBox.remove();
        ActorGroup coinText = find("coin",ActorGroup.class);
        coinText.setVisible(true);
        // Resets alpha because onRewardShown faded the counter out after the previous reward.
        coinText.getColor().a = 1f;
        // Lifts the counter 200 units and slides it back to its stored y over 0.5 s.
        float Y = coinText.getY();
        coinText.setPosition(coinText.getX(),coinText.getY()+200);
        coinText.addAction(Actions.moveTo(coinText.getX(),Y,0.5f, Interpolation.smooth));
        // Read right after the lift, so the offset is applied to the counter's raised starting
        // position, not its final one.
        Vector2 endPos = RewardOverlay.toStageCoords(coinText, 0, -180, Align.bottomLeft);
        String iconRegion;
        // Coins use the counter's coin icon. Other types hide it and show the item image, loaded
        // from the "daily" atlas with the same name that is used for the flying icons.
        if (type == 0) {
            iconRegion = "ic_coin";
            coinText.find("coin",Actor.class).setVisible(true);
            coinText.find("item",Actor.class).setVisible(false);
        } else {
            iconRegion = getRewardIcon(type);
            coinText.find("coin",Actor.class).setVisible(false);
            coinText.find("item",Actor.class).setVisible(true);
            ((Image) coinText.find("item",Image.class)).setDrawable(new TextureRegionDrawable(GameContext.getAssets().findRegionInAtlas("daily", iconRegion)));
        }
        // A zero delay on the UI root runs the fly-in on that root's next act instead of inside
        // this call.
        GameContext.ui().addAction(Actions.delay(0, Actions.run(() -> flyRewardToTarget(src, iconRegion, reward, endPos, coinText, type))));
    }
    /**
     * Callback from the rewarded video. Only a completed view opens the box and logs the
     * "videoads" event. Otherwise nothing changes and the box stays closed.
     */
    private void onAdWatched(int id, boolean rewarded) {
        if (rewarded) {

            openBox(id);
            ObjectMap<String, Object> param = new ObjectMap<>();
            param.put("type", "freeBox");
            // Logs the level before the current levelNumber, as both a number and a string.
            param.put("map_id",  LevelManager.levelNumber - 1);
            param.put("map_name", (LevelManager.levelNumber - 1) +"");
            GameContext.platform().logEvent("videoads", param);


        }
    }

    /**
     * Uniform callback for each box button's grayscale shader, driving it fully gray; appear turns
     * that shader off for every box.
     */
    private static void applyGrayscale(ShaderProgram program) {
        program.setUniformf("u_grayness", 1f);
    }

    /**
     * Builds one box, one sixth of the popup width and 300 high. It holds a hidden light, the
     * button group "btn" (blue button, ad icon, label), a "+100" label and a hidden sticker-box
     * spine. Paths such as "btn/lb" and "btn/shader" used elsewhere rely on these names.
     */
    private ActorGroup createBox() {
        ActorGroup box = GroupBuilder.create().size(getWidth() / 6, 300)
                .children(
                        ImageBuilder.create()
                                .region("eff_light")
                                .offset(0, 0)
                                .align(Align.top | Align.center)
                                .visible(false)
                                .scale(0.8f)
                                .name("eff")
                                .touchable(false),

                        GroupBuilder.create()
                                .size(268, 100)
                                .children(

                                ButtonBuilder2.create()
                                    .region("btnL_blue")
                                    .shader("grayscale")
                                    .uniforms(FreeGiftPopup::applyGrayscale)
                                    .align(Align.center)
                                    .name("shader")
,
                                      ImageBuilder.create()
                                              .region("ic_ad")
                                              .scale(1)
                                              .place(20, 5, Align.left | Align.center)
                                              .name("icon"),
                                      LabelBuilder.create()
                                              .text("Free Gift")
                                              .font("font_stroke_m")
                                              .place(0, 9, Align.center)
                                              .name("lb")




                                ).place(0,0,Align.bottom | Align.center).scale(btnScale).name("btn"),
                        LabelBuilder.create()
                                .text("+100")
                                .font("font_stroke_m")
                                .color("FFE4B5")
                                .place(0,20,Align.bottom | Align.center)
                                .name("lbCoin"),
                                SpineBuilder.create()
                                        .skeleton("stickerbox").skin("1").animation("idle").loop(true).place(0,0,Align.center).name("spine").visible(false)
                                

                ).build();

        // Only the children take touches, so the box area itself does not block the continue tap.
        box.setTouchable(Touchable.childrenOnly);
        // Press feedback scales relative to btnScale, which is the button's resting size.
        RewardOverlay.addPressScale(box.find("btn", Actor.class),btnScale);

        return box;
    }

    /**
     * Reveal step that appear schedules for each box: shows the spine with its appear animation,
     * then grows the button from 0.
     */
    private void animateBoxReveal(ActorGroup box) {
        SpineActor spine  = box.find("spine",SpineActor.class);
        spine.setVisible(true);
        spine.changeAnimation("newboxappear", "available",true);

        ActorGroup rewardBox = box.find("btn",ActorGroup.class);
        // Waits 0.2 s, then scales the button up to btnScale over 0.2 s, so it pops in after the
        // spine starts.
        rewardBox.addAction(Actions.delay(0.2f,Actions.scaleTo(btnScale,btnScale,0.2f)));
    }

    /**
     * Opens box id: marks later opens as ad-gated, restyles the other boxes, draws and grants a
     * reward, and hides this box's button so it cannot be tapped again, since scene2d skips
     * invisible actors when hit testing.
     */
    private void openBox(int id) {
        SoundPlayer.playSoundOnce("reward_daily.mp3");
        watchingAds=true;
        for (int i = 1; i <= 5; i++) {
            if(i==id)continue;
            ActorGroup tag = boxGrid.find("box" + i, ActorGroup.class);
            ShaderActor shaderAction = tag.find("btn/shader",ShaderActor.class);
            // Boxes whose shader actor is not active are switched to the "Watch Ads" look. The
            // label moves right to x 85 and shrinks to 0.8 to make room for the ad icon on the
            // left. appear later restores x 60, scale 1 and the blue drawable.
            if(!shaderAction.active) {
                ((Label) tag.find("btn/lb", Label.class)).setText("Watch Ads");
                ((Label) tag.find("btn/lb", Label.class)).setPosition(85, ((Label) tag.find("btn/lb", Label.class)).getY());
                ((Label) tag.find("btn/lb", Label.class)).setScale(0.8f);
                tag.find("btn/icon", Actor.class).setVisible(true);

                ((ShaderActor)shaderAction).setDrawable(new TextureRegionDrawable(GameContext.getAssets().findRegionInAtlas("ui", "btnL_green")));
            }


        }
        // Hides the counter until moveRewardToCounter brings it in for this reward.
        find("coin", Actor.class).setVisible(false);
        int rewardId = pickFreeGiftId();
        // Recorded before granting so that the next draw skips this id and the five-reward check
        // counts it.
        awardedIds.add(rewardId);
        FreeGiftDto freeGift = FreeGiftDto.getFreeGiftMap().get(rewardId);
        int[] types = freeGift.itemId;
        // A reward with several item ids picks one at random. For example, itemId {5, 7, 8} gives
        // transform, shield or magnet with equal chance.
        int type = types.length > 1 ? types[(MathUtils.random(0,types.length-1))] : types[0];

        ((Label) boxGrid.find("box" + (id) + "/lbCoin", Label.class)).setVisible(false);
        SoundPlayer.playSoundOnce("magical_twinkle.mp3");
        boxGrid.find("box" + (id) + "/btn", Actor.class).setVisible(false);
        ((SpineActor) boxGrid.find("box" + (id) + "/spine", SpineActor.class)).setVisible(false);
        int value = freeGift.quantity;
        // Type 13 is a character unlock. The search starts at id 2 and takes the first character
        // that is still locked and has a nonzero lvUnlock. If none is found, it falls back to
        // coins with the same quantity.
        if(type == 13){
            // find char unlock
            int charId = 2;
            for(; charId <= CharacterDto.getCharacterMap().size;charId++){
                CharacterDto character =  CharacterDto.getCharacterMap().get(charId);
                if(!GameContext.data().inventory.charIsUnlock(charId) && character.lvUnlock!=0 ){
                    showCharacterReward(charId);
                    return;
                }
            }
            // no locked character left: give coins instead
            showItemReward(0,value);
        }else {
            showItemReward(type,value);
        }
    }

    /**
     * Weighted draw: rd is 0 to 9999, and percent values accumulate over keys 1 to the map size.
     * With percents 5000, 3000 and 2000 and rd 6000, key 1 gives a total of 5000 (no match) and
     * key 2 gives 8000, so id 2 is returned. If id 2 was already awarded, the total keeps rising
     * and key 3 is taken instead.
     */
    private int pickFreeGiftId() {
        int total = 0;
        int rd = MathUtils.random(0,9999);
        for(int i = 1;i<=FreeGiftDto.getFreeGiftMap().size;i++){
            FreeGiftDto dto = FreeGiftDto.getFreeGiftMap().get(i);
            total += dto.percent;
            if(rd < total && !awardedIds.contains(dto.id,true)){
                return dto.id;
            }
        }
        // Returned when no entry matches, either because the percents never exceed rd or because
        // every matching entry was already awarded; the already-awarded check does not apply to
        // this value.
        return 1;
    }

    /**
     * Icon region for a reward type: 0 coin pile, 3 sticker, 5 transform, 7 shield, 8 magnet, and
     * the plain coin for any other type.
     */
    private String getRewardIcon( int type){
        String iconName = "ic_coin";
        switch (type) {
            case 0 -> iconName = "reward_coin3";
            case 3 -> iconName = "ic_sticker";
            case 5 -> iconName = "item_transform";
            case 7 -> iconName = "item_shield";
            case 8 -> iconName = "item_magnet";
        }
        return iconName;
    }

    /**
     * First step of an item reward: shows the icon popping in with "x"+value, sets the counter to
     * the pre-grant amount, grants the reward and starts the move to the counter after 2 s.
     */
    private void showItemReward(int type ,int value) {
        SoundPlayer.playSoundOnce("u_gift.mp3");

        // Switches the builder asset group to "daily" for this overlay; later builders in this
        // class set their own group again.
        AssetLoader.setGroup("daily");
        ActorGroup grReward = GroupBuilder.create()
                .size(getWidth(), getHeight())
                .offset(0, 0)
                .align(Align.center)
                .children(
                        ImageBuilder.create()
                                .color("000000", 0.3f)
                                .size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).align(Align.center),
                        ImageBuilder.create().region("eff_light").scale(0.8f).offset(0, 0).align(Align.center).name("eff"),
                        LabelBuilder.create()
                                .text("x"+value)
                                .font("font_stroke_m")
                                .fontScale(.9f)
                                .color("ffff00")
                                .touchable(type != 13)
                                .offset(0, -100)
                                .align(Align.center)



                ).addTo(this)
                .name("grReward")
                .build();
        Actor reward = new Image( GameContext.getAssets().findRegionInAtlas("daily", getRewardIcon(type)));
        reward.setPosition(grReward.getX(Align.center), grReward.getY(Align.center), Align.center);
        reward.setOrigin(Align.center);
        // Starts at scale 0 and grows to the per-type scale chosen below.
        reward.setScale(0f);

        grReward.addActor(reward);

        // Set before the grant below, so the counter first shows the old amount and onRewardShown
        // later changes it to the new one when the icons land.
        if (type == 0) {
            ((Label) find("coin/lb", Label.class)).setText(TextFormat.format(GameContext.data().profile.money));
        } else if (type == 3){
            ((Label) find("coin/lb", Label.class)).setText(TextFormat.format(GameContext.data().level.getAccStickers()));
        }else {
            ((Label) find("coin/lb", Label.class)).setText(TextFormat.format(GameContext.data().inventory.remain(type)));
        }
        // Hands off to moveRewardToCounter 2 s later; type, icon actor and value are captured for
        // that step.
        grReward.addAction(Actions.delay(2f,Actions.run(()->moveRewardToCounter(grReward,type,reward,value))));
        // Final icon scale: 1.5 for coins, 1.7 for stickers and 0.9 for items.
        float scale = 0.9f;
        if(0 == type)scale = 1.5f;
        else if( 3 == type)scale = 1.7f;
        reward.addAction(Actions.scaleTo(scale,scale,0.2f, Interpolation.linear));
        Image eff = grReward.find("eff", Image.class);
        eff.addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));

        // Adds the reward to the same store that the counter label reads: money, stickers, or the
        // inventory slot for the type.
        if (type == 0) {
            GameContext.data().profile.addMoney(value);
        } else if (type == 3){
            GameContext.data().level.addAccStickers(value);
        }
        else {
            GameContext.data().inventory.addItem(type, value);
        }
        EffectPlayer.obtain("openbox.p").play(grReward, grReward.getX(Align.center), grReward.getY(Align.center));
        GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
        GameContext.ui().send("homeUIHandler", "updateSticker", 0, null);
        GameContext.refreshHud();
    }



    /**
     * Adds four images BG2_1 to BG2_4, each sized to the world, to the background group, then
     * fires three firework rounds at 0.5, 1.0 and 1.5 s.
     */
    private void setupBackground() {
        for (int i = 1; i < 5; i++) {
            TextureRegion textureRegion = GameContext.getAssets().getTextureRegion("background/BG2_"+i+".png");
            Image actor = new Image(textureRegion);
            actor.setSize(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());
            background.addAt(actor, 0, 0, Align.center);
        }
        addAction(Actions.sequence(Actions.repeat(3, Actions.delay(0.5f, Actions.run(this::showEffectWin)))));
    }
    /**
     * Positions the title and resume prompt from the bottom edge. With shiftY 100 and a height of
     * 720, the title sits at 620 and the prompt at 150.
     */
    private void shiftLayout(float shiftY) {
        Actor title = find("title", Actor.class);
        title.setPosition(title.getX(), getHeight() / 2 + shiftY + 160, Align.bottomLeft);
        Actor lb = find("lbResume", Actor.class);
        lb.setPosition(lb.getX(), shiftY + 50, Align.bottomLeft);
    }

    /**
     * Four bursts: two left of centre (x offset -400 to -100) and two right (100 to 400), each
     * with a y offset from -200 to 200. The second and fourth pick fireworks3 or fireworks5 at
     * random.
     */
    private void showEffectWin() {
        SoundPlayer.playSoundOnce("fireworks_multi.mp3"); // sound nhạc nổ
        {
            float posX = MathUtils.random(-400, -100);
            float posY = MathUtils.random(-200, 200);
            EffectPlayer.obtain("fireworks2").play(GameContext.ui(), GameContext.ui().getX(Align.center) + posX, GameContext.ui().getY(Align.center) + posY);
        }
        {
            float posX = MathUtils.random(-400, -100);
            float posY = MathUtils.random(-200, 200);
            EffectPlayer.obtain("fireworks" + (MathUtils.randomBoolean() ? 3 : 5)).play(GameContext.ui(), GameContext.ui().getX(Align.center) + posX, GameContext.ui().getY(Align.center) + posY);
        }
        {
            float posX = MathUtils.random(100, 400);
            float posY = MathUtils.random(-200, 200);
            EffectPlayer.obtain("fireworks4").play(GameContext.ui(), GameContext.ui().getX(Align.center) + posX, GameContext.ui().getY(Align.center) + posY);
        }
        {
            float posX = MathUtils.random(100, 400);
            float posY = MathUtils.random(-200, 200);
            EffectPlayer.obtain("fireworks" + (MathUtils.randomBoolean() ? 3 : 5)).play(GameContext.ui(), GameContext.ui().getX(Align.center) + posX, GameContext.ui().getY(Align.center) + posY);
        }

    }
    /**
     * Registers the popup as actor "freeBox" and handler "freeBoxHandler"; the bind paths below
     * begin with those names and the children's names.
     */
    void registerHandlers() {
        GameContext.ui().registerActor("freeBox", this);
        GameContext.ui().registerHandler("freeBoxHandler", this);

        // Taps on the full-screen continue area send "hide" with param 0.
        GameContext.ui().bindClick("freeBox/continue", "freeBoxHandler", "hide", 0, false);
        for (int i = 1; i <= 5; i++) {
            // Each box button sends "open" with its box number, which openBox and onAdWatched use
            // to find the box.
            GameContext.ui().bindClick("freeBox/grid/box" + i + "/btn", "freeBoxHandler", "open", i, null);
        }
    }

    /**
     * Dispatches bound clicks and the "show" request; unknown events are ignored.
     */
    @Override
    public void handleAction(Actor actor, String event, int param, Object data) {
        switch (event) {

            case "open":

                SoundPlayer.playSoundOnce("u_click.mp3");
                // After the first free box, a tap only opens when a video is ready; otherwise a
                // toast appears and nothing changes.
                if(watchingAds){
                    if(!GameContext.platform().isVideoReady()){
                        RewardOverlay.showToast(getBundle().get("video_not_ready"));

                        return;
                    };
                    // The box number is captured so the box opens only after a completed view.
                    GameContext.showRewardedVideo(hasWatched -> onAdWatched(param,hasWatched));
                }else {
                    openBox(param);
                }
                break;
            case "hide":
                SoundPlayer.playSoundOnce("u_click.mp3");
                // Clears pending popup actions such as reveals and fireworks before dismissing.
                clearActions();
                dismiss();
                break;
            case "show":
                setupBackground();
                // Shows the banner only when the current level has reached the minimum level for
                // ads.
                GameContext.platform().updateBanner(GameContext.data().level.curLevel >= LevelConfig.minLevelForAds(),false);
                GameContext.ui().addAt(this, 0, 0, Align.center);
                // The layout is shifted after the popup is added to the UI root and before appear
                // runs.
                shiftLayout(100);
                appear();
                // Per-showing state resets here, so a new showing again allows one free box and
                // five fresh draws.
                awardedIds.clear();
                watchingAds = false;
                break;
        }
    }
    /**
     * Resets every box to the closed state, with the button at scale 0 and a random spine skin
     * from 1 to 3. It then schedules the staggered reveals and locks the continue area until a
     * reward finishes.
     */
    @Override
    public void appear() {
        setScale(1);
        for (int i = 1; i <= 5; i++) {
            SoundPlayer.playSoundOnce("hopquarot.mp3");

            ActorGroup tag = boxGrid.find("box" + i, ActorGroup.class);

            ((Label) tag.find("btn/lb", Label.class)).setText("Free Gift");
            ((Label) tag.find("btn/lb", Label.class)).setScale(1);
            ((Label) tag.find("btn/lb", Label.class)).setPosition(60, ((Label) tag.find("btn/lb", Label.class)).getY());
            tag.find("btn/icon", Actor.class).setVisible(false);
            ((ShaderActor) tag.find("btn/shader"   , ShaderActor.class)).setShaderEnabled(false);
            ((ShaderActor) tag.find("btn/shader"   , ShaderActor.class)).setDrawable(new TextureRegionDrawable(GameContext.getAssets().findRegionInAtlas("ui", "btnL_blue")));
            // Hides "+100", which openBox would also hide on the opened box.
            tag.find("lbCoin", Actor.class).setVisible(false);
            ((ActorGroup) tag.find("btn", ActorGroup.class)).setVisible(true);
            ((ActorGroup) tag.find("btn", ActorGroup.class)).setScale(0f);
            ((SpineActor) tag.find("spine", SpineActor.class)).setScale(1f);
            ((SpineActor) tag.find("spine", SpineActor.class)).setVisible(false);
            ((SpineActor) tag.find("spine", SpineActor.class)).setSkin("" + MathUtils.random(1, 3));
            // Box i reveals at i times 0.2 s, so box 1 appears at 0.2 s and box 5 at 1.0 s.
            addAction(Actions.sequence(Actions.delay(i * 0.2f,Actions.run(()->animateBoxReveal(tag)))));



        }
        // Taps outside the boxes now fall to the dim overlay until a reward completes and the
        // 3-second timer re-enables this area.
        find("continue", Actor.class).setTouchable(Touchable.disabled);
        find("coin", Actor.class).setVisible(false);
        find("lbResume", Actor.class).setVisible(false);
    }
    /**
     * Timer target from onRewardShown; it does the same as restoreContinue.
     */
    private void restoreContinueDelayed() {
        find("lbResume", Actor.class).setVisible(true);
        find("continue", Actor.class).setTouchable(Touchable.enabled);
    }
}
