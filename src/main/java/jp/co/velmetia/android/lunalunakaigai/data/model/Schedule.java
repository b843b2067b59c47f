/*
 * Holds a start, end and base date with a cycle length; ScheduleEntry extends it.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public class Schedule extends Model {
	public Date start;
	public Date end;
	public Date baseDate;
	public int cycleDays;
}
