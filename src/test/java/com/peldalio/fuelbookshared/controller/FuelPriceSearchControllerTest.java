/*
 * Tests FuelPriceSearchController and the app-record request against the local test server, near
 * the first stop returned for TMWebServiceTest.ohio(). setUp clears the stored discount code
 * before each test, so a code saved by one test cannot change another's results. quickSearch
 * stores a code in the same preferences the controller reads and passes it to the constructor.
 * Power searches reuse one controller and call resetFilters between filter kinds.
 */
package com.peldalio.fuelbookshared.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.peldalio.fuelbookshared.StandInData;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMChain;
import com.peldalio.fuelbookshared.model.TMFuelPrice;
import com.peldalio.fuelbookshared.model.TMHighway;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.fuelbookshared.model.TMService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The rules the searches rest on: the first element's type decides priced results, an unknown
 * discount code is forgotten, the filter headers narrow a power search, a route goes out in
 * batches of eight points, and the app type picks the app record.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelPriceSearchControllerTest {
    /**
     * Both fields are set afresh by setUp before each test.
     */
    private Context app;
    private TMLocation stop;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureRunning();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stored code is removed before the stop lookup, so each test starts without a code.
        storeCode(null);
        stop = TMWebService.getLocations(app, null, TMWebServiceTest.ohio(), null, null, null, FuelbookApplicationType.NORMAL).get(0);
    }

    private SharedPreferences prefs() {
        // Same preferences file and key that the controller uses, so storeCode sets exactly what a
        // search sees.
        return app.getSharedPreferences(FuelPriceSearchController.FUELBOOK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    private void storeCode(String code) {
        if (code == null) {
            // commit writes synchronously, so the change is in place before the next search runs.
            prefs().edit().remove(FuelPriceSearchController.DISCOUNT_PROGRAM).commit();
        } else {
            prefs().edit().putString(FuelPriceSearchController.DISCOUNT_PROGRAM, code).commit();
        }
    }

    private ArrayList<TMPrice> quickSearch(String code) {
        storeCode(code);
        // The code goes both into preferences and into the constructor.
        return new FuelPriceSearchController(app, code, FuelbookApplicationType.NORMAL).quickSearch(app, stop.getLatitude(), stop.getLongitude());
    }

    @Test
    public void discountCodeDecidesPricedResultsAndAnUnknownCodeIsForgotten() {
        ArrayList<TMPrice> priced = quickSearch(StandInData.KNOWN_CODE);
        assertTrue(priced.size() > 1);
        for (int i = 0; i < priced.size(); i++) {
            assertEquals(TMFuelPrice.class, priced.get(i).getClass());
            assertFalse(priced.get(i).hideFuelPrices());
            // Amounts must never fall: each one is at least the one before it.
            assertTrue(i == 0 || priced.get(i - 1).getFuelPriceAmount() <= priced.get(i).getFuelPriceAmount());
        }
        assertTrue(priced.get(0).getFuelPriceAmount() > 0);
        // A known code stays stored after the search.
        assertEquals(StandInData.KNOWN_CODE, prefs().getString(FuelPriceSearchController.DISCOUNT_PROGRAM, null));

        assertTrue(quickSearch(StandInData.HIDDEN_PRICES_CODE).get(0).hideFuelPrices());

        ArrayList<TMPrice> fallback = quickSearch(StandInData.UNKNOWN_CODE);
        // An unknown code falls back to plain locations and is removed from preferences.
        assertEquals(TMLocation.class, fallback.get(0).getClass());
        assertNull(prefs().getString(FuelPriceSearchController.DISCOUNT_PROGRAM, null));

        ArrayList<TMPrice> plain = quickSearch(null);
        assertEquals(TMLocation.class, plain.get(0).getClass());
        assertTrue(plain.get(0).distanceAsDouble() < 100);
    }

    @Test
    public void filterHeadersNarrowThePowerSearch() {
        FuelPriceSearchController search = new FuelPriceSearchController(app, FuelbookApplicationType.NORMAL);
        // With no filter chosen, the overload without coordinates returns an empty list.
        assertTrue(search.powerSearch(app).isEmpty());

        TMChain chain = search.getChains().get(0);
        search.addSelectedChain(chain);
        List<TMPrice> byChain = search.powerSearch(app, stop.getLatitude(), stop.getLongitude());
        assertFalse(byChain.isEmpty());
        for (TMPrice price : byChain) {
            assertEquals(chain.getId(), price.getFuelPriceLocation().getChain().getId());
        }

        // Clears the chain, so the service search below is not also limited to that chain.
        search.resetFilters();
        for (TMService service : search.getServices()) {
            if (service.getKey().equals("showers") || service.getKey().equals("wifi")) {
                search.addSelectedService(service);
            }
        }
        // Reaching 2 requires both the showers and the wifi keys to exist among the services.
        assertEquals(2, search.getSelectedServices().size());
        List<TMPrice> withBoth = search.powerSearch(app);
        assertFalse(withBoth.isEmpty());
        for (TMPrice price : withBoth) {
            assertTrue(price.getFuelPriceLocation().hasShowers() && price.getFuelPriceLocation().hasWifi());
        }

        search.resetFilters();
        // counts[i] holds the result size for picks[i]: I-80 alone, I-90 alone, then both
        // together.
        int[] counts = new int[3];
        String[][] picks = {{"I-80"}, {"I-90"}, {"I-80", "I-90"}};
        for (int i = 0; i < picks.length; i++) {
            ArrayList<TMHighway> highways = new ArrayList<>();
            for (TMHighway highway : search.getHighways(HighwayController.HighwayType.INTERSTATE)) {
                for (String name : picks[i]) {
                    if (highway.getName().equals(name)) {
                        highways.add(highway);
                    }
                }
            }
            search.setSelectedHighways(highways);
            counts[i] = search.powerSearch(app).size();
        }
        // "I-80+I-90" asks for either highway: at least as many as each alone, at most both added.
        assertTrue(counts[0] > 0 && counts[1] > 0);
        // Example: 5 stops on I-80 and 3 on I-90 allow anywhere from 5 to 8 for both together.
        assertTrue(counts[2] >= Math.max(counts[0], counts[1]) && counts[2] <= counts[0] + counts[1]);
    }

    @Test
    public void routeGoesOutInBatchesOfEightPoints() {
        FuelPriceSearchController search = new FuelPriceSearchController(app, FuelbookApplicationType.NORMAL);
        List<LatLng> route = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Twenty points 0.05 degrees of latitude apart along the stop's longitude, from 0.5
            // below the stop to 0.45 above it ((0 - 10) and (19 - 10) times 0.05).
            route.add(new LatLng(stop.getLatitude() + (i - 10) * 0.05, stop.getLongitude()));
        }
        search.setSelectedRoute(route);
        final List<String> progress = new ArrayList<>();
        ArrayList<TMPrice> along = search.powerSearchForRoute(app, stop.getLatitude(), stop.getLongitude(),
                new FuelPriceSearchController.PowerSearchForRouteProgressCallback() {
                    @Override
                    public void updateProgress(int completed, int total) {
                        progress.add(completed + "/" + total);
                    }
                });
        // 20 points in batches of eight make three batches (8, 8 and 4). The callback reports the
        // batches done so far, 0 through 2, and never 3/3.
        assertEquals("[0/3, 1/3, 2/3]", progress.toString());
        assertTrue(along.contains(stop));
        for (TMPrice price : along) {
            // Each result lies within 0.2 degrees of longitude of the route.
            assertEquals(stop.getLongitude(), price.getFuelPriceLocation().getLongitude(), 0.2);
        }
    }

    @Test
    public void appTypePicksTheAppRecord() {
        // NORMAL maps to a record that is not white-label and QUICK to one that is. A null type
        // maps to a record other than QUICK's.
        assertFalse(TMWebService.getShowTMAppRequest(app, FuelbookApplicationType.NORMAL).isWhiteLabel());
        assertTrue(TMWebService.getShowTMAppRequest(app, FuelbookApplicationType.QUICK).isWhiteLabel());
        assertNotEquals(TMWebService.getShowTMAppRequest(app, null).getId(),
                TMWebService.getShowTMAppRequest(app, FuelbookApplicationType.QUICK).getId());
    }
}
