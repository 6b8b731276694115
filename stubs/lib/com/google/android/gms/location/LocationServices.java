// Stand-in for com.google.android.gms.location.LocationServices (play-services-location), over Android's
// LocationManager (whose locations Robolectric's ShadowLocationManager sets): the last location is the newest
// last-known location of the providers; updates come from the enabled providers (passive aside), starting with
// that last location, up to the request's number of updates, on the calling thread's looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves fused locations from Android's LocationManager rather than from Play services. The last
 * location is the newest last-known fix over all providers. Updates come from every enabled
 * provider except passive, at the request's interval, with zero minimum distance and the request's
 * priority ignored.
 */
public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        @Override public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = manager(client);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (newest == null || l.getTime() > newest.getTime())) newest = l;
            }
            return newest;
        }

        @Override public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = manager(client);
            drop(manager, listener);
            android.location.LocationListener forward = new android.location.LocationListener() {
                private int count;

                @Override public void onLocationChanged(Location location) {
                    if (registered.get(listener) != this) return;
                    // a disconnected client gets no more updates
                    if (!client.isConnected() || ++count >= request.getNumUpdates()) drop(manager, listener);
                    if (client.isConnected()) listener.onLocationChanged(location);
                }
            };
            registered.put(listener, forward);
            Looper looper = Looper.myLooper();
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) manager.requestLocationUpdates(provider, request.getInterval(), 0f, forward, looper);
            }
            Location last = getLastLocation(client);
            if (last != null) new Handler(looper).post(() -> forward.onLocationChanged(last));
        }

        @Override public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) { drop(manager(client), listener); }

        private void drop(LocationManager manager, LocationListener listener) {
            android.location.LocationListener forward = registered.remove(listener);
            if (forward != null) manager.removeUpdates(forward);
        }

        private LocationManager manager(GoogleApiClient client) {
            if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    };

    private LocationServices() {}
}
