/*
 * Tests the monthly calendar, the daily record screen and the memo editor with today pinned by a
 * replacement Clock. Each test clears the DatabaseHelper singleton, builds screens with
 * Robolectric, clicks through them, and checks toasts, checkbox states and the marks held by each
 * calendar cell. Intents between the memo screens are passed through a Parcel, so their
 * Serializable extras arrive as copies. The grid is read by walking the month flipper's first
 * child for CalendarItemView cells and reading each cell's private dateDto field by reflection.
 */
package jp.co.velmetia.android.lunalunakaigai.calendar;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.CalendarDailyActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.CalendarMainActivityForDrawer;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HowToUseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.MemoActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.MemoKeyboardActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.IconIntroductionDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.CalendarDayMark;
import jp.co.velmetia.android.lunalunakaigai.control.model.DailyRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.MemoStore;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.base.Clock;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.view.calendar.CalendarItemView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Monthly calendar, daily record and memo (issue 11), on a fixed "today" of 2026/06/20 10:00. */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {

    @Before
    public void fixToday() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        StoreHolder.getInstance().cache = new Clock() {
            @Override
            public Date now() {
                // Year 126 and month 5 follow the Date constructor's counting from 1900 and from
                // 0, so every screen sees the same today: the 20th at 10:00.
                return new Date(126, 5, 20, 10, 0);
            }
        };
    }

    private static CalendarDailyActivity daily(String date) {
        return Robolectric.buildActivity(CalendarDailyActivity.class,
                new Intent().putExtra("selectDate", date)).setup().get();
    }

    /** The intent as another screen receives it on a device: its Serializable extras are copies. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back after rewinding to position 0 rebuilds it, so
        // its extras come back as new objects.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static String click(View v) {
        v.performClick();
        // Returns the latest toast after the click so a caller can compare it in one line; if the
        // click shows no toast, an earlier toast's text comes back.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void cells(View v, List<CalendarItemView> out) {
        // Depth-first walk that collects cells in child order and stops descending once it finds a
        // cell.
        if (v instanceof CalendarItemView) {
            out.add((CalendarItemView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cells(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown month's day cells, index 0 = the 1st. */
    private static List<CalendarItemView> items(CalendarMainActivityForDrawer a) {
        List<CalendarItemView> views = new ArrayList<>();
        // Only child 0 of the flipper is searched; in these tests it holds the month being shown
        // after each navigation.
        cells(((ViewGroup) a.findViewById(R.id.calendar_month_fliper)).getChildAt(0), views);
        return views;
    }

    private static List<CalendarDayMark> grid(CalendarMainActivityForDrawer a) throws Exception {
        // dateDto is private, so it is read by reflection; if the field is renamed, this helper
        // throws NoSuchFieldException.
        Field f = CalendarItemView.class.getDeclaredField("dateDto");
        f.setAccessible(true);
        List<CalendarDayMark> marks = new ArrayList<>();
        for (CalendarItemView v : items(a)) {
            marks.add((CalendarDayMark) f.get(v));
        }
        return marks;
    }

    @Test
    public void periodMarkedOnDailyScreenShowsInGridWithForecast() throws Exception {
        assertEquals("Period start saved.", click(daily("2026/05/13").findViewById(R.id.chk_daily_period)));
        ActivityController<CalendarMainActivityForDrawer> c =
                Robolectric.buildActivity(CalendarMainActivityForDrawer.class).setup();
        CalendarMainActivityForDrawer cal = c.get();
        // first visit: the how-to, then the icon legend on return
        Intent howTo = shadowOf(cal).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
        // The how-to screen's result is passed back by hand, and the icon legend dialog appears on
        // that return.
        shadowOf(cal).receiveResult(howTo, 0, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof IconIntroductionDialog);
        // The sixth month has 30 day cells, so the grid holds only the shown month's days.
        assertEquals(30, items(cal).size());

        ((View) items(cal).get(9).getParent()).performClick();
        // The click handler is on each cell's parent, not on the cell; index 9 is the 10th, which
        // the daily screen receives as selectDate.
        Intent open = shadowOf(cal).getNextStartedActivity();
        assertEquals("2026/06/10", open.getStringExtra("selectDate"));
        CalendarDailyActivity start = Robolectric.buildActivity(CalendarDailyActivity.class, open).setup().get();
        assertEquals("Period start saved.", click(start.findViewById(R.id.chk_daily_period)));
        assertEquals("Period end saved.", click(daily("2026/06/13").findViewById(R.id.chk_daily_period_end)));

        // Pausing and resuming makes the calendar reload, so marks saved from other screens appear
        // without rebuilding it.
        c.pause().resume();
        List<CalendarDayMark> june = grid(cal);
        for (int day = 9; day <= 14; day++) {
            // Days 10 to 13, from the recorded start to the recorded end, carry the period mark;
            // days 9 and 14, just outside, carry none.
            assertEquals("day " + day, day >= 10 && day <= 13 ? R.drawable.monthly_moon02 : 0, june.get(day - 1).moonResId);
        }
        // The starts on the 13th of the prior month and the 10th are 28 days apart. The next start
        // is forecast 28 days after the 10th, on the next month's 8th (index 7), and the egg 14
        // days before it, on the 24th (index 23).
        assertEquals(R.drawable.monthly_egg01, june.get(23).moonResId);
        assertTrue(((CheckBox) daily("2026/06/13").findViewById(R.id.chk_daily_period_end)).isChecked());

        cal.findViewById(R.id.iv_next_calendar).performClick();
        assertEquals("2026.07", month(cal));
        // In the next month, day 7 has no mark and day 8 shows the forecast start icon.
        assertEquals(0, grid(cal).get(6).moonResId);
        assertEquals(R.drawable.monthly_moon01, grid(cal).get(7).moonResId);
        shadowOf(cal).clickMenuItem(R.id.action_bar_item_overflow);
        PopupMenu popup = ReflectionHelpers.getField(cal, "popupMenu");
        // The overflow item opens a PopupMenu held in a private field; its this-month item is run
        // directly on the menu to jump back to today's month.
        popup.getMenu().performIdentifierAction(R.id.popup_menu_item_this_month, 0);
        assertEquals("2026.06", month(cal));
        cal.findViewById(R.id.iv_last_calendar).performClick();
        assertEquals("2026.05", month(cal));
        // One month back from today's, day 13 (index 12) shows the first recorded start with the
        // same mark used for recorded period days.
        assertEquals(R.drawable.monthly_moon02, grid(cal).get(12).moonResId);
    }

    private static String month(CalendarMainActivityForDrawer cal) {
        return ((TextView) cal.findViewById(R.id.txt_month_part_ym)).getText().toString();
    }

    @Test
    public void refusedPeriodEndAndEditLocks() {
        CalendarDailyActivity today = daily("2026/06/20");
        CheckBox end = (CheckBox) today.findViewById(R.id.chk_daily_period_end);
        // An end cannot be marked before the start of the current period: the toast explains why
        // and the box stays unchecked.
        assertEquals("Record the start of this period first.", click(end));
        assertFalse(end.isChecked());

        CalendarDailyActivity future = daily("2026/06/21");
        // A day after the fixed today locks both the period box and the temperature field; a day
        // far in the past keeps the period box but locks the temperature.
        assertFalse(future.findViewById(R.id.chk_daily_period).isEnabled());
        assertFalse(future.findViewById(R.id.tv_daily_bbt).isEnabled());
        CalendarDailyActivity old = daily("2026/03/31");
        assertTrue(old.findViewById(R.id.chk_daily_period).isEnabled());
        assertFalse(old.findViewById(R.id.tv_daily_bbt).isEnabled());
    }

    @Test
    public void sexPillAndTemperatureSavedAndShown() throws Exception {
        CalendarDailyActivity d = daily("2026/06/15");
        assertEquals("Intercourse recorded.", click(d.findViewById(R.id.chk_daily_sex)));
        assertEquals("Pill recorded.", click(d.findViewById(R.id.chk_daily_pill)));
        TextView bbt = (TextView) d.findViewById(R.id.tv_daily_bbt);
        bbt.performClick();
        View keys = shadowOf(d.getApplication()).getLatestPopupWindow().getContentView();
        for (int key : new int[] {R.id.key1, R.id.key2, R.id.key0, R.id.keyok}) {
            keys.findViewById(key).performClick();
        }
        // Keys 1, 2 and 0 give 120, above the Fahrenheit range in the toast, so the value is
        // refused and the field stays empty.
        assertEquals("Enter a temperature between 90.00 and 107.00 \u00b0F.", ShadowToast.getTextOfLatestToast());
        assertEquals("", bbt.getText().toString());
        // Three deletes clear the refused digits before 98.6 is typed.
        for (int key : new int[] {R.id.keydel, R.id.keydel, R.id.keydel, R.id.key9, R.id.key8, R.id.keydot, R.id.key6, R.id.keyok}) {
            keys.findViewById(key).performClick();
        }
        assertEquals("Temperature saved.", ShadowToast.getTextOfLatestToast());

        CalendarDailyActivity again = daily("2026/06/15");
        assertTrue(((CheckBox) again.findViewById(R.id.chk_daily_sex)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.chk_daily_pill)).isChecked());
        // The saved value is shown with two decimals.
        assertEquals("98.60", ((TextView) again.findViewById(R.id.tv_daily_bbt)).getText().toString());
        CalendarMainActivityForDrawer cal = Robolectric.buildActivity(CalendarMainActivityForDrawer.class).setup().get();
        // Index 14 is the 15th; the intercourse record shows as heart02, and mensesStart holds
        // monthly_03 for that day.
        CalendarDayMark mark = grid(cal).get(14);
        assertEquals(R.drawable.monthly_heart02, mark.heartResId);
        assertEquals(R.drawable.monthly_03, mark.mensesStart);
    }

    @Test
    public void memoSavedEditedDeleted() {
        ActivityController<CalendarDailyActivity> dc = Robolectric.buildActivity(CalendarDailyActivity.class,
                new Intent().putExtra("selectDate", "2026/06/18")).setup();
        CalendarDailyActivity d = dc.get();
        TextView shown = (TextView) d.findViewById(R.id.tv_daily_memo);
        String[] texts = {"headache", "headache, tired", ""};
        String[] toasts = {"Memo saved.", "Memo updated.", "Memo updated."};
        // Three rounds: a first save on an empty day, an edit, then clearing the text. Each round
        // goes from the daily screen to MemoActivity to MemoKeyboardActivity and back, and checks
        // both earlier screens after pause and resume.
        for (int i = 0; i < texts.length; i++) {
            d.findViewById(R.id.fl_calendar_daily_memoEdit).performClick();
            ActivityController<MemoActivity> mc = Robolectric.buildActivity(MemoActivity.class,
                    parcelled(shadowOf(d).getNextStartedActivity())).setup();
            mc.get().findViewById(R.id.tv_memoText).performClick();
            MemoKeyboardActivity k = Robolectric.buildActivity(MemoKeyboardActivity.class,
                    parcelled(shadowOf(mc.get()).getNextStartedActivity())).setup().get();
            ((EditText) k.findViewById(R.id.edt_memoText)).setText(texts[i]);
            k.findViewById(R.id.fl_memo_setting_save).performClick();
            assertTrue(k.isFinishing());
            mc.pause().resume();
            assertEquals(texts[i], ((TextView) mc.get().findViewById(R.id.tv_memoText)).getText().toString());
            dc.pause().resume();
            assertEquals(texts[i], shown.getText().toString());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Clearing to empty is also reported as an update, and a freshly built daily screen then
        // shows no memo.
        assertEquals("", ((TextView) daily("2026/06/18").findViewById(R.id.tv_daily_memo)).getText().toString());

        // a stored memo over the editor's 200 characters asks first, then opens cut to 200
        DailyRecord longMemo = new DailyRecord();
        longMemo.setDate("2026/06/18");
        // A 250-character memo is written straight to MemoStore, past what the editor accepts.
        longMemo.setMemo(new String(new char[250]).replace('\0', 'x'));
        new MemoStore(d).insertMemo(longMemo);
        CalendarDailyActivity d2 = daily("2026/06/18");
        d2.findViewById(R.id.fl_calendar_daily_memoEdit).performClick();
        MemoActivity m = Robolectric.buildActivity(MemoActivity.class, parcelled(shadowOf(d2).getNextStartedActivity())).setup().get();
        m.findViewById(R.id.tv_memoText).performClick();
        // No intent has started yet: the tap only shows the confirm dialog, and the keyboard
        // screen starts after its OK.
        assertNull(shadowOf(m).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        MemoKeyboardActivity k = Robolectric.buildActivity(MemoKeyboardActivity.class,
                parcelled(shadowOf(m).getNextStartedActivity())).setup().get();
        // 250 characters go in and 200 come out in the editor.
        assertEquals(200, ((EditText) k.findViewById(R.id.edt_memoText)).getText().length());
    }
}
