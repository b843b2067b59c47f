package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Reminder extends Model {
	/**
	 * All numeric fields start at 0, and nothing here checks their ranges.
	 */
	public long timestamp;
	public int dayOfWeek;
	public int hour;
	public int minute;
	public String message;
}
