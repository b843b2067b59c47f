/*
 * Stores one body-fat percent text per date string in the FatPercent table and returns rows as
 * Pair objects, with the date as key and the stored text as value. findBetween and findByDate
 * read. insert and deleteByDate write to the database given to the constructor, so their writes
 * are part of any transaction the caller has open on it.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.FatPercentDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Pair;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * Dates are stored and compared as strings, so range filtering and ordering are only chronological
 * if every date string sorts that way.
 */
public final class SqliteFatPercentDao extends DaoBase implements FatPercentDao {
  public SqliteFatPercentDao(final SQLiteDatabase database, final Context context) {
    super(database, context);
  }

  @Override
  public List<Pair> findBetween(final String startDate, final String endDate) {
    final List<Pair> list = new ArrayList<Pair>();
    Cursor cursor = null;
    try {
      final String sql;
      final String[] selectionArgs;
      // The range filter needs both bounds to be non-blank. If either is blank, the query drops
      // both and returns the whole table, so findBetween(start, null) gives every row in date
      // order.
      if (TextUtil.isNotBlank(startDate) && TextUtil.isNotBlank(endDate)) {
        sql =
            "select fatPer_date, fatPer_value from FatPercent where fatPer_date >= ?" + " and fatPer_date<= ?"
                + " order by fatPer_date";
        selectionArgs = new String[] { startDate, endDate };
      } else {
        sql = "select fatPer_date, fatPer_value from FatPercent order by fatPer_date";
        selectionArgs = new String[] {};
      }
      cursor = this.database.rawQuery(sql, selectionArgs);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          final String key = cursor.getString(cursor.getColumnIndex("fatPer_date"));
          final String value = cursor.getString(cursor.getColumnIndex("fatPer_value"));
          final Pair pair = new Pair(key, value);
          list.add(pair);
        }
        // The list is never null; with no matching rows it is empty.
        return list;
      }
      return list;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public Pair findByDate(final String date) {
    Cursor cursor = null;
    try {
      final String sql = "select fatPer_date, fatPer_value from FatPercent where fatPer_date = ?";
      final String[] selectionArgs = { date };
      cursor = this.database.rawQuery(sql, selectionArgs);
      // Only the first row is read. If several rows share the date, the returned one is whichever
      // the unordered query yields first, and no row gives null.
      if ((cursor != null) && cursor.moveToFirst()) {
        final String key = cursor.getString(cursor.getColumnIndex("fatPer_date"));
        final String value = cursor.getString(cursor.getColumnIndex("fatPer_value"));
        return new Pair(key, value);
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public void insert(final Pair pair) {
    // The row is added without checking for an existing row on the same date.
    final String sql = "insert into FatPercent (fatPer_date,fatPer_value) values(?, ?)";
    final Object[] bindArgs = { pair.key, pair.value };
    this.database.execSQL(sql, bindArgs);
  }

  @Override
  public void deleteByDate(final String date) {
    final String sql = "delete from FatPercent where fatPer_date = ?";
    // Every row carrying that exact date string is removed.
    final Object[] bindArgs = { date };
    this.database.execSQL(sql, bindArgs);
  }
}
