package jp.co.velmetia.android.lunalunakaigai.data.repository;

import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

public interface ProfilePrefs {

	/**
	 * The temperature unit is kept as a TemperatureUnit and the weight unit as a WeightUnit, the
	 * same types that Mark and Measure use.
	 */
	void setTemperatureUnit(TemperatureUnit unit);

	TemperatureUnit getTemperatureUnit();

	void setWeightUnit(WeightUnit unit);

	WeightUnit getWeightUnit();

	void setInt(String key, int value);

	int getInt(String key);

	void setString(String key, String value);

	String getValue(String key);

	void setBool(String key, boolean flag);

	boolean getBool(String key);

	void remove(String key);

	boolean contains(String key);

	void reset(String key);
}
