package com.peldalio.fuelbook.data;

/**
 * One record of the server's configuration (TMConfiguration.json, an array), as read by Gson:
 * the road-service phone number the service-location screens dial.
 */
public class TMConfiguration {
    private String goodyearPhoneNumber;

    public String getGoodyearPhoneNumber() {
        return goodyearPhoneNumber;
    }
}
