/*
 * Exercises export and import from the settings screen against simulated mounted external storage.
 * Each test resets the DatabaseHelper singleton, marks the storage as mounted and registers free
 * space for it. It then changes data through TemperatureController and SettingsController and
 * clicks the export and import rows, waiting for the background work by polling for the result
 * toast. The checks cover three cases: import restores the exported values, export succeeds over a
 * leftover file named like its temp folder, and import with nothing exported is refused.
 */
package jp.co.velmetia.android.lunalunakaigai.backup;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Date;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.SettingActivityForUpButton;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PeriodStartDateMainActivity;
import jp.co.velmetia.android.lunalunakaigai.control.model.TemperatureRecord;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.control.service.TemperatureController;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;
import jp.co.velmetia.android.lunalunakaigai.util.DateUtil;
import jp.co.velmetia.android.lunalunakaigai.util.TemperatureUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One Date serves the whole test, so every save and read uses the record of the same day.
     */
    private final Date today = new Date();

    @Before
    public void mountedCard() {
        // The helper is a static singleton: let this test's app create its own database.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the storage root, so free-space checks through StatFs see
        // room for the export.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
    }

    private void saveTemperature(String value) {
        TemperatureRecord t = new TemperatureRecord();
        t.date = DateUtil.formatDate(today);
        t.unit = TemperatureUnit.C;
        t.value = value;
        assertTrue(new TemperatureController(app).saveTemperature(t));
    }

    private String temperature() {
        // Only the first temperature stored for today is compared.
        return new TemperatureController(app).getTemperatures(today).get(0).value;
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds. Each pass idles the main
        // looper so that work posted back from a background thread can run and show its toast. The
        // final assert fails if the text never appears.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importBringsTheExportedDataBack() throws Exception {
        SettingsController settings = new SettingsController(app);
        saveTemperature("36.5");
        settings.setPregnantHopeType(true);
        String exported = temperature();

        SettingActivityForUpButton screen = Robolectric.buildActivity(SettingActivityForUpButton.class).setup().get();
        screen.findViewById(R.id.ll_setting_export).performClick();
        waitForToast(app.getString(R.string.str_export_success));

        saveTemperature("37.2");
        settings.setPregnantHopeType(false);
        // The second save has to change the value read back; otherwise the later equality would
        // pass even if import did nothing.
        assertNotEquals(exported, temperature());

        screen.findViewById(R.id.ll_setting_import).performClick();
        // Import asks for confirmation first, and its OK button starts the restore.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        waitForToast(app.getString(R.string.str_import_success));
        assertEquals(exported, temperature());
        assertTrue(settings.isPregnantHopeType());
        // Period setup was never finished, so the import goes on to it.
        assertEquals(PeriodStartDateMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportOverAFileNamedLikeItsTempFolder() throws Exception {
        File card = Environment.getExternalStorageDirectory();
        assertTrue(new File(card, "LunaLuna/export").mkdirs());
        // A plain file sits at the path of the export's temp folder before exporting; the export
        // must still report success and leave no such file behind.
        assertTrue(new File(card, "LunaLuna/exportTemp").createNewFile());
        SettingActivityForUpButton screen = Robolectric.buildActivity(SettingActivityForUpButton.class).setup().get();
        screen.findViewById(R.id.ll_setting_export).performClick();
        waitForToast(app.getString(R.string.str_export_success));
        assertFalse(new File(card, "LunaLuna/exportTemp").exists());
    }

    @Test
    public void importWithNothingExportedFails() {
        saveTemperature("36.5");
        SettingActivityForUpButton screen = Robolectric.buildActivity(SettingActivityForUpButton.class).setup().get();
        screen.findViewById(R.id.ll_setting_import).performClick();
        // With nothing exported, the refusal toast appears at once without a confirm dialog, and
        // the temperature saved earlier can still be read.
        assertEquals(app.getString(R.string.str_setting_import_no_data), ShadowToast.getTextOfLatestToast());
        assertNotNull(temperature());
    }
}
