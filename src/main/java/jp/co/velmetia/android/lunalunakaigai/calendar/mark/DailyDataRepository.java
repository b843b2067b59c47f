/*
 * Reads and writes one measurement per day through a WeightDao. Each method gets a fresh WeightDao
 * from the inherited settingsFactory, using the shared database and context. toText checks and
 * normalises value text before it is stored. findOn turns a month into a complete newest-first
 * list with one entry per day. update range-checks the value against its unit, then replaces the
 * day's row with a delete followed by an insert.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.dao.WeightDao;
import jp.co.velmetia.android.lunalunakaigai.data.model.Measure;
import jp.co.velmetia.android.lunalunakaigai.data.repository.MeasureRepository;
import jp.co.velmetia.android.lunalunakaigai.store.base.DaoBase;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.WeightUnit;

/**
 * Daily measurements stored through WeightDao and keyed by date text.
 */
public final class DailyDataRepository extends DaoBase implements MeasureRepository {
    public DailyDataRepository(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    // Validates the value text; for kg, a value without a dot gets one inserted after the integer digits.
    @Override
    public final String toText(Measure measure) {
        WeightUnit unit = measure.unit;
        String rawMemo = measure.value;
        String decimal = "0";

        // A dot at index 0, or more than one dot, makes the text invalid.
        int lastDot = rawMemo.lastIndexOf(".");
        int firstDot = rawMemo.indexOf(".");
        String memo;
        if (firstDot == -1) {
            memo = rawMemo;
        } else {
            if (firstDot == 0 || firstDot != lastDot) {
                return null;
            }
            memo = rawMemo.substring(0, firstDot);
            decimal = rawMemo.substring(firstDot + 1);
        }
        // With no dot, decimal keeps its default "0", so the two-decimal-place limit below passes.
        String firstDigit = "";
        if (memo.length() > 0) {
            firstDigit = memo.substring(0, 1);
        }
        // Values starting with 1 or 2 may have three integer digits; all others may have two. For
        // example, "185" allows 3 and "75" allows 2.
        int maxIntegerDigits = firstDigit.equals("1") || firstDigit.equals("2") ? 3 : 2;

        // Units other than kg only get the length checks and never have a dot inserted.
        if (!unit.toString().equals(WeightUnit.kg.toString())) {
            if (memo.length() > maxIntegerDigits) {
                return null;
            }
            if (decimal.length() > 2) {
                return null;
            }
            return rawMemo;
        }
        // A kg value with no dot and one or two digits too many is split after the allowed digits.
        // Traces: "1234" becomes "123.4", "12345" becomes "123.45", and "789" becomes "78.9".
        if (firstDot == -1 && memo.length() > maxIntegerDigits && memo.length() < maxIntegerDigits + 3) {
            return new StringBuilder().append(rawMemo.substring(0, maxIntegerDigits)).append(".").append(rawMemo.substring(maxIntegerDigits)).toString();
        }
        // "123456" has no dot, is too long to split, and is rejected here.
        if (memo.length() > maxIntegerDigits) {
            return null;
        }
        if (decimal.length() > 2) {
            return null;
        }
        return rawMemo;
    }

    @Override
    public final List<Measure> findByKeys(String from, String to) {
        return this.settingsFactory.createWeightDao(this.database, this.context).findBetween(from, to);
    }

    @Override
    public final List<Measure> findOn(Date month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        Date now = StoreHolder.getInstance().cache.now();
        // Field 5 is Calendar.DAY_OF_MONTH. For the current month the list stops at today. For any
        // other month it covers every day.
        int maxDay = (month.getYear() == now.getYear() && month.getMonth() == now.getMonth()) ? now.getDate() : calendar.getActualMaximum(5);
        // days[i] holds the date text for day i+1. The first and last entries bound the query
        // below.
        String[] days = new String[maxDay];
        for (int day = 1; day <= maxDay; day++) {
            calendar.set(5, day);
            days[day - 1] = DateUtil.formatDate(calendar.getTime());
        }
        List<Measure> measures = this.settingsFactory.createWeightDao(this.database, this.context).findBetween(days[0], days[days.length - 1]);
        Map<String, Measure> map = new HashMap<>();
        List<Measure> picked = new ArrayList<>();
        if (measures != null) {
            for (Measure m : measures) {
                // Rows are keyed by date text, so a later row with the same date replaces an
                // earlier one.
                map.put(m.date, m);
            }
        }
        // Walks backwards so the newest day comes first. If today is the 3rd, the result is the
        // 3rd, the 2nd, then the 1st. Missing days become Measures that carry only a date.
        for (int i = maxDay; i > 0; i--) {
            String day2 = days[i - 1];
            if (map.containsKey(day2)) {
                picked.add(map.get(day2));
            } else {
                Measure empty = new Measure();
                empty.date = day2;
                picked.add(empty);
            }
        }
        return picked;
    }

    @Override
    public final Measure findByName(String date) {
        return this.settingsFactory.createWeightDao(this.database, this.context).findByDate(date);
    }

    @Override
    public final boolean update(String name, Measure measure) {
        // Text that is not a number throws NumberFormatException here instead of returning false.
        float val = Float.valueOf(measure.value).floatValue();
        // Both bounds are inclusive. A value equal to the unit's min or max is accepted.
        boolean isValid = !(val < measure.unit.getMinValue()) && !(val > measure.unit.getMaxValue());
        if (isValid) {
            WeightDao dao = this.settingsFactory.createWeightDao(this.database, this.context);
            // Deleting by name first means the insert replaces any row for that date.
            dao.deleteByDate(name);
            dao.insert(measure);
            return true;
        }
        return false;
    }

    @Override
    public final void delete(String date) {
        this.settingsFactory.createWeightDao(this.database, this.context).deleteByDate(date);
    }
}
