// Stand-in for the Facebook SDK's AppEventsLogger: it records the app activations reported, no network.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AppEventsLogger {
    private static final List<String> activations = new ArrayList<String>();

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Context context, String applicationId) {
        activations.add(applicationId);
    }

    /** The application ids of every activation reported, oldest first. */
    public static synchronized List<String> getActivations() {
        return new ArrayList<String>(activations);
    }
}
