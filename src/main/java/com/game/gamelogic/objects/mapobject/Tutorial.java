/*
 * Shows one tutorial step as an on-screen overlay while the player overlaps a sensor area on the
 * map. init reads the rectangle and the "Step" property, builds a static sensor body, and fills a
 * Table with labels and button icons for that step, noting in showBtn which control names the
 * controller is given. When a contact begins and the profile has not finished the step, the
 * controls are switched off with showBtn passed along and the table is shown as the "tutorial"
 * overlay. When the contact ends, or finishStepTutorial runs, the step is marked finished, the
 * overlay is removed, controls return and a "tutorial" event is logged.
 */
package com.game.gamelogic.objects.mapobject;

import app.widget.ActorGroup;

import app.builder.GroupBuilder;
import app.builder.ImageBuilder;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.object.BaseMapObject;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.chapter.PlayScreen;

import app.engine.AssetLoader;
import app.engine.ScreenSize;

public class Tutorial extends BaseMapObject {
    Rectangle bounds;
    int step;
    I18NBundle i18n;
    Vector2 offsetTitle = new Vector2();
    Vector2 offsetContent = new Vector2();
    Label.LabelStyle labelStyle;

    /**
     * Set while this object's overlay is up, so repeated begin-contact callbacks show it only once
     * and end-contact only tears down what was shown.
     */
    boolean isContact = false;
    /**
     * Only step 0 sets this false; finishStepTutorial then ignores calls while the contact is
     * active, so step 0 can only finish through OnEndContact.
     */
    boolean isTouchBtn = true;
    Table tableStep;
    /**
     * Keys 1 and 2 map to control names; a later put on the same key overwrites, and the map is
     * cleared on finish, so the restoring setControlsVisible(true, ...) call receives an empty
     * map.
     */
    IntMap<String> showBtn;

    /**
     * Stacks a 35x35 "ring_btn" image under the given icon region in a group that starts hidden;
     * the "play" asset group is selected before the builders run.
     */
    private ActorGroup createBtnImg(String s) {
        AssetLoader.setGroup("play");
        return (ActorGroup) GroupBuilder.create().visible(false).size(35, 35)
                .children(ImageBuilder.create().region("ring_btn").size(35, 35).align(Align.center),
                        ImageBuilder.create().region(s).size(35, 35).align(Align.center))
                .build();
    }

    /**
     * Every add goes into the same table row because row() is never called, so step 0 yields nine
     * cells side by side. A step with no matching case, such as the -1 default from init, adds
     * nothing, leaves showBtn empty and isTouchBtn unchanged.
     */
    private void setContentTutorial(int step) {
        switch (step) {
            case 0:

                tableStep.add(new Label("TOUCH LEFT", labelStyle)).padBottom(12);
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(createBtnImg("ic_arrowL"));
                tableStep.add(new Label("", labelStyle)).width(10);

                tableStep.add(new Label("OR RIGHT", labelStyle)).padBottom(12);
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(createBtnImg("ic_arrowR"));
                tableStep.add(new Label("", labelStyle)).width(10);

                // The empty labels of width 10 act as spacers on each side of every icon.
                tableStep.add(new Label("ARROW BUTTON TO MOVE CHARACTERS", labelStyle)).padBottom(12);

                showBtn.put(1, "btnLeft");
                showBtn.put(2, "btnRight");
                isTouchBtn = false;
                break;
            case 1:
                tableStep.add(new Label("TOUCH UP ARROW", labelStyle)).padBottom(12);
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(createBtnImg("ic_arrowU"));
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(new Label("BUTTON TO JUMP", labelStyle)).padBottom(12);

                showBtn.put(1, "btnJump");
                isTouchBtn = true;
                break;
            case 2:
                tableStep.add(new Label("TOUCH AND HOLD JUMP BUTTON", labelStyle)).padBottom(12);
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(createBtnImg("ic_arrowU"));
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(new Label("TO JUMP HIGHER", labelStyle)).padBottom(12);

                showBtn.put(1, "btnJump");
                isTouchBtn = true;
                break;
            case 3:
                Label tmp = new Label("JUMP ON MONSTER'S HEAD TO KILL THEM \nBUT YOU CAN'T DO THAT WITH SOME SPECIAL MONSTERS", labelStyle);
                tmp.setAlignment(Align.center);
                tmp.setWrap(true);

                // The wrap width comes from the table width set in init, so that must run first;
                // for example an 800-wide table gives a 700-wide label here and 600 in step 5.
                tableStep.add(tmp).width(tableStep.getWidth() - 100).padBottom(12);

                showBtn.put(1, "btnJump");
                isTouchBtn = true;
                break;
            case 4:
                tableStep.add(new Label("TOUCH ATTACK BUTTON", labelStyle)).padBottom(12);
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(createBtnImg("ic_bullet"));
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(new Label("TO FIRE BULLET", labelStyle)).padBottom(12);

                showBtn.put(1, "btnSkill");
                // Step 4 passes a second entry so both the skill button and the tutorial label are
                // named.
                showBtn.put(2, "lbTutorial");
                isTouchBtn = true;
                break;
            case 5:
                tmp = new Label("JUMP UP AND HIT THE HEAD INTO THE SPECIAL BRICK TO GET ITEM", labelStyle);
                tmp.setAlignment(Align.center);
                tmp.setWrap(true);
                tableStep.add(tmp).width(tableStep.getWidth() - 200).padBottom(12);

                showBtn.put(1, "btnJump");
                isTouchBtn = true;
                break;

            case 6:
                tableStep.add(new Label("TOUCH DOWN ARROW", labelStyle)).padBottom(12);
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(createBtnImg("ic_arrowD"));
                tableStep.add(new Label("", labelStyle)).width(10);
                tableStep.add(new Label("BUTTON TO GO DOWN", labelStyle)).padBottom(12);

                showBtn.put(1, "btnDown");
                isTouchBtn = true;
                break;
            case 7:
                tmp = new Label("Jump up and hit the head into the special brick to get the Shield of Immortality for 15 seconds", labelStyle);
                tmp.setAlignment(Align.center);
                tmp.setWrap(true);
                tableStep.add(tmp).width(tableStep.getWidth() - 100).padBottom(12);

                showBtn.put(1, "btnJump");
                isTouchBtn = true;
                break;
        }
    }

