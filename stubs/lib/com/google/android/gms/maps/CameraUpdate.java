// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps): a camera move, applied by
// GoogleMap.moveCamera to the current camera and the map view's size.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition camera, int width, int height, float density) {
        if (bounds == null) return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        if (width == 0 || height == 0)
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
        double south = Projection.y(bounds.southwest.latitude), north = Projection.y(bounds.northeast.latitude);
        double spanX = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
        if (spanX < 0) spanX += 1;
        // the largest zoom at which the bounds fit into the view less the padding on each side
        double zoom = Math.log(Math.min(Math.max(1, width - 2 * padding) / (256 * density * spanX),
                Math.max(1, height - 2 * padding) / (256 * density * (south - north)))) / Math.log(2);
        LatLng center = new LatLng(Projection.latitude((south + north) / 2), bounds.getCenter().longitude);
        return new CameraPosition(center, (float) Math.max(2, Math.min(21, zoom)), camera.tilt, camera.bearing);
    }
}
