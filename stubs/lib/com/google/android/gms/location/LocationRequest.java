// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location): how often and how
// many location updates are wanted.
package com.google.android.gms.location;

/**
 * The interval is fixed at one hour with no setInterval, unlike the real class.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private final long interval = 3600000;
    private int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() { return new LocationRequest(); }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public LocationRequest setNumUpdates(int numUpdates) { this.numUpdates = numUpdates; return this; }

    public long getInterval() { return interval; }
    public int getNumUpdates() { return numUpdates; }
}
