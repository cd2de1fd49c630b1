/*
 * Robolectric tests that open the app in Chicago before each case and check the banner view
 * R.id.adview. Announcements either come from a real AnnouncementService running against the local
 * test server, whose impression and hit counters are read with serverCount, or are injected
 * through announce as the broadcast that service sends. Each broadcast is followed by idling the
 * main looper, so the receiver has run before the views are checked.
 */
package com.peldalio.fuelbook;

import static com.peldalio.fuelbook.UserSteps.serverCount;
import static com.peldalio.fuelbook.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.service.AnnouncementService;
import com.peldalio.fuelbookshared.controller.AnnouncementController;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * J8: the server's announcement on the banner of the main screen (the near-me list), and what a
 * tap, an expired announcement and a "clear" do.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementBannerTest {
    /**
     * Prefix of every broadcast extra key; the field name is appended after the trailing dot.
     */
    private static final String TAG = "com.peldalio.fuelbook.model.TMAnnouncement.";

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    private MainActivity main;

    @Before
    public void openTheApp() {
        main = UserSteps.openTheAppInChicago();
        // Later calls to banner() assume the view exists, so setup waits for it.
        waitFor(() -> main.findViewById(R.id.adview) != null);
    }

    private View banner() {
        return main.findViewById(R.id.adview);
    }

    private boolean shown() {
        return banner().getVisibility() == View.VISIBLE;
    }

    /** What AnnouncementService broadcasts for an announcement, as the screen receives it. */
    private void announce(String name, String details, String image, String touch, long expires, boolean toBrowser) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.peldalio.fuelbook.intent.announcement")
                .putExtra(TAG + "name", name).putExtra(TAG + "details", details).putExtra(TAG + "imageurl", image)
                .putExtra(TAG + "touchurl", touch).putExtra(TAG + "id", "3001").putExtra(TAG + "bannerurl", "")
                .putExtra(TAG + "bannerLargeUrl", "").putExtra(TAG + "openstobrowser", toBrowser)
                .putExtra(TAG + "timechanged", System.currentTimeMillis() - 86400000L).putExtra(TAG + "timeexpires", expires));
        // Idles the main looper for one second of simulated time, so the receiver handles the
        // broadcast before the caller checks the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theAnnouncementForHereReachesTheBannerWithAnImpressionAndATapOpensItsPage() {
        // The counters are read before the service starts, so the later checks need only an
        // increase, whatever earlier tests recorded.
        int impressions = serverCount("announcement.3003.impression"), hits = serverCount("announcement.3003.hits");
        ServiceController<AnnouncementService> service = Robolectric.buildService(AnnouncementService.class).create();
        try {
            // The announcements for this app and place come in turn, every ten seconds; among them
            // the regional alert near Chicago, with its banner image.
            waitFor(() -> shown() && banner().getTag() != null
                    && ((AnnouncementController.StoredAnnouncement) banner().getTag()).getName().equals("I-94 Lane Closures"));
        } finally {
            // Destroyed in finally, so a timed-out wait does not leave the service running into
            // later tests.
            service.destroy();
        }
        assertNotNull(((ImageView) main.findViewById(R.id.ad_banner_imageview)).getDrawable());
        // The impression reaches the server's counter later, so it is awaited rather than asserted
        // at once.
        waitFor(() -> serverCount("announcement.3003.impression") > impressions);

        banner().performClick();
        // The tap must have started an ACTION_VIEW activity for the touch URL; if nothing was
        // started this is null and the next line fails.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://localhost:8443/files/alert.html"), browser.getData());
        waitFor(() -> serverCount("announcement.3003.hits") > hits);
    }

    @Test
    public void theServiceListensForTheLocationUntilItKnowsOneAndNoLongerOnceDestroyed() {
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager locations = shadowOf(manager);
        // Clearing every provider's last location means the service knows none when created, so it
        // must register for updates.
        for (String provider : manager.getAllProviders()) {
            locations.setLastKnownLocation(provider, null);
        }
        ServiceController<AnnouncementService> service = Robolectric.buildService(AnnouncementService.class).create();
        assertTrue(locations.getLocationUpdateListeners().contains(service.get()));
        service.destroy();
        assertFalse(locations.getLocationUpdateListeners().contains(service.get()));
    }

    @Test
    public void aTapOnAnAnnouncementThatStaysInTheAppShowsItsImageOrElseItsText() {
        // One day ahead, so the announcement has not expired.
        long expires = System.currentTimeMillis() + 86400000L;
        announce("Winter Blend Diesel", "Now at every lane.", "https://localhost:8443/files/announcement.png", "", expires, false);
        assertEquals("Winter Blend Diesel", ((TextView) main.findViewById(R.id.ad_textview)).getText().toString());
        banner().performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Winter Blend Diesel", ((TextView) popup.findViewById(R.id.title_bar)).getText().toString());
        assertNotNull(((ImageView) popup.findViewById(R.id.promo_image)).getDrawable());
        popup.dismiss();

        // Without an image URL (none at all, or an empty one) the text is shown.
        for (String noImage : new String[]{null, ""}) {
            announce("App Update", "Parking reports now show open spots.", noImage, "", expires, false);
            banner().performClick();
            popup = ShadowDialog.getLatestDialog();
            assertNull(popup.findViewById(R.id.promo_image));
            assertEquals("Parking reports now show open spots.", ((TextView) popup.findViewById(R.id.announcement_details)).getText().toString());
            assertTrue(((TextView) popup.findViewById(R.id.announcement_posted)).getText().toString().startsWith("Posted "));
            popup.dismiss();
        }
    }

    @Test
    public void clearHidesTheBannerAndAnExpiredAnnouncementIsNotShown() {
        // The test expects an expiry of -1 to show the banner, unlike the past timestamp further
        // down.
        announce("App Update", "Parking reports now show open spots.", "", "", -1L, false);
        assertTrue(shown());

        // A CLEAR_ADS extra on the same action hides the banner instead of showing an
        // announcement.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.peldalio.fuelbook.intent.announcement").putExtra("CLEAR_ADS", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, banner().getVisibility());

        // Expired one second ago, so the banner must stay hidden even after a clear.
        announce("Holiday Hours", "Old notice.", "", "", System.currentTimeMillis() - 1000, false);
        assertEquals(View.GONE, banner().getVisibility());
    }
}
