/*
 * Calls each KHHttpHandler request form over HTTPS against a local test server, which
 * StandInServer.ensureRunning brings up once for the class. The tests cover JSON GET, POST, PUT
 * and DELETE with headers, the map returned by postJsonForFullResponse, an asynchronous GET
 * through an OkHttp Callback, form-parameter POSTs and sendJsonToUrl. They check both the parsed
 * replies and the error results. In the cases shown, a failed request comes back as the text ERROR
 * or as null rather than as an exception.
 */
package net.midario.khtoolbox.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldalio.fuelbookshared.StandInData;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * Caller job L1: every KHHttpHandler call form over HTTPS against the stand-in server, trusted
 * through the JVM's trust store (KHSSLSocketFactory adds no trust of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class KHHttpHandlerTest {
    /**
     * Every URL is built on this base, port 8443 on localhost.
     */
    private static final String BASE = "https://localhost:8443/";

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test of the class, so every request below has a server to reach.
        StandInServer.ensureRunning();
    }

    /**
     * Each call returns a fresh map, so withHeader can add to it without touching the headers of
     * other requests.
     */
    private static HashMap<String, String> headers() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("tm-apikey", "fuelbook-android");
        headers.put("tm-tmappid", "manager");
        return headers;
    }

    @Test
    public void getPutPostAndDeleteJson() throws Exception {
        JSONArray chains = new JSONArray(KHHttpHandler.getJson(BASE + "TMChain/index.json", headers()));
        assertTrue(chains.length() > 0);
        // A missing record does not throw; getJson returns the text ERROR.
        assertEquals("ERROR", KHHttpHandler.getJson(BASE + "TMLocation/999999.json", headers()));

        JSONObject form = new JSONObject(KHHttpHandler.postJson(BASE + "TMCardForm.json",
                new JSONObject().put("name", "Jo Driver"), headers()));
        assertEquals("Jo Driver", form.getString("name"));

        // The tm-states header narrows the search, and the first location found supplies an id for
        // the PUT.
        long locationId = new JSONArray(KHHttpHandler.getJson(BASE + "TMLocation/powerSearch.json", withHeader("tm-states", "OH")))
                .getJSONObject(0).getLong("id");
        JSONObject put = new JSONObject(KHHttpHandler.putJson(BASE + "TMLocation/" + locationId + ".json",
                new JSONObject().put("handlerNote", "L1"), headers()));
        assertEquals("L1", put.getString("handlerNote"));
        // The PUT reply echoes both the changed field and the id it was sent to.
        assertEquals(locationId, put.getLong("id"));

        // This create call goes out as a PUT, not a POST, and its reply carries the new id.
        JSONObject created = new JSONObject(KHHttpHandler.putJson(BASE + "TMCoupon/TMCoupon/create.json",
                new JSONObject().put("name", "Handler coupon").put("location", new JSONObject().put("id", locationId)), headers()));
        String couponUrl = BASE + "TMCoupon/" + created.getLong("id") + ".json";
        assertEquals("Handler coupon", new JSONObject(KHHttpHandler.delete(couponUrl, headers())).getString("name"));
        // Deleting the same coupon again gives ERROR, which shows the first delete removed it.
        assertEquals("ERROR", KHHttpHandler.delete(couponUrl, headers()));
        // A string that is not a URL yields null rather than ERROR.
        assertNull(KHHttpHandler.getJson("not a url", headers()));
    }

    private static HashMap<String, String> withHeader(String name, String value) {
        HashMap<String, String> headers = headers();
        headers.put(name, value);
        return headers;
    }

    @Test
    public void fullResponseCarriesStatusBodyAndErrorHeader() throws Exception {
        // The returned map holds the status code as text under STATUS, the body under JSON on
        // success, and the error text under ERROR on failure; the tm-code header carries
        // StandInData.KNOWN_CODE.
        HashMap<String, String> created = KHHttpHandler.postJsonForFullResponse(BASE + "TMFuelCodeUserForm.json",
                new JSONObject().put("email", "jo@example.com"), withHeader("tm-code", StandInData.KNOWN_CODE));
        assertEquals("201", created.get("STATUS"));
        assertTrue(new JSONObject(created.get("JSON")).has("token"));
        assertFalse(created.containsKey("ERROR"));

        HashMap<String, String> refused = KHHttpHandler.postJsonForFullResponse(BASE + "TMFuelCodeUserForm.json",
                new JSONObject(), withHeader("tm-code", StandInData.KNOWN_CODE));
        // An empty body is refused with 400, and the map then has ERROR but no JSON key.
        assertEquals("400", refused.get("STATUS"));
        assertTrue(refused.get("ERROR").length() > 0);
        assertFalse(refused.containsKey("JSON"));
    }

    @Test
    public void asyncGetAndFormPost() throws Exception {
        // The callback runs on another thread, so the latch and the AtomicReference carry the body
        // back to the test thread.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> body = new AtomicReference<>();
        KHHttpHandler.getJsonAsync(BASE + "TMMarketCategory/index.json", headers(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure counts down too, so the await ends; the null body then makes the JSON
                // check below fail.
                done.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read inside onResponse, while the response is still open.
                body.set(response.body().string());
                done.countDown();
            }
        });
        // await returns false if neither callback ran within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(new JSONArray(body.get()).length() > 0);

        HashMap<String, String> form = new HashMap<>();
        form.put("name", "Jo Driver");
        form.put("email", "jo@example.com");
        JSONObject stored = new JSONObject(KHHttpHandler.postHashParametersWithOptionalHeaders(BASE + "TMCardForm.json", form, headers()));
        assertEquals("jo@example.com", stored.getString("email"));
    }

    @Test
    public void apachePostsKeepLettersBeyondAsciiAndReadWholeReplies() throws Exception {
        // The round trip checks that letters outside ASCII, here ë and Ł, keep their encoding in
        // the JSON body.
        JSONObject sent = new JSONObject(KHHttpHandler.sendJsonToUrl(BASE + "TMCardForm.json",
                new JSONObject().put("name", "Zo\u00eb \u0141ukasz")));
        assertEquals("Zo\u00eb \u0141ukasz", sent.getString("name"));

        HashMap<String, String> form = new HashMap<>();
        form.put("name", "Zo\u00eb \u0141ukasz");
        // The same letters survive as form parameters.
        JSONObject stored = new JSONObject(KHHttpHandler.postHashParametersWithOptionalHeaders(BASE + "TMCardForm.json", form, headers()));
        assertEquals("Zo\u00eb \u0141ukasz", stored.getString("name"));

        // a reply over several lines (the stand-in's alert page) comes back whole
        String page = KHHttpHandler.sendJsonToUrl(BASE + "files/alert.html", new JSONObject());
        // The HTML reply spans several lines, and both its first and last lines come back, so no
        // line is lost in reading.
        assertTrue(page.startsWith("<!DOCTYPE html>"));
        assertTrue(page.endsWith("</html>"));
    }
}
