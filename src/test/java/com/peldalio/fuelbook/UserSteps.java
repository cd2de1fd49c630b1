package com.peldalio.fuelbook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * What a user does in the market and announcement tests: open the app in Chicago with the
 * location allowed, tap a button by its label, wait for the network; and what the server counted.
 */
public final class UserSteps {

    private UserSteps() {
    }

    public static MainActivity openTheAppInChicago() {
        // Permissions and positions are in place before setup() runs the activity's create, start
        // and resume, so the activity finds them during start-up.
        allowTheLocationInChicago();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void allowTheLocationInChicago() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the network and GPS providers get the same last location, so the app sees it
        // whichever provider it asks for.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(41.878);
            here.setLongitude(-87.63);
            here.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(here);
        }
    }

    /** Taps the view (e.g. a button of the bar) showing the label. */
    public static boolean tap(View view, String label) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(label)) {
            return view.performClick();
        }
        // The instanceof test in the loop condition makes non-group views end the search here at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls every 20 ms for up to 60 s, idling the main looper each round so posted callbacks can
     * change the condition. A condition that is already true returns without idling.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each idle, so a condition that never holds fails with
            // "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Background tasks run one after another: this one holds back those started after it. */
    public static CountDownLatch holdBackgroundWork() {
        // The caller releases the held-back tasks by calling countDown() on the returned latch.
        CountDownLatch latch = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    // An interrupt restores the flag and ends the task, which also lets the queued
                    // tasks run.
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        }.execute();
        return latch;
    }

    /** A counter of the stand-in server, e.g. "coupon.2006.hits". */
    public static int serverCount(String counter) {
        // Any failure to connect, read or parse becomes an AssertionError, so the test fails
        // instead of reading a count of 0.
        try (InputStream in = new URL("https://localhost:8443/standin/stats.json").openStream()) {
            JsonObject stats = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A counter the server has not recorded yet counts as 0.
            return stats.has(counter) ? stats.get(counter).getAsInt() : 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
