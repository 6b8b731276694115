// Stand-in for com.google.android.gms.maps.model.TileProvider (play-services-maps): gives the tile image at
// x, y, zoom; NO_TILE where there is none.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
