/*
 * Wraps a fuel price JSON record and exposes its best prices, savings and last update date for
 * sorting and display in the TMPrice family. Most getters read one field straight from the JSON
 * through the Key names. Retail prices and subtitles come from a TMLocation that is built fresh
 * from the nested location object on every call. When the constructor is given coordinates, it
 * stores them and computes the distance to the location once, and later getLocation calls pass the
 * coordinates on to TMLocation. Savings are retail minus best price, and a positive diesel saving
 * is what makes isInNetwork true.
 */
package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.foundation.KHMath;

import org.json.JSONObject;

public class TMFuelPrice extends TMPrice {
    private static final String DEFAULT_DISTANCE_STRING = "N/A";
    private static final double DEFAULT_DISTANCE = Double.NaN;

    /**
     * Maps each field this class reads to its JSON key name; getKeyValue returns the string given
     * to the constructor.
     */
    private enum Key {
        Id("id"),
        CostPlusAmount("amountForCostPlus"),
        RetailLessAmount("amountForRetailLess"),
        BestPrice("bestPrice"),
        IsAllLocationsPrice("isAllLocationsPrice"),
        KHEntityName("khEntityName"),
        FuelRateForRetailLessIFTA("bestPriceLessIFTA"),
        BestPriceGasoline("bestPriceGasoline"),
        BestPriceDEF("bestPriceDEF"),
        BestPriceCNG("bestPriceCNG"),
        BestPriceLNG("bestPriceLNG"),
        TimeLastUpdated("timeLastUpdated"),
        Type("type"),
        DiscountProgram("discountProgram"),
        Location("location");


        private String _value;

        Key(String value) {
            _value = value;
        }

        public String getKeyValue() {
            return _value;
        }
    }

    /**
     * Both stay null unless the coordinate constructor ran; getLocation checks them to choose
     * which TMLocation constructor to call.
     */
    private Double _latitude;
    private Double _longitude;

    /**
     * NaN marks an unknown distance, which TMPrice.DISTANCE_SORT places after every known
     * distance.
     */
    private Double _distance = DEFAULT_DISTANCE;
    private String _distanceString = DEFAULT_DISTANCE_STRING;

    public TMFuelPrice(JSONObject data) {
        super(data);
        _latitude = null;
        _longitude = null;
    }

    /**
     * getLocation runs before the coordinates are stored, so the location used for the distance is
     * built from the JSON alone; the distance and its text are set here and never recomputed.
     */
    public TMFuelPrice(JSONObject data, double latitude, double longitude) {
        super(data);

        TMLocation location = getLocation();
        _latitude = latitude;
        _longitude = longitude;

        _distance = KHMath.distanceBetweenPoints(latitude, longitude, location.getLatitude(), location.getLongitude());
        // KHMath formats the distance to two decimal places, and " miles" is appended.
        _distanceString = KHMath.doubleToString(_distance, 2) + " miles";
    }

    @Override
    public String getModelName() {
        return TMFuelPrice.class.getSimpleName();
    }

    @Override
    public long getId() {
        return longValueForKey(Key.Id.getKeyValue());
    }

    //return the distance from the current user's location
    public String distanceAsString() {
        return _distanceString;
    }


    public double distanceAsDouble() {
        return _distance;
    }

    public double getCostPlusAmount() {
        return doubleValueForKey(Key.CostPlusAmount.getKeyValue());
    }

    public double getRetailLessAmount() {
        return doubleValueForKey(Key.RetailLessAmount.getKeyValue());
    }

    /**
     * Holds the diesel best price; getFuelPriceAmount and getFuelPriceDiesel both return it, so
     * FUEL_RATE_SORT orders by this value.
     */
    public double getBestPrice() {
        return doubleValueForKey(Key.BestPrice.getKeyValue());
    }

    @Override
    public double getFuelPriceAmount() {
        return getBestPrice();
    }

    @Override
    public double getFuelPriceAmountLessIFTA() {
        return doubleValueForKey(Key.FuelRateForRetailLessIFTA.getKeyValue());
    }

    @Override
    public double getFuelPriceRetail() {
        return getLocation().getFuelPriceRetail();
    }

    /**
     * Returns the location's retail price for the type minus the savings for that type. For GAS,
     * with retail 3.40 from both location getters and a bestPriceGasoline of 3.10, the savings are
     * 0.30 and the result is 3.10, the best price again.
     */
    @Override
    public double getFuelPriceAmountForFuelType(TMFuelFilterType fuelFilterType) {
        return getFuelPriceLocation().getRetailFuelPriceForFuelType(fuelFilterType) - getFuelPriceSavingsWithFuelType(fuelFilterType);
    }

    protected String getLastUpdateForFuelRetailAsRawString() {
        return stringValueForKey(Key.TimeLastUpdated.getKeyValue());
    }

    /**
     * Compares the location's general retail price with the diesel best price; for example, retail
     * 3.50 and best 3.20 give 0.30.
     */
    @Override
    public double getFuelPriceSavings() {
        return getLocation().getFuelPriceRetail() - getBestPrice();
    }

