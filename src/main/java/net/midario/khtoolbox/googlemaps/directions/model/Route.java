package net.midario.khtoolbox.googlemaps.directions.model;

/**
 * One route of a directions reply: its overview polyline and its legs. A request without
 * waypoints, the only kind the app makes, has exactly one leg.
 */
public class Route {

    private OverviewPolyline overview_polyline;
    private Leg[] legs;

    public OverviewPolyline getOverview_polyline() {
        return overview_polyline;
    }

    /**
     * The travel time as the reply words it ("2 hours 5 mins"), from the first leg's duration.
     * Empty when the reply has none.
     */
    public CharSequence getTravelTime() {
        if (legs == null || legs.length == 0 || legs[0].duration == null || legs[0].duration.text == null) {
            return "";
        }
        return legs[0].duration.text;
    }

    /** The route's shape in Google's encoded polyline format. */
    public static class OverviewPolyline {
        private String points;

        public String getPoints() {
            return points;
        }
    }

    private static class Leg {
        private Duration duration;
    }

    private static class Duration {
        private String text;
    }
}
