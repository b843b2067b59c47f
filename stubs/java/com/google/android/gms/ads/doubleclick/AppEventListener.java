// Stand-in for the Google Mobile Ads SDK's AppEventListener: only the members this app calls.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
