/*
 * Base class for price entries that reads its data from JSON through KHRootObject and declares the
 * fuel price, savings, distance and subtitle getters that subclasses supply. Its comparators sort
 * in ascending order by fuel amount, by distance, by the amount less IFTA, or by the price for a
 * chosen fuel type. It also holds shared helpers that turn the last update date into display text
 * and into a black or red color. Equality is by id.
 */
package com.peldalio.fuelbookshared.model;

import android.graphics.Color;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TMPrice extends KHRootObject {
    /**
     * Sorts in ascending order of getFuelPriceAmount; equal amounts return 0.
     */
    public static final Comparator<TMPrice> FUEL_RATE_SORT = new Comparator<TMPrice>() {
        @Override
        public int compare(TMPrice fuelPrice, TMPrice otherFuelPrice) {
            return fuelPrice.getFuelPriceAmount() < otherFuelPrice.getFuelPriceAmount() ? -1
                    : fuelPrice.getFuelPriceAmount() > otherFuelPrice.getFuelPriceAmount() ? 1
                    : 0;
        }
    };
    /**
     * NaN distances, the default when no coordinates were given, sort after every real distance
     * and tie with each other; real distances sort in ascending order.
     */
    public static final Comparator<TMPrice> DISTANCE_SORT = new Comparator<TMPrice>() {
        @Override
        public int compare(TMPrice fuelPrice, TMPrice otherFuelPrice) {
            if (Double.isNaN(fuelPrice.distanceAsDouble())) {
                return Double.isNaN(otherFuelPrice.distanceAsDouble()) ? 0 : 1;
            } else if (Double.isNaN(otherFuelPrice.distanceAsDouble())) {
                return -1;
            } else {
                return fuelPrice.distanceAsDouble() < otherFuelPrice.distanceAsDouble() ? -1
                        : fuelPrice.distanceAsDouble() > otherFuelPrice.distanceAsDouble() ? 1
                        : 0;
            }
        }
    };
    /**
     * Amounts below 0.000001, such as 0, go after all larger amounts and tie with each other; the
     * rest sort in ascending order, so 2.95 comes before 3.10.
     */
    public static final Comparator<TMPrice> LESS_IFTA_SORT = new Comparator<TMPrice>() {
        private static final double ARBITRARILY_SMALL_DOUBLE = .000001;

        @Override
        public int compare(TMPrice fuelPrice, TMPrice otherFuelPrice) {
            if (fuelPrice.getFuelPriceAmountLessIFTA() < ARBITRARILY_SMALL_DOUBLE) {
                return otherFuelPrice.getFuelPriceAmountLessIFTA() < ARBITRARILY_SMALL_DOUBLE ? 0 : 1;
            } else if (otherFuelPrice.getFuelPriceAmountLessIFTA() < ARBITRARILY_SMALL_DOUBLE) {
                return -1;
            } else {
                return fuelPrice.getFuelPriceAmountLessIFTA() < otherFuelPrice.getFuelPriceAmountLessIFTA() ? -1
                        : fuelPrice.getFuelPriceAmountLessIFTA() > otherFuelPrice.getFuelPriceAmountLessIFTA() ? 1
                        : 0;
            }
        }
    };
    protected static final String UNKNOWN_DATE = "Unknown";

    protected TMPrice(JSONObject data) {
        super(data);
    }


    /**
     * Reads "id" directly; on a JSONException it prints the stack trace and returns -1, so records
     * without an id all share -1 and equals treats them as the same.
     */
    public long getId() {
        try {
            return getData().getLong("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * Returns black, or red when the update's year, month and day fall before today's; a date of
     * today or later stays black. A non-empty value must hold hyphen-separated year-month-day
     * digits before a "T", or substring or parseInt throws.
     */
    protected int getColorForDate(String date) {
        int color = Color.rgb(0, 0, 0);
        if (!"".equals(date)) {
            String[] dateParts = date.substring(0, date.indexOf("T")).split("-");
            Date d = Calendar.getInstance().getTime();
            // Date.getYear counts from 1900 and getMonth from 0, so these offsets line them up
            // with the parsed year and month.
            int currentYear = d.getYear() + 1900;
            int currentMonth = d.getMonth() + 1;
            int currentDay = d.getDate();
            int updateYear = Integer.parseInt(dateParts[0]);
            int updateMonth = Integer.parseInt(dateParts[1]);
            int updateDay = Integer.parseInt(dateParts[2]);

            if (updateYear < currentYear) {
                color = Color.rgb(255, 0, 0);
            } else if (updateYear == currentYear) {
                if (updateMonth < currentMonth) {
                    color = Color.rgb(255, 0, 0);
                } else if (updateMonth == currentMonth) {
                    if (updateDay < currentDay) {
                        color = Color.rgb(255, 0, 0);
                    }
                }
            }
        }
        return color;
    }

    /**
     * Produces the month abbreviation, a space, the day, a comma and the year; a null Calendar
     * gives "Unknown".
     */
    protected String formatLastFuelDate(Calendar lastFuelDate) {
        String lastUpdated = UNKNOWN_DATE;

        if (lastFuelDate != null) {
            DateFormatSymbols dfs = new DateFormatSymbols();
            // The short month names come from the default locale and are indexed by
            // Calendar.MONTH, which starts at 0.
            String[] months = dfs.getShortMonths();

            try {
                lastUpdated = months[lastFuelDate.get(Calendar.MONTH)] + " " +
                        lastFuelDate.get(Calendar.DAY_OF_MONTH) + ", " +
                        lastFuelDate.get(Calendar.YEAR);
            } catch (Exception e) {
                // If the name lookup throws, the month is shown as a number instead; adding 1
                // turns MONTH 0 into 1.
                lastUpdated = ((lastFuelDate.get(Calendar.MONTH)) + 1) + " " +
                        lastFuelDate.get(Calendar.DAY_OF_MONTH) + ", " +
                        lastFuelDate.get(Calendar.YEAR);
            }
        }

        return lastUpdated;
    }

    /**
     * Returns a new comparator on each call, sorting in ascending order of
     * getFuelPriceAmountForFuelType for the given type.
     */
    public static Comparator<TMPrice> QF_COMPARATOR_FOR_PRICE(TMFuelFilterType type) {
        return new QFComparator(type);
    }

    //return the distance from the current user's location
    public abstract String distanceAsString();

    public abstract double distanceAsDouble();

    public abstract double getFuelPriceAmount();

    public abstract double getFuelPriceRetail();

    public abstract double getFuelPriceAmountLessIFTA();

    public abstract double getFuelPriceAmountForFuelType(TMFuelFilterType fuelFilterType);

    public abstract double getFuelPriceSavings();

    public abstract double getFuelPriceSavingsWithFuelType(TMFuelFilterType fuelFilterType);

    public abstract String getFuelPriceSavingsAsString();

    public abstract TMLocation getFuelPriceLocation();

    public abstract boolean isInNetwork();

    public abstract String getSubtitleCNG();

    public abstract String getSubtitleDEF();

    public abstract String getSubtitleDiesel();

    public abstract String getSubtitleGasoline();

    public abstract String getSubtitleLNG();

    public abstract String getStringDateForLastFuelPriceUpdate();

    public abstract int getColorForDate();

    public abstract double getFuelPriceDiesel();

    public abstract double getFuelPriceGas();

    public abstract double getFuelPriceDEF();

    public abstract double getFuelPriceCNG();

    public abstract double getFuelPriceLNG();

    public abstract boolean isLocation();

    public abstract boolean hideFuelPrices();

    public abstract double getRetailFuelPriceForFuelType(TMFuelFilterType fuelFilterType);

    public abstract String getLocationSubtitleForFuelType(TMFuelFilterType filterType);

    /**
     * Any two TMPrice objects with the same getId are equal, whatever their concrete subclass.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof TMPrice) {
            TMPrice price = (TMPrice) object;
            return price.getId() == getId();
        }
        return false;
    }


    /**
     * Keeps the fuel type chosen at construction and compares both prices by their amount for that
     * type.
     */
    private static class QFComparator implements Comparator<TMPrice> {
        private TMFuelFilterType fuelFilterType;

        public QFComparator(TMFuelFilterType type) {
            fuelFilterType = type;
        }

        @Override
        public int compare(TMPrice firstObject, TMPrice secondObject) {
            return firstObject.getFuelPriceAmountForFuelType(fuelFilterType) < secondObject.getFuelPriceAmountForFuelType(fuelFilterType) ? -1
                    : firstObject.getFuelPriceAmountForFuelType(fuelFilterType) > secondObject.getFuelPriceAmountForFuelType(fuelFilterType) ? 1 : 0;
        }
    }
}
