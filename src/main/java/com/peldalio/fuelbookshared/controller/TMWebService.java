/*
 * Wraps the app's REST backend. Each public static method builds a fresh TMWebService from an
 * Android Context that must implement WebRequestableContext, gets a common header map from
 * getHeaderWithApiKey, adds any request-specific headers, sends the request through KHHttpHandler
 * and turns the JSON reply into model objects. Search filters such as chains, states, highways,
 * services and route points travel as request headers, not query parameters, and the endpoints are
 * mostly named after a model class's simple name plus a ".json" suffix. JSON parse failures are
 * caught wherever parsing happens: a bad array element is skipped, and a bad whole reply yields an
 * empty list, null or a model built from null JSON. The three announcement and coupon hit methods
 * send from a new background thread and ignore the reply; every other request runs on the caller's
 * thread.
 */
package com.peldalio.fuelbookshared.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMAnnouncement;
import com.peldalio.fuelbookshared.model.TMApp;
import com.peldalio.fuelbookshared.model.TMCardForm;
import com.peldalio.fuelbookshared.model.TMChain;
import com.peldalio.fuelbookshared.model.TMCoupon;
import com.peldalio.fuelbookshared.model.TMDirectoryEntry;
import com.peldalio.fuelbookshared.model.TMDiscountProgram;
import com.peldalio.fuelbookshared.model.TMFuelCodeUserForm;
import com.peldalio.fuelbookshared.model.TMFuelPrice;
import com.peldalio.fuelbookshared.model.TMHighway;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMMarketCategory;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.fuelbookshared.model.TMService;
import com.peldalio.fuelbookshared.model.TMState;
import com.peldalio.fuelbookshared.model.TMTrucker;
import com.formasytems.fuelbook.WebRequestableContext;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.midario.khtoolbox.webservices.KHHttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold only configuration copied from the context. The static methods create one per
 * call, so nothing carries over from one request to the next.
 */
public class TMWebService {
    private static final String TAG = "TMWebService";
    @Deprecated
    private static final String SERVICES_LIST = "/services.json";
    private static final String LOGIN_TRUCKER = "/login.json";
    private static final String CREATE_TRUCKER = "/savingsSetup.json";
    private static final String PASSWORD_RESET = "/passwordReset.json";
    private static final String LOCATIONS_TO_MANAGE = "/locationsToManage.json";
    private static final String CREATE_COUPON = "/create.json";
    private static final String ROAD_SQUAD = "roadSquad";
    /**
     * These name the preferences file and the key that getUniqueIdentifier reads. DEFAULT_UUID is
     * sent in tm-udid when no value is stored or no context is given; no method here writes the
     * key.
     */
    private static final String UUID_PREFS = "com.peldalio.fuelbookshared.controller.tmwebservice.uuid";
    private static final String STORED_UUID = "tmwebservice.uuid";
    private static final String DEFAULT_UUID = "default uuid";
    private static final String HIGHWAYS_LIST = "/highways";
    private static final String STATE_PROVINCE_LIST = "/stateProvinces";
    private static final String SERVICE_LIST_OBJECTS = "/serviceObjects";
    /**
     * Appended to resource paths, and also the default format in
     * getURLForResourceWithFormatAndIDAsRest when null is passed.
     */
    private static final String JSON_OBJECT = ".json";
    private static final String TMDIRECTORY_ENTRY_INDEX = "TMDirectoryEntry";
    private static final String TMAPP_SHOW = "/TMApp/me";
    private static final String ANDROID = "android";
    private static final String POWER_SEARCH = "/powerSearch";
    private static final String PARKING = "/parking";
    private static final String INDEX = "/index";
    private static final String TMCARD_FORM = "TMCardForm";
    /**
     * performCheckinHit appends this directly to the base URL, with no separator and no ".json"
     * suffix.
     */
    private static final String CHECK_IN = "TMTrucker/checkin2";

    /**
     * These fields are filled once from the WebRequestableContext in the constructor.
     * getHeaderWithApiKey reads them for tm-apikey, tm-app-apikey, tm-code and tm-token, and the
     * URL builders read baseURL.
     */
    private String apiKey;
    private String baseURL;
    private boolean isWhiteLabel;
    private String appApiKey;
    /**
     * Holds the stored discount fuel code. addDiscountCodeToHeader sends it as tm-code unless it
     * is an empty string.
     */
    private String fuelCode;
    /**
     * Sent as tm-token by setTokenHeaderIfPresent, but only when it is non-null.
     */
    private String discountToken;
    private String waURL;

    public TMWebService(HashMap<String, String> properties) {
    }

    /**
     * Every static entry point calls this constructor, so the configuration is read again from the
     * context on each request.
     */
    public TMWebService(Context context) {
        super();
        setPropertiesFromContext(context);
    }

    @SuppressWarnings("cast")
    private void setPropertiesFromContext(Context context) {
        // The context must implement WebRequestableContext, or the cast throws ClassCastException.
        // A null context passes the cast and leaves every field at its default: null strings and
        // false.
        WebRequestableContext wrContext = (WebRequestableContext)context;
        if (wrContext != null) {
            setApiKey(wrContext.apiKey());
            setBaseURL(wrContext.baseURL());
            setIsWhiteLabel(wrContext.isWhiteLabel());
            setAppApiKey(wrContext.appAPIKey());
            setDiscountFuelCode(wrContext.getDiscountFuelCode());
            setDiscountToken(wrContext.getDiscountToken());
        }
    }

    private void setDiscountToken(String discountToken) {
        this.discountToken = discountToken;
    }

    private String getApiKey() {
        return apiKey;
    }

    private String getBaseURL() {
        return baseURL;
    }

    private boolean isWhiteLabel() {
        return isWhiteLabel;
    }

    private String getAppApiKey() {
        return appApiKey;
    }

    private String getDiscountFuelCode() {
        return this.fuelCode;
    }

    private void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    private void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    private void setIsWhiteLabel(boolean isWhiteLabel) {
        this.isWhiteLabel = isWhiteLabel;
    }

    private void setAppApiKey(String appApiKey) {
        this.appApiKey = appApiKey;
    }

    private void setDiscountFuelCode(String discountFuelCode) {
        this.fuelCode = discountFuelCode;
    }

