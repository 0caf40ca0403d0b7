/*
 * Provides a base overlay group and static UI helpers that all draw on GameContext.ui(). An
 * overlay owns a translucent shade, pops in with appear() and takes its text bundle from the
 * current language setting. flyCoinsFromActor spawns coin images that scatter, fly to a target and
 * trigger an effect, with a callback and sounds scheduled from the longest coin timings. The toast
 * is one shared group built on first use and reused by later calls; its button clicks go through
 * the registered TouchFeedback handler. The remaining helpers convert aligned points to stage
 * coordinates, swap a Spine character's eye attachments, map ranges linearly and add press-scale
 * feedback.
 */
package app.popup;

import app.builder.GroupBuilder;
import app.builder.LabelBuilder;
import app.builder.ImageBuilder;
import app.builder.ButtonBuilder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.exSprite.SpineActor;
import com.core.model.dto.CharacterDto;

import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.Attachment;

import app.engine.AssetLoader;
import app.engine.SoundPlayer;
import app.engine.ScreenSize;

import app.widget.ActorGroup;
import app.handler.ActionHandler;
import app.effect.EffectPlayer;
import app.game.GameContext;

public abstract class RewardOverlay extends ActorGroup
{
    /**
     * Shared by every caller and every overlay; it stays null until the first showToastWithButton
     * builds it, and later calls reuse the same group.
     */
    static ActorGroup toast;
    /**
     * Resolved once at construction from the current i18n key, so a language change needs
     * reloadBundle() before getBundle() returns the new texts.
     */
    I18NBundle bundle = GameContext.getAssets().getBundle(GameContext.data().setting.getI18nKey());

    Image shade;

    public RewardOverlay()
    {
        super(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2());

        // The shade is black at 30% alpha, as wide as the world and three times its height.
        shade = ImageBuilder.create()
                .color("000000", 0.3f)
                .size(ScreenSize.getWorldWidth2(), ScreenSize.getWorldHeight2() * 3)
                .build();
    }

    public void dismiss()
    {
        // The shade is removed together with the overlay so neither stays on screen alone.
        if (shade != null) shade.remove();
        this.remove();
    }

    public void appear()
    {
        if (shade != null)
        {
            // Alpha is reset to zero first so each appear() fades the shade in from transparent
            // over 0.1 s, even if it was visible before.
            shade.getColor().a = 0f;
            shade.addAction(Actions.fadeIn(0.1f));
        }
        // Starting at 1.2 and scaling to 1 over 0.2 s with swingOut gives a short shrink-in with a
        // slight overshoot.
        setScale(1.2f);
        this.addAction(Actions.scaleTo(1f, 1f, 0.2f, Interpolation.swingOut));
    }

    public I18NBundle getBundle()
    {
        return bundle;
    }

    public void reloadBundle()
    {
        String i18nKey = GameContext.data().setting.getI18nKey();
        bundle = GameContext.getAssets().getBundle(i18nKey);
    }

    // ------------------------------------------------------------------------------
    // COIN FLY ANIMATION

    /**
     * Flies {@code count} coins from (startX, startY): each one first scatters by a random offset
     * of up to 30 times the coin scale, then moves to (targetX, targetY).
     */
    public static void flyCoins(int count, float startX, float startY, float targetX, float targetY, Runnable onComArrived)
    {
        // A null icon makes flyCoinsFromActor fall back to the "ic_coin" region.
        flyCoinsIcon(null, count, startX, startY, targetX, targetY, onComArrived);
    }

    public static void flyCoinsIcon(String icon, int count, float startX, float startY, float targetX, float targetY, Runnable onComArrived)
    {
        flyCoinsFromActor(null, icon, count, startX, startY, targetX, targetY, onComArrived);
    }

