/*
 * Holds shared public constant arrays: two sequences of long values and five hex color strings in
 * "#rrggbb" form.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

public final class AppConstants {

    public static final long[] LONG_PRESS_VIBRATION_PATTERN = {100, 50};
    public static final long[] ALARM_VIBRATION_PATTERN = {0, 300, 100, 200};
    public static final String[] COLOR_CODES = {"#ffa6d7", "#ffbbbe", "#b0bdff", "#a1e9ff", "#ffe19f"};
}
