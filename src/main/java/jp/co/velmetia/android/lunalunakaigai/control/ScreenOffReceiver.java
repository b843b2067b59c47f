package jp.co.velmetia.android.lunalunakaigai.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;

/**
 * Screen-off receiver registered by APController. Start type 3 makes the next onResume of a
 * BaseActivity show the password screen when a password is set.
 */
public final class ScreenOffReceiver extends BroadcastReceiver {
    private final APController application;

    public ScreenOffReceiver(APController application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new SettingsController(this.application).setActivityStartType(3);
    }
}
