/*
 * Base for calendar settings: subclasses supply cycle limits and two tables, while this class
 * holds a list of Schedule objects and a Period, each replaced through its setter. Three static
 * getters return shared constant arrays, so writes to them are seen by every caller.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model.base;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;

public abstract class CalendarData {

	private final static int MAX_COUNT = 15;
	/**
	 * LEVELS has eight entries and RANGES eight rows, so index i of one lines up with row i of the
	 * other; RANGES covers 1 to 28 with no gaps or repeats.
	 */
	private final static int[] LEVELS = { 1, 1, 2, 2, 3, 3, 4, 4 };
	private final static int[][] RANGES = {
			{ 1, 2, 3, 4 }, { 5, 6, 7, 8 }, { 9, 10, 11 }, { 12, 13, 14 },
			{ 15, 16, 17, 18 }, { 19, 20, 21, 22 }, { 23, 24, 25 },
			{ 26, 27, 28 }
	};

	/**
	 * Both start non-null, an empty list and an empty Period, and stay so unless a setter is
	 * passed null.
	 */
	private List<Schedule> schedules = new ArrayList<Schedule>();
	private Period range = new Period();

	public CalendarData() {
	}

	public static int getMaxCount() {
		return MAX_COUNT;
	}

	public static int[] getLevelSteps() {
		return LEVELS;
	}

	public static int[][] getRangeTable() {
		return RANGES;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getSchedules.
	 */
	public final void setSchedules(List<Schedule> schedules) {
		this.schedules = schedules;
	}

	public final void setPeriod(Period range) {
		this.range = range;
	}

	public abstract int getMaxCycleDays();

	public abstract int getMinCycleDays();

	public abstract int getMinNormalCycleDays();

	public abstract int[][] getDayTable();

	public abstract int[] getOffsetTable();

	public final List<Schedule> getSchedules() {
		return schedules;
	}

	public final Period getPeriod() {
		return range;
	}
}
