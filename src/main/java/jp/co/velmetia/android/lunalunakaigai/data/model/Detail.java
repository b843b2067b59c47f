/*
 * A plain Model of five public string fields that stay null until set.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Detail extends Model {
	public String code;
	public String label;
	public String description;
	public String remark;
	public String extra;
}
