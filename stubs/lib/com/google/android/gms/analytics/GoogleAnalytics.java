// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics-impl, not served):
// hands out Trackers that send nothing; keeps the opt-out flag.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean appOptOut;

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(int configResId) { return new Tracker(); }

    public void setAppOptOut(boolean optOut) { appOptOut = optOut; }

    public boolean getAppOptOut() { return appOptOut; }
}
