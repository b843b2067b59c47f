package jp.co.velmetia.android.lunalunakaigai.store.dao;

/**
 * Implemented by SharedPreferenceStore, which works on a SharedPreferences.Editor rather than a
 * database.
 */
public interface PreferenceStore {

    String getString2(String key);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    int getInt2(String key);
    
    boolean getBoolean2(String key);

    void remove(String key);
}
