/*
 * Wraps one fuel-stop JSON record and answers TMPrice's price questions from it, so stops and
 * priced results can share lists and sorts. Each getter reads its field from the base class's data
 * on every call through the Key names; only the distance is computed once and stored. Coordinates
 * given at construction set that distance and are handed on to every coupon the stop builds. All
 * the service flags go through hasService, a scan of the "services" array that ignores case.
 * Prices are the retail rates for each fuel, and every savings figure is zero.
 */
package com.peldalio.fuelbookshared.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.midario.khtoolbox.foundation.KHMath;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fuel stop read from JSON, with its retail prices, parking, coupons and the services it offers
 * (the "services" array holds the same keys that TMService.getKey() filters by). A location has no
 * discounted price: its amounts are retail and its savings are zero. A distance exists only when
 * the object is built with the user's coordinates.
 */
public class TMLocation extends TMPrice {
    /**
     * Shown as the distance when no reference point was given; only the three-argument constructor
     * replaces it.
     */
    private static final String DEFAULT_DISTANCE_STRING = "N/A";

    /**
     * The field names the server uses; changing a constant's string changes which JSON field every
     * matching getter reads.
     */
    private enum Key {
        Id("id"),
        Type("type"),
        Name("name"),
        Address("address"),
        City("city"),
        State("state"),
        PostalCode("postalCode"),
        Latitude("latitude"),
        Longitude("longitude"),
        PhoneNumber("phoneNumber"),
        PhoneOther("phoneOther"),
        Chain("chain"),
        Coupons("coupons"),
        Services("services"),
        ParkingStatus("parkingStatus"),
        TimeParkingUpdated("timeParkingUpdated"),
        ParkingUpdateByManagementOnly("parkingUpdateByManagementOnly"),
        ParkingSpotsAvailable("parkingSpotsAvailable"),
        FuelRateForRetail("fuelRateForRetail"),
        FuelRateForRetailGasoline("fuelRateForRetailGasoline"),
        FuelRateForRetailDEF("fuelRateForRetailDEF"),
        FuelRateForRetailCNG("fuelRateForRetailCNG"),
        FuelRateForRetailLNG("fuelRateForRetailLNG"),
        SubtitleDiesel("subtitleDiesel"),
        SubtitleGasoline("subtitleGasoline"),
        SubtitleDEF("subtitleDEF"),
        SubtitleCNG("subtitleCNG"),
        SubtitleLNG("subtitleLNG"),
        TimeLastUpdated("timeLastUpdated"),
        DiscountProgram("discountProgram");

        private final String _value;

        Key(String value) {
            _value = value;
        }

        public String getKeyValue() {
            return _value;
        }
    }

    /**
     * Set only by the three-argument constructor, together with _longitude. getCoupons tests
     * _latitude alone and then unboxes _longitude, so the two must stay set or unset as a pair.
     */
    private Double _latitude;
    private Double _longitude;
    /**
     * NaN, not 0, marks "no distance", so a stop with no reference point is never mistaken for one
     * at the user's position.
     */
    private double _distance = Double.NaN;
    private String _distanceString = DEFAULT_DISTANCE_STRING;

    public TMLocation(JSONObject data) {
        super(data);
    }

    /**
     * The distance is measured from the given point, in miles.
     */
    public TMLocation(JSONObject data, double latitude, double longitude) {
        super(data);
        _latitude = latitude;
        _longitude = longitude;
        // Measured once, from the record's own latitude and longitude. distanceAsDouble and
        // distanceAsString return these stored values and do not recalculate them.
        _distance = KHMath.distanceBetweenPoints(latitude, longitude, getLatitude(), getLongitude());
        // Formatted by KHMath with 2 as the digits argument, and " miles" appended.
        _distanceString = KHMath.doubleToString(_distance, 2) + " miles";
    }

    @Override
    public String getModelName() {
        return TMLocation.class.getSimpleName();
    }

    @Override
    public long getId() {
        return longValueForKey(Key.Id.getKeyValue());
    }

    public String getType() {
        return stringValueForKey(Key.Type.getKeyValue());
    }

    public String getName() {
        return stringValueForKey(Key.Name.getKeyValue());
    }

    public String getAddress() {
        return stringValueForKey(Key.Address.getKeyValue());
    }

    public String getCity() {
        return stringValueForKey(Key.City.getKeyValue());
    }

    public String getState() {
        return stringValueForKey(Key.State.getKeyValue());
    }

    public String getPostalCode() {
        return stringValueForKey(Key.PostalCode.getKeyValue());
    }

    public double getLatitude() {
        return doubleValueForKey(Key.Latitude.getKeyValue());
    }

