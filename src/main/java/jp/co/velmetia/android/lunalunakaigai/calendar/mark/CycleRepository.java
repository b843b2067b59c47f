/*
 * Derives cycle-calendar data from stored period start dates and a saved period record, and places
 * any day in a stage of its cycle. getCalendarData loads the schedule rows and gives each a cycle
 * length and base date, while setData and setDataAt recompute the period statistics and replace
 * the stored record through saveResult. indexOf, countBefore, countAfter and countOn all depend on
 * findPeriodStart, so the CalendarData passed in needs a non-null period and a non-empty schedule
 * list. The database, context, settingsFactory and clock come from DaoBase and are shared by every
 * DAO call here.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.ExceptMensesDao;
import jp.co.velmetia.android.lunalunakaigai.data.model.DateRecord;
import jp.co.velmetia.android.lunalunakaigai.data.model.DefaultCalendar;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.data.model.ScheduleEntry;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.data.repository.CalendarRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;

/**
 * 周期カレンダーの関連Facade.
 */
public final class CycleRepository extends DaoBase implements CalendarRepository {
    /**
     * コンストラクタ.
     *
     * @param storage データベース
     * @param context コンテキスト
     */
    public CycleRepository(final SQLiteDatabase storage, final Context context) {
        // DaoBase keeps the database and context, and each read or write below creates a fresh DAO
        // from them through settingsFactory.
        super(storage, context);
    }

    /**
     * Returns the zero-based stage of the cycle that contains day. Returns -1 when no cycle is
     * found or its length is outside getMinNormalCycleDays..getMaxCycleDays. Stage i covers the cycle days after
     * the sum of earlier entries, up to that sum plus table[i]. With table 5, 3, … day 7 of the
     * cycle falls in stage 1.
     */
    @Override
    public int indexOf(final Date day, final CalendarData calendar) {
        // index advances with stage, so when a match breaks the loop it equals the matching stage
        // number.
        int index = 0;
        // Stays -1 when the cycle length has no table row or the offset lies past the sum of all
        // stages.
        int dstIndex = -1;
        // When no cycle contains day, findPeriodStart returns length 0 and a null start. That
        // length then fails the range check unless getMinNormalCycleDays is 0 or less.
        final CycleStart start = findPeriodStart(day, calendar);
        final int length = start.length;
        // offset is the 1-based day of the cycle, so the start date itself gives 1. MAX_VALUE
        // guarantees that no stage interval can contain it.
        final int offset =
                start.startDate != null ? DateUtil.daysBetween(start.startDate, day) + 1 : Integer.MAX_VALUE;
        if (length >= calendar.getMinNormalCycleDays() && length <= calendar.getMaxCycleDays()) {
            // The day table has one row per cycle length, starting at getMinNormalCycleDays; the range check
            // above keeps this row index valid.
            final int[] table = calendar.getDayTable()[length - calendar.getMinNormalCycleDays()];
            int boundary = 0;
            // Stage i covers offsets in (boundary, boundary + table[i]]. With table 5, 3, offsets
            // 1 to 5 give stage 0 and offsets 6 to 8 give stage 1.
            for (int stage = 0; stage < table.length; stage++) { // 行番号計算
                int nextBoundary = boundary + table[stage];
                // 境界比較
                if (boundary < offset && offset <= nextBoundary) {
                    dstIndex = index;
                    break;
                }
                index += 1;
                boundary += table[stage];
            }
        }
        return dstIndex;
    }

