/*
 * Persists the predicted cycle figures as a row of date strings and day counts in the ExceptMenses
 * table and rebuilds them as a Period. get parses each non-blank column into the Period. save
 * formats the Period's dates and binds them with the counts in the same column order. clear
 * deletes every row. All three use the database passed to the constructor, so a caller can run
 * clear and then save inside one transaction to replace the stored figures.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.co.velmetia.android.lunalunakaigai.store.dao.ExceptMensesDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * Holds the predicted cycle figures in the ExceptMenses table. save only inserts, so two saves
 * without a clear leave two rows, and get then returns whichever row the unordered query yields
 * first.
 */
public final class SqliteExceptMensesDao extends DaoBase implements ExceptMensesDao {
  public SqliteExceptMensesDao(final SQLiteDatabase database, final Context context) {
    super(database, context);
  }

  @Override
  public Period get() {
    Cursor cursor = null;
    try {
      final String sql =
          "select last_menses_date,next_except_menses_date,next_except_ovulation_date,avg_period_days,max_period_days,min_period_days from ExceptMenses";
      cursor = this.database.rawQuery(sql, null);
      // An empty table makes moveToFirst false, so get returns null rather than an empty Period.
      if ((cursor != null) && cursor.moveToFirst()) {
        final Period period = new Period();
        // Columns map to Period fields as follows: last_menses_date to startDate,
        // next_except_menses_date to endDate and next_except_ovulation_date to anchorDate. A blank
        // column leaves its field unset.
        String value = cursor.getString(cursor.getColumnIndex("last_menses_date"));
        if (TextUtil.isNotBlank(value)) {
          period.startDate = DateUtil.parseDate(value);
        }
        value = cursor.getString(cursor.getColumnIndex("next_except_menses_date"));
        if (TextUtil.isNotBlank(value)) {
          period.endDate = DateUtil.parseDate(value);
        }
        value = cursor.getString(cursor.getColumnIndex("next_except_ovulation_date"));
        if (TextUtil.isNotBlank(value)) {
          period.anchorDate = DateUtil.parseDate(value);
        }
        // The day counts are average, maximum and minimum in that order. save writes them back in
        // the same order.
        value = cursor.getString(cursor.getColumnIndex("avg_period_days"));
        if (TextUtil.isNotBlank(value)) {
          // A value that is not an integer makes Integer.valueOf throw NumberFormatException, and
          // the finally block still closes the cursor.
          period.avgPeriodDays = Integer.valueOf(value);
        }
        value = cursor.getString(cursor.getColumnIndex("max_period_days"));
        if (TextUtil.isNotBlank(value)) {
          period.maxPeriodDays = Integer.valueOf(value);
        }
        value = cursor.getString(cursor.getColumnIndex("min_period_days"));
        if (TextUtil.isNotBlank(value)) {
          period.minPeriodDays = Integer.valueOf(value);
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
  public void save(final Period period) {
    // A null date is bound as NULL instead of being formatted.
    final String lastMensesDate = (period.startDate != null) ? DateUtil.formatDate(period.startDate) : null;
    final String nextExceptMensesDate = (period.endDate != null) ? DateUtil.formatDate(period.endDate) : null;
    final String nextExceptOvulationDate =
        (period.anchorDate != null) ? DateUtil.formatDate(period.anchorDate) : null;
    // The order of these arguments must match the column list in the insert statement, since
    // binding is by position.
    final Object[] bindArgs =
        { lastMensesDate, nextExceptMensesDate, nextExceptOvulationDate, period.avgPeriodDays, period.maxPeriodDays, period.minPeriodDays };
    final String sql =
        "insert into ExceptMenses (last_menses_date,next_except_menses_date,next_except_ovulation_date,avg_period_days,max_period_days,min_period_days) values (?,?,?,?,?,?)";
    this.database.execSQL(sql, bindArgs);
  }

  @Override
  public void clear() {
    // There is no where clause, so every row is removed, including duplicates left by repeated
    // saves.
    final String sql = "delete from ExceptMenses";
    this.database.execSQL(sql);
  }
}
