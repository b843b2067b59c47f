package jp.co.velmetia.android.lunalunakaigai.start;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PeriodStartDateMainActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PermissionActivity;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeOpensPeriodSetup() {
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        WebView web = a.findViewById(R.id.webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        System.out.println(html);
        a.findViewById(R.id.tv_agree).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PeriodStartDateMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        PeriodStartDateMainActivity m = Robolectric.buildActivity(PeriodStartDateMainActivity.class, next).setup().get();
        m.findViewById(R.id.ll_skip).performClick();
        Intent top = shadowOf(m).getNextStartedActivity();
        System.out.println(top);
        Object t = Robolectric.buildActivity(top.getComponent().getClassName().equals("x") ? null : jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI.class, top).setup().get();
        System.out.println("notfirst=" + new SettingsController(RuntimeEnvironment.getApplication()).isNotFirstStart());
    }
}
