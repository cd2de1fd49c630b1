/*
 * Robolectric tests of MainActivity's start: they compare what the app stores from the server with
 * the server's own data file, and follow the announcement service through the application shadow's
 * queues of started and stopped services. waitFor here polls in real time, idling the main looper
 * every 20 ms for up to 30 seconds, because the configuration and filters may arrive from other
 * threads. The background rule also runs on real time, hence the Thread.sleep calls of more than
 * two seconds.
 */
package com.peldalio.fuelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbook.service.AnnouncementService;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.controller.HighwayController;
import com.peldalio.fuelbookshared.controller.StateController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * J1: the app starts, gets its configuration and search filters from the server, runs the
 * announcement service, stops it after two seconds in the background and restarts it on return.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureRunning();
    }

    /**
     * The condition is checked before any wait, so one already true returns at once; a timeout
     * fails naming the step that was awaited.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling runs callbacks posted to the main looper; the sleep gives other threads time
            // to post them.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fuelbook", 0);
    }

    private static String service(Intent intent) {
        // Null when no service Intent is queued, so an assertEquals reports the difference instead
        // of a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The server's record of this app (the NORMAL one), from its data file. */
    private static JsonObject serverApp() throws Exception {
        // Reads the data file relative to the working directory and picks the app whose apiKey
        // equals the api_key string resource; none matching fails the test.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8")).getAsJsonObject();
        for (JsonElement app : data.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("apiKey").getAsString().equals(RuntimeEnvironment.getApplication().getString(R.string.api_key))) {
                return app.getAsJsonObject();
            }
        }
        throw new AssertionError("no app for the api key");
    }

    @Test
    public void startLoadsConfigurationAndFiltersAndStartsTheAnnouncementService() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        JsonObject app = serverApp();

        // WelcomeImageURL is written once the configuration has been applied, so its presence
        // marks the end of the fetch.
        waitFor("configuration", () -> prefs().contains("WelcomeImageURL"));
        // The welcome image is new to this user, so it is marked unseen.
        assertEquals(app.get("stringURLForWelcomeImage").getAsString(), prefs().getString("WelcomeImageURL", null));
        assertFalse(prefs().getBoolean("UserHasSeenCurrentWelcomeImage", true));
        assertEquals(app.get("supportEmailTo").getAsString(), TMAppConfiguration.supportEmailTo());
        assertEquals(app.get("directoryTitle").getAsString(), activity.quickDialDirectoryTitle());

        waitFor("search filters", () -> FuelbookApp.getSearchController() != null
                && !FuelbookApp.getSearchController().getChains().isEmpty());
        FuelPriceSearchController filters = FuelbookApp.getSearchController();
        assertFalse(filters.getServices().isEmpty());
        assertFalse(filters.getStates(StateController.StateType.US).isEmpty());
        assertFalse(filters.getHighways(HighwayController.HighwayType.INTERSTATE).isEmpty());

        // getNextStartedService takes the oldest queued start, so this expects the announcement
        // service to be first.
        assertEquals(AnnouncementService.class.getName(),
                service(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()));
    }

    @Test
    public void twoSecondsInTheBackgroundStopTheServiceAndTheReturnRefreshesAndRestartsIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("configuration", () -> prefs().contains("WelcomeImageURL"));
        FuelbookApp fuelbook = FuelbookApp.getInstance();

        // A pause shorter than two seconds is no trip to the background. (Only the pause: the
        // activity's own onStop stops the service at once.)
        controller.pause();
        controller.resume();
        // Resuming within two seconds of the pause leaves wasInBackground false even after 2.3
        // seconds.
        Thread.sleep(2300);
        assertFalse(fuelbook.wasInBackground);

        controller.pause();
        // With no resume, 2.3 seconds pass the two-second limit: the app counts as in the
        // background and the service is stopped.
        Thread.sleep(2300);
        assertTrue(fuelbook.wasInBackground);
        assertEquals(AnnouncementService.class.getName(), service(app.getNextStoppedService()));

        // The queue is cleared so the next started service must come from the resume, and the key
        // is removed so its return proves a new fetch.
        app.clearStartedServices();
        prefs().edit().remove("WelcomeImageURL").commit();
        controller.resume();
        assertFalse(fuelbook.wasInBackground);
        assertEquals(AnnouncementService.class.getName(), service(app.getNextStartedService()));
        // The configuration is fetched again and applied.
        waitFor("refreshed configuration", () -> prefs().contains("WelcomeImageURL"));
    }
}