    /**
     * Builds base URL + endpoint + optional "/id" + format. For example, endpoint
     * "TMDiscountProgram" with id "me" and format ".json" ends in "TMDiscountProgram/me.json".
     */
    private String getURLForResourceWithFormatAndIDAsRest(String resourceEndpoint, String format, String req_id) {
        String baseURL = getBaseURL();
        String url = baseURL + (baseURL.contains("/") ? "" : "/") + resourceEndpoint;

        // A null id gives a collection-style URL such as ".../TMChain/index.json" instead of a
        // single-resource URL.
        if (req_id != null) {
            url += "/" + req_id;
        }

        // A null format falls back to ".json". The callers here all pass JSON_OBJECT, so the
        // result is the same either way.
        return url + (format == null ? JSON_OBJECT : format);
    }

    /**
     * Asks for prices near the given point. The coordinates go into tm-lat/tm-lon and are also
     * passed to each parsed price so it can relate itself to that point.
     */
    public static ArrayList<TMPrice> getFuelPrices(Context context, double latitude, double longitude, String discountCode, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType, latitude, longitude);
        // tm-nearBy "true" with the "/index" suffix selects the nearby listing rather than the
        // filtered power search.
        headers.put(HeaderKey.NEARBY.keyValue(), "true");

        return tmws.parseFuelPricesWithCoordinates(headers, latitude, longitude, INDEX);
    }

    /**
     * This power-search variant passes no coordinates. getHeaderWithApiKey therefore falls back to
     * the device's last known location, and prices are parsed without a reference point.
     */
    public static ArrayList<TMPrice>  getFuelPrices(Context context, ArrayList<TMChain> chains, ArrayList<TMState> states, ArrayList<TMHighway> highways, ArrayList<TMService> services, List<LatLng> route, String discountCode, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        // Each helper adds its header only when its input is non-null; the list-based ones also
        // need it to be non-empty, so an unused filter is simply left out of the request.
        tmws.addChainsToHeader(chains, headers);
        tmws.addStatesToHeader(states, headers);
        tmws.addHighwaysToHeader(highways, headers);
        tmws.addServicesToHeader(services, headers);
        tmws.addRouteToHeader(route, headers);

        return tmws.parseFuelPrices(headers,  POWER_SEARCH);
    }

    /**
     * Same filters as the variant above, but the explicit coordinates replace the
     * last-known-location lookup and are handed to each parsed price.
     */
    public static ArrayList<TMPrice> getFuelPrices(Context context, ArrayList<TMChain> chains, ArrayList<TMState> states, ArrayList<TMHighway> highways, ArrayList<TMService> services, List<LatLng> route, String discountCode, double latitude, double longitude, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType, latitude, longitude);

        tmws.addChainsToHeader(chains, headers);
        tmws.addStatesToHeader(states, headers);
        tmws.addHighwaysToHeader(highways, headers);
        tmws.addServicesToHeader(services, headers);
        tmws.addRouteToHeader(route, headers);

        return tmws.parseFuelPricesWithCoordinates(headers, latitude, longitude, POWER_SEARCH);
    }

    /**
     * Fetches TMFuelPrice plus the suffix as a JSON array. Each element becomes either a
     * TMFuelPrice or a TMLocation, built with the reference coordinates.
     */
    private ArrayList<TMPrice> parseFuelPricesWithCoordinates(HashMap<String, String> headers, double latitude, double longitude, String suffix) {
        ArrayList<TMPrice> ret = new ArrayList<TMPrice>();
        String urlString = getURLForResourceWithFormatAndIDAsRest(TMFuelPrice.class.getSimpleName() + suffix, JSON_OBJECT, null);
        Log.d(TAG, "the url string for parseFuelPricesWithCoordinates: " + urlString);
        // only the header names are logged, the values carry api keys and tokens
        Log.d(TAG, "headers: " + headers.keySet().toString());
        // The HTTP call is synchronous, so this must not run on the UI thread.
        String response = KHHttpHandler.getJson(urlString, headers);
        Log.d(TAG, "the response text from parse...Prices...With: " + response);

        try {
            JSONArray json = new JSONArray(response);
            int len = json.length();
            if (len > 0) {

                // Only the first element's "type" is checked, and it decides the class used for
                // every element. If element 0 says "TMFuelPrice" (any case), every element becomes
                // a TMFuelPrice; any other value makes them all TMLocation. An empty array skips
                // this and returns an empty list.
                JSONObject checkJson = json.getJSONObject(0);

                String type = (String) checkJson.get("type");
                for (int i = 0; i < len; i++) {
                    try {
                        if (type.equalsIgnoreCase("TMFuelPrice")) {
                            ret.add(new TMFuelPrice(json.getJSONObject(i), latitude, longitude));
                        } else {
                            ret.add(new TMLocation(json.getJSONObject(i), latitude, longitude));
                        }
                    } catch (JSONException exp) {
                        // If one element fails to parse, it is skipped and the loop continues, so
                        // the list can be shorter than the reply.
                        Log.e("TMWebService.getFuelPrices()", "Error parsing a specific TMFuelPrice.");
                    }
                }
            }
        } catch (JSONException exp) {
            // If the whole reply is not a JSON array, or element 0 has no "type", an empty list is
            // returned.
            Log.e("TMWebService.getFuelPrices()", "Error parsing json array for TMFuelPrice.");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Same as parseFuelPricesWithCoordinates, except that the models are built without a reference
     * point.
     */
    private ArrayList<TMPrice> parseFuelPrices(HashMap<String, String> headers, String suffix) {
        ArrayList<TMPrice> ret = new ArrayList<TMPrice>();
        String resp = KHHttpHandler.getJson(getURLForResourceWithFormatAndIDAsRest(TMFuelPrice.class.getSimpleName() + suffix, JSON_OBJECT, null), headers);

        try {
            JSONArray json = new JSONArray(resp);
            int len = json.length();
            if (len > 0) {
                JSONObject checkJson = json.getJSONObject(0);

                // getString throws JSONException when "type" is missing, and the outer catch turns
                // that into an empty list.
                String type = checkJson.getString("type");
                for (int i = 0; i < len; i++) {
                    try {
                        if (type.equalsIgnoreCase("TMFuelPrice")) {
                            ret.add(new TMFuelPrice(json.getJSONObject(i)));
                        } else {
                            ret.add(new TMLocation(json.getJSONObject(i)));
                        }
                    } catch (JSONException exp) {
                        Log.e("TMWebService.getFuelPrices()", "Error parsing a specific TMFuelPrice.");
                    }
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.getFuelPrices()", "Error parsing json array for TMFuelPrice.");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * nearBy selects tm-nearBy plus "/index"; otherwise the "/parking" listing is requested
     * without the nearBy header.
     */
    public static ArrayList<TMLocation> getLocations(Context context, double latitude, double longitude, boolean nearBy, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType, latitude, longitude);
        if (nearBy) {
            headers.put(HeaderKey.NEARBY.keyValue(), "true");
        }

        // For example, nearBy false requests "TMLocation/parking.json".
        String suffix = nearBy ? INDEX : PARKING;
        return tmws.parseLocationsWithCoordinates(headers, latitude, longitude, suffix);
    }

    /**
     * A power search for locations with no explicit point; location headers come from the last
     * known device location, if any.
     */
    public static ArrayList<TMLocation> getLocations(Context context, ArrayList<TMChain> chains, ArrayList<TMState> states, ArrayList<TMHighway> highways, ArrayList<TMService> services, List<LatLng> route, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context,appType);

        tmws.addChainsToHeader(chains, headers);
        tmws.addStatesToHeader(states, headers);
        tmws.addHighwaysToHeader(highways, headers);
        tmws.addServicesToHeader(services, headers);
        tmws.addRouteToHeader(route, headers);

        return tmws.parseLocations(headers, POWER_SEARCH);
    }

    public static ArrayList<TMLocation> getLocations(Context context, ArrayList<TMChain> chains, ArrayList<TMState> states, ArrayList<TMHighway> highways, ArrayList<TMService> services, List<LatLng> route, double latitude, double longitude, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType, latitude, longitude);

        tmws.addChainsToHeader(chains, headers);
        tmws.addStatesToHeader(states, headers);
        tmws.addHighwaysToHeader(highways, headers);
        tmws.addServicesToHeader(services, headers);
        tmws.addRouteToHeader(route, headers);

        return tmws.parseLocationsWithCoordinates(headers, latitude, longitude, POWER_SEARCH);
    }

    /**
     * Parses an array of TMLocation built with the reference point. Unlike the price parsers,
     * there is no "type" check: every element is treated as a location.
     */
    private ArrayList<TMLocation> parseLocationsWithCoordinates(HashMap<String, String> headers, double latitude, double longitude, String suffix) {
        ArrayList<TMLocation> ret = new ArrayList<TMLocation>();
        String resp = KHHttpHandler.getJson(getURLForResourceWithFormatAndIDAsRest(TMLocation.class.getSimpleName() + suffix, JSON_OBJECT, null), headers);
        try {
            JSONArray json = new JSONArray(resp);
            int len = json.length();
            for (int i = 0; i < len; i++) {
                try {
                    ret.add(new TMLocation(json.getJSONObject(i), latitude, longitude));
                } catch (JSONException exp) {
                    Log.e("TMWebService.parseLocation()", "Error parsing specific TMLocation object.");
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.parseLocation()", "Error parsing JSONArray for TMLocations.");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Same as parseLocationsWithCoordinates, but each location is built without a reference point.
     */
    private ArrayList<TMLocation> parseLocations(HashMap<String, String> headers, String suffix) {
        ArrayList<TMLocation> ret = new ArrayList<TMLocation>();
        String resp = KHHttpHandler.getJson(getURLForResourceWithFormatAndIDAsRest(TMLocation.class.getSimpleName() + suffix, JSON_OBJECT, null), headers);
        try {
            JSONArray json = new JSONArray(resp);
            int len = json.length();
            for (int i = 0; i < len; i++) {
                try {
                    ret.add(new TMLocation(json.getJSONObject(i)));
                } catch (JSONException exp) {
                    Log.e("TMWebService.parseLocation()", "Error parsing specific TMLocation object.");
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.parseLocation()", "Error parsing JSONArray for TMLocations.");
            exp.printStackTrace();
        }

        return ret;
    }

    private void addDiscountCodeToHeader(String code, HashMap<String, String> headers) {
        // An empty code is left out. Any other value, including null, is written under tm-code.
        if (!"".equalsIgnoreCase(code)) {
            headers.put(HeaderKey.DISCOUNT_CODE.keyValue(), code);
        }
    }

    /**
     * Joins the chain ids with single spaces. For example, chains with ids 3 and 7 give "3 7".
     */
    private void addChainsToHeader(ArrayList<TMChain> chains, HashMap<String, String> headers) {
        if ((chains != null) && (chains.size() > 0)) {
            int max = chains.size();
            String chainString = "";

            for (int i = 0; i < max; i++) {
                // The separator goes in front of every element except the last, so there is no
                // trailing space.
                chainString += chains.get(i).getId();

                if (i != max - 1) {
                    chainString += " ";
                }
            }

            headers.put(HeaderKey.CHAINS.keyValue(), chainString);
        }
    }

    /**
     * Serializes route points as "lat,lon" pairs separated by spaces. A non-null but empty list
     * still sends an empty route header and the increment.
     */
    private void addRouteToHeader(List<LatLng> routePoints, HashMap<String, String> headers) {
        if (routePoints != null) {
            String route = "";

            for (LatLng current : routePoints) {
                // The first point has no leading space. Points (41.5, -87.25) and (41.6, -87.3)
                // give "41.500000,-87.250000 41.600000,-87.300000", since %f prints six decimals.
                if (route.equals("")) {
                    // Locale.ENGLISH forces a dot as the decimal mark, so a device locale that
                    // uses commas cannot corrupt the comma-separated pairs.
                    route += String.format(Locale.ENGLISH, "%f,%f", current.latitude, current.longitude);
                } else {
                    route += String.format(Locale.ENGLISH," %f,%f", current.latitude, current.longitude);
                }
            }

            headers.put(HeaderKey.ROUTE.keyValue(), route);
            // This is sent with every route. Double.toString(.1) yields "0.1".
            headers.put("tm-routeIncrement", Double.toString(.1));
        }
    }

    /**
     * Sends the state abbreviations separated by spaces. For example, two states give "IL IN".
     */
    private void addStatesToHeader(ArrayList<TMState> states, HashMap<String, String> headers) {
        if ((states != null) && (states.size() > 0)) {
            int max = states.size();
            String stateString = "";

            for (int i = 0; i < max; i++) {
                stateString += states.get(i).getAbbrevitation();

                if (i != max - 1) {
                    stateString += " ";
                }
            }

            headers.put(HeaderKey.STATES.keyValue(), stateString);
        }
    }

    /**
     * Highway names are joined with "+" instead of spaces. For example, "I-80" and "I-90" give
     * "I-80+I-90".
     */
    private void addHighwaysToHeader(ArrayList<TMHighway> highways, HashMap<String, String> headers) {
        if ((highways != null) && (highways.size() > 0)) {
            int max = highways.size();
            String highwayString = "";

            for (int i = 0; i < max; i++) {
                highwayString += highways.get(i).getName();

                if (i != max - 1) {
                    highwayString += "+";
                }
            }

            headers.put(HeaderKey.HIGHWAYS.keyValue(), highwayString);
        }
    }

    /**
     * Sends the service keys separated by spaces, in list order.
     */
    private void addServicesToHeader(ArrayList<TMService> services, HashMap<String, String> headers) {
        if ((services != null) && (services.size() > 0)) {
            int max = services.size();
            String serviceString = "";

            for (int i = 0; i < max; i++) {
                serviceString += services.get(i).getKey();

                if (i != max - 1) {
                    serviceString += " ";
                }
            }

            headers.put(HeaderKey.SERVICES.keyValue(), serviceString);
        }
    }

    /**
     * Lists every TMApp from "TMApp/index.json". Elements that fail to parse are skipped, and a
     * reply that is not an array yields an empty list.
     */
    public static ArrayList<TMApp> getAllApps(Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        ArrayList<TMApp> ret = new ArrayList<TMApp>();
        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMApp.class.getSimpleName() + INDEX, JSON_OBJECT, null);
        String response = KHHttpHandler.getJson(urlString, tmws.getHeaderWithApiKey(context, appType));
        try {
            JSONArray json = new JSONArray(response);
            int len = json.length();
            for (int i = 0; i < len; i++) {
                try {
                    ret.add(new TMApp(json.getJSONObject(i)));
                } catch (JSONException exp) {
                    Log.e("TMWebService.getAllApp()", "Error parsing specific TMApp");
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.getAllApps()", "Error parsing json array for TMApps");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Fetches the single app record at "/TMApp/me". Returns null if the reply is not a JSON object
     * or the TMApp constructor throws JSONException.
     */
    public static TMApp getShowTMAppRequest(Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        TMApp ret = null;
        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMAPP_SHOW, JSON_OBJECT, null);
        String response = KHHttpHandler.getJson(urlString, tmws.getHeaderWithApiKey(context, appType));
        try {
            JSONObject json = new JSONObject(response);
            ret = new TMApp(json);
        } catch (JSONException e) {
            Log.d("TMWS", "Exception getting TMApp show" + e.getLocalizedMessage());
        }

        return ret;
    }

    /**
     * Same pattern as the other list fetchers, but a null reply is checked first and gives an
     * empty list without any parsing.
     */
    public static ArrayList<TMDirectoryEntry> getDirectoryEntries(Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        ArrayList<TMDirectoryEntry> ret = new ArrayList<TMDirectoryEntry>();
        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMDIRECTORY_ENTRY_INDEX, JSON_OBJECT, null);
        String resp = KHHttpHandler.getJson(urlString, tmws.getHeaderWithApiKey(context, appType));

        if (resp != null) {
            try {
                JSONArray json = new JSONArray(resp);
                int len = json.length();
                for (int i = 0; i < len; i++) {
                    try {
                        ret.add(new TMDirectoryEntry(json.getJSONObject(i)));
                    } catch (JSONException exp) {
                        Log.e("TMWS", "Error parsing specific TMDirectoryEntry: " + exp.getLocalizedMessage());
                    }
                }

            } catch (JSONException exp) {
                Log.e("TMWS", "Error parsing json array for TMDirectoryEntries: " + exp.getLocalizedMessage());
                exp.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Lists the market categories from "TMMarketCategory/index.json", with the same skip-on-error
     * handling as getAllApps.
     */
    public static ArrayList<TMMarketCategory> getAllMarketCategories( Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        ArrayList<TMMarketCategory> ret = new ArrayList<TMMarketCategory>();
        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMMarketCategory.class.getSimpleName() + INDEX, JSON_OBJECT, null);
        String response = KHHttpHandler.getJson(urlString, tmws.getHeaderWithApiKey(context, appType));
        try {
            JSONArray json = new JSONArray(response);
            int len = json.length();
            for (int i = 0; i < len; i++) {
                try {
                    ret.add(new TMMarketCategory(json.getJSONObject(i)));
                } catch (JSONException exp) {
                    Log.e("TMWebService.getAllMarketCategories()", "Error parsing specific TMMarketCategory");
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.getAllMarketCategories()", "Error parsing json array for TMMarketCategories");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Lists the chains from "TMChain/index.json". The ids of these chains are what
     * addChainsToHeader later sends as filters.
     */
    public static ArrayList<TMChain> getAllChains(Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        ArrayList<TMChain> ret = new ArrayList<TMChain>();
        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMChain.class.getSimpleName() + INDEX, JSON_OBJECT, null);
        String response = KHHttpHandler.getJson(urlString, tmws.getHeaderWithApiKey(context, appType));
        try {
            // response string
            JSONArray json = new JSONArray(response);
            int len = json.length();

            for (int i = 0; i < len; i++) {
                try {
                    ret.add(new TMChain(json.getJSONObject(i)));
                } catch (JSONException exp) {
                    Log.e("TMWebService.getAllChains()", "Error parsing a specific TMChain.");
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.getAllChains()", "Error parsing json array for TMChain.");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Reports a service request by putting usid into the path. The reply is discarded, and the
     * call blocks the caller until it finishes.
     */
    public static void sendGoodyearAnalytics(Context context, String usid, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest("TMGoodyearServiceRequest/" + usid, JSON_OBJECT, null);
        KHHttpHandler.getJson(urlString, headers);
    }

    public static ArrayList<TMAnnouncement> getAnnouncements(Context context, String sortBy, double lat, double lon, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        ArrayList<TMAnnouncement> ret = new ArrayList<TMAnnouncement>();
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMAnnouncement.class.getSimpleName() + INDEX, JSON_OBJECT, null);
        String response = KHHttpHandler.getJson(urlString, headers);
        try {
            // The raw reply is logged before parsing, which helps when the announcement array
            // fails to parse.
            Log.d("TMWebService.getAnnouncements()", response);
            JSONArray json = new JSONArray(response);
            int len = json.length();

            for (int i = 0; i < len; i++) {
                try {
                    ret.add(new TMAnnouncement(json.getJSONObject(i)));
                } catch (JSONException exp) {
                    Log.e("TMWebService.getAnnouncements()", "Error parsing specific announcement.");
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.getAnnouncements()", "Error parsing json array for TMAnnouncement.");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Returns the configuration reply body exactly as received, unparsed; the caller interprets
     * it.
     */
    public static String getTMConfiguration(Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);
        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest("TMConfiguration", JSON_OBJECT, null);

        return KHHttpHandler.getJson(urlString, headers);
    }

    /**
     * Posts the card form. Success is judged from the reply body only, not from the HTTP status.
     */
    public static boolean postCardFormWithValues( Context context, JSONObject cardForm, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMCardForm.class.getSimpleName(), JSON_OBJECT, null);
        String postResponse = KHHttpHandler.postJson(urlString, cardForm, headers);

        // The result is true only for a non-null, non-empty body that is not exactly "ERROR". The
        // "ERROR" check is case-sensitive, while the empty check uses equalsIgnoreCase.
        return ((postResponse != null) && !(postResponse.equalsIgnoreCase("") || postResponse.equals("ERROR")));
    }

    /**
     * The id "me" makes the URL end in "TMDiscountProgram/me.json". The method returns null when
     * the reply does not parse.
     */
    public static TMDiscountProgram getDiscountProgram( Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest("TMDiscountProgram", JSON_OBJECT, "me");
        String response = KHHttpHandler.getJson(urlString, headers);
        TMDiscountProgram ret = null;

        try {
            JSONObject json = new JSONObject(response);
            ret = new TMDiscountProgram(json);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Posts the user form and returns a small result map: "TOKEN" and possibly
     * "allowsServiceOption" on status 201, or "ERROR" in every other case.
     */
    public static HashMap<String, String> postFuelCodeFormWithValues( Context context, JSONObject fuelCodeUserForm, FuelbookApplicationType appType, String discountCode) {
        TMWebService tmws = new TMWebService(context);
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        // This replaces any tm-code header that getHeaderWithApiKey set from the stored code, so
        // the code given by the caller is the one checked.
        headers.put(HeaderKey.DISCOUNT_CODE.keyValue(), discountCode);

        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMFuelCodeUserForm.class.getSimpleName(), JSON_OBJECT, null);
        HashMap<String, String> response = KHHttpHandler.postJsonForFullResponse(urlString, fuelCodeUserForm, headers);
        HashMap<String, String> ret = new HashMap<String, String>();

        // postJsonForFullResponse reports the reply as a map; this method reads its "STATUS",
        // "JSON" and "ERROR" entries.
        String status = response.get("STATUS");
        String json = response.get("JSON");

        if ((status != null) && status.equalsIgnoreCase("201")) {
            String token = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The token is read before discountProgram. If "discountProgram" is missing,
                // getJSONObject throws, but the token that was already read is still stored under
                // "TOKEN".
                token = jsonObject.getString("token");

                JSONObject discountProgram = jsonObject.getJSONObject("discountProgram");

                if (discountProgram != null) {
                    String allowsService = discountProgram.getString("allowsServiceOption");
                    ret.put("allowsServiceOption", allowsService);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Stored even when parsing failed, so on a 201 reply "TOKEN" can map to null.
            ret.put("TOKEN", token);
        }
        else if((status != null) && status.equalsIgnoreCase("409")){
            ret.put("ERROR", "Invalid Code");
        }
        else {
            // Any other status, including a missing one, passes through the transport's "ERROR"
            // value, which may be null.
            ret.put("ERROR", response.get("ERROR"));
        }

        return ret;
    }

    /**
     * Converts the numeric id to its decimal string (42 becomes "42") and delegates.
     */
    public static TMTrucker getTruckerById(Context context, long id, FuelbookApplicationType appType) {
        return TMWebService.getTruckerById(context, "" + id, appType);
    }

    /**
     * Never returns null. A null id, a reply that does not parse, or a constructor failure all
     * yield a TMTrucker built from null JSON.
     */
    public static TMTrucker getTruckerById(Context context, String exid, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        if(exid == null) {
            return new TMTrucker((JSONObject)null);
        }

        // The URL is built by hand here, with an explicit "/" and ".json": base + "/TMTrucker/" +
        // exid + ".json".
        String url = tmws.getBaseURL()+"/"+TMTrucker.class.getSimpleName()+"/"+exid+".json";
        String response = KHHttpHandler.getJson(url, tmws.getHeaderWithApiKey(context, appType));

        try {
            JSONObject json = new JSONObject(response);
            return new TMTrucker(json);
        } catch (JSONException e) {
            return new TMTrucker((JSONObject)null);
        }
    }

    /**
     * Returns null when the card number is null or empty, when the reply is null or empty, or when
     * the reply does not parse. Otherwise it returns the trucker the server created.
     */
    public static TMTrucker createTrucker(Context context, String cardNumber) {
        TMWebService tmws = new TMWebService(context);

        String url;
        String response;
        TMTrucker ret = null;

        if ((cardNumber != null) && !cardNumber.equals("")) {
            url = tmws.getBaseURL() + "/" + TMTrucker.class.getSimpleName() + CREATE_TRUCKER;
            // This always uses the NORMAL application type. The card number is sent as the
            // tm-cardNumber header, not in a request body.
            HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, FuelbookApplicationType.NORMAL);
            headers.put(HeaderKey.DISCOUNT_CARD.keyValue(), cardNumber);
            response = KHHttpHandler.getJson(url, headers);

            if ((response != null) && !response.equals("")) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    ret = new TMTrucker(jsonResponse);
                } catch (JSONException e) {
                    return null;
                }
            }
        }

        return ret;
    }

    /**
     * Never returns null. Missing arguments, a null reply or a reply that does not parse all give
     * a TMTrucker built from null JSON.
     */
    public static TMTrucker updateTruckerPassword(Context context, String truckerExid, JSONObject truckerWithNewPassword) {
        TMWebService tmws = new TMWebService(context);
        TMTrucker ret = null;

        if ((truckerExid != null) && (truckerWithNewPassword != null)) {
            String url = tmws.getBaseURL() + TMTrucker.class.getSimpleName() + "/" + truckerExid + PASSWORD_RESET;
            // The new password travels in the JSON body of a PUT, sent with MANAGER
            // application-type headers.
            String response = KHHttpHandler.putJson(url, truckerWithNewPassword, tmws.getHeaderWithApiKey(context, FuelbookApplicationType.MANAGER));

            if (response != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    ret = new TMTrucker(jsonResponse);
                } catch (JSONException e) {
                    ret = new TMTrucker((JSONObject)null);
                }
            }
            else {
                ret = new TMTrucker((JSONObject)null);
            }
        }
        else {
            ret = new TMTrucker((JSONObject)null);
        }

        return ret;
    }

    /**
     * The credentials are sent as tm-handle and tm-password headers on a GET. It returns null for
     * an empty reply or invalid JSON.
     */
    public static TMTrucker loginTruckerForManagerApp(Context context, String email, String pass) {
        TMWebService tmws = new TMWebService(context);
        String url = tmws.getBaseURL() + TMTrucker.class.getSimpleName() + LOGIN_TRUCKER;
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, FuelbookApplicationType.MANAGER);
        headers.put(HeaderKey.HANDLE.keyValue(), email);
        headers.put(HeaderKey.PASSWORD.keyValue(), pass);
        String response = KHHttpHandler.getJson(url, headers);
        TMTrucker ret = null;

        if ((response != null) && !(response.equals(""))) {
            // The reply is trimmed before matching, so surrounding whitespace or newlines around a
            // server error word do not stop it from matching.
            response = response.trim();
            TMTrucker.TruckerManagerLoginError error = TMTrucker.TruckerManagerLoginError.NO_ERROR;

            // Compares the whole reply, ignoring case, against each error's string, and the first
            // match wins. If nothing matches, error stays NO_ERROR and the reply is parsed as
            // trucker JSON.
            for (TMTrucker.TruckerManagerLoginError currentError : TMTrucker.TruckerManagerLoginError.values()) {
                if (response.equalsIgnoreCase(currentError.getErrorString())) {
                    error = currentError;
                    break;
                }
            }

            // A recognised error becomes a TMTrucker that carries the error instead of trucker
            // data, so callers can tell a rejected login from a network failure, which returns
            // null.
            if (error != TMTrucker.TruckerManagerLoginError.NO_ERROR) {
                ret = new TMTrucker(error);
            }
            else {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    ret = new TMTrucker(jsonResponse);
                } catch (JSONException e) {
                    ret = null;
                }
            }
        }

        return ret;
    }

    /**
     * Sends the coupon with PUT. Returns null for null input, an empty reply or a reply that does
     * not parse.
     */
    public static TMCoupon createCoupon(Context context, JSONObject couponJson, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);

        if (couponJson != null) {
            String url = tmws.getBaseURL() + TMCoupon.class.getSimpleName() + "/" + TMCoupon.class.getSimpleName() + CREATE_COUPON;
            String response = KHHttpHandler.putJson(url, couponJson, tmws.getHeaderWithApiKey(context, appType));

            if ((response != null) && !(response.equals(""))) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    return new TMCoupon(jsonResponse);
                } catch (JSONException e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Updates a coupon by external id. The reply is ignored, so callers get no success signal.
     */
    public static void putCoupon(Context context, String couponExid, JSONObject couponJson, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        String url = tmws.getBaseURL() + TMCoupon.class.getSimpleName() + "/" + couponExid + JSON_OBJECT;

        KHHttpHandler.putJson(url, couponJson, tmws.getHeaderWithApiKey(context, appType));
    }

    /**
     * Deletes with MANAGER application-type headers whatever the caller's app type; the result is
     * not reported.
     */
    public static void deleteCoupon(Context context, String couponExid) {
        TMWebService tmws = new TMWebService(context);
        String url = tmws.getBaseURL() + TMCoupon.class.getSimpleName() + "/" + couponExid + JSON_OBJECT;

        KHHttpHandler.delete(url, tmws.getHeaderWithApiKey(context, FuelbookApplicationType.MANAGER));
    }

    /**
     * Never returns null: a reply that does not parse gives a TMCoupon built from null.
     */
    public static TMCoupon getCouponById( Context context, String exid, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        String url = tmws.getBaseURL() + TMCoupon.class.getSimpleName() + "/" + exid + JSON_OBJECT;
        String response = KHHttpHandler.getJson(url, tmws.getHeaderWithApiKey(context, appType));

        try {
            JSONObject json = new JSONObject(response);
            return new TMCoupon(json);
        } catch (JSONException exp) {
            return new TMCoupon(null);
        }
    }

    /**
     * lat and lon go only to each TMCoupon constructor. The request headers are built without
     * coordinates, so they carry the device's last known location, if any.
     */
    public static ArrayList<TMCoupon> getCouponsByGpsCoordinates( Context context, double lat, double lon, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        ArrayList<TMCoupon> ret = new ArrayList<TMCoupon>();
        HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMCoupon.class.getSimpleName() + INDEX, JSON_OBJECT, null);
        String response = KHHttpHandler.getJson(urlString, headers);
        try {
            JSONArray json = new JSONArray(response);
            int len = json.length();
            for (int i = 0; i < len; i++) {
                try {
                    // Each coupon gets the given point as its reference, as the location parsers
                    // do with theirs.
                    ret.add(new TMCoupon(json.getJSONObject(i), lat, lon));
                } catch (JSONException exp) {
                    Log.e("TMWebService.getCouponsByGpsCoordinates()", "Error parsing specific coupon");
                }
            }
        } catch (JSONException exp) {
            Log.e("TMWebService.getCouponsByGpsCoordinates()", "Error parsing JSONArray");
            exp.printStackTrace();
        }

        return ret;
    }

    /**
     * Converts the numeric trucker id to a string and delegates.
     */
    public static ArrayList<TMLocation> getLocationsToManage(Context context, long truckerId) {
        return TMWebService.getLocationsToManage(context, "" + truckerId);
    }

    public static ArrayList<TMLocation> getLocationsToManage(Context context, String truckerId) {
        TMWebService tmws = new TMWebService(context);
        ArrayList<TMLocation> ret = new ArrayList<TMLocation>();

        // A null or empty id returns an empty list without making a request.
        if ((truckerId != null) && !(truckerId.equals(""))) {
            String urlString = tmws.getBaseURL() + TMTrucker.class.getSimpleName() + "/" + truckerId + LOCATIONS_TO_MANAGE;
            HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, FuelbookApplicationType.MANAGER);

            String response = KHHttpHandler.getJson(urlString, headers);
            try {
                JSONArray json = new JSONArray(response);
                int len = json.length();
                for (int i = 0; i < len; i++) {
                    try {
                        ret.add(new TMLocation(json.getJSONObject(i)));
                    } catch (JSONException exp) {
                        Log.e("TMWebService.getLocationsToManage()", "Error parsing specific location");
                    }
                }
            } catch (JSONException exp) {
                Log.e("TMWebService.getLocationsToManage()", "Error parsing JSONArray");
                exp.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Converts the numeric id to a string and delegates. The boxed coordinates may be null.
     */
    public static TMLocation getLocationById(Context context, long locationId, Double latitude, Double longitude, FuelbookApplicationType appType) {
        return TMWebService.getLocationById(context, "" + locationId, latitude, longitude, appType);
    }

    /**
     * Fetches one location. A null id or a reply that does not parse gives a TMLocation built from
     * null instead of null.
     */
    public static TMLocation getLocationById(Context context, String exid, Double latitude, Double longitude, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);

        if(exid == null) {
            return new TMLocation(null);
        }

        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMLocation.class.getSimpleName(), JSON_OBJECT, exid);
        // The elapsed time of the blocking request is measured and logged at debug level.
        long startTime = Calendar.getInstance().getTimeInMillis();
        String response = KHHttpHandler.getJson(urlString, tmws.getHeaderWithApiKey(context, appType));
        long endTime = Calendar.getInstance().getTimeInMillis();
        Log.d(TAG, String.format("web request time: %d", (endTime - startTime)));

        try {
            JSONObject json = new JSONObject(response);
            // The reference point is used only when both coordinates are non-null; otherwise the
            // location is built without one.
            return ((latitude != null) && (longitude != null)) ? new TMLocation(json, latitude, longitude) : new TMLocation(json);
        } catch (JSONException exp) {
            return new TMLocation(null);
        }
    }

    /**
     * The highway list is fetched as a JSON object, and a null object is passed on when the reply
     * does not parse.
     */
    public static HighwayController getHighwayController( Context context, FuelbookApplicationType appType) {
        return new HighwayController(getLocationObject(context, HIGHWAYS_LIST, appType));
    }

    public static StateController getStateController( Context context, FuelbookApplicationType appType) {
        return new StateController(getLocationObject(context, STATE_PROVINCE_LIST, appType));
    }

    /**
     * Unlike the highway and state lists, the service list is a JSON array. It is null when
     * parsing fails, and ServiceController receives that null.
     */
    public static ServiceController getServiceController( Context context, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        String url = tmws.getURLForResourceWithFormatAndIDAsRest(TMLocation.class.getSimpleName() + SERVICE_LIST_OBJECTS, JSON_OBJECT, null);
        String response = KHHttpHandler.getJson(url, tmws.getHeaderWithApiKey(context, appType));

        JSONArray ret = null;
        try {
            ret = new JSONArray(response);
        } catch (JSONException e) {}

        return new ServiceController(ret);
    }

    /**
     * Shared by the highway and state controllers. It requests TMLocation plus the suffix plus
     * ".json" and returns null instead of throwing when the reply is not an object.
     */
    private static JSONObject getLocationObject(Context context, String urlSuffix, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        String urlString = tmws.getURLForResourceWithFormatAndIDAsRest(TMLocation.class.getSimpleName() + urlSuffix, JSON_OBJECT, null);

        String response = KHHttpHandler.getJson(urlString, tmws.getHeaderWithApiKey(context, appType));
        JSONObject ret = null;
        try {
            ret = new JSONObject(response);
        } catch (JSONException e) {

        }

        return ret;
    }

    /**
     * Updates a location with PUT. The reply is ignored.
     */
    public static void putLocation(Context context, String locationExid, JSONObject location, FuelbookApplicationType appType) {
        TMWebService tmws = new TMWebService(context);
        String url = tmws.getBaseURL() + "/" + TMLocation.class.getSimpleName() + "/" + locationExid + JSON_OBJECT;

        KHHttpHandler.putJson(url, location, tmws.getHeaderWithApiKey(context, appType));
    }

    /**
     * Sends a synchronous check-in GET with NORMAL headers and discards the reply.
     */
    public static void performCheckinHit(Context context) {
        TMWebService tmws = new TMWebService(context);
        String url = tmws.getBaseURL() + CHECK_IN;

        KHHttpHandler.getJson(url, tmws.getHeaderWithApiKey(context, FuelbookApplicationType.NORMAL));
    }

    public static void performAnnouncementHit(Context context, long announcementId, FuelbookApplicationType appType) {
        TMWebService.performAnnouncementHit(context, "" + announcementId, appType);
    }

    /**
     * Counts an announcement view. It returns at once when the context is null and otherwise sends
     * the request from a new thread.
     */
    public static void performAnnouncementHit(Context context, final String exid, FuelbookApplicationType appType) {
        final TMWebService tmws = new TMWebService(context);
        if(context == null) {
            return;
        }

        // The headers are built on the calling thread, because reading preferences, package info
        // and location needs the context; only the network call moves to the worker.
        final HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        // The raw thread is started and never joined. The result and any failure go unobserved,
        // and the caller returns immediately.
        Thread t = new Thread() {
            public void run() {
                String url = tmws.getBaseURL() + "/" + TMAnnouncement.class.getSimpleName() + "/" + exid + JSON_OBJECT;
                KHHttpHandler.getJson(url, headers);
            }
        };
        t.start();
    }

    /**
     * Same fire-and-forget pattern as performAnnouncementHit, but the path ends in
     * "/impression.json", so it records an impression rather than a view.
     */
    public static void performAnnouncementImpressionHit(Context context, final String exid, FuelbookApplicationType appType) {

        final TMWebService tmws = new TMWebService(context);
        if(context == null) {
            return;
        }

        final HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, appType);

        Thread t = new Thread() {
            public void run() {
                String url = tmws.getBaseURL() + "/" + TMAnnouncement.class.getSimpleName() + "/" + exid + "/impression" + JSON_OBJECT;
                KHHttpHandler.getJson(url, headers);
            }
        };
        t.start();
    }

    public static void performCouponHit(Context context, long couponId) {
        TMWebService.performCouponHit(context, "" + couponId);
    }

    /**
     * Counts a coupon view in the background, always with NORMAL application-type headers.
     */
    public static void performCouponHit(Context context, final String exid) {
        final TMWebService tmws = new TMWebService(context);
        if(context == null) {
            return;
        }

        final HashMap<String, String> headers = tmws.getHeaderWithApiKey(context, FuelbookApplicationType.NORMAL);

        Thread t = new Thread() {
            public void run() {
                String url = tmws.getBaseURL() + TMCoupon.class.getSimpleName() + "/" + exid + JSON_OBJECT;
                KHHttpHandler.getJson(url, headers);
            }
        };

        t.start();
    }

    /**
     * Builds the headers shared by every request: key, platform, device id, OS and app version,
     * language, analytics flag, optional discount code and location, dev mode, app type, the
     * white-label key and the token. Callers then add or replace entries.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    private HashMap<String, String> getHeaderWithApiKey(Context context, FuelbookApplicationType appType, Double latitude, Double longitude) {
        HashMap<String, String> ret = new HashMap<String,String>();
        ret.put(HeaderKey.API.keyValue(), getApiKey());
        ret.put(HeaderKey.PLATFORM.keyValue(), ANDROID);
        ret.put(HeaderKey.UDID.keyValue(), getUniqueIdentifier(context));
        ret.put(HeaderKey.OS_VERSION.keyValue(), getOsVersion());
        ret.put(HeaderKey.APPLICATION_VERSION.keyValue(), getApplicationVersion(context));
        ret.put(HeaderKey.LANGUAGE.keyValue(), getLanguage());
        // The tm-ignoreanalytics header is set to "YES" on every request.
        ret.put(HeaderKey.IGNORE_ANALYTICS.keyValue(), "YES");

        addDiscountCodeToHeader(getDiscountFuelCode(), ret);

        // Explicit coordinates win. Otherwise the last known device location is used, and with
        // none available the latitude and longitude headers are left out.
        if ((latitude != null) && (longitude != null)) {
            ret.put(HeaderKey.LATITUDE.keyValue(), String.valueOf(latitude));
            ret.put(HeaderKey.LONGITUDE.keyValue(), String.valueOf(longitude));
        } else {
            setLocationHeadersIfPresent(ret, context);
        }

        if (context != null) {
            // "Y" is sent when the running app is debuggable and "N" otherwise. A null context
            // also gives "N".
            String dev = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "Y" : "N";
            ret.put(HeaderKey.DEVMODE.keyValue(), dev);
        } else {
            ret.put(HeaderKey.DEVMODE.keyValue(), "N");
        }

        // A null app type is sent as NORMAL's header value.
        if (appType != null) {
            ret.put(HeaderKey.APPLICATION_TYPE.keyValue(), appType.getHeaderValue());
        } else {
            ret.put(HeaderKey.APPLICATION_TYPE.keyValue(), FuelbookApplicationType.NORMAL.getHeaderValue());
        }

        // The app-specific key is sent only for white-label builds.
        if (isWhiteLabel()) {
            ret.put(HeaderKey.APP_API.keyValue(), getAppApiKey());
        }

        // The token goes last, but because the keys differ, the order only matters when a caller
        // later overwrites a header.
        setTokenHeaderIfPresent(ret);
        return ret;
    }

    /**
     * Sends only the ISO language code of the default locale, for example "en", with no country
     * part.
     */
    private String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    private void setTokenHeaderIfPresent(HashMap<String, String> headers) {
        if (discountToken != null) {
            headers.put(HeaderKey.DISCOUNT_TOKEN.keyValue(), discountToken);
        }
    }

    /**
     * A convenience for requests without explicit coordinates; those fall back to the last known
     * location.
     */
    private HashMap<String, String> getHeaderWithApiKey(Context context, FuelbookApplicationType appType) {
        return getHeaderWithApiKey(context, appType, null, null);
    }

    /**
     * Asks for the best enabled provider that matches coarse accuracy and medium power, and reads
     * its cached fix. No new location request is made, so a device with no cached fix sends no
     * coordinates.
     */
    private void setLocationHeadersIfPresent(HashMap<String, String> headers, Context context) {
        if (context != null) {
            LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
            criteria.setCostAllowed(true);
            criteria.setBearingRequired(false);

            // With the enabledOnly flag set to true, a disabled provider is never chosen, and null
            // comes back when none fits.
            String provider = manager.getBestProvider(criteria, true);
            Location loc = null;

            if (provider != null) {
                loc = manager.getLastKnownLocation(provider);
            }

            if (loc != null) {
                double lat = loc.getLatitude();
                double lon = loc.getLongitude();

                headers.put(HeaderKey.LATITUDE.keyValue(), String.valueOf(lat));
                headers.put(HeaderKey.LONGITUDE.keyValue(), String.valueOf(lon));
            }
        }
    }

    /**
     * Reads the stored id from private preferences. DEFAULT_UUID is returned when the key is
     * absent or the context is null.
     */
    private String getUniqueIdentifier(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(UUID_PREFS, Context.MODE_PRIVATE);
            return prefs.getString(STORED_UUID, DEFAULT_UUID);
        } else {
            return DEFAULT_UUID;
        }
    }

    /**
     * The API level is sent as a decimal string, for example "21".
     */
    @SuppressLint("NewApi")
    private String getOsVersion() {
        String ret = "";

        ret += Build.VERSION.SDK_INT;

        return ret;
    }

    /**
     * Returns the package's versionName, or "0.0" when there is no context or the package lookup
     * fails.
     */
    private String getApplicationVersion(Context context) {
        String ret = "0.0";

        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                ret = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TMWebService.getApplicationVersion()", e.getMessage());
            }
        }

        return ret;
    }

    /**
     * Maps each logical header to the exact header name sent on the wire. Changing a string here
     * changes what the server receives for every request that uses it.
     */
    private static enum HeaderKey {
        API("tm-apikey"),
        CHAINS("tm-chains"),
        STATES("tm-states"),
        HIGHWAYS("tm-highways"),
        SERVICES("tm-services"),
        LONGITUDE("tm-lon"),
        LATITUDE("tm-lat"),
        NEARBY("tm-nearBy"),
        HANDLE("tm-handle"),
        PASSWORD("tm-password"),
        PLATFORM("tm-platform"),
        OS_VERSION("tm-osVersion"),
        APPLICATION_VERSION("tm-tmVersion"),
        UDID("tm-udid"),
        APPLICATION_TYPE("tm-tmappid"),
        HEIGHT("tm-height"),
        WIDTH("tm-width"),
        DISCOUNT_CARD("tm-cardNumber"),
        APP_API("tm-app-apikey"),
        DISCOUNT_CODE("tm-code"),
        DISCOUNT_TOKEN("tm-token"),
        LANGUAGE("tm-language"),
        DEVMODE("tm-dev"),
        IGNORE_ANALYTICS("tm-ignoreanalytics"),
        ROUTE("tm-routeGeoLocations");

        private final String _key;

        private HeaderKey(String key) {
            this._key = key;
        }

        public String keyValue() {
            return _key;
        }
    }
}
