/*
 * Retrofit interface for the coupon endpoints. It lists all coupons, with a header that asks for
 * the feed to be included, or fetches one coupon by id. TMOkHttpFactory.getCouponController
 * creates its instances.
 */
package com.peldalio.fuelbookshared.khloud.api;

import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface TMCouponController {

    @Headers("tm-IncludeFeed: true")
    @GET("TMCoupon/index.json")
    Call<TMCoupon[]> index();

    @GET("TMCoupon/{id}.json")
    Call<TMCoupon> show(@Path("id") long id);

}