    @Override
    public CalendarData getCalendarData() {
        // DefaultCalendar supplies the cycle-length range and offset table used below, before any
        // schedule is attached.
        final CalendarData data = new DefaultCalendar(); // データ先出し
        // Each row's length is measured up to the next row's start, so the list is handled as
        // ordered by start date.
        List<Schedule> schedules = settingsFactory.createPeriodDao(database, context).findAll();
        // ---------------------------------------------------------------------------------
        // スケジュールからの読み出し
        // -----------------------------------------------------------------------------
        final int count = schedules != null ? schedules.size() : 0;
        // An empty result is replaced by null, so setSchedules below receives null rather than an
        // empty list.
        if (count == 0) {
            // スケジュールが無い場合
            schedules = null;
        } else if (count == 1) {
            // スケジュールが1件の場合
            final Schedule schedule = schedules.get(0);
            // A lone row has no following start, so its length and base date are cleared here. The
            // saved-period block below may fill them in.
            schedule.cycleDays = 0; // 周期日数
            schedule.baseDate = null; // 基準日
        } else {
            // スケジュール行が複数の場合
            for (int index = 0; index < count; index += 1) {
                final Schedule stage = schedules.get(index);
                final Date begin = stage.start;
                if (index == count - 1) {
                    // 最後の行
                    stage.cycleDays = 0; // 周期日数
                    stage.baseDate = null; // 基準日
                } else {
                    // 途中の行
                    final Date end = schedules.get(index + 1).start;
                    // For starts of Jan 1 and Jan 29 this gives 28, the length of the earlier
                    // row's cycle.
                    final int expected = DateUtil.daysBetween(begin, end);
                    stage.cycleDays = expected; // 周期日数
                    if (expected >= data.getMinNormalCycleDays() && expected <= data.getMaxCycleDays()) {
                        // 登録済み
                        final int margin = data.getOffsetTable()[expected - data.getMinNormalCycleDays()];
                        stage.baseDate = DateUtil.shiftByDays(end, -margin); // 基準日
                    } else {
                        // 未登録の範囲外
                        // Lengths without a table row fall back to 15 days before the next start.
                        stage.baseDate = DateUtil.shiftByDays(end, -CalendarData.getMaxCount()); // 基準日
                    }
                }
            }
        }
        // ---------------------------------------------------------------------------------
        // 設定からの読み出し
        // -----------------------------------------------------------------------------
        final Period dao = getPeriodOrNull();
        // The last schedule has no following start, so its length and basis come from the saved
        // period. There, avgPeriodDays holds the cycle length and endDate the predicted next start, as
        // written by setData.
        if (schedules != null && schedules.size() > 0 && dao != null && dao.endDate != null) {
            // Only the last row is overwritten, because earlier rows already got their values from
            // their successor's start.
            final Schedule schedule = schedules.get(schedules.size() - 1);
            schedule.cycleDays = dao.avgPeriodDays;
            if (dao.avgPeriodDays >= data.getMinNormalCycleDays() && dao.avgPeriodDays <= data.getMaxCycleDays()) {
                final int margin = data.getOffsetTable()[dao.avgPeriodDays - data.getMinNormalCycleDays()];
                schedule.baseDate = DateUtil.shiftByDays(dao.endDate, -margin);
            } else {
                final Date anchor = dao.endDate;
                schedule.baseDate = DateUtil.shiftByDays(anchor, -CalendarData.getMaxCount());
            }
        }
        // The schedules may be null here, while the period may still be non-null.
        data.setSchedules(schedules);
        data.setPeriod(dao);
        return data;
    }

