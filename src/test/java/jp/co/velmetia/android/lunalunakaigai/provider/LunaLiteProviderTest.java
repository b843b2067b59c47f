/*
 * Stores temperatures, periods, memos and day flags through the app's own controllers, then reads
 * them back through the ContentResolver as another app would. It checks each path's columns, row
 * order, date window, memo length and MIME type, that insert, update and delete change nothing,
 * and that an unknown path is refused. The query helper flattens a cursor into a string, so one
 * assertEquals covers every row of a path.
 */
package jp.co.velmetia.android.lunalunakaigai.provider;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.MemoStore;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController;
import jp.co.velmetia.android.lunalunakaigai.control.service.TemperatureController;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** Issue 16: the registered provider answers other apps' queries from the stored data. */
@RunWith(RobolectricTestRunner.class)
public class LunaLiteProviderTest {

    /**
     * Authority of the provider registered in the manifest; a table path such as "temperature" is
     * appended to it.
     */
    private static final String BASE = "content://jp.co.velmetia.android.lunalunakaigai.control.provider.lunaliteprovider/";

    private Application app;
    private ContentResolver resolver;

    @Before
    public void freshDatabase() throws Exception {
        // DatabaseHelper is a process-wide singleton: drop it so this test gets the fresh app's database.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
    }

    private static String day(int daysAgo) {
        // Keeps the current time of day and passes it through formatDate, so it gives the stored
        // day text the provider should return.
        return DateUtil.formatDate(DateUtil.shiftByDays(new Date(), -daysAgo));
    }

    private void saveTemperature(int daysAgo, String value) {
        TemperatureRecord bbt = new TemperatureRecord();
        bbt.date = day(daysAgo);
        bbt.unit = TemperatureUnit.C;
        bbt.value = value;
        new TemperatureController(app).saveTemperature(bbt);
    }

    private void saveMemo(int daysAgo, String text) {
        DailyRecord memo = new DailyRecord();
        memo.setDate(day(daysAgo));
        memo.setMemo(text);
        new MemoStore(app).insertMemo(memo);
    }

    /** Queries the path and returns its rows as "a,b;c,d" in the order of the given columns. */
    private String query(String path, String... columns) {
        // With no projection or selection, the provider picks its default columns and returns
        // every row in its window.
        Cursor cursor = resolver.query(Uri.parse(BASE + path), null, null, null, null);
        StringBuilder rows = new StringBuilder();
        try {
            while (cursor.moveToNext()) {
                for (String column : columns) {
                    rows.append(cursor.getString(cursor.getColumnIndexOrThrow(column))).append(',');
                }
                // Turns the trailing comma of each row into a semicolon, so two rows of two
                // columns read "a,b;c,d;" with a final semicolon. A cursor with no rows gives "".
                rows.setCharAt(rows.length() - 1, ';');
            }
        } finally {
            cursor.close();
        }
        return rows.toString();
    }

    @Test
    public void eachPathAnswersTheStoredRowsOfItsWindowNewestFirst() {
        saveTemperature(1, "36.5");
        saveTemperature(3, "36.7");
        // The 95-days-ago temperature and the 200-days-ago memo are left out of the results below,
        // while the 1-, 3-, 4-, 20- and 50-days-ago entries come back.
        saveTemperature(95, "36.6");
        PeriodController periods = new PeriodController(app);
        periods.savePeriod(DateUtil.parseDate(day(20)), DateUtil.parseDate(day(15)));
        periods.savePeriod(DateUtil.parseDate(day(50)), null);
        // A 150-character memo of 'm's; the comment path returns only its first 100 characters.
        String longMemo = new String(new char[150]).replace('\0', 'm');
        saveMemo(3, longMemo);
        saveMemo(200, "old");
        DailyRecord flags = new DailyRecord();
        flags.setDate(day(4));
        flags.setSex(true);
        periods.saveDayInfo(flags);

        assertEquals(day(1) + ",36.5;" + day(3) + ",36.7;", query("temperature", "day", "basal_body_temperature"));
        // The open period's missing end comes back as a null String, which StringBuilder.append
        // writes as "null".
        assertEquals(day(20) + "," + day(15) + ";" + day(50) + ",null;", query("menstruation", "start_day", "end_day"));
        // The provider applies selection arguments. Only the period starting 20 days ago has a
        // start after the 30-days-ago text.
        Cursor recent = resolver.query(Uri.parse(BASE + "menstruation"), null, "start_day>?", new String[] { day(30) }, null);
        assertEquals(1, recent.getCount());
        recent.close();
        assertEquals(day(3) + "," + longMemo.substring(0, 100) + ";", query("comment", "day", "comment_record"));
        assertEquals(day(4) + ",true;", query("condition", "day", "sex_flag"));
        assertEquals("vnd.android.cursor.dir/vnd.jp.co.mti.android.lunalunakaigai.condition",
                resolver.getType(Uri.parse(BASE + "condition")));
    }

    @Test
    public void writesDoNothingAndAnUnknownPathIsRefused() {
        // One stored row, so the last read can show that the three write calls left it untouched.
        saveTemperature(1, "36.5");
        Uri temperature = Uri.parse(BASE + "temperature");
        ContentValues values = new ContentValues();
        values.put("day", day(2));
        assertNull(resolver.insert(temperature, values));
        assertEquals(0, resolver.update(temperature, values, null, null));
        assertEquals(0, resolver.delete(temperature, null, null));
        assertEquals(day(1) + ";", query("temperature", "day"));
        try {
            // A path outside the provider's table list throws IllegalArgumentException, whose
            // message gives the full URI.
            resolver.query(Uri.parse(BASE + "weight"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Unknown URI " + BASE + "weight", expected.getMessage());
        }
    }
}
