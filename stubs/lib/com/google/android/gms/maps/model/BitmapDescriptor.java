// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps): a marker image,
// either the default marker in a hue or a bitmap. The stand-in map draws nothing, so it only keeps them.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final float hue;
    final Bitmap bitmap;

    BitmapDescriptor(float hue, Bitmap bitmap) {
        this.hue = hue;
        this.bitmap = bitmap;
    }
}