    @Override
    public DateRecord buildDateRecord(final Date day, final int repeatType, final CalendarData data) {
        DateRecord record = null;
        // repeatType is used as a cycle length. Outside the table range the result is null, which
        // callers store as an entry's dates.
        if (repeatType >= data.getMinNormalCycleDays() && repeatType <= data.getMaxCycleDays()) {
            record = new DateRecord();
            // table[0] to table[7] are read, so each day-table row needs at least eight stage
            // lengths.
            final int[] table = data.getDayTable()[repeatType - data.getMinNormalCycleDays()];
            // 各段階の開始日と終了日を順に求める
            record.day1 = day;
            // day(2k-1) and day(2k) are the first and last day of stage k. With table[0] = 5 and
            // day1 = Mar 1, day2 is Mar 5 and day3 is Mar 6.
            record.day2 = DateUtil.shiftByDays(day, table[0] - 1);
            record.day3 = DateUtil.shiftByDays(record.day2, 1);
            record.day4 = DateUtil.shiftByDays(record.day3, table[1] - 1);
            record.day5 = DateUtil.shiftByDays(record.day4, 1);
            record.day6 = DateUtil.shiftByDays(record.day5, table[2] - 1);
            record.day7 = DateUtil.shiftByDays(record.day6, 1);
            record.day8 = DateUtil.shiftByDays(record.day7, table[3] - 1);
            record.day9 = DateUtil.shiftByDays(record.day8, 1);
            record.day10 = DateUtil.shiftByDays(record.day9, table[4] - 1);
            record.day11 = DateUtil.shiftByDays(record.day10, 1);
            record.day12 = DateUtil.shiftByDays(record.day11, table[5] - 1);
            record.day13 = DateUtil.shiftByDays(record.day12, 1);
            record.day14 = DateUtil.shiftByDays(record.day13, table[6] - 1);
            record.day15 = DateUtil.shiftByDays(record.day14, 1);
            record.day16 = DateUtil.shiftByDays(record.day15, table[7] - 1);
        }
        return record;
    }

    @Override
    public void setData(final CalendarData data) {
        Period dst = null;
        final List<Schedule> schedules = data.getSchedules();
        if (schedules != null && schedules.size() > 0) {
            // ----------------------------------------------------------------
            // リスト作成
            // 処理：直近の周期の開始日列に相当するリストデータを作成する
            // 入力：data
            // 出力：records
            // ------------------------------------------------------------
            final List<Date> records = new ArrayList<Date>();
            // The walk starts at the newest row and inserts at the front, so records stays in
            // schedule order and holds at most the last 12 starts.
            for (int index = schedules.size() - 1, counter = 1; index >= 0; index -= 1, counter += 1) {
                records.add(0, schedules.get(index).start); // リストへの格納
                if (counter >= 12) {
                    // リスト長の上限
                    break;
                }
            }
            // ------------------------------------------------------------------
            // 周期の計算
            // 処理：サイクルの長さ(最短周期・最長周期・平均周期日数)を計算する
            // 入力：records(開始日リスト)
            // 出力：minimum, maximum, average
            // ------------------------------------------------------------
            final List<Integer> intervals = dayIntervals(records); // 間隔日数を取得
            final int maximum = pickExtreme(intervals, 0); // 最長日数を計算
            final int minimum = pickExtreme(intervals, 1); // 最短日数を計算
            final int average = averageCycleLength(records, intervals);
            // -------------------------------------------------------------
            // 日付の取り出し
            // 処理：終了日の計算を行う
            // 入力：records(開始日リスト)
            // 出力：begin, end
            // ---------------------------------------------------------
            final Date begin = records.get(records.size() - 1);
            // The predicted next start is the last known start plus the average. With an average
            // of 0 it equals begin.
            final Date end = DateUtil.shiftByDays(begin, average);
            // basis uses the same offset-table rule as getCalendarData, so later reloads reproduce
            // this base date.
            final Date basis = estimateDate(end, average, data);
            // -------------------------------------------------------------
            // スケジュールの更新
            // 処理：最後のスケジュールに周期日数と基準日を設定する
            // 入力：schedules, average, basis
            // ----------------------------------------------------------
            final Schedule stage = schedules.get(schedules.size() - 1);
            stage.cycleDays = average;
            stage.baseDate = basis;
            // ------------------------------------------------------------------
            // 設定の登録
            // 処理：周期情報を作成する
            // 出力：dst
            // -----------------------------------------------------------------
            dst = new Period();
            // Other methods read avgPeriodDays as the cycle length.
            dst.maxPeriodDays = maximum;
            dst.minPeriodDays = minimum;
            dst.avgPeriodDays = average;
            dst.startDate = begin;
            dst.endDate = end;
            dst.anchorDate = basis;
        }
        // Without schedules dst stays null, so the calendar loses its period and saveResult leaves
        // no stored record.
        data.setPeriod(dst);
        saveResult(dst); // 設定保存
    }

