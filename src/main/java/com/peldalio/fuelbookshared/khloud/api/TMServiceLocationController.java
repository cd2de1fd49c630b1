package com.peldalio.fuelbookshared.khloud.api;

import com.peldalio.fuelbookshared.model.TMServiceLocation;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Service dealers (tire and truck service locations). Built from TMOkHttpFactory's Retrofit, so
 * every call carries the factory's headers, the coordinates among them.
 */
public interface TMServiceLocationController {

    /**
     * The names of the services a dealer can offer.
     */
    @GET("TMServiceLocation/services.json")
    Call<String[]> services();

    /**
     * The dealers offering every one of the services (names joined by ","), either in the state
     * (abbreviation) and city given, or, with nearBy "true", the nearest to the factory's
     * coordinates. A null argument leaves its header out.
     */
    @GET("TMServiceLocation/index.json")
    Call<TMServiceLocation[]> index(@Header("tm-state") String state, @Header("tm-city") String city,
                                    @Header("tm-services") String services, @Header("tm-nearBy") String nearBy);
}
