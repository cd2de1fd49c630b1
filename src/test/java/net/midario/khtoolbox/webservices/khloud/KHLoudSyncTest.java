/*
 * Exercises the KHLoud sync classes against a local HTTPS server, with a fresh entity name per
 * test so records never mix. Ctx supplies the base URL, batch size, last-updated time and default
 * headers, and counts each call for the headers in batchesSeen, which the tests read as the number
 * of requests sent. Item is the entity: a name, an id that may be null, and a JSON body. Events
 * implements every listener involved and queues each callback as one object. A test calls next
 * once for each expected callback, in the order the callbacks fire, and waits up to 20 seconds for
 * each one.
 */
package net.midario.khtoolbox.webservices.khloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.midario.khtoolbox.webservices.KHHttpHandler;
import net.midario.khtoolbox.webservices.requests.KHFormValuesRequest;
import net.midario.khtoolbox.webservices.requests.KHInternetRequestCallback;
import net.midario.khtoolbox.webservices.requests.KHInternetRequestController;
import net.midario.khtoolbox.webservices.requests.KHInternetUtilities;
import net.midario.khtoolbox.webservices.requests.KHRequestBuilder;
import net.midario.khtoolbox.webservices.requests.KHRequestBuilder.RequestProtocol;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The KHLoud sync jobs against the stand-in server: batched fetch, single-entity requests, push one,
 * push a batch, the raw-text variants and the form POST through the request controller.
 */
@RunWith(RobolectricTestRunner.class)
public class KHLoudSyncTest {

