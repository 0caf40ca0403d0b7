/*
 * The effect GameBase.setScreenWithTransition may play between two screens. Every caller passes
 * null, so screens switch at once.
 */
package transition;

public interface ScreenTransition {
}
