/*
 * Daily login gift popup: it lays out seven day boards, with days 1 to 6 in a six-column grid and
 * day 7 as a wide board below, greys out past days, highlights today's, and lets the player claim
 * today's gift either plainly or doubled after a rewarded video. Actions arrive through
 * handleAction under the 'dailyGiftHandler' name. 'show' reads the current day into currentDay and
 * animates the popup in; 'claim' and 'ads' both end in claimReward. claimReward credits the
 * player's data and plays a full-screen reward overlay whose icons fly to the home HUD. It then
 * saves, refreshes the boards and buttons, and closes the popup.
 */
package app.popup;

import app.widget.ShaderActor;

import app.game.GameContext;

import app.builder.ButtonBuilder2;
import app.builder.GroupBuilder;
import app.builder.ImageBuilder;
import app.builder.GridBuilder;
import app.builder.LabelBuilder;

import app.handler.ActionHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.DailyGiftDto;

import app.effect.EffectPlayer;

import app.engine.AssetLoader;
import app.engine.ScreenSize;
import app.engine.SoundPlayer;

import app.widget.ActorGroup;
import app.widget.ScrollGrid;

/**
 * Extends RewardOverlay, whose shade, bundle, appear and dismiss it uses, and serves as the
 * handler for its own button clicks.
 */
public class DailyGiftPopup extends RewardOverlay implements ActionHandler
{
	/**
	 * Day whose gift is offered, copied from the saved dailyGift.dayGift on 'show'; claimReward
	 * and onAdWatched use it to pick both the gift entry and the board to lock, so 'show' must run
	 * before either.
	 */
	int currentDay;

	public DailyGiftPopup()
	{
		setSize(1048, 590);
		setOrigin(Align.center);

		// Board art comes from the 'daily' asset group until the 'ui' group is selected for the
		// buttons; resetGroup at the end of the constructor restores the default.
		AssetLoader.setGroup("daily");
		ImageBuilder.create().region("popup_dailybonus").offset(0, 0).align(Align.center).addTo(this).build();
		ImageBuilder.create().region("deco_dailybonus").offset(0, -75).align(Align.center).addTo(this).build();
		// Named 'hide' so registerListeners can bind its click to the 'hide' action.
		ImageBuilder.create().region("btn_close").offset(0, 70).align(Align.topRight).addTo(this).name("hide").build();

		// Input is off on the whole grid, so days 1 to 6 only display state and claiming goes
		// through the buttons; scrolling is disabled on both axes.
		var grid = (ScrollGrid) GridBuilder.create().columns(6).spacing(5).scrollingDisabled(true, true).offset(0, 70).align(Align.center).size(getWidth(), 200).addTo(this).touchable(false).name("grid").build();
		for (var i=1; i<7; i++)
		{
			// Gifts are looked up by day number; each board is named by its id, so day N is later
			// found as 'grid/N'.
			var dto = DailyGiftDto.getGifts().get(i);
			var board = createDayBoard(dto);
			grid.addCell(board, ""+dto.id);
		}
		// Day 7 sits directly on the popup under the name '7', which is why every lookup drops the
		// 'grid/' prefix for it.
		var day7 = createDayBoard(DailyGiftDto.getGifts().get(7));
		addAt(day7, 0, -100, Align.center);
		registerActor("7", day7);

		// Buttons ads + claim
		AssetLoader.setGroup("ui");
		// The inner button is named 'btn' so updateGiftStates can reach its shader as 'ads/btn';
		// the group sits 150 right of centre (825 minus 675).
		GroupBuilder.create().size(268, 100)
			.children
			(
				ButtonBuilder2.create().region("btnL_green").shader("grayscale").uniforms(DailyGiftPopup::grayOutAdsButton).align(Align.center).name("btn"),
				ImageBuilder.create().region("ic_ad").place(10, 6, Align.center | Align.left),
				LabelBuilder.create().text("X2 Reward").font("font_stroke_m").fontScale(0.9f).place(65, 8, Align.center | Align.left)
			)
			.place(825-675, -10, Align.center | Align.bottom).name("ads").addTo(this).build();

		// Same layout as the ads group, 400 right of centre (1025 minus 625); its 'btn' is reached
		// as 'claim/btn'.
		GroupBuilder.create().size(200, 100)
			.children
			(
				ButtonBuilder2.create().ninePatch("btnL_blue", 89, 89, 33, 33).shader("grayscale").uniforms(DailyGiftPopup::grayOutClaimButton).size(200, 100).align(Align.center).name("btn"),
				LabelBuilder.create().text("Claim").font("font_stroke_m").place(0, 8, Align.center)
			)
			.place(1025-625, -10, Align.center | Align.bottom).name("claim").addTo(this).build();



		LabelBuilder.create().text("Log in everyday to get rewards!").font("font_stroke_m").fontScale(0.8f).offset(20, 20).align(Align.bottomLeft).addTo(this).build();

		// Runs after all named children exist, since the click bindings refer to the 'hide',
		// 'claim' and 'ads' children.
		registerListeners();
		// Click effect
		RewardOverlay.addPressEffect(find("ads", Actor.class));
		RewardOverlay.addPressEffect(find("claim", Actor.class));
		RewardOverlay.addPressEffect(find("hide", Actor.class));

		AssetLoader.resetGroup();
	}

