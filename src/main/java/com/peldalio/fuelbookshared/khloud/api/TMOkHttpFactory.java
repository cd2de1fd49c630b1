/*
 * Configures the HTTP client used by the API interfaces. It reads the base URL, API keys, the
 * discount fuel code and the token from a context that implements WebRequestableContext, then adds
 * them as request headers. Latitude, longitude and application type are static, so constructing a
 * new factory changes what every instance sends. Retrofit service interfaces come from getRetrofit
 * through the two getters.
 */
package com.peldalio.fuelbookshared.khloud.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.Nullable;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.formasytems.fuelbook.WebRequestableContext;

import net.midario.thunderkhloud.KHOkHttpClientFactory;

import okhttp3.Request;

public class TMOkHttpFactory extends KHOkHttpClientFactory {

    /**
     * Static and shared by all instances; each constructor call overwrites these, even with null.
     */
    private static Double latitude;
    private static Double longitude;
    private static FuelbookApplicationType type;

    /**
     * These stay null when the context is not a WebRequestableContext.
     */
    private String devMode;         // run in a dev context?
    private String apiKey;          // API key
    private String appApiKey;
    private boolean isWhiteLabel = false;
    private String fuelCode;        // the discount's Fuel Code
    private String discountToken;   // the discount token


    /**
     * Latitude and longitude are always replaced, so passing null clears them for every instance.
     * A null type keeps the type set by an earlier constructor call.
     */
    public TMOkHttpFactory(Context context, @Nullable Double latitude, @Nullable Double longitude, @Nullable FuelbookApplicationType type) {
        super(context, false);
        TMOkHttpFactory.latitude = latitude;
        TMOkHttpFactory.longitude = longitude;
        if (type != null) {
            TMOkHttpFactory.type = type;
        }
    }

    @Override
    protected void setValuesFromContext(Context context) {
        super.setValuesFromContext(context);

        if (context instanceof WebRequestableContext) {
            WebRequestableContext discountContext = (WebRequestableContext) context;
            this.setBaseUrl(discountContext.baseURL());
            isWhiteLabel = discountContext.isWhiteLabel();

            fuelCode = discountContext.getDiscountFuelCode();
            discountToken = discountContext.getDiscountToken();

            apiKey = discountContext.apiKey();
            appApiKey = discountContext.appAPIKey();

            // "Y" when the app's debuggable flag is set, otherwise "N".
            boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            devMode = debuggable ? "Y" : "N";
        }
    }

    @Override
    protected void addAppSpecificHeaders(Request.Builder builder) {
        super.addAppSpecificHeaders(builder);
        addHeaderIfArgumentNotNull(builder, "apiKey", apiKey);
        addHeaderIfArgumentNotNull(builder, "dev", devMode);
        addHeaderIfArgumentNotNull(builder, "lat", latitude);
        addHeaderIfArgumentNotNull(builder, "lon", longitude);

        // If custom branded, include the app api key
        if (isWhiteLabel) {
            // The app-level key is sent only for white-label contexts; other apps send just
            // apiKey.
            addHeaderIfArgumentNotNull(builder, "app-apiKey", appApiKey);
        }

        addHeaderIfArgumentNotNull(builder, "code", fuelCode);

        // type is still null if no constructor has ever been given one, and then the tmappid
        // header is skipped.
        if (type != null) {
            addHeaderIfArgumentNotNull(builder, "tmappid", type.getHeaderValue());
        }

        addHeaderIfArgumentNotNull(builder, "token", discountToken);
    }

    public TMCouponController getCouponController() {
        return getRetrofit().create(TMCouponController.class);
    }

    public TMConfigurationController getConfigurationController() {
        return getRetrofit().create(TMConfigurationController.class);
    }
}
