package com.peldalio.fuelbook.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peldalio.fuelbookshared.controller.StateController;
import com.peldalio.fuelbookshared.model.TMServiceLocation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TMServiceSearchControllerTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    @Test
    public void dealersOfferingEveryChosenServiceAreFoundInTheCityOrNearbyAndResetClearsTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        TMServiceSearchController search = new TMServiceSearchController(app);
        assertTrue(search.getAvailableServices().containsAll(List.of("Road Service", "Tire Sales", "Alignment")));

        search.setSelectedServices(List.of("Road Service", "Tire Sales"));
        // The chosen services are joined with ", " in the order given.
        assertEquals("Road Service, Tire Sales", search.selectedServicesAsString());

        // false selects the state-and-city search; the coordinates are null because they are not
        // used.
        ArrayList<TMServiceLocation> inColumbus = search.searchForLocations(app, false, "OH", "Columbus", null, null);
        assertEquals(List.of("Columbus Commercial Tire East"), names(inColumbus));
        // getResults returns the very list the last search produced, not a copy.
        assertSame(inColumbus, search.getResults());

        // Near Chicago: Joliet is close too but sells no tires; Effingham offers both but is too far.
        assertEquals(List.of("Chicago Commercial Tire"), names(search.searchForLocations(app, true, null, null, 41.878, -87.63)));

        // A state and a city are set first so the reset below has something to clear.
        search.setSelectedState(search.getStates(StateController.StateType.US).get(0));
        search.setCity("Columbus");
        search.resetSearchParameters();
        assertNull(search.getSelectedState());
        assertNull(search.getCity());
        assertTrue(search.getSelectedServices().isEmpty());
        // With no service filter left after the reset, the Ohio search returns all five dealers.
        assertEquals(5, names(search.searchForLocations(app, false, "OH", null, null, null)).size());
    }

    private static List<String> names(List<TMServiceLocation> locations) {
        List<String> names = new ArrayList<>();
        for (TMServiceLocation location : locations) {
            names.add(location.getName());
        }
        return names;
    }
}
