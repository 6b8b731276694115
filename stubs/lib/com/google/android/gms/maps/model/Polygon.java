// Stand-in for com.google.android.gms.maps.model.Polygon (play-services-maps): a filled shape (outline and
// colours) that the stand-in GoogleMap keeps until remove(); it delivers no taps. The public constructor is the
// stand-in's own (GoogleMap uses it).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<Polygon> map;
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;

    public Polygon(PolygonOptions options, Collection<Polygon> map) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public void setClickable(boolean clickable) { }
    public void remove() { map.remove(this); }
}
