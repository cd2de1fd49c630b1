/*
 * Gson fills the private fields straight from the JSON, and the overrides answer TMPrice's
 * questions from them, so a plain stop can stand in a price list. Two switches map each
 * TMFuelFilterType to its own field: getRetailFuelPriceForFuelType to a rate and
 * getLocationSubtitleForFuelType to a subtitle. getFuelPriceAmountForFuelType reuses the rate
 * switch. The object is only read after Gson builds it, and no call order is needed.
 */
package com.peldalio.fuelbookshared.newmodel;

import com.peldalio.fuelbookshared.model.TMFuelFilterType;

import java.util.Calendar;
import java.util.Date;

import net.midario.khtoolbox.foundation.KHMath;

/**
 * A fuel stop as read by Gson (field names are the JSON keys, as in the JSON model's TMLocation).
 * Its amounts are retail prices and its savings zero. The distance in miles is the one the server
 * measured from the tm-lat/tm-lon the request carried; without it the distance is unknown.
 */
public class TMLocation extends TMPrice {
    private String name;
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String phoneNumber;
    private double latitude;
    private double longitude;
    /**
     * Boxed so that a missing key stays null, which the two distance methods turn into "N/A" and
     * NaN.
     */
    private Double distance;
    private TMChain chain;
    private double fuelRateForRetail;
    private double fuelRateForRetailGasoline;
    private double fuelRateForRetailDEF;
    private double fuelRateForRetailCNG;
    private double fuelRateForRetailLNG;
    private String subtitleDiesel;
    private String subtitleGasoline;
    private String subtitleDEF;
    private String subtitleCNG;
    private String subtitleLNG;
    private Date timeLastUpdated;
    /**
     * Null when the JSON has no discount program; hideFuelPrices then answers false.
     */
    private DiscountProgram discountProgram;

    /**
     * Only the one flag of the location's discount program that this model needs.
     */
    private static class DiscountProgram {
        /**
         * A primitive, so a program without the key reads as false.
         */
        private boolean hidePrices;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public TMChain getChain() {
        return chain;
    }

    @Override
    public String distanceAsString() {
        // A null distance gives "N/A" and is never formatted; otherwise KHMath.doubleToString gets
        // 2 as its precision argument and " miles" is appended.
        return distance == null ? "N/A" : KHMath.doubleToString(distance, 2) + " miles";
    }

    @Override
    public double distanceAsDouble() {
        // NaN instead of 0, so an unknown distance is not mistaken for a stop at the caller's
        // position; any < or > comparison with NaN is false.
        return distance == null ? Double.NaN : distance;
    }

    @Override
    public boolean hideFuelPrices() {
        // Prices are hidden only when the program is present and its flag is set.
        return discountProgram != null && discountProgram.hidePrices;
    }

    @Override
    public double getFuelPriceDiesel() {
        return fuelRateForRetail;
    }

    @Override
    public double getFuelPriceAmountLessIFTA() {
        return 0;
    }

    @Override
    public double getFuelPriceGas() {
        return fuelRateForRetailGasoline;
    }

    @Override
    public double getFuelPriceDEF() {
        return fuelRateForRetailDEF;
    }

    @Override
    public double getFuelPriceLNG() {
        return fuelRateForRetailLNG;
    }

    @Override
    public double getFuelPriceCNG() {
        return fuelRateForRetailCNG;
    }

    @Override
    public double getFuelPriceSavings() {
        return 0;
    }

    @Override
    public boolean isLocation() {
        // Fixed answers: every instance is a location, and none is in the network.
        return true;
    }

    @Override
    public boolean isInNetwork() {
        return false;
    }

    @Override
    public int getColorForDate() {
        // timeLastUpdated may be null when the JSON lacks it; the inherited overload gets it as it
        // is.
        return getColorForDate(timeLastUpdated);
    }

    @Override
    public double getFuelPriceAmountForFuelType(TMFuelFilterType type) {
        // The amount for a fuel type is its retail rate, so GAS gives fuelRateForRetailGasoline.
        return getRetailFuelPriceForFuelType(type);
    }

    @Override
    public String getSubtitleDiesel() {
        return subtitleDiesel;
    }

    @Override
    public String getSubtitleGasoline() {
        return subtitleGasoline;
    }

    @Override
    public String getSubtitleDEF() {
        return subtitleDEF;
    }

    @Override
    public String getSubtitleLNG() {
        return subtitleLNG;
    }

    @Override
    public String getSubtitleCNG() {
        return subtitleCNG;
    }

    @Override
    public String getFuelPriceSavingsAsString() {
        // Always formats the fixed 0 savings, with 3 as the precision argument.
        return KHMath.doubleToString(getFuelPriceSavings(), 3);
    }

    @Override
    public TMLocation getFuelPriceLocation() {
        // The price and its location are one object here.
        return this;
    }

    @Override
    public double getRetailFuelPriceForFuelType(TMFuelFilterType type) {
        // DEF, for example, gives fuelRateForRetailDEF. A type not listed gives 0, and a null type
        // throws NullPointerException from the enum switch.
        switch (type) {
            case DIESEL:
                return fuelRateForRetail;
            case GAS:
                return fuelRateForRetailGasoline;
            case DEF:
                return fuelRateForRetailDEF;
            case CNG:
                return fuelRateForRetailCNG;
            case LNG:
                return fuelRateForRetailLNG;
            default:
                return 0;
        }
    }

    @Override
    public double getFuelPriceSavingsWithFuelType(TMFuelFilterType type) {
        return 0;
    }

    @Override
    public String getStringDateForLastFuelPriceUpdate() {
        // With no update time, formatLastFuelDate gets null and chooses the text itself.
        if (timeLastUpdated == null) {
            return formatLastFuelDate(null);
        }
        // formatLastFuelDate takes a Calendar, so the Date is wrapped in one with the default time
        // zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timeLastUpdated);
        return formatLastFuelDate(calendar);
    }

    @Override
    public double getFuelPriceRetail() {
        return fuelRateForRetail;
    }

    @Override
    public String getLocationSubtitleForFuelType(TMFuelFilterType type) {
        // Same mapping as the rate switch. A type not listed gives "", but a listed type whose
        // subtitle was absent in the JSON gives null.
        switch (type) {
            case DIESEL:
                return subtitleDiesel;
            case GAS:
                return subtitleGasoline;
            case DEF:
                return subtitleDEF;
            case CNG:
                return subtitleCNG;
            case LNG:
                return subtitleLNG;
            default:
                return "";
        }
    }

    @Override
    public double getFuelPriceAmount() {
        // The default amount is the diesel retail rate, as in getFuelPriceDiesel and
        // getFuelPriceRetail.
        return fuelRateForRetail;
    }
}
