/*
 * Loads the live market for a point through LiveMarketController and checks three things: how the
 * listener reports the load, how items are split by type, and how long the data counts as fresh.
 * Loading starts when the controller is built, since nothing else is called before the loop idles
 * the main looper until the listener reports. After a single successful load, Robolectric's clock
 * is moved forward to cross the freshness limit.
 */
package com.peldalio.fuelbookshared.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveMarketControllerTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    /**
     * Counted by the listener callbacks. The polling loop waits until one of them moves.
     */
    private int loaded;
    private int failed;

    @Test
    public void theMarketNearTheUserIsSortedByTypeIntoSpecialsAndShoppingAndStaysFreshForTenMinutes() {
        LiveMarketController market = new LiveMarketController(RuntimeEnvironment.getApplication(), 41.878, -87.63,
                new LiveMarketController.LiveMarketControllerListener() {
                    @Override
                    public void onSuccessfulLoad() {
                        loaded++;
                    }

                    @Override
                    public void onLoadFailed() {
                        failed++;
                    }
                });
        // Before any load completes there are no coupons and no fresh data.
        assertNull(market.getCoupons());
        assertFalse(market.isDataWithinWindow());

        long end = System.currentTimeMillis() + 20000;
        // Idling runs posted work. The loop stops at the first report or after 20 seconds, and the
        // assertions below catch a timeout.
        while (loaded + failed == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, loaded);
        assertEquals(0, failed);

        assertFalse(market.getCoupons().isEmpty());
        // Coupons hold only type "special", while shopping holds exactly the types buy and video.
        for (TMCoupon special : market.getCoupons()) {
            assertEquals("special", special.getType());
        }
        Set<String> shoppingTypes = new TreeSet<>();
        for (TMCoupon item : market.getShopping()) {
            shoppingTypes.add(item.getType());
        }
        assertEquals(new TreeSet<>(Set.of("buy", "video")), shoppingTypes);

        assertTrue(market.hasLatLong());
        assertTrue(market.isDataWithinWindow());
        // At 9 minutes the data is still fresh. Two more minutes make 11, past the ten-minute
        // window.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(9));
        assertTrue(market.isDataWithinWindow());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        assertFalse(market.isDataWithinWindow());
    }
}
