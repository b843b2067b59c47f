/*
 * Two weight units, each holding a fixed min/max range read through getters; fromString maps a
 * name back to its constant, falling back to kg for anything unrecognised, and getName returns the
 * constant's name.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

public enum WeightUnit {
	kg(30.0f, 200.0f), lb(66.0f, 440.0f);

	private float minValue;
	private float maxValue;

	WeightUnit(float minValue, float maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	// 不明な値の場合は kg を返す
	public static WeightUnit fromString(String v) {
		if (v.equals(kg.toString()))
			return kg;
		else if (v.equals(lb.toString()))
			return lb;
		else
			return kg;
	}

	public final String getName() {
		return this.toString();
	}

	public final float getMaxValue() {
		return maxValue;
	}

	public final float getMinValue() {
		return minValue;
	}
}