    /**
     * Each case subtracts this record's best price for the fuel type from the location's retail
     * rate for that type; filter types not listed reach the default and yield 0.
     */
    @Override
    public double getFuelPriceSavingsWithFuelType(TMFuelFilterType fuelFilterType) {
        double bestDiscount = 0;
        switch (fuelFilterType) {
            case DIESEL:
                bestDiscount = getFuelPriceLocation().getFuelRateForRetail() - getFuelPriceAmount();
                break;
            case GAS:
                bestDiscount = getFuelPriceLocation().getFuelRateForRetailGasoline() - doubleValueForKey(Key.BestPriceGasoline.getKeyValue());
                break;
            case CNG:
                bestDiscount = getFuelPriceLocation().getFuelRateForRetailCNG() - doubleValueForKey(Key.BestPriceCNG.getKeyValue());
                break;
            case DEF:
                bestDiscount = getFuelPriceLocation().getFuelRateForRetailDEF() - doubleValueForKey(Key.BestPriceDEF.getKeyValue());
                break;
            case LNG:
                bestDiscount = getFuelPriceLocation().getFuelRateForRetailLNG() - doubleValueForKey(Key.BestPriceLNG.getKeyValue());
                break;
            default:
                break;
        }
        return bestDiscount;
    }

    @Override
    public String getFuelPriceSavingsAsString() {
        // KHMath formats the general savings from getFuelPriceSavings to three decimal places.
        return KHMath.doubleToString(getFuelPriceSavings(), 3);
    }

    public boolean isAllLocationsPrice() {
        return booleanValueForKey(Key.IsAllLocationsPrice.getKeyValue());
    }

    public String getKHEntityName() {
        return stringValueForKey(Key.KHEntityName.getKeyValue());
    }

    @Override
    public String getStringDateForLastFuelPriceUpdate() {
        // Reads TimeLastUpdated as a Calendar; formatLastFuelDate returns "Unknown" when that
        // Calendar is null.
        return formatLastFuelDate(calendarForKey(Key.TimeLastUpdated.getKeyValue()));
    }

    @Override
    public int getColorForDate() {
        // Passes the raw string so the base class can compare its year, month and day with
        // today's.
        return getColorForDate(getLastUpdateForFuelRetailAsRawString());
    }

    public String getTimeLastUpdated() {
        return stringValueForKey(Key.TimeLastUpdated.getKeyValue());
    }

    public String getType() {
        return stringValueForKey(Key.Type.getKeyValue());
    }

    public TMDiscountProgram getDiscountProgram() {
        // Builds a new TMDiscountProgram from the nested JSON on every call, including each call
        // from hideFuelPrices.
        return new TMDiscountProgram(jsonObjectForKey(Key.DiscountProgram.getKeyValue()));
    }

    @Override
    public TMLocation getFuelPriceLocation() {
        return getLocation();
    }

    /**
     * Builds a new TMLocation on each call from the nested location JSON, and adds the stored
     * coordinates only when both were set by the coordinate constructor.
     */
    public TMLocation getLocation() {
        if (_latitude == null || _longitude == null) {
            return new TMLocation(jsonObjectForKey(Key.Location.getKeyValue()));
        }
        return new TMLocation(jsonObjectForKey(Key.Location.getKeyValue()), _latitude.doubleValue(), _longitude.doubleValue());
    }

    @Override
    public boolean isLocation() {
        return false;
    }

    @Override
    public boolean isInNetwork() {
        // Counts as in network only when the general savings are positive, that is, when retail is
        // above the best price; zero or negative savings do not count.
        return getFuelPriceSavings() > 0;
    }

    @Override
    public String getSubtitleCNG() {
        return getFuelPriceLocation().getSubtitleCNG();
    }

    @Override
    public String getSubtitleDEF() {
        return getFuelPriceLocation().getSubtitleDEF();
    }

    @Override
    public String getSubtitleDiesel() {
        return getFuelPriceLocation().getSubtitleDiesel();
    }

    @Override
    public String getSubtitleGasoline() {
        return getFuelPriceLocation().getSubtitleGasoline();
    }

    @Override
    public String getSubtitleLNG() {
        return getFuelPriceLocation().getSubtitleLNG();
    }

    @Override
    public double getFuelPriceDiesel() {
        return getBestPrice();
    }

    @Override
    public double getFuelPriceGas() {
        return doubleValueForKey(Key.BestPriceGasoline.getKeyValue());
    }

    @Override
    public double getFuelPriceDEF() {
        return doubleValueForKey(Key.BestPriceDEF.getKeyValue());
    }

    @Override
    public double getFuelPriceCNG() {
        return doubleValueForKey(Key.BestPriceCNG.getKeyValue());
    }

    @Override
    public double getFuelPriceLNG() {
        return doubleValueForKey(Key.BestPriceLNG.getKeyValue());
    }


    @Override
    public double getRetailFuelPriceForFuelType(TMFuelFilterType filterType) {
        return getFuelPriceLocation().getRetailFuelPriceForFuelType(filterType);
    }

    @Override
    public String getLocationSubtitleForFuelType(TMFuelFilterType filterType) {
        return getFuelPriceLocation().getLocationSubtitleForFuelType(filterType);
    }

    @Override
    public boolean hideFuelPrices() {
        return getDiscountProgram().getHidePrices();
    }
}
