/*
 * The direction a gate takes the player through; a map gives it as an index in this order.
 */
package app.types;

public enum MoveType {
    UP, DOWN, LEFT, RIGHT;

    public static MoveType fromIndex(int index) {
        return values()[index];
    }
}
