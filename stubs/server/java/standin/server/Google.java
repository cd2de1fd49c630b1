/*
 * Stand-in for Google's web services (part of the stand-in server for the app's backend and
 * Google's web services): Directions, Places autocomplete and Places details, in Google's JSON
 * shapes. Places are the towns of data.json; roads are its highways (consecutive towns joined)
 * plus short local links between towns close together. Routes are the shortest paths over them.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;

/**
 * Answers Directions, Places autocomplete and Places details requests from a road graph built once
 * in the constructor: every consecutive pair of towns on a highway is linked, and towns under 12
 * straight-line miles apart with no link yet get a local road, each link costing its straight-line
 * miles times 1.12. handle rejects a missing or empty key and otherwise dispatches on the path,
 * giving null for any other path. directions resolves both ends by coordinates, place id or name,
 * finds the cheapest hop list in shortest, and route turns it into steps, encoded polylines and
 * bounds.
 */
final class Google {
    private static final double ROAD_FACTOR = 1.12;
    private static final String LOCAL = "local roads";

    private record Pt(String id, String label, double lat, double lng) {}

    private record Hop(String from, String to, double miles, String road) {}

    private final List<JsonObject> places = new ArrayList<>();
    private final Map<String, Pt> byId = new HashMap<>();
    private final Map<String, List<Hop>> roads = new HashMap<>();

    Google(JsonObject data) {
        data.getAsJsonArray("places").forEach(e -> {
            JsonObject p = e.getAsJsonObject();
            String id = p.get("id").getAsString();
            places.add(p);
            byId.put(id, new Pt(id, description(p), p.get("lat").getAsDouble(), p.get("lng").getAsDouble()));
            roads.put(id, new ArrayList<>());
        });
        data.getAsJsonArray("highways").forEach(e -> {
            JsonArray route = e.getAsJsonObject().getAsJsonArray("route");
            for (int i = 1; i < route.size(); i++) {
                link(route.get(i - 1).getAsString(), route.get(i).getAsString(), e.getAsJsonObject().get("name").getAsString());
            }
        });
        for (Pt a : byId.values()) {
            for (Pt b : byId.values()) {
                if (a.id.compareTo(b.id) < 0 && miles(a, b) < 12 && roads.get(a.id).stream().noneMatch(h -> h.to.equals(b.id))) {
                    link(a.id, b.id, LOCAL);
                }
            }
        }
    }

    private void link(String a, String b, String road) {
        double m = miles(byId.get(a), byId.get(b)) * ROAD_FACTOR;
        roads.get(a).add(new Hop(a, b, m, road));
        roads.get(b).add(new Hop(b, a, m, road));
    }

