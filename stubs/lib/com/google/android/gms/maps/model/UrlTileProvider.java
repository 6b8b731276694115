// Stand-in for com.google.android.gms.maps.model.UrlTileProvider (play-services-maps): loads the tile from
// the URL the subclass names (NO_TILE for a null URL, null when the load fails).
package com.google.android.gms.maps.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    @Override public final Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        if (url == null) return NO_TILE;
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return new Tile(width, height, out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }
}
