/*
 * Lets code get each repository type from one shared factory. getInstance forwards to
 * SqliteLogicFactory, which fills the static instance slot on first use and returns it after that.
 * Callers pass in the database, editor and context that each repository needs, so the factory
 * holds no connection of its own.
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

/**
 * Abstract factory for repository objects. SqliteLogicFactory implements each method by building a
 * new object on every call.
 */
public abstract class LogicFactory {

	/**
	 * Singleton slot shared with subclasses; SqliteLogicFactory.getInstance fills it lazily.
	 */
	protected static LogicFactory instance;

	/**
	 * シングルトンインスタンスを取得する。
	 */
	public static LogicFactory getInstance() {
		// The call goes through the subclass, so the singleton that is created is a
		// SqliteLogicFactory.
		return SqliteLogicFactory.getInstance();
	}

    /**
     * The record repository is the only one built from a database, an editor and a context
     * together; it uses the editor for stored preferences.
     */
    public abstract RecordRepository createRecordRepository(
            SQLiteDatabase database, SharedPreferences.Editor editor, Context context);

    public abstract CalendarRepository createCalendarRepository(
			SQLiteDatabase database, Context context);

	/**
	 * createPreferences and createDetailRepository take only a context, and createProfilePrefs
	 * takes an editor and a context, so these can be called without an open database.
	 */
	public abstract Preferences createPreferences(Context context);

	public abstract ProfilePrefs createProfilePrefs(
            SharedPreferences.Editor editor, Context context);

	public abstract DetailRepository createDetailRepository(Context context);

	public abstract MeasureRepository createMeasureRepository(
            SQLiteDatabase database, Context context);

    public abstract ScheduleRepository createScheduleRepository(
			SQLiteDatabase database, Context context);

    public abstract MemoRepository createMemoRepository(
            SQLiteDatabase database, Context context);

    public abstract MarkRepository createMarkRepository(
            SQLiteDatabase database, Context context);

    public abstract ChartRepository createChartRepository(
			SQLiteDatabase database, Context context);

    public abstract DayRepository createDayRepository(
			SQLiteDatabase database, Context context);

    public abstract NoteRepository createNoteRepository(
			SQLiteDatabase database, Context context);

	public abstract TopicRepository createTopicRepository(
			SQLiteDatabase database, Context context);
}
