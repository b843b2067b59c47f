/*
 * Maps rows of the Period table, each holding a start date string and an optional end date string,
 * to Schedule objects whose start and end are parsed Dates. The single-row finders select by an
 * exact start or end string, or by comparing strings against a date. They rely on order by to put
 * the wanted row first and return that row or null. queryPeriods builds the two full lists. insert
 * and deleteByStartDate write to the constructor's database, so they take part in any transaction
 * the caller has open on it.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.PeriodDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * Each Period row is keyed by its period_date string. period_date_end may be blank while the
 * period is open. All date comparisons are string comparisons.
 */
public final class SqlitePeriodDao extends DaoBase implements PeriodDao {
  public SqlitePeriodDao(final SQLiteDatabase database, final Context context) {
    super(database, context);
  }

  /**
   * cond is appended to the SQL without bind arguments, so it must be a fixed clause; the callers
   * here pass only order-by clauses. The result is never null, only empty. The start date is
   * parsed without a blank check, unlike the end date.
   */
  private List<Schedule> queryPeriods(final String cond) {
    Cursor cursor = null;
    final List<Schedule> periods = new ArrayList<Schedule>();
    try {
      // cond follows the fixed select, so an empty cond returns rows in unspecified order.
      final String sql = "select period_date,period_date_end from Period " + cond;
      cursor = this.database.rawQuery(sql, null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          final Schedule period = new Schedule();
          final String startDateStr = cursor.getString(cursor.getColumnIndex("period_date"));
          period.start = DateUtil.parseDate(startDateStr);
          final String endDateStr = cursor.getString(cursor.getColumnIndex("period_date_end"));
          if (TextUtil.isNotBlank(endDateStr)) {
            period.end = DateUtil.parseDate(endDateStr);
          }
          periods.add(period);
        }
        return periods;
      }
      return periods;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public List<Schedule> findAll() {
    // Oldest period first.
    return this.queryPeriods("order by period_date asc");
  }

  /**
   * Matches the start date string exactly. If duplicate rows exist, the first unordered row wins,
   * and no match gives null.
   */
  @Override
  public Schedule findByStartDate(final String startDate) {
    Cursor cursor = null;
    try {
      final String sql = "select period_date,period_date_end from Period where period_date = ?";
      final String[] selectionArgs = { startDate };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if ((cursor != null) && cursor.moveToFirst()) {
        final Schedule period = new Schedule();
        final String startDateStr = cursor.getString(cursor.getColumnIndex("period_date"));
        period.start = DateUtil.parseDate(startDateStr);
        final String endDateStr = cursor.getString(cursor.getColumnIndex("period_date_end"));
        if (TextUtil.isNotBlank(endDateStr)) {
          period.end = DateUtil.parseDate(endDateStr);
        }
        return period;
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public void insert(final String startDateStr, final String endDateStr) {
    // No existence check is made, so keeping one row per start date needs a call to exists first.
    // A null endDateStr stores NULL, which findSpanning and findByEndDate never match.
    final String sql = "insert into Period (period_date,period_date_end) values (?,?)";
    final String[] bindArgs = { startDateStr, endDateStr };
    this.database.execSQL(sql, bindArgs);
  }

  @Override
  public List<Schedule> findAllNewestFirst() {
    // Newest period first.
    return this.queryPeriods("order by period_date desc");
  }

  @Override
  public void deleteByStartDate(final String startDate) {
    // Every row with that start string is deleted; the end date plays no part.
    final String sql = "delete from Period where period_date = ?";
    final String[] bindArgs = { startDate };
    this.database.execSQL(sql, bindArgs);
  }

  @Override
  public int count() {
    Cursor cursor = null;
    int cnt = 0;
    try {
      // Both columns are selected only so getCount can report the number of rows, and a null
      // cursor leaves the count at 0.
      final String sql = "select period_date,period_date_end from Period ";
      final String[] selectionArgs = {};
      cursor = this.database.rawQuery(sql, selectionArgs);
      if (cursor != null) {
        cnt = cursor.getCount();
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return cnt;
  }

  /**
   * The strict < leaves out a period starting on dateString itself, and desc order makes the first
   * row the latest earlier start; no match gives null.
   */
  @Override
  public Schedule findLatestBefore(final String dateString) {
    Cursor cursor = null;
    try {
      final String sql =
          "select period_date,period_date_end from Period where period_date < ? order by period_date desc";
      final String[] selectionArgs = { dateString };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if ((cursor != null) && cursor.moveToFirst()) {
        final Schedule period = new Schedule();
        final String startDateStr = cursor.getString(cursor.getColumnIndex("period_date"));
        period.start = DateUtil.parseDate(startDateStr);
        final String endDateStr = cursor.getString(cursor.getColumnIndex("period_date_end"));
        if (TextUtil.isNotBlank(endDateStr)) {
          period.end = DateUtil.parseDate(endDateStr);
        }
        return period;
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Ascending order puts the earliest start date first, so this returns the oldest period, or null
   * for an empty table.
   */
  @Override
  public Schedule findFirst() {
    Cursor cursor = null;
    try {
      final String sql = "select period_date,period_date_end from Period order by period_date asc";
      final String[] selectionArgs = {};
      cursor = this.database.rawQuery(sql, selectionArgs);
      if ((cursor != null) && cursor.moveToFirst()) {
        final Schedule period = new Schedule();
        final String startDateStr = cursor.getString(cursor.getColumnIndex("period_date"));
        period.start = DateUtil.parseDate(startDateStr);
        final String endDateStr = cursor.getString(cursor.getColumnIndex("period_date_end"));
        if (TextUtil.isNotBlank(endDateStr)) {
          period.end = DateUtil.parseDate(endDateStr);
        }
        return period;
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Matches period_date_end exactly, so a non-blank date never finds an open period whose end is
   * blank or NULL. Several matches yield the first unordered row.
   */
  @Override
  public Schedule findByEndDate(final String dateString) {
    Cursor cursor = null;
    try {
      final String sql = "select period_date,period_date_end from Period where period_date_end = ?";
      final String[] selectionArgs = { dateString };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if ((cursor != null) && cursor.moveToFirst()) {
        final Schedule period = new Schedule();
        final String startDateStr = cursor.getString(cursor.getColumnIndex("period_date"));
        period.start = DateUtil.parseDate(startDateStr);
        final String endDateStr = cursor.getString(cursor.getColumnIndex("period_date_end"));
        if (TextUtil.isNotBlank(endDateStr)) {
          period.end = DateUtil.parseDate(endDateStr);
        }
        return period;
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // Oldest of the twelve most recent periods.
  @Override
  public Schedule findLast() {
    Cursor cursor = null;
    try {
      // The inner query keeps the 12 newest rows, and the outer query reverses them so the first
      // row is the oldest of those. With 15 rows this is the 12th newest; with 5 rows it is the
      // oldest overall.
      final String sql =
          "select * from (select period_date, period_date_end from Period order by period_date desc limit 12) order by period_date asc";
      final String[] selectionArgs = {};
      cursor = this.database.rawQuery(sql, selectionArgs);
      // An empty table gives no first row and so null. Because of the inner limit of 12, periods
      // older than the twelve newest never affect the result.
      if ((cursor != null) && cursor.moveToFirst()) {
        final Schedule period = new Schedule();
        final String startDateStr = cursor.getString(cursor.getColumnIndex("period_date"));
        period.start = DateUtil.parseDate(startDateStr);
        final String endDateStr = cursor.getString(cursor.getColumnIndex("period_date_end"));
        if (TextUtil.isNotBlank(endDateStr)) {
          period.end = DateUtil.parseDate(endDateStr);
        }
        return period;
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * The <= includes a period starting on endDateStr itself. With starts S1 < S2 and an argument
   * equal to S2, this returns S2, while findLatestBefore would return S1.
   */
  @Override
  public Schedule findLatestOnOrBefore(final String endDateStr) {
    Cursor cursor = null;
    try {
      final String sql =
          "select period_date,period_date_end from Period where period_date <= ? order by period_date desc ";
      final String[] selectionArgs = { endDateStr };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if ((cursor != null) && cursor.moveToFirst()) {
        final Schedule period = new Schedule();
        final String startDateStr = cursor.getString(cursor.getColumnIndex("period_date"));
        period.start = DateUtil.parseDate(startDateStr);
        final String endDateStrInt = cursor.getString(cursor.getColumnIndex("period_date_end"));
        if (TextUtil.isNotBlank(endDateStrInt)) {
          period.end = DateUtil.parseDate(endDateStrInt);
        }
        return period;
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * name is compared against period_date, so this tells whether a period starts on that date
   * string; the rows themselves are not read.
   */
  @Override
  public boolean exists(final String name) {
    Cursor cursor = null;
    try {
      final String sql = "select period_date,period_date_end from Period where period_date = ?";
      final String[] selectionArgs = { name };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if ((cursor != null) && (cursor.getCount() > 0)) {
        return true;
      }
      return false;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // Period that started before the date and has an end date on or after it.
  @Override
  public Schedule findSpanning(final String startDateStr) {
    Cursor cursor = null;
    try {
      // Blank end dates are excluded by the != '' test, and a NULL end fails both comparisons. The
      // strict < leaves out a period starting on the date itself. If several periods match, the
      // first row is returned in unspecified order.
      final String sql =
          "select period_date,period_date_end from Period where period_date < ? and period_date_end !='' and period_date_end >= ? ";
      // The same string is bound to both placeholders: first as the exclusive upper bound on the
      // start, then as the inclusive lower bound on the end.
      final String[] selectionArgs = { startDateStr, startDateStr };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if ((cursor != null) && cursor.moveToFirst()) {
        final Schedule period = new Schedule();
        final String periodDate = cursor.getString(cursor.getColumnIndex("period_date"));
        // period_date is parsed without a blank check. The end is already non-blank by the where
        // clause but is checked again.
        period.start = DateUtil.parseDate(periodDate);
        final String periodEndDate = cursor.getString(cursor.getColumnIndex("period_date_end"));
        if (TextUtil.isNotBlank(periodEndDate)) {
          period.end = DateUtil.parseDate(periodEndDate);
        }
        return period;
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }
}
