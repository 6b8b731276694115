// Stand-in for com.google.android.gms.maps.model.TileOverlay (play-services-maps): a tile overlay that the
// stand-in GoogleMap keeps until remove() (it draws no tiles). The public constructor is the stand-in's own.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {
    private final Collection<TileOverlay> map;

    public TileOverlay(TileOverlayOptions options, Collection<TileOverlay> map) {
        this.map = map;
    }

    public void remove() { map.remove(this); }
}
