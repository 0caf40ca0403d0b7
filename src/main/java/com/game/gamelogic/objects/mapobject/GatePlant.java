/*
 * A block on the map that grows a climbable vine when the player strikes it, and that can start
 * hidden until it is hit. init reads map properties, loads the vine textures and calls
 * initPhysics, which builds a static solid box plus a tall vine sensor; respawn runs init again
 * from a checkpoint. For a hidden block, OnPreSolve decides whether a contact may collide and
 * leaves its verdict in returnPreSolve for OnBeginContact to read. OnBeginContact spends the
 * block's item, plays the bump and vine growth, and moves the player up the vine when the vine
 * sensor is touched. draw renders vine, brick and sprite only while the block is not hidden.
 */
package com.game.gamelogic.objects.mapobject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static app.game2.PhysicsConfig.PPM;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.core.object.BaseMapObject;
import com.core.object.BaseMapObject.Side;
import com.core.object.GameSprite;
import com.game.gamelogic.actions.ChangeBodyTypeAction;
import com.game.gamelogic.actions.GameObjectMoveToAction;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Baby3GameObjectType;

import app.game.GameContext;

import app.game2.LevelManager;

import app.types.GameLayer;

import app.engine.SoundPlayer;

public class GatePlant extends GameSprite {
    /**
     * actionHit stops bump animations from overlapping; isVine is set once the vine sprouts and
     * enables both vine drawing and climbing; returnPreSolve carries OnPreSolve's verdict for a
     * hidden block.
     */
    boolean actionHit, isVine, returnPreSolve;
    public String area;
    /**
     * Items left in the block: init sets it to 1, a hit that sprouts the vine decrements it, and
     * at 0 a hit only asks the player to play its bump sound.
     */
    private int countItem;
    public int dir;
    Fixture fixtureVine;
    public int heightVine;
    private boolean isDrawBrick;
    private boolean isHiding;
    /**
     * Vine height in world units: init sets it to 5 so the sensor covers a 10-unit vine, then
     * growth animates it from 0 up to 10.
     */
    float line = 5;
    public Vector2 posSpawn;
    Texture vine;
    Texture vineTop;
    float vineOffset = 0;
    TextureRegion tgBrick;
    private String typeBrick;

    /**
     * Over 0.1 s the sprite scales up and the body rises by bounce, then over 0.1 s both return;
     * with countItem at 1 that is scale 1.3 and a rise of 0.3. Only x is read live, and y comes
     * from the captured start, so the block lands exactly where it began.
     */
    private void actionHit() {
        if (actionHit)
            return;
        final float bounce = countItem == 0 ? 0.1f : 0.3f;
        float scale;
        if (countItem == 0)
            scale = 1.1f;
        else
            scale = 1.3f;
        actionHit = true;
        var startPos = getPosition().cpy();
        this.addAction(sequence(parallel(scaleTo(scale, scale, 0.1f), new TemporalAction(0.1f) {
            @Override
            protected void update(float percent) {
                body.setTransform(getX(), startPos.y + percent * bounce, 0);
            }
        }), parallel(scaleTo(1, 1, 0.1f), new TemporalAction(0.1f) {
            @Override
            protected void end() {
                super.end();
                // Cleared only when the return half ends, so a hit during the 0.2 s bump is
                // ignored by the guard above.
                actionHit = false;
            }

            @Override
            protected void update(float percent) {
                body.setTransform(getX(), startPos.y + (1 - percent) * bounce, 0);
            }
        })));
    }

