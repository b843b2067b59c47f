package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.Setting;

public interface DayRepository {
	boolean hasDate(Date date);

	void removeSetting(String key);

	Setting getSetting(String key);

	void putSetting(String key, Setting setting);

	/**
	 * The parameters b and c keep their names. countMatchingSingle takes the same two flags in the
	 * same order.
	 */
	int countMatching(Date date, Schedule schedule, Schedule createdAt, boolean b, boolean c);

	int countMatchingSingle(Date date, Schedule createdAt, boolean b,
			boolean c);
}
