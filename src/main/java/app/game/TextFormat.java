/*
 * Formats the counters the UI shows, with a comma between groups of three digits: 12500 gives
 * "12,500".
 */
package app.game;

import java.util.Locale;

public class TextFormat {
    public static String format(int value) {
        return String.format(Locale.US, "%,d", value);
    }
}
