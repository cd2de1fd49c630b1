/*
 * Drives the services screen end to end against a local HTTPS server that is started once for the
 * class: choosing a state, a city and services, running the dealer and nearby searches, opening a
 * result and its More screen, clearing the choices and dialling road service. Each test builds its
 * own activity through Screens.start, so the device is always near Chicago. Outcomes are checked
 * on screen and on the server, where count reads event counters from its stats before and after
 * the taps. The cached-number test holds the configuration load back with a latch so that the tap
 * can be checked both before and after the configuration arrives.
 */
package com.peldalio.fuelbook.fragment;

import static com.peldalio.fuelbook.UserSteps.holdBackgroundWork;
import static com.peldalio.fuelbook.fragment.Screens.back;
import static com.peldalio.fuelbook.fragment.Screens.column;
import static com.peldalio.fuelbook.fragment.Screens.list;
import static com.peldalio.fuelbook.fragment.Screens.row;
import static com.peldalio.fuelbook.fragment.Screens.tap;
import static com.peldalio.fuelbook.fragment.Screens.tapBar;
import static com.peldalio.fuelbook.fragment.Screens.visible;
import static com.peldalio.fuelbook.fragment.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMServiceSearchController;
import com.peldalio.fuelbookshared.model.TMServiceLocation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.server.StandInServer;

