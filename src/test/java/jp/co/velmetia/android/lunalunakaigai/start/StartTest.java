/*
 * Checks the launcher's consent page, where a start is routed afterwards, and the drawer on the
 * top page and on one other screen. The static launch helper, also used by SettingsTest, builds
 * the launcher activity, optionally clicks a consent button, asserts that the activity finishes,
 * and returns the class it started. Which class that is depends on stored state: whether consent
 * was given, the first-start flag from StageController, and a password set through
 * SettingsController. Before each test the DatabaseHelper singleton is reset, so the test uses the
 * database of its own fresh application.
 */
package jp.co.velmetia.android.lunalunakaigai.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the consent page, its two buttons and the routing after it; the drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() {
        // the helper is a process-wide singleton: open this test's own database
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    /** Starts the launcher, clicks a consent button when the page is shown, returns the next screen. */
    static String launch(int button) {
        // Pass 0 when the page is expected to be skipped; any other id is clicked, and the
        // launcher must finish either way.
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        if (button != 0) {
            p.findViewById(button).performClick();
        }
        assertTrue(p.isFinishing());
        // The started intent is taken off the queue, so a later launch reads only its own.
        return shadowOf(p).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void consentPageAgree() {
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // The consent text is loaded as HTML; no "${" may remain, so every placeholder must be
        // filled, and the app name must appear.
        String html = shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertFalse(html, html.contains("${"));
        assertTrue(html.contains(p.getString(R.string.app_name_lunaluna)));
        p.findViewById(R.id.tv_agree).performClick();
        assertEquals(PeriodStartDateMainActivity.class.getName(),
                shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        // Agreeing stores the consent flag and clears the first-bootup flag.
        assertTrue(new SettingsController(app).isGoogleAnalyticsAgreed());
        assertFalse(new SettingsController(app).isFirstBootup());
    }

    @Test
    public void declineRecordedAndRouting() {
        // Declining still leads to period setup but records no consent.
        assertEquals(PeriodStartDateMainActivity.class.getName(), launch(R.id.tv_not_agree));
        SettingsController settings = new SettingsController(app);
        assertFalse(settings.isGoogleAnalyticsAgreed());
        // consent given once: the page is skipped; still a first start: period setup again
        assertEquals(PeriodStartDateMainActivity.class.getName(), launch(0));
        // Once the first-start flag is cleared the launcher opens the top page; with a password
        // value and status "1" stored, it opens the lock instead.
        new StageController(app).setNotFirstStart();
        assertEquals(TopPageActivityForNewUI.class.getName(), launch(0));
        settings.setPasswordValue("1234");
        settings.setPasswordStatus("1");
        assertEquals(PasswordActivity.class.getName(), launch(0));
    }

    @Test
    public void drawerOpensEachTarget() throws Exception {
        // Indexed by drawer position: slot 0 is null because the top item starts nothing from the
        // top page, and position 7, the share chooser, has no slot.
        Class<?>[] targets = {null, PeriodListActivity.class, TemperatureListActivity.class, WeightListActivity.class,
                CalendarMainActivityForDrawer.class, SettingActivityForDrawer.class, HelpTopActivityForDrawer.class};
        TopPageActivityForNewUI top = Robolectric.buildActivity(TopPageActivityForNewUI.class).setup().get();
        // Takes the first-visit tutorial intent off the queue, so the loop reads only drawer
        // intents.
        shadowOf(top).getNextStartedActivity(); // the tutorial of a first visit
        ListView list = (ListView) top.findViewById(R.id.drawer_list);
        DrawerLayout drawer = (DrawerLayout) top.findViewById(R.id.drawer_layout);
        assertEquals(8, list.getCount());
        for (int i = 0; i < 8; i++) {
            // The drawer opens and closes without animation, and the looper is idled, so whatever
            // the click posted runs before the next intent is read.
            drawer.openDrawer(GravityCompat.START, false);
            list.performItemClick(null, i, i);
            drawer.closeDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (i == 0) {
                assertNull(next); // the top page itself
            } else if (i == 7) {
                assertEquals(Intent.ACTION_CHOOSER, next.getAction()); // share
            } else {
                assertEquals(targets[i].getName(), next.getComponent().getClassName());
                // Each target is built from its own intent and must stay open.
                Activity opened = Robolectric.buildActivity(targets[i].asSubclass(Activity.class), next).setup().get();
                assertFalse(opened.isFinishing());
                if (i == 5) {
                    // from another screen, the top item only closes that screen
                    ListView l = (ListView) opened.findViewById(R.id.drawer_list);
                    ((DrawerLayout) opened.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
                    l.performItemClick(null, 0, 0);
                    ((DrawerLayout) opened.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
                    ShadowLooper.idleMainLooper();
                    assertTrue(opened.isFinishing());
                }
            }
        }
        // the top page's popup menu opens the settings with an up button
        top.onMenuItemClick(new RoboMenuItem(R.id.popup_menu_item_setting));
        Intent settings = shadowOf(top).getNextStartedActivity();
        assertEquals(SettingActivityForUpButton.class.getName(), settings.getComponent().getClassName());
        // The settings screen opened from the popup menu must stay open.
        assertFalse(Robolectric.buildActivity(SettingActivityForUpButton.class, settings).setup().get().isFinishing());
    }
}
