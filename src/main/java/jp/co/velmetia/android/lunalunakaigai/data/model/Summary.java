package jp.co.velmetia.android.lunalunakaigai.data.model;

/**
 * Does not extend Model, and nothing here ties linkType to seconds.
 */
public final class Summary {
	public String message;
	public String linkUrl;
	public int linkType;
	public int seconds;
}
