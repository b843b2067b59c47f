package jp.co.velmetia.android.lunalunakaigai.alarm;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.*;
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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmExploreTest {
    static void print(View view, String indent) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + view.getClass().getSimpleName() + " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "") + ": " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + " ");
        }
    }
    @Test
    public void explore() throws Exception {
        SettingActivityForDrawer s = Robolectric.buildActivity(SettingActivityForDrawer.class).setup().get();
        s.findViewById(R.id.ll_setting_alarm).performClick();
        Intent ai = shadowOf(s).getNextStartedActivity();
        System.out.println("alarm " + ai);
        AlarmSettingActivity a = Robolectric.buildActivity(AlarmSettingActivity.class, ai).setup().get();
        print(a.findViewById(android.R.id.content), "");
        ViewGroup root = (ViewGroup) a.findViewById(R.id.list_alert_root);
        root.getChildAt(2).performClick();
        Intent ui = shadowOf(a).getNextStartedActivity();
        System.out.println("user " + ui);
        AlarmSettingUserAnyActivity u = Robolectric.buildActivity(AlarmSettingUserAnyActivity.class, ui).setup().get();
        print(u.getWindow().getDecorView(), "");
        u.findViewById(R.id.ll_alarm_daily).performClick();
        u.findViewById(R.id.ll_alarm_daily_time).performClick();
        TimePickerDialog tp = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tp.updateTime(7, 30);
        tp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) u.findViewById(R.id.edit_alarm_name)).setText("Vitamins");
        u.findViewById(R.id.tv_setting_ok).performClick();
        System.out.println("finishing " + u.isFinishing() + " result " + shadowOf(u).getResultCode());
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm sa = shadowOf(am).getNextScheduledAlarm();
        System.out.println("alarm at " + (sa == null ? null : new Date(sa.triggerAtTime)) + " " + (sa == null ? null : shadowOf(sa.operation).getSavedIntent().getExtras()));
        for (AlarmData d : new AlertStore(RuntimeEnvironment.getApplication()).getAllItems()) System.out.println(d.id + " " + d.type + " " + d.setDate + " " + d.alertTime + " " + d.alertDate + " " + d.enable + " " + d.repeat + " " + d.title);
        shadowOf(a).receiveResult(ui, android.app.Activity.RESULT_OK, null);
        print(a.findViewById(android.R.id.content), "");
        // period alarm
        root = (ViewGroup) a.findViewById(R.id.list_alert_root);
        root.getChildAt(0).performClick();
        Intent pi = shadowOf(a).getNextStartedActivity();
        System.out.println("period " + pi);
        AlarmSettingPeriodActivity p = Robolectric.buildActivity(AlarmSettingPeriodActivity.class, pi).setup().get();
        print(p.getWindow().getDecorView(), "");
        p.findViewById(R.id.ll_day_1).performClick();
        p.findViewById(R.id.tv_setting_ok).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " finishing " + p.isFinishing());
        p = Robolectric.buildActivity(AlarmSettingPeriodActivity.class, pi).setup().get();
        p.findViewById(R.id.tv_setting_ok).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " finishing " + p.isFinishing());
        for (AlarmData d : new AlertStore(RuntimeEnvironment.getApplication()).getAllItems()) System.out.println(d.id + " " + d.type + " " + d.setDate + " " + d.alertTime + " " + d.alertDate + " " + d.enable + " " + d.repeat + " " + d.title);
        // pop-up
        a.findViewById(R.id.ll_pop_up).performClick();
        a.findViewById(R.id.ll_vibration).performClick();
        System.out.println("mode " + new AlertStore(RuntimeEnvironment.getApplication()).getAlertMode() + " " + new AlertStore(RuntimeEnvironment.getApplication()).getAlertVibration());
    }
}
