/*
 * Edits one stored alarm, chosen by the "alert_id" extra, in a window sized and dimmed like a
 * dialog. onCreate reads the alarm from AlertStore, shows its time, parses hour and minute from
 * it, and draws each day icon from alarmData.repeat. Day taps change only the in-memory alarmData
 * through toggleDay. The time row opens a TimePickerDialog through showDialog, onCreateDialog and
 * onPrepareDialog. Nothing is written until OK, which sets enable to "1", saves the whole
 * alarmData and sets RESULT_OK; cancel goes back without saving and without calling setResult.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;

/**
 * Edits one alarm's time and five day checkboxes. The days are held in alarmData.repeat as a
 * five-character string of '0' and '1'. OK refuses to save when no day is checked.
 */
public class AlarmSettingPeriodActivity extends BaseActivity implements View.OnClickListener {

    // アラームデータ ID
    private int alertId;
    // 日ごとのチェック View
    private ImageView[] dayIcons;
    // アラーム通知時刻 View
    TextView alertTimeText;
    // アラームデータ
    AlarmData alarmData;
    // アラーム通知時刻
    int hour;
    /**
     * hour and minute start from the stored time and are passed to the time picker when it is
     * created and again each time it is shown.
     */
    int minute;
    // アラームタイプ
    private String alertType;

    /**
     * アラーム通知時刻設定 ダイアログ listener
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new AlarmSettingTimeSetListener(this);

    /**
     * アラーム設定の保存先
     */
    private AlertStore settingRepository;

    /**
     * 日のチェック状態とチェックイメージを切り替えます
     * 
     * @param index
     *            日の位置
     */
    private void toggleDay(final int index) {
        // Flips one character and rebuilds the string. For example, "10100" with index 1 becomes
        // "11100". Any character other than '1' counts as unchecked and becomes '1'. Index must be
        // 0 to 4, repeat must have at least 5 characters, and anything past the fifth is
        // dropped.
        char day;
        String preDays = alarmData.repeat;
        if ('1' == preDays.charAt(index)) {
            day = '0';
            this.dayIcons[index].setBackgroundResource(R.drawable.period_box);
        } else {

            day = '1';
            this.dayIcons[index].setBackgroundResource(R.drawable.period_check);
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < index; i++) {
            buffer.append(preDays.charAt(i));
        }
        buffer.append(day);
        for (int k = index + 1; k < 5; k++) {
            buffer.append(preDays.charAt(k));
        }
        alarmData.repeat = buffer.toString();
    }

