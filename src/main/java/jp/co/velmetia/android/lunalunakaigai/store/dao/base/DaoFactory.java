/*
 * Declares one creation method per DAO interface, so callers get storage objects without naming
 * concrete classes; SqliteDaoFactory is the implementation here. Each method takes the handle its
 * DAO needs plus a Context. All of them take an SQLiteDatabase except createPreferenceStore, which
 * takes a SharedPreferences.Editor. The static instance field is where a subclass keeps its single
 * factory object.
 */
package jp.co.velmetia.android.lunalunakaigai.store.dao.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import jp.co.velmetia.android.lunalunakaigai.store.dao.AlertDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.FatPercentDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.ExceptMensesDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.DailyInfoDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.TemperatureDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore;
import jp.co.velmetia.android.lunalunakaigai.store.dao.PeriodDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.MemoDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.QuestionDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.WeightDao;

public abstract class DaoFactory {
    
    /**
     * This is one field shared by every subclass, because static fields do not belong to a single
     * subclass; SqliteDaoFactory.getInstance fills it on its first call.
     */
    protected static DaoFactory instance;
    
    public abstract PeriodDao createPeriodDao(SQLiteDatabase database, Context context);

    /**
     * This is the only factory method that takes an Editor instead of a database, because its
     * store works on preferences rather than tables.
     */
    public abstract PreferenceStore createPreferenceStore(SharedPreferences.Editor editor, Context context);

    public abstract AlertDao createAlertDao(SQLiteDatabase database, Context context);

    public abstract WeightDao createWeightDao(SQLiteDatabase database, Context context);

    public abstract FatPercentDao createFatPercentDao(SQLiteDatabase database, Context context);

    public abstract TemperatureDao createTemperatureDao(SQLiteDatabase database, Context context);

    public abstract ExceptMensesDao createExceptMensesDao(SQLiteDatabase database, Context context);
    
    public abstract DailyInfoDao createDailyInfoDao(SQLiteDatabase database, Context context);

    public abstract MemoDao createMemoDao(SQLiteDatabase database, Context context);
    
    public abstract QuestionDao createQuestionDao(SQLiteDatabase database, Context context);
    
}
