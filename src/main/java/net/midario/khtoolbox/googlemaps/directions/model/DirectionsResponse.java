package net.midario.khtoolbox.googlemaps.directions.model;

/**
 * The Google Directions web service reply, as Gson reads it. Only the parts the app uses are
 * mapped; other keys are skipped.
 */
public class DirectionsResponse {

    private Route[] routes;

    /** Never null: a reply without routes (e.g. status "ZERO_RESULTS") gives an empty array. */
    public Route[] getRoutes() {
        return routes != null ? routes : new Route[0];
    }
}
