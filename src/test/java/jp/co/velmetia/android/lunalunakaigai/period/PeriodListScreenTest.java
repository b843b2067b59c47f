package jp.co.velmetia.android.lunalunakaigai.period;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PeriodListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.view.PeriodListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeriodListScreenTest {

    private static void pick(PeriodListActivity a, int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<PeriodRecord> rows(PeriodListActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.list_period);
        return ((PeriodListAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getPeriods();
    }

    @Test
    public void explore() {
        PeriodListActivity a = Robolectric.buildActivity(PeriodListActivity.class, new Intent()).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("next " + next);
        shadowOf(a).clickMenuItem(R.id.action_bar_item_add_period);
        pick(a, 60);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.action_bar_item_add_period);
        pick(a, 30);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.action_bar_item_add_period);
        pick(a, 2);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        for (PeriodRecord r : rows(a)) System.out.println(r.startDateText + " - " + r.endDateText + " " + r.cycleText);
        shadowOf(a).clickMenuItem(R.id.action_bar_item_add_period);
        pick(a, 30);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " showing " + ShadowDialog.getLatestDialog().isShowing());
    }
}
