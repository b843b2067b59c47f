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
import jp.co.velmetia.android.lunalunakaigai.data.dao.ExceptMensesDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.FatPercentDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.MemoDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.PeriodDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.QuestionDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteAlertDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteDailyInfoDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.TemperatureDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.WeightDao;

/**
 * Maps each DAO interface to a concrete class. Every create method builds a new object per call;
 * only the factory itself is held as a single instance.
 */
public final class SqliteDaoFactory extends DaoFactory {
    
    /**
     * Private so that instances come only through getInstance.
     */
    private SqliteDaoFactory() {}
    
    /**
     * Checks the field inherited from DaoFactory; if another subclass has already filled it, that
     * object is returned instead of a SqliteDaoFactory.
     */
    public static DaoFactory getInstance() {
        if (instance == null) {
            instance = new SqliteDaoFactory();
        }
        return instance;
    }

    @Override
    public final ProfileDao createProfileDao(SQLiteDatabase database, Context context) {
        return new PeriodDao(database, context);
    }

    @Override
    public final PreferenceStore createPreferenceStore(SharedPreferences.Editor editor, Context context) {
        return new jp.co.velmetia.android.lunalunakaigai.data.dao.PreferenceStore(editor, context);
    }

    @Override
    public final AlertDao createAlertDao(SQLiteDatabase database, Context context) {
        return new SqliteAlertDao(database, context);
    }

    @Override
    public final TaskDao createTaskDao(SQLiteDatabase database, Context context) {
        return new WeightDao(database, context);
    }

    @Override
    public final CalendarEventDao createCalendarEventDao(SQLiteDatabase database, Context context) {
        return new FatPercentDao(database, context);
    }

    @Override
    public final NoteDao createNoteDao(SQLiteDatabase database, Context context) {
        return new TemperatureDao(database, context);
    }

    @Override
    public final ConfigDao createConfigDao(SQLiteDatabase database, Context context) {
        return new ExceptMensesDao(database, context);
    }

    @Override
    public final DailyInfoDao createDailyInfoDao(SQLiteDatabase database, Context context) {
        return new SqliteDailyInfoDao(database, context);
    }

    @Override
    public final RecordDao createRecordDao(SQLiteDatabase database, Context context) {
        return new MemoDao(database, context);
    }

    @Override
    public final ReminderDao createReminderDao(SQLiteDatabase database, Context context) {
        return new QuestionDao(database, context);
    }

}
