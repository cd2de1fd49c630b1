/*
 * Runs a manager's coupon round trip at the first stop returned for TMWebServiceTest.ohio(). It
 * creates a coupon through a controller built with id 0, finds the new coupon's id by name in the
 * stop's MANAGER listing, and loads it into a second controller for editing. It then updates the
 * coupon and deletes it at the end. The coupon count taken before creation must grow by exactly
 * one.
 */
package com.peldalio.fuelbookshared.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMCoupon;
import com.peldalio.fuelbookshared.model.TMLocation;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Caller job L3: a manager creates a coupon at a stop, loads it into the controller for editing
 * (its category preselected) and updates it.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponControllerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureRunning();
    }

    @Test
    public void createLoadAndUpdateACouponAsManager() {
        Context app = RuntimeEnvironment.getApplication();
        TMLocation stop = TMWebService.getLocations(app, null, TMWebServiceTest.ohio(), null, null, null, FuelbookApplicationType.NORMAL).get(0);
        // Counted in the MANAGER view so that the before and after counts come from the same
        // listing.
        int couponsBefore = TMWebService.getLocationById(app, stop.getId(), null, null, FuelbookApplicationType.MANAGER).getCoupons().size();

        CouponController newCoupon = new CouponController(app, 0L, stop.getId());
        assertNull(newCoupon.getCoupon());
        // This category string reads back as "Truck" once the coupon is loaded for editing.
        newCoupon.addSelectedMarketCategory("Truck (Parts, Tires, Etc.)");
        // Selects whichever app the controller lists first.
        newCoupon.addSelectedApp(newCoupon.getAllAppsAsStringArray()[0]);
        assertTrue(newCoupon.createCoupon(app, "Half-price wipers", "Wiper blades at half price", "W50", "One per visit",
                newCoupon.getSelectedMarketsCollection(), newCoupon.getSelectedAppsCollection()));

        ArrayList<TMCoupon> coupons = TMWebService.getLocationById(app, stop.getId(), null, null, FuelbookApplicationType.MANAGER).getCoupons();
        assertEquals(couponsBefore + 1, coupons.size());
        // Stays 0 if no coupon has the name. When several match, the loop keeps the last one.
        long couponId = 0;
        for (TMCoupon coupon : coupons) {
            if (coupon.getName().equals("Half-price wipers")) {
                couponId = coupon.getId();
            }
        }

        // A real id makes the controller load the coupon and preselect its category, unlike the
        // empty controller built with id 0.
        CouponController editor = new CouponController(app, couponId, stop.getId());
        assertEquals("Wiper blades at half price", editor.getCoupon().getDetails());
        assertEquals("Truck", editor.getSelectedCategory());
        assertTrue(editor.updateCoupon(app, couponId, "Free wipers", "Wiper blades free", "W100", "One per visit",
                editor.getSelectedMarketsCollection(), editor.getSelectedAppsCollection()));
        TMCoupon updated = TMWebService.getCouponById(app, "" + couponId, FuelbookApplicationType.MANAGER);
        assertEquals("Free wipers", updated.getName());
        assertEquals(stop.getId(), updated.getLocation().getId());

        // Deleting the coupon returns the stop's count to where it began for the next run.
        TMWebService.deleteCoupon(app, "" + couponId);
    }
}