    @Override
    public void setDataAt(final CalendarData data, final int interval) {
        // The caller's interval replaces any computed statistics, and max, min and average are all
        // set to it.
        Period dst = null;
        final List<Schedule> schedules = data.getSchedules();
        if (schedules != null && schedules.size() > 0) {
            final Schedule stage = schedules.get(schedules.size() - 1);
            final Date begin = stage.start;
            // The length is fixed from the newest start. For example, interval 30 puts end 30 days
            // after it.
            final Date end = DateUtil.shiftByDays(begin, interval);
            final Date basis = estimateDate(end, interval, data);
            stage.cycleDays = interval;
            stage.baseDate = basis;
            // ------------------------------------------------------------------
            // 設定の登録
            // 処理：周期情報を作成する
            // -----------------------------------------------------------------
            dst = new Period();
            dst.maxPeriodDays = interval;
            dst.minPeriodDays = interval;
            dst.avgPeriodDays = interval;
            dst.startDate = begin;
            dst.endDate = end;
            dst.anchorDate = basis;
        }
        data.setPeriod(dst);
        saveResult(dst); // 設定保存
    }

    @Override
    public int countBefore(final Date day, final CalendarData calendar) {
        final int line = indexOf(day, calendar);
        // The stage index selects an entry of getLevelSteps. A day with no stage gives 0.
        return -1 != line ? CalendarData.getLevelSteps()[line] : 0;
    }