    /**
     * Each coin runs its own action sequence; the completion callback and both collect sounds are
     * timed on the stage from the largest pop and flight times seen in the loop.
     */
    public static void flyCoinsFromActor(
            Actor fromActor,
            String icon,
            int count,
            float startX,
            float startY,
            float targetX,
            float targetY,
            Runnable onComArrived)
    {
        String resolvedIcon = (icon == null) ? "ic_coin" : icon;

        Vector2 tmpPos = new Vector2(startX, startY);
        Vector2 tmpEnd = new Vector2(targetX, targetY);
        // Coins start at 1.4 times the source actor's scale (or 1.4 without an actor) and shrink
        // to the base scale while scattering.
        float baseScale = fromActor != null ? fromActor.getScaleX() : 1f;
        float coinScale = baseScale * 1.4f;
        // The asset group is switched to "daily" before any coin image is built and is left set
        // after this method returns.
        AssetLoader.setGroup("daily");
        // The scatter range grows with scale: with no source actor coinScale is 1.4, so each axis
        // is offset by up to 42 units.
        float jitter = coinScale * 30f;
        float tPopMax = 0, tBurstEndMax = 0;
        for (int i = 0; i < count; i++)
        {
            Image coin = ImageBuilder.create()
                    .region(resolvedIcon)
                    .scale(coinScale)
                    .origin(Align.center)
                    .place(tmpPos.x, tmpPos.y, Align.bottomLeft)
                    .addTo(GameContext.ui())
                    .build();

            // random offset around the start point
            float offsetX = MathUtils.random(-jitter, jitter);
            float offsetY = MathUtils.random(-jitter, jitter);
            // This is the length of the random offset; at 200 units per second an offset of (30,
            // 40) gives 50 units and a pop of 0.25 s, and the largest diagonal, about 59.4 units,
            // gives about 0.3 s.
            float randomDist = tmpPos.dst(tmpPos.cpy().set(tmpPos.x + offsetX, tmpPos.y + offsetY));
            float tPop = randomDist / 200;
            // The flight time is measured from the start point, not from the scattered point, at
            // 1000 units per second, so a 500-unit trip takes 0.5 s and is the same for every
            // coin.
            float tBurstEnd = tmpPos.dst(tmpEnd) / 1000;
            // The order is scatter, then a pause as long as the scatter, then a smooth move that
            // centers the coin on the target.
            SequenceAction sequence = Actions.sequence(
                    // spread out a little
                    Actions.parallel(
                            Actions.moveTo(tmpPos.x + offsetX, tmpPos.y + offsetY, tPop),
                            Actions.scaleTo(baseScale, baseScale, tPop)
                    ),
                    Actions.delay(tPop),

                    // then move to the target
                    Actions.moveToAligned(targetX, targetY, Align.center, tBurstEnd, Interpolation.smooth),
                    Actions.run(() ->
                    {
                        // Each arriving coin bumps the source actor to 1.1 times its base scale
                        // and back within 0.04 s, restoring the scale captured when the call
                        // began.
                        if (fromActor != null)
                        {
                            float bounceScale = baseScale;
                            float up = baseScale * 1.1f;
                            fromActor.addAction(Actions.sequence(
                                    Actions.scaleTo(up, up, 0.02f),
                                    Actions.scaleTo(bounceScale, bounceScale, 0.02f)
                            ));
                        }
                        // The coin removes itself on arrival, and the effect is played at the
                        // target rounded to whole units.
                        coin.remove();

                        EffectPlayer.obtain("money_tick")
                                .play(GameContext.ui(), (int) targetX, (int) targetY)
                                .setLoop(false);
                    })
            );
            coin.addAction(sequence);

            // The maxima feed the stage delays below; with count 0 they stay 0, so the sounds play
            // at once and the callback still runs after 0.5 s.
            tPopMax = tPop > tPopMax ? tPop : tPopMax;
            tBurstEndMax = tBurstEnd > tBurstEndMax ? tBurstEnd : tBurstEndMax;
        }
        SoundPlayer.playSoundOnce("ui_coin_fly.mp3");
        // The callback runs 0.5 s after the largest pop time plus the largest flight time, and it
        // may be null.
        GameContext.ui().addAction(Actions.delay(tPopMax + tBurstEndMax + 0.5f,
                Actions.run(() ->
                {
                    if (onComArrived != null) onComArrived.run();
                })));

        // Both collect sounds are scheduled for the same moment.
        GameContext.ui().addAction(Actions.delay(tBurstEndMax + tPopMax,
                Actions.run(() ->
                {
                    SoundPlayer.playSoundOnce("ui_collect_coin.mp3");
                })));

        GameContext.ui().addAction(Actions.delay(tBurstEndMax + tPopMax,
                Actions.run(() ->
                {
                    SoundPlayer.playSoundOnce("collectGems.mp3");
                })));
    }

    public static void showToast(String content)
    {
        showToastWithButton(content, "", null);
    }

