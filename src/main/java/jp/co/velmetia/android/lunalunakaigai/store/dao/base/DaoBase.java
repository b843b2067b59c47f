/*
 * Holds the storage handle and the Context that DAO classes share. Each constructor sets only one
 * handle and leaves editor or database null, so a subclass can use only the handle it was given.
 */
package jp.co.velmetia.android.lunalunakaigai.store.dao.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

public class DaoBase {
    
    public SharedPreferences.Editor editor;
    public SQLiteDatabase database;
    public Context context;

    public DaoBase(SharedPreferences.Editor editor, Context context) {
        this.editor = editor;
        this.context = context;
    }

    public DaoBase(SQLiteDatabase database, Context context) {
        this.database = database;
        this.context = context;
    }
    
}
