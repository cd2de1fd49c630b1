/*
 * Builds a TMOkHttpFactory for a fixed point and uses its coupon and configuration controllers.
 * Each Retrofit call is run synchronously with execute(), after StandInServer.ensureRunning has
 * been called once for the class.
 */
package com.peldalio.fuelbookshared.khloud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The Retrofit coupon and configuration calls: the factory's headers (the point the distances
 * are measured from) and its Gson set-up (dates, nested location) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TMOkHttpFactoryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureRunning();
    }

    @Test
    public void couponIndexAndShowComeBackWithDistancesFromThePointSent() throws Exception {
        // The point sent is latitude 41.58, longitude -90.77, and the distances that come back are
        // measured from it.
        TMOkHttpFactory factory = new TMOkHttpFactory(RuntimeEnvironment.getApplication(), 41.58, -90.77, FuelbookApplicationType.NORMAL);
        List<TMCoupon> coupons = new ArrayList<>();
        for (TMCoupon coupon : factory.getCouponController().index().execute().body()) {
            // Only coupons that have a location are kept, since the sort and the checks below read
            // the distance from it.
            if (coupon.getLocation() != null) {
                coupons.add(coupon);
            }
        }
        assertFalse(coupons.isEmpty());
        Collections.sort(coupons, TMCoupon.DISTANCE_SORT);
        TMCoupon nearest = coupons.get(0);
        // After DISTANCE_SORT, the first coupon is the nearest, and it is under 1 mile from the
        // point.
        assertTrue(nearest.getLocation().distanceAsDouble() < 1);
        assertTrue(nearest.getTimeExpires().length() > 0);

        TMCoupon shown = factory.getCouponController().show(nearest.getId()).execute().body();
        assertEquals(nearest.getName(), shown.getName());
        assertEquals(nearest.getLocation().getId(), shown.getLocation().getId());

        // The configuration index returns an array; only its first entry is checked.
        assertTrue(factory.getConfigurationController().index().execute().body()[0].getGoodyearPhoneNumber().length() > 0);
    }
}