    public double getLongitude() {
        return doubleValueForKey(Key.Longitude.getKeyValue());
    }

    public String getPhoneNumber() {
        return stringValueForKey(Key.PhoneNumber.getKeyValue());
    }

    public String getPhoneOther() {
        return stringValueForKey(Key.PhoneOther.getKeyValue());
    }

    public TMChain getChain() {
        return new TMChain(jsonObjectForKey(Key.Chain.getKeyValue()));
    }

    /**
     * Only the id (and model type) of this location, as other records refer to it.
     */
    public JSONObject getIdJson() {
        // Null if either value cannot be written; TMCoupon.getCreateJson puts whatever it is given
        // under "location".
        JSONObject json = new JSONObject();
        try {
            json.put(Key.Id.getKeyValue(), getId());
            json.put(Key.Type.getKeyValue(), getModelName());
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }

    //region coupons

    public boolean hasCoupons() {
        // Counts any entries, so an array holding only non-object entries reports coupons even
        // though getCoupons would return an empty list.
        JSONArray coupons = getData().optJSONArray(Key.Coupons.getKeyValue());
        return coupons != null && coupons.length() > 0;
    }

    /**
     * Each coupon gets this location's reference point, when it has one.
     */
    public ArrayList<TMCoupon> getCoupons() {
        ArrayList<TMCoupon> ret = new ArrayList<>();
        JSONArray coupons = getData().optJSONArray(Key.Coupons.getKeyValue());
        if (coupons != null) {
            for (int i = 0; i < coupons.length(); i++) {
                // Entries that are not JSON objects are skipped rather than failing the whole
                // list.
                JSONObject coupon = coupons.optJSONObject(i);
                if (coupon != null) {
                    // The coupon gets the same reference point, so its own getLocation can measure
                    // the same distance.
                    ret.add(_latitude != null ? new TMCoupon(coupon, _latitude, _longitude) : new TMCoupon(coupon));
                }
            }
        }
        return ret;
    }

    //endregion

    //region parking

    public int getParkingStatus() {
        // Read as a long and narrowed with a plain cast to the int value that TMParkingStatus
        // maps.
        return (int) longValueForKey(Key.ParkingStatus.getKeyValue());
    }

    public TMParkingStatus getTMParkingStatus() {
        // The stored integer goes through TMParkingStatus, so this and getParkingStatus always
        // agree.
        return TMParkingStatus.getStatusForIntValue(getParkingStatus());
    }

    /**
     * When parking was last reported, e.g. "May 4, 2024 12:30 PM", or "Unknown".
     */
    public String getParkingDateFormattedString() {
        // A missing or unreadable time gives null here, which becomes the shared unknown-date
        // text.
        Date date = dateForKey(Key.TimeParkingUpdated.getKeyValue());
        if (date == null) {
            return UNKNOWN_DATE;
        }
        // A new formatter on each call, in the device's locale, so month names and the AM/PM
        // marker follow the device language.
        return new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault()).format(date);
    }

    public boolean isParkingUpdateByManagementOnly() {
        return booleanValueForKey(Key.ParkingUpdateByManagementOnly.getKeyValue(), false);
    }

    public int getParkingSpotsAvailable() {
        // Narrowed from a long with a plain cast, like the status.
        return (int) longValueForKey(Key.ParkingSpotsAvailable.getKeyValue());
    }

    //endregion

    //region prices

    public double getFuelRateForRetail() {
        // The diesel retail rate; several TMPrice overrides below return it as the stop's main
        // price.
        return doubleValueForKey(Key.FuelRateForRetail.getKeyValue());
    }

    public double getFuelRateForRetailGasoline() {
        return doubleValueForKey(Key.FuelRateForRetailGasoline.getKeyValue());
    }

    public double getFuelRateForRetailDEF() {
        return doubleValueForKey(Key.FuelRateForRetailDEF.getKeyValue());
    }

    public double getFuelRateForRetailCNG() {
        return doubleValueForKey(Key.FuelRateForRetailCNG.getKeyValue());
    }

    public double getFuelRateForRetailLNG() {
        return doubleValueForKey(Key.FuelRateForRetailLNG.getKeyValue());
    }

    @Override
    public String distanceAsString() {
        return _distanceString;
    }

    @Override
    public double distanceAsDouble() {
        return _distance;
    }

    @Override
    public double getFuelPriceAmount() {
        // A stop's main amount is its diesel retail rate, so sorting by amount or by retail orders
        // stops the same way.
        return getFuelRateForRetail();
    }

    @Override
    public double getFuelPriceRetail() {
        return getFuelRateForRetail();
    }

