/*
 * The walls of the infinity mode's screen: the boss fight's walls, kept at their own x while they
 * follow the camera up and down.
 */
package com.game.gamelogic.objects;

public class BoundingInfinityMode extends BoundingBoss {
}
