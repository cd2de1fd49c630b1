/*
 * Stand-in for Google Play services' BitmapDescriptor (com.google.android.gms.maps.model): the
 * image of a marker.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in accessor: the image the map shows for the marker. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
