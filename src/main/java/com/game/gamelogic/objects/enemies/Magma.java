/*
 * Runs a screen-edge hazard that first counts down, then creeps across the level and hurts the
 * player on contact. init reads "Direction" and "Speed" from the map object, lets the subclass
 * build its bodies in initPhysics, and starts the countdown in moveHandAction. When the countdown
 * ends, moving is switched on and velocity is computed. From then on, act pushes followActor (the
 * camera target) by that velocity each frame, and updatePosition pins body to the leading viewport
 * edge and bounding to the opposite one. OnPreSolve applies the damage, and subclasses add their
 * own drawing, movement and fish spawning.
 */
package com.game.gamelogic.objects.enemies;

import app.builder.LabelBuilder;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.action.exAction.GSimpleAction;
import com.core.object.BaseMapObject;
import com.game.gamelogic.actions.CreatureActiveEffectAction;
import com.game.gamelogic.objects.Player;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.EffectType;
import app.types.GameLayer;

public class Magma extends BaseMapObject {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_TOP = 2;
    public static final int DIRECTION_BOTTOM = 3;
    /**
     * Second kinematic body, kept by updatePosition on the viewport edge opposite body; its
     * fixture comes from the subclass's initPhysics.
     */
    Body bounding;
    /**
     * One of the DIRECTION_* values from the "Direction" map property. The default of -1 matches
     * no switch case, so positions and velocity are then left as they were.
     */
    int direction;
    Body enemy;
    /**
     * Map "Speed" divided by PhysicsConfig.PPM, used as the distance covered in one 1/60 s step.
     */
    float speed;
    /**
     * Set by subclasses in initPhysics; spriteW decides how many tiles their draw methods lay out.
     */
    float spriteH;
    float spriteW;
    boolean moving = false;

    /**
     * Objects spawned by subclasses during play; emptied on init and removed from the game in
     * moveBackWhenPlayerDead.
     */
    Array<BaseMapObject> fishSpawns = new Array<>();

    /**
     * Places the bodies first, then makes followActor the camera target. It starts at the current
     * camera centre, so the target begins where the camera already is.
     */
    private void addFollowActor() {
        updatePosition();
        LevelManager.setCameraTarget(followActor);
        Vector3 camPosition = LevelManager.getGameMap().getCamera().position;
        followActor.setPosition(camPosition.x, camPosition.y);
        LevelManager.getGameMap().addObject(GameLayer.ground, followActor);
    }

    /**
     * Contact is ignored while the player has an effect type, is dead, or carries any
     * CreatureActiveEffectAction. Otherwise the death reason is recorded as this enemy's id and
     * name, 5 damage is dealt, input is disabled and the player's run speed and horizontal
     * velocity are zeroed.
     */
    @Override
    public void OnPreSolve(BaseMapObject o, Fixture fa, Contact contact, Fixture fb
    ) {

        super.OnPreSolve(o, fa, contact, fb);

        if (o instanceof Player) {
            Player player = (Player) o;
            if (player.getEffectType() != EffectType.NONE) return;

            if (player.isDead()) return;
            for (Action a : player.getActions()) {
                if (a instanceof CreatureActiveEffectAction) {
                    return;
                }
            }

            GameContext.data().playData.setReasonDead(getIdEnemy(), getName());
            player.hurt(5);
            GameContext.gameScreen().controller.setEnabled(false);
            LevelManager.getPlayer().setSpeed(0);
            player.setVelocityX(0);
        }
    }


    /**
     * The follow actor is attached lazily on the first act after init. timeScale grows before the
     * pause check, so it keeps counting while the level is paused.
     */
    @Override
    public void act(float delta) {
        if (!addFollow) {
            addFollow = true;
            addFollowActor();
        }

        timeScale += delta;
        if (LevelManager.isPaused()) return;
        super.act(delta);

        if (!LevelManager.getPlayer().isDead()) {
            if (isMoving()) {
                updatePosition();
                // velocity is a per-1/60 s step, so multiplying by 60 * delta keeps the pace
                // frame-rate independent; at 30 fps (delta 1/30) each call moves two steps.
                // updatePosition runs before this move, so the bodies follow the camera's current
                // position.
                followActor.moveBy(velocity.x * 60 * delta, velocity.y * 60 * delta);
            }
        }
    }


    /**
     * Lets subclasses skip the follow-actor and camera logic of act while still advancing
     * timeScale and running the base act.
     */
    protected void actSuper(float delta) {
        timeScale += delta;
        super.act(delta);
    }

    @Override
    public void init(World world, MapObject object) {
        // Direction and speed are read before initPhysics because subclasses switch on direction
        // to size their bodies.
        direction = object.getProperties().get("Direction", -1, Integer.class);
        speed = object.getProperties().get("Speed", 0f, Float.class);
        speed = speed / PhysicsConfig.PPM;

        initPhysics(world);
        setWorld(world, object);
        setGameObjectUserData();

        // A fresh follow actor per init; with addFollow reset, the next act attaches it and
        // retargets the camera.
        followActor = new Actor();
        fishSpawns.clear();

        addFollow = false;
        setMoving(false);
        timeFishJump = 0;
        LevelManager.addObjectToRemove(this);
        // Disables the controls until the countdown finishes.
        moveHandAction();
    }

    boolean addFollow = false;
    /**
     * Seconds since the last fish batch; MagmaVertical uses it as its spawn timer.
     */
    float timeFishJump = 0;