    /**
     * Entity paths are appended to this base, as in BASE + entity + ".json".
     */
    private static final String BASE = "https://localhost:8443/khloud/";
    /**
     * Counter used by newEntity together with nanoTime.
     */
    private static int names;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureRunning();
    }

    // ---- the jobs ----

    @Test
    public void batchedFetchCollectsEveryBatchParsedAndRaw() throws Exception {
        Ctx ctx = new Ctx();
        // Five records at batch size 2 take three batches: 2, 2 and 1.
        ctx.batchSize = 2;
        String entity = newEntity();
        for (int i = 0; i < 5; i++) {
            create(ctx, entity, "n", i);
        }

        Events events = new Events();
        // The create calls also went through ctx and raised the count, so it is reset before the
        // fetch.
        ctx.batchesSeen = 0;
        new KHEntityRequestTask(ctx, entity, events).execute();
        // The listener gets one JSONArray with every batch joined, in creation order.
        JSONArray all = (JSONArray) events.next();
        // the batch count from the server (3) ends the fetch after the third batch
        assertEquals(3, ctx.batchesSeen);
        assertEquals(5, all.length());
        for (int i = 0; i < 5; i++) {
            assertEquals(i, all.getJSONObject(i).getInt("n"));
        }

        // The raw-text task fetches the same batches and hands back one string that parses to the
        // same array.
        new KHEntityRequestTestTask(ctx, entity, events).execute();
        String raw = (String) events.next();
        assertEquals(all.toString(), new JSONArray(raw).toString());
    }

    @Test
    public void rawBatchedFetchStaysOneArrayWhenABatchComesBackEmpty() throws Exception {
        final String entity = newEntity();
        for (int i = 0; i < 5; i++) {
            // Each create uses its own Ctx, so the counter of the context below starts at 0.
            create(new Ctx(), entity, "n", i);
        }
        // the first record is deleted before the last batch is asked for, so that batch is empty
        Ctx ctx = new Ctx() {
            @Override
            public HashMap<String, String> getOptionalDefaultKHRequestHeaders() {
                // The count is checked before super raises it, so the delete runs during the third
                // request: batches one and two (n 0 to 3) are already in, and with four records
                // left, the third batch past them finds none.
                if (batchesSeen == 2) {
                    KHHttpHandler.delete(BASE + entity + "/1.json");
                }
                return super.getOptionalDefaultKHRequestHeaders();
            }
        };
        ctx.batchSize = 2;
        Events events = new Events();
        new KHEntityRequestTestTask(ctx, entity, events).execute();
        JSONArray fetched = new JSONArray((String) events.next());
        assertEquals(4, fetched.length());
        // The result is the four records fetched before the delete, ending with n 3, still as a
        // single array.
        assertEquals(3, fetched.getJSONObject(3).getInt("n"));
    }

    @Test
    public void singleEntityPostPutGetPathDelete() throws Exception {
        Ctx ctx = new Ctx();
        // No id yet; the server's reply to the POST supplies it.
        Item truck = new Item(newEntity(), null, "name", "Pete");
        Events events = new Events();

        new KHLoudSingleEntityRequestController(ctx, truck, RequestProtocol.POST, events).makeRequest(null, true);
        JSONObject created = (JSONObject) events.next();
        assertEquals("Pete", created.getString("name"));
        // The later PUT, GET and DELETE address the record by this id.
        truck.id = created.getString("id");

        // json is the same object that toJSON returns, so these changes go out with the PUT.
        truck.json.put("name", "Kenworth").put("axles", new JSONArray("[1,2,3]"));
        new KHLoudSingleEntityRequestController(ctx, truck, RequestProtocol.PUT, events).makeRequest(null, true);
        assertEquals("Kenworth", ((JSONObject) events.next()).getString("name"));

        new KHLoudSingleEntityRequestController(ctx, truck, RequestProtocol.GET, events).makeRequest(null, true);
        JSONObject fetched = (JSONObject) events.next();
        assertEquals(truck.id, fetched.getString("id"));
        assertEquals("Kenworth", fetched.getString("name"));

        // a path component under the entity id: <entity>/<id>/axles.json answers a JSON array
        new KHLoudSingleEntityRequestController(ctx, truck, RequestProtocol.GET, events).makeRequest("axles", true);
        assertEquals("[1,2,3]", events.next().toString());
        // a field that is neither an array nor an object cannot be handed on: a parse error
        new KHLoudSingleEntityRequestController(ctx, truck, RequestProtocol.GET, events).makeRequest("name", true);
        assertEquals("error: ERROR PARSING RESPONSE FROM SERVER", events.next());

        // the name-only constructor with extra headers: the whole list
        new KHLoudSingleEntityRequestController(ctx, truck.entity, RequestProtocol.GET,
                new HashMap<String, String>(), events).makeRequest(null, false);
        // This entity holds only the record created above, so the list has one element.
        assertEquals(1, ((JSONArray) events.next()).length());

        // the raw-text variant hands back the body and the entity
        new KHLoudSingleEntityRequestTestController(ctx, truck, RequestProtocol.GET, events).makeRequest(null, true);
        assertEquals("Kenworth", new JSONObject((String) events.next()).getString("name"));
        // The raw-text controller's success gives two events: the body text, then the very Item
        // passed in.
        assertTrue(events.next() == truck);

        new KHLoudSingleEntityRequestController(ctx, truck, RequestProtocol.DELETE, events).makeRequest(null, true);
        // The DELETE reply holds the removed record.
        assertEquals(truck.id, ((JSONObject) events.next()).getString("id"));
        new KHLoudSingleEntityRequestController(ctx, truck, RequestProtocol.GET, events).makeRequest(null, true);
        // A GET after the delete gets an error status, reported as an unknown server response
        // error.
        assertEquals("error: UNKNOWN SERVER RESPONSE ERROR", events.next());
    }

    @Test
    public void pushOneCreatesTheEntityOnTheServer() throws Exception {
        Ctx ctx = new Ctx();
        Item load = new Item(newEntity(), null, "weight", "40000");
        Events events = new Events();
        new KHSingleEntityPushTask(ctx, load, RequestProtocol.POST, events).execute();
        String id = ((JSONObject) events.next()).getString("id");

        // Fetching the whole entity shows the pushed record stored with the same id.
        JSONObject stored = fetchAll(ctx, load.entity).getJSONObject(0);
        assertEquals("40000", stored.getString("weight"));
        assertEquals(id, stored.getString("id"));
    }

    @Test
    public void pushBatchPostsNewPutsKnownAndStopsOrGoesOnAfterAnError() throws Exception {
        Ctx ctx = new Ctx();
        String entity = newEntity();
        // One record exists before the push, so knownId is a real id and the PUT changes that
        // record in place.
        String knownId = create(ctx, entity, "name", "old").getString("id");
        List<KHLoudSyncableEntity> batch = Arrays.<KHLoudSyncableEntity>asList(
                new Item(entity, null, "name", "new1"),
                new Item(entity, knownId, "name", "changed"),
                new Item(entity, "999999", "name", "gone"),
                new Item(entity, null, "name", "new2"));

        // stop on the first error: the fourth is never pushed
        Events events = new Events();
        // Events serves as both listener arguments; the final true selects stopping at the first
        // failure.
        new KHLoudBatchPushSyncController(ctx, batch, events, events, true).syncAll();
        assertEquals("new1", ((JSONObject) events.next()).getString("name"));
        assertEquals("changed", ((JSONObject) events.next()).getString("name"));
        // A failed push gives two events: the Item that failed, then its error text.
        assertTrue(events.next() == batch.get(2));
        assertEquals("error: UNKNOWN SERVER RESPONSE ERROR", events.next());
        // didCompleteSync still fires after the stop.
        assertEquals("complete", events.next());
        // names sorts the list, so the order in which the server stores records does not matter;
        // new2 is absent because the push stopped.
        assertEquals(Arrays.asList("changed", "new1"), names(fetchAll(ctx, entity)));

        // the task goes on after the error
        new KHBatchEntityPushTask(ctx, batch, events, events).execute();
        // These are the POST of new1 and the PUT of changed, already checked in the first run.
        events.next();
        events.next();
        assertTrue(events.next() == batch.get(2));
        // The error text that follows the failed Item.
        events.next();
        assertEquals("new2", ((JSONObject) events.next()).getString("name"));
        assertEquals("complete", events.next());
        // POST for the ones without id each time, PUT for the known one: no duplicate of it
        assertEquals(Arrays.asList("changed", "new1", "new1", "new2"), names(fetchAll(ctx, entity)));
    }

    @Test
    public void formValuesPostThroughTheRequestController() throws Exception {
        Ctx ctx = new Ctx();
        String entity = newEntity();
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("driver", "Ann");
        form.put("data", "{\"truck\":\"T-7\"}");
        Events events = new Events();
        KHInternetRequestController.getInstanceWithLogging().addRequest(new KHFormValuesRequest(
                new KHRequestBuilder(BASE + entity + ".json", RequestProtocol.POST, ctx, null, null, null, events),
                form, null));

        // The form request's callback gets the raw HttpResponse, not parsed JSON.
        HttpResponse response = (HttpResponse) events.next();
        assertTrue(KHInternetUtilities.isServerResponseSuccessful(response));
        JSONObject stored = fetchAll(ctx, entity).getJSONObject(0);
        assertEquals("Ann", stored.getString("driver"));
        // The truck key was sent only inside the JSON text of the data value, yet it is read back
        // as a top-level field of the stored record.
        assertEquals("T-7", stored.getString("truck"));
        // The id in the POST reply matches the stored record's id.
        assertEquals(new JSONObject(EntityUtils.toString(response.getEntity())).getString("id"), stored.getString("id"));
    }

    // ---- the rules ----

    @Test
    public void ifModifiedSinceKeepsOnlyWhatChangedAfterTheLastSync() throws Exception {
        Ctx ctx = new Ctx();
        String entity = newEntity();
        create(ctx, entity, "name", "a");
        create(ctx, entity, "name", "b");

        // Ctx reports lastUpdated for every entity: an hour back keeps both records, and an hour
        // ahead keeps none.
        ctx.lastUpdated = System.currentTimeMillis() - 3600_000L;
        assertEquals(2, fetchAll(ctx, entity).length());
        ctx.lastUpdated = System.currentTimeMillis() + 3600_000L;
        assertEquals(0, fetchAll(ctx, entity).length());
        // With nothing returned, the fetch ends after a single request.
        assertEquals(1, ctx.batchesSeen);

        // a context without default headers: the raw fetch sends If-Modified-Since all the same
        ctx.noHeaders = true;
        Events events = new Events();
        new KHEntityRequestTestTask(ctx, entity, events).execute();
        // The raw fetch's empty result is the text [].
        assertEquals("[]", events.next());
    }

    @Test
    public void errorsReachTheListeners() throws Exception {
        Ctx ctx = new Ctx();
        Events events = new Events();
        Item item = new Item(newEntity(), "1", "name", "x");

        // malformed base url: refused before anything is sent
        ctx.base = "localhost/khloud/";
        new KHLoudBatchedRequestController(ctx, item.entity, events).startRequests();
        assertTrue(((String) events.next()).startsWith("error: "));
        new KHLoudSingleEntityRequestController(ctx, item, RequestProtocol.GET, events).makeRequest(null, true);
        assertTrue(((String) events.next()).startsWith("error: "));

        // nothing listens there: the connection error is passed on
        ctx.base = "https://localhost:1/khloud/";
        new KHLoudBatchedRequestController(ctx, item.entity, events).startRequests();
        // The check relies on the connection error's text containing refused.
        assertTrue(((String) events.next()).contains("refused"));

        // a server error status
        ctx.base = BASE;
        // The item has id 1 but no record exists in this fresh entity, so the PUT gets an error
        // status.
        new KHLoudSingleEntityRequestTestController(ctx, item, RequestProtocol.PUT, events).makeRequest(null, true);
        assertEquals("error: UNKNOWN SERVER RESPONSE ERROR", events.next());

        // a successful answer whose body cannot be read is one failure, and nothing follows it
        new KHLoudBatchedRequestController(ctx, item.entity, events).processBatchWithResponse(
                new BasicHttpResponse(new BasicStatusLine(HttpVersion.HTTP_1_1, 200, "OK")));
        // This BasicHttpResponse has no entity, so reading its body fails.
        assertEquals("error: ERROR PARSING RESPONSE FROM SERVER", events.next());
        assertTrue(events.queue.isEmpty());

        // the name-only constructors need no entity for a POST: it goes out without a body, and
        // the stand-in's refusal (it creates nothing from that) reaches the listener
        new KHLoudSingleEntityRequestTestController(ctx, item.entity, RequestProtocol.POST, null, events).makeRequest(null, false);
        assertEquals("error: UNKNOWN SERVER RESPONSE ERROR", events.next());
        new KHLoudSingleEntityRequestController(ctx, item.entity, RequestProtocol.POST, null, events).makeRequest(null, false);
        assertEquals("error: UNKNOWN SERVER RESPONSE ERROR", events.next());

        // an invalid request (form POST without values) is not sent, its callback gets an error
        KHInternetRequestController.getInstanceWithLogging().addRequest(new KHFormValuesRequest(
                new KHRequestBuilder(BASE + item.entity + ".json", RequestProtocol.POST, ctx, null, null, null, events),
                new HashMap<String, String>(), null));
        // The empty form map makes the request invalid.
        assertTrue(((String) events.next()).startsWith("error: "));
        // Nothing was stored for this entity.
        assertEquals(0, fetchAll(ctx, item.entity).length());
    }

    // ---- helpers ----

    private static synchronized String newEntity() {
        // nanoTime plus the counter gives every call a new name, so each test starts with an empty
        // entity on the shared server; synchronized guards the counter.
        return "truck" + System.nanoTime() + "_" + (names++);
    }

    /**
     * Creates one record by a single-entity POST and returns the server's reply, which carries the
     * new id; it goes through ctx, so it raises ctx.batchesSeen.
     */
    private static JSONObject create(Ctx ctx, String entity, String key, Object value) throws Exception {
        Events events = new Events();
        new KHLoudSingleEntityRequestController(ctx, new Item(entity, null, key, value), RequestProtocol.POST, events)
                .makeRequest(null, false);
        return (JSONObject) events.next();
    }

    /**
     * Resets batchesSeen first, so afterwards it counts only the requests of this fetch.
     */
    private static JSONArray fetchAll(Ctx ctx, String entity) throws Exception {
        Events events = new Events();
        ctx.batchesSeen = 0;
        new KHLoudBatchedRequestController(ctx, entity, events).startRequests();
        return (JSONArray) events.next();
    }

    private static List<String> names(JSONArray array) throws JSONException {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).getString("name"));
        }
        java.util.Collections.sort(names);
        return names;
    }

    /**
     * The sync context shared by the tests; its fields are plain package fields, so a test can
     * change the URL, last-updated time, batch size or headers between requests.
     */
    static class Ctx implements KHLoudSyncableContext {
        String base = BASE;
        long lastUpdated;
        int batchSize = 50;
        int batchesSeen;
        boolean noHeaders;

        public String getBaseKHLoudRequestURL() {
            return base;
        }

        public HashMap<String, String> getOptionalDefaultKHRequestHeaders() {
            // Raised on every call, which the tests take as one per request sent with this
            // context.
            batchesSeen++;
            // Returns a fresh empty map each time, or null when noHeaders is set.
            return noHeaders ? null : new HashMap<String, String>();
        }

        public long getLastUpdatedForKHSyncableEntityWithName(String entityName) {
            return lastUpdated;
        }

        public int getBatchSizeForEntity(String entityName) {
            return batchSize;
        }

        public String getAppPrefixForKHRequestHeaderKeys() {
            return "tm-";
        }
    }

    /**
     * A minimal syncable entity: a name, an id that stays null until the server assigns one, and a
     * JSON body that starts with one field.
     */
    static class Item implements KHLoudSyncableEntity {
        final String entity;
        String id;
        /**
         * toJSON returns this same object, so changes to it show up in the next request.
         */
        final JSONObject json = new JSONObject();

        Item(String entity, String id, String key, Object value) throws JSONException {
            this.entity = entity;
            this.id = id;
            json.put(key, value);
        }

        public String getIdString() {
            return id;
        }

        public String getKHRemoteEntityName() {
            return entity;
        }

        public JSONObject toJSON() {
            return json;
        }

        public String toJSONString() {
            return json.toString();
        }
    }

    /** Every listener of the stack, each call queued as one event (errors as "error: ..."). */
    static class Events implements KHLoudSingleEntityRequestController.KHLoudSingleEntityRequestListener,
            KHLoudSingleEntityRequestTestController.KHLoudSingleEntityRequestListener,
            KHLoudBatchedRequestController.KHLoudBatchFetchEntityPostProcessListener,
            KHLoudBatchedRequestTestController.KHLoudBatchFetchEntityPostProcessTestListener,
            KHLoudBatchPushSyncController.KHLoudBatchPushSyncListener, KHInternetRequestCallback {
        private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

        /**
         * Waits up to 20 seconds for the next event and fails with no callback if none came;
         * events come out in the order the callbacks added them.
         */
        Object next() throws InterruptedException {
            Object event = queue.poll(20, TimeUnit.SECONDS);
            assertNotNull("no callback", event);
            return event;
        }

        public void requestDidSucceed(Object results) {
            queue.add(results);
        }

        /**
         * One callback, two events: the text first, then the entity.
         */
        public void requestDidSucceed(String message, KHLoudSyncableEntity responseEntity) {
            queue.add(message);
            queue.add(responseEntity);
        }

        public void requestFailedWithError(String error) {
            queue.add("error: " + error);
        }

        public void khBatchFetchSuccessWithResults(JSONArray results) {
            queue.add(results);
        }

        public void khBatchFetchSuccessWithResults(String results) {
            queue.add(results);
        }

        public void khBatchFetchFailedWithError(String error) {
            queue.add("error: " + error);
        }

        public void didCompleteSync() {
            queue.add("complete");
        }

        /**
         * Likewise two events: the failed entity, then its error text.
         */
        public void didFailPushSyncForObject(KHLoudSyncableEntity failedObject, String errorMessage) {
            queue.add(failedObject);
            queue.add("error: " + errorMessage);
        }

        public void handleResponse(HttpResponse response) {
            queue.add(response);
        }

        public void handleError(String error) {
            queue.add("error: " + error);
        }
    }
}