    /**
     * A location carries no discounted price, so it has no less-IFTA amount (0, which
     * LESS_IFTA_SORT puts last).
     */
    @Override
    public double getFuelPriceAmountLessIFTA() {
        return 0;
    }

    @Override
    public double getFuelPriceAmountForFuelType(TMFuelFilterType fuelFilterType) {
        // There is no discount, so the amount for any fuel is that fuel's retail rate, looked up
        // by the switch below.
        return getRetailFuelPriceForFuelType(fuelFilterType);
    }

    @Override
    public double getFuelPriceSavings() {
        return 0;
    }

    @Override
    public double getFuelPriceSavingsWithFuelType(TMFuelFilterType fuelFilterType) {
        return 0;
    }

    @Override
    public String getFuelPriceSavingsAsString() {
        // Savings are always 0, so this is 0 formatted with 3 as the digits argument.
        return KHMath.doubleToString(getFuelPriceSavings(), 3);
    }

    @Override
    public TMLocation getFuelPriceLocation() {
        // A stop is its own location, so code that asks any TMPrice for its location also works
        // for a plain stop.
        return this;
    }

    @Override
    public boolean isInNetwork() {
        // Always false, which keeps stops apart from in-network prices wherever TMPrice is
        // checked.
        return false;
    }

    @Override
    public String getSubtitleCNG() {
        return stringValueForKey(Key.SubtitleCNG.getKeyValue());
    }

    @Override
    public String getSubtitleDEF() {
        return stringValueForKey(Key.SubtitleDEF.getKeyValue());
    }

    @Override
    public String getSubtitleDiesel() {
        return stringValueForKey(Key.SubtitleDiesel.getKeyValue());
    }

    @Override
    public String getSubtitleGasoline() {
        return stringValueForKey(Key.SubtitleGasoline.getKeyValue());
    }

    @Override
    public String getSubtitleLNG() {
        return stringValueForKey(Key.SubtitleLNG.getKeyValue());
    }

    @Override
    public String getStringDateForLastFuelPriceUpdate() {
        // The same timeLastUpdated field is read as a calendar here and as a raw string just below
        // for the colour, so both describe the same update.
        return formatLastFuelDate(calendarForKey(Key.TimeLastUpdated.getKeyValue()));
    }

    @Override
    public int getColorForDate() {
        return getColorForDate(stringValueForKey(Key.TimeLastUpdated.getKeyValue()));
    }

    @Override
    public double getFuelPriceDiesel() {
        return getFuelRateForRetail();
    }

    @Override
    public double getFuelPriceGas() {
        return getFuelRateForRetailGasoline();
    }

    @Override
    public double getFuelPriceDEF() {
        return getFuelRateForRetailDEF();
    }

    @Override
    public double getFuelPriceCNG() {
        return getFuelRateForRetailCNG();
    }

    @Override
    public double getFuelPriceLNG() {
        return getFuelRateForRetailLNG();
    }

    @Override
    public boolean isLocation() {
        return true;
    }

    @Override
    public boolean hideFuelPrices() {
        // Reads hidePrices from the nested discountProgram object through a new TMDiscountProgram
        // on each call; its default of false applies when the flag is absent.
        return new TMDiscountProgram(jsonObjectForKey(Key.DiscountProgram.getKeyValue())).getHidePrices();
    }

    @Override
    public double getRetailFuelPriceForFuelType(TMFuelFilterType fuelFilterType) {
        // Switching on a null filter type throws NullPointerException, so callers must pass a
        // type.
        switch (fuelFilterType) {
            case DIESEL:
                return getFuelRateForRetail();
            case GAS:
                return getFuelRateForRetailGasoline();
            case DEF:
                return getFuelRateForRetailDEF();
            case CNG:
                return getFuelRateForRetailCNG();
            case LNG:
                return getFuelRateForRetailLNG();
            // Unreachable with the five current fuel types; a type added to the enum without a
            // case here would price at 0.
            default:
                return 0;
        }
    }

    @Override
    public String getLocationSubtitleForFuelType(TMFuelFilterType filterType) {
        switch (filterType) {
            case DIESEL:
                return getSubtitleDiesel();
            case GAS:
                return getSubtitleGasoline();
            case DEF:
                return getSubtitleDEF();
            case CNG:
                return getSubtitleCNG();
            case LNG:
                return getSubtitleLNG();
            // As with prices, a fuel type with no case gets an empty subtitle.
            default:
                return "";
        }
    }

    //endregion

    //region services offered

