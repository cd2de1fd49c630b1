/*
 * Stand-in for Google Play services' OnMapReadyCallback (com.google.android.gms.maps): gets the
 * GoogleMap of a SupportMapFragment on the main thread once its view exists.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
