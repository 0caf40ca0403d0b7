/*
 * Draws one primitive shape inside a scene2d Group through a shared ShapeRenderer. The group owns
 * a single private ShapeActor and forwards setShape and setColor to it. When drawn, the actor
 * pauses the group's batch, renders the shape with the batch's matrices and alpha blending, then
 * resumes the batch so sibling actors keep drawing. Until setShape is called, the actor logs an
 * error and draws nothing.
 */
package com.core.exSprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.engine.ShapeRendererHolder;

import app.game.GameContext;

public class ShapeGroup extends Group {
    private final ShapeActor shape;

    public ShapeGroup() {
        this.shape = new ShapeActor();
        addActor(shape);
    }

    public void setShape(boolean isFilled, float x, float y, float r) {
       shape.configure(isFilled,x,y,r);
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        // The color is stored on the inner actor, which draws with it; the group's own color is
        // left unchanged.
        shape.setColor(r, g, b, a);
    }

    @Override
    public void setColor(Color color) {
        shape.setColor(color);
    }

    private static class ShapeActor extends Actor {
        private ShapeType shapeType = null;
        /**
         * A value of -1 means no shape is configured, which draw treats as an error; configure
         * sets 4, which draw's switch maps to the circle case.
         */
        private int shapeKind = -1;
        float angleStart;
        float controlX;
        float angleSpan;
        float controlY;
        float radius;
        float[] vertices;
        float x2;
        float x3;
        float y2;
        float y3;

        /**
         * x and y become the actor's position and are used as the circle's center, not its
         * lower-left corner; r is the circle's radius.
         */
        private void configure(boolean isFilled, float x, float y, float r) {
            this.shapeType = isFilled ? ShapeType.Filled : ShapeType.Line;
            this.shapeKind = 4;
            this.setX(x);
            this.setY(y);
            this.radius = r;

        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // Returns before touching the batch, so an unconfigured actor leaves the batch
            // running.
            if (shapeKind < 0) {
                GameContext.log("no set shape !!!!!!!!  "+shapeKind);
                return;
            }
            ShapeRenderer shapes = ShapeRendererHolder.getShapeRenderer();
            // The batch must be ended before the ShapeRenderer begins, since both cannot be active
            // at once; batch.begin at the end restores the state the parent expects.
            batch.end();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            // Copying the batch's matrices makes the shape follow the camera and any transform
            // applied by parent groups.
            shapes.setProjectionMatrix(batch.getProjectionMatrix());
            shapes.setTransformMatrix(batch.getTransformMatrix());
            Color color = getColor();
            // Alpha combines the actor's color with the inherited alpha: a color alpha of 0.8
            // under a parentAlpha of 0.5 draws at 0.4.
            shapes.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            shapes.begin(shapeType);
            float x = getX(),y=getY(),w=getWidth(),h=getHeight();
            switch (shapeKind) {
                case 0:// point
                    shapes.point(x,y,0);
                    break;
                case 1:// line
                    shapes.line(x, y,x2,y2);
                    break;
                case 2:// triangle
                    shapes.triangle(x,y,x2,y2,x3,y3);
                    break;
                case 3:// rect
                    shapes.rect(x, y, w, h);
                    break;
                case 4:// circle
                    shapes.circle(x, y, radius);
                    break;
                case 5:// curve
                    shapes.curve(x, y, angleStart, angleSpan, controlX, controlY, x2, y2,1);
                    break;
                case 6:// polygon
                    shapes.polygon(vertices);
                    break;
                case 7:// polyLine
                    shapes.polyline(vertices);
                    break;
                case 8:// ellipse
                    shapes.ellipse(x, y, w, h);
                    break;
                case 9:// arc
                    shapes.arc(x, y, radius, angleStart,angleSpan);
                    break;
                case 10:// box
                    shapes.box(x, y, 0, w, h, 0);
                    break;
                case 11:// x
                    shapes.x(x, y, radius);
                    break;
                case 12:// cone
                    shapes.cone(x, y, 0, radius, h);
                    break;
            }
            shapes.end();
            batch.begin();
        }
    }
}