    /**
     * True when the "services" array holds the key, in any case.
     */
    public boolean hasService(String serviceKey) {
        JSONArray services = getData().optJSONArray(Key.Services.getKeyValue());
        if (services != null) {
            for (int i = 0; i < services.length(); i++) {
                // optString gives a string for every index, so non-string entries are compared too
                // and a missing key is never matched. A null serviceKey throws here, and only when
                // the array exists. Ignoring case lets "fleetOne" match "FLEETONE".
                if (serviceKey.equalsIgnoreCase(services.optString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each flag scans the whole array on each call, so checking many flags on many stops repeats
     * that work.
     */
    public boolean hasEFS() { return hasService("efs"); }
    public boolean hasComdata() { return hasService("comdata"); }
    public boolean hasFleetOne() { return hasService("fleetOne"); }
    public boolean hasTCH() { return hasService("tch"); }
    public boolean hasTChek() { return hasService("tChek"); }
    public boolean hasTransFund() { return hasService("transFund"); }
    public boolean hasVoyager() { return hasService("voyager"); }
    public boolean hasWrightExpress() { return hasService("wrightExpress"); }
    public boolean hasDiesel() { return hasService("diesel"); }
    public boolean hasGasoline() { return hasService("gasoline"); }
    public boolean hasDEFAtPump() { return hasService("defAtPump"); }
    public boolean hasCNG() { return hasService("cng"); }
    public boolean hasLNG() { return hasService("lng"); }
    public boolean hasBioDiesel() { return hasService("bioDiesel"); }
    public boolean hasShowers() { return hasService("showers"); }
    public boolean hasParking() { return hasService("parking"); }
    public boolean hasPermits() { return hasService("permits"); }
    public boolean hasSafeHavenHazmat() { return hasService("safeHavenHazmat"); }
    public boolean hasVisaMC() { return hasService("visaMC"); }
    public boolean hasAmex() { return hasService("amex"); }
    public boolean hasDiscover() { return hasService("discover"); }
    public boolean hasMultiService() { return hasService("multiService"); }
    public boolean hasMotel() { return hasService("motel"); }
    public boolean hasStore() { return hasService("store"); }
    public boolean hasWifi() { return hasService("wifi"); }
    public boolean hasTripPak() { return hasService("tripPak"); }
    public boolean hasFedEx() { return hasService("fedEx"); }
    public boolean hasUPS() { return hasService("ups"); }
    public boolean hasLaundry() { return hasService("laundry"); }
    public boolean hasTransFlo() { return hasService("transFlo"); }
    public boolean hasLoadBoard() { return hasService("loadBoard"); }
    public boolean hasScale() { return hasService("scale"); }
    public boolean hasEmergencyRepair() { return hasService("emergencyRepair"); }
    public boolean hasLubes() { return hasService("lubes"); }
    /**
     * The key is "shop24Hour", not the method's name; these keys must match the server's service
     * keys, not the Java names.
     */
    public boolean has24HourShop() { return hasService("shop24Hour"); }
    public boolean hasACReeferRepair() { return hasService("acReeferRepair"); }
    public boolean hasCATScale() { return hasService("catScale"); }
    public boolean hasMajorRepair() { return hasService("majorRepair"); }
    public boolean hasMinorRepair() { return hasService("minorRepair"); }
    public boolean hasMinorWelding() { return hasService("minorWelding"); }
    public boolean hasTireRepair() { return hasService("tireRepair"); }
    public boolean hasNewTires() { return hasService("newTires"); }
    public boolean hasUsedTires() { return hasService("usedTires"); }
    public boolean hasTowing() { return hasService("towing"); }
    public boolean hasTrailerWash() { return hasService("trailerWash"); }
    public boolean hasTruckWash() { return hasService("truckWash"); }
    public boolean hasElectricHookups() { return hasService("electricHookups"); }
    public boolean hasRestaurant() { return hasService("restaurant"); }
    public boolean hasDeli() { return hasService("deli"); }
    public boolean hasFastFood() { return hasService("fastFood"); }
    public boolean hasFreshProduce() { return hasService("freshProduce"); }
    /**
     * The key here is "subway", without the fast-food prefix the method name carries; the same
     * holds for the other chain flags below.
     */
    public boolean hasFastFoodSubway() { return hasService("subway"); }
    public boolean hasFastFoodWendys() { return hasService("wendys"); }
    public boolean hasFastFoodBurgerKing() { return hasService("burgerKing"); }
    public boolean hasFastFoodTacoBell() { return hasService("tacoBell"); }
    public boolean hasFastFoodMcDonalds() { return hasService("mcDonalds"); }
    public boolean hasFastFoodPopeyes() { return hasService("popeyes"); }
    /**
     * The key is "aAndW"; since case is ignored it matches "aandw" or "AANDW" as well.
     */
    public boolean hasFastFoodAandW() { return hasService("aAndW"); }

    //endregion
}
