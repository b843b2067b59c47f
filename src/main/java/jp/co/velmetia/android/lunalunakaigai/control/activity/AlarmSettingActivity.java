/*
 * Shows and edits the notification settings: the alert mode (status bar or pop up), vibration on
 * or off, and the list of alarms. onCreate loads all three from AlertStore into the shared
 * `settings` object, and the three refresh methods then redraw the icons and the list from that
 * object. Each tap writes the new value to the store and to `settings` with the same string, then
 * refreshes, so the screen and the stored values stay equal. onActivityResult clears resultPending
 * and, on RESULT_OK, reloads the alarm list from the store. The vibrator is fetched on the first
 * switch to ON and cancelled in onDestroy.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.AlarmSettings;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker;
import jp.co.velmetia.android.lunalunakaigai.view.alarm.AlarmListAdapter;
import jp.co.velmetia.android.lunalunakaigai.view.alarm.AlarmListView;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 通知の設定 data
     */
    AlarmSettings settings;

    /**
     * 通知の設定の保存先
     */
    private AlertStore settingRepository;

    /**
     * バイブレーション
     */
    private Vibrator vibrator;

    // Views
    private ImageView statusBarIcon;
    private ImageView popUpIcon;
    private ImageView vibrationIcon;

    /**
     * 状態バーアイコンとポップアップアイコンの表示更新
     */
    private void refreshStatusIcons() {
        // Any alertMode other than exactly "pop up", including null, is drawn as status bar mode.
        if ("pop up".equals(settings.alertMode)) {
            statusBarIcon.setBackgroundResource(R.drawable.edit01_bt_off);
            popUpIcon.setBackgroundResource(R.drawable.edit01_bt_on);
        } else {
            statusBarIcon.setBackgroundResource(R.drawable.edit01_bt_on);
            popUpIcon.setBackgroundResource(R.drawable.edit01_bt_off);
        }
    }

    /**
     * バイブレーションアイコンの表示更新
     */
    private void refreshVibrationIcon() {
        // Only the exact string "ON" lights the icon; null, "OFF" or anything else shows it as
        // off.
        if ("ON".equals(settings.vibration)) {
            vibrationIcon.setBackgroundResource(R.drawable.notification_vib_on);
        } else {
            vibrationIcon.setBackgroundResource(R.drawable.notification_vib_off);
        }
    }

    /**
     * アラームリストの更新
     */
    private void refreshAlarmList() {
        // A new adapter is built on every call, so the list always reflects the current
        // settings.alertList, which onActivityResult replaces with a fresh read from the store.
        AlarmListAdapter adapter = new AlarmListAdapter(this, settings.alertList);
        AlarmListView listView = (AlarmListView) findViewById(R.id.list_alert);
        listView.setAdapter(adapter);
        // The item listener is given this activity as its only argument.
        listView.setOnItemClickListener(new AlarmItemClickListener(this));
        listView.refreshItems();
    }

    /**
     * Set by markResultPending and cleared at the start of every onActivityResult, whatever the
     * result code.
     */
    boolean resultPending = false;

    /**
     * Marks a result as pending so that further taps are ignored until onActivityResult runs.
     */
    void markResultPending() {
        resultPending = true;
    }

    @Override
    protected void onActivityResult(final int request, final int result, final Intent dataIntent) {
        // Cleared before the result code is checked, so a cancelled screen also ends the pending
        // state.
        resultPending = false;
        // Only RESULT_OK reloads the list; any other result leaves the list as it was.
        if (Activity.RESULT_OK == result) {
            // アラームリストの更新
            this.settings.alertList = this.settingRepository.getAllItems();
            refreshAlarmList();
        }
    }

    /** アナリティクス用キー定義 */
    @Override
    public final String getScreenName() {
        return getString(R.string.analytics_type_alarm_setting);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_setting_main);
        setupActionBar(getString(R.string.str_alarm_setting_title));

        // Initializes UI controls
        this.statusBarIcon = (ImageView) findViewById(R.id.image_status_bar);
        // The icon views must be found before the refresh calls at the end of onCreate, which draw
        // into them.
        this.popUpIcon = (ImageView) findViewById(R.id.image_pop_up);
        this.vibrationIcon = (ImageView) findViewById(R.id.image_vibration);

        // Set On-Click Listeners
        findViewById(R.id.fl_alarm_title).setOnClickListener(this);
        findViewById(R.id.ll_status_bar).setOnClickListener(this);
        findViewById(R.id.ll_pop_up).setOnClickListener(this);
        findViewById(R.id.ll_vibration).setOnClickListener(this);

        // 通知の設定 data を取得し、アラームリストを取得します。
        this.settings = new AlarmSettings();
        // The store is built on the application context, so it does not hold a reference to this
        // activity.
        this.settingRepository = new AlertStore(getApplicationContext());
        // All three values are read before any refresh method runs, because each refresh reads
        // from `settings`.
        this.settings.alertMode = this.settingRepository.getAlertMode();
        this.settings.vibration = this.settingRepository.getAlertVibration();
        this.settings.alertList = this.settingRepository.getAllItems();

        // 状態バーアイコンとポップアップアイコンの表示更新
        refreshStatusIcons();

        // バイブレーションアイコンの表示更新
        refreshVibrationIcon();

        // アラームリストの表示更新
        refreshAlarmList();
    }

    @Override
    protected void onDestroy() {
        // バイブレーション停止
        if (null != this.vibrator) {
            // Stops any 100 ms feedback vibration that is still running and drops the reference.
            this.vibrator.cancel();
            this.vibrator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.fl_alarm_title: // 戻る
            navigateBack();
            break;
        case R.id.ll_status_bar: // 状態バー
            // The event is sent first, then the store is written, then the in-memory copy, and
            // only then are the icons redrawn from that copy.
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_alarm_setting),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_status_bar));
            this.settingRepository.setAlertMode("status bar");
            this.settings.alertMode = "status bar";
            refreshStatusIcons();
            break;
        case R.id.ll_pop_up: // ポップアップ
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_alarm_setting),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_pop_up));
            this.settingRepository.setAlertMode("pop up");
            this.settings.alertMode = "pop up";
            refreshStatusIcons();
            break;
        case R.id.ll_vibration: // バイブレーション
            AnalyticsTracker.sendEvent(getString(R.string.analytics_type_alarm_setting),
                    getString(R.string.analytics_event_click), getString(R.string.analytics_item_vibration));
            // The toggle treats anything but "ON" as off, so a null or unknown value becomes "ON"
            // on the first tap.
            if ("ON".equals(this.settings.vibration)) {
                this.settingRepository.setAlertVibration("OFF");
                this.settings.vibration = "OFF";
            } else {
                this.settingRepository.setAlertVibration("ON");
                this.settings.vibration = "ON";
                // バイブレーション開始
                if (null == this.vibrator) {
                    // The Vibrator is fetched only on the first switch to ON in this activity's
                    // life and reused after that.
                    this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                }
                // A 100 ms buzz gives feedback only when turning vibration on; turning it off does
                // not vibrate.
                this.vibrator.vibrate(100);
            }
            refreshVibrationIcon();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
