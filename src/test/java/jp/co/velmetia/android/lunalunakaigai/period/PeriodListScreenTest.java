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
        android.app.Dialog dl = ShadowDialog.getLatestDialog();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " showing " + dl.isShowing() + " attached " + dl.getWindow().getDecorView().isAttachedToWindow()+ " " + dl.getClass());
        try { java.lang.reflect.Field f = android.app.Dialog.class.getDeclaredField("mShowing"); f.setAccessible(true); System.out.println("mShowing " + f.get(dl)); } catch (Exception e) { e.printStackTrace(); }
        dump(a);
        ListView lv = (ListView) a.findViewById(R.id.list_period);
        System.out.println("children " + lv.getChildCount());
        // edit start of middle row (index 1) to 32 days ago
        lv.getChildAt(1).findViewById(R.id.text_start_date).performClick();
        pick(a, 32);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        dump(a);
        // edit end of newest row to 1 day ago
        lv.getChildAt(0).findViewById(R.id.text_end_date).performClick();
        pick(a, 1);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        dump(a);
        // end in future
        lv.getChildAt(0).findViewById(R.id.text_end_date).performClick();
        pick(a, -1);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // long press delete oldest
        lv.getChildAt(2).performLongClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog cd = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + cd.getClass());
        cd.findViewById(R.id.tv_confirm_ok).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        dump(a);
        System.out.println("forecast " + new jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2(a).loadStore().getPeriod().endDate);
    }

    public void explore2() {
        PeriodListActivity a = Robolectric.buildActivity(PeriodListActivity.class, new Intent()).setup().get();
        for (int d : new int[]{90, 60, 30}) { shadowOf(a).clickMenuItem(R.id.action_bar_item_add_period); pick(a, d); }
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).clickMenuItem(R.id.action_bar_item_overflow);
        ShadowLooper.idleMainLooper();
        a.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.popup_menu_item_selective_delete));
        ShadowLooper.idleMainLooper();
        ListView lv = (ListView) a.findViewById(R.id.list_period);
        System.out.println("children " + lv.getChildCount() + " sel vis " + a.findViewById(R.id.ll_selectdelete).getVisibility());
        shadowOf(lv).performItemClick(0);
        shadowOf(lv).performItemClick(2);
        a.findViewById(R.id.ll_selectdelete).performClick();
        ShadowLooper.idleMainLooper();
        android.app.Dialog cd = ShadowDialog.getLatestDialog();
        System.out.println("msg " + ((android.widget.TextView) cd.findViewById(R.id.tv_msgdetail)).getText());
        cd.findViewById(R.id.tv_confirm_ok).performClick();
        ShadowLooper.idleMainLooper();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        dump(a);
        a.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.popup_menu_item_howtouse));
        System.out.println("next " + shadowOf(a).getNextStartedActivity());
        a.onMenuItemClick(new org.robolectric.fakes.RoboMenuItem(R.id.popup_menu_item_help));
        System.out.println("next " + shadowOf(a).getNextStartedActivity());
        lv.getChildAt(lv.getChildCount() - 1).findViewById(R.id.iv_image_golnln).performClick();
        System.out.println("next " + shadowOf(a).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explore3() {
        PeriodListActivity a = Robolectric.buildActivity(PeriodListActivity.class, new Intent()).setup().get();
        for (int d : new int[]{60, 30}) { shadowOf(a).clickMenuItem(R.id.action_bar_item_add_period); pick(a, d); }
        dump(a);
        android.app.Activity top = Robolectric.buildActivity(jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("top next " + ((android.widget.TextView) top.findViewById(R.id.tv_next_menses_date)).getText());
        shadowOf(a).clickMenuItem(R.id.action_bar_item_add_period); pick(a, 3);
        dump(a);
        Robolectric.buildActivity(jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI.class, new Intent()).get();
        System.out.println("top next " + ((android.widget.TextView) top.findViewById(R.id.tv_next_menses_date)).getText());
    }

    static void dump(PeriodListActivity a) {
        for (PeriodRecord r : rows(a)) System.out.println("  " + r.startDateText + " - " + r.endDateText + " " + r.cycleText);
        jp.co.velmetia.android.lunalunakaigai.data.model.Period p = new jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2(a).loadStore().getPeriod(); System.out.println("  forecast " + p.startDate + " next " + p.endDate + " ov " + p.anchorDate + " avg " + p.year + " max " + p.month + " min " + p.day);
    }
}
