package com.peldalio.fuelbook.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.peldalio.fuelbook.activity.R;

import net.midario.khtoolbox.googlemaps.directions.DirectionsController;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The route being planned: origin and destination as the user typed them, the places entered
 * before (kept across launches), and the directions request with alternative routes.
 */
public class FBRoutingController extends DirectionsController {

    public static final String CURRENT_LOCATION = "Current Location";

    private static final String PREFERENCES = "FBRoutingController";
    private static final String PREVIOUS_ENTRIES = "previousEntries";
    private static final int MAX_PREVIOUS_ENTRIES = 10;

    private final SharedPreferences preferences;
    private final ArrayList<String> previousEntries = new ArrayList<>();

    public FBRoutingController(Context context) {
        super(context.getString(R.string.google_maps_key));
        setShouldRetrieveAlternateRoutes(true);

        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        try {
            JSONArray stored = new JSONArray(preferences.getString(PREVIOUS_ENTRIES, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                previousEntries.add(stored.getString(i));
            }
        } catch (JSONException e) {
            previousEntries.clear();
        }
    }

    /**
     * True when both an origin and a destination are set.
     */
    public boolean hasRouteInfo() {
        return origin != null && origin.length() > 0 && destination != null && destination.length() > 0;
    }

    /**
     * The places entered before, the latest first, at most ten, without "Current Location".
     */
    public List<String> getPreviousEntries() {
        return new ArrayList<>(previousEntries);
    }

    @Override
    public void setOrigin(String origin) {
        super.setOrigin(origin);
        addPreviousEntry(origin);
    }

    @Override
    public void setDestination(String destination) {
        super.setDestination(destination);
        addPreviousEntry(destination);
    }

    /**
     * Requests the routes from origin to destination. "Current Location" on either side becomes
     * the given location's coordinates; without a location that request cannot be made and the
     * delegate gets an error.
     */
    public void requestDirections(Location location, DirectionsControllerDelegate delegate) {
        String from = resolvePlace(origin, location);
        String to = resolvePlace(destination, location);

        if (from == null || to == null) {
            delegate.onDirectionsResponseError("Origin or destination unknown");
            return;
        }
        requestDirections(from, to, delegate);
    }

    private static String resolvePlace(String place, Location location) {
        if (place == null || place.trim().length() == 0) {
            return null;
        }
        if (place.trim().equalsIgnoreCase(CURRENT_LOCATION)) {
            return location == null ? null
                    : String.format(Locale.ENGLISH, "%f,%f", location.getLatitude(), location.getLongitude());
        }
        return place.trim();
    }

    /**
     * An entry typed again moves to the front instead of being listed twice (compared without
     * case); the oldest entries fall off past ten.
     */
    private void addPreviousEntry(String entry) {
        if (entry == null || entry.trim().length() == 0 || entry.trim().equalsIgnoreCase(CURRENT_LOCATION)) {
            return;
        }
        entry = entry.trim();

        for (int i = previousEntries.size() - 1; i >= 0; i--) {
            if (previousEntries.get(i).equalsIgnoreCase(entry)) {
                previousEntries.remove(i);
            }
        }
        previousEntries.add(0, entry);
        while (previousEntries.size() > MAX_PREVIOUS_ENTRIES) {
            previousEntries.remove(previousEntries.size() - 1);
        }

        preferences.edit().putString(PREVIOUS_ENTRIES, new JSONArray(previousEntries).toString()).apply();
    }
}