    Reply handle(Req r) {
        Map<String, String> q = r.query;
        // Any non-empty key is accepted here, whereas Google also answers REQUEST_DENIED for a key
        // that is not valid.
        if (q.get("key") == null || q.get("key").isEmpty()) {
            JsonObject o = status("REQUEST_DENIED");
            o.addProperty("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
            return Reply.ok(o);
        }
        switch (r.path) {
            case "maps/api/directions/json": return directions(q);
            case "maps/api/place/autocomplete/json": return autocomplete(q);
            case "maps/api/place/details/json": return details(q.getOrDefault("placeid", q.get("place_id")));
            default: return null;
        }
    }

    // ---- Places ----

    /** Places whose name and region hold a word starting with each word typed; near "location" first. */
    private List<JsonObject> match(String input, String near) {
        String typed = input == null ? "" : input.toLowerCase().trim();
        List<JsonObject> ret = new ArrayList<>();
        if (typed.isEmpty()) {
            return ret;
        }
        for (JsonObject p : places) {
            List<String> words = List.of(description(p).toLowerCase().split("[^\\p{L}\\p{N}]+"));
            boolean all = true;
            for (String t : typed.split("[^\\p{L}\\p{N}]+")) {
                all &= t.isEmpty() || words.stream().anyMatch(w -> w.startsWith(t));
            }
            if (all) {
                ret.add(p);
            }
        }
        Pt bias = near == null ? null : coordinates(near);
        ret.sort(Comparator.comparing((JsonObject p) -> !p.get("name").getAsString().toLowerCase().startsWith(typed))
                .thenComparingDouble(p -> bias == null ? 0 : miles(bias, byId.get(p.get("id").getAsString())))
                .thenComparing(Google::description));
        return ret;
    }

    private Reply autocomplete(Map<String, String> q) {
        // Only input and location are read, so parameters such as radius, types or components
        // change nothing here, unlike Google. Predictions also lack the matched_substrings and
        // terms fields that Google includes.
        JsonArray predictions = new JsonArray();
        match(q.get("input"), q.get("location")).stream().limit(5).forEach(p -> {
            JsonObject o = new JsonObject();
            o.addProperty("description", description(p));
            o.addProperty("place_id", p.get("id").getAsString());
            o.addProperty("reference", p.get("id").getAsString());
            JsonObject f = new JsonObject();
            f.addProperty("main_text", p.get("name").getAsString());
            f.addProperty("secondary_text", p.get("region").getAsString());
            o.add("structured_formatting", f);
            JsonArray types = new JsonArray();
            types.add("locality");
            types.add("geocode");
            o.add("types", types);
            predictions.add(o);
        });
        JsonObject o = status(predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        o.add("predictions", predictions);
        return Reply.ok(o);
    }

    private Reply details(String placeId) {
        Pt p = placeId == null ? null : byId.get(placeId);
        if (p == null) {
            return Reply.ok(status(placeId == null ? "INVALID_REQUEST" : "NOT_FOUND"));
        }
        // The result holds only place_id, name, formatted_address and geometry.location, while
        // Google's details response carries many more fields unless a fields parameter narrows it.
        JsonObject result = new JsonObject();
        result.addProperty("place_id", p.id);
        result.addProperty("name", p.label.substring(0, p.label.indexOf(',')));
        result.addProperty("formatted_address", p.label);
        JsonObject geometry = new JsonObject();
        geometry.add("location", latLng(p));
        result.add("geometry", geometry);
        JsonObject o = status("OK");
        o.add("result", result);
        return Reply.ok(o);
    }

    // ---- Directions ----

    /** "lat,lng", "place_id:ID", or a place name ("Walcott", "Walcott, IA, USA"). */
    private Pt resolve(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        Pt point = coordinates(text);
        if (point != null) {
            return point;
        }
        if (text.startsWith("place_id:")) {
            return byId.get(text.substring("place_id:".length()));
        }
        String[] parts = text.toLowerCase().split("\\s*,\\s*");
        for (JsonObject p : places) {
            if (p.get("name").getAsString().equalsIgnoreCase(parts[0].trim())
                    && (parts.length < 2 || p.get("region").getAsString().toLowerCase().startsWith(parts[1]))) {
                return byId.get(p.get("id").getAsString());
            }
        }
        List<JsonObject> found = match(text, null);
        return found.isEmpty() ? null : byId.get(found.get(0).get("id").getAsString());
    }

    private static Pt coordinates(String text) {
        String[] ll = text.trim().split("\\s*,\\s*");
        try {
            return ll.length == 2 ? new Pt(null, text.trim(), Double.parseDouble(ll[0]), Double.parseDouble(ll[1])) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Reply directions(Map<String, String> q) {
        // Only origin, destination and alternatives are read; mode, waypoints, units and avoid are
        // ignored, so every answer is a single driving leg with distances in miles, whereas Google
        // honors those parameters.
        Pt from = resolve(q.get("origin")), to = resolve(q.get("destination"));
        JsonArray waypoints = new JsonArray();
        for (Pt p : new Pt[]{from, to}) {
            JsonObject w = new JsonObject();
            w.addProperty("geocoder_status", p == null ? "ZERO_RESULTS" : "OK");
            if (p != null && p.id != null) {
                w.addProperty("place_id", p.id);
            }
            waypoints.add(w);
        }
        JsonArray routes = new JsonArray();
        List<Hop> best = from == null || to == null ? null : shortest(from, to, Map.of());
        if (best != null) {
            routes.add(route(best, from, to));
            // At most one alternative is added, so there are never more than two routes, while
            // Google may return several alternatives.
            if ("true".equalsIgnoreCase(q.get("alternatives")) && !best.isEmpty()) {
                // the next best: the first route's roads made costly, kept if not much longer
                Map<String, Double> penalty = new HashMap<>();
                best.forEach(h -> penalty.put(h.from + ">" + h.to, 1.8));
                List<Hop> other = shortest(from, to, penalty);
                if (other != null && !other.equals(best) && length(other) <= 1.5 * length(best)) {
                    routes.add(route(other, from, to));
                }
            }
        }
        JsonObject o = status(from == null || to == null ? "NOT_FOUND" : best == null ? "ZERO_RESULTS" : "OK");
        o.add("geocoded_waypoints", waypoints);
        o.add("routes", routes);
        return Reply.ok(o);
    }

    /** Dijkstra from one point to the other; raw coordinates join the three nearest towns. */
    private List<Hop> shortest(Pt from, Pt to, Map<String, Double> penalty) {
        String start = from.id != null ? from.id : "@from", goal = to.id != null ? to.id : "@to";
        Map<String, Double> dist = new HashMap<>(Map.of(start, 0.0));
        Map<String, Hop> via = new HashMap<>();
        PriorityQueue<Object[]> queue = new PriorityQueue<>(Comparator.comparingDouble(o -> (Double) o[1]));
        queue.add(new Object[]{start, 0.0});
        while (!queue.isEmpty()) {
            Object[] head = queue.poll();
            String node = (String) head[0];
            if ((Double) head[1] > dist.get(node)) {
                continue;
            }
            if (node.equals(goal)) {
                List<Hop> path = new ArrayList<>();
                for (String n = goal; via.containsKey(n); n = via.get(n).from) {
                    path.add(0, via.get(n));
                }
                return path;
            }
            for (Hop h : hops(node, from, to)) {
                double d = dist.get(node) + h.miles * penalty.getOrDefault(h.from + ">" + h.to, 1.0);
                if (d < dist.getOrDefault(h.to, Double.MAX_VALUE)) {
                    dist.put(h.to, d);
                    via.put(h.to, h);
                    queue.add(new Object[]{h.to, d});
                }
            }
        }
        return null;
    }

    private List<Hop> hops(String node, Pt from, Pt to) {
        List<Hop> ret = new ArrayList<>();
        if (node.equals("@from")) {
            nearest(from).forEach(p -> ret.add(new Hop("@from", p.id, miles(from, p) * 1.3, LOCAL)));
            return ret;
        }
        ret.addAll(roads.get(node));
        if (to.id == null && nearest(to).stream().anyMatch(p -> p.id.equals(node))) {
            ret.add(new Hop(node, "@to", miles(byId.get(node), to) * 1.3, LOCAL));
        }
        return ret;
    }

    private List<Pt> nearest(Pt p) {
        return byId.values().stream().sorted(Comparator.comparingDouble(o -> miles(p, o))).limit(3).toList();
    }

    private JsonObject route(List<Hop> path, Pt from, Pt to) {
        List<double[]> all = new ArrayList<>(List.of(new double[]{from.lat, from.lng}));
        JsonArray steps = new JsonArray();
        Set<String> named = new LinkedHashSet<>();
        for (int i = 0; i < path.size(); ) {
            // one step per stretch on the same road
            int j = i;
            List<double[]> pts = new ArrayList<>(List.of(point(path.get(i).from, from, to)));
            while (j < path.size() && path.get(j).road.equals(path.get(i).road)) {
                double[] a = point(path.get(j).from, from, to), b = point(path.get(j).to, from, to);
                // Each hop is drawn as a straight line between towns, cut into pieces of about 3
                // miles, rather than following the road geometry that Google's polylines trace.
                int n = Math.max(1, (int) Math.ceil(path.get(j).miles / 3));
                for (int k = 1; k <= n; k++) {
                    pts.add(new double[]{a[0] + (b[0] - a[0]) * k / n, a[1] + (b[1] - a[1]) * k / n});
                }
                j++;
            }
            List<Hop> stretch = path.subList(i, j);
            String road = path.get(i).road;
            if (!road.equals(LOCAL)) {
                named.add(road);
            }
            JsonObject step = leg(stretch, pts);
            step.addProperty("travel_mode", "DRIVING");
            step.addProperty("html_instructions", road.equals(LOCAL) ? "Continue on local roads" : "Take <b>" + road + "</b>");
            JsonObject line = new JsonObject();
            line.addProperty("points", encode(pts));
            step.add("polyline", line);
            steps.add(step);
            all.addAll(pts.subList(1, pts.size()));
            i = j;
        }
        if (all.size() == 1) {
            all.add(new double[]{to.lat, to.lng});
        }
        JsonObject leg = leg(path, all);
        leg.addProperty("start_address", from.label);
        leg.addProperty("end_address", to.label);
        leg.add("steps", steps);
        leg.add("via_waypoint", new JsonArray());
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.addProperty("summary", String.join(" and ", named.stream().limit(2).toList()));
        route.add("legs", legs);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", encode(all));
        route.add("overview_polyline", overview);
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", latLng(all.stream().mapToDouble(p -> p[0]).max().getAsDouble(), all.stream().mapToDouble(p -> p[1]).max().getAsDouble()));
        bounds.add("southwest", latLng(all.stream().mapToDouble(p -> p[0]).min().getAsDouble(), all.stream().mapToDouble(p -> p[1]).min().getAsDouble()));
        route.add("bounds", bounds);
        route.addProperty("copyrights", "Map data: stand-in");
        route.add("warnings", new JsonArray());
        route.add("waypoint_order", new JsonArray());
        return route;
    }

    /** Distance and duration (55 mph on highways, 35 on local roads), start and end of hops. */
    private static JsonObject leg(List<Hop> hops, List<double[]> pts) {
        double miles = length(hops), hours = hops.stream().mapToDouble(h -> h.miles / (h.road.equals(LOCAL) ? 35 : 55)).sum();
        JsonObject o = new JsonObject();
        JsonObject distance = new JsonObject();
        distance.addProperty("text", miles < 0.1 ? Math.round(miles * 5280) + " ft"
                : miles < 10 ? String.format(java.util.Locale.US, "%.1f mi", miles) : String.format(java.util.Locale.US, "%,d mi", Math.round(miles)));
        distance.addProperty("value", Math.round(miles * 1609.344));
        o.add("distance", distance);
        long mins = Math.max(1, Math.round(hours * 60)), h = mins / 60, days = h / 24;
        String text = days > 0 ? plural(days, "day") + (h % 24 > 0 ? " " + plural(h % 24, "hour") : "")
                : h > 0 ? plural(h, "hour") + (mins % 60 > 0 ? " " + plural(mins % 60, "min") : "") : plural(mins, "min");
        JsonObject duration = new JsonObject();
        duration.addProperty("text", text);
        duration.addProperty("value", Math.round(hours * 3600));
        o.add("duration", duration);
        o.add("start_location", latLng(pts.get(0)[0], pts.get(0)[1]));
        o.add("end_location", latLng(pts.get(pts.size() - 1)[0], pts.get(pts.size() - 1)[1]));
        return o;
    }

    /** Google's encoded polyline: 1e5 steps, zigzag signs, 5-bit chunks plus 63. */
    static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private double[] point(String node, Pt from, Pt to) {
        Pt p = node.equals("@from") ? from : node.equals("@to") ? to : byId.get(node);
        return new double[]{p.lat, p.lng};
    }

    private static double length(List<Hop> hops) {
        return hops.stream().mapToDouble(Hop::miles).sum();
    }

    private static String plural(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    private static String description(JsonObject p) {
        return p.get("name").getAsString() + ", " + p.get("region").getAsString();
    }

    private static double miles(Pt a, Pt b) {
        return Backend.miles(a.lat, a.lng, b.lat, b.lng);
    }

    private static JsonObject latLng(Pt p) {
        return latLng(p.lat, p.lng);
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", lat);
        o.addProperty("lng", lng);
        return o;
    }

    private static JsonObject status(String status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }
}