    /**
     * アナリティクス用キー定義
     */
    @Override
    public final String getScreenName() {
        // The screen name follows the "alert_type" intent extra, not the stored alarm's type: "1"
        // and "2" give resource names, and any other value, including a missing extra, falls back
        // to the class's simple name.
        if ("1".equals(alertType)) {
            return getString(R.string.analytics_type_alarm_menses);
        } else if ("2".equals(alertType)) {
            return getString(R.string.analytics_type_alarm_ovulation);
        }
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // alertType is filled in before super.onCreate runs, so any getScreenName call from that
        // point on, including during super.onCreate, sees it.
        alertType = getIntent().getStringExtra("alert_type");
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to be called before setContentView, so this must
        // stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 11 and later the window is made 300 dp wide with content height and a 50% dim
        // behind it; for example, at density 2.0 the width is 600 px.
        if (Build.VERSION.SDK_INT >= 11) {
            // ダイアログ風に幅と背景の暗さを設定
            float density = getResources().getDisplayMetrics().density;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = (int) (density * 300.0f);
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.alarm_setting_period);

        // アラーム ID を取得します。
        Intent intent = getIntent();
        // A missing extra gives id 0, which is passed to getItem as is.
        alertId = intent.getIntExtra("alert_id", 0);

        alertTimeText = (TextView) findViewById(R.id.tv_alert_time);

        this.dayIcons = new ImageView[5];
        this.dayIcons[0] = (ImageView) findViewById(R.id.image_day_0);
        this.dayIcons[1] = (ImageView) findViewById(R.id.image_day_1);
        this.dayIcons[2] = (ImageView) findViewById(R.id.image_day_2);
        this.dayIcons[3] = (ImageView) findViewById(R.id.image_day_3);
        this.dayIcons[4] = (ImageView) findViewById(R.id.image_day_4);

        // Set On-Click Listeners
        findViewById(R.id.ll_alert_time).setOnClickListener(this); // アラーム通知時刻
        findViewById(R.id.ll_day_0).setOnClickListener(this); // 日のチェック
        findViewById(R.id.ll_day_1).setOnClickListener(this); // 日のチェック
        findViewById(R.id.ll_day_2).setOnClickListener(this); // 日のチェック
        findViewById(R.id.ll_day_3).setOnClickListener(this); // 日のチェック
        findViewById(R.id.ll_day_4).setOnClickListener(this); // 日のチェック

        findViewById(R.id.tv_setting_ok).setOnClickListener(this); // OKボタン
        findViewById(R.id.tv_setting_cancel).setOnClickListener(this); // キャンセルボタン

        // アラーム設定期間 のデータを取得します。
        this.settingRepository = new AlertStore(getApplicationContext());
        this.alarmData = settingRepository.getItem(alertId);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        // アラームタイトル
        if ("1".equals(alarmData.type)) {
            // The title follows the stored type: "1" shows the menses title and any other value
            // shows the ovulation title.
            tvTitle.setText(R.string.str_alarm_setting_menses);
        } else {
            tvTitle.setText(R.string.str_alarm_setting_ovulation);
        }

        // アラーム通知時刻をセット
        alertTimeText.setText(this.alarmData.alertTime);
        // Hour comes from characters 0–1 and minute from 3–4, so "07:30" gives hour 7 and minute
        // 30. A shorter string, or one with non-digits there, throws
        // StringIndexOutOfBoundsException or NumberFormatException.
        hour = Integer.valueOf(this.alarmData.alertTime.substring(0, 2));
        minute = Integer.valueOf(this.alarmData.alertTime.substring(3, 5));

        String days = alarmData.repeat;
        // repeat needs at least five characters, one per icon.
        for (int i = 0; i < 5; i++) {
            // As in toggleDay, only '1' counts as checked; any other character is drawn as an
            // empty box.
            char temp = days.charAt(i);
            // 日のチェックイメージを設定
            if ('1' == temp) {
                this.dayIcons[i].setBackgroundResource(R.drawable.period_check);
            } else {
                this.dayIcons[i].setBackgroundResource(R.drawable.period_box);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.ll_alert_time: // アラーム通知時刻
            // The time text is given its pressed background before the picker opens.
            alertTimeText.setBackgroundResource(R.drawable.log_textview_pressed_backgorund2);
            // Managed dialogs are created once by onCreateDialog and reused; onPrepareDialog runs
            // before every show, which is where the current time is applied.
            showDialog(DIALOG_TIME);
            break;
        case R.id.ll_day_0: // 日のチェック
            toggleDay(0);
            break;
        case R.id.ll_day_1: // 日のチェック
            toggleDay(1);
            break;
        case R.id.ll_day_2: // 日のチェック
            toggleDay(2);
            break;
        case R.id.ll_day_3: // 日のチェック
            toggleDay(3);
            break;
        case R.id.ll_day_4: // 日のチェック
            toggleDay(4);
            break;
        case R.id.tv_setting_ok: // OKボタン
            // Only the exact string "00000" blocks saving; the break keeps the window open so the
            // user can check a day.
            if ("00000".equals(this.alarmData.repeat)) { // 全部未選択の場合
                Toast.makeText(this, R.string.str_alarm_setting_period_msg_unselected, Toast.LENGTH_LONG).show();
                break;
            }
            // Saving always re-enables the alarm, even if it was disabled before.
            alarmData.enable = "1";
            this.settingRepository.saveItem(this.alarmData);
            // RESULT_OK tells a caller that checks it, as AlarmSettingActivity.onActivityResult
            // does, that the stored alarm changed.
            setResult(Activity.RESULT_OK);
            navigateBack();
            break;
        case R.id.tv_setting_cancel: // キャンセルボタン
            navigateBack();
            break;
        default:
            break;
        }
    }

    /**
     * The id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
     */
    static final int DIALOG_TIME = 1;

    @Override
    protected Dialog onCreateDialog(final int id) {
        switch (id) {
        case DIALOG_TIME:
            // The final true puts the picker in 24-hour mode, matching the two-digit hour read
            // from alertTime.
            return new TimePickerDialog(this, this.timeSetListener, hour, minute, true);
        default:
            break;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog) {
        switch (id) {
        case DIALOG_TIME:
            // Sets the time when showing each time.
            ((TimePickerDialog) dialog).updateTime(hour, minute);
            // A new dismiss listener is attached on each show and replaces the previous one.
            dialog.setOnDismissListener(new AlarmPeriodDismissListener(this));
            break;
        }
    }

}
