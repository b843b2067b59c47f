/*
 * Two temperature units, each carrying a fixed min/max range read through getters; fromString maps
 * a name back to its constant, defaulting to C, and getSymbol returns ℃ for C and ℉ otherwise.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

public enum TemperatureUnit {
	F(90.0f, 107.0f), C(32.0f, 42.0f);

	private float minValue;
	private float maxValue;

	TemperatureUnit(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	// 不明な値の場合は C を返す
	public static TemperatureUnit fromString(String v) {
		// v must not be null, since equals is called on it.
		if (v.equals(C.toString()))
			return C;
		else if (v.equals(F.toString()))
			return F;
		else
			return C;
	}

	public final String getSymbol() {
		return this.toString().equals(C.toString()) ? "℃" : "℉";
	}

	public final float getMaxValue() {
		return maxValue;
	}

	public final float getMinValue() {
		return minValue;
	}
}
