/*
 * Stand-in for the app's backend (part of the stand-in server for the app's backend and Google's
 * web services): the REST routes TMWebService and the Retrofit controllers build, answered from
 * data.json. Searches measure distance from tm-lat/tm-lon, filter by the tm-* headers, follow the
 * route corridor, and turn stations into priced TMFuelPrice records for a known tm-code.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;

final class Backend {
    private static final long DAY = 86_400_000L;
    private static final int MAX_RESULTS = 100;

    private final JsonObject data;
    private final Map<Long, JsonObject> stations = new LinkedHashMap<>();
    private final Map<Long, JsonObject> coupons = new LinkedHashMap<>();
    private final Map<Long, JsonObject> truckers = new LinkedHashMap<>();
    private final Map<String, JsonObject> programsByToken = new HashMap<>();
    private final JsonArray forms = new JsonArray();
    private final Map<String, Integer> counters = new TreeMap<>();
    private long nextId = 9001;

    Backend(JsonObject data) {
        this.data = data;
        long now = now();
        for (JsonObject s : list("stations")) {
            s.addProperty("timeLastUpdated", iso(now - (long) (s.remove("priceAgeHours").getAsDouble() * 3_600_000)));
            s.addProperty("timeParkingUpdated", iso(now - s.remove("parkingAgeMinutes").getAsLong() * 60_000));
            stations.put(s.get("id").getAsLong(), s);
        }
        for (JsonObject c : list("coupons")) {
            c.addProperty("timeExpires", iso(now + c.remove("expiresInDays").getAsLong() * DAY));
            c.addProperty("timeChanged", iso(now - DAY));
            coupons.put(c.get("id").getAsLong(), c);
        }
        for (JsonObject a : list("announcements")) {
            a.addProperty("timeChanged", iso(now - a.remove("postedDaysAgo").getAsLong() * DAY));
            a.addProperty("timeExpires", iso(now + a.remove("expiresInDays").getAsLong() * DAY));
        }
        for (JsonObject t : list("truckers")) {
            truckers.put(t.get("id").getAsLong(), t);
        }
        for (JsonObject c : list("configuration")) {
            c.addProperty("timeChanged", iso(now - DAY));
        }
    }

    Reply handle(Req r) {
        String[] p = r.path.replaceFirst("\\.json$", "").split("/");
        String a = p.length > 1 ? p[1] : "", b = p.length > 2 ? p[2] : null;
        boolean get = r.method.equals("GET");
        switch (p[0]) {
            case "TMFuelPrice":
                return a.equals("index") || a.equals("powerSearch") ? search(r, true, false) : null;
            case "TMLocation":
                switch (a) {
                    case "index": case "powerSearch": return search(r, false, false);
                    case "parking": return search(r, false, true);
                    case "highways": return Reply.ok(highways());
                    case "stateProvinces": return Reply.ok(states());
                    case "serviceObjects": return Reply.ok(data.get("services"));
                    default: return location(r, a);
                }
            case "TMChain": return Reply.ok(data.get("chains"));
            case "TMMarketCategory": return Reply.ok(data.get("marketCategories"));
            case "TMApp": return a.equals("me") ? one(app(r)) : Reply.ok(data.get("apps"));
            case "TMDirectoryEntry": return Reply.ok(visible(r, list("directoryEntries")));
            case "TMConfiguration": return Reply.ok(data.get("configuration"));
            case "TMAnnouncement": return a.equals("index") ? announcements(r) : announcementHit(a, b == null ? "hits" : b);
            case "TMGoodyearServiceRequest": return Reply.ok(count("goodyearServiceRequest." + a, a));
            case "TMCardForm": return r.method.equals("POST") ? keepForm(r, "TMCardForm") : null;
            case "TMDiscountProgram": return programJson(program(r));
            case "TMFuelCodeUserForm": return r.method.equals("POST") ? fuelCodeForm(r) : null;
            case "TMTrucker": return trucker(r, a, b);
            case "TMCoupon": return coupon(r, a, b);
            case "TMServiceLocation": return serviceLocations(r, a);
            case "standin": return get && a.equals("stats") ? stats() : null;
            default: return null;
        }
    }

    // ---- searches ----

    private Reply search(Req r, boolean prices, boolean parking) {
        Double lat = r.num("tm-lat"), lon = r.num("tm-lon");
        boolean near = (parking || "true".equalsIgnoreCase(r.h("tm-nearBy"))) && lat != null && lon != null;
        double radius = r.num("tm-radius") != null ? r.num("tm-radius") : (parking ? 100 : 150);
        Set<String> chains = words(r.h("tm-chains"), "\\s+"), states = words(r.h("tm-states"), "\\s+");
        Set<String> highways = words(r.h("tm-highways"), "[+\\s]+"), services = words(r.h("tm-services"), "\\s+");
        List<double[]> route = points(r.h("tm-routeGeoLocations"));
        double inc = r.num("tm-routeIncrement") != null ? r.num("tm-routeIncrement") : 0.1;
        Map<JsonObject, Double> found = new LinkedHashMap<>();
        for (JsonObject s : stations.values()) {
            double sLat = s.get("latitude").getAsDouble(), sLon = s.get("longitude").getAsDouble();
            Set<String> offered = words(s.get("services"));
            if ((!chains.isEmpty() && !chains.contains(s.get("chainId").getAsString().toLowerCase()))
                    || (!states.isEmpty() && !states.contains(s.get("state").getAsString().toLowerCase()))
                    || (!highways.isEmpty() && words(s.get("highways")).stream().noneMatch(highways::contains))
                    || !offered.containsAll(services) || (parking && !offered.contains("parking"))) {
                continue;
            }
            Double d = lat != null && lon != null ? miles(lat, lon, sLat, sLon) : null;
            double order = d != null ? d : s.get("id").getAsDouble();
            if (route != null) {
                // within the increment (degrees) of a route point or of the stretch to the next one;
                // ordered along the route
                int at = -1;
                for (int i = 0; i < route.size() && at < 0; i++) {
                    if (offRoute(sLat, sLon, route.get(i), route.get(Math.min(i + 1, route.size() - 1))) <= inc) {
                        at = i;
                    }
                }
                if (at < 0) {
                    continue;
                }
                order = at;
            }
            if (near && d > radius) {
                continue;
            }
            found.put(s, order);
        }
        JsonObject program = prices ? program(r) : null;
        JsonArray out = new JsonArray();
        found.entrySet().stream().sorted(Map.Entry.comparingByValue()).limit(MAX_RESULTS).forEach(e ->
                out.add(program != null ? priced(e.getKey(), program, lat, lon) : locationJson(e.getKey(), lat, lon, true)));
        return Reply.ok(out);
    }

    /** A station as a TMLocation record, with its chain, its live specials and its distance. */
    private JsonObject locationJson(JsonObject s, Double lat, Double lon, boolean withCoupons) {
        JsonObject o = s.deepCopy();
        o.remove("chainId");
        o.remove("fuelCost");
        o.addProperty("type", "TMLocation");
        o.addProperty("khEntityName", "TMLocation");
        o.add("chain", byId(list("chains"), s.get("chainId").getAsLong()));
        if (lat != null && lon != null) {
            o.addProperty("distance", round(miles(lat, lon, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()), 2));
        }
        if (withCoupons) {
            JsonArray cs = new JsonArray();
            for (JsonObject c : coupons.values()) {
                if (c.has("locationId") && c.get("locationId").getAsLong() == s.get("id").getAsLong() && !expired(c)) {
                    JsonObject nested = couponJson(c, null, null, false);
                    JsonObject at = new JsonObject();
                    for (String key : new String[]{"id", "name", "address", "city", "state", "latitude", "longitude"}) {
                        at.add(key, s.get(key));
                    }
                    at.addProperty("type", "TMLocation");
                    nested.add("location", at);
                    cs.add(nested);
                }
            }
            o.add("coupons", cs);
        }
        return o;
    }

    /** The station's price under a discount program: retail less, or cost plus, per chain. */
    private JsonObject priced(JsonObject s, JsonObject program, Double lat, Double lon) {
        JsonElement d = program.getAsJsonObject("chainDiscounts").get(s.get("chainId").getAsString());
        JsonObject disc = d == null ? new JsonObject() : d.getAsJsonObject();
        double retail = s.get("fuelRateForRetail").getAsDouble(), best = retail;
        double retailLess = num(disc, "retailLess"), costPlus = num(disc, "costPlus");
        if (retailLess > 0) {
            best = retail - retailLess;
        } else if (costPlus > 0) {
            best = Math.min(retail, s.get("fuelCost").getAsDouble() + costPlus);
        }
        double gas = num(s, "fuelRateForRetailGasoline");
        JsonObject o = new JsonObject();
        o.addProperty("id", program.get("id").getAsLong() * 100_000 + s.get("id").getAsLong());
        o.addProperty("type", "TMFuelPrice");
        o.addProperty("khEntityName", "TMFuelPrice");
        o.addProperty("amountForRetailLess", retailLess);
        o.addProperty("amountForCostPlus", costPlus);
        o.addProperty("bestPrice", round(best, 3));
        o.addProperty("bestPriceLessIFTA", round(best - fuelTax(s.get("state").getAsString()), 3));
        o.addProperty("bestPriceGasoline", gas > 0 ? round(gas - num(disc, "gasolineRetailLess"), 3) : 0);
        o.addProperty("bestPriceDEF", round(num(s, "fuelRateForRetailDEF") - num(disc, "defRetailLess"), 3));
        o.addProperty("bestPriceCNG", num(s, "fuelRateForRetailCNG"));
        o.addProperty("bestPriceLNG", num(s, "fuelRateForRetailLNG"));
        o.addProperty("isAllLocationsPrice", d != null);
        o.addProperty("timeLastUpdated", s.get("timeLastUpdated").getAsString());
        o.add("discountProgram", programPublic(program));
        o.add("location", locationJson(s, lat, lon, true));
        return o;
    }

    private Reply location(Req r, String id) {
        JsonObject s = stations.get(parseId(id));
        if (s == null) {
            return Reply.error(404, "No such location");
        }
        if (r.method.equals("PUT")) {
            JsonElement body = r.json();
            if (body == null || !body.isJsonObject()) {
                return Reply.error(400, "Body is not a location");
            }
            JsonObject change = body.getAsJsonObject();
            if (change.has("parkingStatus")) {
                if (s.get("parkingUpdateByManagementOnly").getAsBoolean() && !"manager".equalsIgnoreCase(r.h("tm-tmappid"))) {
                    return Reply.error(403, "Parking at this location is reported by its management only");
                }
                s.addProperty("timeParkingUpdated", iso(now()));
            }
            for (String key : change.keySet()) {
                if (!key.equals("id") && !key.equals("chain") && !key.equals("type")) {
                    s.add(key, change.get(key));
                }
            }
        }
        return Reply.ok(locationJson(s, r.num("tm-lat"), r.num("tm-lon"), true));
    }

    private JsonObject highways() {
        JsonObject o = new JsonObject();
        for (String kind : new String[]{"interstates", "usHighways", "canadianHighways"}) {
            o.add(kind, new JsonArray());
        }
        for (JsonObject h : list("highways")) {
            o.getAsJsonArray(h.get("kind").getAsString()).add(h.get("name"));
        }
        return o;
    }

    private JsonObject states() {
        JsonObject o = new JsonObject();
        JsonObject all = data.getAsJsonObject("states");
        for (String kind : all.keySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : all.getAsJsonArray(kind)) {
                list.add(strip(e.getAsJsonObject(), "fuelTax"));
            }
            o.add(kind, list);
        }
        return o;
    }

    private double fuelTax(String state) {
        for (String kind : data.getAsJsonObject("states").keySet()) {
            for (JsonElement e : data.getAsJsonObject("states").getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("abbreviation").getAsString().equalsIgnoreCase(state)) {
                    return e.getAsJsonObject().get("fuelTax").getAsDouble();
                }
            }
        }
        return 0;
    }

    // ---- apps, announcements, discount programs ----

    /** The asking app: by tm-app-apikey (white label), else tm-tmappid, else tm-apikey. */
    private JsonObject app(Req r) {
        for (String[] key : new String[][]{{"tm-app-apikey", "apiKey"}, {"tm-tmappid", "appIdentifier"}, {"tm-apikey", "apiKey"}}) {
            String value = r.h(key[0]);
            for (JsonObject app : list("apps")) {
                if (value != null && value.equalsIgnoreCase(app.get(key[1]).getAsString())) {
                    return app;
                }
            }
        }
        return null;
    }

    /** Records without appIds go to every app; the manager app sees all. */
    private JsonArray visible(Req r, List<JsonObject> records) {
        JsonObject app = app(r);
        JsonArray out = new JsonArray();
        for (JsonObject o : records) {
            if (app == null || !o.has("appIds") || "manager".equals(app.get("appIdentifier").getAsString())
                    || o.getAsJsonArray("appIds").contains(app.get("id"))) {
                out.add(strip(o, "appIds"));
            }
        }
        return out;
    }

    /** Live announcements for this app, this discount code and (for regional ones) this place. */
    private Reply announcements(Req r) {
        JsonObject program = program(r);
        Double lat = r.num("tm-lat"), lon = r.num("tm-lon");
        List<JsonObject> live = new ArrayList<>();
        for (JsonObject a : list("announcements")) {
            JsonArray near = a.getAsJsonArray("near");
            if (!expired(a) && (!a.has("code") || (program != null && program.get("code").equals(a.get("code"))))
                    && (near == null || (lat != null && lon != null
                    && miles(lat, lon, near.get(0).getAsDouble(), near.get(1).getAsDouble()) <= near.get(2).getAsDouble()))) {
                live.add(a);
            }
        }
        live.sort(Comparator.comparing((JsonObject a) -> a.get("timeChanged").getAsString()).reversed());
        JsonArray out = new JsonArray();
        for (JsonElement e : visible(r, live)) {
            out.add(strip(e.getAsJsonObject(), "code", "near"));
        }
        return Reply.ok(out);
    }

    /** A tap ("hits") or a showing ("impression") of an announcement, counted. */
    private Reply announcementHit(String id, String what) {
        JsonObject a = byId(list("announcements"), parseId(id));
        if (a == null || !(what.equals("hits") || what.equals("impression"))) {
            return Reply.error(404, "No such announcement");
        }
        count("announcement." + id + "." + what, id);
        JsonObject o = strip(a, "appIds", "code", "near");
        o.addProperty("hits", counters.getOrDefault("announcement." + id + ".hits", 0));
        o.addProperty("impressions", counters.getOrDefault("announcement." + id + ".impression", 0));
        return Reply.ok(o);
    }

    /** The program of the tm-code, or of a token handed out for one (tm-token). */
    private JsonObject program(Req r) {
        for (String value : new String[]{r.h("tm-code"), r.h("tm-token")}) {
            for (JsonObject p : list("discountPrograms")) {
                if (value != null && value.trim().equals(p.get("code").getAsString())) {
                    return p;
                }
            }
            if (value != null && programsByToken.containsKey(value)) {
                return programsByToken.get(value);
            }
        }
        return null;
    }

    private static JsonObject programPublic(JsonObject p) {
        return strip(p, "chainDiscounts");
    }

    private Reply programJson(JsonObject p) {
        return p == null ? Reply.error(404, "No discount program for this code") : Reply.ok(programPublic(p));
    }

    private Reply fuelCodeForm(Req r) {
        JsonElement body = r.json();
        if (body == null || !body.isJsonObject()) {
            return Reply.error(400, "Form is not JSON");
        }
        JsonElement email = body.getAsJsonObject().get("email");
        if (email == null || !email.isJsonPrimitive() || email.getAsString().isBlank()) {
            return Reply.error(400, "An email address is needed");
        }
        JsonObject p = program(r);
        if (p == null) {
            return Reply.error(409, "Invalid Code");
        }
        String token = "tok-" + p.get("code").getAsString() + "-" + nextId++;
        programsByToken.put(token, p);
        keepForm(r, "TMFuelCodeUserForm");
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("discountProgram", programPublic(p));
        return Reply.json(201, o);
    }

    /** A posted form: a JSON object, or the form-encoded body of KHHttpHandler's form POST. */
    private Reply keepForm(Req r, String kind) {
        JsonElement body = r.json();
        JsonObject form = body != null && body.isJsonObject() ? body.getAsJsonObject().deepCopy() : null;
        if (form == null && r.body.contains("=")) {
            form = new JsonObject();
            for (Map.Entry<String, String> pair : Req.form(r.body.trim()).entrySet()) {
                form.addProperty(pair.getKey(), pair.getValue());
            }
        }
        if (form == null) {
            return Reply.error(400, "Form is not JSON");
        }
        form.addProperty("id", nextId++);
        form.addProperty("type", kind);
        form.addProperty("timeCreated", iso(now()));
        forms.add(form);
        return Reply.json(201, form);
    }

    // ---- truckers ----

    private Reply trucker(Req r, String a, String b) {
        switch (a) {
            case "checkin2": {
                JsonObject o = count("checkin", "checkin");
                o.addProperty("latitude", r.num("tm-lat"));
                o.addProperty("longitude", r.num("tm-lon"));
                return Reply.ok(o);
            }
            case "savingsSetup": return savingsSetup(r.h("tm-cardNumber"));
            case "login": return login(r.h("tm-handle"), r.h("tm-password"));
            default:
        }
        JsonObject t = truckers.get(parseId(a));
        if (t == null) {
            return Reply.error(404, "No such trucker");
        }
        if ("passwordReset".equals(b) && r.method.equals("PUT")) {
            JsonElement body = r.json();
            JsonElement pw = body != null && body.isJsonObject() ? body.getAsJsonObject().get("password") : null;
            if (pw == null || pw.getAsString().length() < 4) {
                return Reply.error(400, "A new password of at least 4 characters is needed");
            }
            t.add("password", pw);
        } else if ("locationsToManage".equals(b)) {
            JsonArray out = new JsonArray();
            for (JsonElement id : t.getAsJsonArray("locationsToManage")) {
                out.add(locationJson(stations.get(id.getAsLong()), null, null, true));
            }
            return Reply.ok(out);
        } else if (b != null) {
            return null;
        }
        return Reply.ok(strip(t, "password"));
    }

    /** A valid 19-digit card (Luhn) gives its trucker, a new one for a card not seen before. */
    private Reply savingsSetup(String card) {
        if (card == null || !card.matches("\\d{19}") || !luhn(card)) {
            return Reply.error(400, "Invalid card number");
        }
        for (JsonObject t : truckers.values()) {
            if (card.equals(t.get("cardNumber").getAsString())) {
                return Reply.ok(strip(t, "password"));
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId++);
        t.addProperty("type", "TMTrucker");
        t.addProperty("cardNumber", card);
        t.addProperty("isManager", false);
        t.add("locationsToManage", new JsonArray());
        t.addProperty("timeCreated", iso(now()));
        truckers.put(t.get("id").getAsLong(), t);
        return Reply.ok(t);
    }

    /** Failed logins answer the plain error text the manager app matches. */
    private Reply login(String handle, String password) {
        for (JsonObject t : truckers.values()) {
            if (t.has("email") && t.get("email").getAsString().equalsIgnoreCase(handle)) {
                if (!t.get("password").getAsString().equals(password)) {
                    return Reply.text(200, "Wrong password");
                }
                return t.get("isManager").getAsBoolean() ? Reply.ok(strip(t, "password")) : Reply.text(200, "Not a manager");
            }
        }
        return Reply.text(200, "Unknown handle");
    }

    // ---- coupons ----

    private Reply coupon(Req r, String a, String b) {
        boolean manager = "manager".equalsIgnoreCase(r.h("tm-tmappid"));
        if (a.equals("index")) {
            return coupons(r);
        }
        if (a.equals("TMCoupon") && "create".equals(b) || a.equals("create")) {
            if (!manager) {
                return Reply.error(403, "Only the manager app edits coupons");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("type", "special");
            c.addProperty("timeExpires", iso(now() + 30 * DAY));
            c.addProperty("urlForImage", "https://localhost:8443/files/coupon-food.png");
            Reply bad = edit(c, r);
            if (bad != null) {
                return bad;
            }
            if (!c.has("locationId")) {
                return Reply.error(400, "A new coupon needs a known location");
            }
            coupons.put(c.get("id").getAsLong(), c);
            return Reply.ok(couponJson(c, null, null, true));
        }
        JsonObject c = coupons.get(parseId(a));
        if (c == null || b != null) {
            return Reply.error(404, "No such coupon");
        }
        if (!r.method.equals("GET") && !manager) {
            return Reply.error(403, "Only the manager app edits coupons");
        }
        if (r.method.equals("PUT")) {
            Reply bad = edit(c, r);
            if (bad != null) {
                return bad;
            }
        } else if (r.method.equals("DELETE")) {
            coupons.remove(c.get("id").getAsLong());
        } else {
            count("coupon." + a + ".hits", a);
        }
        return Reply.ok(couponJson(c, r.num("tm-lat"), r.num("tm-lon"), true));
    }

    /** Applies a manager's create/update JSON: texts, categories and apps (by id), the location. */
    private Reply edit(JsonObject c, Req r) {
        JsonElement body = r.json();
        if (body == null || !body.isJsonObject()) {
            return Reply.error(400, "Body is not a coupon");
        }
        JsonObject in = body.getAsJsonObject();
        for (String key : new String[]{"name", "title", "details", "code", "terms", "disclaimer", "badge", "urlForImage", "timeExpires"}) {
            if (in.has(key) && !in.get(key).isJsonNull()) {
                c.add(key, in.get(key));
            }
        }
        if (in.has("name") && !in.has("title")) {
            c.add("title", in.get("name"));
        }
        for (String[] ref : new String[][]{{"marketCategories", "categoryIds"}, {"apps", "appIds"}}) {
            if (in.has(ref[0]) && in.get(ref[0]).isJsonArray()) {
                JsonArray ids = new JsonArray();
                for (JsonElement e : in.getAsJsonArray(ref[0])) {
                    ids.add(e.getAsJsonObject().get("id"));
                }
                c.add(ref[1], ids);
            }
        }
        JsonObject loc = in.has("location") && in.get("location").isJsonObject() ? in.getAsJsonObject("location") : null;
        if (loc != null && loc.has("id") && stations.containsKey(loc.get("id").getAsLong())) {
            c.add("locationId", loc.get("id"));
        }
        c.addProperty("timeChanged", iso(now()));
        return null;
    }

    /**
     * Live coupons for this app: the specials of stations within tm-radius (150 miles) of
     * tm-lat/tm-lon, nearest first, and with tm-IncludeFeed also the feed (buy, video).
     */
    private Reply coupons(Req r) {
        Double lat = r.num("tm-lat"), lon = r.num("tm-lon");
        double radius = r.num("tm-radius") != null ? r.num("tm-radius") : 150;
        boolean feed = "true".equalsIgnoreCase(r.h("tm-IncludeFeed"));
        List<JsonObject> live = new ArrayList<>();
        Map<JsonObject, Double> order = new HashMap<>();
        for (JsonObject c : coupons.values()) {
            if (expired(c)) {
                continue;
            }
            if (c.has("locationId")) {
                JsonObject s = stations.get(c.get("locationId").getAsLong());
                double d = lat != null && lon != null ? miles(lat, lon, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()) : 0;
                if (d <= radius) {
                    live.add(c);
                    order.put(c, d);
                }
            } else if (feed) {
                live.add(c);
                order.put(c, Double.MAX_VALUE);
            }
        }
        live.sort(Comparator.comparing(order::get));
        JsonArray out = new JsonArray();
        for (JsonElement e : visible(r, live)) {
            out.add(couponJson(coupons.get(e.getAsJsonObject().get("id").getAsLong()), lat, lon, true));
        }
        return Reply.ok(out);
    }

    /** A coupon with its categories; in full also with its apps and its location (with distance). */
    private JsonObject couponJson(JsonObject c, Double lat, Double lon, boolean full) {
        JsonObject o = strip(c, "locationId", "categoryIds", "appIds");
        o.add("marketCategories", byIds(list("marketCategories"), c.getAsJsonArray("categoryIds")));
        if (full) {
            o.add("apps", byIds(list("apps"), c.getAsJsonArray("appIds")));
            if (c.has("locationId")) {
                o.add("location", locationJson(stations.get(c.get("locationId").getAsLong()), lat, lon, false));
            }
        }
        return o;
    }

    // ---- service dealers ----

    /**
     * services: every service a dealer offers. index: dealers offering all of tm-services
     * (joined by ","), by tm-state and tm-city, or with tm-nearBy the nearest to tm-lat/tm-lon
     * within tm-radius (100 miles).
     */
    private Reply serviceLocations(Req r, String a) {
        List<JsonObject> dealers = list("serviceLocations");
        if (a.equals("services")) {
            Set<String> all = new java.util.TreeSet<>();
            dealers.forEach(d -> d.getAsJsonArray("services").forEach(s -> all.add(s.getAsString())));
            JsonArray out = new JsonArray();
            all.forEach(out::add);
            return Reply.ok(out);
        }
        if (!a.equals("index")) {
            JsonObject d = byId(dealers, parseId(a));
            return d == null ? Reply.error(404, "No such service location") : Reply.ok(d);
        }
        Double lat = r.num("tm-lat"), lon = r.num("tm-lon");
        boolean near = "true".equalsIgnoreCase(r.h("tm-nearBy"));
        if (near && (lat == null || lon == null)) {
            return Reply.error(400, "A nearby search needs tm-lat and tm-lon");
        }
        double radius = r.num("tm-radius") != null ? r.num("tm-radius") : 100;
        Set<String> wanted = words(r.h("tm-services"), "\\s*,\\s*");
        String state = r.h("tm-state"), city = r.h("tm-city");
        Map<JsonObject, Double> found = new HashMap<>();
        for (JsonObject d : dealers) {
            Double dist = lat != null && lon != null ? miles(lat, lon, d.get("latitude").getAsDouble(), d.get("longitude").getAsDouble()) : null;
            boolean place = near ? dist <= radius
                    : (state == null || state.trim().equalsIgnoreCase(d.get("state").getAsString()))
                    && (city == null || city.trim().equalsIgnoreCase(d.get("city").getAsString()));
            if (!place || !words(d.get("services")).containsAll(wanted)) {
                continue;
            }
            found.put(d, near ? dist : 0);
        }
        JsonArray out = new JsonArray();
        found.entrySet().stream().sorted(Map.Entry.<JsonObject, Double>comparingByValue()
                .thenComparing(e -> e.getKey().get("name").getAsString())).forEach(e -> {
            JsonObject o = e.getKey().deepCopy();
            if (lat != null && lon != null) {
                o.addProperty("distance", round(miles(lat, lon, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()), 2));
            }
            out.add(o);
        });
        return Reply.ok(out);
    }

    // ---- counters (hits, impressions, check-ins) ----

    private JsonObject count(String key, String id) {
        counters.merge(key, 1, Integer::sum);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("count", counters.get(key));
        return o;
    }

    private Reply stats() {
        JsonObject o = new JsonObject();
        counters.forEach(o::addProperty);
        o.add("forms", forms);
        return Reply.ok(o);
    }

    // ---- helpers ----

    private List<JsonObject> list(String key) {
        List<JsonObject> ret = new ArrayList<>();
        data.getAsJsonArray(key).forEach(e -> ret.add(e.getAsJsonObject()));
        return ret;
    }

    private boolean expired(JsonObject o) {
        return o.get("timeExpires").getAsString().compareTo(iso(now())) < 0;
    }

    private static JsonObject byId(List<JsonObject> list, long id) {
        return list.stream().filter(o -> o.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    private static JsonArray byIds(List<JsonObject> list, JsonArray ids) {
        JsonArray out = new JsonArray();
        if (ids != null) {
            ids.forEach(id -> {
                JsonObject o = byId(list, id.getAsLong());
                if (o != null) {
                    out.add(o);
                }
            });
        }
        return out;
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        Arrays.stream(keys).forEach(copy::remove);
        return copy;
    }

    private static Reply one(JsonObject o) {
        return o == null ? Reply.error(404, "Unknown app") : Reply.ok(o);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    /** Lower-cased words of a header, split by the pattern; empty when the header is absent. */
    private static Set<String> words(String header, String separator) {
        Set<String> ret = new HashSet<>();
        if (header != null) {
            for (String w : header.trim().split(separator)) {
                if (!w.isEmpty()) {
                    ret.add(w.toLowerCase());
                }
            }
        }
        return ret;
    }

    private static Set<String> words(JsonElement array) {
        Set<String> ret = new HashSet<>();
        array.getAsJsonArray().forEach(e -> ret.add(e.getAsString().toLowerCase()));
        return ret;
    }

    /** "lat,lon lat,lon ..."; null when the header is absent (an empty one gives no points). */
    private static List<double[]> points(String header) {
        if (header == null) {
            return null;
        }
        List<double[]> ret = new ArrayList<>();
        for (String pair : header.trim().split("\\s+")) {
            String[] ll = pair.split(",");
            if (ll.length == 2) {
                try {
                    ret.add(new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])});
                } catch (NumberFormatException ignored) {
                    // a malformed point is skipped
                }
            }
        }
        return ret;
    }

    /** Distance in degrees from a point to the segment a-b. */
    private static double offRoute(double lat, double lon, double[] a, double[] b) {
        double dx = b[0] - a[0], dy = b[1] - a[1], len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((lat - a[0]) * dx + (lon - a[1]) * dy) / len));
        return Math.hypot(lat - a[0] - t * dx, lon - a[1] - t * dy);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int v = (digits.charAt(digits.length() - 1 - i) - '0') * (i % 2 == 1 ? 2 : 1);
            sum += v > 9 ? v - 9 : v;
        }
        return sum % 10 == 0;
    }

    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 3958.756 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    /** The real time: Robolectric moves System.currentTimeMillis() of the classes it loads with its own clock. */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
