package jp.co.velmetia.android.lunalunakaigai.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Date or time-zone change receiver registered by APController. Status 1 marks the screens that
 * show day-dependent data for reload on their next resume.
 */
public final class DateChangeReceiver extends BroadcastReceiver {
    private final APController application;

    public DateChangeReceiver(APController application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBroadcaster.getInstance().postEvent(new StatusEvent(1));
    }
}
