package com.peldalio.fuelbookshared.khloud.api;

import com.peldalio.fuelbookshared.newmodel.TMConfiguration;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TMConfigurationController {

    /**
     * The server sends its configuration as an array holding one record.
     */
    @GET("TMConfiguration.json")
    Call<TMConfiguration[]> index();
}