    @Override
    public void OnBeginContact(BaseMapObject baseObj, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        super.OnBeginContact(baseObj, thisFixture, contact, otherFixture);
        // Hit logic only runs for contacts on a fixture whose category bits are 128.
        if (thisFixture.getFilterData().categoryBits == 128) {
            // A hidden block touched by a body moving down lets the hit through only if OnPreSolve
            // last judged the contact as one from below.
            if (isHiding && baseObj.getBody().getLinearVelocity().y < 0) {
                if (!returnPreSolve)
                    return;
            }
            // A successful hit sets the player's block trigger, so further hits are skipped until
            // that flag is cleared.
            if (!LevelManager.getPlayer().getBlockTrigger()) {
                if (isHiding)
                    isHiding = false;
                // A respawning block stores a clone of its map data as a checkpoint so it can be
                // rebuilt later.
                if (respawn)
                    LevelManager.addCheckpoint(Baby3GameObjectType.getByClassType(getClass()),
                            cloneMapObject(getMapObject()), this);
                if (countItem == 0)
                    LevelManager.getPlayer().setPlaySoundBump(true);
                else {
                    SoundPlayer.playSoundOnce("sf_vine.mp3");
                    isVine = true;
                    // Grows line from 0 to 10 over 2 seconds; both draw and the climb target read
                    // it.
                    addAction(new TemporalAction(2) {
                        @Override
                        protected void update(float percent) {
                            line = 10 * percent;
                        }
                    });
                    actionHit();
                    LevelManager.getPlayer().setPlaySoundBump(false);
                    LevelManager.getPlayer().setBlockTrigger(true);
                    SoundPlayer.playSoundVolume("sf_blockhit.mp3", 0.4f);
                    checkTrigger();
                    checkTriggerLayer();
                    // The decrement comes after actionHit, so the bump sees the count before the
                    // hit; reaching 0 switches to the spent animation and stops the brick drawing.
                    countItem--;

                    if (countItem == 0) {
                        changeAnimation("block_question2", false);
                        isDrawBrick = false;
                    }
                }

            }
        }

        if (isVine) {
            if (otherFixture == fixtureVine) {
                var p = LevelManager.getPlayer();
                p.setLock(true);

                float vineY = getY() + line;
                p.setLinearVel(0, 0);
                // The player is placed half a unit beside the vine: on the left when facing right
                // (positive scaleX), on the right otherwise.
                float dirX = p.getScaleX() > 0 ? -0.5f : 0.5f;
                LevelManager.setCameraLocked(true);

                // A kinematic body ignores gravity, so the scripted move is not disturbed; the
                // player climbs over 2 seconds to the vine top as measured when the contact began,
                // then LevelManager.climbPlant takes over.
                p.addAction(sequence(ChangeBodyTypeAction.New(BodyType.KinematicBody), run(() -> {
                    p.getBody().setTransform(getX() + dirX, p.getY(), 0);
                    p.animClimb(true);
                    p.setTimeScale(1.5f);
                }),
                        GameObjectMoveToAction.New(getX() + dirX, vineY, 2),
                        run(() -> LevelManager.climbPlant(this))
                ));

            }
        }

    }

    @Override
    public void OnEndContact(BaseMapObject baseObj, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        super.OnEndContact(baseObj, thisFixture, contact, otherFixture);
        // Restores any contact that OnPreSolve disabled while the two bodies touched.
        contact.setEnabled(true);
    }

    /**
     * Only a hidden block filters contacts: a body moving down, or a contact point on the block's
     * top, left or right side as Side classifies it, passes through with the contact disabled and
     * returnPreSolve false; otherwise returnPreSolve becomes true, marking a hit from below.
     */
    @Override
    public void OnPreSolve(BaseMapObject baseObj, Fixture thisFixture, Contact contact, Fixture otherFixture) {
        if (!isHiding)
            return;
        if (baseObj.getBody().getLinearVelocity().y < 0) {
            contact.setEnabled(false);
            returnPreSolve = false;
            return;
        }

        Vector2[] wpm = contact.getWorldManifold().getPoints();
        int length = contact.getWorldManifold().getNumberOfContactPoints();
        for (int i = 0; i < length; i++) {
            Vector2 center = body.getWorldCenter();
            Vector2 cpPoint = wpm[i];
            Vector2 hitting = center.sub(cpPoint);

            // Rounding to one decimal lets Side match the offset, e.g. 0.47 becomes round(4.7) /
            // 10 = 0.5.
            hitting.x = Math.round(hitting.x * 10) / 10f;
            hitting.y = Math.round(hitting.y * 10) / 10f;
            if (Side.Top.contains(hitting) || Side.Left.contains(hitting) || Side.Right.contains(hitting)) {
                contact.setEnabled(false);
                returnPreSolve = false;
                return;
            }
        }

        returnPreSolve = true;

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        if (!isHiding) {
            if (isVine) {
                int width = vine.getWidth();
                // The vine texture wraps with Repeat, and its source height equals the drawn
                // height line * PPM, so it tiles upward instead of stretching; x is shifted half a
                // unit to the block's left edge.
                batch.draw(vine, (getSrcPos().x - 0.5f) * PPM,
                        getSrcPos().y * PPM, getOriginX(), getOriginY(), vine.getWidth(),
                        line * PPM, 1, 1, 0, 0, 0, width, ((int) (line * PPM)),
                        false, false);
                // The vine top is drawn at the current vine height.
                batch.draw(vineTop, (getSrcPos().x - 0.5f) * PPM,
                        (getSrcPos().y + line) * PPM);
            }

            if (isDrawBrick)
                batch.draw(tgBrick, (getSrcPos().x - 0.5f) * PPM,
                        (getSrcPos().y - 0.5f) * PPM);
            super.draw(batch, parentAlpha);
        }
    }


