// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (play-services-location): the calls
// on LocationServices.FusedLocationApi. The real ones return a PendingResult, which no caller reads.
package com.google.android.gms.location;

import android.location.Location;
import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
