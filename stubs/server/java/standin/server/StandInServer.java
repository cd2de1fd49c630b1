/*
 * Stand-in for the app's backend and for Google's web services (Directions, Places), run on this
 * machine only. HTTPS with the self-signed certificate in stubs/server/server.p12:
 * 127.0.0.1:8443 is the app's url_base, 127.0.0.1:443 answers for maps.googleapis.com (the JVM
 * maps that name here through -Djdk.net.hosts.file=stubs/server/hosts). Both ports serve every
 * route. Answers are computed from stubs/server/data.json and from what the calls change, kept in
 * memory. Start it with ensureRunning() in a test, or by hand with main() (stubs/server/start.sh).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final int BACKEND_PORT = 8443;
    public static final int GOOGLE_PORT = 443;
    private static final String PASSWORD = "changeit";
    private static boolean started;

    private final File home;
    private final Backend backend;
    private final Google google;
    private final KHLoud khloud = new KHLoud();

    private StandInServer(File home) throws IOException {
        this.home = home;
        JsonObject data = JsonParser.parseString(Files.readString(new File(home, "data.json").toPath())).getAsJsonObject();
        backend = new Backend(data);
        google = new Google(data);
    }

    /**
     * Starts the server once per JVM. A port already taken (by another JVM's server, e.g. another
     * test run) is left to it, and taken over as soon as it is free again.
     */
    public static synchronized void ensureRunning() {
        if (started) {
            return;
        }
        try {
            StandInServer server = new StandInServer(home());
            SSLContext ssl = server.sslContext();
            for (int port : new int[]{BACKEND_PORT, GOOGLE_PORT}) {
                if (!server.listen(port, ssl)) {
                    Thread standby = new Thread(() -> {
                        while (!server.listen(port, ssl)) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }, "stand-in-server-standby-" + port);
                    standby.setDaemon(true);
                    standby.start();
                }
            }
            started = true;
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** False when the port is taken. */
    private boolean listen(int port, SSLContext ssl) {
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        } catch (BindException taken) {
            return false;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start on " + port, e);
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/", this::serve);
        https.start();
        return true;
    }

    public static void main(String[] args) throws InterruptedException {
        ensureRunning();
        System.out.println("Stand-in server: https://localhost:" + BACKEND_PORT + "/ and https://maps.googleapis.com:" + GOOGLE_PORT + "/ (127.0.0.1)");
        Thread.currentThread().join();
    }

    /** stubs/server, from -Dstandin.home or from the working directory (the project's root). */
    private static File home() {
        String dir = System.getProperty("standin.home");
        return new File(dir != null ? dir : "stubs/server").getAbsoluteFile();
    }

    private SSLContext sslContext() throws IOException, java.security.GeneralSecurityException {
        // the JDK's own providers, also where Robolectric puts Conscrypt first (and takes it away again)
        KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(new File(home, "server.p12"))) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            if (req.path.startsWith("maps/api/")) {
                reply = google.handle(req);
            } else if (req.path.startsWith("khloud/")) {
                synchronized (khloud) {
                    reply = khloud.handle(req);
                }
            } else if (req.path.startsWith("files/")) {
                reply = file(req.path.substring("files/".length()));
            } else {
                synchronized (backend) {
                    reply = backend.handle(req);
                }
            }
        } catch (RuntimeException | Error e) {
            // answered, so that the connection is not left open
            reply = Reply.error(500, String.valueOf(e));
        }
        if (reply == null) {
            reply = Reply.error(404, "Not found");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }

    /** Static files (coupon and announcement images, the video) from stubs/server/files. */
    private Reply file(String name) {
        File f = new File(new File(home, "files"), name);
        if (name.contains("..") || !f.isFile()) {
            return null;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "mp4", "video/mp4", "html", "text/html; charset=utf-8",
                "mp3", "audio/mpeg", "json", "application/json").getOrDefault(ext, "application/octet-stream");
        try {
            return new Reply(200, Files.readAllBytes(f.toPath()), type);
        } catch (IOException e) {
            return Reply.error(500, e.getMessage());
        }
    }

    /** One request: method, path (no leading "/", runs of "/" made one), query, headers, body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Headers headers;
        final String body;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase();
            java.net.URI uri = ex.getRequestURI();
            // "//TMApp/me.json" parses as an authority ("TMApp") and a path: put them together again
            String raw = (uri.getScheme() == null && uri.getRawAuthority() != null ? uri.getRawAuthority() + "/" : "") + uri.getRawPath();
            path = raw.replaceAll("/{2,}", "/").replaceFirst("^/", "");
            headers = ex.getRequestHeaders();
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            query.putAll(form(uri.getRawQuery()));
        }

        /** Header value by name, in any case. */
        String h(String name) {
            return headers.getFirst(name);
        }

        Double num(String header) {
            try {
                return Double.valueOf(h(header).trim());
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The body as JSON, or null when it is not JSON. */
        JsonElement json() {
            try {
                return JsonParser.parseString(body);
            } catch (RuntimeException e) {
                return null;
            }
        }

        static Map<String, String> form(String raw) {
            Map<String, String> ret = new LinkedHashMap<>();
            if (raw != null && !raw.isEmpty()) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    ret.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            return ret;
        }
    }

    /** One answer. Errors carry their text in the tm-error header too (KHHttpHandler reads it). */
    static final class Reply {
        final int status;
        final byte[] body;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply ok(JsonElement json) {
            return json(200, json);
        }

        static Reply text(int status, String text) {
            return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }

        static Reply error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return json(status, o).header("tm-error", message);
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
