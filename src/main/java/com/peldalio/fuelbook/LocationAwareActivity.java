/*
 * Base activity that finds the device location from three sources in turn: the Google Play
 * services fused provider, a SimpleLocation listener, and the platform LocationManager. The API
 * client connects in onStart. Once connected and with permission, it takes the fused last
 * location, then a cached fix from preferences no older than 300 seconds, and otherwise requests
 * updates from the fused provider and SimpleLocation. A 10 second watchdog first swaps to a second
 * SimpleLocation setup and then tries the last known fixes of the GPS, network and passive
 * providers. Each success reported through onLocationRetrieved stops updates and caches the fix.
 */
package com.peldalio.fuelbook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import im.delight.android.location.SimpleLocation;

import java.util.Date;

public class LocationAwareActivity extends FBBaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Built in onCreate; connected in onStart and disconnected in onStop.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Most recent fix from whichever source answered; null until one does.
     */
    protected Location lastLocation;
    protected Handler autoProgressHandler;
    /**
     * Set when updates were needed before the client connected; onConnected consumes it and clears
     * it.
     */
    private boolean shouldRetrieveCachedLocationOnConnect = false;
    /**
     * Default LocationRequest; no interval or priority is set on it here.
     */
    private LocationRequest locationRequest = new LocationRequest();
    private static final int TIME_DISMISS_PROGRESS_SECONDS = 10;
    /**
     * Step of the watchdog fallback; handleProgressStuck moves it from INITIAL to SECOND after the
     * first timeout.
     */
    protected LocationState locationState = LocationState.INITIAL;
    private SimpleLocation simpleLocation;

    /**
     * Posted to autoProgressHandler as the timeout and run on the main thread.
     */
    Runnable autoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            handleProgressStuck();
        }
    };

    /**
     * True between onConnected and the next stop, suspension or failure; decides whether fused
     * updates can be requested at once.
     */
    private boolean hasConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        if (simpleLocation == null) {

            simpleLocation = new SimpleLocation(this);

            // On the first position, copies latitude and longitude into a Location with an empty
            // provider name, stops further updates and reports it; accuracy, time and altitude are
            // not copied.
            simpleLocation.setListener(new SimpleLocation.Listener() {
                @Override
                public void onPositionChanged() {
                    Log.d(FBBaseActivity.TAG, "onPositionChanged");
                    lastLocation = new Location("");
                    lastLocation.setLatitude(simpleLocation.getLatitude());
                    lastLocation.setLongitude(simpleLocation.getLongitude());
                    simpleLocation.endUpdates();
                    onLocationRetrieved();
                }
            });

        }

        // Used by the last-known-location fallback in handleProgressStuck.
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Created on the main thread, so the handler posts the watchdog to the main looper.
        autoProgressHandler = new Handler();
    }

    @Override
    public void onStart() {
        // Connecting leads to onConnected, which starts the location lookup or asks for
        // permission.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Clears both flags so a later connect starts fresh instead of acting on a stale pending
        // request.
        googleApiClient.disconnect();
        hasConnected = false;
        shouldRetrieveCachedLocationOnConnect = false;
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            // location permission request
            case LOCATION_PERMISSION_REQUEST:
                // Only the first result is checked; an empty grantResults array, as for an
                // interrupted request, is treated like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // lastLocation is non-null after this only if a fused or cached fix was found
                    // at once; otherwise updates were requested.
                    checkForCachedLocationOrUpdate();
                    // Without a location found at once, the watchdog is armed for 10 × 1000 =
                    // 10000 ms.
                    if (lastLocation == null) {
                        autoProgressHandler.postDelayed(autoDismissRunnable, TIME_DISMISS_PROGRESS_SECONDS * 1000);
                        simpleLocation.beginUpdates();
                    }
                } else {
                    locationRequestDenied();
                }
        }
    }

    @Override
    protected void onPause() {

        if (simpleLocation != null) {
            simpleLocation.endUpdates();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A watchdog still queued would otherwise run on, and hold, the finished screen.
        autoProgressHandler.removeCallbacks(autoDismissRunnable);
        super.onDestroy();
    }

    /**
     * Non-requesting variant: returns the fused or cached fix, or null, without starting any
     * updates.
     */
    protected Location checkForCachedLocation() {

        checkForCachedLocationOrUpdate(false);
        return lastLocation;
    }

    protected void checkForCachedLocationOrUpdate() {
        checkForCachedLocationOrUpdate(true);
    }

    private void checkForCachedLocationOrUpdate(boolean allowRequest) {

        // The fused provider may return null when it has no recent fix.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        if (lastLocation != null) {
            onLocationRetrieved();
        } else {
            // Falls back to the preference cache, which is used only if it was written within the
            // last 300 seconds.
            if (loadLocationFromCacheIfInWindow() != null) {
                lastLocation = loadLocationFromCacheIfInWindow();
                onLocationRetrieved();
            } else {

                // Stops here for checkForCachedLocation, so that path never starts updates.
                if (!allowRequest) {
                    return;
                }

                // Fused updates need a connected client, so before connection the request is
                // deferred to onConnected through the flag; SimpleLocation starts either way.
                if (hasConnected) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
                } else {
                    shouldRetrieveCachedLocationOnConnect = true;
                }

                simpleLocation.beginUpdates();
            }
        }
    }

    protected void locationRequestDenied() {
        shouldShowLocationPermissionsRationale();
    }

    /**
     * Each timeout advances one step. INITIAL retries with a new SimpleLocation and re-arms the
     * watchdog. SECOND tries the last known fix of GPS, then network, then passive. Any other
     * state does nothing.
     */
    protected void handleProgressStuck() {
        Log.d(TAG, "handleProgressStuck");
        autoProgressHandler.removeCallbacks(autoDismissRunnable);

        if (locationState == LocationState.INITIAL) {
            Log.d(TAG, "trying alternative location update strategy");
            simpleLocation.endUpdates();
            // Replaces the instance built in onCreate; later endUpdates and beginUpdates calls act
            // on this new one.
            simpleLocation = new SimpleLocation(this, false);
            autoProgressHandler.postDelayed(autoDismissRunnable, TIME_DISMISS_PROGRESS_SECONDS * 1000);
            simpleLocation.beginUpdates();
            locationState = LocationState.SECOND;
        } else if (locationState == LocationState.SECOND) {
            Log.d(TAG, "hail mary on lastKnownLocation");
            simpleLocation.endUpdates();
            // Each provider is tried only while lastLocation is still null and the provider is
            // enabled, so the first enabled provider with a fix wins.
            if (mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (mLocationManager != null && lastLocation == null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                lastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (mLocationManager != null && lastLocation == null && mLocationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
                lastLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            // If no provider has a fix, nothing is reported and no further timeout is armed;
            // locationState stays SECOND.
            if (lastLocation != null) {
                onLocationRetrieved();
            }
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Set before the permission check, so a deferred lookup can go straight to
        // requestLocationUpdates.
        hasConnected = true;
        if (hasLocationPermissions()) {
            // Both branches end in a requesting lookup; the flag is cleared after use so it does
            // not carry over to a later connection.
            if (shouldRetrieveCachedLocationOnConnect) {
                checkForCachedLocationOrUpdate(true);
                shouldRetrieveCachedLocationOnConnect = false;
            } else {
                checkForCachedLocationOrUpdate();
            }
        } else {
            // Without permission, asks for it; the lookup resumes in onRequestPermissionsResult.
            requestLocationPermissions();
        }
    }

    public void onLocationRetrieved() {
        try {
            // Removing fused updates can throw, for example when the client is not connected; the
            // exception is printed and the rest still runs.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        simpleLocation.endUpdates();
        // A location is found, so the watchdog has nothing left to do.
        autoProgressHandler.removeCallbacks(autoDismissRunnable);

        // Caches the fix together with its time in milliseconds; the coordinates are stored as
        // floats, so some precision is lost, and each value goes through a separate asynchronous
        // apply.
        getSharedPreferences("location_cache", MODE_PRIVATE).edit().putLong("last_cache", new Date().getTime()).apply();
        getSharedPreferences("location_cache", MODE_PRIVATE).edit().putFloat("latitude", (float) lastLocation.getLatitude()).apply();
        getSharedPreferences("location_cache", MODE_PRIVATE).edit().putFloat("longitude", (float) lastLocation.getLongitude()).apply();
    }

    private Location loadLocationFromCacheIfInWindow() {

        // -1 marks that no location has been cached yet.
        long lastRequestTime = getSharedPreferences("location_cache", MODE_PRIVATE).getLong("last_cache", -1);

        if (lastRequestTime == -1) {
            return null;
        }

        Date today = new Date();

        long difference = today.getTime() - lastRequestTime;

        // Milliseconds become whole seconds, so 300999 ms gives 300 and is still valid, while
        // 301500 ms gives 301 and is rejected.
        difference = difference / 1000;

        // cached location is only used for 300 seconds
        if (difference > 300) {
            return null;
        }

        // The rebuilt Location holds only coordinates, with an empty provider name and no time or
        // accuracy.
        Location location = new Location("");
        location.setLatitude(getSharedPreferences("location_cache", MODE_PRIVATE).getFloat("latitude", 0f));
        location.setLongitude(getSharedPreferences("location_cache", MODE_PRIVATE).getFloat("longitude", 0f));
        return location;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Clears both flags so no deferred request survives a lost connection.
        hasConnected = false;
        shouldRetrieveCachedLocationOnConnect = false;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        hasConnected = false;
        shouldRetrieveCachedLocationOnConnect = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fused provider callback; reporting the fix also removes the fused updates.
        lastLocation = location;
        onLocationRetrieved();
    }

    /**
     * Fallback steps for handleProgressStuck; only INITIAL and SECOND are acted on there.
     */
    protected enum LocationState {
        INITIAL, SECOND, LAST, UNKNOWN
    }

}
