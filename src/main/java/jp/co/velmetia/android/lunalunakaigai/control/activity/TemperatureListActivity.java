/*
 * Shows one month of recorded temperatures per page in a flipping list, limited to the current
 * month and the two months before it, and lets rows be edited inline or deleted. showMonth
 * inflates a fresh list for each page, adds five blank rows and turns off selection mode.
 * getNextView and getPreviousView reuse it as the flipper turns. Saves and deletes post
 * StatusEvent 4 through the shared EventBroadcaster, update turns that into the toRefresh flag,
 * and onResume then reloads the displayed month once. Deletion runs through numbered dialogs built
 * in onCreateDialog, whose listeners end in deleteSelectedRecords.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ConfirmDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.TemperatureController;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.DecimalFormatter;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;
import jp.co.velmetia.android.lunalunakaigai.util.TextUtil;
import jp.co.velmetia.android.lunalunakaigai.view.AnimationViewFlipper;
import jp.co.velmetia.android.lunalunakaigai.view.FlipperSource;
import jp.co.velmetia.android.lunalunakaigai.view.KeyboardCallback;
import jp.co.velmetia.android.lunalunakaigai.view.TemperatureAdapter;

/**
 * Acts as its own flipper source, inline editing callback, popup menu listener and broadcast
 * observer, so every one of these callbacks reads and writes the same month, listView and
 * listLayout fields.
 */
@SuppressLint("HandlerLeak")
public class TemperatureListActivity extends BaseActivity implements View.OnClickListener, FlipperSource, KeyboardCallback, android.support.v7.widget.PopupMenu.OnMenuItemClickListener, Observer {

    /**
     * Package-visible so the static helpers below can reach the service through the activity they
     * are given.
     */
    TemperatureController temperatureService;
    // 体温データ更新時にListViewを更新させる
    private boolean toRefresh = false;

    private LayoutInflater layoutInflater;

    // 表示年月
    private TextView tvMonth = null;
    private AnimationViewFlipper vFlipper = null;
    /**
     * Always the list of the page most recently built by showMonth; every adapter cast in this
     * class goes through it, so it must exist before any menu, key or dialog callback runs.
     */
    ListView listView = null;
    private LinearLayout listLayout = null;
    /**
     * The month on screen; it starts as the cached current time and after a flip holds a
     * first-of-month date from DateUtil.addMonthsToFirstDay.
     */
    Date month = null;

    /**
     * Fixed at creation and used as the reference point for how far the user has flipped back.
     */
    private Date currentDate = null;

    /**
     * Bar holding the selective delete action, visible only while the adapter is in selection
     * mode.
     */
    private LinearLayout llSelectDelete;

