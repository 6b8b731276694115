// Stand-in for Google-Directions-Android (com.directions.route, not served): one route of a
// Directions answer: its decoded overview polyline and its distance (m) and duration (s) over all legs.
package com.directions.route;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {
    private final List<LatLng> points;
    private final int distanceValue, durationValue;
    private final String distanceText, durationText;

    Route(List<LatLng> points, int distanceValue, String distanceText, int durationValue, String durationText) {
        this.points = points;
        this.distanceValue = distanceValue;
        this.distanceText = distanceText;
        this.durationValue = durationValue;
        this.durationText = durationText;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistanceValue() {
        return distanceValue;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public int getDurationValue() {
        return durationValue;
    }

    public String getDurationText() {
        return durationText;
    }

    @Override
    public String toString() {
        return "Route(" + distanceText + ", " + durationText + ", " + points.size() + " points)";
    }
}
