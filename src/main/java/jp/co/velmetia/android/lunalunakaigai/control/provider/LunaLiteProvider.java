/*
 * Gives other apps read-only access to four kinds of stored data: body temperature, period dates,
 * memos and daily info. A static UriMatcher maps each path under the provider authority to a code,
 * and getType and query both switch on that code. query uses SQLiteQueryBuilder and a per-path
 * projection map that renames table columns to public names. For three of the paths it replaces
 * the caller's filter with a fixed date window. onCreate has to run before query, because it
 * creates the ScheduleStore that query opens the database from.
 */
package jp.co.velmetia.android.lunalunakaigai.control.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import java.util.Date;
import java.util.HashMap;

import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.control.service.ScheduleStore;

/**
 * コンテントプロバイダクラス<br>
 * DBの内容を外部に公開・利用できるようにします。
 *
 */
public class LunaLiteProvider extends ContentProvider {

	//URIマッチングのための定数
	private static final int URI_MATCH_TEMPERATURE = 1;
	/**
	 * Only paths that exactly match one of these registered names get a code. Any other URI gives
	 * NO_MATCH, which reaches the default branch in getType or query and throws
	 * IllegalArgumentException.
	 */
	private static final int URI_MATCH_MENSTRUATION = 2;
	private static final int URI_MATCH_COMMENT = 3;
	private static final int URI_MATCH_CONDITION = 4;

	//URIマッチングのための変数
	private static UriMatcher uriMatcher;

	//カラムの射影のためのHashMap
	private static HashMap<String, String> temperatureProjection;
	/**
	 * Keys are the column names a caller may request, and values are the SQL put in their place. A
	 * requested name that is not a key makes the query builder throw. A null projection selects
	 * every value in the map.
	 */
	private static HashMap<String, String> menstruationProjection;
	private static HashMap<String, String> commentProjection;
	private static HashMap<String, String> conditionProjection;

	//DBオープンヘルパー
	private ScheduleStore dbHelper;

	static{
		/*static初期化*/
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		/*パス"/temperature"へのアクセスでテーブル全件をマッチング*/
		uriMatcher.addURI("jp.co.velmetia.android.lunalunakaigai.control.provider.lunaliteprovider", "temperature", URI_MATCH_TEMPERATURE);
		/*パス"/menstruation"へのアクセスでテーブル全件をマッチング*/
		uriMatcher.addURI("jp.co.velmetia.android.lunalunakaigai.control.provider.lunaliteprovider", "menstruation", URI_MATCH_MENSTRUATION);
		/*パス"/comment"へのアクセスでテーブル全件をマッチング*/
		uriMatcher.addURI("jp.co.velmetia.android.lunalunakaigai.control.provider.lunaliteprovider", "comment", URI_MATCH_COMMENT);
		/*パス"/condition"へのアクセスでテーブル全件をマッチング*/
		uriMatcher.addURI("jp.co.velmetia.android.lunalunakaigai.control.provider.lunaliteprovider", "condition", URI_MATCH_CONDITION);

		/*クエリ結果からカラムを選択的に取得できるようにHashMapに登録*/
		temperatureProjection = new HashMap<String, String>();
		menstruationProjection = new HashMap<String, String>();
		commentProjection = new HashMap<String, String>();
		conditionProjection = new HashMap<String, String>();


		//指定日付の体温値
		temperatureProjection.put("day", "tempe_date AS day");
		// The date column is aliased to day, so the fixed "day>?" selection and the "day DESC"
		// order in query refer to the alias.
		temperatureProjection.put("basal_body_temperature", "tempe_value AS basal_body_temperature");

		//月経開始日
		menstruationProjection.put("start_day", "period_date AS start_day");

		//月経終了日
		menstruationProjection.put("end_day", "period_date_end AS end_day");

		//指定日付のメモ最大100字
		commentProjection.put("day", "memo_date AS day");
		// substr is 1-based in SQLite, so this keeps characters 1 through 100. Shorter memos come
		// back whole.
		commentProjection.put("comment_record", "substr(memo_value,1,100) AS comment_record");

		//セックスした日について "true"
		conditionProjection.put("day", "dailyInfo_date AS day");
		// sex_flag does not read any column from the row. Which days are returned depends only on
		// the date filter in query.
		conditionProjection.put("sex_flag", "\"true\" AS sex_flag");
	}

