/*
 * Builds the per-day calendar marks and checks whether a month change would leave the scrollable
 * range. buildChart finds the first and last non-null days of the grid, keeps the schedules that
 * can touch that period, and loads memos, daily settings and member records for it through the
 * DAOs. It turns those lists into date-keyed maps and passes everything to buildDayMarks, which
 * walks the days in order with one schedule cursor shared across all days. The day array is
 * expected to be consecutive and ascending, with nulls only as padding.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.store.dao.DailyInfoDao;
import jp.co.velmetia.android.lunalunakaigai.data.model.DateRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.Member;
import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.data.model.Setting;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ChartRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.CalendarDayMark;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;

/**
 * カレンダー画面の各日のマークを設定します。
 *
 */
public final class CalendarMarkBuilder extends DaoBase implements ChartRepository {

	public CalendarMarkBuilder(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	/**
	 * 切り替え先の月が表示できる範囲を超えるか返します。
	 * 
	 * @param currentDate 表示されている月
	 * @param scroll スクロール方向
	 * @return 範囲を超えるなら true
	 */
	@Override
	public boolean isBeyondScrollLimit(Date currentDate, int scroll) {

		// 現在日時から表示できる限界の月を求める
        Date now = clock.now();
        // The limit month depends on the scroll sign, so a forward and a backward scroll are each
        // checked against their own bound.
        Date last = DateUtil.addYearsToLastDay(now, scroll);
        Date after = null;

        // スクロールによって後ろの月を変える
        if (scroll > 0) {
        	after = DateUtil.addMonths(currentDate, 1);
        } else {
        	after = DateUtil.addMonths(currentDate, -1);
        }

        // 比べる為に文字列に年月だけを出力
        String lastval = String.valueOf(last.getYear() + 1900).concat(TextUtil.twoDigits(last.getMonth() + 1));
        // A four-digit year plus a zero-padded month makes string order match calendar order;
        // without twoDigits, month 9 would sort after month 10.
        String afterval = String.valueOf(after.getYear() + 1900).concat(TextUtil.twoDigits(after.getMonth() + 1));

        // 後ろの月の大小で範囲を超えるかを判断する
        boolean befResult = (scroll > 0 && afterval.compareTo(lastval) > 0);
        boolean nxtResult = (scroll < 0 && afterval.compareTo(lastval) < 0);

        // Same as befResult || nxtResult: a forward scroll fails when the target month is later
        // than the limit, a backward one when it is earlier.
        return befResult ? true : nxtResult ? true : false ;

	}

	/**
	 * カレンダーに描画するクライアント用のデータをリスト形式で返します。
	 * 
	 * @param day カレンダー に描画する日付データ
	 * @param schedules 予定データ一覧
	 * @return 各日のマーク一覧
	 */
	@Override
	public CalendarDayMark[] buildChart(Date[] day, List<ScheduleEntry> schedules) {

		// 表示期間の最初と最後の日付を求める
		CalendarDayMark[] dayMarks = null;
		int dayLen = day.length;

		Date dayStart = null;
		// Padding cells are null, so the period starts at the first non-null entry and ends at the
		// last one.
		for (int i = 0; i < dayLen; i++) {
			dayStart = day[i];
			if (dayStart != null) break;
		}
		String date_start = DateUtil.formatDate(dayStart);

		Date dayEnd = null;
		for (int i = dayLen - 1; i >= 0; i--) {
			dayEnd = day[i];
			if (dayEnd != null) break;
		}
		String date_end = DateUtil.formatDate(dayEnd);

		// 期間内のスケジュールのリストを作成する
		List<ScheduleEntry> schedulesBetween = new ArrayList<ScheduleEntry>();

		int schedSize = schedules.size();
		if (schedSize > 0) {

			ScheduleEntry sched = null;
			Date from = null;
			for (int i = 0; i < schedSize; i++) {
				sched = schedules.get(i);
				from = sched.start;

				// 一日単位で調べて、期間内ならリストへ設定する
				int diff = DateUtil.daysBetween(dayStart, from);

				// A schedule is kept when both day-difference checks place its start within the
				// period.
				if (diff >= 0 && DateUtil.dayCount(from, dayEnd) <= 0) {
					schedulesBetween.add(sched);
				} else if (diff < 0) {
					// 始まり日が期間より前にある場合
					int repeat = -diff;
					// For a start before the period, the distance is compared with the cycle
					// length. For example, a diff of -10 with cycleDays 28 gives repeat 10, so the
					// schedule is kept.
					if (repeat < sched.cycleDays) {
						schedulesBetween.add(sched);
					}
				}
			}
		}

		// メモ
		List<Memo> memos = settingsFactory.createMemoDao(database, context).findBetween(date_start, date_end);
		DailyInfoDao dao = settingsFactory.createDailyInfoDao(database, context);

		// 月のリズム
		List<Setting> rhythms = dao.findBetween(date_start, date_end);

		// メンバー
		List<Member> members = dao.findSummaries(date_start, date_end);

		// Only the keys matter here; the empty value just makes the map act as a set of dates
		// whose memo is not blank.
		HashMap<String, String> memos_map = new HashMap<String, String>();
		if (memos != null) {
			for (Memo m : memos) {
				if (TextUtil.isNotBlank(m.value)) {
					memos_map.put(m.date, "");
				}
			}
		}
		HashMap<String, Setting> rhythms_map = new HashMap<String, Setting>();
		if (rhythms != null) {
			for (Setting d : rhythms) {
				// A later setting with the same date replaces an earlier one, so at most one
				// setting is used per day.
				rhythms_map.put(d.date, d);
			}
		}

		HashMap<String, String> members_map = new HashMap<String, String>();
		if (members != null) {
			for (Member m : members) {
				if (TextUtil.isNotBlank(m.temperature)
						|| TextUtil.isNotBlank(m.weight)
						|| TextUtil.isNotBlank(m.fatPercent)) {
					// A day counts as recorded when any one of temperature, weight or fat percentage is not blank.
					members_map.put(m.date, "");
				}
			}
		}

		// 描画データを作成して返す
		dayMarks = buildDayMarks(day, schedulesBetween, memos_map, rhythms_map, members_map);

		return dayMarks;
	}

	/**
	 * カレンダーの日付毎のデータを作成します。
	 * 
	 * @param day カレンダー に描画する日付データ
	 * @param schedulesBetween 期間内の予定データ
	 * @param memos_map 期間内のメモを持っている日
	 * @param rhythms_map 期間内の各日の体調
	 * @param members_map 期間内の各日の各種記録
	 * @return カレンダーの各日
	 */
	private static CalendarDayMark[] buildDayMarks(Date[] day,
			List<ScheduleEntry> schedulesBetween,
			HashMap<String, String> memos_map,
			HashMap<String, Setting> rhythms_map,
			HashMap<String, String> members_map) {

		// 日が連続している想定のループ
		CalendarDayMark[] result = new CalendarDayMark[day.length];
		// sidx is not reset per day, so a schedule skipped as expired stays skipped for every
		// later day. This is why the days must ascend.
		int sidx = 0;
		int schedSize = schedulesBetween.size();
		for(int i = 0; i < result.length; i++) {

			if (day[i] == null) {
				// A null padding cell yields a null mark at the same index, keeping result aligned
				// with day.
				result[i] = null;
				continue;
			}

			// 日付
			Date dayCand = day[i];
			String day_str = DateUtil.formatDate(dayCand);

			// result生成
			CalendarDayMark dayMark = new CalendarDayMark();
			dayMark.date = dayCand;

			// メモか記録がある日のマークの設定
			if (memos_map.containsKey(day_str)
					|| members_map.containsKey(day_str)) {
				// A memo or a member record both produce this same drawable.
				dayMark.mensesStart = R.drawable.monthly_03;
			}

			// ハートリズムの設定
			Setting rhythm = rhythms_map.get(day_str);
			if (rhythm != null) {
				// Pill and sex together take precedence and give heart02; sex alone gives heart03
				// and pill alone gives heart01.
				if ("1".equals(rhythm.pill) && "1".equals(rhythm.sex)) {
					dayMark.heartResId = R.drawable.monthly_heart02;
				} else if ("1".equals(rhythm.sex)) {
					dayMark.heartResId = R.drawable.monthly_heart03;
				} else if ("1".equals(rhythm.pill)) {
					dayMark.heartResId = R.drawable.monthly_heart01;
				}
			}

			// 期限切れでない最初の予定から情報を調べる
			while (sidx < schedSize) {

				ScheduleEntry schedule = schedulesBetween.get(sidx);
				Date schedStart = schedule.start;

				int diff = DateUtil.daysBetween(schedStart, dayCand);

				// A schedule is passed over once dayCand is a full cycle or more past its start. A
				// cycleDays of zero or less never expires, so it stays the current schedule for
				// every remaining day.
				if (schedule.cycleDays > 0 && diff >= schedule.cycleDays) {
					sidx++;
					continue;
				}

				boolean l_allDay = schedule.allDay;
				//終わりの日が設定されている場合の設定
				Date l_end = schedule.end;
				//登録日
				Date baseDate = schedule.baseDate;
				//予定の日付詳細
				DateRecord l_detailDates = schedule.dates;

				//登録日の設定
				int regstNull = DateUtil.dayCount(schedStart, baseDate);
				// The egg mark goes only on the day matching baseDate. A later moon assignment in
				// the same pass can overwrite it, because both use moonResId.
				if (regstNull < 0) {
					int regstDay = DateUtil.dayCount(baseDate, dayCand);
					if (regstDay == 0) {
						dayMark.moonResId = R.drawable.monthly_egg01;
					}
				}

				//日付詳細がある場合
				if (l_detailDates != null) {

					//やさし～い欄の設定
					Date l_easyStartDate = l_detailDates.day5;
					// day5 to day8 bounds the upper coloured line, and day5 to day10 bounds the
					// lower one.
					Date l_easyEndDate = l_detailDates.day8;

					//妊娠を望む欄の設定
					Date l_pregnancyStart = l_detailDates.day5;
					Date l_pregnancyEnd = l_detailDates.day10;
					//生理の設定
					Date l_edDate = l_detailDates.day2;

					if (l_end != null) {
						// An explicit schedule end overrides day2 as the last day of the moon
						// range.
						l_edDate = l_end;
					}

					// 生理開始日から終了日（生理）
					if (diff >= 0 && DateUtil.dayCount(l_edDate, dayCand) >= 0) {
						if(l_allDay) {
							// An allDay schedule gets moon01, otherwise moon02.
							dayMark.moonResId = R.drawable.monthly_moon01;
						} else {
							dayMark.moonResId = R.drawable.monthly_moon02;
						}
					}

					//やさし～いの設定
					if (DateUtil.dayCount(l_easyStartDate, dayCand) <= 0
							&& DateUtil.dayCount(l_easyEndDate, dayCand) >= 0) {
						dayMark.upperLineColor = R.color.calendarEasySlimDateColor;
					}

					//妊娠を望む欄の設定
					if (DateUtil.dayCount(l_pregnancyStart, dayCand) <= 0
							&& DateUtil.dayCount(l_pregnancyEnd, dayCand) >= 0) {
						dayMark.lowerLineColor = R.color.calendarEasyPregnancyDateColor;
					}

				} else if (l_end != null) {
					// 生理開始日から終了日（生理）
					if (diff >= 0 && DateUtil.dayCount(l_end, dayCand) >= 0) {
						// Without date details, an end date alone always uses moon02, whatever
						// allDay is.
						dayMark.moonResId = R.drawable.monthly_moon02;
					}
				} else if (diff == 0) {
					if(l_allDay) {
						dayMark.moonResId = R.drawable.monthly_moon01;
					} else {
						dayMark.moonResId = R.drawable.monthly_moon02;
					}
				}

				// Only the first unexpired schedule affects a day, and the cursor is not advanced,
				// so the same schedule is checked again for the next day.
				break;
			}

			result[i] = dayMark;
		}

		return result;

	}

}
