/*
 * Repository for period records. Each call builds a fresh PeriodDao from settingsFactory over the
 * shared database and context, and converts Date values to the DAO's string keys with
 * DateUtil.formatDate. Edits are done as delete-then-insert keyed by start date, and addPeriod
 * trims history to 36 rows. The validation methods return numeric codes, with 0 meaning accepted,
 * and compare against the current date from StoreHolder's cache.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.dao.PeriodDao;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ScheduleRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/*
 * リポジトリ（DB・ActiveRecord・Cacheの総称） 生理日管理
 */
public final class PeriodStore extends DaoBase implements ScheduleRepository {
	public PeriodStore(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	// 生理日リスト取得
	@Override
	public List<Schedule> getPeriodList() {
		// Every entry except the last gets cycleDays from DateUtil.daysBetween between the next
		// entry's start and its own start; the last entry keeps its value, and an empty or
		// one-element list skips the loop.
		List<Schedule> profs = settingsFactory.createPeriodDao(database, context).findAllNewestFirst();
		for (int i = 0; i < profs.size() - 1; i++) {
			profs.get(i).cycleDays = DateUtil.daysBetween(profs.get(i + 1).start, profs.get(i).start);
		}
		return profs;
	}

	// 区間情報取得
	@Override
	public Schedule getLatestPeriodBefore(String key) {
		return settingsFactory.createPeriodDao(database, context).findLatestBefore(key);
	}

	// 区間情報取得
	@Override
	public Schedule getLatestPeriodOnOrBefore(String key) {
		return settingsFactory.createPeriodDao(database, context).findLatestOnOrBefore(key);
	}

	// 区間情報取得
	@Override
	public Schedule getPeriodOn(Date key) {
		// Takes a Date, unlike the neighbouring lookups, which take string keys that are already
		// formatted.
		return settingsFactory.createPeriodDao(database, context).findByStartDate(DateUtil.formatDate(key));
	}

	// 区間情報取得
	@Override
	public Schedule getPeriodEndingOn(String key) {
		return settingsFactory.createPeriodDao(database, context).findByEndDate(key);
	}

	// 履歴更新
	@Override
	public void addPeriod(Schedule prof) {
		// end may be null, and only start is always formatted.
		String start = DateUtil.formatDate(prof.start);
		String end = null;
		if (prof.end != null) {
			end = DateUtil.formatDate(prof.end);
		}
		PeriodDao dao = settingsFactory.createPeriodDao(database, context);
		dao.insert(start, end);
		// The count is checked after each insert, so history stays at no more than 36 rows; the
		// row removed is whatever findFirst returns, deleted by its start date.
		if (dao.count() > 36) {
			// 36件を超えた場合は1件削除する
			deletePeriod(dao.findFirst().start);
		}
	}

	// 履歴更新
	@Override
	public void replacePeriod(String key, Schedule prof) {
		String start = DateUtil.formatDate(prof.start);
		String end = null;
		if (prof.end != null) {
			end = DateUtil.formatDate(prof.end);
		}

		PeriodDao dao = settingsFactory.createPeriodDao(database, context);
		// The old row is removed by its key before the insert, so a changed start date moves the
		// record instead of adding a second one.
		dao.deleteByStartDate(key);
		dao.insert(start, end);
	}

	// 履歴更新
	@Override
	public void updatePeriod(Schedule prof) {
		PeriodDao dao = settingsFactory.createPeriodDao(database, context);
		// findSpanning looks up the stored record covering the new start date; that record is
		// reinserted at its own start with a null end, and the new record takes over its end.
		Schedule targetDate = dao.findSpanning(DateUtil.formatDate(prof.start));
		if (targetDate != null) {
			// 指定されたデータに変更する
			String savedKey = DateUtil.formatDate(targetDate.start);
			dao.deleteByStartDate(savedKey);
			dao.insert(savedKey, null);
			// 同じ日にちの場合はendをnullにする
			if (targetDate.end != null && DateUtil.dayCount(prof.start, targetDate.end) == 0) {
				// When the new start falls on the same day as the old end, dayCount is 0 and the
				// new record is stored with no end.
				prof.end = null;
			} else {
				prof.end = targetDate.end;
			}
		}
		// addPeriod runs whether or not a spanning record was found, so the 36-row trim applies
		// here too.
		addPeriod(prof);
	}

	// 履歴削除
	@Override
	public void deletePeriod(Date key) {
		settingsFactory.createPeriodDao(database, context).deleteByStartDate(DateUtil.formatDate(key));
	}

	/**
	 * Returns 11 when date is after today, 12 when date is on or before rec's start, and 13 when
	 * endRec exists and date is on or after its start; checks run in that order, so only the first
	 * failure is reported.
	 */
	@Override
	public int validateEndDate(PeriodRecord rec, PeriodRecord endRec, Date date) {
		// 先回開始による入力可否
		Date now = StoreHolder.getInstance().cache.now();
		if (DateUtil.dayCount(date, now) > 0) {
			// 未来を入力することは出来ない
			return 11;
		} else if (DateUtil.dayCount(date, rec.startDate) <= 0) {
			// 重複しているデータがある
			return 12;
		} else if (endRec != null && DateUtil.dayCount(date, endRec.startDate) >= 0) {
			// 先回開始から在介（次回開始日の一日前）の範囲にデータがある
			return 13;
		}
		// チェックOK
		return 0;
	}

	/**
	 * Returns 2 for a future date, 22 or 21 from the checks below, and 0 otherwise.
	 */
	@Override
	public int validateRegistration(Date date) {
		Date now = StoreHolder.getInstance().cache.now();
		if (DateUtil.dayCount(date, now) > 0) {
			// 未来を入力することは出来ない
			return 2;
		}
		PeriodDao dao = settingsFactory.createPeriodDao(database, context);
		// With 12 or more rows, a date earlier than findLast's start gives 22; with fewer rows,
		// such dates pass through to the duplicate check, which gives 21 when a row already starts
		// on that date.
		if (dao.count() >= 12 && DateUtil.dayCount(date, dao.findLast().start) < 0) {
			// 12件以上データがあり、最後の履歴の開始日より前のデータを入力しようとしている
			return 22;
		} else if (dao.exists(DateUtil.formatDate(date))) {
			// 重複しているデータがある
			return 21;
		}
		// 妥当性チェックOK
		return 0;
	}

	// 妥当性チェック (履歴登録)
	@Override
	public int validateHistory(Date sDate, Date eDate, Integer dur) {
		// Returns 61 with no start and 63 for a future start; only when dur is null is the end
		// examined, giving 62 if it is missing and 64 when dayCount(eDate, sDate) is zero or more.
		if (sDate == null) {
			return 61;
		} else if (DateUtil.dayCount(sDate, StoreHolder.getInstance().cache.now()) > 0) {
			// 未来を入力することは出来ない
			return 63;
		} else if (dur == null) {
			if (eDate == null) {
				return 62;
			} else {
				if (DateUtil.dayCount(eDate, sDate) >= 0) {
					return 64;
				}
			}
		}
		// 妥当性チェックOK
		return 0;
	}

	// 妥当性チェック(予定登録)
	@Override
	public int validateStartDate(PeriodRecord rec, PeriodRecord endRec, PeriodRecord startRec, Date date) {
		// Checks run in this order: 2 for a future date, 21 for an existing row on that date, 3
		// when rec has an end on or before date, and 4 when startRec's start is on or before date.
		Date endDate = rec.endDate;
		Date now = StoreHolder.getInstance().cache.now();
		if (DateUtil.dayCount(date, now) > 0) {
			// 未来を入力することは出来ない
			return 2;
		} else if (settingsFactory.createPeriodDao(database, context).exists(DateUtil.formatDate(date))) {
			// 重複しているデータがある
			return 21;
		} else if (endDate != null && DateUtil.dayCount(date, endDate) >= 0) {
			// 開始から在介（次回開始日の一日前）の範囲にデータがある
			return 3;
		} else if (startRec != null && DateUtil.dayCount(date, startRec.startDate) >= 0) {
			// 既存データの開始日と同じか既存データの開始日の履歴
			return 4;
		} else if (endRec != null) {
			// 既存データの生理日在介と同じか、既存データ内の生理日間のスケジュール
			Date testDate = endRec.endDate == null ? endRec.startDate : endRec.endDate;
			// endRec's end is used when set, otherwise its start; date must come strictly after
			// it, or 5 is returned.
			if (DateUtil.dayCount(date, testDate) <= 0) {
				return 5;
			}
		}
		// 妥当性チェックOK
		return 0;
	}
}
