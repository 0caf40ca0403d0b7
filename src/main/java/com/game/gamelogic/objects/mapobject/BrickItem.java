/*
 * A question-mark block that, when struck through a fixture with category bits 128, plays a bump
 * animation, queues an item spawn and counts down its remaining items, switching to a single
 * static texture once empty. init reads the map properties, builds a static body and sets the
 * scale. After that, the physics callbacks drive the state: OnPreSolve decides whether a hidden
 * block lets a body pass, and OnBeginContact uses that decision before handing the hit to
 * actionHit. actionHit lifts the static body and lowers it again with two timed actions. respawn
 * rebuilds the block from a checkpoint.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.core.object.AnimatedActor;
import com.core.object.BaseMapObject;
import com.game.gamelogic.model.CheckpointObject;
import com.game.gamelogic.objects.Baby3GameObjectType;
import com.game.gamelogic.objects.Player;
import com.game.gamelogic.objects.items.ItemDef;

import app.game.GameContext;

import app.game2.PhysicsConfig;
import app.game2.LevelManager;

import app.types.GameLayer;

public class BrickItem extends AnimatedActor {
    /**
     * While true, the block is not drawn and is solid only against a hit from below; the first
     * accepted hit clears it for good.
     */
    private boolean isHiding;
    private int itemId;
    private boolean isDrawTexture;
    /**
     * Frames shared by every block, loaded once when the class is initialised.
     */
    static final Array<TextureRegion> regionBrickItems = getRegionBrickItems();
    static boolean isBump= false;
    private final float scl = 0.5f;
    /**
     * Items left to give; each accepted hit decrements it, and at 0 further hits only play the
     * bump sound.
     */
    private int countItem = 1;
    /**
     * Stops a second bump animation from starting before the first has finished; the second
     * phase's end() clears it.
     */
    boolean actionHit;
    public BrickItem(){}

    private void actionHit() {
        if(actionHit)
            return;

        // Lift and peak scale are smaller when no items remain: 0.1 units and 0.6 instead of 0.3
        // and 0.7.
        float yDistance = countItem == 0 ? .1f : .3f;
        float scale = countItem == 0 ? .6f : .7f;
        actionHit = true;
        setZIndex(0);
        // Captured once, so both phases measure from the resting height rather than from a
        // position that is already moving.
        final Vector2 startPosition = getPosition().cpy();
        addAction(Actions.sequence(
                Actions.parallel(Actions.scaleTo(scale , scale , .1f),new TemporalAction(.1f){
                    @Override
                    protected void update(float percent) {
                        // Rise phase: at percent 0.5 with a 0.3 lift, the body sits 0.15 above its
                        // start; setTransform moves the physics body itself, so collisions follow
                        // the animation.
                        body.setTransform(getX() , startPosition.y + percent * yDistance, 0);
                    }
                }),
                Actions.parallel(Actions.scaleTo(scl , scl , .1f),new TemporalAction(.1f){
                    @Override
                    protected void end() {
                        super.end();
                        actionHit = false;
                    }

                    @Override
                    protected void update(float percent) {
                        // The fall phase mirrors the rise, going from the full lift back to the
                        // start at percent 1 while the scale returns to scl.
                        body.setTransform(getX() , startPosition.y + (1 - percent) * yDistance, 0);
                    }
                })
                ));
    }

    /**
     * Collects the frames questionblock_00 through questionblock_29, skipping names the atlas
     * lacks, and reuses the cached array once it has been filled.
     */
    private static Array<TextureRegion> getRegionBrickItems() {
        if(regionBrickItems != null && regionBrickItems.size > 0)
            return regionBrickItems;
        Array<TextureRegion> regions = new Array<TextureRegion>();
        for (int i = 0; i < 30; i++) {
            // Two-digit, zero-padded suffix: 7 becomes "07", and 12 stays "12".
            String strId = i < 10 ?"0"+i:i+"";
            TextureRegion tr = GameContext.getAssets().findRegionInAtlas("object","questionblock_"+strId);
            if(tr != null)
                regions.add(tr);
        }
        return regions;
    }

    @Override
    public void OnBeginContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        super.OnBeginContact(other, target, contact, self);
        // Only contacts through a fixture with category bits 128 count as hits.
        if(target.getFilterData().categoryBits != 128)
            return ;

        // A hidden block ignores a body moving downward unless OnPreSolve flagged this contact as
        // a hit from below.
        if(isHiding && other.getBody().getLinearVelocity().y < 0 && !returnPreSolve) return;

        Player player = LevelManager.getPlayer();
        // One hit per trigger: the flag set below stops a second block from firing on the same
        // bump.
        if(player.getBlockTrigger()) return;

        if(isHiding){
            isHiding = false;
        }

        // Registers the block's map object with the checkpoint system before its state changes, so
        // a respawn can restore it.
        if(this.respawn) LevelManager.addCheckpoint(Baby3GameObjectType.getByClassType(this.getClass()), cloneMapObject(this.getMapObject()), this);
        // An empty block still gives sound feedback but spawns nothing and does not animate.
        if(countItem == 0){
            player.setPlaySoundBump(true);
            return;
        }

        actionHit();
        player.setPlaySoundBump(true);

        player.setBlockTrigger(true);
        // ItemId defaults to -1, so a block without that property spawns no item; a spawned item
        // starts at the block's position.
        if(itemId >= 0) LevelManager.queueSpawnItem(new ItemDef(new Vector2(getX(), getY()), itemId, ItemDef.SpawnType.CLAIMED));
        checkTrigger();
        checkTriggerLayer();
        // The count is decremented first and then compared: with CountItem 2, the second hit
        // leaves 0 and switches to the static texture.
        this.isDrawTexture = --countItem == 0;
    }

    @Override
    public void OnEndContact(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        super.OnEndContact(other, target, contact, self);
        // Re-enables a contact that OnPreSolve may have disabled.
        contact.setEnabled(true);
        if(target.getFilterData().categoryBits == 128 ||
                self.getFilterData().categoryBits == 128){
            isBump = false;
        }
    }

    TextureRegion textureRegion;

    boolean returnPreSolve;
    @Override
    public void OnPreSolve(BaseMapObject other, Fixture target, Contact contact, Fixture self) {
        // Visible blocks are always solid; only hidden ones filter contacts.
        if(!isHiding) return;
        // A hidden block lets everything pass except a hit from below
        if(other.getBody().getLinearVelocity().y < 0){
            contact.setEnabled(false);
            returnPreSolve = false;
        }else{
            Vector2[] points = contact.getWorldManifold().getPoints();
            int numPoints = contact.getWorldManifold().getNumberOfContactPoints();
            for (int i = 0; i < numPoints; i++) {
                // Takes the offset from the block's centre to each contact point and rounds it to
                // one decimal (0.47 becomes 0.5) before matching it to a side.
                Vector2 offset = body.getWorldCenter().sub(points[i]);
                offset.x = Math.round(offset.x * 10) / 10.0f;
                offset.y = Math.round(offset.y * 10) / 10.0f;
                // A touch on the top or a side of a hidden block passes through, and setting
                // returnPreSolve to false tells OnBeginContact not to count it.
                if(BaseMapObject.Side.Top.contains(offset) || BaseMapObject.Side.Left.contains(offset) || BaseMapObject.Side.Right.contains(offset)){
                    contact.setEnabled(false);
                    returnPreSolve = false;
                    return;
                }
            }
            // No point matched those sides, so the contact is treated as a hit from below and
            // stays solid.
            returnPreSolve = true;
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isHiding) return;
        // A depleted block draws the questionblock2 texture centred on the body, scaled and
        // rotated about its centre, instead of the animation.
        if(isDrawTexture){
            float width = textureRegion.getRegionWidth();
            float height = textureRegion.getRegionHeight();
                batch.draw(textureRegion,
                        getX() * PhysicsConfig.PPM - width/2,
                        getY() * PhysicsConfig.PPM - height/2,
                        width / 2
                        , height / 2
                        ,width
                        , height
                        , getScaleX(),getScaleY(),getRotation());
        }else
            super.draw(batch, parentAlpha);
    }

    @Override
    public void init(World world, MapObject objs) {
        // The shared frames and the body are set up first; the map properties below are read
        // afterwards.
        init(regionBrickItems,.05f);
        setWorld(world,objs);
        initPhysics(world);
        // A bottom-centre origin makes the bump scaling grow upward from the block's base.
        this.setOrigin(Align.center | Align.bottom);
        itemId = objs.getProperties().get("ItemId" , Integer.valueOf(-1) , Integer.class);
        countItem = objs.getProperties().get("CountItem" , Integer.valueOf(1) , Integer.class);
        isHiding = objs.getProperties().get("IsHiding" , false , Boolean.class);
        // A block placed with CountItem 0 starts out already showing the empty texture.
        isDrawTexture = countItem == 0;
        actionHit = false;
        textureRegion = GameContext.getAssets().findRegionInAtlas("object","questionblock2");
        // The block is drawn at half scale; actionHit scales up from this value and back to it.
        setScale(scl);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef body = new BodyDef();
        body.type = BodyDef.BodyType.StaticBody;
        this.body = world.createBody(body);
        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        // A 1 x 1 world-unit box centred on the body, with category bits 4; the user data routes
        // contacts back to this block.
        shape.setAsBox(.5f,.5f,BaseMapObject.centerWorld.set(0,0),0);
        fixtureDef.filter.categoryBits = 4;
        fixtureDef.shape = shape;
        this.body.createFixture(fixtureDef).setUserData(this);
        shape.dispose();
    }

    public boolean isHiding() {
        return isHiding;
    }

    @Override
    public void respawn(CheckpointObject checkpointObject){
        super.respawn(checkpointObject);
        init(checkpointObject.getWorld() , checkpointObject.getMapObject());
        // Bounds are converted from pixels to world units, and half a unit is added to reach the
        // centre of the 1-unit box: a corner at 3 units puts the centre at 3.5.
        setPhysicsPosition(checkpointObject.getBounds().getX() / PhysicsConfig.PPM + .5f ,
                checkpointObject.getBounds().getY() / PhysicsConfig.PPM + .5f);
        // Re-added to the spawn layer so the rebuilt block is part of the map again.
        LevelManager.getGameMap().addObject(GameLayer.spawn, this);
    }
}
