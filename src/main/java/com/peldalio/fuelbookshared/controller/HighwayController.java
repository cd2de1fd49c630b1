package com.peldalio.fuelbookshared.controller;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMHighway;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The highways a search can be limited to, grouped by kind. Built from the TMLocation/highways
 * answer: an object with one array of highway names per kind, under each HighwayType's key, e.g.
 * {"interstates": ["I-10", "I-80"], "usHighways": ["US-20"], "canadianHighways": ["ON-401"]}.
 * A missing object or key gives empty lists.
 */
public class HighwayController {

    public enum HighwayType {
        INTERSTATE("Interstates", "interstates", R.drawable.highway_type_interstate),
        US_HIGHWAY("US Highways", "usHighways", R.drawable.highway_type_us),
        CANADIAN("Canadian Highways", "canadianHighways", R.drawable.highway_type_canada);

        private final String _title;
        private final String _jsonKey;
        private final int _imageResource;

        HighwayType(String title, String jsonKey, int imageResource) {
            _title = title;
            _jsonKey = jsonKey;
            _imageResource = imageResource;
        }

        public String getTitle() {
            return _title;
        }

        public int getImageResource() {
            return _imageResource;
        }

        /**
         * The titles of every kind, in order, as a new list the caller may change.
         */
        public static ArrayList<String> getFilterTypes() {
            ArrayList<String> ret = new ArrayList<>();
            for (HighwayType type : values()) {
                ret.add(type._title);
            }
            return ret;
        }

        /**
         * The kind with this title, or null.
         */
        public static HighwayType getHighwayType(String title) {
            for (HighwayType type : values()) {
                if (type._title.equals(title)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final HashMap<HighwayType, ArrayList<TMHighway>> _highways = new HashMap<>();

    public HighwayController(JSONObject json) {
        for (HighwayType type : HighwayType.values()) {
            ArrayList<TMHighway> highways = new ArrayList<>();
            JSONArray names = json != null ? json.optJSONArray(type._jsonKey) : null;
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String name = names.optString(i, "");
                    if (name.length() > 0) {
                        highways.add(new TMHighway(name, type));
                    }
                }
            }
            _highways.put(type, highways);
        }
    }

    /**
     * The highways of one kind, in the server's order, as a new list each call.
     */
    public ArrayList<TMHighway> getHighways(HighwayType type) {
        ArrayList<TMHighway> highways = _highways.get(type);
        return highways != null ? new ArrayList<>(highways) : new ArrayList<TMHighway>();
    }
}