    @Override
    public List<ScheduleEntry> listSchedules(final CalendarData data) {
        final List<ScheduleEntry> entries = new ArrayList<ScheduleEntry>();
        final List<Schedule> schedules = data.getSchedules();
        // ---------------------------------------------------------------
        // 実スケジュールを生成する
        // 処理：直近12件のスケジュールからエントリーを作成する
        // 入力：schedules
        // 出力：entries(各行のスケジュール)
        // ----------------------------------------------------------
        if (schedules != null && schedules.size() > 0) {
            // スケジュールが存在した場合
            final int headCount = schedules.size() - 12;
            int counter = 0;
            for (final Schedule schedule : schedules) {
                if (headCount <= 0 || counter >= headCount) {
                    // 範囲内
                    final ScheduleEntry entry = new ScheduleEntry(schedule);
                    entry.dates = buildDateRecord(schedule.start, schedule.cycleDays, data);
                    entries.add(entry);
                }
                counter += 1;
            }
            // ---------------------------------------------------------
            // 予測
            // ---------------------------------------------------------------------
            final Period dao = data.getPeriod();
            // A saved period is required whenever schedules exist, because avgPeriodDays is read without a
            // null check.
            final int cycle = dao.avgPeriodDays;
            final Date others = dao.endDate;
            // Predictions are added only when the saved period has a predicted start and a length
            // within getMinCycleDays..getMaxCycleDays.
            if (others != null && cycle >= data.getMinCycleDays() && cycle <= data.getMaxCycleDays()) {
                // 設定が存在し、登録後の周期である場合
                Date anchor = DateUtil.shiftByDays(others, 0);
                // Three predicted cycles are appended, each one cycle after the last. With endDate
                // Apr 1 and cycle 28 they start Apr 1, Apr 29 and May 27.
                for (int remain = 0; remain < 3; remain += 1) {
                    final ScheduleEntry entry = new ScheduleEntry(); // 新規作成
                    entry.allDay = true;
                    entry.start = anchor;
                    entry.cycleDays = cycle;
                    anchor = DateUtil.shiftByDays(entry.start, cycle);
                    // anchor already holds the following predicted start, so the base date is
                    // counted back from that start, not from entry.start.
                    entry.baseDate = estimateDate(anchor, cycle, data);
                    entry.dates = buildDateRecord(entry.start, entry.cycleDays, data);
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    @Override
    public Period getPeriodOrNull() {
        // Reads the record that saveResult writes through the same DAO type. It may be null, and
        // getCalendarData passes it on unchanged.
        final ExceptMensesDao repository = settingsFactory.createExceptMensesDao(database, context);
        return repository.get();
    }

    @Override
    public int countAfter(final Date day, final CalendarData calendar) {
        // indexOf and findPeriodStart both run again here, so the cycle is resolved several times
        // for one call.
        final int index = indexOf(day, calendar);
        int length = 0;
        final CycleStart start = findPeriodStart(day, calendar);
        int remaining = 0;
        int[] table = null;
        // When day has no stage, table stays null and the result is 0.
        if (-1 == index) {
            // 範囲外
            remaining = 0;
            table = null;
            length = 0;
        } else {
            // 範囲内
            table = CalendarData.getRangeTable()[index];
            final int cycle = start.length;
            // length is the number of days that this stage spans for the current cycle length.
            length = calendar.getDayTable()[cycle - calendar.getMinNormalCycleDays()][index];
            final CycleStart period = findPeriodStart(day, calendar);
            final int dimension = period.length;
            final int offset =
                    period.startDate != null ? DateUtil.daysBetween(period.startDate, day) + 1 : Integer.MAX_VALUE;
            remaining = 0;
            if (dimension >= calendar.getMinNormalCycleDays() && dimension <= calendar.getMaxCycleDays()) {
                final int[] collection = calendar.getDayTable()[dimension - calendar.getMinNormalCycleDays()];
                int boundary = 0;
                for (int direction = 0; direction < collection.length; direction += 1) {
                    final int nextBoundary = boundary + collection[direction];
                    if (boundary < offset && offset <= nextBoundary) {
                        // remaining is the 1-based day inside the stage. With boundary 5 and
                        // offset 7 it is 2.
                        remaining = offset - boundary;
                        break;
                    }
                    boundary += collection[direction];
                }
            }
        }
        // ---------------------------------------------------------------
        // 端数計算
        // 処理：段階内の経過日数に応じた値をテーブルから取り出す
        // 入力：remaining, length, table
        // 出力：delta
        // -------------------------------------------------------------
        int delta = 0;
        // The stage days are mapped onto the table. If the stage is no longer than the table, day
        // n reads table[n-1].
        if (table != null) {
            if (length <= table.length) {
                delta = table[remaining - 1]; // 件数を取得
            } else if (length > table.length && length < table.length * 2) {
                if (remaining >= table.length) {
                    delta = table[table.length - 1]; // 件数を取得
                } else {
                    delta = table[remaining - 1]; // 件数を取得
                }
            } else if (length >= table.length * 2) {
                if (remaining >= table.length * 2) {
                    delta = table[table.length - 1]; // 件数を取得
                } else {
                    delta = table[(remaining + 1) / 2 - 1]; // 件数を取得
                }
            }
        }
        return delta;
    }

    @Override
    public List<ScheduleEntry> listEntries(final CalendarData data) {
        final List<ScheduleEntry> entries = new ArrayList<ScheduleEntry>();
        final List<Schedule> schedules = data.getSchedules();
        // ---------------------------------------------------------------
        // 実スケジュールを生成する
        // 処理：全スケジュールからエントリーを作成する
        // 入力：schedules
        // 出力：entries(各行のスケジュール)
        // ----------------------------------------------------------
        if (schedules != null && schedules.size() > 0) {
            // スケジュールが存在した場合
            for (final Schedule schedule : schedules) {
                final ScheduleEntry entry = new ScheduleEntry(schedule);
                entry.dates = buildDateRecord(schedule.start, schedule.cycleDays, data);
                entries.add(entry);
            }
        }
        return entries;
    }

    @Override
    public int countOn(final Date day, final CalendarData calendar) {
        int delta;
        // Each stage maps to a fixed value. No stage, or a stage number above 7, gives -1.
        switch (indexOf(day, calendar)) {
            case 0:
                delta = 0;
                break;
            case 1:
                delta = 1;
                break;
            case 2:
                delta = 3;
                break;
            case 3:
                delta = 3;
                break;
            case 4:
                delta = 3;
                break;
            case 5:
                delta = 2;
                break;
            case 6:
                delta = 1;
                break;
            case 7:
                delta = 1;
                break;
            default:
                delta = -1;
                break;
        }
        return delta;
    }

    // ================================================================
    // 非公開メソッド
    // ====================================================
    /**
     * 周期日数の一覧から値を取り出します。
     *
     * @param array 配列
     * @param mode 種別(0 = 最大値 / 1 = 最小値)
     * @return 取得値
     */
    private static int pickExtreme(final List<Integer> array, final int mode) {
        int collection = 0;
        // The sentinels stay in place only for an empty list, and the checks below turn that case
        // into 0.
        int maximum = Integer.MIN_VALUE;
        int minimum = Integer.MAX_VALUE;
        for (int index = 0; index < array.size(); index += 1) {
            int stage = array.get(index);
            // 最大値・最小値の検出
            if (stage > maximum) {
                maximum = stage;
            }
            if (stage < minimum) {
                minimum = stage;
            }
        }
        if (mode == 0) {
            // 最大
            collection = maximum != Integer.MIN_VALUE ? maximum : 0;
        } else {
            // 最小
            collection = minimum != Integer.MAX_VALUE ? minimum : 0;
        }
        return collection;
    }

    /**
     * 平均周期日数を計算する.
     * 15〜45日の周期のみを対象とし、開始日が12件以上ある場合は
     * 直前の周期との差が5日以内のものだけで平均を取る。
     *
     * @param dates 開始日リスト
     * @param intervals 間隔日数リスト
     * @return 平均周期日数
     */
    private static int averageCycleLength(final List<Date> dates, final List<Integer> intervals) {
        int result = 0;
        int count = 0;
        int sum = 0;
        for (int index = 0; index < intervals.size(); index += 1) {
            final int interval = intervals.get(index);
            // Only lengths from 15 to 45 count. With intervals 28, 60 and 30 the result is
            // (28+30)/2 = 29, and integer division drops any remainder.
            if (interval >= 15 && interval <= 45) {
                sum += interval;
                count += 1;
            }
        }
        // With 12 or more starts, and so 11 or more intervals, the stable average below replaces
        // the plain one.
        if (dates.size() >= 12) {
            int stableCount = 0;
            int stableSum = 0;
            boolean started = false;
            int previous = 0;
            for (int index = 0; index < intervals.size(); index += 1) {
                final int interval = intervals.get(index);
                if (interval >= 15 && interval <= 45) {
                    // 直前の周期との差が5日以内のものを採用
                    if (!started || (interval >= previous - 5 && interval <= previous + 5)) {
                        stableCount += 1;
                        stableSum += interval;
                        started = true;
                    }
                    previous = interval;
                }
            }
            // result is still 0 here, so no usable interval gives 0.
            if (stableCount <= 0) {
                return result;
            }
            return stableSum / stableCount;
        }
        if (count > 0) {
            result = sum / count;
        }
        return result;
    }

    /**
     * 開始日リストから隣り合う開始日の間隔日数を求める.
     *
     * @param dates 開始日リスト
     * @return 間隔日数リスト
     */
    private static List<Integer> dayIntervals(final List<Date> dates) {
        final List<Integer> intervals = new ArrayList<Integer>();
        // Each value is the day count between neighbouring starts, in list order.
        for (int index = 1; index < dates.size(); index += 1) {
            intervals.add(DateUtil.daysBetween(dates.get(index - 1), dates.get(index)));
        }
        return intervals;
    }

    /**
     * 設定の保存処理を行う。
     *
     * @param dao 期間
     */
    private void saveResult(final Period dao) {
        final ExceptMensesDao repository = settingsFactory.createExceptMensesDao(database, context);
        // The old record is always cleared first, so passing null leaves nothing stored.
        repository.clear();
        if (dao != null) {
            repository.save(dao);
        }
    }

    /**
     * 次回開始日から周期日数に応じて遡った日付を求める.
     *
     * @param newest 次回開始日
     * @param remaining 周期日数
     * @param data カレンダーデータ
     * @return 算出した日付
     */
    private static Date estimateDate(final Date newest, final int remaining, final CalendarData data) {
        Date anchor = null;
        // Same rule as in getCalendarData: margin days from the offset table for lengths in range,
        // otherwise getMaxCount days before the next start.
        if (remaining >= data.getMinNormalCycleDays() && remaining <= data.getMaxCycleDays()) {
            // テーブルの範囲内の場合
            final int margin = data.getOffsetTable()[remaining - data.getMinNormalCycleDays()];
            anchor = DateUtil.shiftByDays(newest, -margin);
        } else {
            // 範囲外の場合
            anchor = DateUtil.shiftByDays(newest, -CalendarData.getMaxCount());
        }
        return anchor;
    }

    /**
     * 対象日時を含む周期を検出する.
     *
     * @param day 対象日
     * @param data データ
     * @return 周期
     */
    private CycleStart findPeriodStart(final Date day, final CalendarData data) {
        final CycleStart dst = new CycleStart();
        // ---------------------------------------------------------------------------------
        // 前準備
        // -----------------------------------------------------------------------------
        final Period dao = data.getPeriod(); // 周期情報
        int length = dao.avgPeriodDays;
        Date basis = dao.startDate;
        final Date limit = dao.endDate; // 移行日
        final List<Schedule> content = data.getSchedules(); // スケジュール一覧
        // A negative result means day lies before the first recorded start, and the final else
        // branch then yields no cycle.
        final int first = DateUtil.dayCount(day, content.get(0).start); // 最初の日
        search:
        if (first >= 0) {
            // 先頭以後に相当
            if (basis != null && DateUtil.dayCount(day, basis) < 0) {
                // 途中の期間の場合
                for (int index = content.size() - 1; index > 0; index -= 1) {
                    // 後方から検索
                    final Date right = content.get(index - 1).start;
                    final Date left = content.get(index).start;
                    // 照合範囲かどうか判定
                    if (DateUtil.dayCount(right, day) <= 0 && DateUtil.dayCount(day, left) < 0) {
                        basis = right;
                        length = content.get(index - 1).cycleDays;
                        break search;
                    }
                }
                // No bracketing pair was found, so day belongs to no recorded cycle.
                basis = null;
                length = 0;
            } else if (limit == null || DateUtil.dayCount(day, limit) >= 0) {
                if (limit != null && DateUtil.dayCount(day, limit) >= 0) {
                    // 最後のブロックに相当する場合
                    final Date firstDate = data.getPeriod().endDate;
                    // clock comes from DaoBase, so the projection depends on the current time and
                    // not only on the stored data.
                    final Date nowDate = clock.now();
                    // Projection runs only while dayCount(endDate, now) is positive. The basis
                    // snaps to endDate plus whole cycles: with length 28 and day 60 days after
                    // endDate, it lands 56 days after. length comes from avgPeriodDays and must be nonzero
                    // here, or the division throws.
                    if (DateUtil.dayCount(firstDate, nowDate) > 0) {
                        // 移行日が現在より後の場合
                        final int prospect = length * (DateUtil.daysBetween(limit, day) / length);
                        basis = DateUtil.shiftByDays(limit, prospect);
                    } else {
                        basis = null;
                        // Once endDate no longer passes the clock test, days on or after it are
                        // not placed in any cycle.
                        length = 0;
                    }
                } else {
                    basis = null;
                    length = 0;
                }
            }
        } else {
            basis = null;
            length = 0;
        }
        // Between startDate and endDate neither branch changes basis or length, so the saved start
        // and avgPeriodDays are returned.
        if (length != 0) {
            dst.length = length;
            dst.startDate = basis;
        }
        return dst;
    }
}
