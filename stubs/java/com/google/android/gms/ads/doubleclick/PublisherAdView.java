// Stand-in for the Google Mobile Ads SDK's PublisherAdView: a plain view, as big as its first AdSize and
// filled light grey, that records what the app asked of it and answers each load as loaded, with no network.
package com.google.android.gms.ads.doubleclick;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdView extends View {
    private String adUnitId;
    private AdSize[] adSizes;
    private AdListener adListener;
    private AppEventListener appEventListener;
    private final List<PublisherAdRequest> requests = new ArrayList<PublisherAdRequest>();
    private boolean paused;
    private boolean destroyed;

    public PublisherAdView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        AdSize size = adSizes == null || adSizes.length == 0 ? null : adSizes[0];
        setMeasuredDimension(size == null ? 0 : Math.round(size.width * density),
                size == null ? 0 : Math.round(size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize[] getAdSizes() {
        return adSizes;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAppEventListener(AppEventListener appEventListener) {
        this.appEventListener = appEventListener;
    }

    public AppEventListener getAppEventListener() {
        return appEventListener;
    }

    /**
     * Reports onAdLoaded at once, on the calling thread, without fetching anything; the real view
     * loads over the network later and can report onAdFailedToLoad instead.
     */
    public void loadAd(PublisherAdRequest request) {
        requests.add(request);
        if (adListener != null && !destroyed) {
            adListener.onAdLoaded();
        }
    }

    /** Every request loaded through this view, oldest first. */
    public List<PublisherAdRequest> getRequests() {
        return requests;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Only sets a flag, which stops later loads from calling onAdLoaded.
     */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