	/**
	 * No-op that ends the ads button sequence in appear when no pulse is wanted.
	 */
	private static void doNothing() {}

	/**
	 * Given to flyCoinsFromActor as its callback, so the home money and play coin counters are
	 * refreshed.
	 */
	private static void refreshCurrencyHud() {
		GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
		GameContext.ui().send("hudPlayHandler", "updateCoin", 0, null);
	}

	// Helper — plays reward icon fly animation to HUD
	private static void playRewardIcon(ActorGroup rewardIcon, String resKey, DailyGiftDto dto,
	                                   int i, Vector2 target, Actor objOriginal) {
		// At most 10 icons fly whatever the quantity: a gift of 25 sends 10. The base quantity is
		// used, without the ad multiplier. Start is half of getWorldWidth2 and getWorldHeight2;
		// end is the horizontal middle of the HUD target.
		RewardOverlay.flyCoinsFromActor(rewardIcon.find("icon", Actor.class), resKey, Math.min(10, dto.gift.get(i).qty),
				ScreenSize.getWorldWidth2() / 2f, ScreenSize.getWorldHeight2() / 2f,
				target.x + objOriginal.getWidth() / 2, target.y,
				DailyGiftPopup::refreshCurrencyHud);
	}

	// Helper — makes the HUD target icon visible and kicks off the fly animation
	private static void flyRewardIcon(DailyGiftDto dto, int i, ActorGroup rewardIcon) {
		Actor objOriginal;
		Vector2 target;
		String resKey;

		// itemId 0 marks coins, which fly to the home coin counter with a 20 offset; every other
		// item flies to the shop button with a 40 offset using its own image key. Alpha is forced
		// to 1 so the target shows.
		if (dto.gift.get(i).itemId == 0) {
			objOriginal = GameContext.ui().find("homeUI/coin", Actor.class);
			objOriginal.getColor().a = 1f;
			target = RewardOverlay.toStageCoords(objOriginal, 0, 20, Align.bottomLeft);
			resKey = "ic_coin";
		} else {
			resKey = dto.gift.get(i).resKey;
			objOriginal = GameContext.ui().find("homeUI/shop", Actor.class);
			objOriginal.getColor().a = 1f;
			target = RewardOverlay.toStageCoords(objOriginal, 0, 40, Align.bottomLeft);
		}
		// Scheduled on the UI root with a zero delay, so it runs on the root's next update rather
		// than inside this call.
		GameContext.ui().addAction(
				Actions.delay(0f,
						Actions.run(() -> playRewardIcon(rewardIcon, resKey, dto, i, target, objOriginal))
				)
		);
	}


	/**
	 * Called after each board's pop-in in appear; only the board of the saved current day re-runs
	 * updateGiftStates, which clears that board's actions and restores its highlight.
	 */
	private void onDayChanged(int day)
	{
		if (day == GameContext.data().dailyGift.getDayGift())
		{
			updateGiftStates(GameContext.data().dailyGift.getDayGift());
		}
	}

