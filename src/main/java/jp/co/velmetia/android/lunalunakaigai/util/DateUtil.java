/*
 * Static date helpers built on Calendar, SimpleDateFormat and deprecated Date accessors, all in
 * the device's default time zone except parseUtc. Parsing wraps ParseException in
 * RuntimeException. Day counts turn instants into local wall-clock millis before dividing by a
 * day, and month and year arithmetic goes through Calendar.add, so month ends clamp.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public final class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since SUNDAY is 1 and SATURDAY is 7.
     */
    public static final String[] WEEKDAY_NAMES = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    /**
     * Parses as local midnight in the default zone. SimpleDateFormat is lenient by default, so
     * month 13 rolls into January of the next year instead of failing.
     */
    public static Date parseDate(String iDate) {
        return parseWithPattern(iDate, "yyyy/MM/dd");
    }

    /**
     * getTimezoneOffset is in minutes west of UTC (negative east of it), so subtracting it moves
     * each instant to local wall-clock time before flooring to whole days. For example, in UTC+9
     * local midnight is 15:00 UTC the previous day, and the shift puts it back on its local day.
     * The result is positive when secondDate is later.
     */
    public static int daysBetween(Date firstDate, Date secondDate) {
        long firstDays = (firstDate.getTime() - (firstDate.getTimezoneOffset() * 60 * 1000))
                / (1000 * 60 * 60 * 24);
        long secondDays = (secondDate.getTime() - (secondDate.getTimezoneOffset() * 60 * 1000))
                / (1000 * 60 * 60 * 24);

        return (int) (secondDays - firstDays);
    }

    /**
     * Returns 42 cells in six Sunday-to-Saturday rows, and rows past the month's week count stay
     * null. Cells of the first and last used rows that fall outside the month hold dates of the
     * adjacent months, and every date keeps iDate's time of day.
     */
    public static Date[] getCalendarGrid(Date iDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        // Calc max week
        final int maxWeek = cal.getActualMaximum(Calendar.WEEK_OF_MONTH);

        Date[] dates = new Date[6 * 7];
        int offset = 0;
        for (int i = 1; i <= 6; ++i) {
            if (i <= maxWeek) {
                cal.set(Calendar.WEEK_OF_MONTH, i);
                for (int j = 0; j < 7; ++j) {
                    // The first day is SUNDAY (1), so j = 0..6 walks DAY_OF_WEEK 1..7 within the
                    // week just set.
                    cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + j);
                    dates[offset++] = cal.getTime();
                }
            } else {
                for (int j = 0; j < 7; ++j) {
                    dates[offset++] = null;
                }
            }
        }
        return dates;
    }

    /**
     * Takes the difference of local wall-clock millis, so an offset change between the dates is
     * absorbed. For example, midnight to midnight across a day when clocks spring forward gives 24
     * hours, not the 23 that elapsed.
     */
    public static long millisBetween(Date startDate, Date endDate) {
        long mills1 = startDate.getTime() - (startDate.getTimezoneOffset() * 60 * 1000);
        long mills2=endDate.getTime() - (endDate.getTimezoneOffset() * 60 * 1000);
        return mills2- mills1;
    }

    public static String formatYearMonth(Date iDate) {
        return new SimpleDateFormat("yyyy/MM").format(iDate);
    }

    public static Date addDays(Date iDate, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    public static Date addMonths(Date iDate, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        cal.add(Calendar.MONTH, months);
        return cal.getTime();
    }

    /**
     * The order is start minus end, each floored to local days, so the result is positive when
     * startDate is later. For example, a start on the 5th and an end on the 1st of the same month
     * gives 4.
     */
    public static int dayCount(Date startDate, Date endDate) {
        long mills1 = startDate.getTime() - (startDate.getTimezoneOffset() * 60 * 1000);
        long mills2 = endDate.getTime() - (endDate.getTimezoneOffset() * 60 * 1000);
        return (int) ((mills1 / (1000 * 60 * 60 * 24)) - (mills2 / (1000 * 60 * 60 * 24)));
    }

    public static String formatDate(Date iDate) {
        return formatWithPattern(iDate,"yyyy/MM/dd");
    }

    /**
     * A null date yields an empty string instead of throwing. Building a formatter per call means
     * no SimpleDateFormat instance, which is not thread-safe, is shared.
     */
    public static String formatWithPattern(Date iDate, String pattern) {
        if (iDate == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(iDate);
    }

    public static Date addMonthsToFirstDay(Date iDate, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        cal.add(Calendar.MONTH, months);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    /**
     * Calendar.add clamps the day first, and then the day is moved to the month's last. So from
     * January 31, +1 gives the last day of February (28 or 29).
     */
    public static Date addMonthsToLastDay(Date iDate, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        cal.add(Calendar.MONTH, months);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    public static String joinWithSpace(String prefix, String suffix) {
        return prefix + " " + suffix;
    }

    /**
     * For example, any date in a leap-year February gives 29.
     */
    public static int daysInMonth(Date iDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same as parseWithPattern, but reads the text as UTC instead of the default zone.
     */
    public static Date parseUtc(String text, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return sdf.parse(text);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public static Date parseWithPattern(String text, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(text);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the deprecated Date constructor, which gives local midnight; the 1-based month is
     * shifted to Date's 0-based month. Out-of-range parts roll over, so month 1, day 32 gives
     * February 1.
     */
    public static Date createDate(int year, int month, int day) {
        return new Date(year - 1900, month - 1, day);
    }

    /**
     * Adds fixed 24-hour spans rather than calendar days, so across an offset change the result
     * lands an hour away from what addDays gives. The 1000L keeps the product in long arithmetic.
     */
    public static Date shiftByDays(Date iDate, int days) {
        return new Date(iDate.getTime() + days * 1000L * 60 * 60 * 24);
    }

    /**
     * Compares year and month as seen in the default time zone.
     */
    public static boolean isSameMonth(Date aDate, Date bDate) {
        return aDate.getYear() == bDate.getYear()
                && aDate.getMonth() == bDate.getMonth();
    }

    /**
     * Moves by whole years, then to that month's last day. For example, a February date in the
     * year before a leap year, +1, yields February 29.
     */
    public static Date addYearsToLastDay(Date iDate, int years) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        cal.add(Calendar.YEAR, years);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * For day numbers 1..31: 1, 21 and 31 take "st", 2 and 22 take "nd", 3 and 23 take "rd", and
     * 11–13 and all others take "th".
     */
    public static String ordinalSuffix(int n) {
        String suffix;
        if ((n == 11) || (n == 12) || (n == 13)) {
            suffix = "th";
        } else {
            int lastDigit = n % 10;
            if (lastDigit == 1) {
                suffix = "st";
            } else if (lastDigit == 2) {
                suffix = "nd";
            } else if (lastDigit == 3) {
                suffix = "rd";
            } else {
                suffix = "th";
            }
        }
        return suffix;
    }

    /**
     * Looks up Calendar.DAY_OF_WEEK in WEEKDAY_NAMES in the default zone; a Wednesday gives "WED".
     */
    public static String getWeekdayName(Date iDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(iDate);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        return WEEKDAY_NAMES[day - 1];
    }
}
