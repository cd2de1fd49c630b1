package com.peldalio.fuelbookshared.controller;

import android.content.Context;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMParkingStatus;
import com.peldalio.fuelbookshared.model.TMPrice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stop, by id: loads its full record (with its distance from the given point, if any) and
 * reports how full its parking is. Both calls block, so run them off the main thread.
 */
public class TMLocationController {
    private final long _id;
    private final Double _latitude;
    private final Double _longitude;
    private final FuelbookApplicationType _type;

    public TMLocationController(long id, double latitude, double longitude, FuelbookApplicationType type) {
        _id = id;
        _latitude = latitude;
        _longitude = longitude;
        _type = type;
    }

    public TMLocationController(long id, FuelbookApplicationType type) {
        _id = id;
        _latitude = null;
        _longitude = null;
        _type = type;
    }

    /**
     * Never null: a failed request gives an empty location.
     */
    public TMPrice getLocation(Context context) {
        return TMWebService.getLocationById(context, _id, _latitude, _longitude, _type);
    }

    /**
     * Sends the stop's new parking status; the server stamps the time of the report.
     */
    public void updateParking(Context context, TMParkingStatus status) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", _id);
            json.put("parkingStatus", status.getIntValue());
        } catch (JSONException e) {
            return;
        }
        TMWebService.putLocation(context, "" + _id, json, _type);
    }
}
