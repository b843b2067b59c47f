package jp.co.velmetia.android.lunalunakaigai.alarm;

import android.app.*;
import android.content.*;
import android.view.ViewGroup;
import android.widget.*;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.AlertStore;
import jp.co.velmetia.android.lunalunakaigai.data.model.AlarmData;
import jp.co.velmetia.android.lunalunakaigai.store.StoreHolder;
import jp.co.velmetia.android.lunalunakaigai.store.base.Clock;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmScratchTest {
    static void choose(int pos) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) d.findViewById(R.id.list_items);
        shadowOf(lv).performItemClick(pos);
        ShadowLooper.idleMainLooper();
        if (d.isShowing()) d.findViewById(R.id.tv_close).performClick();
        ShadowLooper.idleMainLooper();
    }
    @Test
    public void explore() {
        StoreHolder.getInstance().cache = new Clock() { public Date now() { return new Date(126, 5, 20, 8, 0); } };
        Application app = RuntimeEnvironment.getApplication();
        for (int row = 2; row <= 4; row++) {
            Intent i = new Intent().putExtra("alert_id", row + 1).putExtra("alert_type", "3");
            AlarmSettingUserAnyActivity u = Robolectric.buildActivity(AlarmSettingUserAnyActivity.class, i).setup().get();
            if (row == 2) { u.findViewById(R.id.ll_alarm_weekly).performClick(); u.findViewById(R.id.ll_alarm_weekly_day).performClick(); choose(4); System.out.println("weekly label " + ((TextView) u.findViewById(R.id.tv_alarm_weekly_day)).getText()); }
            if (row == 3) { u.findViewById(R.id.ll_alarm_monthly).performClick(); u.findViewById(R.id.ll_alarm_monthly_day).performClick(); choose(31); System.out.println("monthly label " + ((TextView) u.findViewById(R.id.tv_alarm_monthly_day)).getText()); }
            if (row == 4) { u.findViewById(R.id.ll_alarm_once).performClick(); u.findViewById(R.id.ll_alarm_once_day).performClick();
                DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog(); dp.updateDate(2026, 6, 4); dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); ShadowLooper.idleMainLooper();
                System.out.println("once label " + ((TextView) u.findViewById(R.id.tv_alarm_once_day)).getText());
                u.findViewById(R.id.ll_alarm_once_time).performClick();
                TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog(); tp.updateTime(6, 5); tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); }
            u.findViewById(R.id.tv_setting_ok).performClick();
        }
        for (AlarmData d : new AlertStore(app).getAllItems()) System.out.println(d.id + " " + d.type + " " + d.setDate + " " + d.alertTime + " " + d.alertDate + " " + d.enable + " " + d.repeat + " " + d.title);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        System.out.println("next " + new Date(shadowOf(am).peekNextScheduledAlarm().triggerAtTime));
        AlarmSettingActivity a = Robolectric.buildActivity(AlarmSettingActivity.class).setup().get();
        ViewGroup root = (ViewGroup) a.findViewById(R.id.list_alert_root);
        for (int r = 0; r < root.getChildCount(); r++) { ViewGroup row = (ViewGroup) root.getChildAt(r); System.out.println(((TextView) row.findViewById(R.id.tv_row_title)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_row_time)).getText() + " | " + ((TextView) row.findViewById(R.id.tv_row_repeat)).getText()); }
        ((ViewGroup) root.getChildAt(4)).findViewById(R.id.image_row_enable).performClick();
        System.out.println("after disabling once: " + new Date(shadowOf(am).peekNextScheduledAlarm().triggerAtTime) + " " + shadowOf(am).getScheduledAlarms().size());
        // reopen the user any screens
        for (int row = 2; row <= 4; row++) {
            Intent i = new Intent().putExtra("alert_id", row + 1).putExtra("alert_type", "3");
            AlarmSettingUserAnyActivity u = Robolectric.buildActivity(AlarmSettingUserAnyActivity.class, i).setup().get();
            System.out.println("reopen " + ((TextView) u.findViewById(R.id.tv_alarm_weekly_day)).getText() + " / " + ((TextView) u.findViewById(R.id.tv_alarm_monthly_day)).getText() + " / " + ((TextView) u.findViewById(R.id.tv_alarm_once_day)).getText());
        }
    }
}
