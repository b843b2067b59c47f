/*
 * Reads and writes per-date temperature entries stored as Mark rows, converting values into the
 * unit chosen in the profile preferences. getTemperatures turns each Mark on a date into a
 * TemperatureRecord in that unit. saveTemperature and deleteTemperatures each change Mark rows
 * inside one database transaction. The remaining methods read or reset preference entries and
 * format a value for display through MarkRepository.
 */
package jp.co.velmetia.android.lunalunakaigai.control.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.data.model.Mark;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MarkRepository;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.util.UnitConverter;
import jp.co.velmetia.android.lunalunakaigai.data.repository.ProfilePrefs;

public final class TemperatureController extends BaseStore {

    public TemperatureController(Context context) {
        super(context);
    }

    /**
     * Builds one TemperatureRecord per Mark stored on the given date. An empty result from findOn gives an
     * empty list, never null.
     */
    public List<TemperatureRecord> getTemperatures(Date date) {
        List<TemperatureRecord> items = new ArrayList<TemperatureRecord>();
        List<Mark> markList = getMarkRepository(openDatabase(), context).findOn(date);
        for (Mark mark : markList) {
            TemperatureRecord item = new TemperatureRecord();
            ResourceText t = ResourceText.getInstance();

            item.date = mark.date;
            item.dayText = t.formatDayOfMonth(DateUtil.parseDate(mark.date));
            // Each record carries the preferred unit rather than the unit the mark was stored in,
            // and the value is converted to match it.
            item.unit = getTemperatureUnit();
            // A blank stored value leaves item.value unset instead of converting it.
            if (TextUtil.isNotBlank(mark.value)) {
                item.value = UnitConverter.convertTemperature(mark.value, mark.unit, item.unit);
            }

            items.add(item);
        }

        return items;
    }

    private TemperatureUnit getTemperatureUnit() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);

        return pref.getTemperatureUnit();
    }

    public boolean saveTemperature(TemperatureRecord item) {
        // The Mark is built before the blank check but is written only in the non-blank branch.
        Mark mark = new Mark(item.date, item.unit, item.value);

        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            database.beginTransaction();

            MarkRepository markRepository = getMarkRepository(database, context);
            boolean result = true;
            // A blank value means delete: the row for that date is removed, and the method then
            // returns true.
            if (TextUtil.isBlank(item.value)) {
                markRepository.delete(item.date);
            } else {
                result = markRepository.update(item.date, mark);
            }
            // Setting success before returning lets endTransaction in finally commit. If delete or
            // update throws, the flag is never set and endTransaction rolls the changes back.
            database.setTransactionSuccessful();

            return result;
        } finally {
            // The null check covers openDatabase throwing before any transaction began.
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    public void deleteTemperatures(List<TemperatureRecord> settings) {
        SQLiteDatabase database = null;
        try {
            database = openDatabase();
            database.beginTransaction();

            MarkRepository markRepository = getMarkRepository(database, context);
            // All deletions share one transaction, so if any delete throws, none of the listed
            // dates are removed.
            for (TemperatureRecord item : settings) {
                markRepository.delete(item.date);
            }

            database.setTransactionSuccessful();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    public boolean isTemperatureListEnabled() {
        // Only the presence of the key is tested; its stored value is never read.
        return BaseStore.getProfilePrefs(null, context).contains("TEMPERATURELIST");
    }

    public void clearTemperatureList() {
        SharedPreferences.Editor editor = openPreferenceEditor();
        ProfilePrefs pref = BaseStore.getProfilePrefs(editor, context);

        pref.reset("TEMPERATURELIST");
        editor.commit();
    }

    @Override
    public boolean isPregnantHopeType() {
        ProfilePrefs pref = BaseStore.getProfilePrefs(null, context);
        return pref.getBool("pregnant_hope_type");
    }

    public String formatTemperature(String n) {
        // The Mark has no date, and null is passed as the database argument, so only the unit and
        // the given text feed the formatting.
        Mark m = new Mark(null, getTemperatureUnit(), n);
        return BaseStore.getMarkRepository(null, context).formatTemperature(m);
    }
}
