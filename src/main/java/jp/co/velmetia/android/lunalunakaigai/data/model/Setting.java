package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Setting extends Model {
	public String key;
	/**
	 * value and defaultValue both start as the string "0", not null.
	 */
	public String value = "0";
	public String defaultValue = "0";
}
