/*
 * Robolectric tests for the top page's DFP banners, the analytics opt-out and the tie-up text on
 * the index detail skin page. Period starts are seeded with TopPageTest.periods, and screens are
 * opened through TopPageTest helpers, so both classes share one way of setting up data. The banner
 * test expects request extras that depend on the stored cycle and the pregnancy-wish setting, one
 * timed refresh while the screen runs, none after it stops, and an app event that opens a URL. The
 * tie-up test expects a file under files/tmp/tieup to take the place of the shipped asset.
 */
package jp.co.velmetia.android.lunalunakaigai.top;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.IndexDetailActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.PermissionActivity;
import jp.co.velmetia.android.lunalunakaigai.control.activity.TopPageActivityForNewUI;
import jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsTest {

    @Before
    public void freshDatabase() {
        // Nulling the static field makes the next DatabaseHelper use build a new helper on this
        // test's data dir instead of reusing one left over from an earlier test.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    /**
     * Expects the ad view to be the container's first child. Any other first child fails the cast.
     */
    static PublisherAdView banner(android.app.Activity a, int containerId) {
        return (PublisherAdView) ((ViewGroup) a.findViewById(containerId)).getChildAt(0);
    }

    /**
     * Reads the network extras of the newest recorded request. It throws if the view has made no
     * request yet, because size() - 1 is then -1.
     */
    static Bundle lastTargeting(PublisherAdView v) {
        List<?> requests = v.getRequests();
        return ((com.google.android.gms.ads.doubleclick.PublisherAdRequest) requests.get(requests.size() - 1)).getNetworkExtras();
    }

    @Test
    public void topBannersCarryTheStoredCycleTargetingAndRefresh() {
        // Starts 40 and 10 days ago give one 30-day cycle. The pregnancy-wish setting is what the
        // "h" extra is later checked against.
        TopPageTest.periods(40, 10);
        new SettingsController(RuntimeEnvironment.getApplication()).setPregnantHopeType(true);
        // The count is taken before setup, so the later check needs only an increase and not an
        // exact total.
        int activations = AppEventsLogger.getActivations().size();
        ActivityController<TopPageActivityForNewUI> c =
                Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup();
        TopPageActivityForNewUI a = c.get();

        // Day 11 of a 30-day cycle is stage 2 or 3, sent as s=2; a pregnancy wish is h=2.
        PublisherAdView bottom = banner(a, R.id.layout_ads_banner);
        assertEquals(a.getString(R.string.dfp_ad_unit_id), bottom.getAdUnitId());
        Bundle extras = lastTargeting(bottom);
        // Each ad slot has its own "w" value: 1 for the bottom banner, 11 for PR and 12 for the
        // enquete banner.
        assertEquals("1", extras.getString("w"));
        assertEquals("2", extras.getString("s"));
        assertEquals("2", extras.getString("h"));
        PublisherAdView pr = banner(a, R.id.ll_pr_ads_banner);
        assertEquals("11", lastTargeting(pr).getString("w"));
        assertEquals("12", lastTargeting(banner(a, R.id.ll_ads_enquate_banner)).getString("w"));
        assertTrue(AppEventsLogger.getActivations().size() > activations);

        // Advancing the looper 21 seconds must produce exactly one more PR request, which makes
        // two in all.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals(2, pr.getRequests().size());

        // An app event named "url" must make the activity open its argument through ACTION_VIEW.
        bottom.getAppEventListener().onAppEvent("url", "http://127.0.0.1:8080/campaign");
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:8080/campaign", open.getDataString());

        // After pause and stop, 45 more seconds bring no new request, so refreshing has to end
        // with the screen.
        c.pause().stop();
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertEquals(2, pr.getRequests().size());
    }

    @Test
    public void topBannerLeftAndReturnedToIsReleasedWithTheScreen() {
        TopPageTest.periods(40, 10);
        ActivityController<TopPageActivityForNewUI> c =
                Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup();
        PublisherAdView first = banner(c.get(), R.id.layout_ads_banner);
        // Pausing the activity must pause the banner. On resume the page may keep that view or
        // swap in a new one, but a replaced view must already be destroyed.
        c.pause();
        assertTrue(first.isPaused());
        c.resume();
        PublisherAdView shown = banner(c.get(), R.id.layout_ads_banner);
        assertTrue(shown == first || first.isDestroyed());
        // Destroying the activity must destroy whichever banner it showed last.
        c.pause().stop().destroy();
        assertTrue(shown.isDestroyed());
    }

    static TopPageActivityForNewUI top() {
        return TopPageTest.top();
    }

    @Test
    public void analyticsSendsNothingAfterTheUserDeclined() throws Exception {
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Tracker tracker = GoogleAnalytics.getInstance(p).getTracker(p.getString(R.string.google_analytics_account));
        // The user declines on the permission screen. The 300 ms waits give any asynchronous hit
        // sending time to finish before counts are compared.
        p.findViewById(R.id.tv_not_agree).performClick();
        Thread.sleep(300);
        int sent = tracker.getSentHits().size();

        TopPageActivityForNewUI a = top();
        // A card tap and a second top page setup are run here, and the hit count must not change
        // for either of them.
        a.findViewById(R.id.fl_luna_cafe_card).performClick();
        Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup();
        Thread.sleep(300);
        assertEquals(sent, tracker.getSentHits().size());
        assertFalse(new SettingsController(p).isGoogleAnalyticsAgreed());
    }

    @Test
    public void tieupTextOnTheSkinPageFromAssetAndNewerFile() throws Exception {
        TopPageTest.periods(40, 10);
        assertEquals("Skin care after your period", tieupTitle());

        // A newer file of the same name under files/tmp/tieup replaces the shipped asset.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tmp/tieup");
        dir.mkdirs();
        // The entry's start and end times span the present, so it counts as current. Its text
        // "a<br>b" is non-empty, which the content check in tieupTitle needs.
        FileWriter w = new FileWriter(new File(dir, "2_3_1.json"));
        w.write("[{\"StartTime\":\"2000/01/01 00\",\"EndTime\":\"2099/12/31 23\",\"Title\":\"Newer\","
                + "\"AdText\":\"a<br>b\",\"AdUrl\":\"http://127.0.0.1/\"}]");
        w.close();
        assertEquals("Newer", tieupTitle());
    }

    /** Opens the index detail from the top page's skin card and reads the tie-up ad title. */
    static String tieupTitle() {
        TopPageActivityForNewUI a = top();
        a.findViewById(R.id.fl_index_skin_card).performClick();
        IndexDetailActivity d = Robolectric.buildActivity(IndexDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        View skin = TopPageTest.page((ViewPager) d.findViewById(R.id.vp_index_content));
        // A tie-up with a title but empty text fails here, before the title is returned.
        assertFalse(((TextView) skin.findViewById(R.id.tv_index_detail_tbc_ad_content)).getText().toString().isEmpty());
        return ((TextView) skin.findViewById(R.id.tv_index_detail_tbc_ad_title)).getText().toString();
    }
}
