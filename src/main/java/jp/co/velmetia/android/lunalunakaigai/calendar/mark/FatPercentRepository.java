/*
 * Reads and writes per-day fat percentage values through a DAO created per call, keyed by
 * formatted date strings. toJson reshapes a typed value into at most two digits before and after a
 * decimal point, returning null for shapes it rejects. findOn returns one entry for every day of a
 * month, newest first, up to today for the current month, filling missing days with key-only
 * entries. update keeps one row per date by deleting before inserting, and only for values from 0
 * up to but not including 100.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MemoRepository;
import jp.co.velmetia.android.lunalunakaigai.store.dao.FatPercentDao;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 体脂肪率のリポジトリ。
 *
 */
public final class FatPercentRepository extends DaoBase implements MemoRepository {

	public FatPercentRepository(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	@Override
	public String toJson(Pair memo) {

		// 整形後の基礎体温（形式が不正なら null）
		String json = null;

		// 基礎体温「34.7」の形式に整える
		String val = memo.value;
		int firstPoint = val.indexOf(".");
		int lastPoint = val.lastIndexOf(".");

		String frontVal = null;
		String afterVal = null;

		// With no point, the whole string is treated as the integer part.
		if (firstPoint == -1) {
			frontVal = val;
			afterVal = "0";
		} else if (firstPoint == 0) {
			// A leading point or more than one point rejects the value.
			return json;
		} else if (firstPoint != lastPoint) {
			return json;
		} else {
			frontVal = val.substring(0, firstPoint);
			afterVal = val.substring(firstPoint + 1);
		}

		// Three or four digits with no point get a point after the first two: "365" becomes "36.5"
		// and "3650" becomes "36.50". Five or more fail the next check.
		if(firstPoint == -1 && frontVal.length() > 2
				&& frontVal.length() < 5) {
			frontVal = val.substring(0, 2);
			afterVal = val.substring(2);
			json = frontVal + "." + afterVal;
		} else if(frontVal.length() > 2 || afterVal.length() > 2) {
			return json;
		} else {
			// A value already in shape is returned unchanged, so a plain "36" stays "36".
			json = val;
		}

		return json;

	}

	/**
	 * 日付の期間で基礎体温を検索します。
	 * 
	 * @param date_start 期間の開始（yyyyMMdd）
	 * @param date_end 期間の終り（yyyyMMdd）
	 * @return 基礎体温のキーバリュー
	 */
	@Override
	public List<Pair> findBetween(String date_start, String date_end) {
		FatPercentDao calEv = settingsFactory.createFatPercentDao(database, context);
		return calEv.findBetween(date_start, date_end);
	}

	/**
	 * 指定された月の各日の基礎体温を新しい日付順に取得します。
	 * 基礎体温が無い日は空のデータを新規作成します。
	 * 今月の場合は今日までを返します。
	 * 
	 * @param date 指定日時
	 * @return 基礎体温のキーバリュー
	 */
	@Override
	public List<Pair> findOn(Date date) {

		// カレンダに設定する為の日付データを作成
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The cached current time decides whether the month is the current one.
		Date nowinfo = StoreHolder.getInstance().cache.now();

		// 月の最終日を取得
		int lastOfDay = calendar.getActualMaximum(Calendar.DATE);

		// 今月の場合は今日で終わる
		if(date.getYear() == nowinfo.getYear() && date.getMonth() == nowinfo.getMonth()) {
			// For the current month the list stops at today's day number instead of the month's
			// length.
			lastOfDay = nowinfo.getDate();
		}

		// 日付リストを作成
		String[] days = new String[lastOfDay];
		for(int i = 1; i <= lastOfDay; i++) {
			// Only the day field changes, so year and month stay those of the given date.
			calendar.set(Calendar.DATE, i);
			days[i - 1] = DateUtil.formatDate(calendar.getTime());
		}

		// 検索
		FatPercentDao calEv = settingsFactory.createFatPercentDao(database, context);
		// One range query covers the first through last listed day, and the results are then
		// matched back by key.
		List<Pair> memoList = calEv.findBetween(days[0], days[days.length - 1]);

		HashMap<String, Pair> memoList_map = new HashMap<String, Pair> ();
		if (memoList != null) {
			for (Pair memo : memoList) {
				memoList_map.put(memo.key, memo);
			}
		}
		memoList = new ArrayList<Pair> ();

		// 空の基礎体温データを作成して返す
		for(int i = lastOfDay; i > 0; i--) {
			String day = days[i - 1];
			if (memoList_map.containsKey(day)) {
				memoList.add(memoList_map.get(day));
			} else {
				// A missing day gets a Pair with only its key set, so every listed day appears
				// exactly once.
				Pair memo = new Pair();
				memo.key = day;
				memoList.add(memo);
			}
		}

		return memoList;

	}

	/**
	 * キー（日時）に一致する基礎体温を取得します。
	 * 
	 * @param calKey 日付のキー（yyyyMMdd）
	 * @return 基礎体温のキーバリュー
	 */
	@Override
	public Pair findByKey(String calKey) {
		FatPercentDao calEv = settingsFactory.createFatPercentDao(database, context);
		return calEv.findByDate(calKey);
	}

	/**
	 * 基礎体温を登録します。
	 * 一日１つの設定とするので、同じ日のデータは削除してから登録します。
	 *
	 * @param key 日付のキー
	 * @param v 基礎体温のキーバリュー
	 * @return true（登録）、false（範囲外のため未登録）
	 */
	@Override
	public boolean update(String key, Pair v) {
		// 0以上100未満の値のみ登録する
		boolean result = false;
		float memo = Float.valueOf(v.value);
		// The range is half-open: 0 is accepted and 100 is rejected.
		boolean validate = (memo < 0 || memo >= 100) ? false : true;
		if (validate) {
			FatPercentDao calEv = settingsFactory.createFatPercentDao(database, context);
			// Deleting first keeps a single stored value per date.
			calEv.deleteByDate(key);
			calEv.insert(v);
			result = true;
		}
		return result;
	}

	/**
	 * 対象のカレンダーイベントを削除します。
	 * 
	 * @param key 日付のキー（yyyyMMdd）
	 */
	@Override
	public void delete(String key) {
		FatPercentDao calEv = settingsFactory.createFatPercentDao(database, context);
		calEv.deleteByDate(key);
	}

}
