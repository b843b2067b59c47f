/*
 * Runs one Google Mobile Ads publisher banner and its reloads. showBanner creates the view, or
 * reuses it and reloads only when the targeting changes enough, and puts it in the given
 * container. Loads are serialized: while one is in flight adLoading is set, and later requests
 * collapse into a single pendingRequest that the load callbacks then start. BannerHandler shares
 * lastParams and handler to reload every 20 seconds between scheduleRefresh and cancelRefresh,
 * while pause, resume and destroy are passed through to the view.
 */
package jp.co.velmetia.android.lunalunakaigai.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.AppEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import jp.co.velmetia.android.lunalunakaigai.R;
import jp.co.velmetia.android.lunalunakaigai.control.model.AdTargeting;
import jp.co.velmetia.android.lunalunakaigai.control.service.StageController;
import jp.co.velmetia.android.lunalunakaigai.view.Refreshable;

@SuppressLint("HandlerLeak")
public final class DfpBannerManager extends AdListener implements AppEventListener {

    private PublisherAdView adView = null;
    /**
     * Targeting from the last showBanner, package-visible so BannerHandler can reload with it.
     * Null forces a new view on the next showBanner.
     */
    AdTargeting lastParams = null;
    /**
     * Carries message 100 to BannerHandler, which re-queues it after each reload.
     */
    Handler handler = null;
    private StageController stageController = null;
    private Context context = null;
    private Activity activity = null;
    private Refreshable listener = null;
    /**
     * True from a loadAd call until onAdLoaded or onAdFailedToLoad.
     */
    private boolean adLoading;
    /**
     * Holds at most one queued request. A newer requestAd replaces it, so only the latest
     * targeting gets loaded.
     */
    private PublisherAdRequest pendingRequest;
    private LinearLayout container;

    public DfpBannerManager(StageController stageController, Context context, Activity activity) {
        this.stageController = stageController;
        this.context = context;
        this.activity = activity;
        this.handler = new BannerHandler(this);
    }

