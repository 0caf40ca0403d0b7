/*
 * A spiny urchin drifting along its path; touching it hurts.
 */
package com.game.gamelogic.objects.enemies;

public class Urchin extends SpinePathMovingObject {
}
