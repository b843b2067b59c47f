/*
 * A plain Model of four string readings for one date, null until set.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Member extends Model {
	public String date;
	public String temperature;
	public String weight;
	public String fatPercent;
}
