package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.store.dao.DailyInfoDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.PeriodDao;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.Setting;
import jp.co.velmetia.android.lunalunakaigai.data.repository.DayRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * カレンダーDaoクラス
 * <br/><br/>
 */
public final class ScheduleRuleDao extends DaoBase implements DayRepository {

	/**
	 * コンストラクタ
	 * @param db データベース
	 * @param ctx コンテキスト
	 */
	public ScheduleRuleDao(SQLiteDatabase db, Context ctx) {
		super(db, ctx);
	}

	/**
	 * 当日の種別を取得する。（複数選択）
	 * @param date 対象日
	 * @param p 生理周期
	 * @param period 当日と次月の生理予定
	 * @param min 最低値
	 * @param max 最高値
	 * @return 種別
	 */
	@Override
	public final int checkPeriodEndInput(Date date,
								   Schedule p, Schedule period, boolean min, boolean max) {

		// Checks run in the order min, max, future date, then the record rule. The first that
		// holds decides the value, with 15 if none holds.
		int chartType = 15;

		// With min set, p must not be null, because p.end is read without a check.
		if (min) {
			// 最低値
			if (p.end != null) {
				chartType = 17;
			} else if (period != null) {
				chartType = period.end != null ? 16 : 51;
			}
		} else if (max) {
			// 最高値
			chartType = 52;
		} else if (DateUtil.dayCount(date, clock.now()) > 0) {
			// 将来範囲外
			chartType = 14;
		} else if (p != null && !hasDate(date)) {
			chartType = p.end != null ? 16 : 53;
		}
		return chartType;
	}

	/**
	 * 当日の種別を取得する。（単一選択）
	 * @param date 対象日
	 * @param p 生理周期
	 * @param min 最低値
	 * @param max 最高値
	 * @return 種別
	 */
	@Override
	public final int checkPeriodStartInput(
			Date date, Schedule p, boolean min, boolean max) {

		int chartType = 0;

		if (min) {
			// 最低値
			chartType = 41;
		} else if (max) {
			// 最高値
			chartType = 42;
		} else if (DateUtil.dayCount(date, clock.now()) > 0) {
			// 将来範囲外
			chartType = 6;
		} else if (hasDate(date)) {
			// The record rule is tested before the in-period check, so it wins when both hold.
			chartType = 7;
		} else if (p != null
				&& (DateUtil.dayCount(date, p.start) > 0 && p.end != null)
				&& (DateUtil.dayCount(date, p.end) < 0)) {
			// 期間内
			chartType = 43;
		} else {
			// その他
			chartType = 44;
		}
		return chartType;
	}

	/**
	 * 特定日の記録なし設定を取得する。
	 * @param date 対象日
	 * @return 記録なし設定
	 */
	@Override
	public final Setting getSetting(String date) {
		return settingsFactory.createDailyInfoDao(database, context)
				.findByDate(date);
	}

	/**
	 * 特定日の記録なし設定を登録する。
	 * @param date 対象日
	 * @param info 記録なし設定
	 */
	@Override
	public final void putSetting(String date, Setting info) {
		DailyInfoDao dao = settingsFactory.createDailyInfoDao(
				database, context);
		// Existing rows for the date are removed first, so repeated calls replace the setting
		// instead of adding to it.
		dao.deleteByDate(date);
		dao.insert(info);
	}

	/**
	 * 記録件数が12件以上で、対象日が最新記録の開始日より前か判定する。
	 * @param date 対象日
	 * @return 該当する場合、true
	 */
	@Override
	public final boolean hasDate(Date date) {

		PeriodDao pd = settingsFactory.createPeriodDao(database, context);
		// With fewer than 12 records this is always false; otherwise the date is compared with the
		// latest record's start date.
		if (pd.count() >= 12) {
			return (DateUtil.dayCount(date, pd.findLast().start) < 0);
		}
		return false;
	}

	/**
	 * 特定日の記録なし設定を削除する。
	 * @param date 対象日
	 */
	@Override
	public final void removeSetting(String date) {
		settingsFactory.createDailyInfoDao(database, context)
				.deleteByDate(date);
	}
}
