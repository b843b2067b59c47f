/*
 * Extends Schedule with an all-day flag and an optional DateRecord, and can be built by copying an
 * existing Schedule.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

public final class ScheduleEntry extends Schedule {
	public boolean allDay = false;
	public DateRecord dates;

	public ScheduleEntry() {
	}

	/**
	 * Only the four Schedule fields are copied, so allDay stays false and dates stays null; the
	 * Date objects themselves are shared between both instances.
	 */
	public ScheduleEntry(Schedule schedule) {
		this.start = schedule.start;
		this.end = schedule.end;
		this.baseDate = schedule.baseDate;
		this.cycleDays = schedule.cycleDays;
	}

	@Override
	public final String toString() {
		final StringBuffer builder = new StringBuffer();
		builder.append(DateUtil.formatDate(start)).append(",");
		builder.append(DateUtil.formatDate(end)).append(",");
		builder.append(DateUtil.formatDate(baseDate)).append(",");
		builder.append(cycleDays).append(",");
		// With no DateRecord, the text ends after cycleDays and its comma, followed by the
		// newline.
		if (dates != null) {
			builder.append(dates.toString());
		}
		builder.append("\n");
		return builder.toString();
	}

}
