/*
 * Popup telling the player a transaction failed, with a continue button that closes it. It
 * registers as actor 'transactionFailed' and handler 'transactionFailedHandler'. 'show' adds the
 * shade and popup and fades the shade in; 'hide' removes both at once; 'locale_change' reloads the
 * text bundle.
 */
package app.popup;

import app.game.GameContext;

import app.builder.ButtonBuilder;
import app.builder.ImageBuilder;
import app.builder.LabelBuilder;

import app.handler.ActionHandler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import app.engine.AssetLoader;
import app.engine.ScreenSize;

public class TransactionFailedPopup extends RewardOverlay implements ActionHandler
{
	
	public TransactionFailedPopup()
	{
		setSize(803, 634);
		setOrigin(Align.center);

		// UI
		AssetLoader.setGroup("ui");
		ImageBuilder.create().region("windowpopup2").align(Align.center).addTo(this).build();
		ImageBuilder.create().region("btn_close").place(0, 70, Align.center).origin(Align.center).scale(1.5f).addTo(this).build();

		// Button & label
		ButtonBuilder.create().image("btnL_green").place(0, 60, Align.center | Align.bottom)
				.label(LabelBuilder.create().text(bundle.get("continue")+"!").fontScale(0.9f).place(0, 13, Align.center)).name("continue").addTo(this).build();
		LabelBuilder.create().text("Transaction Failed").font("font_stroke_l").fontScale(1f).touchable(false).place(0, 210, Align.center).addTo(this).name("title").build();
		// Description wraps at the popup width less 150, i.e. 653.
		LabelBuilder.create().text("There is a problem with your transaction!").color("8c3501").wrap(true, getWidth()-150).fontScale(0.8f).font("font_nc3").place(0, -50, Align.center)
				.name("desc").addTo(this).build();

		registerListeners();
	}

	protected void registerListeners()
	{
		GameContext.ui().registerActor("transactionFailed", this);
		GameContext.ui().registerHandler("transactionFailedHandler", this);

		// Continue sends 'hide' to this popup's own handler.
		GameContext.ui().bindClick("transactionFailed/continue", "transactionFailedHandler", "hide", 0, null);
	}

	@Override
	public void handleAction(Actor actor, String action, int i, Object data)
	{
		switch (action)
		{
			case "show":
			{
				GameContext.ui().addActor(shade);
				GameContext.ui().addAt(this, 0, 0, Align.center);
				appear();
				break;
			}

			case "hide":
			{
				dismiss();
				break;
			}

			case "locale_change":
			{
				reloadBundle();
				break;
			}
		}
	}

	@Override
	public void dismiss()
	{
		// Removes popup and shade immediately, with no exit animation.
		remove();
		shade.remove();
	}

	@Override
	public void appear()
	{
		super.appear();

		// Each appearance re-centres the shade horizontally and fades it from fully transparent
		// over 0.2 s.
		shade.setPosition(ScreenSize.getWorldWidth2()/2f, 0, Align.center);
		shade.getColor().a = 0;
		shade.addAction(Actions.fadeIn(0.2f));
	}
}
