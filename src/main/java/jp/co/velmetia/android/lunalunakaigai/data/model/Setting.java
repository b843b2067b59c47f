package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Setting extends Model {
	public String date;
	/**
	 * sex and pill both start as the string "0", not null.
	 */
	public String sex = "0";
	public String pill = "0";
}
