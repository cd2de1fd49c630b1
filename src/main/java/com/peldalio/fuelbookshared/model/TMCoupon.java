package com.peldalio.fuelbookshared.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A coupon read from JSON, with its location and market categories. It also builds the JSON a
 * manager sends to create or update a coupon. Built with the user's coordinates, its location
 * carries a distance from them.
 */
public class TMCoupon extends KHRootObject {

    private enum Key {
        Id("id"),
        Type("type"),
        Name("name"),
        Details("details"),
        Code("code"),
        Terms("terms"),
        TimeExpires("timeExpires"),
        UrlForImage("urlForImage"),
        Location("location"),
        MarketCategories("marketCategories"),
        Apps("apps");

        private final String _value;

        Key(String value) {
            _value = value;
        }

        public String getKeyValue() {
            return _value;
        }
    }

    private Double _latitude;
    private Double _longitude;

    public TMCoupon(JSONObject data) {
        super(data);
    }

    public TMCoupon(JSONObject data, double latitude, double longitude) {
        super(data);
        _latitude = latitude;
        _longitude = longitude;
    }

    @Override
    public String getModelName() {
        return TMCoupon.class.getSimpleName();
    }

    public long getId() {
        return longValueForKey(Key.Id.getKeyValue());
    }

    public String getName() {
        return stringValueForKey(Key.Name.getKeyValue());
    }

    public String getDetails() {
        return stringValueForKey(Key.Details.getKeyValue());
    }

    public String getTerms() {
        return stringValueForKey(Key.Terms.getKeyValue());
    }

    public String getUrlForImage() {
        return stringValueForKey(Key.UrlForImage.getKeyValue());
    }

    /**
     * The expiry as "MMM d, yyyy" in the device language, or "" when there is none.
     */
    public String getTimeExpires() {
        Date expires = dateForKey(Key.TimeExpires.getKeyValue());
        return expires == null ? "" : new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(expires);
    }

    /**
     * A new location on every call; it measures its distance from the coupon's point, if any.
     */
    public TMLocation getLocation() {
        JSONObject location = jsonObjectForKey(Key.Location.getKeyValue());
        return _latitude != null ? new TMLocation(location, _latitude, _longitude) : new TMLocation(location);
    }

    public ArrayList<TMMarketCategory> getMarketCategories() {
        ArrayList<TMMarketCategory> ret = new ArrayList<>();
        JSONArray categories = getData().optJSONArray(Key.MarketCategories.getKeyValue());
        if (categories != null) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.optJSONObject(i);
                if (category != null) {
                    ret.add(new TMMarketCategory(category));
                }
            }
        }
        return ret;
    }

    /**
     * The fields a manager edits: name, details, code, terms, and the market categories and apps
     * (categories as id/type references, apps in full). Null if a value cannot be written.
     */
    public JSONObject getUpdateJson(String title, String desc, String code, String terms,
                                    ArrayList<TMMarketCategory> marketCategories, ArrayList<TMApp> apps) {
        JSONObject json = new JSONObject();
        try {
            json.put(Key.Type.getKeyValue(), getModelName());
            json.put(Key.Name.getKeyValue(), title);
            json.put(Key.Details.getKeyValue(), desc);
            json.put(Key.Code.getKeyValue(), code);
            json.put(Key.Terms.getKeyValue(), terms);

            JSONArray categoryArray = new JSONArray();
            if (marketCategories != null) {
                for (TMMarketCategory category : marketCategories) {
                    categoryArray.put(category.getJson());
                }
            }
            json.put(Key.MarketCategories.getKeyValue(), categoryArray);

            JSONArray appArray = new JSONArray();
            if (apps != null) {
                for (TMApp app : apps) {
                    appArray.put(app.getJson());
                }
            }
            json.put(Key.Apps.getKeyValue(), appArray);
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }

    /**
     * The update fields plus the location the new coupon belongs to.
     */
    public JSONObject getCreateJson(JSONObject locationIdJson, String title, String desc, String code, String terms,
                                    ArrayList<TMMarketCategory> marketCategories, ArrayList<TMApp> apps) {
        JSONObject json = getUpdateJson(title, desc, code, terms, marketCategories, apps);
        if (json != null) {
            try {
                json.put(Key.Location.getKeyValue(), locationIdJson);
            } catch (JSONException e) {
                json = null;
            }
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TMCoupon && ((TMCoupon) o).getId() == getId();
    }
}
