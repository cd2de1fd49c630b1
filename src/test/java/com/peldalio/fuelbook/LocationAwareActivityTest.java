/*
 * Robolectric tests of how MainActivity hands a location to the fragment on screen: a
 * ProbeFragment asks for it on every resume and records what the activity calls back. Each test
 * sets up the shadow LocationManager, granted or withheld permissions and the location_cache
 * preferences, then shows the probe and runs the main looper to check the fix delivered, the cache
 * written or the refusal. Looper time is simulated, so idleFor moves the clock through the ten-
 * and twenty-second watchdog steps without real waiting.
 */
package com.peldalio.fuelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.peldalio.fuelbook.fragment.FBBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

/**
 * The location path of the app's screens: the fused provider's location, the 300-second cache,
 * live updates, the watchdog's fall-back to the last known locations, and a refused permission.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAwareActivityTest {

    /**
     * Granted, or refused, together in every test.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** A screen that asks for the location when it shows, as the app's screens do. */
    public static class ProbeFragment extends FBBaseFragment {
        /**
         * Last location the activity delivered; null until a callback, and reset by a test to
         * detect a repeat report.
         */
        Location location;
        boolean refused;

        @Override
        public void onResume() {
            super.onResume();
            // Showing the probe is what starts a request, through the listener field it inherits
            // from FBBaseFragment.
            locationAwareFragmentListener.requestLocation();
        }

        @Override
        public void onLocationRetrieved(Location location) {
            this.location = location;
        }

        @Override
        public void noLocationPermission() {
            refused = true;
        }
    }

    private Application app;
    private ShadowLocationManager locationManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * The time is set to now so that the fix counts as recent.
     */
    private static Location at(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private ProbeFragment showProbe(MainActivity activity) {
        ProbeFragment probe = new ProbeFragment();
        activity.addFragment(probe, false);
        // Runs the fragment transaction so the probe resumes and its request is made before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return probe;
    }

    /**
     * Writes the cache as the app reads it: the time secondsAgo before now in milliseconds (300
     * gives a stamp 300000 ms old) and the coordinates as floats; commit writes at once so the
     * next read sees it.
     */
    private void cacheLocation(double latitude, double longitude, long secondsAgo) {
        app.getSharedPreferences("location_cache", 0).edit()
                .putLong("last_cache", System.currentTimeMillis() - secondsAgo * 1000)
                .putFloat("latitude", (float) latitude).putFloat("longitude", (float) longitude).commit();
    }

    @Test
    public void theFusedLocationReachesTheVisibleScreenAndIsCached() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        locationManager.simulateLocation(at(LocationManager.GPS_PROVIDER, 41.88, -87.63));

        ProbeFragment probe = showProbe(Robolectric.buildActivity(MainActivity.class).setup().get());

        assertEquals(41.88, probe.location.getLatitude(), 1e-9);
        // The cache stores floats, so the longitude is compared within 1e-4.
        assertEquals(-87.63f, app.getSharedPreferences("location_cache", 0).getFloat("longitude", 0f), 1e-4);
    }

    @Test
    public void aCachedLocationServesFor300SecondsThenLiveUpdatesDo() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A cache exactly 300 seconds old is still served; at 301 seconds the probe gets nothing
        // until a live update arrives.
        cacheLocation(35.0, -97.0, 300);
        ProbeFragment probe = showProbe(activity);
        assertEquals(35.0, probe.location.getLatitude(), 1e-4);

        cacheLocation(35.0, -97.0, 301);
        probe = showProbe(activity);
        assertNull(probe.location);
        locationManager.simulateLocation(at(LocationManager.GPS_PROVIDER, 39.1, -94.6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.1, probe.location.getLatitude(), 1e-9);
    }

    @Test
    public void afterTheGrantTheWatchdogFallsBackToTheLastKnownLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without granted permissions the activity asks for them with request code 42, which the
        // tests pass back to onRequestPermissionsResult.
        assertEquals(42, shadowOf(activity).getLastRequestedPermission().requestCode);
        ProbeFragment probe = showProbe(activity);

        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(42, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // A fix the device knows but never reports as an update.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 33.7, -84.4));

        // Ten seconds after the grant nothing has been delivered; by twenty the watchdog has sent
        // the last known GPS fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(probe.location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(33.7, probe.location.getLatitude(), 1e-9);
    }

    @Test
    public void aFixWithinTenSecondsOfTheGrantStopsTheWatchdog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProbeFragment probe = showProbe(activity);
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(42, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        locationManager.simulateLocation(at(LocationManager.GPS_PROVIDER, 39.1, -94.6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.1, probe.location.getLatitude(), 1e-9);

        // The fix is reported once: the watchdog neither starts updates again nor reports anew.
        probe.location = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(probe.location);
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aRefusedPermissionIsToldToTheVisibleScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProbeFragment probe = showProbe(activity);
        assertFalse(probe.refused);

        // Both permissions are denied; the probe must be told and get no location.
        activity.onRequestPermissionsResult(42, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(probe.refused);
        assertNull(probe.location);
    }
}
