/*
 * Reads and updates alarm rows of the Alert table through the SQLiteDatabase inherited from
 * DaoBase, and implements AlertDao. Each lookup that returns alarms copies its rows into AlarmData
 * objects through bindAlert. Every cursor is closed in a finally block, so it is released even
 * when a read throws. An alarm counts as enabled when its enable column equals "1". Several
 * queries key on alert_date and alert_time joined by one space: findNextAlertDateTime returns such
 * a string, and findByDateTime accepts it to fetch the alarms due at that moment.
 */
package jp.co.velmetia.android.lunalunakaigai.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.store.dao.AlertDao;
import jp.co.velmetia.android.lunalunakaigai.store.dao.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

public final class SqliteAlertDao extends DaoBase implements AlertDao {
    
    /**
     * Leaves the DaoBase editor null, because this DAO works only through the database.
     */
    public SqliteAlertDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * Copies one cursor row into data by column name, so the cursor must carry every Alert column
     * read here; each caller passes the result of a select * from Alert. The cursor must already
     * sit on a row, because this method never moves it.
     */
    private static void bindAlert(Cursor c, AlarmData data) {
        data.id = c.getInt(c.getColumnIndex("id"));
        data.type = c.getString(c.getColumnIndex("type"));
        data.setDate = c.getString(c.getColumnIndex("set_date"));
        data.alertTime = c.getString(c.getColumnIndex("alert_time"));
        data.alertDate = c.getString(c.getColumnIndex("alert_date"));
        data.enable = c.getString(c.getColumnIndex("enable"));
        data.repeat = c.getString(c.getColumnIndex("repeat"));
        data.title = c.getString(c.getColumnIndex("title"));
    }
    
    // Earliest enabled "date time" string after the given one, or null if none.
    @Override
    public final String findNextAlertDateTime(String base) {
        String result = null;
        Cursor c = null;
        try {
            // Rows where either part is empty are dropped, and a NULL part makes the joined value
            // NULL, which is dropped too. The joined text is compared with base as a string, so
            // this order is time order only when every value uses the same fixed-width format:
            // "9:30" sorts after "10:00" because '9' > '1'. The strict > leaves out an alarm set
            // exactly at base.
            String query = "select * from (select (alert_date||' '||alert_time) as alert_date_time from Alert where enable = ? and alert_date !='' and alert_time !='') where alert_date_time > ? order by alert_date_time asc";
            String[] args = { "1", base };
            c = database.rawQuery(query, args);
            // Only the first row, the earliest after sorting, is read; an empty cursor leaves
            // result null.
            if (c != null && c.moveToFirst()) {
                result = c.getString(c.getColumnIndex("alert_date_time"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    @Override
    public final List<AlarmData> findAll() {
        Cursor c = null;
        List<AlarmData> results = new ArrayList<>();
        try {
            // Rows are sorted by type, then by ascending id. The list is created before the query,
            // so an empty table or a null cursor gives an empty list, never null.
            String query = "select * from Alert order by type asc, id asc";
            c = database.rawQuery(query, null);
            if (c != null) {
                while (c.moveToNext()) {
                    AlarmData data = new AlarmData();
                    bindAlert(c, data);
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
    public final AlarmData findById(int id) {
        AlarmData data = null;
        Cursor c = null;
        try {
            // If several rows share the id, only the first one the cursor returns is bound; when
            // no row matches, the method returns null.
            String query = "select * from Alert where id = ? ";
            String[] args = { String.valueOf(id) };
            c = database.rawQuery(query, args);
            if (c != null && c.moveToFirst()) {
                data = new AlarmData();
                bindAlert(c, data);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return data;
    }

    @Override
    public final void update(AlarmData data) {
        // Rewrites every column except id and type from data, and finds the row by data.id. An id
        // with no row changes nothing and raises no error.
        String query = "update Alert set set_date=?, alert_time=?, alert_date=?, enable=?, repeat=?, title=? where id = ? ";
        Object[] args = {
                data.setDate, data.alertTime, data.alertDate, data.enable, data.repeat, data.title, data.id
        };
        database.execSQL(query, args);
    }

    @Override
    public final List<AlarmData> findEnabled() {
        List<AlarmData> results = new ArrayList<>();
        Cursor c = null;
        try {
            // Unlike findAll, ids run in descending order within each type, and only rows whose
            // enable is "1" are returned.
            String query = "select * from Alert where enable = ? order by type asc, id desc";
            String[] args = { "1" };
            c = database.rawQuery(query, args);
            if (c != null) {
                while (c.moveToNext()) {
                    AlarmData data = new AlarmData();
                    bindAlert(c, data);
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
    public final List<AlarmData> findByDateTime(String date) {
        List<AlarmData> results = new ArrayList<>();
        Cursor c = null;
        try {
            // date must match the joined "alert_date alert_time" text exactly, single space
            // included, as findNextAlertDateTime returns it. Disabled alarms are skipped even when
            // their time matches.
            String query = "select * from Alert where (alert_date||' '||alert_time) = ? and enable = ? order by type asc, id desc";
            String[] args = { date, "1" };
            c = database.rawQuery(query, args);
            if (c != null) {
                while (c.moveToNext()) {
                    AlarmData data = new AlarmData();
                    bindAlert(c, data);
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
    public final void updateDateAndTitle(AlarmData data) {
        // Changes only alert_date and title of the row with data.id; alert_time, enable, repeat
        // and set_date keep their stored values.
        String query = "update Alert set alert_date=?, title=? where id = ? ";
        Object[] args = { data.alertDate, data.title, data.id };
        database.execSQL(query, args);
    }

    @Override
    public final List<AlarmData> findActiveByType() {
        List<AlarmData> results = new ArrayList<>();
        Cursor c = null;
        try {
            // Keeps enabled alarms whose type is "1" or "2". The query sorts by type only, so it
            // sets no order among alarms of the same type.
            String query = "select * from Alert where type in (?,?) and enable = ? order by type asc";
            String[] args = { "1", "2", "1" };
            c = database.rawQuery(query, args);
            if (c != null) {
                while (c.moveToNext()) {
                    AlarmData data = new AlarmData();
                    bindAlert(c, data);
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
    
}
