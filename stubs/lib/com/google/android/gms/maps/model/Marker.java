// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps): a marker that the stand-in
// GoogleMap keeps in its list until remove(). The public constructor is the stand-in's own (GoogleMap uses it).
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> map;
    private LatLng position;
    private String title;
    private String snippet;

    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public void remove() { map.remove(this); }
}
