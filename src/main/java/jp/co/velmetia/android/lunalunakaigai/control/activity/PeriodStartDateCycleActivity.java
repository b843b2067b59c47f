/*
 * Lets the user pick a period start date, a cycle length from 24 to 45 days (default 28) and a
 * pregnancy-hope type, then saves them through CycleController. initDialogInfo runs in onCreate,
 * and again in onResume after a StatusEvent(1), to read all stored periods. With two or more
 * periods, or one period and a positive start cycle, it goes straight to the top page. With
 * exactly one period, it preselects that period's start date. OK calls savePeriodDates: errors
 * show the first message, and success posts StatusEvent(1) and opens the top page. Dialogs 1 to 3
 * are the date picker, cycle choice and hope dialog.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ChoiceDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.CompatDatePickerDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PregnantHopeDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.Option;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValidationErrors;
import jp.co.velmetia.android.lunalunakaigai.control.service.CycleController;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

/**
 * 月経開始日設定画面のActivityです。
 * 
 */
public class PeriodStartDateCycleActivity extends BaseActivity implements View.OnClickListener,
    Observer {

    /**
     * Created in initDialogInfo, so it exists only after that has run.
     */
    private CycleController cycleManager;
    private TextView preDateView;
    TextView cycleView, pregnantHopeView;
    /**
     * The field view currently highlighted for its open dialog.
     */
    TextView selectedView;
    /**
     * startDate is the start of the single stored period, or null. selectedDate begins as a
     * separate copy of it and is the value shown and saved.
     */
    private Date startDate;
    Date selectedDate;
    /**
     * cycleDays starts at 28 and is the value both saved and preselected in the cycle choice
     * dialog.
     */
    int pickerYear, pickerMonth, pickerDay, cycleDays = 28;
    private boolean reloadPending;

    /** "DATE"ダイアログ */
    private DatePickerDialog.OnDateSetListener dateSetListener = new PeriodStartCycleDateSetListener(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UI作成
        setContentView(R.layout.period_start_date_cycle);
        // initDialogInfo must run before the views are set up, because it creates cycleManager,
        // which isPregnantHopeType uses below. If it calls finishToTopPage, onCreate still goes on
        // to build the views.
        initDialogInfo();
        // アクションバー設定
        setupActionBar(this.getString(R.string.str_page_title_period_start_date_cycle));
        preDateView = (TextView) findViewById(R.id.tv_period_start_pre_date);
        cycleView = (TextView) findViewById(R.id.tv_period_start_cycle);
        pregnantHopeView = (TextView) findViewById(R.id.tv_pregnant_hope_type);
        preDateView.setOnClickListener(this);
        cycleView.setOnClickListener(this);
        pregnantHopeView.setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        // When no stored period exists, selectedDate is still null at this point.
        preDateView.setText(ResourceText.getInstance().formatDate(selectedDate));
        cycleView.setText(new StringBuilder().append(cycleDays)
            .append(getString(R.string.str_period_start_cycle_day)).toString());
        // A true isPregnantHopeType shows the pregnancy label, and false shows the contraception
        // label.
        pregnantHopeView.setText(cycleManager.isPregnantHopeType()
                ? R.string.str_pregnant_hope_item_pregnancy
                : R.string.str_pregnant_hope_item_contraception);
        // Registered so that a data-update event triggers a reload of the dialog info on the next
        // resume.
        EventBroadcaster.getInstance().addObserver(this);
    }

    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_period_start_cycle);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            // 月経開始日
            case R.id.tv_period_start_pre_date:
                selectedView = preDateView;
                // Editの背景変更
                selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
                // Dialog表示
                Date date = selectedDate != null
                        ? selectedDate
                        : StoreHolder.getInstance().cache.now();
                // Date.getYear counts years from 1900, hence the +1900. getMonth is zero-based
                // like Calendar.MONTH, and getDate is the day of the month.
                pickerYear = date.getYear() + 1900;
                pickerMonth = date.getMonth();
                pickerDay = date.getDate();

                // The dialog is not removed first, so it is reused, and onPrepareDialog moves it
                // to the picker fields each time.
                showDialog(1);
                break;
            // 生理周期
            case R.id.tv_period_start_cycle:
                selectedView = cycleView;
                // Editの背景変更
                selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
                // onPrepareDialog only attaches a dismiss listener here. The preselected key comes
                // from cycleDays when the dialog is first created.
                showDialog(2);
                break;
            // 妊娠の希望
            case R.id.tv_pregnant_hope_type:
                selectedView = pregnantHopeView;
                // Editの背景変更
                selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
                showDialog(3);
                break;
            // 保存
            case R.id.tv_ok:
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start_cycle),
                    getString(R.string.analytics_event_click),
                    getString(R.string.analytics_item_ok_btn));
                boolean isSaveExit = true;
                // savePeriodDates receives the stored start, the selected start, null in the third
                // argument, and the cycle length.
                ValidationErrors errors =
                    cycleManager.savePeriodDates(startDate, selectedDate, null, cycleDays);

                if (errors != null) {
                    isSaveExit = false;
                    // Only the first message id is shown, and the screen stays open.
                    Toast.makeText(this, errors.messageIds[0], Toast.LENGTH_LONG).show();
                } else {
                    // データ更新イベントを発行
                    EventBroadcaster.getInstance().postEvent(new StatusEvent(1));
                }
                if (isSaveExit) {
                    // The top page is opened only after a save without errors.
                    finishToTopPage();
                }
                break;
            case R.id.tv_cancel:
                AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start_cycle),
                    getString(R.string.analytics_event_click),
                    getString(R.string.analytics_item_cancel_btn));
                // Cancel closes the screen without saving anything.
                navigateBack();
                break;
            default:
                break;
        }
    }

    private void finishToTopPage() {
        // Starts the top page with CLEAR_TOP, sets RESULT_OK, then closes this screen. It can run
        // from initDialogInfo while onCreate is still in progress.
        Intent intent = new Intent(this, TopPageActivityForNewUI.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        setResult(RESULT_OK);
        navigateBack();
    }

    /**
     * ダイアログ表示用の情報を初期化します。
     */
    private void initDialogInfo() {
        cycleManager = new CycleController(getApplicationContext());
        List<Schedule> list = cycleManager.getAllPeriods();

        // Reset first, so a reload that finds no periods leaves startDate null.
        startDate = null;

        // A null or empty list sets nothing. Exactly one period sets startDate from it. Two or
        // more periods go straight to the top page.
        if ((list == null) || (list.size() < 2)) {
            if ((list != null) && (list.size() == 1)) {
                startDate = list.get(0).start;
                // A start cycle above zero sends the user on to the top page even with one period.
                if (cycleManager.getStartCycle() > 0) {
                    finishToTopPage();
                } else {
                    // A new Date is made so that changing selectedDate cannot change startDate.
                    selectedDate = new Date(startDate.getTime());
                }
            }
        } else {
            finishToTopPage();
        }
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog =
                    new CompatDatePickerDialog(this, dateSetListener, pickerYear, pickerMonth,
                        pickerDay, null);
                break;
            case 2:
                // The current cycleDays as a plain number string marks the preselected option. It
                // must match the Option.key format.
                dialog =
                    new ChoiceDialog(this, buildCycleDayOptions(),
                        Integer.toString(cycleDays));
                break;
            case 3:
                dialog = new PregnantHopeDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    private List<Option> buildCycleDayOptions() {
        List<Option> list = new ArrayList<Option>();
        // The loop runs from 24 to 45 inclusive, giving 22 options. Each key is the number alone,
        // and each label is the number followed by the day suffix.
        for (int i = 24; i <= 45; i++) {
            Option option = new Option();
            option.key = String.valueOf(i);
            option.label =
                new StringBuilder().append(String.valueOf(i))
                    .append(getString(R.string.str_period_start_cycle_day))
                    .toString();
            list.add(option);
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {

        switch (id) {
            case 1:
                ((CompatDatePickerDialog) dialog).updateDate(pickerYear, pickerMonth,
                    pickerDay);
                // Dismiss listeners are attached again before each showing of dialogs 1 and 2.
                dialog.setOnDismissListener(new PeriodStartDateDismissListener(this));
                break;
            case 2:
                dialog.setOnDismissListener(new PeriodStartCycleDismissListener(this));
                break;
            case 3:
                ((PregnantHopeDialog) dialog).setListener(new PeriodStartCycleChoiceListener(this));
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading. Only the date text is refreshed here, because
        // initDialogInfo does not touch the views.
        if (reloadPending) {
            reloadPending = false;
            initDialogInfo();
            preDateView.setText(ResourceText.getInstance().formatDate(selectedDate));
        }
    }

    @Override
    public void update(final Observable observable, final Object data) {
        if (data instanceof StatusEvent) {
            if (((StatusEvent) data).status == 1) {
                reloadPending = true;
            }
        }
    }
}
