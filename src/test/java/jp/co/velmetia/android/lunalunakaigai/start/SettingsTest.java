/*
 * Drives the settings screens in Robolectric and checks what each action leaves behind: the stored
 * password and its lock, the display units, the pregnancy-wish setting, and where each row leads.
 * Each test builds a real activity and clicks views by id. It then reads the outcome from the
 * latest dialog, the latest toast, the next started intent, or a SettingsController that reads the
 * same stored settings. The password test also goes through StartTest.launch, so it depends on the
 * launcher flow and on the first-start flag set through StageController. Each
 * getNextStartedActivity call takes its intent off the queue, so each check sees only what the
 * preceding click started.
 */
package jp.co.velmetia.android.lunalunakaigai.start;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the settings screen and the password lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit makes a new instance for each test, so both fields are rebuilt per test; settings lets
     * tests check stored state without going through the UI.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SettingsController settings = new SettingsController(app);

    /**
     * Fills both fields of the password-setting dialog and presses its OK; callers reuse one
     * dialog object, so each call overwrites the text of the previous one.
     */
    private static void enter(Dialog d, String password, String repeat) {
        ((EditText) d.findViewById(R.id.ev_password_setting_password)).setText(password);
        ((EditText) d.findViewById(R.id.ev_password_setting_password_repeat)).setText(repeat);
        d.findViewById(R.id.tv_setting_ok).performClick();
        // Runs anything the click posted to the main thread before the caller inspects toasts or
        // dialogs.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Types a password on the lock screen and signs in, returning the latest toast; after a
     * correct entry that toast may be an older one, so callers check isFinishing instead.
     */
    private static String unlock(PasswordActivity lock, String password) {
        ((EditText) lock.findViewById(R.id.ev_password_setting_password)).setText(password);
        lock.findViewById(R.id.tv_password_sign_in).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void setPasswordThenUnlockAndTurnOff() {
        SettingActivityForDrawer screen = Robolectric.buildActivity(SettingActivityForDrawer.class).setup().get();
        screen.findViewById(R.id.iv_setting_password_key).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // Each invalid pair must show its own toast (empty password, empty repeat, then a
        // mismatch), and the dialog stays open with nothing stored.
        enter(input, "", "");
        assertEquals(app.getString(R.string.str_password_setting_pwd_null_msg), ShadowToast.getTextOfLatestToast());
        enter(input, "ab12", "");
        assertEquals(app.getString(R.string.str_password_setting_pwd_repeat_null_msg), ShadowToast.getTextOfLatestToast());
        enter(input, "ab12", "ab13");
        assertEquals(app.getString(R.string.str_password_setting_pwd_fiterror_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        assertFalse(settings.hasPassword());

        // A matching pair closes the dialog, stores the password and sets the key icon's tag to
        // "1".
        enter(input, "ab12", "ab12");
        assertFalse(input.isShowing());
        assertTrue(settings.hasPassword());
        assertEquals("1", screen.findViewById(R.id.iv_setting_password_key).getTag());
        // set: the confirm dialog, then the offer to mail the password to oneself
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_password_setting_confirm_ok).performClick();
        ShadowLooper.idleMainLooper();
        // Sending from the mail offer starts a SENDTO intent whose text ends with the password
        // just set.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_password_setting_mailto_send).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(": ab12"));

        // the next start asks for it
        StartTest.launch(R.id.tv_agree);
        // The consent page is passed first through StartTest.launch; with the first-start flag
        // cleared, a launch with no click goes straight to the lock because a password is stored.
        new StageController(app).setNotFirstStart();
        assertEquals(PasswordActivity.class.getName(), StartTest.launch(0));
        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // A wrong password shows the error toast and keeps the lock open; the right one finishes
        // it and, because the lock was started at launch, opens the top page.
        assertEquals(app.getString(R.string.str_password_input_wrong), unlock(lock, "ab1"));
        assertFalse(lock.isFinishing());
        unlock(lock, "ab12");
        assertTrue(lock.isFinishing());
        assertEquals(TopPageActivityForNewUI.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        // turning it off
        screen.findViewById(R.id.iv_setting_password_key).performClick();
        // With a password on, the key opens a confirm dialog; its OK clears the password and sets
        // the tag back to "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertFalse(settings.hasPassword());
        assertEquals("0", screen.findViewById(R.id.iv_setting_password_key).getTag());
    }

    @Test
    public void lockAfterLeavingAndAfterScreenOff() {
        // The password and its on status are stored directly, skipping the setting dialog.
        settings.setPasswordValue("ab12");
        settings.setPasswordStatus("1");
        ActivityController<SettingActivityForDrawer> screen = Robolectric.buildActivity(SettingActivityForDrawer.class).setup();
        screen.pause().stop(); // within the app: no lock
        // After a stop within the app, coming back starts nothing.
        screen.restart().start().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // An empty running-process list makes the next stop count as leaving the foreground, so
        // the following resume starts the lock.
        shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        screen.pause().stop(); // the app left the foreground
        screen.restart().start().resume();
        Intent relock = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), relock.getComponent().getClassName());
        // The lock is built from the relock intent; after the right password it finishes without
        // starting another activity.
        PasswordActivity lock = Robolectric.buildActivity(PasswordActivity.class, relock).setup().get();
        assertEquals(app.getString(R.string.str_password_input_wrong), unlock(lock, "x"));
        assertFalse(lock.isFinishing());
        unlock(lock, "ab12");
        assertTrue(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity()); // back to the screen it covered

        // A screen-off broadcast while the screen is paused is enough for the next resume to start
        // the lock again.
        screen.pause();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        screen.resume();
        assertEquals(PasswordActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitChangeSeenInTheList() {
        SettingActivityForUpButton screen = Robolectric.buildActivity(SettingActivityForUpButton.class).setup().get();
        screen.findViewById(R.id.ll_setting_unit).performClick();
        Dialog units = ShadowDialog.getLatestDialog();
        // Celsius and pounds are picked and confirmed; the first temperature row then shows the
        // Celsius sign and the stored weight unit is "lb".
        units.findViewById(R.id.liner_unit_setting_temperature_c).performClick();
        units.findViewById(R.id.liner_unit_setting_weight_lbs).performClick();
        units.findViewById(R.id.tv_setting_ok).performClick();
        TemperatureListActivity list = Robolectric.buildActivity(TemperatureListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_log);
        // Lays out the list's rows so that getChildAt returns a real row view.
        shadowOf(rows).populateItems();
        assertEquals("℃", ((TextView) rows.getChildAt(0).findViewById(R.id.text_unit)).getText().toString());
        assertEquals("lb", settings.getWeightUnit().getName());
    }

    @Test
    public void pregnancyWishAndOtherRows() {
        SettingActivityForDrawer screen = Robolectric.buildActivity(SettingActivityForDrawer.class).setup().get();
        screen.findViewById(R.id.ll_setting_pregnant_hope).performClick();
        Dialog hope = ShadowDialog.getLatestDialog();
        // Choosing pregnancy and confirming stores the wish type and shows the matching toast.
        hope.findViewById(R.id.btn_pregnancy).performClick();
        hope.findViewById(R.id.tv_setting_ok).performClick();
        assertTrue(settings.isPregnantHopeType());
        assertEquals(app.getString(R.string.str_pregnant_hope_setting_status_pregnancy_msg), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.ll_setting_alarm).performClick();
        assertEquals(AlarmSettingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Each of these rows opens the web screen, and the intent's action names the page; the two
        // arrays pair up by index.
        int[] rows = {R.id.ll_setting_news, R.id.ll_setting_community, R.id.ll_setting_shop};
        String[] pages = {"LUNANEWS", "COMMUNITY", "SHOP"};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent web = shadowOf(screen).getNextStartedActivity();
            assertEquals(UrlWebActivityForUpButton.class.getName(), web.getComponent().getClassName());
            assertEquals(pages[i], web.getAction());
        }
        // Mounted external storage with registered space is set up before export, which then shows
        // a progress dialog; an import right after reports that there is no data.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        screen.findViewById(R.id.ll_setting_export).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        screen.findViewById(R.id.ll_setting_import).performClick();
        assertEquals(app.getString(R.string.str_setting_import_no_data), ShadowToast.getTextOfLatestToast());
    }
}
