/*
 * Reads and writes per-date records of the CalendarDailyInfo table as Setting objects, and builds
 * per-date summaries from the Temperature, Weight and FatPercent tables as Member objects. Dates
 * are passed and compared as text, so range and equality checks depend on the stored format
 * matching the arguments. Each query closes its cursor in a finally block, while insert and
 * deleteByDate each run a single execSQL statement.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.DailyInfoDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.Member;
import jp.co.velmetia.android.lunalunakaigai.data.model.Setting;

public final class SqliteDailyInfoDao extends DaoBase implements DailyInfoDao {

    public SqliteDailyInfoDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * Maps the dailyInfo_ columns onto the Setting fields of the same names.
     */
    private static void bindDailyInfo(Cursor c, Setting daily) {
        daily.date = c.getString(c.getColumnIndex("dailyInfo_date"));
        daily.sex = c.getString(c.getColumnIndex("dailyInfo_sex"));
        daily.pill = c.getString(c.getColumnIndex("dailyInfo_pill"));
    }

    @Override
    public final List<Setting> findBetween(String startDate, String endDate) {
        Cursor c = null;
        List<Setting> results = null;
        try {
            String query = "select dailyInfo_date, dailyInfo_sex, dailyInfo_pill " +
                           " from CalendarDailyInfo where dailyInfo_date between ? and ? " +
                           " order by dailyInfo_date asc";
            // BETWEEN includes both startDate and endDate and compares them as text. results stays
            // null only when rawQuery returns no cursor; a range with no rows gives an empty list.
            String[] args = { startDate, endDate };
            c = database.rawQuery(query, args);
            if (c != null) {
                results = new ArrayList<>();
                while (c.moveToNext()) {
                    Setting daily = new Setting();
                    bindDailyInfo(c, daily);
                    results.add(daily);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return results;
    }

    @Override
    public final Setting findByDate(String date) {
        Cursor c = null;
        Setting daily = null;
        try {
            String query = "select dailyInfo_date, dailyInfo_sex, dailyInfo_pill" +
                           " from CalendarDailyInfo where dailyInfo_date = ?";
            String[] args = { date };
            c = database.rawQuery(query, args);
            // Only the first matching row is bound; when no row matches, the method returns null.
            if (c != null && c.moveToFirst()) {
                daily = new Setting();
                bindDailyInfo(c, daily);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return daily;
    }

    @Override
    public final void insert(Setting setting) {
        // Nothing here checks for an existing row on setting.date. What happens to a second row
        // for the same date depends on the table's constraints, and findByDate reads only the
        // first match.
        String query = "insert into CalendarDailyInfo ( dailyInfo_date, dailyInfo_sex, dailyInfo_pill) values(?, ?, ?)";
        Object[] args = {
                setting.date,
                setting.sex,
                setting.pill
        };
        database.execSQL(query, args);
    }

    // Per-date maximum of temperature, weight and fat percentage within the range.
    @Override
    public final List<Member> findSummaries(String startDate, String endDate) {
        Cursor c = null;
        List<Member> results = null;
        try {
            // Each branch of the UNION fills only its own value column and puts NULL in the other
            // two. MAX skips NULLs, so grouping by date merges the three tables into one row per
            // date. For example, a date with temperature 36.5 and weight 50 but no fat entry
            // yields (date, 36.5, 50, NULL). UNION also drops duplicate rows. The date filter runs
            // after the union and includes both ends.
            String query = " SELECT date, MAX(tempe_value) AS tempe_value, MAX(weight_value) AS weight_value, MAX(fatPer_value) AS fat_value" +
                           " FROM (SELECT tempe_date AS date, tempe_value, NULL AS weight_value, NULL AS fatPer_value" +
                                 " FROM Temperature" +
                           " UNION SELECT weight_date AS date, NULL AS tempe_value, weight_value, NULL AS fatPer_value" +
                                 " FROM Weight" +
                           " UNION SELECT fatPer_date AS date, NULL AS tempe_value, NULL AS weight_value, fatPer_value" +
                                 " FROM FatPercent) TEMP" +
                           " WHERE date BETWEEN ? AND ?  GROUP BY date ORDER BY date ASC";
            String[] args = { startDate, endDate };
            c = database.rawQuery(query, args);
            if (c != null) {
                // The list is created only when a cursor exists, so results is null when rawQuery
                // returns none and empty when the range has no data.
                results = new ArrayList<>();
                while (c.moveToNext()) {
                    Member data = new Member();
                    data.date = c.getString(c.getColumnIndex("date"));
                    data.temperature = c.getString(c.getColumnIndex("tempe_value"));
                    data.weight = c.getString(c.getColumnIndex("weight_value"));
                    // fat_value is the alias set in the outer select, not the fatPer_value column
                    // name.
                    data.fatPercent = c.getString(c.getColumnIndex("fat_value"));
                    results.add(data);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return results;
    }

    @Override
    public final void deleteByDate(String date) {
        // Removes every row stored under that date, not just the first.
        String query = "delete from CalendarDailyInfo where dailyInfo_date = ?";
        Object[] args = { date };
        database.execSQL(query, args);
    }

}
