/*
 * Declares storage and checks for Schedule periods: list, add, update, replace by a start date
 * string, and delete by Date, plus lookups by Date or date string. Four validate methods return
 * int codes from PeriodRecord values, dates or a period number.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;

public interface ScheduleRepository {
	List<Schedule> getPeriodList();

	void deletePeriod(Date day);

	Schedule getPeriodEndingOn(String date);

	void addPeriod(Schedule schedule);

	/**
	 * Takes three PeriodRecords and a date. validateEndDate below is the two-record form.
	 */
	int validateStartDate(PeriodRecord periodRecord, PeriodRecord periodRecord2, PeriodRecord periodRecord3, Date date);

	int validateEndDate(PeriodRecord periodRecord, PeriodRecord periodRecord2, Date date);

	/**
	 * periodNo is a boxed Integer, so callers can pass null here, unlike the int parameters
	 * elsewhere.
	 */
	int validateHistory(Date startDate, Date startDate2, Integer periodNo);

	int validateRegistration(Date day);

	Schedule getPeriodOn(Date day);

	Schedule getLatestPeriodBefore(String date);

	void updatePeriod(Schedule schedule);

	Schedule getLatestPeriodOnOrBefore(String date);

	/**
	 * Keyed by a start date string, while deletePeriod and getPeriodOn take a Date.
	 */
	void replacePeriod(String startDate, Schedule schedule);
}
