/*
 * Reads and writes memo text rows in the Memo table, where one date can hold several rows told
 * apart by id. The finders copy id into memo.number and return rows in ascending id order within
 * each date. update and deleteById address a row only by that id, so editing a memo needs the
 * number taken from a finder result. insert leaves id to the database and ignores memo.number.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.MemoDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Memo;

/**
 * Memo rows may be many per date. Each row is identified by its id, which maps to memo.number.
 */
public final class SqliteMemoDao extends DaoBase implements MemoDao {
  public SqliteMemoDao(final SQLiteDatabase database, final Context context) {
    super(database, context);
  }

  @Override
  public List<Memo> findByDate(final String date) {
    // The list starts null, so the result is null only if rawQuery gives no cursor; otherwise it
    // is a list that may be empty.
    List<Memo> list = null;
    Cursor cursor = null;
    try {
      final String sql = "select id, memo_date, memo_value from Memo where memo_date = ? order by id asc";
      final String[] selectionArgs = { date };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if (cursor != null) {
        list = new ArrayList<Memo>();
        while (cursor.moveToNext()) {
          final Memo memo = new Memo();
          memo.number = cursor.getInt(cursor.getColumnIndex("id"));
          memo.date = cursor.getString(cursor.getColumnIndex("memo_date"));
          memo.value = cursor.getString(cursor.getColumnIndex("memo_value"));
          list.add(memo);
        }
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
  public List<Memo> findBetween(final String startDate, final String endDate) {
    List<Memo> list = null;
    Cursor cursor = null;
    try {
      // between is inclusive at both ends, and rows are sorted by date and then by id.
      final String sql =
          "select id, memo_date, memo_value from Memo where memo_date between ? and ? order by memo_date asc, id asc";
      final String[] selectionArgs = { startDate, endDate };
      cursor = this.database.rawQuery(sql, selectionArgs);
      if (cursor != null) {
        list = new ArrayList<Memo>();
        while (cursor.moveToNext()) {
          final Memo memo = new Memo();
          memo.number = cursor.getInt(cursor.getColumnIndex("id"));
          memo.date = cursor.getString(cursor.getColumnIndex("memo_date"));
          memo.value = cursor.getString(cursor.getColumnIndex("memo_value"));
          list.add(memo);
        }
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
  public void deleteById(final int id) {
    final String sql = "delete from Memo where id = ?";
    final Object[] bindArgs = { id };
    this.database.execSQL(sql, bindArgs);
  }

  @Override
  public void insert(final Memo memo) {
    // A null memo is ignored rather than inserting an empty row.
    if (memo != null) {
      final String sql = "insert into Memo (memo_date, memo_value)  values(?, ?)";
      final Object[] bindArgs = { memo.date, memo.value };
      this.database.execSQL(sql, bindArgs);
    }
  }

  @Override
  public void update(final Memo memo) {
    if (memo != null) {
      // Only memo_value changes and memo.date is not written, so update cannot move a memo to
      // another date.
      final String sql = "update Memo set memo_value = ? where id = ?";
      final Object[] bindArgs = { memo.value, memo.number };
      this.database.execSQL(sql, bindArgs);
    }
  }
}
