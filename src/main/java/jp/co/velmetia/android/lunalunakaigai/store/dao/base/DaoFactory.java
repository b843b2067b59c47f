package jp.co.velmetia.android.lunalunakaigai.store.dao.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import jp.co.velmetia.android.lunalunakaigai.store.dao.AlertDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.CalendarEventDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.ConfigDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.DailyInfoDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.NoteDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore;
import jp.co.velmetia.android.lunalunakaigai.store.dao.ProfileDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.RecordDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.ReminderDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.TaskDao;

/**
 * Abstract factory for every DAO. The database-backed DAOs take an open SQLiteDatabase; only the
 * preference store takes a SharedPreferences.Editor instead.
 */
public abstract class DaoFactory {
    
    /**
     * One field shared by all subclasses, so whichever subclass fills it first decides what any
     * getInstance returns.
     */
    protected static DaoFactory instance;
    
    public abstract ProfileDao createProfileDao(SQLiteDatabase database, Context context);

    public abstract PreferenceStore createPreferenceStore(SharedPreferences.Editor editor, Context context);

    public abstract AlertDao createAlertDao(SQLiteDatabase database, Context context);

    public abstract TaskDao createTaskDao(SQLiteDatabase database, Context context);

    public abstract CalendarEventDao createCalendarEventDao(SQLiteDatabase database, Context context);

    public abstract NoteDao createNoteDao(SQLiteDatabase database, Context context);

    public abstract ConfigDao createConfigDao(SQLiteDatabase database, Context context);
    
    public abstract DailyInfoDao createDailyInfoDao(SQLiteDatabase database, Context context);

    public abstract RecordDao createRecordDao(SQLiteDatabase database, Context context);
    
    public abstract ReminderDao createReminderDao(SQLiteDatabase database, Context context);
    
}
