/*
 * A game object drawn with one atlas region. init picks the region; the sprite is centred on the
 * body position in pixels unless a subclass places it in positionChanged, and it takes the actor's
 * scale, rotation and colour when drawn. getWidth and getHeight are the sprite's size in pixels.
 */
package com.core.object;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import app.game.GameContext;
import app.game2.PhysicsConfig;

public abstract class PhysicsUiObject extends BaseMapObject {
    Sprite sprite;

    public void init(String atlas, String region) {
        sprite = new Sprite(GameContext.getAssets().findRegionInAtlas(atlas, region));
        sprite.setOriginCenter();
        positionChanged();
    }

    public Sprite getSprite() {
        return sprite;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        sprite.setScale(getScaleX(), getScaleY());
        sprite.setRotation(getRotation());
        sprite.setColor(getColor());
        sprite.draw(batch, parentAlpha);
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        if (sprite != null)
            sprite.setPosition(getX() * PhysicsConfig.PPM - sprite.getOriginX(), getY() * PhysicsConfig.PPM - sprite.getOriginY());
    }

    @Override
    public float getWidth() {
        return sprite == null ? super.getWidth() : sprite.getWidth();
    }

    @Override
    public float getHeight() {
        return sprite == null ? super.getHeight() : sprite.getHeight();
    }
}
