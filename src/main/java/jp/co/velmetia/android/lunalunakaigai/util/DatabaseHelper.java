/*
 * Creates and seeds the app's SQLite schema through one lazily built, shared helper. The first
 * time the database is created, onCreate makes every table, fills the questionnaire tables from
 * QUESTIONS, then seeds default Alert rows and the eight SymptomMST rows, in that order. An
 * upgrade to version 2 only adds the two questionnaire tables. getInstance hands out the shared
 * helper, and getDatabaseFile gives the database's path.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared helper, created on the first getInstance call and never replaced afterwards.
     */
    private static DatabaseHelper instance = null;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade acts
     * only when the new value is 2.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "app_database";
    /** Seed questions: title, advice, then the five answers (AnswerId 1..5). */
    private static final String[][] QUESTIONS = {
            {"How do you feel during your period?", "Keep warm and rest when you can.",
                    "Fine", "A little tired", "Cramps", "Headache", "Very unwell"},
            {"How is your skin these days?", "Cleanse gently and keep your skin moist.",
                    "Smooth", "Dry", "Oily", "Spots", "Sensitive"},
            {"How is your mood this week?", "A short walk in daylight lifts the mood.",
                    "Great", "Calm", "Restless", "Irritable", "Low"},
            {"Do you feel swollen or heavy?", "Cut down on salt and drink enough water.",
                    "Not at all", "A little", "In the legs", "In the face", "All over"},
            {"How did you sleep last night?", "Keep regular hours and a dark, cool room.",
                    "Very well", "Well", "Woke up often", "Could not fall asleep", "Hardly at all"}};

    /**
     * Private, so instances come only from getInstance.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet, and IF NOT
        // EXISTS makes each CREATE a no-op for a table that is already there. The VARCHAR(10) date
        // columns are as wide as the ten-character yyyy/MM/dd text from DateUtil.formatDate.
        LogUtil.info("DatabaseHelper", "onCreate");
        // 生理日テーブル
        db.execSQL("CREATE TABLE IF NOT EXISTS Period("
                + "period_date VARCHAR(10) NOT NULL, period_date_end VARCHAR(10))");
        // 体重テーブル
        db.execSQL("CREATE TABLE IF NOT EXISTS Weight("
                + "weight_date VARCHAR(10) NOT NULL, weight_value VARCHAR(6) NOT NULL, weight_unit VARCHAR(2) NOT NULL)");
        // 体脂肪率テーブル
        db.execSQL("CREATE TABLE IF NOT EXISTS FatPercent("
                + "fatPer_date VARCHAR(10) NOT NULL, fatPer_value VARCHAR(6) NOT NULL)");
        // 体温テーブル
        db.execSQL("CREATE TABLE IF NOT EXISTS Temperature("
                + "tempe_date VARCHAR(10) NOT NULL, tempe_value VARCHAR(6) NOT NULL, tempe_unit VARCHAR(2) NOT NULL)");
        // カレンダー側の情報
        db.execSQL("CREATE TABLE IF NOT EXISTS CalendarDailyInfo("
                + "dailyInfo_date VARCHAR(10) NOT NULL, dailyInfo_sex VARCHAR(1) NOT NULL, dailyInfo_pill VARCHAR(1) NOT NULL, dailyInfo_symptom VARCHAR(40))");
        // メモ
        db.execSQL("CREATE TABLE IF NOT EXISTS Memo("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,memo_date VARCHAR(10) NOT NULL, memo_value text NOT NULL)");
        //次回予測月経の情報
        db.execSQL("CREATE TABLE IF NOT EXISTS ExceptMenses("
                + "last_menses_date VARCHAR(10) NOT NULL,"
                + " next_except_menses_date VARCHAR(10), next_except_ovulation_date VARCHAR(10), avg_period_days INTEGER,"
                + " max_period_days INTEGER, min_period_days INTEGER)");
        //アンケートヘッダーテブル
        db.execSQL("CREATE TABLE IF NOT EXISTS QuestionHeader("
                + "QuestionId INTEGER PRIMARY KEY, StageCode INTEGER NOT NULL, QuestionTitle VARCHAR(256) NOT NULL, "
                + "Advice VARCHAR(512) NOT NULL, SelectedAnswerId INTEGER NOT NULL, BadgeFlg TINYINT NOT NULL, "
                + "StartDatetime DATETIME NOT NULL, EndDatetime DATETIME NOT NULL)");
        // アンケート明細テーブル
        db.execSQL("CREATE TABLE IF NOT EXISTS QuestionDetail("
                + "QuestionId INTEGER, AnswerId SMALLINT, DisplayOrder SMALLINT NOT NULL, "
                + "AnswerContent VARCHAR(256) NOT NULL, ReplyCount BIGINT, PRIMARY KEY (QuestionId, AnswerId))");
        // One question per stage group (QuestionId = StageCode = 1..5), the same as the question server holds.
        for (int i = 0; i < QUESTIONS.length; i++) {
            // QuestionId and StageCode both take i + 1, so the five rows get 1..5.
            // SelectedAnswerId starts at 0, below the 1..5 answer ids, and the start/end window is
            // a fixed literal range.
            db.execSQL("insert into QuestionHeader (QuestionId,StageCode,QuestionTitle,Advice,SelectedAnswerId,BadgeFlg,StartDatetime,EndDatetime)"
                    + " values (?,?,?,?,0,0,'2000-01-01 00:00:00','2099-12-31 23:59:59')", new Object[]{i + 1, i + 1, QUESTIONS[i][0], QUESTIONS[i][1]});
            // Columns 0 and 1 hold the title and advice, so j starts at 2 and AnswerId =
            // DisplayOrder = j - 1. For example, "Oily" at QUESTIONS[1][4] becomes QuestionId 2,
            // AnswerId 3, and each answer starts with ReplyCount 1.
            for (int j = 2; j < QUESTIONS[i].length; j++) {
                db.execSQL("insert into QuestionDetail (QuestionId,AnswerId,DisplayOrder,AnswerContent,ReplyCount) values (?,?,?,?,?)",
                        new Object[]{i + 1, j - 1, j - 1, QUESTIONS[i][j], 1});
            }
        }
        db.execSQL("CREATE TABLE IF NOT EXISTS Alert(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "type VARCHAR(1) NOT NULL, " +
                "set_date VARCHAR(10), " +
                "alert_time VARCHAR(5) NOT NULL, " +
                "alert_date VARCHAR(10), " +
                "enable VARCHAR(1) NOT NULL, " +
                "repeat VARCHAR(6) NOT NULL, " +
                "title VARCHAR(50))");
        db.execSQL("CREATE TABLE IF NOT EXISTS SymptomMST("
                + "symptom_id VARCHAR(3) NOT NULL, symptom_sort VARCHAR(3) NOT NULL)");
        // Alert defaults depend on SymptomMST being empty. That holds on a fresh onCreate, because
        // SymptomMST is created just above and filled only in the next block; if SymptomMST were
        // seeded first, these rows would be skipped.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from SymptomMST", null);
            if (cursor != null && cursor.getCount() == 0) {
                // Inserts five rows, all with alert_time "00:00" and enable "0": types 1 and 2
                // with repeat "01000", and three identical type 3 rows with repeat "1".
                String sql = "insert into Alert (type,alert_time,enable,repeat) values (?,?,?,?)";
                db.execSQL(sql, new String[]{"1", "00:00", "0", "01000"});
                db.execSQL(sql, new String[]{"2", "00:00", "0", "01000"});
                db.execSQL(sql, new String[]{"3", "00:00", "0", "1"});
                db.execSQL(sql, new String[]{"3", "00:00", "0", "1"});
                db.execSQL(sql, new String[]{"3", "00:00", "0", "1"});
            }
        } catch (Throwable e) {
            // On any failure the cursor is closed before the error propagates, so onCreate fails
            // and SQLiteOpenHelper rolls back its creation transaction.
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        // On success the first cursor is closed and the variable cleared, so if the next rawQuery
        // throws, the finally below does not close the old cursor a second time.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        try {
            cursor = db.rawQuery("select * from SymptomMST", null);
            if (cursor != null && cursor.getCount() == 0) {
                // Symptom ids 1..8 each get a sort value equal to their id.
                String sql = "insert into SymptomMST (symptom_id,symptom_sort) values (?,?)";
                db.execSQL(sql, new String[]{String.valueOf(1), "1"});
                db.execSQL(sql, new String[]{String.valueOf(2), "2"});
                db.execSQL(sql, new String[]{String.valueOf(3), "3"});
                db.execSQL(sql, new String[]{String.valueOf(4), "4"});
                db.execSQL(sql, new String[]{String.valueOf(5), "5"});
                db.execSQL(sql, new String[]{String.valueOf(6), "6"});
                db.execSQL(sql, new String[]{String.valueOf(7), "7"});
                db.execSQL(sql, new String[]{String.valueOf(8), "8"});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns where the database file lives whether or not it exists yet; getDatabasePath does not
     * open it.
     */
    public static File getDatabaseFile(Context context) {
        return context.getDatabasePath(DATABASE_NAME);
    }

    /**
     * Synchronized, so concurrent first calls still build one helper. Later calls ignore their
     * context argument and return the same instance.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the target version is checked, so any upgrade ending at 2 adds the questionnaire
        // tables. Unlike onCreate, this inserts no question rows, so upgraded installs get empty
        // tables.
        if (newVersion == 2) {
            // Create new table QuestionHeader
            db.execSQL("CREATE TABLE IF NOT EXISTS QuestionHeader("
                    + "QuestionId INTEGER PRIMARY KEY, StageCode INTEGER NOT NULL, QuestionTitle VARCHAR(256) NOT NULL, "
                    + "Advice VARCHAR(512) NOT NULL, SelectedAnswerId INTEGER NOT NULL, BadgeFlg TINYINT NOT NULL, "
                    + "StartDatetime DATETIME NOT NULL, EndDatetime DATETIME NOT NULL)");
            // Create new table QuestionDetail
            db.execSQL("CREATE TABLE IF NOT EXISTS QuestionDetail("
                    + "QuestionId INTEGER, AnswerId SMALLINT, DisplayOrder SMALLINT NOT NULL, "
                    + "AnswerContent VARCHAR(256) NOT NULL, ReplyCount BIGINT, PRIMARY KEY (QuestionId, AnswerId))");
        }
        LogUtil.info("DatabaseHelper", "onUpgrade oldVersion=" + oldVersion + ", newVersion=" + newVersion);
    }
}
