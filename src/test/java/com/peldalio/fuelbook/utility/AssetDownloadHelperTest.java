/*
 * Tests AssetDownloadHelper against the local test server through an OkHttpClient that records
 * when each call starts and can hold back or break a response. The first test parks the first two
 * downloads on latches so that later requests queue. It then releases them one at a time and
 * checks three things: the start order, that a repeated URL with priority 1 overtakes a priority-3
 * request and replaces the earlier callback, and that a finished file is returned from cache
 * without a new call. The second test cuts one body short and checks that a retry gets the whole
 * file. JUnit builds a fresh instance per test, so each test starts with empty started, delivered
 * and held collections.
 */
package com.peldalio.fuelbook.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssetDownloadHelperTest {
    /**
     * In every URL built from this base, path segment 1 is the file name: for
     * ".../files/banner.png" the segments are files and banner.png, and get(1) gives banner.png.
     * The listener and the interceptor both key on that name.
     */
    private static final String FILES = "https://localhost:8443/files/";

    /**
     * Runs once for the class, so the server is up before any helper request goes out.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    /** Download starts in the order the helper hands them to OkHttp. */
    private final List<String> started = new CopyOnWriteArrayList<>();
    /**
     * Maps each callback name to the File it received. A failure stores File("failed"), so a
     * present key only means the callback ran, not that it succeeded. The map is concurrent
     * because callbacks fire on OkHttp threads.
     */
    private final Map<String, File> delivered = new ConcurrentHashMap<>();
    /**
     * Maps a file name to a latch. The interceptor blocks a request for a listed name until the
     * test counts that latch down.
     */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    @Test
    public void waitingDownloadsStartByPriorityAndARepeatedFileIsFetchedOnceForItsLatestCaller() throws Exception {
        // The latches are filled before the client exists, so the very first requests already find
        // them.
        held.put("coupon-food.png", new CountDownLatch(1));
        held.put("coupon-shop.png", new CountDownLatch(1));
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListener(new EventListener() {
                    @Override
                    public void callStart(Call call) {
                        // callStart fires when the helper hands a call to OkHttp, before the
                        // interceptor can block it. started therefore records dispatch order, not
                        // completion order.
                        started.add(call.request().url().pathSegments().get(1));
                    }
                })
                .addInterceptor(chain -> {
                    CountDownLatch hold = held.get(chain.request().url().pathSegments().get(1));
                    try {
                        if (hold != null) {
                            // The await result is ignored, so after 20 seconds the request
                            // proceeds even if the latch was never released.
                            hold.await(20, TimeUnit.SECONDS);
                        }
                    } catch (InterruptedException e) {
                        // Converts the interruption into an IOException subtype, which the
                        // interceptor is allowed to throw.
                        throw new java.io.InterruptedIOException();
                    }
                    return chain.proceed(chain.request());
                })
                .build();
        AssetDownloadHelper helper = new AssetDownloadHelper(client);

        // Two downloads run at a time; these two are held, so the next ones wait in the queue.
        helper.getAsset(FILES + "coupon-food.png", callback("food"));
        helper.getAsset(FILES + "coupon-shop.png", callback("shop"));
        // The int argument is a priority. The two calls above leave priority to the helper.
        helper.getAsset(FILES + "coupon-truck.png", 3, callback("truck"));
        helper.getAsset(FILES + "banner.png", 3, callback("banner first"));
        // Same URL as the line before, but with priority 1 instead of 3. The assertions below show
        // that it moves the queued banner ahead of the truck and that "banner again" receives the
        // file in place of "banner first".
        helper.getAsset(FILES + "banner.png", 1, callback("banner again"));
        // Only the two held calls have begun, which shows that the rest wait for a free slot.
        assertEquals(List.of("coupon-food.png", "coupon-shop.png"), started);

        // Releasing food frees one slot. The banner and then the truck both finish through it
        // while shop is still held.
        held.get("coupon-food.png").countDown();
        waitFor("banner again", "truck");
        held.get("coupon-shop.png").countDown();
        waitFor("food", "shop");

        // The repeat raised the banner above the truck and replaced the first caller.
        assertEquals(List.of("coupon-food.png", "coupon-shop.png", "banner.png", "coupon-truck.png"), started);
        // The replaced caller hears nothing at all, not even onFailure.
        assertFalse(delivered.containsKey("banner first"));
        // The expected bytes come from the server's source file, read relative to the test's
        // working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/banner.png").toPath()),
                Files.readAllBytes(delivered.get("banner again").toPath()));

        // A downloaded file is handed back from the cache at once.
        helper.getAsset(FILES + "banner.png", callback("cached"));
        // Equal File objects, together with the start count still at four, show that the cached
        // request made no new OkHttp call.
        assertEquals(delivered.get("banner again"), delivered.get("cached"));
        assertEquals(4, started.size());
    }

    @Test
    public void aDownloadCutOffMidwayFailsAndTheNextRequestFetchesTheWholeFile() throws Exception {
        // Only the first response is cut. getAndSet flips the flag, so later requests pass through
        // untouched.
        AtomicBoolean cut = new AtomicBoolean(true);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    if (!cut.getAndSet(false)) {
                        return response;
                    }
                    // The connection drops after the first bytes of the body.
                    Source dropped = new ForwardingSource(response.body().source()) {
                        // The first read returns at most 100 bytes and sets this flag. Any later
                        // read throws, as a reset connection would.
                        boolean read;

                        @Override
                        public long read(Buffer sink, long byteCount) throws IOException {
                            if (read) {
                                throw new SocketException("Connection reset");
                            }
                            read = true;
                            return super.read(sink, 100);
                        }
                    };
                    // With no content type and length -1, the body's size is unknown. The cut
                    // shows up only when the second read throws.
                    return response.newBuilder().body(ResponseBody.create(null, -1, Okio.buffer(dropped))).build();
                })
                .build();
        AssetDownloadHelper helper = new AssetDownloadHelper(client);

        helper.getAsset(FILES + "welcome.png", callback("cut"));
        awaitDelivery("cut");
        // File equality compares paths, so this passes only if onFailure ran.
        assertEquals(new File("failed"), delivered.get("cut"));

        helper.getAsset(FILES + "welcome.png", callback("again"));
        waitFor("again");
        // Byte-for-byte equality with the source shows that the retry fetched the whole file
        // rather than reusing the 100 bytes from the cut attempt.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/welcome.png").toPath()),
                Files.readAllBytes(delivered.get("again").toPath()));
    }

    /**
     * onFailure stores a marker file that does not exist on disk. waitFor's exists check then
     * rejects it, while awaitDelivery accepts it.
     */
    private AssetDownloadHelper.ExternalUseCallback callback(final String name) {
        return new AssetDownloadHelper.ExternalUseCallback() {
            @Override
            public void onSuccess(File file) {
                delivered.put(name, file);
            }

            @Override
            public void onFailure() {
                delivered.put(name, new File("failed"));
            }
        };
    }

    /**
     * Polls every 20 ms for up to 20 seconds and returns quietly on timeout, leaving the verdict
     * to the caller's assertions.
     */
    private void awaitDelivery(String... names) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!delivered.keySet().containsAll(List.of(names)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /**
     * Adds the check that each named delivery is a real file on disk, so a failure marker or a
     * timeout fails the test.
     */
    private void waitFor(String... names) throws InterruptedException {
        awaitDelivery(names);
        for (String name : names) {
            assertTrue(name + " not delivered", delivered.containsKey(name) && delivered.get(name).exists());
        }
    }
}
