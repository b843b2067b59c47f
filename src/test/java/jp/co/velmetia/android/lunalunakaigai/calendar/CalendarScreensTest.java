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
import jp.co.velmetia.android.lunalunakaigai.view.calendar.CalendarItemView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Monthly calendar, daily record and memo (issue 11), on a fixed "today" of 2026/06/20 10:00. */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {

    @Before
    public void fixToday() {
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
}
