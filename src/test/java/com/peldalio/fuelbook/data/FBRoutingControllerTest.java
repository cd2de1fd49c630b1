package com.peldalio.fuelbook.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import net.midario.khtoolbox.googlemaps.directions.DirectionsController;
import net.midario.khtoolbox.googlemaps.directions.model.Route;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FBRoutingControllerTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    /**
     * Volatile so the polling loop on the test thread sees writes the delegate makes from whatever
     * thread calls it.
     */
    private volatile boolean received;
    private volatile String error;

    private final DirectionsController.DirectionsControllerDelegate delegate = new DirectionsController.DirectionsControllerDelegate() {
        @Override
        public void onDirectionsResponseReceived() {
            received = true;
        }

        @Override
        public void onDirectionsResponseError(String response) {
            // String.valueOf turns a null response into "null", so any error callback leaves error
            // non-null.
            error = String.valueOf(response);
        }
    };

    @Test
    public void currentLocationTravelsAsCoordinatesAndEachRouteComesWithItsTravelTime() throws Exception {
        FBRoutingController routing = new FBRoutingController(RuntimeEnvironment.getApplication());
        routing.setOrigin("Current Location");
        routing.setDestination("Indianapolis, IN, USA");
        assertTrue(routing.hasRouteInfo());

        // Without a known location "Current Location" cannot be asked for.
        routing.requestDirections(null, delegate);
        // The error here counts only because error starts out null on this fresh test instance.
        assertNotNull(error);
        assertNull(routing.getDirectionsResponse());

        // Cleared so that the second request's outcome is judged on its own.
        error = null;
        Location here = new Location("gps");
        here.setLatitude(41.661);
        here.setLongitude(-91.53);
        routing.requestDirections(here, delegate);
        // Waits in 20 ms steps for up to 20 s, until either callback fires or time runs out.
        long end = System.currentTimeMillis() + 20000;
        while (!received && error == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull(error);
        assertTrue(received);

        Route[] routes = routing.getDirectionsResponse().getRoutes();
        assertTrue(routes.length >= 1);
        for (Route route : routes) {
            // The overview polyline's first point must be the given coordinates (within 0.01
            // degrees), showing that "Current Location" was sent as a position. Its last point
            // must lie near Indianapolis's latitude.
            List<LatLng> line = PolyUtil.decode(route.getOverview_polyline().getPoints());
            assertEquals(41.661, line.get(0).latitude, 0.01);
            assertEquals(-91.53, line.get(0).longitude, 0.01);
            assertEquals(39.768, line.get(line.size() - 1).latitude, 0.01);
            // Accepts texts such as "1 hour", "3 hours" or "2 hours 15 mins"; the failure message
            // shows the actual text.
            assertTrue(route.getTravelTime().toString(), route.getTravelTime().toString().matches("\\d+ hours?( \\d+ mins?)?"));
        }
    }

    @Test
    public void recentEntriesAreTheLatestTenOnceEachWithoutCurrentLocationAndOutliveTheController() {
        Application app = RuntimeEnvironment.getApplication();
        FBRoutingController routing = new FBRoutingController(app);
        // Trace: "Current Location" is not recorded. "Joliet, IL" is. "  Toledo, OH " is stored
        // trimmed. "joliet, il" replaces the earlier Joliet entry and moves it to the front with
        // its new casing. "" is ignored. The result, newest first, is [joliet, il, Toledo, OH].
        routing.setOrigin("Current Location");
        routing.setDestination("Joliet, IL");
        routing.setOrigin("  Toledo, OH ");
        routing.setDestination("joliet, il");
        routing.setOrigin("");
        assertEquals(List.of("joliet, il", "Toledo, OH"), routing.getPreviousEntries());

        List<String> expected = new ArrayList<>();
        // Twelve new destinations, each inserted at index 0 of expected so it matches the
        // newest-first order. Only the latest ten, Place 12 down to Place 3, survive, pushing out
        // the older entries.
        for (int i = 1; i <= 12; i++) {
            routing.setDestination("Place " + i);
            expected.add(0, "Place " + i);
        }
        assertEquals(expected.subList(0, 10), routing.getPreviousEntries());
        // A new controller on the same application sees the same list, so entries are kept outside
        // the controller instance.
        assertEquals(expected.subList(0, 10), new FBRoutingController(app).getPreviousEntries());
    }
}
