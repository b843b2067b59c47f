// Stand-in for Google Analytics v3's GAServiceManager: only the members this app calls.
package com.google.analytics.tracking.android;

public final class GAServiceManager {
    private static final GAServiceManager INSTANCE = new GAServiceManager();

    private GAServiceManager() {
    }

    public static GAServiceManager getInstance() {
        return INSTANCE;
    }
}
