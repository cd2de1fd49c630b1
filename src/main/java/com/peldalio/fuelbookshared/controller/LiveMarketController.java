package com.peldalio.fuelbookshared.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.formasytems.fuelbook.WebRequestableContext;
import com.peldalio.fuelbookshared.khloud.api.TMOkHttpFactory;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The live market near a place: the coupons the server offers there, sorted by their type into
 * specials and the shopping feed. Loading starts on construction; the listener hears the outcome
 * on the main thread. The data counts as fresh for ten minutes after it arrived.
 */
public class LiveMarketController {

    public interface LiveMarketControllerListener {
        void onSuccessfulLoad();

        void onLoadFailed();
    }

    /**
     * The market categories a coupon is filed under, by the names the server uses.
     */
    public enum CouponType {
        FOOD("Food"),
        SHOP("Shop"),
        STORE("Store"),
        TRUCK("Truck"),
        OTHER("Misc");

        private final String marketCategoryName;

        CouponType(String marketCategoryName) {
            this.marketCategoryName = marketCategoryName;
        }

        public String getMarketCategoryName() {
            return marketCategoryName;
        }
    }

    /**
     * The coupon type (TMCoupon.getType()) of a special. Every other type ("buy", "video") belongs
     * to the shopping feed.
     */
    public static final String SPECIAL_TYPE = "special";

    static final long DATA_WINDOW_MS = 10 * 60 * 1000L;

    private final LiveMarketControllerListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Double latitude;
    private Double longitude;
    private List<TMCoupon> coupons;
    private List<TMCoupon> shopping;
    /** SystemClock.elapsedRealtime() of the last successful load; 0 before it. */
    private long loadedAt = 0;

    /**
     * Starts loading the market around the given point; without coordinates (null) the server
     * answers for no particular place.
     */
    public LiveMarketController(Context context, Double latitude, Double longitude, LiveMarketControllerListener listener) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.listener = listener;

        // The factory takes base URL, keys and discount code from a WebRequestableContext.
        Context requestContext = context instanceof WebRequestableContext ? context : context.getApplicationContext();
        FuelbookApplicationType type = ((WebRequestableContext) requestContext).isWhiteLabel()
                ? FuelbookApplicationType.QUICK : FuelbookApplicationType.NORMAL;

        new TMOkHttpFactory(requestContext, latitude, longitude, type).getCouponController().index().enqueue(new Callback<TMCoupon[]>() {
            @Override
            public void onResponse(Call<TMCoupon[]> call, Response<TMCoupon[]> response) {
                if (response.isSuccessful() && response.body() != null) {
                    loaded(response.body());
                } else {
                    failed();
                }
            }

            @Override
            public void onFailure(Call<TMCoupon[]> call, Throwable t) {
                failed();
            }
        });
    }

    private void loaded(final TMCoupon[] received) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<TMCoupon> newCoupons = new ArrayList<>();
                List<TMCoupon> newShopping = new ArrayList<>();
                for (TMCoupon coupon : received) {
                    if (SPECIAL_TYPE.equalsIgnoreCase(coupon.getType())) {
                        newCoupons.add(coupon);
                    } else {
                        newShopping.add(coupon);
                    }
                }
                coupons = newCoupons;
                shopping = newShopping;
                if (hasLatLong()) {
                    setLatLongForCoupons(latitude, longitude);
                }
                loadedAt = SystemClock.elapsedRealtime();

                if (listener != null) {
                    listener.onSuccessfulLoad();
                }
            }
        });
    }

    private void failed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    /**
     * True while loaded data is younger than the window, so it can be shown again without a new
     * request.
     */
    public boolean isDataWithinWindow() {
        return loadedAt > 0 && SystemClock.elapsedRealtime() - loadedAt < DATA_WINDOW_MS;
    }

    public boolean hasLatLong() {
        return latitude != null && longitude != null;
    }

    /**
     * Moves the user's position to the given point and hands it to every loaded coupon.
     */
    public void setLatLongForCoupons(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        for (List<TMCoupon> list : new List[]{coupons, shopping}) {
            if (list != null) {
                for (TMCoupon coupon : list) {
                    coupon.setLatitude(latitude);
                    coupon.setLongitude(longitude);
                }
            }
        }
    }

    /** The specials; null until the first load. */
    public List<TMCoupon> getCoupons() {
        return coupons;
    }

    /** The shopping feed (buy and video coupons); null until the first load. */
    public List<TMCoupon> getShopping() {
        return shopping;
    }
}
