package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

/**
 * One row of the Alert table; each field is named after its column.
 */
public final class AlarmData extends Model {
	public int id;

	public String type;

	public String setDate;

	public String alertTime;

	public String alertDate;

	public String enable;

	public String repeat;

	public String title;
}