    @Override
    public void init(World world, MapObject mapObject) {
        // Every piece of state is rebuilt here, so respawn can call it again; line is reset to 5
        // before initPhysics because the vine sensor is sized from it.
        init("object", "object");
        setWorld(world, mapObject);
        line = 5;
        initPhysics(world);
        setOrigin(Align.bottom | Align.center);
        // Map properties: Hidden (default false), TypeBrick (default block_question) and area
        // (default area0).
        isHiding = mapObject.getProperties().get("Hidden", false, Boolean.class);
        typeBrick = mapObject.getProperties().get("TypeBrick", "block_question", String.class);
        area = mapObject.getProperties().get("area", "area0", String.class);

        // Spawn holds "x,y,vineHeight,direction"
        String[] spawn = mapObject.getProperties().get("Spawn", "0,0,0,0", String.class).split(",");
        posSpawn = new Vector2(Integer.parseInt(spawn[0]), Integer.parseInt(spawn[1]));
        heightVine = Integer.parseInt(spawn[2]);
        dir = Integer.parseInt(spawn[3]);
        vineTop = GameContext.getAssets().getTexture("vinetop.png");
        vine = GameContext.getAssets().getTexture("vine.png");
        vine.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        // A TypeBrick containing "brick" is drawn as a static atlas region; any other value plays
        // as a looping animation.
        isDrawBrick = typeBrick.contains("brick");
        if (isDrawBrick)
            tgBrick = GameContext.getAssets().findRegionInAtlas("object", typeBrick);
        else
            changeAnimation(typeBrick, true);
        isVine = false;
        vineOffset = 0;
        countItem = 1;
    }

    @Override
    public void initPhysics(World world) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        body = world.createBody(bodyDef);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape polygonShape = new PolygonShape();

        // Solid 1 by 1 unit box centred on the body, in category 4.
        polygonShape.setAsBox(0.5f, 0.5f, centerWorld.set(0, 0), 0);
        fixtureDef.filter.categoryBits = 4;
        fixtureDef.shape = polygonShape;
        body.createFixture(fixtureDef).setUserData(this);

        float h = line;

        // sensor along the vine that the player can climb
        fixtureDef.filter.maskBits = 2;
        fixtureDef.isSensor = true;
        // The sensor is 0.3 units wide and 2h tall, centred h above the body, so with line at 5 it
        // reaches 10 units up from the block's centre, the full grown vine; it keeps category 4
        // and reports only fixtures in category 2.
        polygonShape.setAsBox(0.15f, h, centerWorld.set(0, h), 0);


        fixtureDef.shape = polygonShape;
        fixtureVine = body.createFixture(fixtureDef);
        polygonShape.dispose();
    }

    public boolean isHiding() {
        return isHiding;
    }

    @Override
    public void respawn(CheckpointObject checkpoint) {
        super.respawn(checkpoint);
        init(checkpoint.getWorld(), checkpoint.getMapObject());
        // Bounds hold the lower-left corner in pixels; dividing by PPM and adding 0.5 centres the
        // 1-unit body, so a corner at 3 * PPM puts the body at 3.5.
        setPhysicsPosition(checkpoint.getBounds().getX() / PPM + 0.5f,
                checkpoint.getBounds().getY() / PPM + 0.5f);
        LevelManager.getGameMap().addObject(GameLayer.spawn, this);
    }
}
