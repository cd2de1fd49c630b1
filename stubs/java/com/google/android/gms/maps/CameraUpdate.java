/*
 * Stand-in for Google Play services' CameraUpdate (com.google.android.gms.maps): a camera move,
 * either to a given position or to fit bounds with padding (which needs the map's size).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLngBounds bounds, int padding) {
        this.position = position;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, or null while a bounds update cannot be sized (map not laid out). */
    CameraPosition apply(int width, int height, float density) {
        if (position != null) {
            return position;
        }
        if (width == 0 || height == 0) {
            return null;
        }
        return Projection.fit(bounds, width, height, padding, density);
    }
}
