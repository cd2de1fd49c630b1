/*
 * Calls TMWebService's form, discount-program, trucker, location and coupon methods with the
 * Robolectric application as context and checks what comes back. StandInServer.ensureRunning is
 * called once before any test, and StandInData supplies the handles, passwords and codes the
 * server knows. Server data is shared by every test in the run, so a test that changes a password
 * or a parking count writes the old value back before it ends. The stored discount code lives in
 * the app's "fuelbook" shared preferences and is cleared before each test.
 */
package com.peldalio.fuelbookshared.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldalio.fuelbookshared.StandInData;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMCoupon;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMTrucker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Caller job L3: the TMWebService calls no screen makes, through the app (the
 * WebRequestableContext) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TMWebServiceTest {
    /**
     * Fetched again before each test; every TMWebService call gets it as its context.
     */
    private Context app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureRunning();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts with no discount code, so getDiscountProgram returns null until a test
        // stores one.
        storeCode(null);
    }

    /**
     * A null code removes the "DiscountProgram" key and any other value replaces it. commit()
     * writes synchronously, so the next web call already sees the change.
     */
    private void storeCode(String code) {
        if (code == null) {
            app.getSharedPreferences("fuelbook", Context.MODE_PRIVATE).edit().remove("DiscountProgram").commit();
        } else {
            app.getSharedPreferences("fuelbook", Context.MODE_PRIVATE).edit().putString("DiscountProgram", code).commit();
        }
    }

    @Test
    public void cardFormDiscountProgramAndFuelCodeForm() throws Exception {
        assertTrue(TMWebService.postCardFormWithValues(app, new JSONObject().put("name", "Jo Driver"), FuelbookApplicationType.NORMAL));

        // The order matters: the null check only holds while no code is stored.
        assertNull(TMWebService.getDiscountProgram(app, FuelbookApplicationType.NORMAL));
        storeCode(StandInData.HIDDEN_PRICES_CODE);
        assertTrue(TMWebService.getDiscountProgram(app, FuelbookApplicationType.NORMAL).getHidePrices());
        // Clears the code again so the fuel-code form below runs without a discount program.
        storeCode(null);

        JSONObject form = new JSONObject().put("email", "jo@example.com").put("firstName", "Jo").put("lastName", "Driver");
        // The result is a string map. An accepted code gives a TOKEN and allowsServiceOption
        // "true", and a refused one gives ERROR "Invalid Code", with the same form reused for
        // both.
        HashMap<String, String> accepted = TMWebService.postFuelCodeFormWithValues(app, form, FuelbookApplicationType.NORMAL, StandInData.KNOWN_CODE);
        assertNotNull(accepted.get("TOKEN"));
        assertEquals("true", accepted.get("allowsServiceOption"));
        HashMap<String, String> refused = TMWebService.postFuelCodeFormWithValues(app, form, FuelbookApplicationType.NORMAL, StandInData.UNKNOWN_CODE);
        assertEquals("Invalid Code", refused.get("ERROR"));
    }

    @Test
    public void managerLoginPasswordResetAndLocationsToManage() throws Exception {
        // A failed login still returns a TMTrucker, and the reason is in getLoginError rather than
        // a thrown exception.
        TMTrucker manager = TMWebService.loginTruckerForManagerApp(app, StandInData.MANAGER_HANDLE, StandInData.MANAGER_PASSWORD);
        assertEquals(TMTrucker.TruckerManagerLoginError.NO_ERROR, manager.getLoginError());
        assertTrue(manager.getId() > 0);
        assertEquals(TMTrucker.TruckerManagerLoginError.WRONG_PASSWORD,
                TMWebService.loginTruckerForManagerApp(app, StandInData.MANAGER_HANDLE, "wrong").getLoginError());
        assertEquals(TMTrucker.TruckerManagerLoginError.NOT_A_MANAGER,
                TMWebService.loginTruckerForManagerApp(app, StandInData.DRIVER_HANDLE, StandInData.DRIVER_PASSWORD).getLoginError());

        // The trucker id is sent as a string, built with "" + id.
        TMTrucker reset = TMWebService.updateTruckerPassword(app, "" + manager.getId(), new JSONObject().put("password", "newer"));
        assertEquals(manager.getId(), reset.getId());
        assertEquals(manager.getId(), TMWebService.loginTruckerForManagerApp(app, StandInData.MANAGER_HANDLE, "newer").getId());
        // Restores the stored password so later logins with MANAGER_PASSWORD still succeed; the
        // return value is not checked.
        TMWebService.updateTruckerPassword(app, "" + manager.getId(), new JSONObject().put("password", StandInData.MANAGER_PASSWORD));

        ArrayList<TMLocation> managed = TMWebService.getLocationsToManage(app, manager.getId());
        assertFalse(managed.isEmpty());
        assertTrue(managed.get(0).getName().length() > 0);
        // An empty manager id gives an empty list, not an error.
        assertTrue(TMWebService.getLocationsToManage(app, "").isEmpty());
    }

    @Test
    public void putLocationCouponIndexAndDeleteCoupon() throws Exception {
        // Filters only by the single Ohio state; the other filter arguments are null.
        TMLocation stop = TMWebService.getLocations(app, null, ohio(), null, null, null, FuelbookApplicationType.NORMAL).get(0);
        int spots = stop.getParkingSpotsAvailable();
        TMWebService.putLocation(app, "" + stop.getId(), new JSONObject().put("parkingSpotsAvailable", spots + 7), FuelbookApplicationType.MANAGER);
        assertEquals(spots + 7, TMWebService.getLocationById(app, stop.getId(), null, null, FuelbookApplicationType.NORMAL).getParkingSpotsAvailable());
        TMWebService.putLocation(app, "" + stop.getId(), new JSONObject().put("parkingSpotsAvailable", spots), FuelbookApplicationType.MANAGER);

        ArrayList<TMCoupon> coupons = TMWebService.getCouponsByGpsCoordinates(app, stop.getLatitude(), stop.getLongitude(), FuelbookApplicationType.NORMAL);
        assertFalse(coupons.isEmpty());
        assertTrue(coupons.get(0).getLocation().distanceAsDouble() >= 0);

        // A TMCoupon built from null JSON serves only to build the create body, tied to this stop
        // through its id JSON.
        TMCoupon created = TMWebService.createCoupon(app, new TMCoupon(null).getCreateJson(stop.getIdJson(), "Short-lived", "Gone soon",
                "X1", "None", null, null), FuelbookApplicationType.MANAGER);
        assertEquals(stop.getId(), created.getLocation().getId());
        TMWebService.deleteCoupon(app, "" + created.getId());
        // After the delete, looking the coupon up gives one whose id is 0, not null.
        assertEquals(0, TMWebService.getCouponById(app, "" + created.getId(), FuelbookApplicationType.MANAGER).getId());
    }

    /**
     * Package-private, so other tests in this package can reuse the one-state filter list.
     */
    static ArrayList<com.peldalio.fuelbookshared.model.TMState> ohio() {
        ArrayList<com.peldalio.fuelbookshared.model.TMState> states = new ArrayList<>();
        states.add(new com.peldalio.fuelbookshared.model.TMState("Ohio", "OH", StateController.StateType.US));
        return states;
    }
}
