/*
 * Lists stored periods from PeriodListController in a ListView through PeriodListAdapter, and lets
 * the user edit start and end dates, add a period, and delete one or several. Row callbacks store
 * the touched record and its neighbours in fields and fill pickerYear, pickerMonth and pickerDay.
 * They then remove and re-show a numbered managed dialog whose listeners are separate classes
 * built with this activity. Deleting goes through deleteSelectedPeriods, which posts
 * StatusEvent(1). As an EventBroadcaster observer, the activity marks reloadPending on status 1
 * and reloads on the next onResume. Adapter edit mode shows the bulk-delete bar, hides the options
 * menu, and is left with Back.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.CompatDatePickerDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodListController;
import jp.co.velmetia.android.lunalunakaigai.data.model.base.CalendarData;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.AppConstants;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.view.ItemActionListener;
import jp.co.velmetia.android.lunalunakaigai.view.PeriodListAdapter;

/**
 * 月経リスト画面のActivityです。
 *
 */
public class PeriodListActivity extends BaseActivity implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener,
    View.OnClickListener, Observer, ItemActionListener {

    /** 月経リストView */
    ListView periodListView;

    /** 日付選択ダイアログの年・月・日 */
    int pickerYear;
    /**
     * pickerMonth is zero-based, as Calendar.MONTH returns it.
     */
    int pickerMonth;
    int pickerDay;

    PeriodListController periodManager;
    PeriodListAdapter adapter;
    /**
     * selectedItem is set by row clicks, touches and long presses, and onCreateDialog checks it.
     * nextItem and previousItem are the adjacent adapter rows, and each is null at its end of the
     * list.
     */
    PeriodRecord selectedItem;
    PeriodRecord nextItem;
    PeriodRecord previousItem;
    /**
     * Holds the date dialog most recently prepared in onPrepareDialog.
     */
    CompatDatePickerDialog dateDialog;

    /**
     * Set by update when a StatusEvent with status 1 arrives, then cleared in onResume after the
     * list is reloaded.
     */
    private boolean reloadPending;
    /** 選択削除Layout */
    private LinearLayout selectDeleteLayout;

    /**
     * ポップアップメニューを表示します。
     */
    static void openPopupMenu(PeriodListActivity activity, View view,
            android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener) {
        // Shows popup_menu_period_list anchored at view, through the base activity's
        // showPopupMenu, with the given item listener.
        activity.showPopupMenu(view, R.menu.popup_menu_period_list, listener);
    }

    /**
     * 指定した月経を削除し、リストを更新します。
     */
    static void deleteSelectedPeriods(PeriodListActivity activity, List list) {
        // The order is: delete in the store, broadcast status 1, reload the adapter from the
        // store, then leave edit mode so the bulk-delete bar is hidden.
        activity.periodManager.deletePeriods(list);
        EventBroadcaster.getInstance().postEvent(new StatusEvent(1));
        activity.reloadPeriodList();
        activity.setDeleteMode(false);
    }

    /** 編集モードON/OFF */
    private void setDeleteMode(final boolean mode) {
        // The adapter's edit mode also drives onPrepareOptionsMenu and the Back handling in
        // onKeyDown, not only the bar's visibility.
        adapter.setEditMode(mode);
        if (mode) {
            selectDeleteLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            selectDeleteLayout.setVisibility(LinearLayout.GONE);
        }
    }

    /**
     * 月経リストを再読み込みします。
     */
    final void reloadPeriodList() {
        // Uses the same loadStore then getPeriodList sequence as onCreate. notifyDataSetChanged is
        // needed for the ListView to redraw the new rows.
        CalendarData calendar = periodManager.loadStore();
        List<PeriodRecord> list = periodManager.getPeriodList(calendar);

        adapter.setPeriods(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemLongPress(final int position) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // A repeat index of -1 plays the vibration pattern once.
        vibrator.vibrate(AppConstants.LONG_PRESS_VIBRATION_PATTERN, -1);

        selectedItem = (PeriodRecord) adapter.getItem(position);
        // removeDialog discards the cached managed dialog, so showDialog calls onCreateDialog
        // again and the confirm text is built from the current selectedItem.
        removeDialog(5);
        showDialog(5);
    }

    @Override
    public final void onItemClick(final TextView view, final int position) {

        AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_list),
            getString(R.string.analytics_event_click),
            getString(R.string.analytics_item_text_start_date));
        selectedItem = (PeriodRecord) adapter.getItem(position);

        // For a three-row list, position 0 gives previousItem null and nextItem row 1, and
        // position 2 gives nextItem null. getCount is the adapter's own count, which does not
        // include the ListView footer.
        if (position >= adapter.getCount() - 1) {
            nextItem = null;
        } else {
            nextItem = (PeriodRecord) adapter.getItem(position + 1);
        }
        if (position <= 0) {
            previousItem = null;
        } else {
            previousItem = (PeriodRecord) adapter.getItem(position - 1);
        }
        // 月経開始日Dialog表示
        Calendar calendar = Calendar.getInstance();
        // startDate must be non-null here, unlike endDate in onItemTouch.
        calendar.setTime(this.selectedItem.startDate);
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DATE);

        // Editの背景変更
        view.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);

        // The highlighted row view is kept here, while the add path in onOptionsItemSelected sets
        // this to null.
        selectedTextView = view;

        // Dialog 1 is rebuilt for each row so it is created with the current picker fields and
        // selectedItem.
        removeDialog(1);
        showDialog(1);
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // Returns true for the three popup items it handles and false for any other id.
        switch (item.getItemId()) {
            case R.id.popup_menu_item_selective_delete:
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_list),
                    getString(R.string.analytics_event_optionmenu),
                    getString(R.string.analytics_item_optionmenu_delete));
                setDeleteMode(true);
                return true;

            case R.id.popup_menu_item_howtouse: {
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_list),
                    getString(R.string.analytics_event_optionmenu),
                    getString(R.string.analytics_item_optionmenu_howtouse));
                Intent intent = new Intent(this, HowToUseActivity.class);
                // How-to-use kind 5 is the same guide that onCreate opens when hasMensesList is
                // false.
                intent.putExtra("howtouseKbn", 5);
                startActivity(intent);
                return true;
            }
            case R.id.popup_menu_item_help: {
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_list),
                    getString(R.string.analytics_event_optionmenu),
                    getString(R.string.analytics_item_optionmenu_help));
                Intent intent = new Intent(this, HelpDetailActivity.class);
                intent.putExtra("detail_key", 10);
                startActivity(intent);
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * 月経終了日の編集
     */
    @Override
    public final void onItemTouch(final TextView view, final int position) {

        AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_list),
            getString(R.string.analytics_event_click),
            getString(R.string.analytics_item_text_end_date));
        selectedItem = (PeriodRecord) adapter.getItem(position);

        if (position >= adapter.getCount() - 1) {
            nextItem = null;
        } else {
            nextItem = (PeriodRecord) adapter.getItem(position + 1);
        }
        if (position <= 0) {
            previousItem = null;
        } else {
            previousItem = (PeriodRecord) adapter.getItem(position - 1);
        }
        Calendar calendar = Calendar.getInstance();
        // A period with no end date opens the picker on its start day.
        if (this.selectedItem.endDate != null) {
            calendar.setTime(this.selectedItem.endDate);
        } else {
            calendar.setTime(this.selectedItem.startDate);
        }
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DATE);

        // 背景変更
        view.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
        selectedTextView = view;

        // Dialog 2 is recreated on each touch, for the same reason as dialog 1.
        removeDialog(2);
        showDialog(2);
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_period_list);
    }

    @Override
    public void onClick(final View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_image_golnln:
                // Golnln画像.
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_list),
                    getString(R.string.analytics_event_click),
                    getString(R.string.analytics_item_lunaluna_web));
                // Without a network the method returns after the toast and starts nothing.
                if (!isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.str_err_msg_no_network,
                        Toast.LENGTH_SHORT).show();
                    return;
                }
                // The URL comes from a string resource, passes through appendTrackingParams, and
                // is opened with ACTION_VIEW.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(periodManager.appendTrackingParams(
                    this.getString(R.string.str_web_url_period_lnln))));
                this.startActivity(intent);
                break;

            case R.id.ll_selectdelete:
                // SELECT/DELETEボタン
                removeDialog(4);
                // This bar is visible only in edit mode. Dialog 4 is rebuilt each time so its
                // message lists the rows checked right now.
                showDialog(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UI作成
        setContentView(R.layout.period_list);
        // アクションバー設定
        setupActionBar(this.getString(R.string.str_page_title_period_list));

        periodListView = (ListView) findViewById(R.id.list_period);

        // 選択削除Layout
        selectDeleteLayout = (LinearLayout) findViewById(R.id.ll_selectdelete);
        selectDeleteLayout.setOnClickListener(this);

        // 月経リストを取得
        periodManager = new PeriodListController(getApplicationContext());
        // The list is loaded once here. Later loads go through reloadPeriodList.
        CalendarData calendar = periodManager.loadStore();
        List<PeriodRecord> list = periodManager.getPeriodList(calendar);

        // 月経リストアダプタを準備
        adapter = new PeriodListAdapter(getApplicationContext(), this, list);

        // フッターを準備
        View view = View.inflate(this, R.layout.period_list_golnln, null);
        // The footer image gets this activity as its click listener. The footer is added before
        // setAdapter, which older platform versions require for addFooterView.
        view.findViewById(R.id.iv_image_golnln).setOnClickListener(this);
        // フッターの追加
        periodListView.addFooterView(view);

        // dividerの非表示
        periodListView.setDivider(null);
        // A null divider with zero height removes the separators between rows.
        periodListView.setDividerHeight(0);
        // アダプターの設定
        periodListView.setAdapter(adapter);

        // 選択時のイベントを処理
        periodListView.setOnItemClickListener(new PeriodItemClickListener(this));

        // イベントの受信開始
        EventBroadcaster.getInstance().addObserver(this);

        // When hasMensesList is false, the how-to-use guide is opened over this screen and
        // clearMensesList is called.
        if (!periodManager.hasMensesList()) {
            Intent intent = new Intent(this, HowToUseActivity.class);
            intent.putExtra("howtouseKbn", 5);
            startActivity(intent);

            periodManager.clearMensesList();
        }
    }

    /**
     * "START DATE"の選択用リスナー
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new PeriodStartDateSetListener(this);

    /**
     * "END DATE"の選択用リスナー
     */
    private DatePickerDialog.OnDateSetListener endDateListener = new PeriodEndDateSetListener(this);

    /** 選択したTextView */
    TextView selectedTextView;

    /**
     * Dialog生成
     */
    @Override
    protected Dialog onCreateDialog(final int id) {

        // Dialog ids: 1 start date, 2 end date, 3 add, 4 bulk delete, 5 single delete. Callers set
        // the picker fields before calling showDialog.
        // A screen rebuilt with dialog 1, 2 or 5 shown has no selectedItem, so those are not restored.
        if (selectedItem == null && (id == 1 || id == 2 || id == 5)) {
            // When onCreateDialog returns null, showDialog shows nothing and returns false.
            return null;
        }
        Dialog dialog = null;
        switch (id) {
        // 開始日
            case 1:
                dialog =
                    new CompatDatePickerDialog(this, startDateListener, pickerYear, pickerMonth,
                        pickerDay, getText(R.string.str_periodlist_start));
                break;
            // 終了日
            case 2:
                dialog =
                    new CompatDatePickerDialog(this, endDateListener, pickerYear, pickerMonth,
                        pickerDay, getText(R.string.str_periodlist_end));
                break;
            // 追加
            case 3:
                // Add uses the start-date title and the current date that onOptionsItemSelected
                // put in the picker fields.
                dialog =
                    new CompatDatePickerDialog(this, addDateListener, pickerYear, pickerMonth,
                        pickerDay, getText(R.string.str_periodlist_start));
                break;

            // 削除
            case 5: {
                // The message is "<startText> ～ " followed by the end date text, which is added only
                // when it is not blank.
                StringBuffer message = new StringBuffer();
                List<PeriodRecord> deleteList = new ArrayList<PeriodRecord>();
                dialog = new ConfirmDialog(this, R.string.str_delete_confirm);
                ((ConfirmDialog) dialog).setTitle(this.getString(R.string.str_delete));

                // The single-delete path wraps the one selectedItem in a list for
                // PeriodDeleteListener.
                deleteList.add(selectedItem);
                message.append(selectedItem.startDateText).append(" ～ ");
                if (TextUtil.isNotBlank(selectedItem.endDateText)) {
                    message.append(selectedItem.endDateText);
                }
                ((ConfirmDialog) dialog).setMessage(message.toString());

                // 月経を削除
                ((ConfirmDialog) dialog)
                    .setListener(new PeriodDeleteListener(this, deleteList));
                break;
            }
            // 選択削除
            case 4:
                StringBuffer message = new StringBuffer();
                // Only rows with selected set are collected. Entries are joined by newlines with
                // no leading one. For example, two selected rows without end dates give "A ～ \nB ～ ".
                // With nothing selected, the dialog still opens with an empty message and an empty
                // list.
                List<PeriodRecord> list = adapter.getPeriods();
                List<PeriodRecord> deleteList = new ArrayList<PeriodRecord>();

                dialog = new ConfirmDialog(this, R.string.str_delete_confirm);
                ((ConfirmDialog) dialog).setTitle(this.getString(R.string.str_delete));

                boolean isFirst = true;
                for (PeriodRecord period : list) {
                    if (period.checked) {
                        deleteList.add(period);

                        if (isFirst) {
                            isFirst = false;
                        } else {
                            message.append("\n");
                        }

                        message.append(period.startDateText).append(" ～ ");
                        if (TextUtil.isNotBlank(period.endDateText)) {
                            message.append(period.endDateText);
                        }
                    }
                }
                ((ConfirmDialog) dialog).setMessage(message.toString());

                // 月経を削除
                ((ConfirmDialog) dialog)
                    .setListener(new PeriodDeleteConfirmListener(this, deleteList));

                break;
            default:
                // Any other id is left to the base activity.
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Dialogイベントハンドラ
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {

        switch (id) {
            case 1:
            case 2:
            case 3:
                // This runs before every showing of dialogs 1 to 3. It resets the picker to the
                // current fields and attaches a new PeriodDialogDismissListener each time.
                dateDialog = (CompatDatePickerDialog) dialog;
                dateDialog.updateDate(pickerYear, pickerMonth, pickerDay);
                dateDialog.setOnDismissListener(new PeriodDialogDismissListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_bar_item_add_period:
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_list),
                    getString(R.string.analytics_event_click),
                    getString(R.string.analytics_item_add_btn));
                // Adding starts from the current date and clears selectedTextView, since no row is
                // being edited.
                Calendar nextcal = Calendar.getInstance();
                pickerYear = nextcal.get(Calendar.YEAR);
                pickerMonth = nextcal.get(Calendar.MONTH);
                pickerDay = nextcal.get(Calendar.DATE);
                selectedTextView = null;
                removeDialog(3);
                showDialog(3);
                break;
        }
        // The add item also falls through to super, and the returned value is super's result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * "ADD DATE"ダイアログ
     */
    private DatePickerDialog.OnDateSetListener addDateListener = new PeriodAddDateSetListener(this);

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Menu item clicks go to a PeriodOverflowMenuListener built with this activity.
        inflateMenu(R.menu.menu_period_list, menu, new PeriodOverflowMenuListener(this));

        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the singleton broadcaster from keeping a reference to this destroyed
        // activity.
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // In edit mode, Back only leaves edit mode and the screen stays open. The periodListView
        // null check covers key events arriving before onCreate has set it.
        if (keyCode == KeyEvent.KEYCODE_BACK && periodListView != null && adapter.isEditMode()) {
            setDeleteMode(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returning false keeps the options menu hidden while edit mode is on.
        return !adapter.isEditMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading waits until the screen is resumed, because update may be called while this
        // activity is in the background.
        if (reloadPending) {
            reloadPeriodList();
            reloadPending = false;
        }
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Any data that is not a StatusEvent with status 1 is ignored.
        if (data instanceof StatusEvent) {
            if (((StatusEvent) data).status == 1) {
                reloadPending = true;
            }
        }
    }
}
