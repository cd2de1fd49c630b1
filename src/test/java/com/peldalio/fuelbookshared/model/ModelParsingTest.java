/*
 * Builds the old org.json models and the Gson-read newmodel coupon from literal JSON, and checks
 * the values each one derives. When a reference point is passed, the org.json models measure
 * distance from it, and nested objects such as a coupon's location use the same point. The filter
 * controllers are built the same way and checked for order and for copying. The comparator test
 * shows how each sort places zero or missing values.
 */
package com.peldalio.fuelbookshared.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldalio.fuelbookshared.controller.HighwayController;
import com.peldalio.fuelbookshared.controller.ServiceController;
import com.peldalio.fuelbookshared.controller.StateController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.midario.thunderkhloud.KHOkHttpClientFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JSON keys each model reads (the contract with the server), and the sort rules on them.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelParsingTest {

    /**
     * Shared by the location test and by the price helper. It nests a chain, and a coupon whose
     * own location repeats the stop's id and coordinates.
     */
    private static final String LOCATION = "{\"type\":\"TMLocation\",\"id\":12,\"name\":\"Stop 12\",\"city\":\"Toledo\","
            + "\"state\":\"OH\",\"latitude\":41.0,\"longitude\":-83.0,\"services\":[\"Showers\",\"wifi\"],"
            + "\"parkingStatus\":3,\"parkingSpotsAvailable\":40,\"fuelRateForRetail\":4.10,"
            + "\"fuelRateForRetailGasoline\":3.50,\"subtitleGasoline\":\"Regular\",\"timeLastUpdated\":\"2001-02-03T10:00:00.000Z\","
            + "\"chain\":{\"id\":3,\"name\":\"Chain 3\",\"stringURLForMapPinIcon\":\"https://pins/3.png\"},"
            + "\"coupons\":[{\"id\":7,\"name\":\"Free coffee\",\"timeExpires\":\"2030-01-02T12:00:00Z\","
            + "\"marketCategories\":[{\"id\":1,\"type\":\"TMMarketCategory\",\"name\":\"Food\"}],"
            + "\"location\":{\"id\":12,\"name\":\"Stop 12\",\"latitude\":41.0,\"longitude\":-83.0}}]}";

    /**
     * Wraps LOCATION in a TMFuelPrice with bestPriceGasoline 3.20 and a discount program that
     * hides prices. A null lat uses the constructor without a reference point; otherwise the point
     * is (lat, -83.0).
     */
    private static TMFuelPrice price(double best, double lessIfta, Double lat) throws Exception {
        JSONObject json = new JSONObject("{\"type\":\"TMFuelPrice\",\"id\":5,\"bestPriceGasoline\":3.20,"
                + "\"timeLastUpdated\":\"2001-02-03T10:00:00.000Z\",\"discountProgram\":{\"hidePrices\":true}}")
                .put("bestPrice", best).put("bestPriceLessIFTA", lessIfta).put("location", new JSONObject(LOCATION));
        return lat == null ? new TMFuelPrice(json) : new TMFuelPrice(json, lat, -83.0);
    }

    @Test
    public void locationAndPriceReadTheirKeys() throws Exception {
        // The reference point is one degree of latitude north of the stop, at the same longitude,
        // which gives 69.09 miles.
        TMLocation location = new TMLocation(new JSONObject(LOCATION), 42.0, -83.0);
        assertEquals("69.09 miles", location.distanceAsString());
        // hasParking is false even though parkingSpotsAvailable is 40, so it does not come from
        // that count.
        assertTrue(location.hasShowers() && location.hasWifi() && !location.hasParking());
        assertEquals(TMParkingStatus.THREE_FOURTHS_FULL, location.getTMParkingStatus());
        assertEquals("Chain 3", location.getChain().getName());
        // For GAS, a location reads fuelRateForRetailGasoline (3.50) and subtitleGasoline.
        assertEquals(3.50, location.getFuelPriceAmountForFuelType(TMFuelFilterType.GAS), 1e-9);
        assertEquals("Regular", location.getLocationSubtitleForFuelType(TMFuelFilterType.GAS));
        // A bare location has no less-IFTA price, so its savings are 0. It also has no discount
        // program, so its prices are not hidden.
        assertEquals(0, location.getFuelPriceSavings(), 0);
        assertFalse(location.hideFuelPrices());
        // The ISO time 2001-02-03T10:00:00.000Z is shown as "Feb 3, 2001".
        assertEquals("Feb 3, 2001", location.getStringDateForLastFuelPriceUpdate());
        TMCoupon coupon = location.getCoupons().get(0);
        assertEquals("Jan 2, 2030", coupon.getTimeExpires());
        assertEquals("Food", coupon.getMarketCategories().get(0).getName());
        // The nested coupon's location gets the same reference point, so it shows the same 69.09
        // miles.
        assertEquals("69.09 miles", coupon.getLocation().distanceAsString());
        assertEquals(12, new JSONObject(location.getIdJson().toString()).getLong("id"));

        TMFuelPrice price = price(3.85, 3.60, 42.0);
        // Savings are bestPrice minus bestPriceLessIFTA: 3.85 - 3.60 = 0.25.
        assertEquals(0.25, price.getFuelPriceSavings(), 1e-9);
        assertEquals(3.85, price.getFuelPriceDiesel(), 1e-9);
        assertTrue(price.isInNetwork() && price.hideFuelPrices());
        // A price reads GAS from its own bestPriceGasoline (3.20), not from the location's 3.50.
        assertEquals(3.20, price.getFuelPriceAmountForFuelType(TMFuelFilterType.GAS), 1e-9);
        assertEquals(location.distanceAsDouble(), price.distanceAsDouble(), 1e-9);

        // Null JSON gives defaults instead of failing: an empty name, "N/A" distance and "Unknown"
        // parking date.
        TMLocation empty = new TMLocation(null);
        assertEquals("", empty.getName());
        assertEquals("N/A", empty.distanceAsString());
        assertEquals("Unknown", empty.getParkingDateFormattedString());
        assertEquals(TMParkingStatus.UNKNOWN, TMParkingStatus.getStatusForIntValue(9));
    }

    @Test
    public void otherModelsReadTheirKeys() throws Exception {
        // The style " alert " still counts as an alert despite its spaces, and a 2000 expiry is in
        // the past.
        TMAnnouncement announcement = new TMAnnouncement(new JSONObject("{\"style\":\" alert \","
                + "\"timeExpires\":\"2000-01-01T00:00:00Z\",\"timeChanged\":\"1999-12-01T00:00:00.000Z\"}"));
        assertTrue(announcement.isAlert() && announcement.isExpired());
        assertFalse(announcement.doesOpenInBrowser());

        // A website makes an entry a web entry; a phone alone makes it neither web nor email.
        TMDirectoryEntry web = new TMDirectoryEntry(new JSONObject("{\"name\":\"Permits\",\"website\":\"https://p\",\"phone\":\"555\"}"));
        TMDirectoryEntry phone = new TMDirectoryEntry(new JSONObject("{\"name\":\"Tow\",\"phone\":\"555\"}"));
        assertTrue(web.isWeb() && !web.isEmail());
        assertFalse(phone.isWeb() || phone.isEmail());

        // Gson comes from createGson, which reformats timeExpires as "Jan 2, 2030" and fills
        // nested apps, categories, location, chain and video.
        com.peldalio.fuelbookshared.newmodel.TMCoupon coupon = KHOkHttpClientFactory.createGson().fromJson(
                "{\"id\":7,\"name\":\"Free coffee\",\"timeChanged\":\"2024-05-04T12:30:00.000Z\",\"timeExpires\":\"2030-01-02T12:00:00Z\","
                        + "\"apps\":[{\"id\":1,\"name\":\"Fuelbook\",\"isWhiteLabel\":false}],\"marketCategories\":[{\"id\":2,\"name\":\"Truck\"}],"
                        + "\"location\":{\"id\":12,\"name\":\"Stop 12\",\"distance\":2.5,\"chain\":{\"id\":3,\"stringURLForMapPinIcon\":\"u\"}},"
                        + "\"video\":{\"stringURL\":\"https://v/1.mp4\"}}",
                com.peldalio.fuelbookshared.newmodel.TMCoupon.class);
        assertEquals(7, coupon.getId());
        assertEquals("Jan 2, 2030", coupon.getTimeExpires());
        assertEquals("Truck", coupon.getMarketCategories().get(0).getName());
        assertEquals("Fuelbook", coupon.getApps().get(0).getName());
        // A distance of 2.5 is shown with two decimals.
        assertEquals("2.50 miles", coupon.getLocation().distanceAsString());
        assertEquals("u", coupon.getLocation().getChain().getURLForMapPin());
        assertEquals("https://v/1.mp4", coupon.getVideo().getStringURL());

        // A trucker built only from a login error has id 0.
        TMTrucker failed = new TMTrucker(TMTrucker.TruckerManagerLoginError.WRONG_PASSWORD);
        assertEquals(0, failed.getId());
    }

    @Test
    public void filterControllersReadTheirShapes() throws Exception {
        HighwayController highways = new HighwayController(new JSONObject("{\"interstates\":[\"I-80\",\"I-10\"],\"usHighways\":[\"US-20\"]}"));
        assertEquals("[I-80, I-10]", highways.getHighways(HighwayController.HighwayType.INTERSTATE).toString());
        // Clearing the returned list leaves the stored one at 2, so each call returns a separate
        // list.
        highways.getHighways(HighwayController.HighwayType.INTERSTATE).clear();
        assertEquals(2, highways.getHighways(HighwayController.HighwayType.INTERSTATE).size());
        // Null JSON gives an empty list for any type, here CANADIAN.
        assertEquals(0, new HighwayController(null).getHighways(HighwayController.HighwayType.CANADIAN).size());
        // Index 1 of getFilterTypes maps back to US_HIGHWAY.
        assertEquals(HighwayController.HighwayType.US_HIGHWAY,
                HighwayController.HighwayType.getHighwayType(HighwayController.HighwayType.getFilterTypes().get(1)));

        StateController states = new StateController(new JSONObject("{\"us\":[{\"name\":\"Texas\",\"abbreviation\":\"TX\"},"
                + "{\"name\":\"Ohio\",\"abbreviation\":\"OH\"}],\"canada\":[{\"name\":\"Ontario\",\"abbreviation\":\"ON\"}]}"));
        // Given Texas then Ohio, the states come back sorted and print as abbreviations: [OH, TX].
        assertEquals("[OH, TX]", states.getStates(StateController.StateType.US).toString());
        assertTrue(states.getStates(StateController.StateType.CANADA).get(0).isCanada());

        ServiceController services = new ServiceController(new JSONArray("[{\"key\":\"deli\",\"name\":\"Deli\",\"categorySortOrder\":2,\"sortOrder\":1},"
                + "{\"key\":\"wifi\",\"name\":\"WiFi\",\"categorySortOrder\":1,\"sortOrder\":5},{\"key\":\"showers\",\"name\":\"Showers\",\"categorySortOrder\":1,\"sortOrder\":2}]"));
        // Services sort by categorySortOrder, then sortOrder: Showers (1,2), WiFi (1,5), then Deli
        // (2,1).
        assertEquals("[Showers, WiFi, Deli]", services.getAllServices().toString());
        // "Deli" and "deli", with different sort orders, count as one in a HashSet.
        assertEquals(1, new HashSet<>(Arrays.asList(new TMService(new JSONObject("{\"name\":\"Deli\",\"sortOrder\":1}")),
                new TMService(new JSONObject("{\"name\":\"deli\",\"sortOrder\":2}")))).size());
    }

    @Test
    public void comparatorsOrderPricesAndPutMissingValuesLast() throws Exception {
        // cheap has a less-IFTA price of 0, which the less-IFTA sort treats as missing.
        TMPrice cheap = price(3.10, 0, null);
        TMPrice dear = price(3.90, 3.70, null);
        TMPrice mid = price(3.50, 3.40, null);
        List<TMPrice> list = new ArrayList<>(Arrays.asList(dear, cheap, mid));

        // By bestPrice ascending: 3.10, 3.50, 3.90.
        Collections.sort(list, TMPrice.FUEL_RATE_SORT);
        assertEquals(Arrays.asList(cheap, mid, dear).toString(), list.toString());
        // By less-IFTA ascending: 3.40 then 3.70, with cheap's 0 placed last.
        Collections.sort(list, TMPrice.LESS_IFTA_SORT);
        assertEquals(Arrays.asList(mid, dear, cheap).toString(), list.toString());

        // near sits on the reference point, at distance 0. far is four degrees north, and unknown
        // has neither coordinates nor a reference point.
        TMLocation near = new TMLocation(new JSONObject("{\"id\":1,\"latitude\":41.0,\"longitude\":-83.0,\"fuelRateForRetailGasoline\":3.9}"), 41.0, -83.0);
        TMLocation far = new TMLocation(new JSONObject("{\"id\":2,\"latitude\":45.0,\"longitude\":-83.0,\"fuelRateForRetailGasoline\":3.1}"), 41.0, -83.0);
        TMLocation unknown = new TMLocation(new JSONObject("{\"id\":3}"));
        List<TMPrice> places = new ArrayList<>(Arrays.asList(unknown, far, near));
        // Ascending distance puts unknown last.
        Collections.sort(places, TMPrice.DISTANCE_SORT);
        assertEquals(Arrays.asList(near, far, unknown).toString(), places.toString());
        // Ascending gas price puts unknown first here, ahead of far (3.1) and near (3.9), unlike
        // DISTANCE_SORT.
        Collections.sort(places, TMPrice.QF_COMPARATOR_FOR_PRICE(TMFuelFilterType.GAS));
        assertEquals(Arrays.asList(unknown, far, near).toString(), places.toString());

        // Two missing values are equal, so a sort keeps to the comparator's contract.
        assertEquals(0, TMPrice.DISTANCE_SORT.compare(unknown, new TMLocation(new JSONObject("{\"id\":4}"))));
        // Two zero less-IFTA prices compare equal.
        assertEquals(0, TMPrice.LESS_IFTA_SORT.compare(cheap, price(3.20, 0, null)));
        // The nested location has no distance, and comparing the coupon with itself gives 0.
        com.peldalio.fuelbookshared.newmodel.TMCoupon farAway = KHOkHttpClientFactory.createGson().fromJson(
                "{\"id\":8,\"location\":{\"id\":12}}", com.peldalio.fuelbookshared.newmodel.TMCoupon.class);
        assertEquals(0, com.peldalio.fuelbookshared.newmodel.TMCoupon.DISTANCE_SORT.compare(farAway, farAway));
    }
}
