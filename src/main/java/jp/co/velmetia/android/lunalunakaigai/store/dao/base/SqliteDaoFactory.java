/*
 * Supplies the SQLite-backed DAO implementations behind DaoFactory's interfaces, plus the
 * preference-based PreferenceStore. getInstance creates the factory lazily and keeps it in the
 * instance field inherited from DaoFactory, so later calls return that same object. Each create
 * method builds a new DAO on every call and hands it the database or editor and the Context
 * unchanged. The factory caches and shares no DAO, so each caller decides how long a DAO and its
 * handle live.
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
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteExceptMensesDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteFatPercentDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteMemoDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqlitePeriodDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteQuestionDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteAlertDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteDailyInfoDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteTemperatureDao;
import jp.co.velmetia.android.lunalunakaigai.data.dao.SqliteWeightDao;

public final class SqliteDaoFactory extends DaoFactory {
    
    /**
     * Private, so code outside this class can get this factory only through getInstance.
     */
    private SqliteDaoFactory() {}
    
    /**
     * Checks the shared DaoFactory.instance field: if it is empty, a SqliteDaoFactory is created
     * and stored; otherwise the stored object is returned as is. The declared return type is the
     * abstract DaoFactory.
     */
    public static DaoFactory getInstance() {
        if (instance == null) {
            instance = new SqliteDaoFactory();
        }
        return instance;
    }

    @Override
    public final PeriodDao createPeriodDao(SQLiteDatabase database, Context context) {
        // Builds a new SqlitePeriodDao on each call, so two calls give two separate DAOs over the
        // same database.
        return new SqlitePeriodDao(database, context);
    }

    @Override
    public final PreferenceStore createPreferenceStore(SharedPreferences.Editor editor, Context context) {
        // The class name is fully qualified because the imported store.dao.PreferenceStore
        // interface has the same simple name; the data.dao class is the one built here and
        // returned as that interface.
        return new jp.co.velmetia.android.lunalunakaigai.data.dao.PreferenceStore(editor, context);
    }

    @Override
    public final AlertDao createAlertDao(SQLiteDatabase database, Context context) {
        return new SqliteAlertDao(database, context);
    }

    @Override
    public final WeightDao createWeightDao(SQLiteDatabase database, Context context) {
        return new SqliteWeightDao(database, context);
    }

    @Override
    public final FatPercentDao createFatPercentDao(SQLiteDatabase database, Context context) {
        return new SqliteFatPercentDao(database, context);
    }

    @Override
    public final TemperatureDao createTemperatureDao(SQLiteDatabase database, Context context) {
        return new SqliteTemperatureDao(database, context);
    }

    @Override
    public final ExceptMensesDao createExceptMensesDao(SQLiteDatabase database, Context context) {
        return new SqliteExceptMensesDao(database, context);
    }

    @Override
    public final DailyInfoDao createDailyInfoDao(SQLiteDatabase database, Context context) {
        // Like the other create methods, returns a new DAO on each call; its database and Context
        // come straight from the caller.
        return new SqliteDailyInfoDao(database, context);
    }

    @Override
    public final MemoDao createMemoDao(SQLiteDatabase database, Context context) {
        return new SqliteMemoDao(database, context);
    }

    @Override
    public final QuestionDao createQuestionDao(SQLiteDatabase database, Context context) {
        return new SqliteQuestionDao(database, context);
    }

}
