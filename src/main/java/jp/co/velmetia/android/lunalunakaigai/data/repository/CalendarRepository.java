/*
 * Declares calendar operations that mostly take a CalendarData explicitly, alongside setData and
 * getCalendarData, which hand one in and out. Counts and indexes relative to a date come back as
 * int, and getPeriodOrNull may return null.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.DateRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;

public interface CalendarRepository {
	void setData(CalendarData data);

	int countAfter(Date startDate, CalendarData data);

	void setDataAt(CalendarData data, int day);

	List<ScheduleEntry> listEntries(CalendarData data);

	int indexOf(Date date, CalendarData data);

	List<ScheduleEntry> listSchedules(CalendarData data);

	/**
	 * Returns a DateRecord, the sixteen-date model, for a start date and a day count.
	 */
	DateRecord buildDateRecord(Date startDate, int day, CalendarData data);

	int countOn(Date date, CalendarData data);

	Period getPeriodOrNull();

	CalendarData getCalendarData();

	int countBefore(Date startDate, CalendarData data);
}
