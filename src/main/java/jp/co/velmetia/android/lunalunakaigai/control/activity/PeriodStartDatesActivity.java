/*
 * Lets the user enter the previous two period start dates and the pregnancy-hope choice, and saves
 * them through CycleController. loadPeriods runs on creation and after a refresh. With two or more
 * stored periods, or one period plus a start cycle above zero, it opens the top page; with one
 * period and no cycle it copies that period's start into preDate. A tap on a date field records
 * the field in selectedView, seeds the picker fields and shows dialog 1, and onPrepareDialog
 * pushes those fields into the reused picker each time. OK saves the dates; on success it
 * broadcasts StatusEvent(1) and opens the top page with RESULT_OK.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.Schedule;
import jp.co.velmetia.android.lunalunakaigai.control.EventBroadcaster;
import jp.co.velmetia.android.lunalunakaigai.control.StatusEvent;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.CompatDatePickerDialog;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.PregnantHopeDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValidationErrors;
import jp.co.velmetia.android.lunalunakaigai.control.service.CycleController;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;

/**
 * LunaLuna開始日選択アクティビティです。
 */
public class PeriodStartDatesActivity extends BaseActivity implements View.OnClickListener, Observer {

    private CycleController cycleRepository;

    /**
     * Set by update when a status-1 event arrives, including the one this activity posts itself
     * after saving, and consumed once in onResume.
     */
    private boolean needsRefresh;

    private TextView preDateView;
    private TextView prePreDateView;
    private TextView pregnantHopeView;

    /**
     * Start of the single stored period, or null; loadPeriods resets it on every call and it is
     * passed first to savePeriodDates.
     */
    private Date lastStartDate;
    /**
     * These and the fields below are package-private, so other classes in this package, such as
     * the listeners built with this activity, can reach them.
     */
    Date preDate;
    Date prePreDate;

    TextView selectedView;

    /**
     * Picker values in DatePicker form: full year, month counted from 0 for January, and day of
     * month; setPickerDate fills them before dialog 1 is shown.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;

    private DatePickerDialog.OnDateSetListener dateSetListener = new PeriodStartDatesDateSetListener(this);

    /**
     * Uses the deprecated Date getters: getYear counts from 1900, so 1900 is added, and getMonth
     * is already 0-based as the picker expects. A null date falls back to the cached now() from
     * StoreHolder, so an empty field opens on today.
     */
    private void setPickerDate(Date date) {
        if (date == null) {
            Date now = StoreHolder.getInstance().cache.now();
            pickerYear = (now.getYear() + 1900);
            pickerMonth = (now.getMonth());
            pickerDay = (now.getDate());
        } else {
            pickerYear = (date.getYear() + 1900);
            pickerMonth = (date.getMonth());
            pickerDay = (date.getDate());
        }
    }

    private void loadPeriods() {
        // A fresh CycleController is built on each call, so a reload from onResume reads the store
        // again through a new instance.
        cycleRepository = new CycleController(getApplicationContext());
        List<Schedule> schedules = cycleRepository.getAllPeriods();

        lastStartDate = null;
        if (schedules != null && schedules.size() >= 2) {
            // The top page is opened but the method still returns normally, and onCreate continues
            // to bind the views afterwards.
            openTopPage();
        } else if (schedules != null && schedules.size() == 1) {
            lastStartDate = schedules.get(0).start;

            if (cycleRepository.getStartCycle() > 0) {
                openTopPage();
            } else {
                // previous start date
                preDate = new Date((lastStartDate.getTime()));
            }
        }
    }