    /**
     * Each call queues another message, and every handled message re-queues itself, so calling
     * this twice without cancelRefresh runs two refresh chains.
     */
    public final void scheduleRefresh() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(100, 20000);
        }
    }

    /**
     * A new view is created when there is none or after reset(). Otherwise an ad is reloaded only
     * if stage changes, the flag changes, or pageKey crosses 7. For example, a pageKey
     * change from 3 to 4 sends nothing.
     */
    public final void showBanner(int messageKey, int stage, boolean pregnantHope, LinearLayout iContainer) {
        // Stored in a field because the ad callbacks show and hide it; they can only fire after
        // showBanner has built the view.
        this.container = iContainer;
        try {
            AdTargeting params = new AdTargeting();
            params.pageKey = messageKey;
            params.stage = stage;
            params.pregnantHope = pregnantHope;

            if (lastParams == null || adView == null) {
                // Releases any earlier view, for example one kept after reset(), before building
                // its replacement.
                destroy();
                adView = new PublisherAdView(this.activity);
                adView.setAdUnitId(this.context.getResources().getString(R.string.dfp_ad_unit_id));
                adView.setAdSizes(AdSize.BANNER);
                adView.setAdListener(this);
                adView.setAppEventListener(this);

                PublisherAdRequest adRequest = buildRequest(params);
                // Set before loadAd so that requestAd calls made during this load are queued
                // instead of overlapping it. A request queued for the previous view is dropped.
                adLoading = true;
                pendingRequest = null;
                adView.loadAd(adRequest);

            } else if (lastParams.stage != params.stage || lastParams.pregnantHope != params.pregnantHope ||
                    (lastParams.pageKey == 7 && messageKey != 7) || (lastParams.pageKey != 7 && messageKey == 7)) {

                // Reuses the existing view. If a load is still running, the request is queued
                // instead of sent.
                requestAd(params);
            }
            // Updated even when nothing was sent, so the next comparison uses the latest pageKey:
            // 7 then 3 reloads, and 3 then 4 does not.
            lastParams = params;
            // Clearing the container first detaches adView when it is already inside it. If adView
            // sits in another parent, addView throws and the catch only logs it.
            container.removeAllViews();
            container.addView(adView);

        } catch (Exception e) {
            LogUtil.error("DFPBannerManager", e.getMessage(), e);
        }
    }

    /**
     * Does nothing without targeting or a view, for example after destroy(). BannerHandler calls
     * it with lastParams.
     */
    void requestAd(AdTargeting params) {
        if (params == null || adView == null) {
            return;
        }
        PublisherAdRequest request = buildRequest(params);
        if (adLoading) {
            pendingRequest = request;
            return;
        }

        adLoading = true;
        adView.loadAd(request);
    }

    /**
     * errorCode is not used, and the container stays hidden until a later load succeeds.
     */
    @Override
    public final void onAdFailedToLoad(int errorCode) {
        container.setVisibility(View.GONE);
        adLoading = false;
        loadPendingRequest();
    }

    /**
     * Notifies the listener first, then shows the container and starts any queued request.
     */
    @Override
    public final void onAdLoaded() {
        if (listener != null) {
            listener.refresh();
        }
        container.setVisibility(View.VISIBLE);
        adLoading = false;
        loadPendingRequest();
    }

    @Override
    public final void onAppEvent(String name, String info) {
        // Only the "url" event is handled. Its info is passed through appendTrackingParams before
        // opening it with ACTION_VIEW.
        if ("url".equals(name)) {
            Uri uri = Uri.parse(stageController.appendTrackingParams(info));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    public final void setListener(Refreshable listener) {
        this.listener = listener;
    }

    /**
     * Removes every queued refresh message, which ends all the chains scheduleRefresh started.
     */
    public final void cancelRefresh() {
        if (handler != null) {
            handler.removeMessages(100);
        }
    }

    /**
     * Keeps the reference after resuming, so showBanner can reuse the view and destroy
     * releases it.
     */
    public final void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Keeps the reference after pausing, so resume can resume the view and destroy release it.
     */
    public final void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Nulling adView turns requestAd and loadPendingRequest into no-ops and makes the next
     * showBanner build a new view. The container keeps holding the destroyed view until then.
     */
    public final void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Only clears the targeting; the view survives until the next showBanner destroys it.
     */
    public final void reset() {
        lastParams = null;
    }

    /**
     * Null args gives a request with an empty extras bundle. Unlisted pageKey values map to
     * "4", and stage outside 0–7 maps to "9". Example: pageKey 5, stage 3, pregnantHope true
     * gives w=2, s=2, h=2.
     */
    private static PublisherAdRequest buildRequest(AdTargeting args) {
        Bundle bundle = new Bundle();

        // Targeting key-values sent with the ad request
        if (args != null) {
            switch (args.pageKey) {
                case 1:
                    bundle.putString("w", "1");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                    bundle.putString("w", "2");
                    break;
                case 7:
                    bundle.putString("w", "3");
                    break;
                case 12:
                    bundle.putString("w", "5");
                    break;
                case 31:
                    bundle.putString("w", "9");
                    break;
                case 71:
                    bundle.putString("w", "10");
                    break;
                case 10:
                    bundle.putString("w", "8");
                    break;
                case 11:
                    bundle.putString("w", "11");
                    break;
                case 13:
                    bundle.putString("w", "12");
                    break;
                default:
                    bundle.putString("w", "4");
                    break;
            }

            switch (args.stage) {
                case 0:
                case 1:
                    bundle.putString("s", "1");
                    break;
                case 2:
                case 3:
                    bundle.putString("s", "2");
                    break;
                case 4:
                case 5:
                    bundle.putString("s", "3");
                    break;
                case 6:
                case 7:
                    bundle.putString("s", "4");
                    break;
                default:
                    bundle.putString("s", "9");
                    break;
            }

            if (args.pregnantHope) {
                bundle.putString("h", "2");
            } else {
                bundle.putString("h", "1");
            }
        }
        // The bundle is attached as AdMob network extras to an otherwise default request.
        AdMobExtras adMobExtras = new AdMobExtras(bundle);
        return new PublisherAdRequest.Builder().addNetworkExtras(adMobExtras).build();
    }

    /**
     * Called from both load callbacks. It sets adLoading before loadAd and clears the queue
     * afterwards, and if the view is gone the pending request stays queued.
     */
    private void loadPendingRequest() {
        if (pendingRequest == null || adView == null) {
            return;
        }
        adLoading = true;
        adView.loadAd(pendingRequest);
        pendingRequest = null;
    }
}
