/*
 * Concrete factory that maps each repository interface to one class from the calendar mark package
 * and builds it from the arguments given. The private constructor and getInstance keep a single
 * factory in LogicFactory's static slot, so both getInstance methods return the same object. Each
 * repository gets only the database, editor or context that is passed in here.
 */
package jp.co.velmetia.android.lunalunakaigai.store.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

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
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.AlarmDao;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.BackupStore;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.FatPercentRepository;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.CalendarMarkBuilder;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.CycleRepository;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.DailyDataRepository;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.NoteRepositoryImpl;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.PeriodStore;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.PhaseStore;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.ScheduleRuleDao;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.SettingsStore;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.TemperatureStore;
import jp.co.velmetia.android.lunalunakaigai.calendar.mark.TieupAdLoader;

/**
 * リポジトリファクトリクラス
 * <br/><br/>
 */
public final class SqliteLogicFactory extends LogicFactory {

	/**
	 * コンストラクタ
	 */
	private SqliteLogicFactory() {
	}

	/**
	 * シングルトンインスタンスを取得する。
	 */
	public static LogicFactory getInstance() {

		// シングルトンかつ遅延初期化に対応
		if (instance == null) {
			// The object is created on the first call rather than when the class loads, and no
			// lock is taken.
			instance = new SqliteLogicFactory();
		}

		return instance;
	}

	/**
	 * 各 Dao インスタンスを生成する。
	 */
	@Override
	public final RecordRepository createRecordRepository(SQLiteDatabase database, SharedPreferences.Editor editor, Context context) {
		// AlarmDao gets the editor so that its clear() can record or remove the next alert time in
		// preferences.
		return new AlarmDao(database, editor, context);
	}

	@Override
	public final CalendarRepository createCalendarRepository(SQLiteDatabase database, Context context) {
		// AlarmDao reaches CycleRepository through createCalendarRepository to read the period
		// that its cycle-based alerts count from.
		return new CycleRepository(database, context);
	}

    @Override
	public final Preferences createPreferences(Context context) {
		// BackupStore, SettingsStore and TieupAdLoader are built without a database.
		return new BackupStore(context);
	}
	@Override
	public final ProfilePrefs createProfilePrefs(SharedPreferences.Editor editor, Context context) {
		return new SettingsStore(editor, context);
	}

	@Override
	public final DetailRepository createDetailRepository(Context context) {
		return new TieupAdLoader(context);
	}

	@Override
	public final MeasureRepository createMeasureRepository(SQLiteDatabase database, Context context) {
		return new DailyDataRepository(database, context);
	}

	@Override
	public final ScheduleRepository createScheduleRepository(SQLiteDatabase database, Context context) {
		return new PeriodStore(database, context);
	}

	@Override
	public final MemoRepository createMemoRepository(SQLiteDatabase database, Context context) {
		return new FatPercentRepository(database, context);
	}

	@Override
	public final MarkRepository createMarkRepository(SQLiteDatabase database, Context context) {
		return new TemperatureStore(database, context);
	}

	@Override
	public final ChartRepository createChartRepository(SQLiteDatabase database, Context context) {
		return new CalendarMarkBuilder(database, context);
	}

	@Override
	public final DayRepository createDayRepository(SQLiteDatabase database, Context context) {
		// ScheduleRuleDao serves day repository calls: it sorts days into input types and stores
		// per-day settings.
		return new ScheduleRuleDao(database, context);
	}

	@Override
	public final NoteRepository createNoteRepository(SQLiteDatabase database, Context context) {
		return new NoteRepositoryImpl(database, context);
	}

	@Override
	public final TopicRepository createTopicRepository(SQLiteDatabase database, Context context) {
		return new PhaseStore(database, context);
	}
}
