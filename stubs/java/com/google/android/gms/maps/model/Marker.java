/*
 * Stand-in for Google Play services' Marker (com.google.android.gms.maps.model): a marker on a
 * GoogleMap; remove() takes it off the map.
 */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final LatLng position;
    private final Consumer<Marker> remover;

    /** Made by GoogleMap.addMarker, which passes what takes the marker off the map. */
    public Marker(MarkerOptions options, Consumer<Marker> remover) {
        this.position = options.getPosition();
        this.remover = remover;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        remover.accept(this);
    }
}
