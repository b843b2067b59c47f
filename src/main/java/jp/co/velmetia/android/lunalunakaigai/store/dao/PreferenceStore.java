package jp.co.velmetia.android.lunalunakaigai.store.dao;

/**
 * Implemented by data.dao.PreferenceStore, which works on a SharedPreferences.Editor rather than a
 * database.
 */
public interface PreferenceStore {

    String getString(String key);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    int getInt(String key);
    
    boolean getBoolean(String key);

    void remove(String key);
}
