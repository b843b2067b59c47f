/*
 * Shared base for the store classes: each instance copies the logic factory and clock from the
 * StoreHolder singleton, so that holder must be ready before any store is built. Subclasses reach
 * the database through openDatabase, shared preferences through openPreferenceEditor plus
 * getPreferenceStore, and repositories through the static factory helpers. Preference writes
 * follow one order: open an editor, stage values through a PreferenceStore built on it, then
 * commit. On top of that plumbing it keeps app-wide preference values (first boot date, password
 * status, tutorial version, pregnancy-hope flag) and builds the tracking suffix for measurement
 * URLs.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.base.Clock;
import jp.co.velmetia.android.lunalunakaigai.store.base.LogicFactory;
import jp.co.velmetia.android.lunalunakaigai.store.dao.PreferenceStore;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ChartRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.DayRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.DetailRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MarkRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MeasureRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MemoRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.NoteRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.Preferences;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;
import jp.co.velmetia.android.lunalunakaigai.data.repository.RecordRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ScheduleRepository;
import jp.co.velmetia.android.lunalunakaigai.data.repository.TopicRepository;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.HexUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

public abstract class BaseStore {
    /** コンテキスト */
    protected Context context;

    /** ストレージファクトリ */
    protected LogicFactory logicFactory;

    /** 現在日時取得リポジトリ */
    protected Clock clock;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public BaseStore(Context context) {
        // Both fields are copied once here, so later changes to the holder's factory or cache are
        // not seen by this store.
        this.logicFactory = StoreHolder.getInstance().logicFactory;
        this.clock = StoreHolder.getInstance().cache;

        this.context = context;
    }

    /**
     * 起動日付を保存
     *
     * @param date 起動日付
     */
    private void saveFirstBootDate(String date) {
        // Writes first_boot_date at once with its own editor and commit; it is reached only from
        // initFirstBootDate.
        SharedPreferences.Editor editor = openPreferenceEditor();
        getPreferenceStore(editor, context).putString("first_boot_date", date);
        editor.commit();
    }

    /**
     * url must not be null. Only matching URLs get "&ab=" followed by the hex of the user type,
     * average period days, alarm count and elapsed days, in that order.
     */
    public final String appendTrackingParams(String url) {
        // 計測用のパラメータ付加
        if (url.contains("measure.analytics.example")) {
            // 起動日数（2バイト16進数4桁）
            int daysSinceStart = getElapsedDays();

            // ユーザータイプ（1・2）
            int hopeType = Integer.valueOf(isPregnantHopeType() ? "2" : "1");

            // With no recorded period the period days part is 0, and with no schedule list the count part
            // is 0.
            CalendarData calendarObj = loadStore();

            Period lastPeriod = calendarObj.getPeriod();
            int avgPeriodDays = 0;
            if (lastPeriod != null) {
                avgPeriodDays = lastPeriod.avgPeriodDays;
            }

            // アラーム登録件数
            int alarmCount = 0;
            List<Schedule> alarmSetData = calendarObj.getSchedules();
            if (alarmSetData != null) {
                alarmCount = alarmSetData.size();
            }

            // x, y and z are joined with no separator, so the lengths HexUtil produces decide
            // where each part ends inside the parameter.
            String x = HexUtil.toHex(hopeType);
            String y = HexUtil.toHex(avgPeriodDays);
            String z = HexUtil.toHex(alarmCount);

            // 起動日数（2バイト16進数4桁）
            char[] daysChars = new char[4];

            // Each shift and mask takes one 4-bit nibble, most significant first, so only the low
            // 16 bits survive: 300 days is 0x012C and gives "012c", 70000 wraps to "1170", -1
            // gives "ffff", and forDigit yields lowercase letters.
            daysChars[0] = Character.forDigit((daysSinceStart >> 12) & 0xF, 16);
            daysChars[1] = Character.forDigit((daysSinceStart >> 8) & 0xF, 16);
            daysChars[2] = Character.forDigit((daysSinceStart >> 4) & 0xF, 16);
            daysChars[3] = Character.forDigit((daysSinceStart & 0xF), 16);

            String dayParams = new String(daysChars);

            // The parameter is appended with "&" after the existing text of url; a non-matching
            // url is returned unchanged.
            url += "&ab=" + x + y + z + dayParams;
        }

        return url;
    }

    /**
     * データベース取得
     *
     * @return データベースオブジェクト
     */
    public final SQLiteDatabase openDatabase() {
        // Built from the application context; AlertStore closes each database it gets from here in
        // a finally block.
        return DatabaseHelper.getInstance(context.getApplicationContext()).getWritableDatabase();
    }

    /**
     * プリファレンス取得
     *
     * @return プリファレンスオブジェクト
     */
    public final SharedPreferences.Editor openPreferenceEditor() {
        // Each call makes a new Editor on the app_shared file opened with MODE_MULTI_PROCESS;
        // nothing is written until the caller commits it.
        return context.getSharedPreferences("app_shared", Context.MODE_MULTI_PROCESS).edit();
    }

    /**
     * オブジェクト読み込み
     *
     * @return CalendarData
     */
    public final CalendarData loadStore() {
        // Builds a CalendarRepository on a newly opened database and returns its CalendarData;
        // appendTrackingParams reads the period and schedule list from it.
        return logicFactory.createCalendarRepository(openDatabase(), context).getCalendarData();
    }

    /**
     * 初回起動済みかを取得
     *
     * @return 初回起動済みの場合はtrue
     */
    public final boolean isNotFirstStart() {
        // initFirstBootDate uses this flag to choose between keeping a stored date and stamping
        // the current one.
        return getPreferenceStore(null, context).getBoolean("not_first_start");
    }

    /**
     * パスワードステータス取得
     *
     * @return パスワードステータス（1：設定済）
     */
    public final String getPasswordStatus() {
        return getPreferenceStore(null, context).getString("password_status");
    }

    /**
     * パスワード取得
     *
     * @return パスワード
     */
    public final String getPasswordValue() {
        return getPreferenceStore(null, context).getString("password_value");
    }

    /**
     * パスワード設定されているか
     *
     * @return パスワード設定がある場合はtrue、ない場合はfalse
     */
    public final boolean hasPassword() {
        // Both checks must pass: status exactly "1" and a non-blank stored value; a null status
        // just makes equals return false.
        return ("1".equals(getPasswordStatus())
                && TextUtil.isNotBlank(getPasswordValue()));
    }

    /**
     * 計測の設定が妊娠希望か否かを返す
     *
     * @return true：妊娠希望
     */
    public boolean isPregnantHopeType() {
        // Not final, unlike its neighbours, so a subclass may override it; appendTrackingParams
        // turns true into user type 2 and false into 1.
        return getPreferenceStore(null, context).getBoolean("pregnant_hope_type");
    }

    /**
     * 起動日付を取得
     *
     * @return 起動日付
     */
    public final String getFirstBootDate() {
        return getPreferenceStore(null, context).getString("first_boot_date");
    }

    /**
     * 起動日付を初期化
     */
    public final void initFirstBootDate() {
        // The current time is read from the holder's cache on each call, not from the clock field
        // copied in the constructor.
        Date now = StoreHolder.getInstance().cache.now();

        // On a first start the flag is false and the current date is stored, replacing any earlier
        // one. Otherwise a non-blank stored date is kept; a blank one is filled from the start of
        // the last period list entry, falling back to now when the list is null, empty or ends in
        // null.
        if (isNotFirstStart()) {
            if (!TextUtil.isBlank(getFirstBootDate())) {
                return;
            }
            // 最後の登録データの日付を起動日付として設定
            Schedule now2 = null;
            // The last element is used, in whatever order getPeriodList returns the list.
            List<Schedule> measuringDate = logicFactory.createScheduleRepository(openDatabase(), context).getPeriodList();
            if (measuringDate != null && !measuringDate.isEmpty()) {
                now2 = measuringDate.get(measuringDate.size() - 1);
            }

            if (now2 != null) {
                saveFirstBootDate(DateUtil.formatDate(now2.start));
                return;
            }
        }

        saveFirstBootDate(DateUtil.formatDate(now));
    }

    /**
     * 起動してからの経過日数を取得
     *
     * @return 経過日数
     */
    public final int getElapsedDays() {
        Date now = StoreHolder.getInstance().cache.now();

        // A blank stored date triggers initFirstBootDate first, and the date is read again
        // afterwards, so the parse below sees the value just saved.
        if (TextUtil.isBlank(getFirstBootDate())) {
            // まだ起動日付初期値がなければ初期化
            initFirstBootDate();
        }

        return DateUtil.daysBetween(DateUtil.parseDate(getFirstBootDate()), now);
    }

    /**
     * チュートリアル画面表示済みを保存
     */
    public final void markTutorialShown() {
        // The 1 stored here must match the 1 that isTutorialNeeded compares against; changing one
        // without the other keeps the tutorial showing after it has been marked shown.
        SharedPreferences.Editor editor = openPreferenceEditor();
        // チュートリアル画面表示済みバージョン
        getPreferenceStore(editor, context).putInt("tutorial_disp_version", 1);
        editor.commit();
    }

    /**
     * チュートリアル画面表示判定
     *
     * @return チュートリアル画面表示する場合はtrue
     */
    public final Boolean isTutorialNeeded() {
        // チュートリアル未表示の場合
        if (getPreferenceStore(null, context).getInt("tutorial_disp_version")
                != 1) {
            // Any stored value other than 1 returns true; the result is boxed to Boolean.
            return true;
        }
        return false;
    }

    /** プリファレンスDAO取得 (DAO factory) */
    protected static PreferenceStore getPreferenceStore(SharedPreferences.Editor editor, Context context) {
        // A new PreferenceStore per call: pass an editor to stage writes, or null when only
        // reading, as every read in these stores does.
        return StoreHolder.getInstance().daoFactory.createPreferenceStore(editor, context);
    }

    /**
     * Looks the factory up in the holder on each call, since static helpers cannot use the
     * instance field copied at construction.
     */
    private static LogicFactory logic() {
        return StoreHolder.getInstance().logicFactory;
    }

    protected static RecordRepository getRecordRepository(SQLiteDatabase db, SharedPreferences.Editor editor, Context context) {
        // This and the repository helpers below each forward their arguments to the matching
        // factory method; those taking a database leave opening and closing it to the caller.
        return logic().createRecordRepository(db, editor, context);
    }

    protected static CalendarRepository getCalendarRepository(SQLiteDatabase db, Context context) {
        return logic().createCalendarRepository(db, context);
    }

    protected static ProfilePrefs getProfilePrefs(SharedPreferences.Editor editor, Context context) {
        return logic().createProfilePrefs(editor, context);
    }

    protected static Preferences getCommonPrefs(Context context) {
        return logic().createPreferences(context);
    }

    protected static DetailRepository getDetailRepository(Context context) {
        return logic().createDetailRepository(context);
    }

    protected static MeasureRepository getMeasureRepository(SQLiteDatabase db, Context context) {
        return logic().createMeasureRepository(db, context);
    }

    protected static ScheduleRepository getScheduleRepository(SQLiteDatabase db, Context context) {
        return logic().createScheduleRepository(db, context);
    }

    protected static MemoRepository getMemoRepository(SQLiteDatabase db, Context context) {
        return logic().createMemoRepository(db, context);
    }

    protected static MarkRepository getMarkRepository(SQLiteDatabase db, Context context) {
        return logic().createMarkRepository(db, context);
    }

    protected static ChartRepository getChartRepository(SQLiteDatabase db, Context context) {
        return logic().createChartRepository(db, context);
    }

    protected static DayRepository getDayRepository(SQLiteDatabase db, Context context) {
        return logic().createDayRepository(db, context);
    }

    protected static NoteRepository getNoteRepository(SQLiteDatabase db, Context context) {
        return logic().createNoteRepository(db, context);
    }

    protected static TopicRepository getTopicRepository(SQLiteDatabase db, Context context) {
        return logic().createTopicRepository(db, context);
    }

}
