/*
 * Drives MainActivity under Robolectric the way the search tests do: start grants both location
 * permissions, simulates a GPS fix near Chicago and builds the activity, and the other helpers tap
 * views, find them by their shown text and read list rows through their adapters. Each tap and
 * back idles the main looper afterwards so that posted work settles before the next assertion.
 * waitFor repeats that idling with short sleeps until a condition holds, which is how tests wait
 * for replies that arrive from background threads. The visible screen is whatever fragment sits in
 * fragment_holder, looked up again on every call.
 */
package com.peldalio.fuelbook.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a user does on the main activity in the search tests: open it with the location allowed
 * and the device near Chicago, tap the bar, tap list rows by their text, wait for the network.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Permissions and the simulated fix are set before setup() runs create, start and resume, so
     * the activity already has them on its first location request; the fix carries the current
     * time.
     */
    static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.878);
        here.setLongitude(-87.63);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The condition is checked before any idling, so one that already holds returns at once;
     * otherwise each round idles the main looper and sleeps 20 ms, and after 30 seconds it fails
     * with an AssertionError naming what was awaited.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment visible(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * Idling after the click lets fragment transactions and other work posted by the click run
     * before the caller looks at the screen.
     */
    static void tap(View view) {
        view.performClick();
        idle();
    }

    static void tapBar(MainActivity activity, String label) {
        tap(withText(activity.findViewById(R.id.nav_bar), label));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the label exactly; returns
     * null when none matches.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void back(MainActivity activity) {
        activity.onBackPressed();
        idle();
    }

    /** The list of the visible screen, as a user sees it (each row as its adapter draws it). */
    static ListView list(MainActivity activity) {
        return (ListView) visible(activity).getView().findViewById(R.id.list_view);
    }

    /**
     * Each row is built anew with getView(i, null, list), with no recycled view, so the text match
     * sees what the adapter draws; unlike listIn it fails with an AssertionError when no row has
     * the text.
     */
    static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The first list in the view, e.g. in a popup. */
    public static ListView listIn(View view) {
        // Returns the view itself when it is a ListView, otherwise the first one found depth-first
        // among its children, or null.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the given view in every row. */
    static List<String> column(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty list; every row must hold a TextView with
        // textId, or the cast fails.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Collects texts in pre-order, so a row's texts come in layout order; EditTexts and Buttons
     * are TextViews and are included.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