    @Override
    public void OnBeginContact(BaseMapObject h, Fixture myFixture, Contact contact, Fixture target) {
        super.OnBeginContact(h, myFixture, contact, target);
        // Shows the overlay only once per contact, and never for a step the profile already
        // records as finished.
        if (!isContact && !GameContext.data().profile.isFinishTutorial(step)) {
            isContact = true;
            ((PlayScreen) GameContext.getScreen()).controller.setControlsVisible(false, showBtn);
            ((PlayScreen) GameContext.getScreen()).controller.showOverlay(tableStep, 0, 250, "tutorial");
        }
    }

    @Override
    public void OnEndContact(BaseMapObject h, Fixture myFixture, Contact contact, Fixture target) {
        super.OnEndContact(h, myFixture, contact, target);
        if (isContact) {
            isContact = false;
            // showBtn is emptied before the controls are turned back on, so no names are passed
            // for that call.
            showBtn.clear();
            GameContext.data().profile.finishTutorial(step);
            ((PlayScreen) GameContext.getScreen()).controller.removeTutorial("tutorial");
            ((PlayScreen) GameContext.getScreen()).controller.setControlsVisible(true, showBtn);

            ObjectMap<String, String> data = new ObjectMap<>();
            // The step goes out as a string, e.g. step 3 becomes "3".
            data.put("step", "" + step);
            GameContext.platform().logEvent("tutorial", data);
        }
    }

    public void finishStepTutorial() {
        // Returns early only for step 0 while its overlay is shown; in every other case the
        // teardown below runs whether or not a contact is active.
        if (!isTouchBtn && isContact) return;
        // Detaches this tutorial from the player before the same teardown that OnEndContact
        // performs.
        LevelManager.getPlayer().setCurTutorial(null);
        isContact = false;
        showBtn.clear();
        GameContext.data().profile.finishTutorial(step);
        ((PlayScreen) GameContext.getScreen()).controller.removeTutorial("tutorial");
        ((PlayScreen) GameContext.getScreen()).controller.setControlsVisible(true, showBtn);

        ObjectMap<String, String> data = new ObjectMap<>();
        data.put("step", "" + step);
        GameContext.platform().logEvent("tutorial", data);
    }

    @Override
    public void init(World w, MapObject mapObject) {
        setWorld(w, mapObject);
        // The cast requires a rectangle map object; bounds must be set before initPhysics, which
        // sizes the sensor from it.
        bounds = ((RectangleMapObject) mapObject).getRectangle();
        initPhysics(w);
        // A missing "Step" property yields -1, which matches no content case.
        step = mapObject.getProperties().get("Step", -1, Integer.class);

        i18n = GameContext.getAssets().getBundle(GameContext.data().setting.getI18nKey());
        offsetTitle.setZero();
        offsetContent.setZero();
        // Created before setContentTutorial, which writes into it.
        showBtn = new IntMap<>();

        tableStep = new Table();
        // The width is set before the content is built because steps 3, 5 and 7 derive their label
        // widths from it.
        tableStep.setWidth(ScreenSize.getWorldWidth2());
        tableStep.setHeight(30);
        labelStyle = new Label.LabelStyle();
        labelStyle.font = GameContext.getAssets().getBitmapFont("font_stroke.fnt");
        setContentTutorial(step);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;
        body = world.createBody(bd);

        FixtureDef fd = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // Half extents in Box2D units; for example a 64-pixel-wide rectangle with a PPM of 32
        // gives 1.
        float width = bounds.width / PhysicsConfig.PPM / 2f;
        float height = bounds.height / PhysicsConfig.PPM / 2f;

        // The fixture only registers contacts with fixtures whose category bits include 2.
        fd.filter.maskBits = 2;

        // A sensor reports begin and end contacts without blocking movement.
        fd.isSensor = true;
        // Centring the box at its own half extents places its lower-left corner at the body
        // origin, so it spans 0 to 2*width and 0 to 2*height.
        shape.setAsBox(width, height, centerWorld.set(width, height), 0);
        fd.shape = shape;
        Fixture f = body.createFixture(fd);
        // Lets contact handling trace the fixture back to this tutorial object.
        f.setUserData(this);
        // The fixture keeps its own copy of the shape, so the shape is disposed once the fixture
        // exists.
        shape.dispose();
    }

}
