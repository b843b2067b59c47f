package jp.co.velmetia.android.lunalunakaigai.start;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void type(Dialog d, String p, String r) {
        ((EditText) d.findViewById(R.id.ev_password_setting_password)).setText(p);
        ((EditText) d.findViewById(R.id.ev_password_setting_password_repeat)).setText(r);
        d.findViewById(R.id.tv_setting_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void password() {
        SettingActivityForDrawer s = Robolectric.buildActivity(SettingActivityForDrawer.class).setup().get();
        s.findViewById(R.id.iv_setting_password_key).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, "", "");
        System.out.println("t1 " + ShadowToast.getTextOfLatestToast() + " showing=" + d.isShowing());
        type(d, "abcd", "");
        System.out.println("t2 " + ShadowToast.getTextOfLatestToast());
        type(d, "abcd", "abce");
        System.out.println("t3 " + ShadowToast.getTextOfLatestToast());
        type(d, "abcd", "abcd");
        System.out.println("t4 " + ShadowToast.getTextOfLatestToast() + " showing=" + d.isShowing());
        Dialog c = ShadowDialog.getLatestDialog();
        System.out.println("confirm " + c.getClass().getSimpleName());
        c.findViewById(R.id.tv_password_setting_confirm_ok).performClick();
        ShadowLooper.idleMainLooper();
        Dialog m = ShadowDialog.getLatestDialog();
        System.out.println("mail " + m.getClass().getSimpleName());
        m.findViewById(R.id.tv_password_setting_mailto_send).performClick();
        Intent mail = shadowOf(s).getNextStartedActivity();
        System.out.println("mail " + mail + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
        SettingsController sc = new SettingsController(app);
        System.out.println("hasPassword=" + sc.hasPassword() + " tag=" + s.findViewById(R.id.iv_setting_password_key).getTag());

        // lock at start
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Intent next = shadowOf(p).getNextStartedActivity();
        System.out.println("start -> " + next);
        PasswordActivity pa = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
        ((EditText) pa.findViewById(R.id.ev_password_setting_password)).setText("wrong");
        pa.findViewById(R.id.tv_password_sign_in).performClick();
        System.out.println("wrong " + ShadowToast.getTextOfLatestToast() + " finishing=" + pa.isFinishing());
        ((EditText) pa.findViewById(R.id.ev_password_setting_password)).setText("abcd");
        pa.findViewById(R.id.tv_password_sign_in).performClick();
        System.out.println("right -> " + shadowOf(pa).getNextStartedActivity() + " finishing=" + pa.isFinishing());

        // lock after return
        ActivityController<SettingActivityForDrawer> ctl = Robolectric.buildActivity(SettingActivityForDrawer.class).setup();
        System.out.println("resume0 -> " + shadowOf(ctl.get()).getNextStartedActivity());
        ctl.pause().stop();
        System.out.println("type after stop " + sc.getActivityStartType());
        ctl.restart().start().resume();
        System.out.println("resume -> " + shadowOf(ctl.get()).getNextStartedActivity());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        System.out.println("type after screen off " + sc.getActivityStartType());

        // turn off
        s.findViewById(R.id.iv_setting_password_key).performClick();
        Dialog off = ShadowDialog.getLatestDialog();
        System.out.println("off " + off.getClass().getSimpleName());
    }
}
