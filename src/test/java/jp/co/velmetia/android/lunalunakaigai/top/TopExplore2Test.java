package jp.co.velmetia.android.lunalunakaigai.top;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.facebook.AppEventsLogger;

import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.activity.*;
import jp.co.velmetia.android.lunalunakaigai.control.model.PeriodRecord;
import jp.co.velmetia.android.lunalunakaigai.control.model.ValueArray;
import jp.co.velmetia.android.lunalunakaigai.control.service.PeriodController2;
import jp.co.velmetia.android.lunalunakaigai.util.DatabaseHelper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopExplore2Test {
    @Before
    public void fresh() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }
    static Date daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -n);
        return c.getTime();
    }
    static void addStart(int n) {
        PeriodRecord r = new PeriodRecord();
        r.startDate = daysAgo(n);
        ValueArray v = new PeriodController2(RuntimeEnvironment.getApplication()).clearPopupFlags(r);
        System.out.println("add " + n + " -> " + (v == null ? "ok" : v.messageIds[0]));
    }
    static PublisherAdView ad(Activity a, int id) {
        ViewGroup g = (ViewGroup) a.findViewById(id);
        return g.getChildCount() > 0 && g.getChildAt(0) instanceof PublisherAdView ? (PublisherAdView) g.getChildAt(0) : null;
    }
    static void dumpAd(String n, PublisherAdView v) {
        System.out.println(n + ": " + (v == null ? "none" : v.getAdUnitId() + " reqs=" + v.getRequests().size() + " last=" + v.getRequests().get(v.getRequests().size() - 1).getNetworkExtras() + " appev=" + v.getAppEventListener()));
    }

    @Test
    public void nodata() {
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d + " showing " + (d != null && d.isShowing()));
        if (d != null) {
            View ok = d.findViewById(R.id.tv_ok);
            System.out.println("ok view " + ok);
        }
        System.out.println("next " + shadowOf(a).getNextStartedActivity());
        TopPageActivityForNewUI b = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        System.out.println("dialog2 same? " + (ShadowDialog.getLatestDialog() == d) + " next " + shadowOf(b).getNextStartedActivity());
        shadowOf(b).clickMenuItem(R.id.action_bar_item_overflow);
        System.out.println("popup ok");
    }

    @Test
    public void ads() {
        addStart(40);
        addStart(10);
        new jp.co.velmetia.android.lunalunakaigai.control.service.SettingsController(RuntimeEnvironment.getApplication()).setPregnantHopeType(true);
        TopPageActivityForNewUI a = Robolectric.buildActivity(TopPageActivityForNewUI.class, new Intent()).setup().get();
        dumpAd("bottom", ad(a, R.id.layout_ads_banner));
        dumpAd("pr", ad(a, R.id.ll_pr_ads_banner));
        dumpAd("enq", ad(a, R.id.ll_ads_enquate_banner));
        ShadowLooper.idleMainLooper(21, java.util.concurrent.TimeUnit.SECONDS);
        dumpAd("pr after 21s", ad(a, R.id.ll_pr_ads_banner));
        PublisherAdView v = ad(a, R.id.layout_ads_banner);
        v.getAppEventListener().onAppEvent("url", "http://127.0.0.1:8080/x");
        System.out.println("appevent -> " + shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.fl_index_skin_card).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        IndexDetailActivity d = Robolectric.buildActivity(IndexDetailActivity.class, i).setup().get();
        ViewPager p = (ViewPager) d.findViewById(R.id.vp_index_content);
        for (int k = 0; k < p.getChildCount(); k++) {
            View c = p.getChildAt(k);
            TextView t = (TextView) c.findViewById(R.id.tv_index_detail_tbc_ad_title);
            TextView t2 = (TextView) c.findViewById(R.id.tv_index_detail_tbc_ad_content);
            if (t != null) System.out.println("tieup " + t.getText() + " / " + t2.getText());
        }
        dumpAd("detail", ad(d, R.id.layout_ads_banner));
        System.out.println("fb " + AppEventsLogger.getActivations());
    }

    @Test
    public void analytics() {
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        System.out.println("tracker " + ReflectionHelpers.getStaticField(jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker.class, "tracker"));
        p.findViewById(R.id.tv_not_agree).performClick();
        System.out.println("tracker " + ReflectionHelpers.getStaticField(jp.co.velmetia.android.lunalunakaigai.util.AnalyticsTracker.class, "tracker"));
        System.out.println("hits " + GoogleAnalytics.getInstance(p).getTracker(p.getString(R.string.google_analytics_account)).getSentHits());
    }
}
