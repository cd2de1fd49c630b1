package net.midario.khtoolbox.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class KHMathTest {

    /** Job: a fuel price's distance from the driver in miles and its text, as TMFuelPrice builds it. */
    @Test
    public void distanceInMilesAndItsText() {
        double newYorkToLosAngeles = KHMath.distanceBetweenPoints(40.7128, -74.0060, 34.0522, -118.2437);
        assertEquals(2445.6, newYorkToLosAngeles, 0.5);
        assertEquals("2445.56 miles", KHMath.doubleToString(newYorkToLosAngeles, 2) + " miles");
    }

    @Test
    public void distanceRules() {
        double oneDegree = 3958.75587 * Math.PI / 180; // about 69.09 miles
        assertEquals(0, KHMath.distanceBetweenPoints(45, -93, 45, -93), 0);
        assertEquals(oneDegree, KHMath.distanceBetweenPoints(0, 0, 1, 0), 1e-9);
        assertEquals(oneDegree, KHMath.distanceBetweenPoints(0, 0, 0, -1), 1e-9);
        // across the date line the short way round, and the same in both directions
        assertEquals(2 * oneDegree, KHMath.distanceBetweenPoints(0, 179, 0, -179), 1e-9);
        assertEquals(KHMath.distanceBetweenPoints(40, -74, 34, -118),
                KHMath.distanceBetweenPoints(34, -118, 40, -74), 1e-9);
    }

    /** The price text of the fuel stop lists and details goes through getStringFromDouble. */
    @Test
    public void roundingToText() {
        assertEquals("3.459", KHMath.getStringFromDouble(3.4589, 3));
        assertEquals("4.10", KHMath.getStringFromDouble(4.1, 2));
        assertEquals("3", KHMath.getStringFromDouble(2.5, 0));
        assertEquals("2.67", KHMath.getStringFromDouble(2.675, 2)); // exact binary value
        assertEquals("2.68", KHMath.doubleToString(2.675, 2));      // shortest decimal form
        assertEquals("", KHMath.getStringFromDouble(Double.NaN, 2));
    }

    @Test
    public void randomsStayWithinTheirEndpoints() {
        Set<Integer> ints = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            int n = KHMath.randomIntBetween(3, 7);
            ints.add(n);
            long l = KHMath.randomLongBetween(1, 6);
            assertTrue(l >= 1 && l <= 6);
            double d = KHMath.randomDoubleBetween(0, 1);
            assertTrue(d >= 0 && d <= 1);
            float f = KHMath.randomFloatBetween(0, 1);
            assertTrue(f >= 0 && f <= 1);
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(3, 4, 5, 6, 7)), ints); // both ends included
        assertEquals(5.0, KHMath.randomDoubleBetween(5, 5), 0);
        assertEquals(5f, KHMath.randomFloatBetween(5, 5), 0);
    }
}
