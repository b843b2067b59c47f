package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

/**
 * Holds only a name, and it starts null.
 */
public final class Tag extends Model {
	public String name;
}