/**
 * J12, service locations: from the main activity's services screen the user chooses a state, a
 * city and services, finds the dealers or those nearby, opens one, and dials road service.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocationsTest {

    /**
     * The number the server's configuration gives: dial intents carry it with the tel: scheme,
     * while the cache keeps it without that prefix.
     */
    private static final String ROAD_SERVICE = "tel:1-800-555-0199";

    /**
     * Runs once for all tests in the class, so the server's counters add up across tests; the
     * analytics test therefore compares differences rather than totals.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    /**
     * The bar is tapped by the label string resource, so the lookup matches whatever text the bar
     * shows.
     */
    private static MainActivity openServices() {
        MainActivity activity = Screens.start();
        tapBar(activity, activity.getString(R.string.root_services));
        assertTrue(visible(activity) instanceof SearchServiceLocationsFragment);
        return activity;
    }

    /** Background tasks run one after another, so this one ends after the screen's own load. */
    private static void waitForLoad(MainActivity activity) {
        // onPostExecute runs on the main thread, so the flag is set only when waitFor idles the
        // main looper, after the screen's earlier tasks have finished.
        AtomicBoolean loaded = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                loaded.set(true);
            }
        }.execute();
        waitFor("service search", loaded::get);
    }

    /**
     * Picking a state row returns to the search form, which is asserted before typing the city
     * straight into its field; both services are tapped on the same list screen, and back then
     * returns to the form.
     */
    private static void chooseOhioColumbusAndTwoServices(MainActivity activity) {
        tap(activity.findViewById(R.id.select_state_layout));
        tap(row(list(activity), "Ohio"));
        assertTrue(visible(activity) instanceof SearchServiceLocationsFragment);
        ((EditText) activity.findViewById(R.id.city_input_layout).findViewById(R.id.search_filter_row_text)).setText("Columbus");
        tap(activity.findViewById(R.id.select_services_layout));
        tap(row(list(activity), "Road Service"));
        tap(row(list(activity), "Tire Sales"));
        back(activity);
    }

    /**
     * The results arrive from the network, so this waits both for the result fragment and for its
     * list adapter before reading the name of each row.
     */
    private static List<String> shownDealers(MainActivity activity) {
        waitFor("dealers", () -> visible(activity) instanceof ServiceLocationsResultFragment
                && list(activity) != null && list(activity).getAdapter() != null);
        return column(list(activity), R.id.service_location_name);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees the next activity
     * started.
     */
    private static String dialled(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void chosenStateCityAndServicesFindTheirDealersNearbyFindsTheCloseOnesAndRoadServiceIsDialled() {
        // Counters are read before the activity opens, since earlier tests may already have added
        // to them.
        int[] before = {count("didTapFindDealer"), count("didTapQuickNearbySearch"), count("didTapGoodyearRoadService")};
        MainActivity activity = openServices();
        waitForLoad(activity);
        chooseOhioColumbusAndTwoServices(activity);
        assertEquals("OH", rowText(activity, R.id.select_state_layout));
        assertEquals("Road Service, Tire Sales", rowText(activity, R.id.select_services_layout));
        assertTrue(activity.findViewById(R.id.find_dealer_button).isEnabled());

        tap(activity.findViewById(R.id.find_dealer_button));
        assertEquals(List.of("Columbus Commercial Tire East"), shownDealers(activity));
        // The first result is kept so that the More screen's text can be checked against its
        // service list, joined one per line.
        TMServiceLocation dealer = ((ServiceLocationsResultFragment) visible(activity)).getResults().get(0);

        // A row opens the location; its More shows every service, one a line.
        tap(row(list(activity), "Columbus Commercial Tire East"));
        assertTrue(visible(activity) instanceof TMServiceLocationViewFragment);
        tap(activity.findViewById(R.id.service_location_more_button));
        assertTrue(visible(activity) instanceof ServiceLocationMoreFragment);
        assertEquals(String.join("\n", dealer.getServices()),
                ((TextView) activity.findViewById(R.id.service_location_services)).getText().toString());
        // Three backs go from More to the location, then to the results, then to the search form,
        // where the nearby button is.
        back(activity);
        back(activity);
        back(activity);

        // Near Chicago (the device's location), with the same services.
        tap(activity.findViewById(R.id.quick_search_button));
        assertEquals(List.of("Chicago Commercial Tire"), shownDealers(activity));
        back(activity);

        tap(activity.findViewById(R.id.call_goodyear_button));
        assertEquals(ROAD_SERVICE, dialled(activity));

        // Each of the three taps is reported to the server.
        waitFor("analytics", () -> count("didTapFindDealer") == before[0] + 1
                && count("didTapQuickNearbySearch") == before[1] + 1 && count("didTapGoodyearRoadService") == before[2] + 1);
    }

    @Test
    public void clearAllResetsTheChoicesAndTheRows() {
        MainActivity activity = openServices();
        waitForLoad(activity);
        chooseOhioColumbusAndTwoServices(activity);
        assertTrue(activity.findViewById(R.id.find_dealer_button).isEnabled());

        shadowOf(activity).clickMenuItem(R.id.clear_all);
        TMServiceSearchController search = FuelbookApp.getServiceSearchController();
        assertNull(search.getSelectedState());
        assertNull(search.getCity());
        assertTrue(search.getSelectedServices().isEmpty());
        // The three texts joined give an empty string only if each row is empty.
        assertEquals("", rowText(activity, R.id.select_state_layout) + rowText(activity, R.id.city_input_layout)
                + rowText(activity, R.id.select_services_layout));
        assertFalse(activity.findViewById(R.id.find_dealer_button).isEnabled());
    }

    @Test
    public void roadServiceIsDialledFromTheCachedNumberBeforeTheConfigurationArrivesAndWaitsForItWithoutOne() throws Exception {
        // The services screen keeps the road service number here under goodyearNumber; mode 0 is
        // MODE_PRIVATE.
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("SearchServiceLocations", 0);
        MainActivity activity = Screens.start();

        // No number yet: the tap waits (a progress dialog) until the configuration has come.
        CountDownLatch loading = holdBackgroundWork();
        tapBar(activity, activity.getString(R.string.root_services));
        tap(activity.findViewById(R.id.call_goodyear_button));
        // With no number cached, the tap only shows a progress dialog and starts nothing until the
        // latch releases the load.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        loading.countDown();
        // peek leaves the intent queued so that dialled can take it and check it.
        waitFor("the dial", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ROAD_SERVICE, dialled(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1-800-555-0199", cache.getString("goodyearNumber", null));

        // A fresh services screen dials the number it kept at once, and keeps the new one when it comes.
        cache.edit().putString("goodyearNumber", "1-800-555-0100").commit();
        // Clearing the controller makes the services screen start afresh, with the changed number
        // already in the cache.
        FuelbookApp.setServiceSearchController(null);
        loading = holdBackgroundWork();
        tapBar(activity, activity.getString(R.string.root_services));
        tap(activity.findViewById(R.id.call_goodyear_button));
        // The cached number is dialled before the load is let through; once it completes, the
        // server's number replaces it in the cache.
        assertEquals("tel:1-800-555-0100", dialled(activity));
        loading.countDown();
        waitFor("the new number", () -> "1-800-555-0199".equals(cache.getString("goodyearNumber", null)));

        // Loaded, but with no number kept (as when the configuration could not be read): nothing is dialled.
        cache.edit().remove("goodyearNumber").commit();
        // The controller is kept this time, so the configuration counts as loaded: with no number
        // there is neither a dial nor a waiting dialog.
        tapBar(activity, activity.getString(R.string.root_services));
        tap(activity.findViewById(R.id.call_goodyear_button));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String rowText(MainActivity activity, int row) {
        return ((EditText) activity.findViewById(row).findViewById(R.id.search_filter_row_text)).getText().toString();
    }

    /**
     * Reads the server's stats afresh on each call; a counter missing from them counts as 0, and
     * any failure to read or parse becomes an AssertionError.
     */
    private static int count(String event) {
        try (InputStream in = new URL("https://localhost:8443/standin/stats.json").openStream()) {
            JsonObject stats = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String key = "goodyearServiceRequest." + event;
            return stats.has(key) ? stats.get(key).getAsInt() : 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
