/*
 * Reads and writes temperature records in the Temperature table, each row holding a date, a value
 * and a unit as text. Each query maps rows to Mark objects, passing the date, unit and value in
 * that order, and closes its cursor in a finally block. Insert adds a row without checking for an
 * existing date, so one date can hold several rows. deleteByDate removes all of them, while
 * findByDate returns just one.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.TemperatureDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Mark;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * 体温
 */
public final class SqliteTemperatureDao extends DaoBase implements TemperatureDao {

	public SqliteTemperatureDao(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.TemperatureDao#findBetween(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public List<Mark> findBetween(String from, String to) {
		List<Mark> list = new ArrayList<>();
		Cursor c = null;
		try {
			// Both bounds must be non-blank to filter; if either is blank, for example from set
			// and to empty, every row is returned.
			if (TextUtil.isNotBlank(from) && TextUtil.isNotBlank(to)) {
				// Bounds are inclusive and compared as SQLite values, with rows sorted by
				// tempe_date ascending.
				c = database
						.rawQuery(
								"select tempe_date, tempe_value, tempe_unit from Temperature where tempe_date >= ? and tempe_date<= ? order by tempe_date",
								new String[] { from, to });
			} else {
				c = database
						.rawQuery(
								"select tempe_date, tempe_value, tempe_unit from Temperature order by tempe_date",
								new String[] {});
			}
			if (c != null) {
				while (c.moveToNext()) {
					String date = c.getString(c.getColumnIndex("tempe_date"));
					String value = c.getString(c.getColumnIndex("tempe_value"));
					String unit = c.getString(c.getColumnIndex("tempe_unit"));
					// Mark takes the unit before the value, unlike the column order.
					list.add(new Mark(date, unit, value));
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Never null: no matching rows give an empty list.
		return list;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.TemperatureDao#findByDate(java.lang.String)
	 */
	@Override
	public Mark findByDate(String date) {
		Mark mark = null;
		Cursor c = null;
		try {
			c = database
					.rawQuery(
							"select tempe_date, tempe_value, tempe_unit from Temperature where tempe_date = ?",
							new String[] { date });
			// With no order by, which of several rows for the same date comes first is not fixed
			// by SQL.
			if (c != null && c.moveToFirst()) {
				String recordDate = c.getString(c.getColumnIndex("tempe_date"));
				String value = c.getString(c.getColumnIndex("tempe_value"));
				String unit = c.getString(c.getColumnIndex("tempe_unit"));
				mark = new Mark(recordDate, unit, value);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// null when the date has no row.
		return mark;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.TemperatureDao#insert(jp.co.velmetia.android.lunalunakaigai.data.model.Mark)
	 */
	@Override
	public void insert(Mark mark) {
		// date is written to tempe_date, value to tempe_value and unit to tempe_unit. Existing
		// rows for the same date are not removed here.
		database.execSQL(
				"insert into Temperature (tempe_date, tempe_value, tempe_unit) " +
				"values(?, ?, ?)",
				new Object[] { mark.date, mark.value, mark.unit });
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.TemperatureDao#deleteByDate(java.lang.String)
	 */
	@Override
	public void deleteByDate(String recordDate) {
		database.execSQL(
				"delete from Temperature where tempe_date = ?",
				new Object[] { recordDate });
	}

}
