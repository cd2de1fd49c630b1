/*
 * Builds a TMLocation that has only a timeLastUpdated at noon UTC on a given day, and checks
 * getColorForDate against days around today's date.
 */
package com.peldalio.fuelbookshared.model;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * The colour the result lists give a price's update date: red once the day has passed, compared
 * year, then month, then day.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceDateColourTest {

    private static int dateColour(LocalDate day) throws Exception {
        return new TMLocation(new JSONObject().put("timeLastUpdated", day + "T12:00:00Z")).getColorForDate();
    }

    @Test
    public void aPriceUpdatedBeforeTodayShowsItsDateInRed() throws Exception {
        // LocalDate.now uses the default time zone.
        LocalDate today = LocalDate.now();
        assertEquals(Color.BLACK, dateColour(today));
        assertEquals(Color.BLACK, dateColour(today.plusDays(1)));
        assertEquals(Color.RED, dateColour(today.minusDays(1)));
        assertEquals(Color.RED, dateColour(today.minusMonths(1)));
        // December 31 of last year is red even though its month is later than today's, because the
        // year is compared first.
        assertEquals(Color.RED, dateColour(LocalDate.of(today.getYear() - 1, 12, 31)));
        // January 1 of next year is black even though its month may be earlier than today's.
        assertEquals(Color.BLACK, dateColour(LocalDate.of(today.getYear() + 1, 1, 1)));
    }
}
