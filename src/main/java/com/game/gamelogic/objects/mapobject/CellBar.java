/*
 * A vertical bar sized from a map rectangle. It is drawn as a repeating middle texture above an
 * end cap and backed by a kinematic box, which animClose turns dynamic so that it falls under
 * gravity. init must read the rectangle before initPhysics and draw use its height.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.core.object.BaseMapObject;

import app.game.GameContext;

import app.game2.PhysicsConfig;

public class CellBar extends BaseMapObject {

    Texture node,endNode;
    Rectangle bounds;
    public CellBar(){

    }

    public void animClose(){
        body.setType(BodyDef.BodyType.DynamicBody);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resets standard alpha blending before the bar is drawn.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        float w = node.getWidth();
        float h = bounds.height;
        float x = getX() * PhysicsConfig.PPM - w/2;
        float y = getY() * PhysicsConfig.PPM - h/2;
        // The middle section starts one node-width above the bottom and spans h - w pixels; with
        // Repeat wrap on V, a larger source height tiles the texture, so h 160 and w 32 give a
        // 128-pixel column.
        batch.draw(node,x,y + w,0,0,w,h - w,1,1,0,0,0,(int)w ,(int)(h - w),false,false);
        // The end cap is drawn at the bottom-left corner of the bar.
        batch.draw(endNode,x,y);
    }

    @Override
    public void init(World world, MapObject objs) {
        super.init(world, objs);
        bounds = ((RectangleMapObject) objs).getRectangle();
        node = GameContext.getAssets().getTexture("cellbar2.png");
        endNode = GameContext.getAssets().getTexture("cellbar1.png");
        node.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.Repeat);
        initPhysics(world);
    }

    @Override
    public void initPhysics(World world) {
        BodyDef body = new BodyDef();
        FixtureDef def = new FixtureDef();
        body.type = BodyDef.BodyType.KinematicBody;
        float h = (bounds.height/ PhysicsConfig.PPM/2);
        this.body = world.createBody(body);
        PolygonShape shape = new PolygonShape();
        // The half-width is 0.5 and the half-height is half the rectangle height in world units.
        shape.setAsBox(.5f,h,BaseMapObject.centerWorld.set(0,0),0);
        def.filter.categoryBits = 1;
        // Category 1, with mask 34 covering bits 2 and 32.
        def.filter.maskBits = 34;
        def.shape = shape;
        Fixture fixture = this.body.createFixture(def);
        shape.dispose();
        fixture.setUserData(this);
    }
}
