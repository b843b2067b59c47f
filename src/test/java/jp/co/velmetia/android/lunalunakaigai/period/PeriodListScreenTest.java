/*
 * Drives the period list screen under Robolectric through its action-bar menu, date-picker
 * dialogs, list rows and confirm dialogs. After each action it checks the toast, the adapter's
 * rows and the forecast that a new PeriodListController reads back from storage. The helpers build
 * on each other: pick works on whichever DatePickerDialog was shown last and presses OK, add opens
 * that picker from the menu, and edit opens it from a row cell. A picker must already be showing
 * before pick runs. Each test starts from a freshly built activity on a database the @Before
 * reset.
 */
package jp.co.velmetia.android.lunalunakaigai.period;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HelpDetailActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.HowToUseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PeriodListActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodListController;
import jp.co.velmetia.android.lunalunakaigai.data.model.Period;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.view.PeriodListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the period list screen, driven through its menu, date pickers, rows and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PeriodListScreenTest {

    /**
     * Built anew for each test; the rebuild test replaces it with the restored screen so later
     * helpers act on that one.
     */
    private PeriodListActivity activity;

    @Before
    public void open() throws Exception {
        // DatabaseHelper is a process-wide singleton: drop it so this test gets the fresh app's database.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        // setup() runs create, start and resume, so the list, its rows and the options menu exist
        // before any helper clicks.
        activity = Robolectric.buildActivity(PeriodListActivity.class, new Intent()).setup().get();
    }

    private static Date ago(int days) {
        // Turns today into DateUtil's date text and parses it back before shifting, so every day
        // computed here comes from the same base. A negative count gives a future day: ago(-2) is
        // two days ahead.
        return DateUtil.shiftByDays(DateUtil.parseDate(DateUtil.formatDate(new Date())), -days);
    }

    private static String day(int daysAgo) {
        // Text in the form the adapter keeps in startDateText and endDateText, so it can be
        // compared with rows() directly.
        return ResourceText.getInstance().formatDate(ago(daysAgo));
    }

    /** Sets the open date picker to the day and presses its OK button; returns the picker. */
    private static Dialog pick(int daysAgo) {
        // Takes whatever dialog was shown last, so a menu or cell click must have opened the
        // picker just before.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTime(ago(daysAgo));
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog.updateDate expects, so
        // the value is passed on as it is.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that OK posted to the main looper, so the toast and the list are up to
        // date when the caller checks them.
        ShadowLooper.idleMainLooper();
        return picker;
    }

    private void add(int daysAgo) {
        shadowOf(activity).clickMenuItem(R.id.action_bar_item_add_period);
        pick(daysAgo);
    }

    /** Taps the start (or end) date of a row and picks the day; returns the picker. */
    private Dialog edit(int row, int cell, int daysAgo) {
        ListView list = (ListView) activity.findViewById(R.id.list_period);
        // getChildAt indexes the row views that are laid out, and row 0 is the newest period.
        list.getChildAt(row).findViewById(cell).performClick();
        return pick(daysAgo);
    }

    private List<PeriodRecord> rows() {
        ListView list = (ListView) activity.findViewById(R.id.list_period);
        // The list carries header or footer views, so its adapter is a HeaderViewListAdapter; it
        // is unwrapped to reach PeriodListAdapter and its records.
        return ((PeriodListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getPeriods();
    }

    private Period forecast() {
        // A new controller loads from storage, so the forecast reflects what the screen saved and
        // not what it holds in memory.
        return new PeriodListController(activity).loadStore().getPeriod();
    }

    private void assertToast(int message) {
        // Only the most recent toast can be read, so this is called right after the action it
        // checks.
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addEditAndDeleteChangeTheListAndTheForecast() {
        // Rows come out newest first: row 0 starts 30 days ago and row 1 starts 60 days ago. Its
        // cycleText "(30)" is the 60 − 30 gap, and the forecast end is 30 days after the newest
        // start, which is today.
        add(60);
        add(30);
        assertToast(R.string.str_toast_add_menses_start);
        assertEquals(2, rows().size());
        assertEquals(day(30), rows().get(0).startDateText);
        assertEquals("(30)", rows().get(0).cycleText);
        assertEquals(DateUtil.formatDate(ago(0)), DateUtil.formatDate(forecast().endDate));
        // A separately built top page must show the same next date, read from the shared stored
        // data.
        Activity top = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        assertEquals(ResourceText.getInstance().formatMonthDayOrUnknown(ago(0)),
                ((TextView) top.findViewById(R.id.tv_next_menses_date)).getText().toString());

        // Moving the older start from 60 to 62 days ago widens the gap to 32, so the forecast end
        // becomes 30 − 32 = 2 days ahead, which is ago(-2).
        edit(1, R.id.text_start_date, 62);
        assertToast(R.string.str_toast_modify_menses_start);
        assertEquals(day(62), rows().get(1).startDateText);
        assertEquals("(32)", rows().get(0).cycleText);
        assertEquals(DateUtil.formatDate(ago(-2)), DateUtil.formatDate(forecast().endDate));

        // An end 27 days ago falls 3 days after row 0's start, so it is accepted and reported as a
        // new end.
        edit(0, R.id.text_end_date, 27);
        assertToast(R.string.str_toast_add_menses_end);
        assertEquals(day(27), rows().get(0).endDateText);

        ListView list = (ListView) activity.findViewById(R.id.list_period);
        // A long press opens the delete confirm for that row. Removing the 30-days-ago period
        // leaves only the 62-days-ago one, and that one becomes the forecast's start.
        list.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertToast(R.string.str_toast_delete_menses);
        assertEquals(1, rows().size());
        assertEquals(DateUtil.formatDate(ago(62)), DateUtil.formatDate(forecast().startDate));
    }

    @Test
    public void overlappingOrFutureDatesAreRefusedAndThePickerStaysOpen() {
        add(30);
        add(10);
        // The stored forecast end is kept so the last step can show that none of the refused picks
        // changed it.
        String next = DateUtil.formatDate(forecast().endDate);

        shadowOf(activity).clickMenuItem(R.id.action_bar_item_add_period);
        // Picking 10 days ago again repeats an existing start. The repeat toast shows and the
        // picker window stays attached, so the same picker can be reused.
        Dialog picker = pick(10);
        assertToast(R.string.str_peroid_repeat_msg);
        assertTrue(picker.getWindow().getDecorView().isAttachedToWindow());
        // The second pick goes to that same open picker, with tomorrow's date; it is refused as a
        // future day, and then the picker is cancelled.
        pick(-1);
        assertToast(R.string.str_peroid_start_futureday_msg);
        ((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Moving row 1's start from 30 to 5 days ago would put it after row 0's start at 10 days
        // ago, so it is refused and the picker stays open.
        assertTrue(edit(1, R.id.text_start_date, 5).getWindow().getDecorView().isAttachedToWindow());
        assertToast(R.string.str_peroid_start_abnormal_msg);
        // An end for row 1 at 8 days ago lies after the next period's start at 10 days ago.
        edit(1, R.id.text_end_date, 8);
        assertToast(R.string.str_peroid_end_afternext_msg);
        // An end tomorrow for the newest row is a future day.
        edit(0, R.id.text_end_date, -1);
        assertToast(R.string.str_peroid_end_futureday_msg);

        // Every refused pick left storage as it was: row 1 keeps its start and has no saved end,
        // and the forecast end is unchanged.
        assertEquals(2, rows().size());
        assertEquals(day(30), rows().get(1).startDateText);
        assertNull(rows().get(1).savedEndDate);
        assertEquals(next, DateUtil.formatDate(forecast().endDate));
    }

    @Test
    public void selectiveDeleteRemovesTheTwoCheckedPeriods() {
        // Three periods give rows 0, 1 and 2 at 30, 60 and 90 days ago.
        add(90);
        add(60);
        add(30);
        shadowOf(activity).clickMenuItem(R.id.action_bar_item_overflow);
        // The popup's item is sent straight to the activity's menu listener after the overflow
        // menu has opened.
        activity.onMenuItemClick(new RoboMenuItem(R.id.popup_menu_item_selective_delete));
        View deleteBar = activity.findViewById(R.id.ll_selectdelete);
        assertEquals(View.VISIBLE, deleteBar.getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.list_period);
        // In select-delete mode, item clicks mark rows 0 and 2, which are the 30-days-ago and
        // 90-days-ago periods.
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        deleteBar.performClick();
        ShadowLooper.idleMainLooper();
        Dialog confirm = ShadowDialog.getLatestDialog();
        String message = ((TextView) confirm.findViewById(R.id.tv_msgdetail)).getText().toString();
        // The confirm message lists the checked starts newest first, one per line.
        assertTrue(message, message.startsWith(day(30)) && message.contains("\n" + day(90)));
        confirm.findViewById(R.id.tv_confirm_ok).performClick();

        assertToast(R.string.str_toast_delete_menses);
        assertEquals(1, rows().size());
        // Only the 60-days-ago period is left, the delete bar is hidden again, and the forecast
        // now starts from that period.
        assertEquals(day(60), rows().get(0).startDateText);
        assertEquals(View.GONE, deleteBar.getVisibility());
        assertEquals(DateUtil.formatDate(ago(60)), DateUtil.formatDate(forecast().startDate));
    }

    @Test
    public void howToUseHelpAndFooterLinkOpenTheirPages() {
        // The first opening of the screen starts the how-to page by itself, with the extra value
        // 5. A second instance starts nothing, so that first-visit state outlives the activity.
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(5, first.getIntExtra("howtouseKbn", 0));
        PeriodListActivity second = Robolectric.buildActivity(PeriodListActivity.class, new Intent()).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());

        activity.onMenuItemClick(new RoboMenuItem(R.id.popup_menu_item_howtouse));
        assertEquals(HowToUseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onMenuItemClick(new RoboMenuItem(R.id.popup_menu_item_help));
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpDetailActivity.class.getName(), help.getComponent().getClassName());
        // The help item passes 10 as detail_key to the help page.
        assertEquals(10, help.getIntExtra("detail_key", 0));

        // The footer image starts a browser view whose URL begins with the period-page URL
        // resource.
        activity.findViewById(R.id.iv_image_golnln).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().startsWith(activity.getString(R.string.str_web_url_period_lnln)));
    }

    @Test
    public void screenRebuiltWithARowDialogOpenLeavesThatDialogClosed() {
        add(30);
        ListView list = (ListView) activity.findViewById(R.id.list_period);
        // Two dialogs for the same row are shown: the delete confirm from a long press, then the
        // date picker from the start cell.
        list.getChildAt(0).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        list.getChildAt(0).findViewById(R.id.text_start_date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // What the platform saves for the shown managed dialogs when the screen turns.
        Bundle dialogs = new Bundle();
        // Each id in this array must have a matching "android:dialog_<id>" bundle next to it,
        // holding the state that dialog saved.
        dialogs.putIntArray("android:savedDialogIds", new int[] {1, 5});
        dialogs.putBundle("android:dialog_1", picker.onSaveInstanceState());
        dialogs.putBundle("android:dialog_5", confirm.onSaveInstanceState());
        Bundle saved = new Bundle();
        saved.putBundle("android:savedDialogs", dialogs);
        // Both originals are closed, so whatever the rebuilt screen shows is the only dialog that
        // can still be showing.
        picker.dismiss();
        confirm.dismiss();

        // setup(saved) hands the bundle to the new activity's create and restore steps, as a
        // recreated screen would receive it.
        activity = Robolectric.buildActivity(PeriodListActivity.class, new Intent()).setup(saved).get();
        // The new screen does not know the row, so neither dialog comes back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The rebuilt screen still edits its rows normally.
        edit(0, R.id.text_start_date, 31);
        assertToast(R.string.str_toast_modify_menses_start);
    }
}
