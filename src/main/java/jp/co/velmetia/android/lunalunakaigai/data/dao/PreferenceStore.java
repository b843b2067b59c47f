/*
 * Stores and reads app settings as key-value pairs through Android SharedPreferences. Writes and
 * removals only stage changes on the editor handed to the constructor. Reads always open the
 * "app_shared" preferences from the context. A staged value is therefore visible to a get only
 * after that editor is committed, and only if it edits the same file. Every getter returns a fixed
 * default when the key is absent.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;

/**
 * Preferenceのデータアクセスオブジェクト
 */
public final class PreferenceStore extends DaoBase implements jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore {

	/**
	 * app_sharedファイルにアクセスする<br>
	 */
	private SharedPreferences getPreferences() {
		// Looked up again on each read; MODE_MULTI_PROCESS asks Android to reload the file if
		// another process has changed it.
		return context.getSharedPreferences("app_shared", Context.MODE_MULTI_PROCESS);
	}

	public PreferenceStore(SharedPreferences.Editor prefsEdit, Context context) {
        super(prefsEdit, context);
    }

	/**
	 * Preferenceに文字列の値を保存する<br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore#putString(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public void putString(String key, String value) {
		editor.putString(key, value);
	}

	/**
	 * Preferenceに文字列の値を取得する<br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore#getString(java.lang.String)
	 */
	@Override
	public String getString(String key) {
		SharedPreferences prefs = getPreferences();
		// An absent key gives "", so a missing value and a stored empty string look the same; a
		// key stored with another type throws ClassCastException.
		return prefs.getString(key, "");
	}

	/**
	 * Preferenceに整数の値を保存する<br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore#putInt(java.lang.String,
	 *      int)
	 */
	@Override
	public void putInt(String key, int value) {
		editor.putInt(key, value);
	}

	/**
	 * Preferenceから整数の値を取得する<br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore#getInt(java.lang.String)
	 */
	@Override
	public int getInt(String key) {
		SharedPreferences prefs = getPreferences();
		// Absent keys read as 0, the same as a stored zero.
		return prefs.getInt(key, 0);
	}

	/**
	 * Preferenceに真偽値を保存する<br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore#putBoolean(java.lang.String,
	 *      boolean)
	 */
	@Override
	public void putBoolean(String key, boolean value) {
		 editor.putBoolean(key, value);
	}

	/**
	 * Preferenceから真偽値を取得する<br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore#getBoolean(java.lang.String)
	 */
	@Override
	public boolean getBoolean(String key) {
		SharedPreferences prefs = getPreferences();
		// Absent keys read as false, the same as a stored false.
		return prefs.getBoolean(key, false);
	}

	/**
	 * 指定の値をPreferenceから破棄する<br>
	 * 
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore#remove(java.lang.String)
	 */
	@Override
	public void remove(String key) {
	    editor.remove(key);
	}
}
