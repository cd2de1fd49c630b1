/*
 * Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): how often
 * and how far apart the fused location API asks for updates (the real defaults).
 */
package com.google.android.gms.location;

public final class LocationRequest {
    final long intervalMillis = 60L * 60L * 1000L;
    final float smallestDisplacementMeters = 0f;

    public LocationRequest() {
    }
}
