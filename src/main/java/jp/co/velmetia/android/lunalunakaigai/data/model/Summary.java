package jp.co.velmetia.android.lunalunakaigai.data.model;

/**
 * Does not extend Model, and nothing here ties count to total.
 */
public final class Summary {
	public String label;
	public String code;
	public int count;
	public int total;
}
