// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl, not served): sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {}

    public void send(Map<String, String> params) {}
}
