package jp.co.velmetia.android.lunalunakaigai.util;

import java.math.BigDecimal;

/**
 * 単位変換クラス。 温度と体重の変換を行う。
 */
public final class UnitConverter {

	/**
	 * 華氏→摂氏 xxx(°F) = (yyy(°C)×1.8) + 32
	 * 
	 * @param val 変換したい値（華氏）
	 * @return 摂氏
	 */
	public static float fahrenheitToCelsius(final float val) {
		// Example: 98.6 gives 37.0 after rounding.
		return round2((val - 32f) / 1.8f);
	}

	/**
	 * 摂氏→華氏 xxx(°F) = (yyy(°C)×1.8) + 32
	 * 
	 * @param val 変換したい値（摂氏）
	 * @return 華氏
	 */
	public static float celsiusToFahrenheit(final float val) {
		// Example: 37.0 gives 98.6.
		return round2((val * 1.8f) + 32f);
	}

	/**
	 * 体重の単位変換 kg <=> lb
	 * 
	 * @param val 変換したい値
	 * @param fromUnit 変換元の単位
	 * @param toUnit 変換先の単位
	 * @return 変換後の重量
	 */
	public static String convertWeight(final String val, WeightUnit fromUnit, WeightUnit toUnit) {
		String ret = val;
		// With equal units val comes back as given, not rounded. Otherwise val must parse as a
		// float or NumberFormatException is thrown. Example: 60 kg gives "132.28" lb, and 10 lb
		// gives "4.54" kg.
		if (!toUnit.equals(fromUnit)) {
			if (WeightUnit.kg.equals(toUnit)) {
				// lb => kg
				ret = String.valueOf(round2(Float.valueOf(val) * 0.45359236f));
			} else {
				// kg => lb
				ret = String.valueOf(round2(Float.valueOf(val) * 2.2046225f));
			}
		}
		return ret;
	}

	public static String convertTemperature(final String val, TemperatureUnit fromUnit, TemperatureUnit toUnit) {
		String ret = val;
		// Same rule as convertWeight: equal units return val untouched, and other values must
		// parse as a float.
		if (!toUnit.equals(fromUnit)) {
			if (TemperatureUnit.C.equals(toUnit)) {
				// F=>C
				ret = String.valueOf(fahrenheitToCelsius(Float.valueOf(val)));
			} else {
				// C=>F
				ret = String.valueOf(celsiusToFahrenheit(Float.valueOf(val)));
			}
		}
		return ret;
	}

	/**
	 * 小数点以下2桁で丸める
	 * 
	 * @param val 対象数値
	 * @return 丸めた後の数値
	 */
	public static float round2(final float val) {
		// BigDecimal(float) takes the exact binary value, so a float stored just under a .xx5
		// boundary rounds down.
		BigDecimal d = new BigDecimal(val);
		return d.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

}
