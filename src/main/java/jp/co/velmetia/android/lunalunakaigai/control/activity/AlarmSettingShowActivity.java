/*
 * Shows a fired alarm's message in a MessageDialog and can vibrate while it is open. onCreate
 * reads the "alarm_message" and "alarm_vibration" extras, plays a vibration pattern once when the
 * latter is exactly "ON", then shows dialog 0x01. The dialog's dismiss listener is given this
 * activity; dismissAlarm finishes it, and onDestroy cancels any vibration still playing. Screen
 * tracking is turned off.
 */
package jp.co.velmetia.android.lunalunakaigai.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.base.BaseActivity;
import jp.co.velmetia.android.lunalunakaigai.control.dialog.MessageDialog;
import jp.co.velmetia.android.lunalunakaigai.util.AppConstants;

public class AlarmSettingShowActivity extends BaseActivity {

    private Vibrator vibrator;
    /** 通知メッセージ. */
    private String alarmMessage;

    @Override
    public final boolean shouldTrackScreen() {
        // Opts this screen out of the base class's screen tracking.
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_setting_show);

        // 通知メッセージを取得します。
        Intent intent = getIntent();
        this.alarmMessage = intent.getStringExtra("alarm_message");

        // バイブレーション開始
        String vibrationStr = intent.getStringExtra("alarm_vibration");
        if ("ON".equals(vibrationStr)) {
            if (null == vibrator) {
                vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            }
            // A repeat index of -1 plays the pattern once and does not loop.
            vibrator.vibrate(AppConstants.ALARM_VIBRATION_PATTERN, -1);
        }

        // This id must match the case in onCreateDialog; alarmMessage is already set at this
        // point, so the dialog gets it (null if the extra is missing).
        showDialog(0x01);
    }

    /** 通知メッセージ表示 ダイアログ */
    @Override
    protected Dialog onCreateDialog(final int id) {
        final Dialog dialog;
        String title = getString(R.string.str_alarm_content_title);
        switch (id) {
        case 0x01:
            // The dialog title comes from a resource string, and the body is the message passed in
            // the intent.
            MessageDialog messageDialog = new MessageDialog(this, title, alarmMessage);
            messageDialog.setOnDismissListener(new AlarmSettingShowDismissListener(this));
            dialog = messageDialog;
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * Closes the screen once the message dialog is dismissed; onDestroy stops the vibration.
     */
    void dismissAlarm() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // バイブレーション停止
        if (null != this.vibrator) {
            // Cancelling here stops the pattern if the screen closes before it has finished.
            this.vibrator.cancel();
            this.vibrator = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