    public static void showToastWithButton(String content, String button, Runnable buttonCallback)
    {
        // The toast is built and its listeners are attached only on the first call; every later
        // call only refreshes its content and animation.
        boolean isNew = toast == null;
        if (isNew)
        {
            // The "play" asset group is selected before the nine-patch and button images are
            // built.
            AssetLoader.setGroup("play");
            toast = GroupBuilder.create()
                    .size(900, 90)
                    .offset(0, -90)
                    .align(Align.center)
                    .addTo(GameContext.ui())
                    .children(ImageBuilder.create()
                                    .ninePatch("board_npcshop", 33, 33, 35, 35)
                                    .size(900, 120)
                                    .align(Align.bottom | Align.center),
                            LabelBuilder.create().text(content)
                                    .font("font_stroke_m")
                                    .fontScale(1.0f)
                                    .wrap(true, 700f)
                                    .offset(0, 18)
                                    .name("lbContent")
                                    .align(Align.center),
                            ButtonBuilder.create()
                                    .image("btn_green")
                                    .offset(30, 0)
                                    .align(Align.right | Align.center)
                                    .name("click")
                                    .label(LabelBuilder.create().text("Click")
                                            .font("font_m")
                                            .fontScale(0.7f)
                                            .offset(0, 10)
                                            .align(Align.center)
                                            .name("lb"))
                    )
                    .build();
            // The label's x is forced to 25 after the builder has placed it, keeping the text
            // toward the left edge and clear of the button.
            toast.find("lbContent", Label.class).setX(25);
            // Registering the group as "toast" gives the name that the "toast/click" path in
            // bindClick below starts with.
            GameContext.ui().registerActor("toast", toast);
            // CREATE ONCE ONLY
            GameContext.ui().registerHandler("toastHandler", TouchFeedback.getInstance());
        }

        // Each call restarts the toast: pending fade or swipe actions are dropped, it is centered
        // vertically, fully opaque and visible.
        toast.toFront();
        toast.clearActions();
        // For example, a UI height of 1920 and a toast height of 90 give y = 960 - 45 = 915.
        toast.setY(GameContext.ui().getHeight() / 2f - toast.getHeight() / 2f);
        toast.getColor().a = 1f;
        toast.setVisible(true);
        // Once faded out it is hidden, or the clear toast would keep the touches on the buttons
        // under it.
        toast.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0.2f, Interpolation.swingOut),
                Actions.delay(1f),
                Actions.fadeOut(0.5f), Actions.visible(false)
        ));

        // An empty button text hides the button, as showToast does by passing ""; the value must
        // not be null, since isEmpty() is called on it.
        boolean doNotHaveButton = button.isEmpty();
        ActorGroup clickGroup = toast.find("click", ActorGroup.class);
        clickGroup.setVisible(!doNotHaveButton);
        toast.find("lbContent", Label.class).setText(content);
        // Without a button the text may use 850 units of width; with one it is narrowed to 650 so
        // it does not run under the button.
        toast.find("lbContent", Label.class).setWidth(doNotHaveButton ? 850 : 650);
        if (!doNotHaveButton)
        {
            // Before binding again, the most recently added listener is popped whenever more than
            // one is present.
            if (clickGroup.getListeners().size > 1)
            {
                clickGroup.getListeners().pop();
            }
            clickGroup.find("lb", Label.class).setText(button);
            // The click is routed to the "toastHandler" handler with command "click" and the
            // callback as its payload, which TouchFeedback then posts.
            GameContext.ui().bindClick("toast/click", "toastHandler", "click", 0, buttonCallback);
        }
        // Added only when the toast is new, so repeated toasts do not stack drag listeners.
        if (isNew) toast.addListener(new DragListener()
        {
            float startY;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer)
            {
                startY = y;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer)
            {
                // Only an upward drag of more than 20 units counts, since y grows upward; the fade
                // sequence is then replaced by a 0.2 s slide to the top edge of the UI.
                float zPos = Math.abs(y - startY);
                if (y > startY && zPos > 20)
                {
                    toast.clearActions();
                    toast.addAction(Actions.moveTo(toast.getX(),
                            GameContext.ui().getHeight(), 0.2f, Interpolation.swingIn));
                }
                super.dragStop(event, x, y, pointer);
            }
        });
    }

    /**
     * A single shared instance handles the toast's commands; it is registered once, when the toast
     * is first built.
     */
    static class TouchFeedback implements ActionHandler
    {
        static TouchFeedback instance = new TouchFeedback();

        public static TouchFeedback getInstance()
        {
            return instance;
        }

        @Override
        public void handleAction(Actor actor, String ctr, int button, Object obj)
        {
            if (ctr.equals("click"))
            {
                // The actor stops taking touches for one second, so rapid repeated taps cannot
                // fire the callback again in that time.
                actor.setTouchable(Touchable.disabled);
                actor.addAction(Actions.delay(1f, Actions.touchable(Touchable.enabled)));

                if (obj instanceof Runnable)
                {
                    // The callback is posted with Gdx.app.postRunnable, so it runs on the render
                    // thread after the current input handling finishes, not inside it.
                    Gdx.app.postRunnable((Runnable) obj);
                }
            }
        }
    }

    public static Vector2 toStageCoords(Actor actor, float x, float y, int align)
    {
        // getX(align) gives the aligned point in parent coordinates, and subtracting getX() turns
        // it into a local offset; for width 100 at x 50 with center align and x 10, the local x is
        // 100 + 10 - 50 = 60.
        float localX = actor.getX(align) + x;
        float localY = actor.getY(align) + y;
        Vector2 local = new Vector2(localX - actor.getX(), localY - actor.getY());
        return actor.localToStageCoordinates(local);
    }

    public static void recolorEyes(SpineActor spine, int charId)
    {
        CharacterDto charDto = CharacterDto.getCharacterMap().get(charId);
        Skeleton skeleton = spine.skeleton;
        // A character whose eye skin has the same name as its main skin is left unchanged.
        if (charDto.eye.equals(charDto.skin)) return;
        String eyeSkin = charDto.eye;
        int elId = skeleton.getData().findSlot("eyeL").getIndex(),
                erId = skeleton.getData().findSlot("eyeR").getIndex(),
                ilId = skeleton.getData().findSlot("irisL").getIndex(),
                irId = skeleton.getData().findSlot("irisR").getIndex();

        // get the eye skin's attachments
        Attachment newEyeL = skeleton.getData().findSkin(eyeSkin).getAttachment(elId, "eyeL");
        Attachment newEyeR = skeleton.getData().findSkin(eyeSkin).getAttachment(erId, "eyeR");
        Attachment newIrisL = skeleton.getData().findSkin(eyeSkin).getAttachment(ilId, "irisL");
        Attachment newIrisR = skeleton.getData().findSkin(eyeSkin).getAttachment(irId, "irisR");

        // copy the current skin and override the eye attachments
        Skin edit = new Skin(charDto.skin);
        // The new skin first copies every attachment of the current skin, then only the four eye
        // and iris slots are overwritten with attachments from the eye skin.
        edit.addSkin(skeleton.getSkin());
        edit.setAttachment(elId, "eyeL", newEyeL);
        edit.setAttachment(erId, "eyeR", newEyeR);
        edit.setAttachment(ilId, "irisL", newIrisL);
        edit.setAttachment(irId, "irisR", newIrisR);
        skeleton.setSkin(edit);
    }

    public static float mapRange(float value, float inMin, float inMax, float outMin, float outMax)
    {
        // Maps linearly without clamping: value 5 from 0..10 to 0..100 gives 50, and 15 gives 150;
        // equal inMin and inMax divide by zero.
        return outMin + (value - inMin) * (outMax - outMin) / (inMax - inMin);
    }

    public static void addPressEffect(Actor actor)
    {
        addPressScale(actor, 1f);
    }

    public static void addPressScale(Actor target, float scale)
    {
        // Pressing scales by 0.1 toward smaller; releasing overshoots 0.1 larger in 0.1 s, then
        // settles in 0.2 s. For scale 1 that is 0.9, then 1.1, then 1. For -1, x goes -0.9, -1.1,
        // -1 while y uses the absolute values 0.9, 1.1, 1, so only the x flip is kept.
        target.addListener(new ClickListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Clearing actions stops a release animation still running, so a quick second
                // press starts from a steady scale; it also cancels any other actions on the
                // target.
                target.clearActions();
                target.setScale(scale > 0 ? scale - 0.1f : scale + 0.1f,
                        scale > 0 ? scale - 0.1f : Math.abs(scale + 0.1f));
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {
                super.touchUp(event, x, y, pointer, button);
                target.clearActions();
                target.addAction(Actions.sequence(Actions.scaleTo(scale > 0 ? scale + 0.1f : scale - 0.1f,
                                scale > 0 ? Math.abs(scale) + 0.1f : Math.abs(scale) + 0.1f, 0.1f, Interpolation.swingOut),
                        Actions.scaleTo(scale, Math.abs(scale), 0.2f, Interpolation.swingOut)));
            }
        });
    }
}
