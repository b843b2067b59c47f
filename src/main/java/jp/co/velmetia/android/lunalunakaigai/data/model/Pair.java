/*
 * A string key and value pair, built empty or with both values at once.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

import jp.co.velmetia.android.lunalunakaigai.data.model.base.Model;

public final class Pair extends Model {
	public String key;
	public String value;

	public Pair() {
	}

	public Pair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
