/*
 * Stores basal body temperature marks keyed by a date string, through a TemperatureDao created per
 * call. formatTemperature checks typed text by unit, either returning it, returning it with a dot
 * added, or rejecting it with null. update checks the value against the unit's bounds before
 * replacing that day's row. findOn builds a list of marks, one per day of a month, newest first.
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
import jp.co.velmetia.android.lunalunakaigai.store.dao.TemperatureDao;
import jp.co.velmetia.android.lunalunakaigai.data.model.Mark;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MarkRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

/*
 * リポジトリ（DB・ActiveRecord・Cacheの総称） 基礎体温管理
 */
public final class TemperatureStore extends DaoBase implements MarkRepository {
	public TemperatureStore(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	// 基礎体温の型チェック処理の実装
	@Override
	public String formatTemperature(Mark r) {
		TemperatureUnit unit = r.unit;
		String str = r.value;
		// Comparing the first and last dot positions catches several dots, e.g. "12.34.5" has p=2
		// and bp=5 and is rejected.
		int p = str.indexOf(".");// 小数点検索(最初)
		int bp = str.lastIndexOf(".");// 小数点検索(最後)
		// 少数部
		String decimal = "0";
		// 整数部
		String integer;

		// Without a dot, decimal stays "0", so the decimal-length check passes.
		if (p == -1) {
			// 小数点が含まれない場合
			integer = str;
		} else if (p == 0 || p != bp) {
			// .で開始された場合、または「12.34.5」のように小数点を複数入力された場合
			return null;
		} else {
			integer = str.substring(0, p);
			decimal = str.substring(p + 1);
		}

		// In Celsius, a dotless 3- or 4-digit value gets a dot after two digits, e.g. "365"→"36.5"
		// and "3655"→"36.55", while a 5-digit one fails the integer check; Fahrenheit allows up to
		// 3 integer digits and 2 decimals, with no dot added.
		if (unit.toString().equals(TemperatureUnit.C.toString())) {
			// 選択されたセット値が摂氏の場合
			if (p == -1 && integer.length() > 2 && integer.length() < 5) {
				// 自動的にドットを挿入
				str = str.substring(0, 2) + "." + str.substring(2);
			} else if (integer.length() > 2) {
				// 体温の整数部が2ケタより上の場合
				str = null;
			} else if (decimal.length() > 2) {
				// 小数点以下に3以上のケタ数を設定された場合
				str = null;
			}
		} else if (integer.length() > 3) {
			// 華氏で体温の整数部が3ケタより上の場合
			str = null;
		} else if (decimal.length() > 2) {
			// 華氏で小数点以下に3以上のケタ数を設定された場合
			str = null;
		}
		return str;
	}

	// 範囲内のリスト取得
	@Override
	public List<Mark> findBetween(String lowerVal, String upperVal) {
		return settingsFactory.createTemperatureDao(database, context).findBetween(lowerVal, upperVal);
	}

	// 基礎体温リスト取得
	@Override
	public List<Mark> findOn(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int eday = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 末日取得
		Date nowDate = StoreHolder.getInstance().cache.now();
		// カレンダー日付取得
		int nday = date.getYear() == nowDate.getYear() && date.getMonth() == nowDate.getMonth() ? nowDate.getDate() : eday;
		// Keys run from day 1 to the month's last day, or only up to today's day when date is in
		// the current month per the cached now; e.g. on the 14th that gives 14 keys.
		String[] days = new String[nday];
		for (int i = 1; i <= nday; i++) {
			cal.set(Calendar.DAY_OF_MONTH, i);
			days[i - 1] = DateUtil.formatDate(cal.getTime());
		}

		// One range query from the first to the last key fetches the stored marks, which are then
		// indexed by their date string.
		List<Mark> temps = settingsFactory.createTemperatureDao(database, context).findBetween(days[0], days[days.length - 1]);

		List<Mark> mTemperatures = null;
		HashMap<String, Mark> mTemperatureMap = new HashMap<String, Mark>();
		if (temps != null) {
			for (Mark temp : temps) {
				mTemperatureMap.put(temp.date, temp);
			}
			mTemperatures = new ArrayList<Mark>();
		}
		// Output runs from the latest day back to day 1, one Mark per day, and a day with no
		// stored mark gets a new Mark that has only its date set.
		for (int i = nday; i > 0; i--) {
			if (mTemperatureMap.containsKey(days[i - 1])) {
				// 既存基礎体温データが存在場合
				mTemperatures.add(mTemperatureMap.get(days[i - 1]));
			} else {
				// 既存基礎体温データが不存在場合
				Mark temp = new Mark();// 基礎体温データ作成
				temp.date = days[i - 1];// 日付を設定
				mTemperatures.add(temp);// 基礎体温情報追加
			}
		}
		return mTemperatures;
	}

	// 基礎体温取得
	@Override
	public Mark findByName(String name) {
		return settingsFactory.createTemperatureDao(database, context).findByDate(name);
	}

	// 基礎体温更新
	@Override
	public boolean update(String date, Mark temp) {
		boolean ret = false;
		// 範囲チェック
		float ftemp = Float.valueOf(temp.value);
		// Float.valueOf throws on non-numeric text; the bounds are inclusive, so values equal to
		// the unit's min or max are accepted.
		boolean now = ftemp < temp.unit.getMinValue() || ftemp > temp.unit.getMaxValue() ? false : true;
		if (now) {
			TemperatureDao dao = settingsFactory.createTemperatureDao(database, context);
			// Delete-then-insert replaces any earlier mark for that date; an out-of-range value
			// writes nothing and returns false.
			dao.deleteByDate(date);
			dao.insert(temp);
			ret = true;
		}
		return ret;
	}

	// 基礎体温削除
	@Override
	public void delete(String date) {
		settingsFactory.createTemperatureDao(database, context).deleteByDate(date);
	}
}