	private void onAdWatched(boolean watched)
	{
		// An unfinished video gives nothing; a finished one claims today's gift at twice the
		// quantity and logs a 'videoads' event with the day.
		if (watched)
		{
			claimReward(DailyGiftDto.getGifts().get(currentDay), 2);

			var event = new ObjectMap<String, Object>();
			event.put("type", "daily_reward_x2");
			event.put("day", currentDay);
			GameContext.platform().logEvent("videoads", event);
		}
	}

	/**
	 * Shader callback for the grayscale ads button at full grayness; updateGiftStates enables the
	 * shader only once today's gift is received.
	 */
	private static void grayOutAdsButton(ShaderProgram program)
	{
		program.setUniformf("u_grayness", 1f);
	}

	/**
	 * Same full-grayness uniform for the claim button's shader.
	 */
	private static void grayOutClaimButton(ShaderProgram program)
	{
		program.setUniformf("u_grayness", 1f);
	}

	/**
	 * Grants the gift times multiplyCount (1 for claim, 2 after an ad): coins go to money, itemId
	 * 3 to stickers, anything else to the inventory. currentDay picks the board and the day
	 * recorded, dto supplies the items, so both must describe the same day.
	 */
	public void claimReward(DailyGiftDto dto, int multiplyCount)
	{
		// Stop the day board's animation and input
		var itemDay = find((currentDay == 7? "" : "grid/") +currentDay, Actor.class);
		itemDay.clearActions();
		itemDay.clearListeners();

		// Recorded before updateGiftStates below, which reads getIsReceiveGift to grey out the
		// boards and buttons.
		GameContext.data().dailyGift.receiveGift(currentDay);
		SoundPlayer.playSoundOnce("u_gift.mp3");

		// Show reward item
		AssetLoader.setGroup("daily");
		// Added to the UI root rather than the popup, so it stays on screen after dismiss at the
		// end; the 30% black image dims the scene.
		var grReward = (ActorGroup) GroupBuilder.create().size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).offset(0, 0).align(Align.center)
				.children
				(
						ImageBuilder.create().color("000000", 0.3f).size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2()).align(Align.center)
				)
				.addTo(GameContext.ui()).name("grReward").build();

		// Render a short animation
		for (var i=1; i<= dto.gift.size; i++)
		{
			// i counts from 1 for the layout table below; finalI is the zero-based gift index the
			// lambdas capture.
			int finalI = i-1;

			float scale = 1f;
			// Coins (0) and itemId 3 keep full size; other items draw at 0.6.
			if (dto.gift.get(finalI).itemId == 0 || dto.gift.get(finalI).itemId == 3) scale = 1f;
			else scale = 0.6f;

			// The label shows the multiplied amount: qty 50 claimed after an ad reads 'x100'. The
			// light behind the icon is full size only for a single gift.
			var rewardIcon = (ActorGroup) GroupBuilder.create().size(80, 100)
					.children
					(
							ImageBuilder.create().region("eff_light").scale(dto.gift.size == 1? 1f : 0.3f).offset(0, 0).align(Align.center).name("eff"),
							ImageBuilder.create().region(dto.gift.get(finalI).resKey).scale(scale).align(Align.center).name("icon"),
							LabelBuilder.create().text("x"+ dto.gift.get(finalI).qty * multiplyCount).font("font_stroke_m").fontScale(0.9f).color("ffff00").offset(0, -60).align(Align.center)
					)
					.offset(0, 0).align(Align.center).addTo(grReward).build();
			// Offset from the overlay centre: two gifts sit at -100 and +100, three at -100, 0 and
			// +100, four at -300, -100, +100 and +300; one gift, or any other count, stays at 0.
			float xx = 0;
			if (dto.gift.size == 2)
			{
				if (i==1) xx=-100;
				else xx=+100;
			}
			else if (dto.gift.size == 3)
			{
				if (i==1) xx=-100;
				else if (i==2) xx=0;
				else xx=+100;
			}
			else if (dto.gift.size == 4)
			{
				if (i==1) xx=-300;
				else if (i==2) xx=-100;
				else if (i==3) xx=+100;
				else xx=+300;
			}

			rewardIcon.setPosition(grReward.getX(Align.center)+xx, grReward.getY(Align.center), Align.center);
			rewardIcon.setOrigin(Align.center);
			// Starts at scale 0 so the swingOut scale below pops it in over 0.3 s.
			rewardIcon.setScale(0);
			grReward.addActor(rewardIcon);
			// The overlay removes itself 1.7 s after the claim; this action is added once per
			// gift.
			grReward.addAction
			(
					Actions.delay(1.7f,
							Actions.run(() -> grReward.remove())
					)
			);
			// Pop-in and the 1.7 s wait run in parallel, so the fly to the HUD starts 1.7 s after
			// the claim, not after the pop-in.
			rewardIcon.addAction
			(
					Actions.parallel
					(
							Actions.scaleTo(1f,1f,0.3f, Interpolation.swingOut),
							Actions.delay(1.7f,
									Actions.run(() -> flyRewardIcon(dto, finalI, rewardIcon))
							)

					)

			);

			// Save data
			if (dto.gift.get(finalI).itemId == 0) GameContext.data().profile.addMoney(dto.gift.get(finalI).qty * multiplyCount);
			else if (dto.gift.get(finalI).itemId == 3) GameContext.data().level.addAccStickers(dto.gift.get(finalI).qty * multiplyCount);
			else GameContext.data().inventory.addItem(dto.gift.get(finalI).itemId, dto.gift.get(finalI).qty * multiplyCount);

			// Effect
			Image imgEff = rewardIcon.find("eff", Image.class);
			// Spins the light 10 degrees every 0.2 s for as long as the icon exists.
			imgEff.addAction(Actions.forever(Actions.rotateBy(10f, 0.2f)));
		}

		// Burst effect at the center of the reward group
		var peff = EffectPlayer.obtain("openbox.p");
		// Particle burst at the overlay centre, drawn into grReward.
		peff.play(grReward, grReward.getX(Align.center), grReward.getY(Align.center));

		GameContext.ui().send("homeUIHandler", "updateMoney", 0, null);
		GameContext.ui().send("homeUIHandler", "updateNotice", 0, null);

		// Refresh boards and buttons
		updateGiftStates(currentDay);


		// Persists the changes made above before the popup closes; the home UI is then made
		// visible.
		GameContext.saveData();
		GameContext.ui().find("homeUI", Actor.class).setVisible(true);

		// dismiss closes only this popup; the overlay on the UI root keeps animating.
		dismiss();
		GameContext.homeScreen().fadeInNotices();
	}


	/**
	 * Builds one day's unattached board, named by its id. Day 7 is 953 by 190 and uses the same
	 * art for 'bg' and 'bgToday'; other days are 145 by 156. 'bgToday' and 'mark' start hidden for
	 * updateGiftStates to toggle; 'grid' holds the items in three columns.
	 */
	ActorGroup createDayBoard(DailyGiftDto dto)
	{
		float gridW = (dto.id == 7? 953 : 145);
		float boardH = (dto.id == 7? 190 : 156);
		String bgImg = (dto.id == 7? "board_daily3" : "board_daily");
		String bgImg2 = (dto.id == 7? "board_daily3" : "board_daily2");

		// Scale is chosen from the first gift alone and applied to every item on the board: 1 if
		// it is coins or itemId 3, else 0.4.
		float scaleIcon = (dto.gift.get(0).itemId == 0 || dto.gift.get(0).itemId == 3? 1f : 0.4f);

		// Create board
		float widthGrid = (dto.id == 7? gridW -400 : gridW);
		float gridPosX = (dto.id == 7? 100 : 0);
		var board = (ActorGroup) GroupBuilder.create().size(gridW, boardH).align(Align.center).name(""+dto.id)
				.children
				(
						ImageBuilder.create().region(bgImg).offset(0, 0).align(Align.center).name("bg"),
						ImageBuilder.create().region(bgImg2).offset(0, 0).align(Align.center).name("bgToday").visible(false),
						ImageBuilder.create().region("mark").offset((dto.id == 7? -135 : -5), (dto.id == 7? -16 : 0)).align(Align.center).name("mark").visible(false),
						GridBuilder.create().columns(3).scrollingDisabled(true, true).size(widthGrid, boardH).offset(gridPosX, 0).align(Align.center | Align.left).name("grid"),
						LabelBuilder.create().text(""+dto.id).font("font_stroke_m").fontScale(0.9f).offset(15, (dto.id == 7? 20 : -10)).align(Align.topLeft)
				)
				.build();
		var grid = (ScrollGrid) board.find("grid", ScrollGrid.class);

		// Create item
		for (var i=0; i<dto.gift.size; i++)
		{
			// On day 7 the label of an itemId 3 item shifts 20 left; board labels show the base
			// quantity.
			var itemX = (dto.gift.get(i).itemId == 3 && dto.id == 7? -20 :0);

			var item = (ActorGroup) GroupBuilder.create().size(145, 156)
					.children
					(
							ImageBuilder.create().region(dto.gift.get(i).resKey).scale(scaleIcon).offset((dto.id == 7? -50 : 0), (dto.id == 7? -10 : -4)).align(Align.center).name("icon").visible(true),
							LabelBuilder.create().text("x"+dto.gift.get(i).qty).fontScale(0.8f).font("font_stroke_m").color(Color.YELLOW.toString()).offset(itemX, (dto.id == 7? 10 : 7)).align(Align.center | Align.bottom).name("qty")
					)
					.align(Align.center)
					.build();
			grid.addCell(item, "item");
		}


		return board;
	}

	/**
	 * Registers this popup as actor 'dailyGift' and handler 'dailyGiftHandler'; each binding sends
	 * its action name to handleAction.
	 */
	void registerListeners()
	{
		GameContext.ui().registerActor("dailyGift", this);
		GameContext.ui().registerHandler("dailyGiftHandler", this);

		GameContext.ui().bindClick("dailyGift/hide", "dailyGiftHandler", "hide", 0, null);
		GameContext.ui().bindClick("dailyGift/claim", "dailyGiftHandler", "claim", 0, null);
		GameContext.ui().bindClick("dailyGift/ads", "dailyGiftHandler", "ads", 0, null);
	}

	/**
	 * Styles days 1 to dayGift. With dayGift 3 not yet received, days 1 and 2 are greyed, marked
	 * and have their items hidden; day 3 stays white with bgToday shown, and the method returns
	 * there, leaving the buttons as they were. Once received, all three are greyed and both
	 * buttons are greyed and made untouchable. Later days are not touched.
	 */
	public void updateGiftStates(int dayGift)
	{
		GameContext.log("update gift: "+dayGift);
		for (var i=1; i<=dayGift; i++)
		{
			var item = (ActorGroup) find((i == 7? "" : "grid/") +i, ActorGroup.class);
			// Boards not found are skipped.
			if (item == null) continue;

			var received = (dayGift > i || GameContext.data().dailyGift.getIsReceiveGift());

			item.find("bg", Actor.class).setColor(received? Color.GRAY : Color.WHITE);
			item.find("bgToday", Actor.class).setColor(received? Color.GRAY : Color.WHITE);
			item.find("mark", Actor.class).setVisible(received);
			item.find("grid", Actor.class).setVisible(!received);

			if (!GameContext.data().dailyGift.getIsReceiveGift() && i == dayGift)
			{
				item.clearActions();
				// bgToday is never shown on day 7, which shares its art with 'bg'.
				item.find("bgToday", Actor.class).setVisible(dayGift == 7? false : true);
				return;
			}
		}

		// Only reached when today's gift is received or a returned board was skipped; the
		// grayscale shader and disabled touch both follow getIsReceiveGift.
		var claim = (ShaderActor) find("claim/btn", ShaderActor.class);
		claim.setShaderEnabled(GameContext.data().dailyGift.getIsReceiveGift());
		find("claim", Actor.class).setTouchable(GameContext.data().dailyGift.getIsReceiveGift() ? Touchable.disabled : Touchable.enabled);

		var ads = (ShaderActor) find("ads/btn", ShaderActor.class);
		ads.setShaderEnabled(GameContext.data().dailyGift.getIsReceiveGift());
		find("ads", Actor.class).setTouchable(GameContext.data().dailyGift.getIsReceiveGift() ? Touchable.disabled : Touchable.enabled);
	}

	@Override
	public void handleAction(Actor actor, String action, int i, Object data)
	{
		switch (action)
		{
			case "show":
			{
				// Captures the day before styling so claimReward later uses the same day; the
				// shade goes in first, under the popup, which sits 75 above centre.
				currentDay = GameContext.data().dailyGift.dayGift;
				updateGiftStates(currentDay);
				GameContext.ui().addAt(shade, 0, 0, Align.center);
				GameContext.ui().addAt(this, 0, 75, Align.center);
				appear();
				break;
			}

			case "hide":
			{
				// Closes without claiming, then calls nextPopup.
				SoundPlayer.playSoundOnce("u_click.mp3");
				GameContext.homeScreen().fadeInNotices();
				dismiss();
				GameContext.nextPopup();
				break;
			}

			case "claim":
			{
				claimReward(DailyGiftDto.getGifts().get(currentDay), 1);
				break;
			}

			case "ads":
			{
				SoundPlayer.playSoundOnce("u_click.mp3");

				// Make sure a video is available
				if (!GameContext.platform().isVideoReady())
				{
					RewardOverlay.showToast(bundle.get("video_not_ready"));
					return;
				}

				// Show the rewarded video
				GameContext.showRewardedVideo
				(
						DailyGiftPopup.this::onAdWatched
				);

				break;
			}
		}
	}

	/**
	 * Entry animation: boards pop in one after another, day 1 at 0.3 s through day 7 at 0.9 s; the
	 * ads button pops at 0.9 s, then pulses unless today is received; claim and close follow,
	 * later while the gift is unclaimed.
	 */
	@Override
	public void appear()
	{
		super.appear();

		// Appear icons
		for (var i=1; i<=7; i++)
		{
			// Day captured per iteration for the onDayChanged callback at the end of the pop.
			final int dayIndex = i;
			var item = (ActorGroup) find((i == 7? "" : "grid/") +i, ActorGroup.class);
			if (item == null) continue;
			// Clearing first keeps a re-shown popup from stacking animations.
			item.clearActions();
			item.setScale(0);
			item.addAction(Actions.sequence
					(
							Actions.delay(0.2f + i * 0.1f),
							Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.linear),
							Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.linear),
							Actions.run(() -> onDayChanged(dayIndex))
					));
		}

		// Appear btn ads
		Actor ads = find("ads", Actor.class);
		ads.clearActions();
		ads.setScale(0);
		Action actionAds = Actions.forever(Actions.sequence(
						Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.linear),
						Actions.scaleTo(1.00f, 1.00f, 0.3f, Interpolation.linear)
				));
		// When already received, the pulse is replaced by a no-op so the greyed button stays
		// still.
		if (GameContext.data().dailyGift.getIsReceiveGift()) actionAds = Actions.run(DailyGiftPopup::doNothing);
		ads.addAction
		(
				Actions.sequence
				(
						Actions.delay(0.9f),
						Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.linear),
						Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.linear),
						actionAds
				)
		);

		// Appear btn claim
		float animationTime = (GameContext.data().dailyGift.getIsReceiveGift()? 0 : 2) + 0.2f;
		// animationTime is 2.2 s unclaimed or 0.2 s claimed, so claim pops at 2.9 s or 0.9 s and
		// close 0.1 s after it.
		var btn = find("claim", Actor.class);
		btn.clearActions();
		btn.setScale(0);
		btn.addAction
		(
				Actions.sequence
				(
						Actions.delay(animationTime + 0.7f),
						Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.linear),
						Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.linear)
				)
		);

		// Appear close button
		var btnClose = find("hide", Actor.class);
		btnClose.clearActions();
		btnClose.setScale(0);
		btnClose.addAction
		(
				Actions.sequence
				(
						Actions.delay(animationTime + 0.1f + 0.7f),
						Actions.scaleTo(1.1f, 1.1f, 0.1f, Interpolation.linear),
						Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.linear)
				)
		);

	}
}
