package net.midario.khtoolbox.foundation;

import java.math.BigDecimal;
import java.util.Random;

/**
 * Class to hold some commonly used helper methods used in the application's math calculations
 */
@SuppressWarnings("unused")
public class KHMath {



    /**
     * Takes latitude/longitude pairs in degrees and returns the great-circle distance in miles,
     * because R is in miles.
     */
    public static double distanceBetweenPoints(double inLat1, double inLong1, double inLat2, double inLong2) {
        // Absolute differences are enough here because each one is only used inside a squared
        // sine.
        double xDistance = Math.abs(inLat1 - inLat2);
        double yDistance = Math.abs(inLong1 - inLong2);

        final double R = 3958.75587; // earth's mean radius in mi

        // convert to radians for calculation
        xDistance = Math.toRadians(xDistance);
        yDistance = Math.toRadians(yDistance);
        inLat1 = Math.toRadians(inLat1);
        inLat2 = Math.toRadians(inLat2);

        // using spherical geometry according to the Haversine formula
        double a = Math.sin(xDistance / 2) * Math.sin(xDistance / 2) +
                Math.cos(inLat1) * Math.cos(inLat2) *
                        Math.sin(yDistance / 2) * Math.sin(yDistance / 2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        double d = R * c; // great circle distance

        return d;

    }

    @Deprecated
    public static String doubleToString(double inDouble, int precision) {
        // Going through Double.toString rounds the shortest decimal form of the double, so 2.675
        // with precision 2 gives "2.68".
        BigDecimal bdObj = new BigDecimal(Double.toString(inDouble));
        bdObj = bdObj.setScale(precision, BigDecimal.ROUND_HALF_UP);
        return bdObj.toString();
    }

    /**
     * Function to return a double as a string. Precision is based on the param.
     * Will never return null.
     * 
     * @param inValue
     *      Double value we want returned as a string.
     *      
     * @param inPrecision 
     *      Precision, the max amount of numbers to the right of the decimal we want.
     *      
     * @return Non-null string object. If an exception is thrown in creating the
     *         string. The string returned will be empty. No exceptions will be 
     *         passed to the caller of this method.
     */
    public static String getStringFromDouble(double inValue, int inPrecision) {
        String resultString = "";

        try {
            // Uses the exact binary value of the double, so 2.675 with precision 2 gives "2.67".
            // NaN and infinities throw NumberFormatException here and yield "".
            BigDecimal result = new BigDecimal(inValue);
            resultString = result.setScale(inPrecision, BigDecimal.ROUND_HALF_UP).toString();
        } catch (NumberFormatException nfe) {
            // do nothing, we already have an empty string result
        }

        return resultString;
    }

    /**
     * Method to return a random int between the given inputed boundaries
     */
    public static int randomIntBetween(int inRangeStart, int inRangeEnd) {
        Random rand = new Random();
        // The range counts both endpoints, so (3, 7) gives 5 and results 3 through 7. nextInt
        // throws if inRangeEnd is below inRangeStart.
        int range = (inRangeEnd - (inRangeStart - 1));
        int max = range;
        int random = rand.nextInt(max);
        random += inRangeStart;
        return random;
    }   
    
    /**
     * Method to return a random float between the two supplied endpoints
     */
    public static float randomFloatBetween(float inRangeStart, float inRangeEnd) {
        Random rand = new Random();
        float range = (inRangeEnd - inRangeStart);
        float max = range;
        float random = rand.nextFloat();
        random *= max;
        random += inRangeStart;
        return random;
    }
    
    /**
     * Method to return a random Long value between the to supplied endpoints
     */
    public static long randomLongBetween(long inRangeStart, long inRangeEnd) {
        Random rand = new Random();
        long range = (inRangeEnd - (inRangeStart - 1));
        long max = range;
        long random = rand.nextLong();
        // For (1, 6), max is 6 and the results run from 1 through 6.
        if (max > 0) {
            // reduce the full long range into [0, max)
            random = (random & Long.MAX_VALUE) % max;
        } else {
            random *= max;
        }
        random += inRangeStart;
        return random;
    }
    
    /**
     * Method to return a random double between the two supplied endpoints
     */
    public static double randomDoubleBetween(double inRangeStart, double inRangeEnd) {
        Random rand = new Random();
        double range = (inRangeEnd - inRangeStart);
        double max = range;
        double random = rand.nextDouble();
        random *= max;
        random += inRangeStart;
        return random;
    }

}