    public boolean isMoving() {
        return moving;
    }


    /**
     * timeScale is seconds accumulated for subclass animation, reset by their draw. dt is the
     * countdown time left in moveHandAction.
     */
    float timeScale = 0;
    float dt = 0;

    /**
     * Removes spawned fish and moves followActor half a viewport from the player on the
     * direction's side. Example: DIRECTION_LEFT with the player at x 20 and viewport width 16 puts
     * it at x 12 with y unchanged. The y is then clamped to 0 or above.
     */
    public void moveBackWhenPlayerDead() {
        for (BaseMapObject obj : fishSpawns) obj.removeGameObject();
        fishSpawns.clear();

        float sw = LevelManager.getGameMap().getCamera().viewportWidth;
        float sh = LevelManager.getGameMap().getCamera().viewportHeight;
        float x = followActor.getX();
        float y = followActor.getY();

        Vector2 heroPos = LevelManager.getPlayer().getPosition();
        switch (direction) {
            case DIRECTION_LEFT: {
                x = heroPos.x - sw / 2f;
                break;
            }
            case DIRECTION_RIGHT: {
                x = heroPos.x + sw / 2f;
                break;
            }
            case DIRECTION_TOP: {
                y = heroPos.y + sh / 2f;
                break;
            }
            case DIRECTION_BOTTOM: {
                y = heroPos.y - sh / 2f;
                break;
            }
        }
        y = Math.max(0, y);
        followActor.setPosition(x, y);
    }

    public void moveHandAction() {
        GameContext.gameScreen().controller.setEnabled(false);
        // The label shows its text for the 1 s delay, then counts down from 3. With dt at 2.5 it
        // shows 3, at 0.4 it shows 1, and on the frame dt reaches 0 or below the magma starts.
        float targetTime = 3;
        dt = targetTime;
        Label hintCount = LabelBuilder.create().text("LEVEL BONUS").font("font_stroke_nc3").fontScale(1.3f).place(0, 0, Align.center).addTo(GameContext.ui()).build();
        // countdown label; the magma starts moving when it reaches zero
        hintCount.addAction(Actions.delay(1, GSimpleAction.simpleAction((delta, tag) -> {
            dt -= delta;
            int time = (int) dt;
            hintCount.setText(time + 1);

            if (dt <= 0) {
                // Velocity is computed only after moving is set; the player is then given the
                // matching per-second speed (velocity.x * 60). For DIRECTION_TOP or
                // DIRECTION_BOTTOM velocity.x is 0, so the player's speed becomes 0.
                setMoving(true);
                updateVelocity();

                hintCount.remove();
                GameContext.gameScreen().controller.setEnabled(true);
                LevelManager.getPlayer().setSpeed(velocity.x * 60);
                LevelManager.getPlayer().setVelocityX(velocity.x * 60);
                return true;
            }
            return false;
        })));
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    Actor followActor;

    /**
     * Static scratch vectors, shared by every Magma instance; velocity being static means all
     * instances read the value computed last.
     */
    static Vector2 positionBody = new Vector2();
    static Vector2 positionBounding = new Vector2();
    static Vector2 velocity = new Vector2();
    /**
     * Starts both bodies at the camera centre, then offsets them half a viewport in opposite
     * directions. Example: DIRECTION_LEFT with camera x 10 and viewport width 8 gives body x 6 and
     * bounding x 14.
     */
    protected void updatePosition() {
        Vector3 camPosition = LevelManager.getGameMap().getCamera().position;
        float viewportWidth = LevelManager.getGameMap().getCamera().viewportWidth;
        float viewportHeight = LevelManager.getGameMap().getCamera().viewportHeight;
        positionBody.set(camPosition.x, camPosition.y);
        positionBounding.set(camPosition.x, camPosition.y);

        switch (direction) {
            case DIRECTION_LEFT: {
                positionBody.x -= viewportWidth / 2f;
                positionBounding.x += viewportWidth / 2f;
                break;
            }
            case DIRECTION_RIGHT: {
                positionBody.x += viewportWidth / 2f;
                positionBounding.x -= viewportWidth / 2f;
                break;
            }
            case DIRECTION_TOP: {
                positionBody.y += viewportHeight / 2f;
                positionBounding.y -= viewportHeight / 2f;
                break;
            }
            case DIRECTION_BOTTOM: {
                positionBody.y -= viewportHeight / 2f;
                // Bounding goes 0.7 viewport heights above the centre: with height 10 that is +7,
                // which is 2 past the top edge at +5.
                positionBounding.y += viewportHeight * 0.7f;
                break;
            }
        }
        body.setTransform(positionBody, 0);
        bounding.setTransform(positionBounding, 0);
    }

    /**
     * Velocity points away from the named edge: DIRECTION_LEFT moves +x, DIRECTION_RIGHT -x,
     * DIRECTION_TOP -y and DIRECTION_BOTTOM +y. Any other value leaves the shared velocity
     * unchanged.
     */
    @Override
    public void updateVelocity() {
        switch (direction) {
            case DIRECTION_LEFT: {
                velocity.set(speed, 0f);
                break;
            }
            case DIRECTION_RIGHT: {
                velocity.set(-speed, 0f);
                break;
            }
            case DIRECTION_TOP: {
                velocity.set(0, -speed);
                break;
            }
            case DIRECTION_BOTTOM: {
                velocity.set(0, speed);
                break;
            }
        }
    }
}
