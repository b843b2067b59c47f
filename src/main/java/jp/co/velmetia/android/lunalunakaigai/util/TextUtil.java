/*
 * Small string helpers: the blank checks treat null and whitespace-only text alike, and the
 * padding helpers prefix a zero to single digits 0 to 9.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

public final class TextUtil {

	public static String twoDigits(final int i) {
		return ((i < 0 || i > 9) ? String.valueOf(i) : "0" + i);
	}

	public static boolean isBlank(String text) {
		if (text == null || text.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNotBlank(String text) {
		return !TextUtil.isBlank(text);
	}

	public static String nullToEmpty(String src) {
		return (src == null) ? "" : src;
	}

	// 75 -> "75"
	// 9 -> "09"
	// 100以上は"？"
	public static String toTwoDigitString(int temp) {

		// Negatives skip the padding and print as they are, e.g. -5 gives "-5"; only 100 and above
		// get the fallback character.
		if ((temp < 10) && (temp >= 0)) {
			return "0" + temp;
		} else if (temp < 100) {
			return String.valueOf(temp);
		} else {
			return "\uFF1F";
		}
	}
}
