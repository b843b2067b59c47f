/*
 * Reads and writes weight records in the Weight table, each row holding a date, a value and a unit
 * as text. Each query maps rows to Measure objects, passing the date, unit and value in that
 * order, and closes its cursor in a finally block. Insert adds a row without checking for an
 * existing date, so one date can hold several rows. deleteByDate removes all of them, while
 * findByDate returns just one.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.WeightDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Measure;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;

/**
 * 体重
 */
public final class SqliteWeightDao extends DaoBase implements WeightDao {

	public SqliteWeightDao(SQLiteDatabase database, Context context) {
		super(database, context);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.WeightDao#findBetween(java.lang.String,
	 *      java.lang.String)
	 */
	@Override
	public List<Measure> findBetween(String from, String to) {
		List<Measure> list = new ArrayList<>();
		Cursor c = null;
		try {
			// Both bounds must be non-blank to filter; if either is blank, for example from set
			// and to empty, every row is returned.
			if (TextUtil.isNotBlank(from) && TextUtil.isNotBlank(to)) {
				// Bounds are inclusive and compared as SQLite values, with rows sorted by
				// weight_date ascending.
				c = database
						.rawQuery(
								"select weight_date, weight_value, weight_unit from Weight where weight_date >= ? and weight_date<= ? order by weight_date",
								new String[] { from, to });
			} else {
				c = database
						.rawQuery(
								"select weight_date, weight_value, weight_unit from Weight order by weight_date",
								new String[] {});
			}
			if (c != null) {
				while (c.moveToNext()) {
					String date = c.getString(c.getColumnIndex("weight_date"));
					String value = c.getString(c.getColumnIndex("weight_value"));
					String unit = c.getString(c.getColumnIndex("weight_unit"));
					// Measure takes the unit before the value, unlike the column order.
					list.add(new Measure(date, unit, value));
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
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.WeightDao#findByDate(java.lang.String)
	 */
	@Override
	public Measure findByDate(String date) {
		Measure measure = null;
		Cursor c = null;
		try {
			c = database
					.rawQuery(
							"select weight_date, weight_value, weight_unit from Weight where weight_date = ?",
							new String[] { date });
			// With no order by, which of several rows for the same date comes first is not fixed
			// by SQL.
			if (c != null && c.moveToFirst()) {
				String recordDate = c.getString(c.getColumnIndex("weight_date"));
				String value = c.getString(c.getColumnIndex("weight_value"));
				String unit = c.getString(c.getColumnIndex("weight_unit"));
				measure = new Measure(recordDate, unit, value);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// null when the date has no row.
		return measure;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.WeightDao#insert(jp.co.velmetia.android.lunalunakaigai.data.model.Measure)
	 */
	@Override
	public void insert(Measure measure) {
		// date is written to weight_date, value to weight_value and unit to weight_unit. Existing
		// rows for the same date are not removed here.
		database.execSQL(
				"insert into Weight (weight_date, weight_value, weight_unit) " +
				"values(?, ?, ?)",
				new Object[] { measure.date, measure.value, measure.unit });
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see jp.co.velmetia.android.lunalunakaigai.store.dao.WeightDao#deleteByDate(java.lang.String)
	 */
	@Override
	public void deleteByDate(String recordDate) {
		database.execSQL(
				"delete from Weight where weight_date = ?",
				new Object[] { recordDate });
	}

}
