package com.peldalio.fuelbookshared.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A service dealer (road service, tires, repair) as read by Gson, and handed between screens as
 * Gson text. Field names are the JSON keys.
 */
public class TMServiceLocation {
    private long id;
    private String name;
    private String address;
    private String city;
    private String state;
    private String postalCode;
    private String phoneNumber;
    private double latitude;
    private double longitude;
    private String[] services;

    public long getId() {
        return id;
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

    /**
     * The service keys this dealer offers; empty when none are listed.
     */
    public ArrayList<String> getServices() {
        return services == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(services));
    }
}
