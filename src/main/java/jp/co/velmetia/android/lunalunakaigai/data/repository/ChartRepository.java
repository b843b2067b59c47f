/*
 * Builds an array of CalendarDayMark from an array of dates and a list of ScheduleEntry, and
 * checks a date against a scroll amount.
 */
package jp.co.velmetia.android.lunalunakaigai.data.repository;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.CalendarDayMark;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;

public interface ChartRepository {
	CalendarDayMark[] buildChart(Date[] dates, List<ScheduleEntry> list);

	boolean isBeyondScrollLimit(Date date, int scroll);
}
