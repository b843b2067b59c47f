/*
 * Holds sixteen dates, day1 through day16, as a plain model and renders them as one line of text.
 * toString passes each field in turn to DateUtil.formatDate and joins the results with single
 * spaces.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

public final class DateRecord extends Model {
	/**
	 * No field is set by this class, so each may still be null when toString passes it to
	 * DateUtil.formatDate.
	 */
	public Date day1;
	public Date day2;
	public Date day3;
	public Date day4;
	public Date day5;
	public Date day6;
	public Date day7;
	public Date day8;
	public Date day9;
	public Date day10;
	public Date day11;
	public Date day12;
	public Date day13;
	public Date day14;
	public Date day15;
	public Date day16;

	@Override
	public final String toString() {
		final StringBuffer builder = new StringBuffer();
		builder.append(DateUtil.formatDate(day1)).append(" ");
		builder.append(DateUtil.formatDate(day2)).append(" ");
		builder.append(DateUtil.formatDate(day3)).append(" ");
		builder.append(DateUtil.formatDate(day4)).append(" ");
		builder.append(DateUtil.formatDate(day5)).append(" ");
		builder.append(DateUtil.formatDate(day6)).append(" ");
		builder.append(DateUtil.formatDate(day7)).append(" ");
		builder.append(DateUtil.formatDate(day8)).append(" ");
		builder.append(DateUtil.formatDate(day9)).append(" ");
		builder.append(DateUtil.formatDate(day10)).append(" ");
		builder.append(DateUtil.formatDate(day11)).append(" ");
		builder.append(DateUtil.formatDate(day12)).append(" ");
		builder.append(DateUtil.formatDate(day13)).append(" ");
		builder.append(DateUtil.formatDate(day14)).append(" ");
		builder.append(DateUtil.formatDate(day15)).append(" ");
		// day16 is appended with no trailing space, so sixteen formatted dates give exactly
		// fifteen separators.
		builder.append(DateUtil.formatDate(day16));
		return builder.toString();
	}
}
