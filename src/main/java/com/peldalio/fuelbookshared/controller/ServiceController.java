package com.peldalio.fuelbookshared.controller;

import com.peldalio.fuelbookshared.model.TMService;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The services a search can ask for, from the TMLocation/serviceObjects array, in category order
 * and then sort order. A null array gives no services.
 */
public class ServiceController {
    private final ArrayList<TMService> _services = new ArrayList<>();

    public ServiceController(JSONArray json) {
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject service = json.optJSONObject(i);
                if (service != null) {
                    _services.add(new TMService(service));
                }
            }
        }
        Collections.sort(_services);
    }

    /**
     * A new list each call.
     */
    public ArrayList<TMService> getAllServices() {
        return new ArrayList<>(_services);
    }
}
