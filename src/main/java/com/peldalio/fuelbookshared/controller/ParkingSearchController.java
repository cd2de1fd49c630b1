package com.peldalio.fuelbookshared.controller;

import android.content.Context;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMPrice;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stops with truck parking near a point, nearest first. Blocks, so run it off the main thread.
 */
public class ParkingSearchController {

    public static ArrayList<TMLocation> getLocations(Context context, double latitude, double longitude, FuelbookApplicationType appType) {
        ArrayList<TMLocation> locations = TMWebService.getLocations(context, latitude, longitude, false, appType);
        Collections.sort(locations, TMPrice.DISTANCE_SORT);
        return locations;
    }
}
