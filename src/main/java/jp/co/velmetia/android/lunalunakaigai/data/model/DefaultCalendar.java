/*
 * Supplies one fixed set of limits and tables to CalendarData: cycles from 15 to 45 days, a
 * minimum normal cycle of 24, and two constant tables.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;

public final class DefaultCalendar extends CalendarData {
	/**
	 * weekTable has 22 rows of 8 entries each, and getDayTable hands out this same array, so any
	 * write to it is seen by every later caller.
	 */
	private static final int[][] weekTable = { { 3, 3, 3, 3, 3, 3, 3, 3 }, { 3, 3, 3, 3, 4, 3, 3, 3 },
			{ 3, 3, 3, 3, 4, 4, 3, 3 }, { 4, 3, 3, 3, 4, 4, 3, 3 }, { 4, 4, 3, 3, 4, 4, 3, 3 },
			{ 4, 4, 4, 3, 4, 4, 3, 3 }, { 4, 4, 4, 4, 4, 4, 3, 3 }, { 5, 4, 4, 4, 4, 4, 3, 3 },
			{ 5, 5, 4, 4, 4, 4, 3, 3 }, { 5, 5, 5, 4, 4, 4, 3, 3 }, { 5, 5, 5, 5, 4, 4, 3, 3 },
			{ 6, 5, 5, 5, 4, 4, 3, 3 }, { 6, 6, 5, 5, 4, 4, 3, 3 }, { 6, 6, 6, 5, 4, 4, 3, 3 },
			{ 6, 6, 6, 6, 4, 4, 3, 3 }, { 7, 6, 6, 6, 4, 4, 3, 3 }, { 7, 7, 6, 6, 4, 4, 3, 3 },
			{ 7, 7, 7, 6, 4, 4, 3, 3 }, { 7, 7, 7, 7, 4, 4, 3, 3 }, { 8, 7, 7, 7, 4, 4, 3, 3 },
			{ 8, 8, 7, 7, 4, 4, 3, 3 }, { 8, 8, 8, 7, 4, 4, 3, 3 } };
	/**
	 * rawOffsetTable has 22 entries, one per weekTable row; the first two are 12 and 13 and the
	 * rest are 14.
	 */
	private static final int[] rawOffsetTable = { 12, 13, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
			14, 14, 14, 14, 14 };

	@Override
	public final int getMaxCycleDays() {
		return 45;
	}

	@Override
	public final int getMinCycleDays() {
		return 15;
	}

	@Override
	public final int getMinNormalCycleDays() {
		return 24;
	}

	@Override
	public final int[][] getDayTable() {
		return weekTable;
	}

	@Override
	public final int[] getOffsetTable() {
		return rawOffsetTable;
	}
}
