/*
 * Builds the in-game heads-up display as one scene2d actor tree on the UI stage, keeps references
 * to its named widgets, and turns touches on the movement, jump, down and skill buttons into held
 * flags on the PlayScreen or direct player calls. Everything else reaches it as string events
 * through handleAction, registered as "hudPlayHandler", which updates labels, hearts, stickers,
 * the boss bar, the countdown and the in-game item shop. Shop items are used from the inventory,
 * bought with coins, or granted after a rewarded video, and the item panel then slides shut. The
 * constructor must finish its name lookups before listeners and click bindings attach, and
 * "resetHud" is expected at the start of each level. Shared state includes the tutorial flags, the
 * heart and sticker counts that flyToTarget reads, and static flags and a toast actor shared by
 * every instance.
 */
package app.game;

import app.widget.ActorGroup;
import app.widget.ButtonWidget;
import app.widget.HealthBar;
import app.widget.ScrollGrid;

import app.builder.ActorBuilder;
import app.builder.BarBuilder;
import app.builder.ButtonBuilder;
import app.builder.GridBuilder;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import app.handler.ActionHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.action.exAction.GSimpleAction;
import com.game.Logger;
import com.game.gamelogic.model.LdbData;
import com.game.gamelogic.objects.items.Item;

import app.chapter.PlayScreen;
import app.game2.LevelConfig;
import app.game2.LevelManager;
import app.popup.RewardOverlay;

import app.engine.AssetLoader;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

public class HudPlayScreen implements ActionHandler {
	PlayScreen controls;
	I18NBundle i18n;
	/**
	 * Static, so it is shared by every HUD instance: initPlatformFlags clears it the first time it
	 * runs on WebGL, and only that first reset keeps hover input on.
	 */
	public static boolean webGlFirstFrame = true;
	/**
	 * When false, the next enter on the left or right button is swallowed and only sets this back
	 * to true, so that one enter moves nothing; initPlatformFlags sets it false on WebGL after the
	 * first reset.
	 */
	public static boolean hoverEnabled = true;
	/**
	 * These four flags are set when the player first uses each control; showTutorial overwrites
	 * all four, and on level 1 left plus right together close tutorial 1.
	 */
	boolean leftTutorialDone;
	boolean rightTutorialDone;
	boolean jumpTutorialDone;
	boolean skillTutorialDone;
	/**
	 * Counts showWarningTime calls: 0 lets "updateCountdown" show the running-out warning, 1
	 * together with a countdown of 0 shows the time-out warning, and a countdown above 30 sets it
	 * back to 0.
	 */
	int warningCount;
	/**
	 * Filled from the obj of "resetHud", cast to CameraMode.
	 */
	LevelManager.CameraMode gameMode;
	/**
	 * Set by "maxHP"; it bounds the loop in updateHearts, which looks up heart1 to heartN and logs
	 * any name it cannot find.
	 */
	int maxHearts;
	/**
	 * Divisor for the boss bar percent in "updateBossHealthBar"; setBossHealth stores it, so it
	 * has to be called before any health update.
	 */
	int bossMaxHp;
	/**
	 * Counts of filled hearts and stickers now shown; flyToTarget aims at the next slot after
	 * each.
	 */
	int heartsShown=1, stickersShown = 0;
	String hexFFFFFF = "FFFFFF";
	/**
	 * Number of sticker cells, and also the column count of the sticker grid; updateStickers
	 * ignores any step above it.
	 */
	int stickerCount = 4;
	/**
	 * Static and built lazily by the first showToast, then reused by later toasts and later HUD
	 * instances; it is registered on the UI as "toast".
	 */
	static ActorGroup toastActor;
	/**
	 * Scratch vector reused by flyToTarget for the offset from the target's centre.
	 */
	Vector2 touchOffset = new Vector2();
	/**
	 * Scratch vector shared by showTouchUse and showLostHeart; Camera.project writes into it in
	 * place, so each call overwrites the previous result.
	 */
	Vector3 tmp = new Vector3();
	ActorGroup root;
	
