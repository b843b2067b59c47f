/*
 * Edits one stored alarm of type "3", picked by the "alert_id" intent extra, in a dimmed
 * fixed-width window with four repeat modes: daily, weekly, monthly and once. onCreate loads the
 * record from AlertStore into an AlarmSettingState that keeps a day/time pair for every mode, then
 * fills the labels from it. Tapping a row stores the target label in timeLabel and opens one of
 * four managed dialogs by id. onCreateDialog builds each dialog once, and onPrepareDialog
 * refreshes it and attaches a dismiss listener before every show. OK writes only the selected
 * mode's pair back through AlertStore and closes the screen.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.ChoiceDialog;
import jp.co.velmetia.android.lunalunakaigai.control.model.AlarmSettingState;
import jp.co.velmetia.android.lunalunakaigai.control.model.Option;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.ResourceText;
import jp.co.velmetia.android.lunalunakaigai.view.CustomDatePickerDialog;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

public class AlarmSettingUserAnyActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Record id from the "alert_id" extra, 0 when the extra is absent; it is both the key read in
     * onCreate and the id written on save.
     */
    private int alertId;
    /**
     * Working copy of every mode's values; labels and dialogs read from it, and only the active
     * mode's part is persisted on OK.
     */
    AlarmSettingState settingState;
    /**
     * Label of the row whose picker is open; it must be set before showDialog(1), because the time
     * dialog parses its text as "HH:mm" both when created and when prepared.
     */
    TextView timeLabel;
    private ImageView dailyIcon;
    private ImageView weeklyIcon;
    private ImageView monthlyIcon;
    private ImageView onceIcon;
    /**
     * Date shown by the once-date picker, parsed from settingState.onceDay in onCreate. month is
     * zero-based as the platform date pickers expect, so it is one less than the calendar month.
     * These three fields are package-private, so other classes in this package can reach them.
     */
    int year;
    int month;
    int day;
    private AlertStore alarmStore;
    private LinearLayout focusLayout;
    /**
     * Used by onFocusChange to hide the soft keyboard.
     */
    private InputMethodManager inputMethodManager;

    // タイムセットリスナー
    private TimePickerDialog.OnTimeSetListener timeSetListener = new AlarmSettingUserAnyTimeSetListener(this);

    // 日付セットリスナー
    private DatePickerDialog.OnDateSetListener dateSetListener = new AlarmSettingUserAnyDateSetListener(this);

    // 対象の繰り返しモードの背景にする
    private void updateRepeatIcons(String repeatMode) {
        // Exactly one of the four icons is turned on. Any value other than "1", "2" or "3",
        // including "0" and null, highlights the once icon, matching how onCreate and the save
        // path treat unknown modes.
        if ("1".equals(repeatMode)) {
            dailyIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            weeklyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            monthlyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            onceIcon.setBackgroundResource(R.drawable.edit01_bt_off);
        } else if ("2".equals(repeatMode)) {
            dailyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            weeklyIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            monthlyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            onceIcon.setBackgroundResource(R.drawable.edit01_bt_off);
        } else if ("3".equals(repeatMode)) {
            dailyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            weeklyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            monthlyIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            onceIcon.setBackgroundResource(R.drawable.edit01_bt_off);
        } else {
            dailyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            weeklyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            monthlyIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            onceIcon.setBackgroundResource(R.drawable.edit01_bt_on);
        }
    }

    /**
     * Builds the monthly day choices. Labels come from ResourceText for the current cache.localeSetting.
     */
    private List<Option> buildMonthDayOptions() {
        // Labels are looked up per key with the current locale, so the list reflects localeSetting
        // as it was when the monthly dialog was first built.
        final ResourceText resource = ResourceText.getInstance();
        final List<Option> options = new ArrayList<Option>();
        final String locale = StoreHolder.getInstance().cache.localeSetting;
        // Keys "1" to "31" in order, with every day offered regardless of month length; with the
        // "99" entry added below, the list has 32 options.
        for (int index = 1; index <= 31; index++) {
            final Option option = new Option();
            option.key = String.valueOf(index);
            option.label = resource.getAlarmDayLabel(option.key, locale);
            options.add(option);
        }
        // 最終日のoptionを追加する(value=99)
        final Option maxDayOption = new Option();
        maxDayOption.key = "99";
        maxDayOption.label = resource.getAlarmDayLabel(maxDayOption.key,locale);
        options.add(maxDayOption);
        return options;
    }

    /**
     * Returns the text of the analytics_type_alarm_any string resource.
     */
    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_alarm_any);
    }

    public void onClick(View v) {
        // Moving focus to the focus layout takes it off the name field, which makes onFocusChange
        // hide the soft keyboard before any action runs.
        focusLayout.requestFocus();
        switch (v.getId()) {
            case R.id.tv_setting_ok:
                AlarmData alarmData = new AlarmData();
                alarmData.id = alertId;
                // Fixed type for alarms edited on this screen; enable is also always "1", so
                // saving marks the alarm enabled.
                alarmData.type = "3";

                String repeatMode = settingState.repeatMode;
                alarmData.repeat = repeatMode;

                // Only the selected mode's day/time pair is written to setDate/alertTime. Values edited
                // under the other modes are discarded. Daily has no day part, so setDate is null.
                if ("1".equals(repeatMode)) {// 1=毎日
                    alarmData.setDate = null;
                    alarmData.alertTime = settingState.dailyTime;
                } else if ("2".equals(repeatMode)) {// 2=毎週
                    alarmData.setDate = settingState.weeklyDay;
                    alarmData.alertTime = settingState.weeklyTime;
                } else if ("3".equals(repeatMode)) {// 3=毎月
                    alarmData.setDate = settingState.monthlyDay;
                    alarmData.alertTime = settingState.monthlyTime;
                } else {
                    alarmData.setDate = settingState.onceDay;
                    alarmData.alertTime = settingState.onceTime;
                }

                // Title is taken from the text field as typed, with no trimming or empty check.
                alarmData.title = ((EditText) findViewById(R.id.edit_alarm_name)).getText().toString();
                alarmData.enable = "1";

                // Saved under the id read in onCreate; RESULT_OK lets the caller tell a save from
                // a cancel, which leaves the result unset.
                alarmStore.saveItem(alarmData);
                // With no break here, control falls into the cancel case, so navigateBack runs
                // right after the save.
                setResult(RESULT_OK);
                // 保存後は画面を閉じる
            case R.id.tv_setting_cancel:
                navigateBack();
                break;
            // Mode rows only change settingState.repeatMode and the icons; nothing is stored until
            // OK.
            case R.id.ll_alarm_daily: // 毎日
                settingState.repeatMode = "1";
                updateRepeatIcons(settingState.repeatMode);
                break;

            case R.id.ll_alarm_daily_time: // 毎日設定時刻
                // Dialog id 1 is shared by all four time rows, so timeLabel is what tells the
                // picker which label's current time to start from.
                timeLabel = (TextView) findViewById(R.id.tv_alarm_daily_time);
                timeLabel.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
                this.showDialog(1);
                break;

            case R.id.ll_alarm_weekly: // 毎週
                settingState.repeatMode = "2";
                updateRepeatIcons(settingState.repeatMode);
                break;

            case R.id.ll_alarm_weekly_day: // 毎週曜日設定
                // Dialog id 3 is the weekday choice list.
                timeLabel = (TextView) findViewById(R.id.tv_alarm_weekly_day);
                timeLabel.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
                this.showDialog(3);
                break;

            case R.id.ll_alarm_weekly_time: // 毎週時刻設定
                timeLabel = (TextView) findViewById(R.id.tv_alarm_weekly_time);
                timeLabel.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
                this.showDialog(1);
                break;

            case R.id.ll_alarm_monthly: // 毎月
                settingState.repeatMode = "3";
                updateRepeatIcons(settingState.repeatMode);
                break;

            case R.id.ll_alarm_monthly_day: // 毎月日設定
                // Dialog id 4 is the monthly day list built by buildMonthDayOptions.
                timeLabel = (TextView) findViewById(R.id.tv_alarm_monthly_day);
                timeLabel.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
                this.showDialog(4);
                break;

            case R.id.ll_alarm_monthly_time: // 毎月時刻設定
                timeLabel = (TextView) findViewById(R.id.tv_alarm_monthly_time);
                timeLabel.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
                this.showDialog(1);
                break;
            case R.id.ll_alarm_once: // １回のみ
                settingState.repeatMode = "0";
                updateRepeatIcons(settingState.repeatMode);
                break;
            case R.id.ll_alarm_once_day: // 一回設定
                // Dialog id 2 is the date picker, which starts from the year, month and day fields
                // rather than from the label text.
                timeLabel = (TextView) findViewById(R.id.tv_alarm_once_day);
                timeLabel.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
                this.showDialog(2);
                break;
            case R.id.ll_alarm_once_time: // 一回時刻設定
                timeLabel = (TextView) findViewById(R.id.tv_alarm_once_time);
                timeLabel.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
                this.showDialog(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since the platform requires window features to be
        // requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Honeycomb以上の場合は、ウインドウをセット
        if (Build.VERSION.SDK_INT >= 11) {
            // Window is dimmed 50% behind and given a width of 300 density-independent pixels
            // converted to pixels, e.g. 600 px at density 2.0, with height wrapping the content.
            final float density = getResources().getDisplayMetrics().density;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            layoutParams.dimAmount = 0.5f;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = (int) (300 * density);
            getWindow().setAttributes(layoutParams);
        }
        setContentView(R.layout.alarm_setting_user_any);

        alertId = getIntent().getIntExtra("alert_id", 0);
        dailyIcon = (ImageView) findViewById(R.id.image_alarm_daily);
        weeklyIcon = (ImageView) findViewById(R.id.image_alarm_weekly);
        monthlyIcon = (ImageView) findViewById(R.id.image_alarm_monthly);
        onceIcon = (ImageView) findViewById(R.id.image_alarm_once);
        focusLayout = (LinearLayout)findViewById(R.id.ll_alarm_setting_foucs);
        // Initial focus goes to the layout rather than the name field, so the keyboard does not
        // open on entry.
        focusLayout.requestFocus();

        findViewById(R.id.ll_alarm_daily).setOnClickListener(this);
        findViewById(R.id.ll_alarm_daily_time).setOnClickListener(this);

        findViewById(R.id.ll_alarm_weekly).setOnClickListener(this);
        findViewById(R.id.ll_alarm_weekly_day).setOnClickListener(this);
        findViewById(R.id.ll_alarm_weekly_time).setOnClickListener(this);

        findViewById(R.id.ll_alarm_monthly).setOnClickListener(this);
        findViewById(R.id.ll_alarm_monthly_day).setOnClickListener(this);
        findViewById(R.id.ll_alarm_monthly_time).setOnClickListener(this);

        findViewById(R.id.ll_alarm_once).setOnClickListener(this);
        findViewById(R.id.ll_alarm_once_day).setOnClickListener(this);
        findViewById(R.id.ll_alarm_once_time).setOnClickListener(this);
        findViewById(R.id.tv_setting_ok).setOnClickListener(this);
        findViewById(R.id.tv_setting_cancel).setOnClickListener(this);

        // Only the focus layout registers this listener, so onFocusChange sees only that view.
        focusLayout.setOnFocusChangeListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        alarmStore = new AlertStore(getApplicationContext());

        AlarmData alarmData = alarmStore.getItem(alertId);
        this.settingState = new AlarmSettingState();

        settingState.name = alarmData.title;
        String repeatMode = alarmData.repeat;
        settingState.repeatMode = repeatMode;
        // Today's date, used as the default once date; its format must match the fixed character
        // positions parsed below.
        String today = DateUtil.formatDate(StoreHolder.getInstance().cache.now());

        // Only the active mode's fields come from the stored alarm. Every other mode gets a
        // default ("00:00", day "1", today's date), so switching mode in this screen always shows
        // a parseable value. Any mode other than "1", "2" or "3" is treated as once, and its setDate
        // must then be a date string.
        if ("1".equals(repeatMode)) {
            settingState.dailyTime = alarmData.alertTime;
            settingState.weeklyDay = "1";
            settingState.weeklyTime = "00:00";
            settingState.monthlyDay = "1";
            settingState.monthlyTime = "00:00";
            settingState.onceDay = today;
            settingState.onceTime = "00:00";
        } else if ("2".equals(repeatMode)) {
            settingState.dailyTime = "00:00";
            settingState.weeklyDay = alarmData.setDate;
            settingState.weeklyTime = alarmData.alertTime;
            settingState.monthlyDay = "1";
            settingState.monthlyTime = "00:00";
            settingState.onceDay = today;
            settingState.onceTime = "00:00";
        } else if ("3".equals(repeatMode)) {
            settingState.dailyTime = "00:00";
            settingState.weeklyDay = "1";
            settingState.weeklyTime = "00:00";
            settingState.monthlyDay = alarmData.setDate;
            settingState.monthlyTime = alarmData.alertTime;
            settingState.onceDay = today;
            settingState.onceTime = "00:00";
        } else {
            settingState.dailyTime = "00:00";
            settingState.weeklyDay = "1";
            settingState.weeklyTime = "00:00";
            settingState.monthlyDay = "1";
            settingState.monthlyTime = "00:00";
            settingState.onceDay = alarmData.setDate;
            settingState.onceTime = alarmData.alertTime;
        }

        ((EditText) findViewById(R.id.edit_alarm_name)).setText(settingState.name);

        // Icons reflect the stored mode until the user picks another one.
        updateRepeatIcons(settingState.repeatMode);

        ((TextView) findViewById(R.id.tv_alarm_daily_time)).setText(settingState.dailyTime);
        ((TextView) findViewById(R.id.tv_alarm_weekly_time)).setText(settingState.weeklyTime);
        ((TextView) findViewById(R.id.tv_alarm_monthly_time)).setText(settingState.monthlyTime);
        ((TextView) findViewById(R.id.tv_alarm_once_time)).setText(settingState.onceTime);

        // Weekday and monthly rows show localized names for the stored keys rather than the raw
        // key strings.
        final ResourceText resource = ResourceText.getInstance();
        ((TextView) findViewById(R.id.tv_alarm_weekly_day)).setText(resource.getAlarmWeekdayName(settingState.weeklyDay));
        ((TextView) findViewById(R.id.tv_alarm_monthly_day)).setText(resource.getAlarmDayLabel(settingState.monthlyDay,StoreHolder.getInstance().cache.localeSetting));

        String onceDay = settingState.onceDay;
        // onceDay must have the year at characters 0–3, the month at 5–6 and the day at 8–9. A
        // shorter string throws StringIndexOutOfBoundsException, and non-digits there throw
        // NumberFormatException. A month part of "03" gives month 2.
        year = Integer.valueOf(onceDay.substring(0, 4));
        month = Integer.valueOf(onceDay.substring(5, 7)) - 1;
        day = Integer.valueOf(onceDay.substring(8, 10));
        // createDate is given the calendar month, hence month+1 here.
        final Date date = DateUtil.createDate(year, month+1, day);
        ((TextView) findViewById(R.id.tv_alarm_once_day)).setText(ResourceText.getInstance().formatDate(date));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs: the platform calls this once per id and keeps the instance, so values
        // read here only set the first show; onPrepareDialog updates them on later shows.
        switch (id) {
            case 1: {
                String time = timeLabel.getText().toString();
                // Expects "HH:mm": "07:30" gives h=7 and m=30; true selects the 24-hour picker.
                int h = Integer.valueOf(time.substring(0, 2));
                int m = Integer.valueOf(time.substring(3, 5));
                TimePickerDialog dialog = new TimePickerDialog(this, timeSetListener, h, m, true);
                return dialog;
            }
            case 2: {
                // Starts at the parsed once date with its zero-based month, titled with the
                // select-date string.
                CustomDatePickerDialog dialog = new CustomDatePickerDialog(this, dateSetListener,
                             year, month, day, getString(R.string.str_setting_select_date));
                return dialog;
            }
            case 3: {
                // Keys "1" to "7" run Monday to Sunday.
                List<Option> options = new ArrayList<Option>();

                Option option0 = new Option();
                option0.key = "1";
                option0.label = getString(R.string.str_alarm_monday);
                options.add(option0);

                Option option1 = new Option();
                option1.key = "2";
                option1.label = getString(R.string.str_alarm_tuesday);
                options.add(option1);

                Option option2 = new Option();
                option2.key = "3";
                option2.label = getString(R.string.str_alarm_wednesday);
                options.add(option2);

                Option option3 = new Option();
                option3.key = "4";
                option3.label = getString(R.string.str_alarm_thursday);
                options.add(option3);

                Option option4 = new Option();
                option4.key = "5";
                option4.label = getString(R.string.str_alarm_friday);
                options.add(option4);

                Option option5 = new Option();
                option5.key = "6";
                option5.label = getString(R.string.str_alarm_saturday);
                options.add(option5);

                Option option6 = new Option();
                option6.key = "7";
                option6.label = getString(R.string.str_alarm_sunday);
                // 環境に応じて、表示順番のアルゴリズムが変更されます
                if ("en_US".equals(StoreHolder.getInstance().cache.localeSetting)) {
                    options.add(0, option6);
                } else {
                    options.add(option6);
                }
                String weeklyDay = settingState.weeklyDay;
                // This list and the preselected weeklyDay are fixed when the dialog is first
                // created. Later shows reuse this instance; onPrepareDialog only attaches the
                // dismiss listener.
                ChoiceDialog dialog = new ChoiceDialog(this, options, weeklyDay);
                return dialog;
            }
            case 4: {
                // Same as the weekly list: 32 options including "99", with the current monthlyDay
                // preselected only when the dialog is first created.
                List<Option> options = buildMonthDayOptions();
                String monthlyDay = settingState.monthlyDay;
                ChoiceDialog dialog = new ChoiceDialog(this, options, monthlyDay);
                return dialog;
            }
        }
        // Other ids go to the base implementation.
        return super.onCreateDialog(id);
    }

    // EditViewにフォーカスが外れたら、軟キーボードを隠す
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the focus layout is handled: gaining focus hides the keyboard, losing it does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_alarm_setting_foucs:
                if (hasFocus) inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1: {
                // The single time dialog is reused for all four time rows, so each show resets it
                // to the time currently in timeLabel.
                String currentTime = timeLabel.getText().toString();
                TimePickerDialog p = (TimePickerDialog)dialog;
                p.updateTime(Integer.valueOf(currentTime.substring(0, 2)), Integer.valueOf(currentTime.substring(3, 5)));
                // A new dismiss listener is attached on every show, replacing the one set on the
                // previous show.
                dialog.setOnDismissListener(new AlarmSettingUserAnyResetBgListener(this));
                break;
            }
            case 2: {
                ((CustomDatePickerDialog) dialog).updateDate(year, month, day);
                dialog.setOnDismissListener(new AlarmSettingUserAnyAltBgListener(this));
                break;
            }
            case 3: {
                // The weekly and monthly choice dialogs each get their own listener class on every
                // show.
                dialog.setOnDismissListener(new AlarmSettingUserAnyWeeklyDismissListener(this));
                break;
            }
            case 4: {
                dialog.setOnDismissListener(new AlarmSettingUserAnyMonthlyDismissListener(this));
                break;
            }
        }
    }
}
