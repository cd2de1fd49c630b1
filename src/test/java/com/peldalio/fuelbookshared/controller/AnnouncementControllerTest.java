/*
 * Tests AnnouncementController and AnnouncementService against the local test server. One test
 * pulls three announcements in a row and checks that they come in turn and that their images are
 * cached. Another starts the service, feeds the broadcast intent's extras into the stored
 * announcement, and checks that impression and hit calls raise the server's counters. The rest
 * check expiry and date text, and check that an empty server answer clears both the stored
 * announcement and its banner image. The stored announcement lives in static controller state set
 * by setStoredAnnouncement, so it carries over between tests unless a test overwrites it.
 */
package com.peldalio.fuelbookshared.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.formasytems.fuelbook.WebRequestableContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldalio.fuelbook.service.AnnouncementService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMAnnouncement;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementControllerTest {
    /**
     * The service's extra keys are this prefix plus a tail such as name, details or imageurl.
     */
    private static final String TAG = "com.peldalio.fuelbook.model.TMAnnouncement.";

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    @Test
    public void announcementsComeInTurnWithTheirImagesReady() {
        Application app = RuntimeEnvironment.getApplication();
        // The same point is passed here and to each getAnnouncement call.
        AnnouncementController controller = new AnnouncementController(41.878, -87.63, FuelbookApplicationType.NORMAL);

        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TMAnnouncement announcement = controller.getAnnouncement(app, null, 41.878, -87.63);
            ids.add(announcement.getId());
            for (String url : new String[]{announcement.getUrlForImage(), announcement.getUrlForBanner(), announcement.getUrlForBannerLarge()}) {
                // The URL is the failure message. An image must be cached exactly when its URL is
                // non-empty: a null or empty URL must give null, and any other URL must give an
                // image.
                assertEquals(url, url == null || url.isEmpty(), AnnouncementController.getImageForUrl(url) == null);
            }
        }
        // The second id differs and the third repeats the first, so announcements are handed out
        // in turn.
        assertNotEquals(ids.get(0), ids.get(1));
        assertEquals(ids.get(0), ids.get(2));
    }

    @Test
    public void theServiceBroadcastsAnAnnouncementWhoseStoredIdCountsImpressionsAndHits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        // The receiver is registered before the service is built, so the first broadcast cannot be
        // missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(AnnouncementService.ANNOUNCEMENT_INTENT));

        // Only create() is called. waitFor then idles the main looper so that the service's
        // broadcast reaches the receiver.
        ServiceController<AnnouncementService> service = Robolectric.buildService(AnnouncementService.class).create();
        waitFor(() -> !received.isEmpty());
        service.destroy();

        // What ServiceActivity's receiver stores, and what the banner and a tap then send.
        Intent intent = received.get(0);
        // The default is false, so this also passes when the extra is absent.
        assertFalse(intent.getBooleanExtra("CLEAR_ADS", false));
        // Missing long extras default to -1, the same value the expiry test uses for "no time".
        AnnouncementController.setStoredAnnouncement(intent.getStringExtra(TAG + "name"), intent.getStringExtra(TAG + "details"),
                intent.getStringExtra(TAG + "imageurl"), intent.getStringExtra(TAG + "touchurl"),
                intent.getLongExtra(TAG + "timechanged", -1L), intent.getLongExtra(TAG + "timeexpires", -1L),
                intent.getStringExtra(TAG + "type"), intent.getStringExtra(TAG + "id"), intent.getStringExtra(TAG + "bannerurl"),
                intent.getStringExtra(TAG + "bannerLargeUrl"), intent.getBooleanExtra(TAG + "openstobrowser", false));
        AnnouncementController.StoredAnnouncement stored = AnnouncementController.getLastAnnouncement();
        assertFalse(stored.isExpired());
        assertTrue(stored.getPostedDateString().startsWith("Posted "));

        // These are the counter keys in the server's stats JSON. count treats a missing key as 0,
        // so a fresh server starts at 0.
        String impressions = "announcement." + stored.getId() + ".impression", hits = "announcement." + stored.getId() + ".hits";
        int impressionsBefore = count(impressions), hitsBefore = count(hits);
        TMWebService.performAnnouncementImpressionHit(app, stored.getId(), FuelbookApplicationType.NORMAL);
        TMWebService.performAnnouncementHit(app, stored.getId(), FuelbookApplicationType.NORMAL);
        // Each call must add exactly one to its own counter. Polling lets the counters update
        // after the calls return.
        waitFor(() -> count(impressions) == impressionsBefore + 1 && count(hits) == hitsBefore + 1);
    }

    @Test
    public void anAnnouncementExpiresAtItsTimeAndOneWithoutATimeNever() {
        long now = System.currentTimeMillis();
        // Posted a day earlier (86400000 ms) and expired one second ago.
        AnnouncementController.setStoredAnnouncement("Old", "", null, "", now - 86400000L, now - 1000, "news", "1", null, null, false);
        assertTrue(AnnouncementController.getLastAnnouncement().isExpired());

        // Expires 60000 ms from now, so it is still live and getDateString describes its expiry.
        AnnouncementController.setStoredAnnouncement("Soon", "", null, "", now, now + 60000, "news", "2", null, null, false);
        assertFalse(AnnouncementController.getLastAnnouncement().isExpired());
        assertTrue(AnnouncementController.getLastAnnouncement().getDateString().startsWith("Expires "));

        // -1 for both times means no dates: the announcement never expires and both date strings
        // are empty.
        AnnouncementController.setStoredAnnouncement("Always", "", null, "", -1L, -1L, "news", "3", null, null, false);
        assertFalse(AnnouncementController.getLastAnnouncement().isExpired());
        assertEquals("", AnnouncementController.getLastAnnouncement().getDateString());
        assertEquals("", AnnouncementController.getLastAnnouncement().getPostedDateString());
    }

    @Test
    public void withoutAnnouncementFromTheServerNoneIsGivenAndTheStoredOneIsCleared() {
        Application app = RuntimeEnvironment.getApplication();
        AnnouncementController controller = new AnnouncementController(41.878, -87.63, FuelbookApplicationType.NORMAL);
        // Fetching first caches this banner's image, so the final null check shows that the image
        // was actually removed.
        String banner = controller.getAnnouncement(app, null, 41.878, -87.63).getUrlForBanner();
        AnnouncementController.setStoredAnnouncement("Shown", "", null, "", -1L, -1L, "ad", "3001", banner, null, false);

        // An empty answer gives null, and it also drops the stored announcement set just above.
        assertNull(controller.getAnnouncement(new NoAnnouncements(app), null, 41.878, -87.63));
        assertNull(AnnouncementController.getLastAnnouncement());
        assertNull(AnnouncementController.getImageForUrl(banner));
    }

    /** The app's settings, but a base URL under which the server has no announcements. */
    private static class NoAnnouncements extends ContextWrapper implements WebRequestableContext {
        /**
         * Each interface call forwards to the application. The cast in the constructor throws
         * ClassCastException if the application does not implement WebRequestableContext.
         */
        private final WebRequestableContext app;

        NoAnnouncements(Application app) {
            super(app);
            this.app = (WebRequestableContext) app;
        }

        /**
         * baseURL is the only method that differs: it appends nothing-here/, so the server returns
         * no announcements.
         */
        public String baseURL() { return app.baseURL() + "nothing-here/"; }
        public boolean isWhiteLabel() { return app.isWhiteLabel(); }
        public boolean shouldDisplayAllTabs() { return app.shouldDisplayAllTabs(); }
        public String apiKey() { return app.apiKey(); }
        public String appAPIKey() { return app.appAPIKey(); }
        public String getDiscountFuelCode() { return app.getDiscountFuelCode(); }
        public String getDiscountToken() { return app.getDiscountToken(); }
    }

    /**
     * Reads the stats JSON fresh on each call. Any read or parse error becomes an AssertionError,
     * which ends the polling at once instead of retrying.
     */
    private static int count(String counter) {
        try (InputStream in = new URL("https://localhost:8443/standin/stats.json").openStream()) {
            JsonObject stats = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return stats.has(counter) ? stats.get(counter).getAsInt() : 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles the main looper on each pass so that posted broadcasts and callbacks run. The
     * assertion fails with "timed out" once 20 seconds have passed.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
