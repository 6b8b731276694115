// Stand-in for com.google.android.gms.maps.Projection (play-services-maps): screen pixels <-> LatLng for the
// camera and view size, in the Web Mercator projection (256 dp world at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double world, left, top;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height, float density) {
        world = 256 * Math.pow(2, camera.zoom) * density;
        left = x(camera.target.longitude) * world - width / 2.0;
        top = y(camera.target.latitude) * world - height / 2.0;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) { return at(point.x, point.y); }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = at(0, height), farRight = at(width, 0);
        return new VisibleRegion(nearLeft, at(width, height), at(0, 0), farRight, new LatLngBounds(nearLeft, farRight));
    }

    private LatLng at(double px, double py) { return new LatLng(latitude((top + py) / world), (left + px) / world * 360 - 180); }

    /** Longitude as a fraction of the world's width. */
    static double x(double longitude) { return (longitude + 180) / 360; }

    /** Latitude as a fraction of the world's height, from the top. */
    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double latitude(double y) { return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))); }
}
