/*
 * Stand-in for the app's backend, KHLoud part (of the stand-in server for the app's backend and
 * Google's web services): generic entities under /khloud/, kept in memory per entity name.
 *   GET    khloud/<entity>.json              all, or one batch with <prefix>batchsize/batchindex
 *                                            (answer header <prefix>batchcount); If-Modified-Since
 *                                            keeps only the entities changed after it
 *   POST   khloud/<entity>.json              create (JSON body, or a form whose "data" is JSON)
 *   GET|PUT|DELETE khloud/<entity>/<id>.json one entity
 *   GET|PUT|POST   khloud/<entity>/<id>/<field>.json one field of an entity
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.server.StandInServer.Reply;
import standin.server.StandInServer.Req;

final class KHLoud {
    private final Map<String, LinkedHashMap<String, JsonObject>> entities = new HashMap<>();
    private final Map<JsonObject, Long> changed = new IdentityHashMap<>();
    private final Map<String, Long> nextIds = new HashMap<>();

    Reply handle(Req r) {
        String[] p = r.path.substring("khloud/".length()).split("/");
        int last = p.length - 1;
        if (!p[last].endsWith(".json") || p.length > 3 || !p[0].matches("\\w+(\\.json)?")) {
            return Reply.error(404, "No such KHLoud route");
        }
        p[last] = p[last].substring(0, p[last].length() - ".json".length());
        LinkedHashMap<String, JsonObject> all = entities.computeIfAbsent(p[0], k -> new LinkedHashMap<>());
        if (p.length == 1) {
            switch (r.method) {
                case "GET": return fetch(r, all);
                case "POST": return create(r, p[0], all);
                default: return Reply.error(405, "Use GET or POST on an entity list");
            }
        }
        JsonObject o = all.get(p[1]);
        if (o == null) {
            return Reply.error(404, "No " + p[0] + " with id " + p[1]);
        }
        if (p.length == 3) {
            if (r.method.equals("GET")) {
                return o.has(p[2]) ? Reply.ok(o.get(p[2])) : Reply.error(404, "No field " + p[2]);
            }
            JsonElement body = r.json();
            if (body == null || !(r.method.equals("PUT") || r.method.equals("POST"))) {
                return Reply.error(400, "Send a JSON value with PUT or POST");
            }
            o.add(p[2], body);
            touch(o);
            return Reply.ok(o);
        }
        switch (r.method) {
            case "GET":
                return Reply.ok(o);
            case "PUT": {
                JsonElement body = r.json();
                if (body == null || !body.isJsonObject()) {
                    return Reply.error(400, "Body is not a JSON object");
                }
                body.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                o.addProperty("id", p[1]);
                touch(o);
                return Reply.ok(o);
            }
            case "DELETE":
                all.remove(p[1]);
                changed.remove(o);
                return Reply.ok(o);
            default:
                return Reply.error(405, "Use GET, PUT or DELETE on an entity");
        }
    }

    private Reply fetch(Req r, LinkedHashMap<String, JsonObject> all) {
        long since = Long.MIN_VALUE;
        String ims = r.h("If-Modified-Since");
        if (ims != null) {
            try {
                since = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(ims).getTime() / 1000;
            } catch (ParseException ignored) {
                // an unreadable date is ignored
            }
        }
        List<JsonObject> wanted = new ArrayList<>();
        for (JsonObject o : all.values()) {
            if (changed.get(o) / 1000 > since) {
                wanted.add(o);
            }
        }
        String prefix = null;
        for (String name : r.headers.keySet()) {
            if (name.toLowerCase().endsWith("batchsize")) {
                prefix = name.substring(0, name.length() - "batchsize".length()).toLowerCase();
            }
        }
        Double size = prefix == null ? null : r.num(prefix + "batchsize");
        JsonArray out = new JsonArray();
        if (size == null || size < 1) {
            wanted.forEach(out::add);
            return Reply.ok(out);
        }
        int n = size.intValue(), index = r.num(prefix + "batchindex") == null ? 0 : r.num(prefix + "batchindex").intValue();
        for (int i = index * n; i >= 0 && i < Math.min(wanted.size(), (index + 1) * n); i++) {
            out.add(wanted.get(i));
        }
        return Reply.ok(out).header(prefix + "batchcount", String.valueOf(Math.max(1, (wanted.size() + n - 1) / n)));
    }

    private Reply create(Req r, String entity, LinkedHashMap<String, JsonObject> all) {
        JsonObject o = new JsonObject();
        String type = r.h("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> f : Req.form(r.body).entrySet()) {
                JsonElement data = f.getKey().equals("data") ? parse(f.getValue()) : null;
                if (data != null && data.isJsonObject()) {
                    data.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                } else {
                    o.addProperty(f.getKey(), f.getValue());
                }
            }
        } else {
            JsonElement body = r.json();
            if (body == null || !body.isJsonObject()) {
                return Reply.error(400, "Body is not a JSON object");
            }
            body.getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        long id = nextIds.merge(entity, 1L, Long::sum);
        o.addProperty("id", String.valueOf(id));
        touch(o);
        all.put(String.valueOf(id), o);
        return Reply.json(201, o);
    }

    private void touch(JsonObject o) {
        long now = Backend.now();
        changed.put(o, now);
        o.addProperty("updated_at", Backend.iso(now));
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
