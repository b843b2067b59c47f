package jp.co.velmetia.android.lunalunakaigai.data.model;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Period extends Model {
	/**
	 * The dates start null and the day counts start at 0 until set.
	 */
	public Date startDate = null;
	public Date endDate = null;
	public Date anchorDate = null;
	public int avgPeriodDays = 0;
	public int maxPeriodDays = 0;
	public int minPeriodDays = 0;
}