	ButtonWidget btnLeft, btnRight, btnJump, btnDown, btnSkill;
	Label lbBullet, lbPower, lbCoin, lbScore, lbClock;
	ScrollGrid stickers;
	ActorGroup hearts, shopItem;
	ButtonWidget pause;
	Actor touchUseActor, shopActor;
	ActorGroup notEnoughActor, tutorialActor;
	int toastCount = 0;
	/**
	 * Builds the full tree in one builder expression, adds it to the UI, then fetches widgets by
	 * slash-separated name paths relative to root; each path string must match a name given in the
	 * builder.
	 */
	public HudPlayScreen(PlayScreen p) {
		controls = p;
		// The bundle follows the current language setting and is reloaded on "locale_change".
		i18n = GameContext.getAssets().getBundle(GameContext.data().setting.getI18nKey());
		AssetLoader.setGroup("play");
		// root is assigned inside the expression, so it is already set when find("btnLeft") runs
		// on it. Children are listed in draw order, with later siblings drawn on top: the dark
		// overlay and tutorial label sit at the bottom and the boss warning and tutorial groups at
		// the top. The bonus-coin text on the not-enough button is built here once from
		// LevelConfig.bonusCoin().
		btnLeft = (ButtonWidget) (root = (ActorGroup) GroupBuilder.create().transform(false).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).align(Align.center).name("hud_play").addTo(GameContext.ui())
				.children(
					// OVERLAY
					ImageBuilder.create().color("000000", 0.8f).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).align(Align.center).name("ov_tutorial").visible(false)
				, LabelBuilder.create().text("EVERY TIME SHOOT BULLET YOUR MONEY WILL BE -10").font("font_stroke_l").color("E5E44D").fontScale(1.2f).wrap(true, ScreenSize.getWorldWidth2()-100).offset(0, 70).align(Align.center).name("lbTutorial").touchable(false).visible(false)
				,ButtonBuilder.create().clickEffect(true).image("ic_arrowL").offset(70, 50).align(Align.bottomLeft).name("btnLeft").children(ActorBuilder.create().size(250, 300).place(0, 50, Align.center))
				,ButtonBuilder.create().clickEffect(true).image("ic_arrowR").offset(320, 50).align(Align.bottomLeft).name("btnRight").children(ActorBuilder.create().size(250, 300).place(0, 50, Align.center))
				,ButtonBuilder.create().clickEffect(true).image("ring_btn").offset(250, 50).align(Align.bottomRight).name("btnSkill").children( 
					ImageBuilder.create().region("ic_milkbottle").align(Align.top | Align.center).name("playershoot")  
					,ImageBuilder.create().region("btn_petshoot1").place(15, 0, Align.center).name("petshoot").visible(false)
					,ImageBuilder.create().region("btn_cannonshoot").place(15, 0, Align.center).name("cannonshoot").visible(false)
					,ActorBuilder.create().size(200, 280).place(-5, 20, Align.center)
					,LabelBuilder.create().text("0").font("font_stroke_m").fontScale(0.8f).offset(0, 8).align(Align.bottomRight).name("bulletLabel")
				)
				,ButtonBuilder.create().clickEffect(true).image("ic_arrowU").offset(50, 50).align(Align.bottomRight).name("btnJump").children(ActorBuilder.create().size(180, 280).align(Align.center))
				,ButtonBuilder.create().clickEffect(true).image("ic_arrowD").offset(50, 50).align(Align.bottomRight).name("btnDown").children(ActorBuilder.create().size(180, 250).align(Align.center)).visible(false)
				,ButtonBuilder.create().image("btn_pause").offset(10, 10).align(Align.topRight).name("pause")
				,GroupBuilder.create().transform(false).offset(30, 10).size(230, 94).align(Align.topLeft).name("hearts").children(
					 ImageBuilder.create().region("ic_heart_empty").align(Align.left | Align.center)	
					,ImageBuilder.create().region("ic_heart_empty").align(Align.center)	
					,ImageBuilder.create().region("ic_heart_empty").align(Align.right | Align.center)	
					,ImageBuilder.create().region("ic_heart").align(Align.left | Align.center).name("heart1")
					,ImageBuilder.create().region("ic_heart").align(Align.center).name("heart2")
					,ImageBuilder.create().region("ic_heart").align(Align.right | Align.center).name("heart3")
				)
				,GridBuilder.create().spacing(5).columns(stickerCount).scrollingDisabled(true, true).size(160, 38).place(25, 100, Align.topLeft).name("stickers")
				,BarBuilder.create().background("bosshp_empty").fill("bosshp_filled").value(100).offset(0, 50).align(Align.top | Align.center).name("bossHealthBar").visible(false)
				,ActorBuilder.create().size(100, 50).touchable(false).name("touchUse").visible(false).align(Align.center)
				,GroupBuilder.create().transform(false).size(50, 50).children(
					ImageBuilder.create().region("ic_heart").align(Align.right | Align.center).scale(0.8f)
					,LabelBuilder.create().text("-").font("font_nc3").fontScale(0.8f).offset(-40, 0).align(Align.left | Align.center)
				).name("lost_heart").visible( false)
				,LabelBuilder.create().text("v."+GameContext.version).font("font_nc3").fontScale(0.2f).offset(5, 5).align( Align.topLeft).name("version").visible(GameContext.showVersion)
				,LabelBuilder.create().text("Fps: ").font("font_stroke_m").fontScale(1f).offset(20, 90).align(Align.topRight).name("fps").visible(false)
				,LabelBuilder.create().text("Map: ").font("font_stroke_m").fontScale(0.7f).offset(20, 90).align(Align.topLeft).name("map").visible(false)
				,LabelBuilder.create().text("").font("font_nc3").fontScale(0.7f).offset(0, 0).align(Align.center).name("warningTime").touchable(false).visible(false)
				,LabelBuilder.create().text("").font("font_stroke_l").offset(0, 0).align(Align.center).name("lbScore").touchable(false).visible(false)
				,GroupBuilder.create().transform(false).size(600, 94).offset(150, 10).align(Align.topRight).name("status").children(
					GroupBuilder.create().size(164, 44).children(
						ImageBuilder.create().region("board_info_gameplay").align(Align.center)
						, ImageBuilder.create().region("ic_coin").offset(-40, 6).align(Align.left | Align.center)
						, LabelBuilder.create().text("0").font("font_stroke_m").color(hexFFFFFF).fontScale(0.8f).offset(10, 5).align(Align.center).name("lb")
					).align(Align.left | Align.center).name("coin")
					,GroupBuilder.create().size(164, 44).children(
						ImageBuilder.create().region("board_info_gameplay").align(Align.center)
						, ImageBuilder.create().region("ic_score").offset(-40, 6).align(Align.left | Align.center)
						, LabelBuilder.create().text("0").font("font_stroke_m").color(hexFFFFFF).fontScale(0.8f).offset(10, 5).align(Align.center).name("lb")
					).align(Align.center).name("score")
					,GroupBuilder.create().size(164, 44).children(
						ImageBuilder.create().region("board_info_gameplay").align(Align.center)
						, ImageBuilder.create().region("ic_clock").offset(-40, 6).align(Align.left | Align.center)
						, LabelBuilder.create().text("0").font("font_stroke_m").color(hexFFFFFF).fontScale(0.8f).offset(10, 5).align(Align.center).name("lb")
					).align(Align.right | Align.center).name("clock")
					
					,LabelBuilder.create().text("0").font("font_stroke_m").offset(-150, 2).align(Align.left | Align.center).name("levelLabel")
				)
				,GroupBuilder.create().transform(false).size(94, 94).children(
					ImageBuilder.create().region("board_shop_ingame").align(Align.center)
					,ImageBuilder.create().region("ic_shop").align(Align.center).scale(0.5f)
				).name("shop").place(10,160, Align.topLeft)
				,GroupBuilder.create().transform(false).size(94, 250).children(
					ImageBuilder.create().ninePatch("board_shop_ingame", 31,31,31,31).size(94, 250).align(Align.center)
					,GroupBuilder.create().transform(false).size(48,48).children(
						ImageBuilder.create().region("item_transform").align(Align.center).scale(0.3f)
						,ImageBuilder.create().region("ic_coin").align(Align.center).offset(0, -25).scale(0.4f).name("coin")
						,ImageBuilder.create().region("ic_ad").align(Align.center).offset(15, -15).scale(0.6f).name("ads")
						,LabelBuilder.create().text("50").font("font_stroke_t").offset(0, -20).align(Align.center).name("lb")
					).place(0, 15, Align.top | Align.center).name("transform")
					,GroupBuilder.create().transform(false).size(48,48).children(
						ImageBuilder.create().region("item_shield").align(Align.center).scale(0.3f)
						,ImageBuilder.create().region("ic_coin").align(Align.center).offset(0, -25).scale(0.4f).name("coin")
						,ImageBuilder.create().region("ic_ad").align(Align.center).offset(15, -15).scale(0.6f).name("ads")
						,LabelBuilder.create().text("50").font("font_stroke_t").offset(0, -20).align(Align.center).name("lb")
					).place(0, 100, Align.top | Align.center).name("shield")
					
					,
					GroupBuilder.create().transform(false).size(48,48).children(
						ImageBuilder.create().region("item_magnet").align(Align.center).scale(0.3f)
						,ImageBuilder.create().region("ic_coin").align(Align.center).offset(0, -25).scale(0.4f).name("coin")
						,ImageBuilder.create().region("ic_ad").align(Align.center).offset(15, -15).scale(0.6f).name("ads")
						,LabelBuilder.create().text("50").font("font_stroke_t").offset(0, -20).align(Align.center).name("lb")
					).place(0, 185, Align.top | Align.center).name("magnet")
					,ImageBuilder.create().region("arrow2_shop").scale(1.0f).offset(-50, 0).align(Align.right | Align.center).name("arrow")
				).name("gShopItem").place(-110,160, Align.topLeft)
				,GroupBuilder.create().size(550, 300).offset(0, 120).align(Align.topRight).children(
					ImageBuilder.create().region("popup_npcshop").scaleXY(-1, 1).align(Align.center)
					,GroupBuilder.create().size(230, 90).children(
						ImageBuilder.create().region("btnL_green").align(Align.center)
						,ImageBuilder.create().region("ic_coin").offset(-15, 8).align(Align.right | Align.center)
						,ImageBuilder.create().region("ic_ad").scale(0.9f).place(20,7, Align.left | Align.center)
						,LabelBuilder.create().text("x"+LevelConfig.bonusCoin() ).font("font_stroke_m").color("FFFF67").place(0, 12, Align.center).name("lb")
					).place(-60,30, Align.bottom | Align.center).name("btn")
					,LabelBuilder.create().text("Not Enough \nMoney!").font("font_stroke_l").fontScale(1.0f).wrap(true, 390).offset(-60, 55).name("lbContent").align(Align.center)
				).scale(0.8f).name("notEnough").visible(false)
				,GroupBuilder.create().transform(false).touchable(false).size( ScreenSize.getWorldWidth2(),ScreenSize.getWorldHeight2() ).align(Align.center).children(
					ImageBuilder.create().region("bossbanner1").size(ScreenSize.getWorldWidth2(),ScreenSize.getWorldWidth2()).align(Align.center).name("warning")
					,ImageBuilder.create().region("bossbanner2").size(ScreenSize.getWorldWidth2(),130).align(Align.top | Align.center)
					,ImageBuilder.create().region("bossbanner2").size(ScreenSize.getWorldWidth2(),130).align(Align.bottom | Align.center)
					,GroupBuilder.create().transform(false).size( ScreenSize.getWorldWidth2(),130).align(Align.top | Align.center).children(
						ImageBuilder.create().region("bossbanner3").size(ScreenSize.getWorldWidth2(),130).align(Align.center).name("1")
						, ImageBuilder.create().region("bossbanner3").offset(ScreenSize.getWorldWidth2(), 0).size(ScreenSize.getWorldWidth2(),130).align(Align.center).name("2")
					).name("warning_t")
					,GroupBuilder.create().transform(false).size( ScreenSize.getWorldWidth2(),130).align(Align.bottom | Align.center).children(
						ImageBuilder.create().region("bossbanner3").size(ScreenSize.getWorldWidth2(),130).align(Align.center).name("1")
						, ImageBuilder.create().region("bossbanner3").offset(-ScreenSize.getWorldWidth2(), 0).size(ScreenSize.getWorldWidth2(),130).align(Align.center).name("2")
					).name("warning_b")
				).name("bossWarning")
				,GroupBuilder.create().transform(false).size( ScreenSize.getWorldWidth2(),ScreenSize.getWorldHeight2() ).children(
					 ImageBuilder.create().color("000000", 0.5f).size( ScreenSize.getWorldWidth2(),ScreenSize.getWorldHeight2() ).align(Align.center)
					 ,LabelBuilder.create().text("TUTORIAL").font("font_stroke_m").place(0,40, Align.center).name("lb")
				).align(Align.center).name("tutorial").visible(false)
			).build()).find("btnLeft", ButtonWidget.class);
		// Paths with "/" go down through named groups; the coin, score and clock boards each hold
		// a label named "lb", so the parent name picks the right one.
		btnRight = root.find("btnRight", ButtonWidget.class);
		btnJump = root.find("btnJump", ButtonWidget.class);
		btnDown = root.find("btnDown", ButtonWidget.class);
		btnSkill = root.find("btnSkill", ButtonWidget.class);
		Label lbFps = root.find("fps", Label.class);
		lbBullet =(Label) btnSkill.find("bulletLabel", Label.class);
		// Both "updateLevel" ("Lv n") and "updateHeight" (the raw height) write to this same
		// label, so whichever runs last is what shows.
		lbPower = ((Label)root.find("status/levelLabel", Label.class));
		lbCoin = ((Label)root.find("status/coin/lb", Label.class));
		// This is the label on the score board in "status", not the centred root label also named
		// "lbScore" that "resetHud" hides.
		lbScore = ((Label)root.find("status/score/lb", Label.class));
		// Shows the countdown from "updateCountdown", and "updateHeight" also writes the larger of
		// score and best score here.
		lbClock = ((Label)root.find("status/clock/lb", Label.class));
		this.stickers = this.root.find("stickers", ScrollGrid.class);
		this.hearts = this.root.find("hearts", ActorGroup.class);
		shopItem = root.find("gShopItem", ActorGroup.class);
		pause = this.root.find("pause", ButtonWidget.class);
		touchUseActor = root.find("touchUse", Actor.class);
		shopActor = root.find("shop", Actor.class);
		notEnoughActor = root.find("notEnough", ActorGroup.class);
		tutorialActor = root.find("tutorial", ActorGroup.class);
		// childrenOnly keeps the full-screen root itself from taking touches, so only its children
		// can be hit; "lockUI" switches between this and disabled.
		root.setTouchable(Touchable.childrenOnly);
		// Must run after stickers is found, because it adds the cells to that grid.
		addStickers();
		// Needs every button reference fetched above, since it clears and adds listeners on each
		// one.
		setupListeners();
		// The bindClick paths below start with "hudPlay/" and the sends use "hudPlayHandler", so
		// both registrations must come before those bindings.
		GameContext.ui().registerActor("hudPlay", root);
		GameContext.ui().registerHandler("hudPlayHandler", this);
		// The map's NPC shop opens the item panel ("show"); each level starts with it closed ("reset").
		GameContext.ui().registerHandler("shopInGameHandler", (sender, event, data, obj) -> setShopArrowVisible(event.equals("show")));
		// Starts the endless pulse and strip-scrolling actions once; "showWarningBoss" only
		// changes the group's visibility.
		startBossWarning();
		
		//touch
		GameContext.ui().bindClick("hudPlay/shop", "hudPlayHandler", "shop", 0, null);
		// Both "showShopItem" and "shop" reach the same case in handleAction, which toggles the
		// item panel.
		GameContext.ui().bindClick("hudPlay/gShopItem/arrow", "hudPlayHandler", "showShopItem", 0, null);
		// The int argument arrives as handleAction's data, so each item button passes its item id
		// (5, 7, 8); the handler uses that id for the price, the inventory count and
		// applyItemEffect.
		GameContext.ui().bindClick("hudPlay/gShopItem/transform", "hudPlayHandler", "transform", 5, null);
		GameContext.ui().bindClick("hudPlay/gShopItem/shield", "hudPlayHandler", "shield", 7, null);
		GameContext.ui().bindClick("hudPlay/gShopItem/magnet", "hudPlayHandler", "magnet", 8, null);
		// Button inside the not-enough-money popup; it offers a rewarded video for the bonus
		// coins.
		GameContext.ui().bindClick("hudPlay/notEnough/btn", "hudPlayHandler", "ads_coin", 0, null);
		
		// Tapping the coin board toggles the HUD's alpha through "hideUI".
		GameContext.ui().bindClick("hudPlay/status/coin", "hudPlayHandler", "hideUI", 0, null);
		GameContext.ui().bindClick("hudPlay/pause", "hudPlayHandler", "pause", 0, null);
		// Reads money and inventory, so the coin, ad and count icons match the saved state from
		// the first frame.
		refreshShopItems();
		RewardOverlay.addPressEffect(this.notEnoughActor.find("btn", Actor.class));
		RewardOverlay.addPressEffect(this.pause);
		styleButtons();
	}
	/**
	 * Wanted HUD opacity: "hideUI" flips it and "resetHud" applies it again as alpha 1 or 0.
	 */
	boolean hudVisible = true;
	/**
	 * Each cell stacks a filled sticker image named "sticker" over an empty one, both at the same
	 * scale, so hiding the filled one leaves the empty outline.
	 */
	private void addStickers() {
		for (int i = 1; i <= stickerCount; i++) {
			ActorGroup sticker = (ActorGroup) GroupBuilder.create().transform(false).size(29, 38).children(
					ImageBuilder.create().region("ic_sticker_empty").align(Align.center).scale(0.6304348f)
					,ImageBuilder.create().region("ic_sticker").align(Align.center).scale(0.6304348f).name("sticker")
			).build();
			// Cells are named "1" to stickerCount, giving paths such as "3/sticker" for
			// updateStickers and flyToTarget.
			stickers.addCell(sticker, "" + i);
		}
	}
	/**
	 * Hands out the marker that showTouchUse places over a world position.
	 */
	public Actor getTouchUseActor() {
		return touchUseActor;
	}
	/**
	 * Clears each button's listeners first, so calling this again replaces the handlers instead of
	 * stacking a second set, then restores the idle look.
	 */
	public void setupListeners() {
		btnLeft.clearListeners();
		btnRight.clearListeners();
		btnDown.clearListeners();
		btnJump.clearListeners();
		btnSkill.clearListeners();
		pause.clearListeners();
		styleButtons();

		// Uses enter and exit rather than touchDown: the scene2d stage fires these while a pointer
		// is over the actor, so sliding a finger from one arrow onto the other switches direction
		// without lifting.
		btnLeft.addListener(new InputListener() { 
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				// The swallowed enter leaves the button in its idle look and does not set the held
				// flag.
				if(!hoverEnabled){ hoverEnabled = true; return;  }
				leftTutorialDone = true;
				controls.setLeftHeld(true);
				// Pressed look is scale 1.2 and full alpha; exit puts back the 1.1 and 0.6 set by
				// styleButtons.
				btnLeft.setScale(1.2f);
				btnLeft.getImage().getColor().a = 1f;
				// On level 1, once both arrows have been entered, tutorial 1 is hidden and
				// recorded as finished through showTutorial(1, false).
				if(LevelManager.levelNumber == 1){
					if(leftTutorialDone && rightTutorialDone) showTutorial(1, false);  
				}
			}
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.exit(event, x, y, pointer, fromActor);
				controls.setLeftHeld(false);
				// Exit also stops the player, so lifting the finger or sliding off the arrow ends
				// the movement straight away.
				LevelManager.getPlayer().moveStop();
				btnLeft.setScale(1.1f);
				btnLeft.getImage().getColor().a = 0.6f;
			}
		} );
		
		btnRight.addListener(new InputListener() { 
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				if(!hoverEnabled){ hoverEnabled = true; return;  }
				rightTutorialDone = true;
				btnRight.setScale(1.2f);
				controls.setRightHeld(true);
				btnRight.getImage().getColor().a = 1f;
				if(LevelManager.levelNumber == 1){
					if(leftTutorialDone && rightTutorialDone) showTutorial(1, false);  
				}
			}
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.exit(event, x, y, pointer, fromActor);
				controls.setRightHeld(false);
				btnRight.setScale(1.1f);
				LevelManager.getPlayer().moveStop();
				btnRight.getImage().getColor().a = 0.6f;
			}
		} );
		
		
		
		// event.stop() keeps the touch from reaching the button's parents; returning
		// super.touchDown keeps the listener as touch focus so touchUp comes back here.
		btnDown.addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.stop();
				btnDown.setScale(1.2f);
				btnDown.getImage().getColor().a = 1f;
				// A non-null current gate means the player stands at one, so pressing down enters
				// it; anywhere else the press only changes the look.
				if(LevelManager.getPlayer().getCurGate() !=null ) LevelManager.gotoGate();
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				event.stop();
				btnDown.setScale(1.1f);
				btnDown.getImage().getColor().a = 0.6f;
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		// Two jump modes, chosen by profile.jump: with 0, entering the button sets jump held; with
		// 1, touchDown calls jump() once. Under water, held mode is used whatever the setting. For
		// example, jump 1 on land jumps on touchDown, and jump 1 under water sets held on enter
		// instead. Any other value sets held only under water.
		btnJump.addListener(new ClickListener(){

			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.enter(event, x, y, pointer, fromActor);
				btnJump.setScale(1.2f);
				if(GameContext.data().profile.jump == 0 || LevelManager.getPlayer().isUnderWater() ){
					// Goes through GameContext.gameScreen(), not the controls field the other
					// buttons use.
					GameContext.gameScreen().setJumpHeld(true);
				}
				btnJump.getImage().getColor().a = 1f;
				jumpTutorialDone = true;
			}
			
			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				super.exit(event, x, y, pointer, fromActor);
				btnJump.setScale(1.1f);
				// Exit clears both the held flag and the player's jump state in every mode.
				GameContext.gameScreen().setJumpHeld(false);
				LevelManager.getPlayer().setPlayerJump(false);
				btnJump.getImage().getColor().a = 0.6f;
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(GameContext.data().profile.jump == 1 && !LevelManager.getPlayer().isUnderWater()) LevelManager.getPlayer().jump();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		// touchDown returns true itself instead of calling super, which still makes this listener
		// the touch focus, so touchUp releases skill held.
		btnSkill.addListener(new ClickListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.stop();
				btnSkill.setScale(1.2f);
				controls.setSkillHeld(true);
				btnSkill.getImage().getColor().a = 1f;
				skillTutorialDone = true;
				return true;
			}
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				controls.setSkillHeld(false);
				event.stop();
				btnSkill.setScale(1.1f);
				btnSkill.getImage().getColor().a = 0.6f;
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
		// clicked fires on release over the button; it opens the pause popup and pauses the level.
		pause.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameContext.ui().send("pauseHandler", "show", 0, null);
				SoundPlayer.playSoundOnce("pause.mp3");
				LevelManager.setPaused( true );
			}
		});
		
		
	}
	/**
	 * Idle look: 0.6 alpha and scale 1.1 on every control. The enter, exit, touchDown and touchUp
	 * handlers switch between this and the pressed look.
	 */
	public void styleButtons() {
		// Apply transparency to button images
		btnLeft.getImage().getColor().a = 0.6f;
		btnRight.getImage().getColor().a = 0.6f;
		btnDown.getImage().getColor().a = 0.6f;
		btnJump.getImage().getColor().a = 0.6f;
		btnSkill.getImage().getColor().a = 0.6f;

		// Increase button size/scale
		btnLeft.setScale(1.1f);
		btnRight.setScale(1.1f);
		btnDown.setScale(1.1f);
		btnJump.setScale(1.1f);
		btnSkill.setScale(1.1f);
	}
	/**
	 * Called on each "resetHud". On WebGL the first call in the process (webGlFirstFrame is
	 * static) keeps hover on and every later call turns it off; on other platforms hover is always
	 * on.
	 */
	public void initPlatformFlags(){
		Logger.debug("resetHUD");
		if(Gdx.app.getType() == Application.ApplicationType.WebGL){
			if (webGlFirstFrame) {
				webGlFirstFrame = false;
				hoverEnabled = true;
			}
			else hoverEnabled = false;
		}
		else hoverEnabled = true;
	}
	/**
	 * A step above stickerCount changes nothing. Otherwise all filled stickers are hidden, then 1
	 * to step are shown; for example step 2 shows stickers 1 and 2 and hides 3 and 4. Step 0 or a
	 * negative step leaves all hidden and stores that step in stickersShown.
	 */
	public void updateStickers(int step) {
		if(step >stickerCount) return;
		stickersShown = step; 
		for (int i=1; i<=stickerCount; i++) ((Image) stickers.find(i+"/sticker", Image.class)).setVisible(false);   
		for (int i=1; i<=step; i++) ((Image) stickers.find(i+"/sticker", Image.class)).setVisible(true);  
	}
	public void refreshShopItems() {
		// Loops over the three panel slots, mapping slot index to the name used in the paths and
		// the item id: 0 is transform with 5, 1 is shield with 7, 2 is magnet with 8.
		for(int i=0;i<3;i++) {
			int itemName = 0;
			String name ="";
			switch (i) {
			case 0:
				name = "transform";
				itemName=5;
				break;
			case 1:
				name = "shield";
				itemName=7;
				break;
			case 2:
				name = "magnet";
				itemName=8;
				break;
			default:
				break;
			}
			// The price is looked up for every slot but is only shown when none is owned.
			int i_price_current = LevelConfig.getItemPrice(itemName);
			int numberIteminBag = GameContext.data().inventory.remain(itemName);
			
			// None owned: money strictly above the price shows the coin icon and price, anything
			// else shows only the ad icon. For example, with a price of 50, money 51 shows "50"
			// with a coin and money 50 shows the ad icon.
			if(numberIteminBag <= 0) {
				if(GameContext.data().profile.money > i_price_current) {
					root.find("gShopItem/"+name+"/coin", Actor.class).setVisible(true);
					root.find("gShopItem/"+name+"/lb", Actor.class).setVisible(true);
					root.find("gShopItem/"+name+"/ads", Actor.class).setVisible(false);
					((Label) root.find("gShopItem/"+name+"/lb", Label.class)).setText(i_price_current);
					((Label) root.find("gShopItem/"+name+"/lb", Label.class)).setPosition(40, root.find("gShopItem/"+name+"/lb", Actor.class).getY());
				}else {
					root.find("gShopItem/"+name+"/coin", Actor.class).setVisible(false);
					root.find("gShopItem/"+name+"/lb", Actor.class).setVisible(false);
					root.find("gShopItem/"+name+"/ads", Actor.class).setVisible(true);
				}
			}else {
				
				// Owned: both icons hidden and the label shows the count, such as "x2", moved to x
				// 20 rather than the 40 used for the price.
				root.find("gShopItem/"+name+"/ads", Actor.class).setVisible(false);
				root.find("gShopItem/"+name+"/coin", Actor.class).setVisible(false);
				root.find("gShopItem/"+name+"/lb", Actor.class).setVisible(true);
				((Label) root.find("gShopItem/"+name+"/lb", Label.class)).setText("x"+ GameContext.data().inventory.remain(itemName));
				((Label) root.find("gShopItem/"+name+"/lb", Label.class)).setPosition(20, root.find("gShopItem/"+name+"/lb", Actor.class).getY());
			}
			
		}
	
	}
	/**
	 * true slides the item panel to x 10 and the shop button off to x -100, and false does the
	 * reverse. The arrow's scaleX becomes -0.8 when open and 0.8 when closed, so callers passing
	 * getScaleX() > 0 toggle it: closed (0.8) gives true, which opens the panel.
	 */
	public void setShopArrowVisible(boolean visible) {
		float valueX = visible?10:-100;
		float shopXPos = !visible?10:-100;
		// All three actors ignore touch during the 0.5 s slide; resetArrowTouch enables them again
		// only after the panel's move ends.
		this.shopItem.find("arrow", Actor.class).setTouchable(Touchable.disabled);
		this.shopItem.setTouchable(Touchable.disabled);
		shopActor.setTouchable(Touchable.disabled);

		this.shopItem.addAction(Actions.sequence(
			Actions.moveTo(valueX, shopItem.getY(), 0.5f),
			Actions.run(() -> resetArrowTouch())));
		this.shopActor.addAction(Actions.moveTo(shopXPos, shopActor.getY(), 0.5f));
		this.shopItem.find("arrow", Actor.class).setScale(visible?-0.8f:0.8f, 0.8f );
	}

	/** Re-enables touch on the shop arrow, the item panel and the shop button after the slide animation. */
	private void resetArrowTouch() {
		shopItem.find("arrow", Actor.class).setTouchable(Touchable.enabled);
		shopItem.setTouchable(Touchable.enabled);
		shopActor.setTouchable(Touchable.enabled);
	}
	/**
	 * Projects a world point through the game map camera into screen pixels, then divides by
	 * screenScale to get HUD units. The marker is centred horizontally on that point with its
	 * bottom edge there.
	 */
	public void showTouchUse(float x, float y) {
		Vector3 pos = tmp;
		Actor e = touchUseActor;
        pos.set(x, y, 0);
        // project is the same object as tmp, because Camera.project changes its argument and
        // returns it.
        Vector3 project = LevelManager.getGameMap().getCamera().project(pos);
        project.scl(1f/GameContext.screenScale);
		e.setVisible(true);
		e.setPosition(project.x - e.getWidth()/2, project.y);
	}
	@Override
	public void handleAction(Actor sender, String event, int data, Object obj) {
		switch (event) {
		// Per-level reset: applies hudVisible as alpha, hides all stickers, clears the score
		// board, reruns the platform flags, refreshes coins, takes the camera mode from obj, and
		// hides the centred root score label.
		case "resetHud": { 
			root.getColor().a = hudVisible ? 1 : 0;
			// i+1 because the sticker cells are named from 1, not 0.
			for (int i=0; i<stickerCount; i++) stickers.find(i+1+"/sticker", Image.class).setVisible(false);   
			stickersShown = 0;
			lbScore.setText(0);
			initPlatformFlags();
			lbCoin.setText(TextFormat.format(GameContext.data().profile.money));
			// obj has to be a CameraMode or null, or this cast throws ClassCastException.
			gameMode = (LevelManager.CameraMode) obj;
			((Label) root.find("lbScore", Label.class)).setVisible(false);
			break;
		}
		case "maxHP": {
			// Stored before updateHearts runs, because that method loops up to maxHearts.
			maxHearts = data;
			updateHearts(data);
			break;
		}
		case "locale_change": {String lang = GameContext.data().setting.getI18nKey();
			// Only texts fetched after this, such as warnings and toasts, use the new language.
			i18n = GameContext.getAssets().getBundle(lang);
			break;
		}
		case "overcomeScore":
			// obj must be an LdbData for the passed player's name, score and avatar.
			LdbData ldbData = (LdbData) obj;
			showToast(ldbData);
			break;
		// data is the item id bound in the constructor. If one is owned, it is used and the
		// inventory drops by one. If not, money strictly above the price buys and applies it.
		// Otherwise a rewarded video is offered if one is ready, or a toast says it is not. The
		// shield and magnet cases repeat this block, so a change here has to be made in all three.
		case "transform": {
			SoundPlayer.playSoundOnce("u_click.mp3");
			int i_price_current = LevelConfig.getItemPrice(data);
			int numberIteminBag = GameContext.data().inventory.remain(data);
			if(numberIteminBag> 0) {
				applyItemEffect(data);
				// The inventory is decremented only after the effect has been applied.
				GameContext.data().inventory.addItem(data, -1);
				if(GameContext.data().inventory.remain(data)<=0) {
					
					// Once the last one is used, the slot switches to the price with the coin
					// icon.
					root.find("gShopItem/"+event+"/coin", Actor.class).setVisible(true);
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setText(i_price_current);
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setPosition(10, root.find("gShopItem/"+event+"/lb", Actor.class).getY());
				}else {
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setText("x"+ GameContext.data().inventory.remain(data));
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setPosition(10, root.find("gShopItem/"+event+"/lb", Actor.class).getY());
				}
				// Toggles the panel after use; from the open state it slides shut.
				setShopArrowVisible( root.find("gShopItem/arrow", Actor.class).getScaleX() > 0 );
			}else {
				//dung tien
				if (GameContext.data().profile.money > i_price_current) {
					// Strict comparison: money equal to the price is not enough and falls through
					// to the video offer.
					SoundPlayer.playSoundOnce("bonus.mp3");
					GameContext.data().profile.addMoney(-i_price_current);
					applyItemEffect(data);
						 
					GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
					// Sent to this same handler; "updateCoin" also refreshes the bullet label,
					// whose number depends on money.
					GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
					ObjectMap<String, Object> m = new ObjectMap<>();
					m.put("item_id", data);
					GameContext.platform().logEvent("item_ingame", m);
					setShopArrowVisible( root.find("gShopItem/arrow", Actor.class).getScaleX() > 0 );
					// Returns so the video branch below never runs after a coin purchase.
					return;
				}
				//xem quang cao
				if(!GameContext.platform().isVideoReady()) {
					// With no video ready, only the toast appears and nothing is charged or
					// granted.
					RewardOverlay.showToast(this.i18n.get("video_not_ready"));
					return;
				}
				// The item id is captured for the callback, which applies the item only if the
				// video was watched.
				GameContext.showRewardedVideo( watched -> onVideoReward(data, watched));
			}
			break;
		}
		// Same flow as "transform"; the id 7 comes from the shield binding.
		case "shield": {
			SoundPlayer.playSoundOnce("u_click.mp3");
			int i_price_current = LevelConfig.getItemPrice(data);
			int numberIteminBag = GameContext.data().inventory.remain(data);
			if(numberIteminBag> 0) {
				applyItemEffect(data);
				GameContext.data().inventory.addItem(data, -1);
				if(GameContext.data().inventory.remain(data)<=0) {
					
					root.find("gShopItem/"+event+"/coin", Actor.class).setVisible(true);
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setText(i_price_current);
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setPosition(10, root.find("gShopItem/"+event+"/lb", Actor.class).getY());
				}else {
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setText("x"+ GameContext.data().inventory.remain(data));
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setPosition(10, root.find("gShopItem/"+event+"/lb", Actor.class).getY());
				}
				setShopArrowVisible( root.find("gShopItem/arrow", Actor.class).getScaleX() > 0 );
			}else {
				//dung tien
				if (GameContext.data().profile.money > i_price_current) {
					SoundPlayer.playSoundOnce("bonus.mp3");
					GameContext.data().profile.addMoney(-i_price_current);
					applyItemEffect(data);
						 
					GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
					GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
					ObjectMap<String, Object> m = new ObjectMap<>();
					m.put("item_id", data);
					GameContext.platform().logEvent("item_ingame", m);
					setShopArrowVisible( root.find("gShopItem/arrow", Actor.class).getScaleX() > 0 );
					return;
				}
				//xem quang cao
				if(!GameContext.platform().isVideoReady()) {
					RewardOverlay.showToast(this.i18n.get("video_not_ready"));
					return;
				}
				GameContext.showRewardedVideo( watched -> onVideoReward(data, watched));
			}
			break;
		}
		// Same flow as "transform"; the id 8 comes from the magnet binding.
		case "magnet": {
			SoundPlayer.playSoundOnce("u_click.mp3");
			int i_price_current = LevelConfig.getItemPrice(data);
			int numberIteminBag = GameContext.data().inventory.remain(data);
			if(numberIteminBag> 0) {
				applyItemEffect(data);
				GameContext.data().inventory.addItem(data, -1);
				if(GameContext.data().inventory.remain(data)<=0) {
					
					root.find("gShopItem/"+event+"/coin", Actor.class).setVisible(true);
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setText(i_price_current);
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setPosition(10, root.find("gShopItem/"+event+"/lb", Actor.class).getY());
				}else {
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setText("x"+ GameContext.data().inventory.remain(data));
					((Label) root.find("gShopItem/"+event+"/lb", Label.class)).setPosition(10, root.find("gShopItem/"+event+"/lb", Actor.class).getY());
				}
				setShopArrowVisible( root.find("gShopItem/arrow", Actor.class).getScaleX() > 0 );
			}else {
				//dung tien
				if (GameContext.data().profile.money > i_price_current) {
					SoundPlayer.playSoundOnce("bonus.mp3");
					GameContext.data().profile.addMoney(-i_price_current);
					applyItemEffect(data);
						 
					GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
					GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
					ObjectMap<String, Object> m = new ObjectMap<>();
					m.put("item_id", data);
					GameContext.platform().logEvent("item_ingame", m);
					setShopArrowVisible( root.find("gShopItem/arrow", Actor.class).getScaleX() > 0 );
					return;
				}
				//xem quang cao
				if(!GameContext.platform().isVideoReady()) {
					RewardOverlay.showToast(this.i18n.get("video_not_ready"));
					return;
				}
				GameContext.showRewardedVideo( watched -> onVideoReward(data, watched));
			}
			break;
		}
		// Comes from the button on the not-enough-money popup; the coins are granted in
		// onNotEnoughAdWatched.
		case "ads_coin":
			SoundPlayer.playSoundOnce("u_click.mp3");
			if(!GameContext.platform().isVideoReady()) {
				RewardOverlay.showToast(this.i18n.get("video_not_ready"));
				return;
			}
			GameContext.showRewardedVideo( watched -> onNotEnoughAdWatched(watched));
			break;
		case "updateScore": {
			// Reads the static LevelManager.cameraMode rather than the gameMode field, and updates
			// the score only in NORMAL mode.
			if(LevelManager.cameraMode == LevelManager.CameraMode.NORMAL)
				lbScore.setText(TextFormat.format(data));
			break;
		}
		case "updateMapName": {
			((Label) root.find("map", Label.class)).setText("Map: " + obj);
			break;
		}
		case "updateLevel": { 
			lbPower.setText("Lv " + data);
			break;
		}
		case "updateHeart": {
			updateHearts( data );
			break;
		}
		case "updateCoin": { 
			lbCoin.setText(TextFormat.format(GameContext.data().profile.money));
			// Chains to "updateBullet", because the bullet count includes the bullets money can
			// buy.
			handleAction(null, "updateBullet", 0, null);
			break;
		}
		case "collectStar": {
			updateStickers(data);
			break;
		}
		case "updateBullet": { 
			// Shown count is owned bullets plus whole bullets affordable: with 3 owned, money 250
			// and price 100, 250/100 = 2 by integer division, so "5" shows. The bullet price must
			// not be 0, or the division throws ArithmeticException.
			int number = GameContext.data().inventory.remain(Item.BULLET);
			
			int buymoney = ((GameContext.data().profile.money/LevelConfig.getBulletPrice()));
			lbBullet.setText(number+buymoney);
			break;
		}
		case "updateHeight": {
			// Negative heights are clamped to 0 and stored as the play score. With a best score of
			// 120 and a height of 80, the clock label shows 120 and the level label shows 80.
			int height = Math.max(0, data);
			GameContext.data().playData.score = height;
			lbClock.setText(Math.max(GameContext.data().playData.score, GameContext.data().profile.bestScore));
			((Label) root.find("status/levelLabel", Label.class)).setText(height);
			break;
		}
		case "updateBossHealthBar": {
			HealthBar healthBar = root.find("bossHealthBar", HealthBar.class);
			// data is cast to float before dividing, or integer division would give 0 for anything
			// below full. For example, 30 of 120 gives 25 percent.
			float hp = (float)data/bossMaxHp *100;
			GameContext.log("hp: "+data + " maxHp: "+bossMaxHp +" pc: "+hp);
			healthBar.setPercent(hp, true);
			break; 
		}
		case "lockUI": {
			// obj must be a Boolean; true makes the whole HUD ignore touch and false restores
			// childrenOnly.
			boolean locked = (boolean) obj;
			root.setTouchable(locked ? Touchable.disabled : Touchable.childrenOnly);
			break;
		}
		case "showBossHealthBar" : {
			// data carries the boss's max HP, which also resets the bar to full; obj is a Boolean
			// for show or hide.
			setBossHealth(data);
			boolean visible = (boolean) obj;
			Actor healthBar = root.find("bossHealthBar", Actor.class);
			if(visible) {
				healthBar.setVisible(true);
				// A y equal to the root height puts the bar just above the top edge; after 0.3 s
				// it slides down over 0.3 s until its top is 100 below the top edge.
				healthBar.setY(root.getHeight());
				healthBar.addAction(Actions.delay(0.3f, Actions.moveTo(healthBar.getX(), root.getHeight()-100 - healthBar.getHeight() , 0.3f)));
			}else
			{
				// Hiding first snaps the bar to 50 below the top, then slides it off the top and
				// sets it invisible.
				healthBar.setY(root.getHeight()-50 - healthBar.getHeight());
				healthBar.addAction(Actions.sequence(Actions.moveTo(healthBar.getX(), root.getHeight(), 0.3f),  Actions.visible(false)));
			}
			break;
		}
		 
		case "show": { 
			root.setVisible(true);
			break;
		}
		case "hide": { 
			root.setVisible(false);
			break;
		}
		case "showFps": {
			Label lbfps = root.find("fps", Label.class);
			// Visibility follows the playData setting; the hasActions check keeps repeated calls
			// from adding a second updater.
			lbfps.setVisible(GameContext.data().playData.showFps);
			if(lbfps.hasActions()) break;
			lbfps.addAction(
					GSimpleAction.simpleAction( (d, target)-> {
						lbfps.setText("Fps: "+Gdx.graphics.getFramesPerSecond());
						return false;
					})
			);
			break;
		}
		case "showWarningBoss": {
			boolean visible = (boolean) obj;
			ActorGroup group = root.find("bossWarning", ActorGroup.class);
			group.setVisible(visible);
			// A hide is always scheduled 6 seconds later, including when this was called with
			// false.
			group.addAction(Actions.delay(6, Actions.run( ()-> group.setVisible(false))));
			break;
		}
		case "showBtnSkill":{
			// obj names the alternate icon ("petshoot" or "cannonshoot") and a nonzero data shows
			// it. The player icon and bullet count show when obj is null or data is 0; for example
			// obj "petshoot" with data 1 shows only the pet icon.
			btnSkill.find("cannonshoot", Actor.class).setVisible( false );
			btnSkill.find("petshoot", Actor.class).setVisible( false );
			if(obj!=null)
				btnSkill.find((String) obj, Actor.class).setVisible(data!=0);
			boolean isPlayerSkill = obj ==null || (obj !=null && data == 0);
			btnSkill.find("playershoot", Actor.class).setVisible(isPlayerSkill);
			btnSkill.find("bulletLabel", Actor.class).setVisible( isPlayerSkill);
			break;
		}
		case "showBtnGate": {
			boolean b = (boolean) obj;
			// With the gate button showing, jump moves up to y 250 to leave room for the down
			// button at y 50.
			btnJump.setY(b?250:50);
			btnDown.setVisible(b);
			break;
		} 
		case "hideUI": {
			// Flips the flag and the alpha together, so a later "resetHud" keeps the state the
			// player chose.
			hudVisible = !hudVisible;
			root.getColor().a = root.getColor().a ==1 ? 0 : 1;
			break;
		}
		case "updateCountdown": {
			
			// At 30 or below, the clock starts blinking once, guarded by its empty action list,
			// with the timeout sound. The first call at or below 30 shows the running-out warning;
			// with warningCount at 1, a value of 0 shows the time-out warning. Tracing 30, 29 and
			// so on down to 0: blink and warning at 30, nothing new until 0, then time out.
			if(data<= 30) {
				if(lbClock.getActions().size==0) {
					// Loops forever, 0.2 s to red and 0.2 s back to white.
					RepeatAction fairly = Actions.forever(Actions.sequence(Actions.color(Color.RED, 0.2f), Actions.color(Color.valueOf(hexFFFFFF), 0.2f)));
					lbClock.addAction(fairly);
					SoundPlayer.playSoundVolume("sf_timeout.mp3", 1);
				}
				if(warningCount == 0) showWarningTime(false);
				else if (warningCount ==1 && data==0) showWarningTime(true);
			}else {
				// Above 30, any blink is stopped, the colour reset, the sound stopped and the
				// warning count cleared, so a later drop can warn again.
				if(  lbClock.getActions().size>0) {
					lbClock.clearActions();
					lbClock.setColor(Color.valueOf(hexFFFFFF));
					SoundPlayer.stopSound("sf_timeout.mp3");
				}
				warningCount = 0;
			}
			lbClock.setText(data);
			break;
		}
		case "update_item": {
			refreshShopItems();
			break;
		}
		case "not_enough_money": 
			showNotEnoughMoney();
			break;
		case "showShopItem":
		// The shop button and the panel arrow share this toggle.
		case "shop":
			SoundPlayer.playSoundOnce("u_click.mp3");
			setShopArrowVisible( root.find("gShopItem/arrow", Actor.class).getScaleX() > 0 );
			break;
		} 
	}
	
	/**
	 * Counts above 3 are ignored without any change. heartsShown becomes min(data, maxHearts), and
	 * filled hearts 1 to heartsShown are shown. For example, maxHearts 3 and data 2 show heart1
	 * and heart2 and hide heart3, which uncovers the empty outline drawn beneath it.
	 */
	public void updateHearts( int data) {
		if(data > 3) {
			return;
		}
		heartsShown = Math.min(data, maxHearts);
		for (int i=0; i<maxHearts; i++) {
			Image img = hearts.find("heart"+(i+1), Image.class);
			if(img==null) GameContext.log("heart i:"+i);
			else 
				img.setVisible(i < heartsShown);   
		}
	}
	/**
	 * clearActions restarts the popup if it is already showing. It starts at the right edge,
	 * slides in over 0.2 s, holds for 2 s, slides back out, then hides itself.
	 */
	public void showNotEnoughMoney() {
		notEnoughActor.setVisible(true);
		notEnoughActor.clearActions();
		notEnoughActor.setX(ScreenSize.getWorldWidth2());
		notEnoughActor.addAction(Actions.sequence( Actions.moveTo( ScreenSize.getWorldWidth2() - notEnoughActor.getWidth() + 200   , notEnoughActor.getY(), 0.2f,  Interpolation.smoother   )
				,Actions.delay(2)
				, Actions.moveTo( ScreenSize.getWorldWidth2(), notEnoughActor.getY(), 0.2f, Interpolation.smoother)
				, Actions.run( () -> hideNotEnough() )  
				) );
	}
	private void hideNotEnough() {
		notEnoughActor.setVisible(false);
	}
	/**
	 * The warning image pulses forever with 0.5 s fades. The top strips move left 8 units on each
	 * act call, ignoring delta, and the bottom strips move right. Each strip pair starts one width
	 * apart, so the loop has no gap.
	 */
	private void startBossWarning() {
		Actor warning = root.find("bossWarning/warning", Actor.class);
		warning.addAction(Actions.forever( Actions.sequence(Actions.fadeIn(0.5f), Actions.fadeOut(0.5f))));
		ActorGroup t = root.find("bossWarning/warning_t", ActorGroup.class);
		Actor t1 = t.find("1", Actor.class);
		Actor t2 = t.find("2", Actor.class);
		// scroll the top banner strips to the left, wrapping around
		t.addAction( 
			GSimpleAction.simpleAction((delta, a)->{
				t1.moveBy(-8f, 0);
				// With width W, a strip that reaches -W jumps to +W, behind its partner, so one of
				// the two always covers the band.
				if(t1.getX() <= -t1.getWidth()) 
					t1.setPosition(t1.getWidth(), t1.getY());
				t2.moveBy(-8f, 0);
				if(t2.getX() <= -t2.getWidth()) 
					t2.setPosition(t2.getWidth(), t2.getY());
				return false;
			})
		 );
		ActorGroup b = root.find("bossWarning/warning_b", ActorGroup.class);
		Actor b1 = b.find("1", Actor.class);
		Actor b2 = b.find("2", Actor.class);
		// scroll the bottom banner strips to the right, wrapping around
		b.addAction( 
			GSimpleAction.simpleAction((delta, a)->{
				b1.moveBy(8f, 0);
				// Mirror of the top wrap: a strip that reaches +W jumps to -W.
				if(b1.getX() >= b1.getWidth()) 
					b1.setPosition(-b1.getWidth(), b1.getY());
				b2.moveBy(8f, 0);
				if(b2.getX() >= b2.getWidth()) 
					b2.setPosition(-b2.getWidth(), b2.getY());
				return false;
			})
		 );
	}
 
	private void showCoinReward(Vector2 destCoin) {
		// Ten coins fly from the screen centre to a point 37 right and 5 up from the coin label's
		// corner, and the money labels refresh when the animation's callback runs.
		RewardOverlay.flyCoins(10, ScreenSize.getWorldWidth2() / 2f, ScreenSize.getWorldHeight2() / 2f,
				destCoin.x + 37, destCoin.y + 5, () -> refreshMoneyUi());
	}

	private static void refreshMoneyUi() {
		// Same two messages the coin purchase sends: the home screen money and this HUD's coin and
		// bullet labels.
		GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
		GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
	}

	/** Callback when the "watch ad for coins" video is finished (or skipped).
	 *  If the video was watched in full, grant the coin reward and fly coins
	 *  from the screen centre to the HUD coin counter. */
	private void onNotEnoughAdWatched(boolean watched) {
		if (watched) {
			// The money is added at once; the labels are only refreshed once the flying coins
			// finish.
			GameContext.data().profile.addMoney(LevelConfig.bonusCoin());
			notEnoughActor.setVisible(false);

			// The coin label's stage position is taken now, before the 0.5 s delay, and passed to
			// the animation.
			Vector2 destCoin = RewardOverlay.toStageCoords(lbCoin, 0, 0, Align.bottomLeft);
			GameContext.ui().addAction(Actions.delay(0.5f,
					Actions.run(() -> showCoinReward(destCoin))));

			ObjectMap<String, Object> m = new ObjectMap<>();
			m.put("type", "not_enough_money");
			GameContext.platform().logEvent("videoads", m);
		}
	}

	/** Callback when a shop-item ad is finished (or skipped).
	 *  If the video was watched in full, apply the item. */
	private void onVideoReward(int itemData, boolean watched) {
		if (watched) {
			SoundPlayer.playSoundOnce("bonus.mp3");
			// A watched video applies the item directly; the inventory is not touched.
			applyItemEffect(itemData);

			ObjectMap<String, Object> m = new ObjectMap<>();
			m.put("type", "itemIngame");
			m.put("item_id", itemData);
			m.put("item_name", "" + itemData);
			GameContext.platform().logEvent("videoads", m);
			// Toggles the panel, the same step the use and buy paths end with.
			setShopArrowVisible(root.find("gShopItem/arrow", Actor.class).getScaleX() > 0);
		}
	}

	/**
	 * Id 8 and id 7 each set the active item and then call activeItemType with 20f or 15f, and id
	 * 5 transforms the player; any other id does nothing. These ids are the ones bound to the
	 * magnet, shield and transform buttons.
	 */
	public void applyItemEffect(int data) {
		switch (data) {
		case 8:
			LevelManager.getPlayer().setActiveItem(8, false, 0);
			LevelManager.getPlayer().activeItemType(8, 20f);
			break;
		case 5:
			LevelManager.getPlayer().transformPlayer(true);
			break;
		case 7:
			LevelManager.getPlayer().setActiveItem(7, false, 0);
			LevelManager.getPlayer().activeItemType(7, 15f);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the max HP that "updateBossHealthBar" divides by and resets the bar to 100 percent.
	 */
	public void setBossHealth(int i) {
		bossMaxHp = i; 
		HealthBar hb = (HealthBar) root.find("bossHealthBar", HealthBar.class);
		hb.setPercent(100, false);
	}
	private void showToast(LdbData ldbData) {
		toastCount++;
		// The [GREEN], [RED] and [] parts are libGDX colour markup tags around the passed player's
		// name and score.
		String content = i18n.get("you_passed")+"\n"+"\"[GREEN]"+ldbData.name+"[]\""+"\n "+i18n.get("score")+": [RED]"+ldbData.score;
		// The toast group is built and added to the UI only once; later calls reuse it and change
		// only the label text.
		if(toastActor ==null) {
			toastActor = (ActorGroup) GroupBuilder.create().size(400,100).offset(-400, 100).align(Align.topRight)
					.addTo(GameContext.ui())
					.children(
						ImageBuilder.create().ninePatch("board_shop", 40, 40, 40, 40).size(400, 100).align(Align.center)
						,ImageBuilder.create().region("ava_"+ldbData.avtId).offset(5, 5).align(Align.left | Align.center).origin(Align.center).scaleXY(0.8f, 0.8f).name("avt")
						,LabelBuilder.create().text(content).font("font_m").color("b8763b").fontScale(0.4f).wrap(true, 250).offset(20, 10).name("lbContent").align(Align.center)
				)
				.build();
			GameContext.ui().registerActor("toast", toastActor);
		}
		((Label) toastActor.find("lbContent", Label.class)).setText(content);
		// Brought to the front so it draws over the rest of the UI. Clearing actions restarts the
		// slide if a toast is already showing.
		toastActor.toFront();
		toastActor.clearActions();
		toastActor.setX(GameContext.ui().getWidth());
		// Slides in to width - 350, so 50 of the toast's 400 units stay past the right edge, holds
		// for 2 s, then slides back out.
		toastActor.addAction(Actions.sequence(   Actions.moveTo(GameContext.ui().getWidth()-400+50, toastActor.getY(), 0.2f, Interpolation.swingOut)
				, Actions.delay(2) 
				, Actions.moveTo(GameContext.ui().getWidth(), toastActor.getY(), 0.2f, Interpolation.swingIn)
				));
	}
	public void showWarningTime(boolean timeOut ) {
		// Counting here is what stops "updateCountdown" from showing the same warning twice.
		warningCount++;
		Label lbWarningTime = this.root.find("warningTime", Label.class);
		lbWarningTime.setText(i18n.get(timeOut ? "time_out" : "time_run_out"));
		lbWarningTime.setColor(timeOut?Color.RED  : Color.WHITE);
		lbWarningTime.setFontScale(1.2f);
		// Each warning starts at mid-height, rises above the top over 3 s, then hides;
		// clearActions restarts a warning already in flight.
		lbWarningTime.setPosition(lbWarningTime.getX(), ScreenSize.getWorldHeight2()/2);
		lbWarningTime.setVisible(true);
		lbWarningTime.clearActions();
		lbWarningTime.addAction(
				Actions.sequence(Actions.moveTo(lbWarningTime.getX(), ScreenSize.getWorldHeight2()+lbWarningTime.getPrefHeight(), 3, Interpolation.slowFast)
				, Actions.run(() -> lbWarningTime.setVisible(false))
		));
	}
	/**
	 * Type 1 is the move tutorial and type 2 the jump tutorial; other types do nothing. Showing
	 * one raises the relevant buttons to z-index 100, above the dim tutorial group. Hiding it puts
	 * them back at 2, 3 and 5, their places in the builder's child list after ov_tutorial and
	 * lbTutorial, and records the tutorial as finished.
	 */
	public void showTutorial(int type, boolean visible) {
		switch (type) {
		case 1:
			{
				Label label = ((Label) tutorialActor.find("lb", Label.class));
				label.setText("USE THE LEFT AND RIGHT BUTTONS TO MOVE");
				tutorialActor.setVisible(visible);
				btnLeft.setZIndex(visible ? 100 : 2);
				btnRight.setZIndex(visible ? 100 : 3);
				// For type 1, showing clears all four done flags and hiding sets them.
				leftTutorialDone = !visible;
				rightTutorialDone = !visible;
				jumpTutorialDone = !visible;
				skillTutorialDone = !visible;
				if(!visible)
					GameContext.data().profile.finishTutorial(type);
			}
			break;
		case 2:{
			Label label = ((Label) tutorialActor.find("lb", Label.class));
			label.setText("JUMP");
			tutorialActor.setVisible(visible);
			btnJump.setZIndex(visible ? 100 : 5);
			// For type 2, all four done flags are set to the same value as visible.
			skillTutorialDone = visible;
			jumpTutorialDone = visible;
			rightTutorialDone = visible;
			leftTutorialDone = visible;
			if(!visible)
				GameContext.data().profile.finishTutorial(type);
		}break;
		
		default:
			break;
		}
	}
	/**
	 * Adds {@code actor} to the HUD and flies it to a heart ({@code datai == 1}),
	 * a sticker ({@code 3}), the skill button ({@code 4}) or the coin label,
	 * scaling it to the target's scale, then runs {@code task}.
	 */
	public void flyToTarget(Actor actor, int datai, Runnable task) {
		// The actor is added to root so it draws over the HUD while it flies.
		this.root.addActor(actor);
		// The target is the next free slot, clamped to the existing ones: heartsShown 1 aims at
		// heart2, and heartsShown 3 stays on heart3. Stickers work the same way up to
		// stickerCount.
		Actor end = datai==1  ? hearts.find("heart"+MathUtils.clamp(heartsShown+1, 1, 3), Image.class) :  
					(datai == 3 ?  stickers.find(MathUtils.clamp(stickersShown+1, 1, stickerCount)+"/sticker", Image.class ): 
					(datai ==4 ? btnSkill
							:lbCoin
					));
		// Only the coin label target gets an offset, 70 left and 2 up from its centre; hearts,
		// stickers and the skill button use their exact centre.
		if(datai!=1 && datai!=3 && datai!=4) {
			touchOffset.x = -70;
			touchOffset.y=  2;
		} else touchOffset.set(0, 0);
		Vector2 coin = RewardOverlay.toStageCoords( end,touchOffset.x,touchOffset.y ,  Align.center );
		// Scales the flying actor to the target's scale over the 0.5 s
		// flight. task runs only after both move and scale finish.
		float d = end.getScaleX();
		actor.addAction(
				Actions.sequence(
						Actions.parallel(
                                Actions.moveTo(coin.x, coin.y, 0.5f),
								Actions.scaleTo(d, d, 0.5f)
						),
						Actions.run(task)));
	}
	/**
	 * The table is registered under name so removeTutorial(name) can find and remove it later; the
	 * dark overlay is shown with it.
	 */
	public void showOverlay(Table t, float posX, float posY, String name) {
		this.root.addAt(t, posX, posY, Align.center);
		this.root.registerActor(name, t);
		this.root.find("ov_tutorial", Actor.class).setVisible(true);
	}
	public void showLostHeart(float x, float y) {
		Actor lostHeart = root.find("lost_heart", Actor.class);
		// Same world-to-HUD projection as showTouchUse, through the shared tmp vector.
		Vector3 project = LevelManager.getGameMap().getCamera().project(tmp.set(x, y, 0));
		project.scl(1f/GameContext.screenScale);
		lostHeart.setVisible(true);
		// Alpha starts at 0, so the marker is invisible through the 0.5 s delay. It then fades in
		// while rising to the top over 2 s and hides at the end.
		lostHeart.getColor().a = 0;
		lostHeart.setPosition(project.x-10, project.y + 50);
		lostHeart.addAction(Actions.sequence(Actions.delay(0.5f),
				Actions.parallel(Actions.fadeIn(0.3f), Actions.moveTo(lostHeart.getX(), ScreenSize.getWorldHeight2(), 2f, Interpolation.pow2Out) ),
				Actions.run( () -> lostHeart.setVisible(false) ) ));
	}
	public void removeTutorial(String name) {
		// An unknown name does nothing; the overlay is hidden only when a matching actor was
		// actually removed.
		if( root.find(name, Actor.class) != null){
			root.find(name, Actor.class).remove();
			root.find("ov_tutorial", Actor.class).setVisible(false);
		}
	}
	public void setControlsVisible(boolean visible, IntMap map) {
		btnLeft.setVisible(visible);
		btnRight.setVisible(visible);
		btnJump.setVisible(visible);
		btnSkill.setVisible(visible);
		// Pause only shows past level 1, and only when the controls are visible.
		pause.setVisible(GameContext.data().level.curLevel > 1 && visible);
		root.find("status", Actor.class).setVisible(visible);
		root.find("hearts", Actor.class).setVisible(visible);
		root.find("stickers", Actor.class).setVisible(visible);
		root.find("shop", Actor.class).setVisible(visible);
		root.find("gShopItem", Actor.class).setVisible(visible);
		// The tutorial text is hidden every time, whatever visible is; btnDown is not changed
		// here.
		root.find("lbTutorial", Actor.class).setVisible(false);
		if(map != null) {
			// each value names a HUD element to keep visible
			for (Object item : map) {
				IntMap.Entry entry = (IntMap.Entry) item;
				root.find((String) entry.value, Actor.class).setVisible(true);
			}
		}
	}
	public void setMoveButtonsVisible(boolean visible) {
		// Jump always stays visible; key input is turned on or off through gameScreen() to match
		// the other buttons.
		btnJump.setVisible(true);
		btnLeft.setVisible(visible);
		btnRight.setVisible(visible);
		btnSkill.setVisible(visible);
		GameContext.gameScreen().setKeyInputEnabled(visible);
	}
	/**
	 * While disabled, the control buttons take no touch and the move and skill keys do nothing;
	 * held controls are let go either way. The player's respawn enables them again.
	 */
	public void setEnabled(boolean enabled) {
		controls.setKeyInputEnabled(enabled);
		// Releasing every held flag means a move or skill held when the controls were disabled
		// does not stay active.
		controls.setLeftHeld(false);
		controls.setRightHeld(false);
		controls.setJumpHeld(false);
		controls.setSkillHeld(false);
		Touchable touchable = enabled ? Touchable.enabled : Touchable.disabled;
		// btnDown is included here, although setControlsVisible leaves it alone.
		for (ButtonWidget button : new ButtonWidget[] {btnLeft, btnRight, btnJump, btnDown, btnSkill})
			button.setTouchable(touchable);
	}
}