    private void openTopPage() {
        Intent intent = new Intent(this, TopPageActivityForNewUI.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // RESULT_OK tells PeriodStartDateMainActivity, which started this screen for a result, to
        // call navigateBack as well.
        setResult(Activity.RESULT_OK);
        navigateBack();
    }

    /**
     * スクリーンネームを取得します。
     *
     * @return スクリーンネーム
     */
    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_period_start_dates);
    }

    /**
     * クリックリスナーです。 クリックされたViewに応じて、処理を実行します。
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.tv_period_start_pre_date:
            selectedView = preDateView;
            // The pressed background marks the field being edited while its dialog is open.
            selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
            // The picker opens on the field's current date, or on today when the field is still
            // null.
            setPickerDate(preDate);
            showDialog(1);
            break;
        case R.id.tv_period_start_pre_pre_date:
            selectedView = prePreDateView;
            selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
            setPickerDate(prePreDate);
            showDialog(1);
            break;
        case R.id.tv_pregnant_hope_type:
            selectedView = pregnantHopeView;
            selectedView.setBackgroundResource(R.drawable.log_textview_pressed_backgorund);
            // Dialog 2 is the pregnancy-hope chooser; it needs no picker fields.
            showDialog(2);
            break;
        case R.id.tv_ok:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start_dates),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_ok_btn));

            boolean needsOpen = false;

            // The fourth argument is passed as null. A null return means the save passed;
            // otherwise the first message id in the errors is shown as a toast and the screen
            // stays open.
            ValidationErrors idErrors = cycleRepository.savePeriodDates(lastStartDate, preDate, prePreDate, null);
            if (idErrors != null) {
                Toast.makeText(this, idErrors.messageIds[0], Toast.LENGTH_LONG).show();
            } else {
                // Tells every EventBroadcaster observer, such as PeriodStartDateMainActivity, that
                // period data changed; each one marks itself for a refresh on its next resume.
                EventBroadcaster.getInstance().postEvent(new StatusEvent(1));
                needsOpen = true;
            }

            if (needsOpen) {
                openTopPage();
            }

            break;
        case R.id.tv_cancel:
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_period_start_dates),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_cancel_btn));

            navigateBack();

            break;
        default:
            break;
        }
    }

    /**
     * アクティビティの初回起動時の処理を実行します。
     *
     * @param savedInstanceState 状態情報
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.period_start_dates);

        // Runs before the views are bound, so preDate is known when its text is set below; the
        // user may already have been forwarded to the top page by this point.
        loadPeriods();

        setupActionBar(getString(R.string.str_page_title_period_start_dates));

        preDateView = (TextView) this.findViewById(R.id.tv_period_start_pre_date);
        prePreDateView = (TextView) this.findViewById(R.id.tv_period_start_pre_pre_date);
        pregnantHopeView = (TextView) this.findViewById(R.id.tv_pregnant_hope_type);

        preDateView.setOnClickListener(this);
        prePreDateView.setOnClickListener(this);
        pregnantHopeView.setOnClickListener(this);

        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        // Only the previous date is shown at start; the date before it has no text until one is
        // picked.
        preDateView.setText(ResourceText.getInstance().formatDate(preDate));
        // The label follows the stored setting: the pregnancy item when isPregnantHopeType is
        // true, otherwise the contraception item.
        pregnantHopeView.setText(cycleRepository.isPregnantHopeType()
                ? R.string.str_pregnant_hope_item_pregnancy : R.string.str_pregnant_hope_item_contraception);

        EventBroadcaster.getInstance().addObserver(this);
    }

    /**
     * ダイアログを作成します。
     *
     * @param id ダイアログのID
     * @return ダイアログ
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case 1:
            // Managed dialogs are created once per id, so the picker is built with the values of
            // its first showing; later values reach it through onPrepareDialog.
            dialog = new CompatDatePickerDialog(this, dateSetListener, //
                    pickerYear, pickerMonth, pickerDay, null);
            break;
        case 2:
            dialog = new PregnantHopeDialog(this);
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        EventBroadcaster.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * ダイアログを表示する前に実行する処理を設定します。
     *
     * @param id ダイアログのID
     * @param dialog ダイアログ
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 1:
            CompatDatePickerDialog d = (CompatDatePickerDialog) dialog;
            d.updateDate(pickerYear, pickerMonth, pickerDay); // 毎回、日付を変更するため
            // A new dismiss listener holding this activity is attached every time the picker is
            // shown.
            d.setOnDismissListener(new PeriodStartDatesDismissListener(this));

            break;
        case 2:
            PregnantHopeDialog pd = (PregnantHopeDialog) dialog;
            // The choice listener is likewise attached again before each showing of the chooser.
            pd.setListener(new PeriodStartDatesChoiceListener(this));
            break;
        default:
            break;
        }
    }

    /**
     * アクティビティの復帰時の処理を実行します。
     */
    @Override
    protected void onResume() {
        super.onResume();

        // After a save broadcast, the stored periods are read again and the previous-date text is
        // redrawn from preDate.
        if (needsRefresh) {
            needsRefresh = false;
            loadPeriods();
            preDateView.setText(ResourceText.getInstance().formatDate(preDate));
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof StatusEvent) {
            StatusEvent evt = (StatusEvent) data;
            if (evt.status == 1) {
                needsRefresh = true;
            }
        }
    }
}
