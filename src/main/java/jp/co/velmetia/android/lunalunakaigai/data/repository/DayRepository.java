/*
 * Declares date checks, key-based Setting storage, and two period input checks that return int
 * codes.
 */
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
	 * checkPeriodStartInput takes the same two flags in the same order.
	 */
	int checkPeriodEndInput(Date date, Schedule schedule, Schedule createdAt, boolean periodStart, boolean periodEnd);

	/**
	 * Takes one Schedule fewer than checkPeriodEndInput, with the date first and the two flags
	 * last.
	 */
	int checkPeriodStartInput(Date date, Schedule createdAt, boolean periodStart,
			boolean periodEnd);
}
