/*
 * Formats the low eight bits of an int as two lowercase hex digits, e.g. 255 gives "ff" and 0x1ff
 * also gives "ff".
 */
package jp.co.velmetia.android.lunalunakaigai.util;

public final class HexUtil {

	public static String toHex(int val) {
		char[] hex = new char[] { Character.forDigit((val >> 4) & 0xf, 16), Character.forDigit(val & 0xf, 16) };
		return new String(hex);
	}

}