	/*(非 Javadoc)
	 * 削除処理
	 * 本コンテントプロバイダでは何もしません。
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns zero rows affected, and nothing is deleted.
		return 0;
	}

	/*(非 Javadoc)
	 * MIME 種別を返す
	 */
	@Override
	public String getType(Uri uri) {

		String ret = null;
		// Each known path is typed as a directory (cursor.dir), matching query, which returns a
		// set of rows for every path.
		switch (uriMatcher.match(uri)) {
			case URI_MATCH_TEMPERATURE :
				/*体温のMIME */
				ret = "vnd.android.cursor.dir/vnd.jp.co.mti.android.lunalunakaigai.temperature";
				break;
			case URI_MATCH_MENSTRUATION :
				/*月経のMIME */
				ret = "vnd.android.cursor.dir/vnd.jp.co.mti.android.lunalunakaigai.menstruation";
				break;
			case URI_MATCH_COMMENT :
				/*メモのMIME */
				ret = "vnd.android.cursor.dir/vnd.jp.co.mti.android.lunalunakaigai.comment";
				break;
			case URI_MATCH_CONDITION :
				/*状態のMIME */
				ret = "vnd.android.cursor.dir/vnd.jp.co.mti.android.lunalunakaigai.condition";
				break;
			default :
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return ret;
	}

	/*(非 Javadoc)
	 * 挿入処理
	 * 本コンテントプロバイダでは何もしません。
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	/*(非 Javadoc)
	 * DBオブジェクト作成
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new ScheduleStore(getContext());
		return true;
	}

	/*(非 Javadoc)
	 * クエリ
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// Strict mode has to be set before query runs, because the builder checks the selection at
		// query time.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Strict mode keeps a caller's selection inside its own condition; from API 29 its columns
		// and words are also limited to the projection map's columns and plain SQL expressions.
		qb.setStrict(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			qb.setStrictColumns(true);
			qb.setStrictGrammar(true);
		}
		Cursor c = null;
		String orderby = null;
		String limit = null;
		Date date;

		// For temperature, comment and condition, the caller's selection and selectionArgs are
		// overwritten. For menstruation they pass through unchanged, still under strict mode. In
		// every case the caller's projection goes through the path's map.
		switch (uriMatcher.match(uri)) {
			case URI_MATCH_TEMPERATURE :
				qb.setTables("Temperature");
				qb.setProjectionMap(temperatureProjection);
				selection = "day>?";
				date = new Date();
				// The cutoff is today minus 91 days in yyyy/MM/dd form, and "day>?" is strict, so
				// that day itself is left out. The comparison is on text, which keeps date order
				// only if the stored dates use the same zero-padded pattern.
				date = DateUtil.addDays(date, -91);//91日前より後で絞り込み
				selectionArgs = new String[] { DateUtil.formatWithPattern(date, "yyyy/MM/dd") };
				orderby = "day DESC";
				break;
			case URI_MATCH_MENSTRUATION :
				qb.setTables("Period");
				qb.setProjectionMap(menstruationProjection);
				orderby = "start_day DESC";
				// With start_day DESC, the limit keeps the 12 latest periods.
				limit = "12";//12件に制限
				break;
			case URI_MATCH_COMMENT :
				qb.setTables("Memo");
				qb.setProjectionMap(commentProjection);
				selection = "day>?";
				date = new Date();
				// Same comparison as the temperature case, with a 181-day cutoff, so memos dated
				// after that day are returned.
				date = DateUtil.addDays(date, -181);//181日前より後で絞り込み
				selectionArgs = new String[] { DateUtil.formatWithPattern(date, "yyyy/MM/dd") };
				orderby = "day DESC";
				break;
			case URI_MATCH_CONDITION :
				qb.setTables("CalendarDailyInfo");
				qb.setProjectionMap(conditionProjection);
				selection = "day>?";
				date = new Date();
				date = DateUtil.addDays(date, -181);//こちらも181日前より後で絞り込み
				selectionArgs = new String[] { DateUtil.formatWithPattern(date, "yyyy/MM/dd") };
				orderby = "day DESC";
				break;
			default :
				/*上記どのパターンにもマッチしなければエラー*/
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// dbHelper is null until onCreate has run.
		SQLiteDatabase db = dbHelper.openDatabase();

		// No GROUP BY or HAVING is applied. limit stays null except for the menstruation path.
		c = qb.query(db, projection, selection, selectionArgs, null, null, orderby, limit);

		//Cursorに通知先URIを登録して返す
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/*(非 Javadoc)
	 * UPDATE処理
	 * 本コンテントプロバイダでは何もしません。
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Nothing is updated; the method always reports zero rows.
		return 0;
	}
}
