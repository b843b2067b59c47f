package jp.co.velmetia.android.lunalunakaigai.data.model;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Period extends Model {
	/**
	 * The dates start null and year, month and day start at 0 until set.
	 */
	public Date startDate = null;
	public Date endDate = null;
	public Date anchorDate = null;
	public int year = 0;
	public int month = 0;
	public int day = 0;
}
