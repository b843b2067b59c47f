/*
 * A numbered, dated text entry that does not extend Model.
 */
package jp.co.velmetia.android.lunalunakaigai.data.model;

public final class Memo {
	public int number = 0;
	public String date = null;
	public String value = null;
}
