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
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssetDownloadHelperTest {
    private static final String FILES = "https://localhost:8443/files/";

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    /** Download starts in the order the helper hands them to OkHttp. */
    private final List<String> started = new CopyOnWriteArrayList<>();
    private final Map<String, File> delivered = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();

    @Test
    public void waitingDownloadsStartByPriorityAndARepeatedFileIsFetchedOnceForItsLatestCaller() throws Exception {
        held.put("coupon-food.png", new CountDownLatch(1));
        held.put("coupon-shop.png", new CountDownLatch(1));
        OkHttpClient client = new OkHttpClient.Builder()
                .eventListener(new EventListener() {
                    @Override
                    public void callStart(Call call) {
                        started.add(call.request().url().pathSegments().get(1));
                    }
                })
                .addInterceptor(chain -> {
                    CountDownLatch hold = held.get(chain.request().url().pathSegments().get(1));
                    try {
                        if (hold != null) {
                            hold.await(20, TimeUnit.SECONDS);
                        }
                    } catch (InterruptedException e) {
                        throw new java.io.InterruptedIOException();
                    }
                    return chain.proceed(chain.request());
                })
                .build();
        AssetDownloadHelper helper = new AssetDownloadHelper(client);

        // Two downloads run at a time; these two are held, so the next ones wait in the queue.
        helper.getAsset(FILES + "coupon-food.png", callback("food"));
        helper.getAsset(FILES + "coupon-shop.png", callback("shop"));
        helper.getAsset(FILES + "coupon-truck.png", 3, callback("truck"));
        helper.getAsset(FILES + "banner.png", 3, callback("banner first"));
        helper.getAsset(FILES + "banner.png", 1, callback("banner again"));
        assertEquals(List.of("coupon-food.png", "coupon-shop.png"), started);

        held.get("coupon-food.png").countDown();
        waitFor("banner again", "truck");
        held.get("coupon-shop.png").countDown();
        waitFor("food", "shop");

        // The repeat raised the banner above the truck and replaced the first caller.
        assertEquals(List.of("coupon-food.png", "coupon-shop.png", "banner.png", "coupon-truck.png"), started);
        assertFalse(delivered.containsKey("banner first"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/banner.png").toPath()),
                Files.readAllBytes(delivered.get("banner again").toPath()));

        // A downloaded file is handed back from the cache at once.
        helper.getAsset(FILES + "banner.png", callback("cached"));
        assertEquals(delivered.get("banner again"), delivered.get("cached"));
        assertEquals(4, started.size());
    }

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

    private void waitFor(String... names) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!delivered.keySet().containsAll(List.of(names)) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (String name : names) {
            assertTrue(name + " not delivered", delivered.containsKey(name) && delivered.get(name).exists());
        }
    }
}