    float touchDownX, touchX, touchDownY, touchY;
    /**
     * Text of the field when its editor opened, compared in onDismissed to choose the toast.
     */
    private String oldText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temperature_list);
        this.temperatureService = new TemperatureController(this.getApplicationContext());
        this.layoutInflater = LayoutInflater.from(this);

        setupActionBar(this.getString(R.string.str_page_title_temperature_list));

        this.tvMonth = (TextView) this.findViewById(R.id.tv_selected_ym);
        this.vFlipper = (AnimationViewFlipper) this.findViewById(R.id.fling_layout);

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.iv_last_calendar);
        LinearLayout nextLayout = (LinearLayout) findViewById(R.id.iv_next_calendar);
        llSelectDelete = (LinearLayout) findViewById(R.id.ll_selectdelete);

        backLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        this.vFlipper.setOnViewFlipperListener(this);
        llSelectDelete.setOnClickListener(this);
        backLayout.setOnTouchListener(createButtonTouchListener(findViewById(R.id.iv_image_last_calendar), true));
        nextLayout.setOnTouchListener(createButtonTouchListener(findViewById(R.id.iv_image_next_calendar), false));


        // currentDate must be set before showMonth, which measures the flipped distance from it.
        this.currentDate = StoreHolder.getInstance().cache.now();
        // showMonth creates listLayout, so it has to run before that layout is added to the
        // flipper; it also needs llSelectDelete, assigned above, to leave selection mode.
        this.showMonth(this.currentDate);
        this.vFlipper.addView(this.listLayout);
        // Registered here and removed in onDestroy; update only raises a flag, so events do no
        // list work while the screen is in the background.
        EventBroadcaster.getInstance().addObserver(this);

        // When the service's isTemperatureListEnabled check is false, opens the how-to screen with
        // howtouseKbn 3 and then calls clearTemperatureList on the service.
        if (!this.temperatureService.isTemperatureListEnabled()) {
            Intent intent = new Intent(this, HowToUseActivity.class);
            intent.putExtra("howtouseKbn", 3);
            startActivity(intent);
            this.temperatureService.clearTemperatureList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = null;

        switch (item.getItemId()) {

        case R.id.action_bar_item_go_to_graph:
            // グラフ画面へ
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_temperature_list),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_graph_btn));
            intent = new Intent(this, TemperatureGraphActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }

        // The graph item is still passed to the base class after the graph screen is started.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returning false while rows are being selected keeps the options menu from showing, so
        // menu actions cannot run during a selective delete.
        return !((TemperatureAdapter) listView.getAdapter()).isSelectMode();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 体温データが更新されていた場合は、リストを更新する
        if(this.toRefresh) {
            // Reloads the displayed month, not the current one, pads it with the same five blank
            // rows as showMonth, then clears the flag so later resumes skip the reload until
            // another StatusEvent 4 arrives. validate and deleteSelectedRecords post that event
            // themselves, so their changes also mark this screen for one reload.
            List<TemperatureRecord> list = this.temperatureService.getTemperatures(this.month);
            // 空白行の追加
            int count = 5;
            for (int i = 0; i < count; i++) {
                list.add(new TemperatureRecord());
            }

            ((TemperatureAdapter)this.listView.getAdapter()).setItems(list);
            ((TemperatureAdapter)this.listView.getAdapter()).notifyDataSetChanged();
            this.toRefresh = false;
        }
    }


    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
        case R.id.iv_last_calendar:
            AnalyticsTracker.sendEvent(this.getString(R.string.analytics_type_temperature_list), this.getString(R.string.analytics_event_click), this.getString(R.string.analytics_item_prev_month_btn));
            // The arrow buttons use the same flipper paths as a swipe, which call getPreviousView
            // or getNextView to build the page.
            this.vFlipper.flipToPrevious();
            break;
        case R.id.iv_next_calendar:
            AnalyticsTracker.sendEvent(this.getString(R.string.analytics_type_temperature_list), this.getString(R.string.analytics_event_click), this.getString(R.string.analytics_item_next_month_btn));
            this.vFlipper.flipToNext();
            break;
        case R.id.ll_selectdelete:
            // removeDialog before showDialog forces onCreateDialog to run again, so the message
            // lists the rows checked right now rather than those of an earlier cached dialog.
            removeDialog(1);
            showDialog(1);
            break;
        }
    }

    @Override
    public final String getScreenName() {
        return this.getString(R.string.analytics_type_temperature_list);
    }

    /**
     * 次の年月のListViewを返却する
     * @return 次の年月のビュー
     */
    @Override
    public final View getNextView() {
        // Builds the following month's page before the flipper shows it, so month, listView and
        // the arrow states already describe the new page during the animation.
        this.showMonth(DateUtil.addMonthsToFirstDay(this.month, 1));
        return this.listLayout;
    }

    /**
     * 前の年月のListViewを返却する
     * @return 前の年月のビュー
     */
    @Override
    public final View getPreviousView() {
        // Same as getNextView, one month back.
        this.showMonth(DateUtil.addMonthsToFirstDay(this.month, -1));
        return this.listLayout;
    }
    /**
     * 指定年月のListViewを表示する
     * @param displayMonth 表示対象年月
     */
    private void showMonth(Date displayMonth) {
        // Each call inflates a new page and replaces listLayout and listView; after that the
        // previous page's adapter is not referenced by any field of this activity.
        this.listLayout = (LinearLayout) this.layoutInflater.inflate(R.layout.log_listview, null);
        this.listView = (ListView)this.listLayout.findViewById(R.id.list_log);

        // 区切り線を非表示
        this.listView.setDivider(null);
        this.listView.setDividerHeight(0);
        // Both listeners receive the activity and reach the list and service through it.
        this.listView.setOnTouchListener(new TemperatureListSwipeTouchListener(this));
        this.listView.setOnItemClickListener(new TemperatureListItemClickListener(this));

        // 指定月のレコードのリストを取得
        List<TemperatureRecord> list = this.temperatureService.getTemperatures(displayMonth);
        // 空白行の追加
        int count = 5;
        // The five empty TemperatureRecord rows go after the month's records; the same padding is
        // repeated in onResume and deleteSelectedRecords, so all three places must change
        // together.
        for (int i = 0; i < count; i++) {
            list.add(new TemperatureRecord());
        }
        TemperatureAdapter listAdapter = new TemperatureAdapter(this, list);
        this.listView.setAdapter(listAdapter);

        // month is updated only after the adapter is set, and the arrow checks below read it.
        this.month = displayMonth;

        String monthText = DateUtil.formatWithPattern(this.month, "yyyy.MM");
        //--------月分をタイトルに設定------
        String format = "yyyy.MM";
        String month_month = "MM";

        // 基準となる文字サイズ
        int textSize1 = this.getResources().getDimensionPixelSize(R.dimen.top_tab_text_size);
        // 月部分の文字サイズ
        int textSizeJut = this.getResources().getDimensionPixelSize(R.dimen.top_tab_jut_text_size);
        SpannableStringBuilder span1 = new SpannableStringBuilder();
        span1.append(monthText);
        // 全体の文字サイズを設定する。
        span1.setSpan(new AbsoluteSizeSpan(textSize1), 0, monthText.length(),0);

        // monthStart is the index of "MM" in "yyyy.MM", which is 5, so characters 5 to 7 (the two
        // month digits) get the jut size on top of the base size applied to the whole string; this
        // depends on monthText using the same pattern.
        int monthStart = format.indexOf(month_month);
        // 月部分の文字サイズを設定する。
        span1.setSpan(new AbsoluteSizeSpan(textSizeJut), monthStart, monthStart+month_month.length(), 0);

        this.tvMonth.setText(span1);


        // 現在月から表示月までの月数
        int movedMonthCount = ((this.currentDate.getYear() - this.month.getYear()) * 12) + (this.currentDate.getMonth() - this.month.getMonth());
        // movedMonthCount counts months back from currentDate, and the 1900 offset of Date.getYear
        // cancels in the difference. For example, current month 5 and shown month 3 of the same
        // year give 2, so previous is disabled and the last arrow hidden; a count of 1 keeps both
        // directions open; the current month itself disables next and hides the next arrow.
        if (!(this.month.getYear() == this.currentDate.getYear() && this.month.getMonth() == this.currentDate.getMonth())) {
            if (movedMonthCount >= 2) {
                // 今月の2ヶ月以上前の場合、左遷移不可能、右遷移可能
                this.vFlipper.setCanNext(true);
                this.vFlipper.setCanPrevious(false);

                this.findViewById(R.id.iv_next_calendar).setVisibility(View.VISIBLE);
                this.findViewById(R.id.iv_last_calendar).setVisibility(View.INVISIBLE);

            } else {
                // 今月の2ヶ月前未満の場合、左遷移可能、右遷移可能
                this.vFlipper.setCanNext(true);
                this.vFlipper.setCanPrevious(true);

                this.findViewById(R.id.iv_next_calendar).setVisibility(View.VISIBLE);
                this.findViewById(R.id.iv_last_calendar).setVisibility(View.VISIBLE);
            }
        } else {
            // 今月の場合、左遷移可能、右遷移不可能
            this.listView.setSelection(0);
            this.vFlipper.setCanPrevious(true);
            this.vFlipper.setCanNext(false);

            this.findViewById(R.id.iv_next_calendar).setVisibility(View.INVISIBLE);
        }

        // 選択モード解除
        this.setEditMode(false);
    }

    /**
     * ポップアップメニューを表示する
     */
    static void showTemperaturePopupMenu(TemperatureListActivity activity, View view, android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener) {
        // Static so listeners created with the activity can open the row popup menu and pass their
        // own item listener.
        activity.showPopupMenu(view, R.menu.popup_menu_temperature_list, listener);
    }

    /**
     * 指定レコードを削除してリストを再表示する
     */
    static void deleteSelectedRecords(TemperatureListActivity activity, List<TemperatureRecord> list) {
        // Deletes through the service, announces the change with StatusEvent 4 (which also sets
        // this activity's toRefresh), then refills the adapter with the displayed month plus five
        // blank rows and leaves selection mode.
        activity.temperatureService.deleteTemperatures(list);
        EventBroadcaster.getInstance().postEvent(new StatusEvent(4));
        List<TemperatureRecord> records = activity.temperatureService.getTemperatures(activity.month);
        // 空白行の追加
        int count = 5;
        for (int i = 0; i < count; i++) {
            records.add(new TemperatureRecord());
        }
        ((TemperatureAdapter) activity.listView.getAdapter()).setItems(records);
        activity.setEditMode(false);
    }

    /**
     * Switches the adapter's selection mode and shows the delete bar only while it is on; it acts
     * on the page last built by showMonth.
     */
    private void setEditMode(boolean flag) {
        ((TemperatureAdapter)this.listView.getAdapter()).setSelectMode(flag);
        llSelectDelete.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves selection mode and consumes the key; only when nothing is being
        // selected, or before any list exists, does it reach the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && this.listView != null) {
            TemperatureAdapter adapter = (TemperatureAdapter)this.listView.getAdapter();
            if(adapter.isSelectMode()) {
                this.setEditMode(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected Dialog onCreateDialog(int id) {

        // Dialog 1 collects every checked row of the adapter and hands them to
        // TemperatureListDeleteListener; dialog 2 takes the single adapter.getSelectedItem() row
        // and uses TemperatureListDeleteConfirmListener; any other id goes to the base class.
        List<TemperatureRecord> list = new ArrayList<TemperatureRecord>();
        StringBuffer alertMsg = new StringBuffer();
        boolean isFirst = true;
        TemperatureAdapter adapter = (TemperatureAdapter)this.listView.getAdapter();
        ResourceText rt = ResourceText.getInstance();

        ConfirmDialog dialog = new ConfirmDialog(this, R.string.str_delete_confirm);
        dialog.setTitle(this.getString(R.string.str_delete));

        switch (id) {
            case 1:
                // 「選択削除」ボタン押下時
                // 確認ダイアログを表示
                List<TemperatureRecord> items = adapter.getItems();
                for (TemperatureRecord item : items) {
                    if (item.checked) {
                        list.add(item);

                        // isFirst puts a newline between entries but not before the first, so
                        // three checked rows give exactly three lines.
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            alertMsg.append("\n");
                        }
                        // 確認メッセージに日付と値を追加
                        alertMsg.append(rt.formatMonthDay(DateUtil.parseDate(item.date)));
                        alertMsg.append("  ");
                        // Each line is the month and day, two spaces, the value with two decimals
                        // when one is present, then the unit symbol; a row with a blank value
                        // shows only the date and symbol.
                        if(TextUtil.isNotBlank(item.value)) {
                            alertMsg.append(DecimalFormatter.formatTwoDecimals(Float.valueOf(item.value)));
                        }
                        alertMsg.append(item.unit.getSymbol());
                    }
                }
                dialog.setMessage(alertMsg.toString());

                // OK
                dialog.setListener(new TemperatureListDeleteListener(this, list));
                return dialog;

            case 2:
                // 選択行の削除
                TemperatureRecord value = adapter.getSelectedItem();
                list.add(value);
                alertMsg.append(rt.formatMonthDay(DateUtil.parseDate(value.date)));
                alertMsg.append("  ");
                if(TextUtil.isNotBlank(value.value)) {
                    alertMsg.append(DecimalFormatter.formatTwoDecimals(Float.valueOf(value.value)));
                }
                alertMsg.append(value.unit.getSymbol());

                dialog.setMessage(alertMsg.toString());

                // OK
                dialog.setListener(new TemperatureListDeleteConfirmListener(this, list));
                return dialog;

            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        inflateMenu(R.menu.menu_temperature_weight_list, menu, new TemperatureListOverflowListener(this));
        return true;
    }

    @Override
    public final void onDismissed(TextView v) {
        // Puts back the normal field background that onShown replaced.
        v.setBackgroundResource(R.drawable.edit02_pink_edit);

        String newText = v.getText().toString();
        // Blank to filled shows the add toast; any other change, including clearing a value, shows
        // the modify toast; unchanged text shows nothing.
        if(TextUtil.isBlank(this.oldText) && TextUtil.isNotBlank(newText)) {
            Toast.makeText(this, R.string.str_toast_add_bbt, Toast.LENGTH_SHORT).show();
        } else if(!this.oldText.equals(newText)){
            Toast.makeText(this, R.string.str_toast_modify_bbt, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean validate(String text, TextView v) {
        // タグに格納される行データの位置
        int position = (Integer) v.getTag();
        TemperatureRecord record = (TemperatureRecord) this.listView.getAdapter().getItem(position);
        // 新しい体温レコードを生成して入力値をセット
        TemperatureRecord data = new TemperatureRecord();
        data.date = record.date;
        data.unit = record.unit;
        // Blank input is saved as an empty value; otherwise the text is parsed as a float and
        // reformatted with two decimals.
        if (TextUtil.isBlank(text)) {
            data.value = "";
        } else {
            data.value = DecimalFormatter.formatTwoDecimals(Float.valueOf(text));
        }

        // 値の保存
        if (!this.temperatureService.saveTemperature(data)) {
            if (TemperatureUnit.C.equals(data.unit)) {
                Toast.makeText(this, R.string.str_abnormal_temperature_c_msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.str_abnormal_temperature_f_msg, Toast.LENGTH_LONG).show();
            }
            return false;
        } else {
            // The field, the adapter row and other observers all receive the same formatted value.
            v.setText(data.value);
            record.value = data.value;
            EventBroadcaster.getInstance().postEvent(new StatusEvent(4));
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only StatusEvent 4 counts; the reload itself waits for onResume rather than running
        // inside the broadcast.
        if(arg instanceof StatusEvent && ((StatusEvent)arg).status == 4) {
            // 再表示を指定しておく
            this.toRefresh = true;
        }
    }

    @Override
    public final String formatInput(String bbt, TextView v) {
        return this.temperatureService.formatTemperature(bbt);
    }

    @Override
    public final void onShown(TextView v) {
        v.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
        oldText = v.getText().toString();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Unknown items return false so they stay unhandled here; selective delete only turns on
        // selection mode, and the actual deletion happens through the delete bar and dialog 1.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.popup_menu_item_selective_delete:
                AnalyticsTracker.sendEvent(this.getString(R.string.analytics_type_temperature_list), this.getString(R.string.analytics_event_optionmenu), this.getString(R.string.analytics_item_optionmenu_delete));
                this.setEditMode(true);
                break;
            case R.id.popup_menu_item_howtouse:
                AnalyticsTracker
                        .sendEvent(this.getString(R.string.analytics_type_temperature_list), this.getString(R.string.analytics_event_optionmenu), this.getString(R.string.analytics_item_optionmenu_howtouse));

                Intent intent = new Intent(this, HowToUseActivity.class);
                intent.putExtra("howtouseKbn", 3);
                startActivity(intent);
                break;
            case R.id.popup_menu_item_help:
                AnalyticsTracker.sendEvent(this.getString(R.string.analytics_type_temperature_list), this.getString(R.string.analytics_event_optionmenu), this.getString(R.string.analytics_item_optionmenu_help));
                intent = new Intent(this, HelpDetailActivity.class);
                intent.putExtra("detail_key", 11);
                startActivity(intent);
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }
}
