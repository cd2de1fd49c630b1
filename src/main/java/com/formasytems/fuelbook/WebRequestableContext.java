package com.formasytems.fuelbook;

/**
 * A Context that can make requests to the fuel-book web API: it supplies the keys, the base URL
 * (ending in "/") and the stored discount code and token that every request carries.
 */
public interface WebRequestableContext {

    String apiKey();

    String baseURL();

    boolean isWhiteLabel();

    String appAPIKey();

    String getDiscountFuelCode();

    String getDiscountToken();

    boolean shouldDisplayAllTabs();
}
