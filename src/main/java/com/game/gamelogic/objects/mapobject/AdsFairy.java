/*
 * An ad fairy: an AdsItem that hovers where the map puts it, on no path. Its touch offers the
 * same rewarded video, once: the fairy then flies up, fades out and goes away.
 */
package com.game.gamelogic.objects.mapobject;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.gamelogic.actions.GameObjectBodyMoveByAction;

public class AdsFairy extends AdsItem {
    public AdsFairy() {
        movingAuto = true;
    }

    @Override
    void hide() {
        adsReady = false;
        addAction(Actions.sequence(Actions.parallel(GameObjectBodyMoveByAction.New(0, 3, 1), Actions.fadeOut(1)),
                Actions.run(this::removeGameObject)));
    }
}
