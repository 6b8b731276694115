// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps): makes
// BitmapDescriptors; needs no initialised Maps SDK.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {}

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) { return new BitmapDescriptor(-1, image); }
}
