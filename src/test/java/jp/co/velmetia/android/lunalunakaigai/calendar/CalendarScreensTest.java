package jp.co.velmetia.android.lunalunakaigai.calendar;

import android.content.Intent;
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
import jp.co.velmetia.android.lunalunakaigai.control.model.DateCounter;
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
                return new Date(126, 5, 20, 10, 0);
            }
        };
    }

    private static CalendarDailyActivity daily(int day) {
        return Robolectric.buildActivity(CalendarDailyActivity.class,
                new Intent().putExtra("selectDate", String.format("2026/06/%02d", day))).setup().get();
    }

    private static String click(View v) {
        v.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void cells(View v, List<CalendarItemView> out) {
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
        cells(((ViewGroup) a.findViewById(R.id.calendar_month_fliper)).getChildAt(0), views);
        return views;
    }

    private static List<DateCounter> grid(CalendarMainActivityForDrawer a) throws Exception {
        Field f = CalendarItemView.class.getDeclaredField("dateDto");
        f.setAccessible(true);
        List<DateCounter> marks = new ArrayList<>();
        for (CalendarItemView v : items(a)) {
            marks.add((DateCounter) f.get(v));
        }
        return marks;
    }

    @Test
    public void periodMarkedOnDailyScreenShowsInGrid() throws Exception {
        ActivityController<CalendarMainActivityForDrawer> c =
                Robolectric.buildActivity(CalendarMainActivityForDrawer.class).setup();
        CalendarMainActivityForDrawer cal = c.get();
        // first visit: the how-to, then the icon legend on return
        Intent howTo = shadowOf(cal).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), howTo.getComponent().getClassName());
        shadowOf(cal).receiveResult(howTo, 0, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof IconIntroductionDialog);
        assertEquals(30, grid(cal).size());

        ((View) items(cal).get(9).getParent()).performClick();
        Intent open = shadowOf(cal).getNextStartedActivity();
        assertEquals("2026/06/10", open.getStringExtra("selectDate"));
        CalendarDailyActivity start = Robolectric.buildActivity(CalendarDailyActivity.class, open).setup().get();
        assertEquals("Period start saved.", click(start.findViewById(R.id.chk_daily_period)));
        assertEquals("Period end saved.", click(daily(13).findViewById(R.id.chk_daily_period_end)));

        c.pause().resume();
        List<DateCounter> g = grid(cal);
        for (int day = 9; day <= 14; day++) {
            boolean inPeriod = day >= 10 && day <= 13;
            assertEquals("day " + day, inPeriod ? R.drawable.monthly_moon02 : 0, g.get(day - 1).moonResId);
        }
        assertTrue(((CheckBox) daily(10).findViewById(R.id.chk_daily_period)).isChecked());
        assertTrue(((CheckBox) daily(13).findViewById(R.id.chk_daily_period_end)).isChecked());
    }

    @Test
    public void refusedPeriodEndAndEditLocks() {
        CalendarDailyActivity today = daily(20);
        CheckBox end = (CheckBox) today.findViewById(R.id.chk_daily_period_end);
        assertEquals("Record the start of this period first.", click(end));
        assertFalse(end.isChecked());
        assertFalse(daily(10).isFinishing());
        assertFalse(((CheckBox) daily(10).findViewById(R.id.chk_daily_period)).isChecked());

        CalendarDailyActivity future = daily(21);
        assertFalse(future.findViewById(R.id.chk_daily_period).isEnabled());
        assertFalse(future.findViewById(R.id.tv_daily_bbt).isEnabled());
        CalendarDailyActivity old = Robolectric.buildActivity(CalendarDailyActivity.class,
                new Intent().putExtra("selectDate", "2026/03/31")).setup().get();
        assertTrue(old.findViewById(R.id.chk_daily_period).isEnabled());
        assertFalse(old.findViewById(R.id.tv_daily_bbt).isEnabled());
    }

    @Test
    public void sexPillAndTemperatureSavedAndShown() throws Exception {
        CalendarDailyActivity d = daily(15);
        assertEquals("Intercourse recorded.", click(d.findViewById(R.id.chk_daily_sex)));
        assertEquals("Pill recorded.", click(d.findViewById(R.id.chk_daily_pill)));
        TextView bbt = (TextView) d.findViewById(R.id.tv_daily_bbt);
        bbt.performClick();
        View keys = shadowOf(d.getApplication()).getLatestPopupWindow().getContentView();
        for (int key : new int[] {R.id.key1, R.id.key2, R.id.key0, R.id.keyok}) {
            keys.findViewById(key).performClick();
        }
        assertEquals("Enter a temperature between 90.00 and 107.00 \u00b0F.", ShadowToast.getTextOfLatestToast());
        assertEquals("", bbt.getText().toString());
        for (int key : new int[] {R.id.keydel, R.id.keydel, R.id.keydel, R.id.key9, R.id.key8, R.id.keydot, R.id.key6, R.id.keyok}) {
            keys.findViewById(key).performClick();
        }
        assertEquals("Temperature saved.", ShadowToast.getTextOfLatestToast());

        CalendarDailyActivity again = daily(15);
        assertTrue(((CheckBox) again.findViewById(R.id.chk_daily_sex)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.chk_daily_pill)).isChecked());
        assertEquals("98.60", ((TextView) again.findViewById(R.id.tv_daily_bbt)).getText().toString());
        CalendarMainActivityForDrawer cal = Robolectric.buildActivity(CalendarMainActivityForDrawer.class).setup().get();
        DateCounter mark = grid(cal).get(14);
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
        for (int i = 0; i < texts.length; i++) {
            d.findViewById(R.id.fl_calendar_daily_memoEdit).performClick();
            ActivityController<MemoActivity> mc = Robolectric.buildActivity(MemoActivity.class,
                    shadowOf(d).getNextStartedActivity()).setup();
            mc.get().findViewById(R.id.tv_memoText).performClick();
            MemoKeyboardActivity k = Robolectric.buildActivity(MemoKeyboardActivity.class,
                    shadowOf(mc.get()).getNextStartedActivity()).setup().get();
            ((EditText) k.findViewById(R.id.edt_memoText)).setText(texts[i]);
            k.findViewById(R.id.fl_memo_setting_save).performClick();
            assertTrue(k.isFinishing());
            mc.pause().resume();
            assertEquals(texts[i], ((TextView) mc.get().findViewById(R.id.tv_memoText)).getText().toString());
            System.out.println("before " + ShadowToast.getTextOfLatestToast() + " shown=" + shown.getText());
            dc.pause().resume();
            System.out.println("after " + ShadowToast.getTextOfLatestToast() + " shown=" + shown.getText());
            assertEquals(texts[i], shown.getText().toString());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", ((TextView) daily(18).findViewById(R.id.tv_daily_memo)).getText().toString());
    }
}
