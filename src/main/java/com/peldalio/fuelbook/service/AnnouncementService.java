/*
 * Runs as a started, unbound background service that every ten seconds asks an
 * AnnouncementController for the announcement matching the stored discount code and the current
 * coordinates. It broadcasts the result as ANNOUNCEMENT_INTENT extras, or a CLEAR_ADS broadcast
 * when there is none. onCreate must keep its steps in order: location permission decides whether a
 * provider is picked, the provider seeds the coordinates, the controller is built from them, and
 * only then does the timer start. The coordinates are shared between the location callback and the
 * timer thread. A one-shot location listener fills them in when no last fix exists.
 */
package com.peldalio.fuelbook.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.AnnouncementController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMAnnouncement;
import com.formasytems.fuelbook.WebRequestableContext;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AnnouncementService extends Service implements LocationListener, WebRequestableContext {
    //region Constants

    private static final String DEBUG = "AnnouncementService";

    private static final int MAX_RUNS_WITHOUT_RESTART = 20;

    public static final String ANNOUNCEMENT_INTENT = "com.peldalio.fuelbook.intent.announcement";

    /**
     * Signature permission a sender must hold for the screens to take its announcements.
     */
    public static final String ANNOUNCEMENT_PERMISSION = "com.peldalio.fuelbook.permission.ANNOUNCEMENT";

    /**
     * Minimum distance in metres for location updates, which is exactly two statute miles.
     */
    private static final float MINIMUM_DISTANCE_FOR_LOCATION_LISTENER = 3218.688F;
    /**
     * Poll period. With no initial delay, the first poll runs as soon as onCreate schedules it.
     */
    private static final long TIMER_FREQUENCY_MS = 10000L;

    //endregion

    //region Private variables

    private LocationManager _locationManager;
    /**
     * Stays null when permission is missing or no enabled provider exists, which leaves the
     * coordinates at 0.0, 0.0.
     */
    private String _bestProvider;

    private boolean locationServicePermitted;

    private AnnouncementController _controller;

    private Timer mTimer;

    /**
     * Volatile because onLocationChanged writes these on the main thread while the Timer's own
     * thread reads them.
     */
    private volatile double _latitude;
    private volatile double _longitude;

    /**
     * Guarded by this service's monitor through the synchronized accessors. It is reset to zero on
     * create and on each start command.
     */
    private int _count;

    //endregion

    //region Lifecycle overrides

    public AnnouncementService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setCounter(0);
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and restarts polling.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        setCounter(0);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            _locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationServicePermitted = true;

            initializeBestProvider();
        } else {

            locationServicePermitted = false;
        }

        // Must follow the location setup so the controller starts from the seeded coordinates. A
        // missing code builds the controller without one.
        initializeAnnouncementController(getCode());
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(_task, 0L, TIMER_FREQUENCY_MS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mTimer != null) {
            // Cancelling stops further polls, but a poll already running on the timer thread still
            // finishes and may broadcast.
            mTimer.cancel();
        }

        if (_locationManager != null) {
            // The listener registered while no location was known goes with the service.
            _locationManager.removeUpdates(this);
            _locationManager = null;
        }
    }

    //endregion

    //region Private methods

    private void initializeBestProvider() {
        //get the current location
        final Criteria c = new Criteria();

        //get the best available provider
        if (locationServicePermitted) {
            // Passing true limits the choice to providers that are currently enabled.
            _bestProvider = _locationManager.getBestProvider(c, true);
        }

        if (_bestProvider != null) {
            final Location lastLocation = _locationManager.getLastKnownLocation(_bestProvider);

            if (lastLocation != null) {
                _latitude = lastLocation.getLatitude();
                _longitude = lastLocation.getLongitude();
            } else {
                _latitude = 0.0;
                _longitude = 0.0;

                // Establish listener
                _locationManager.requestLocationUpdates(_bestProvider, 50000L, MINIMUM_DISTANCE_FOR_LOCATION_LISTENER, this);
            }
        } else {
            _latitude = 0.0;
            _longitude = 0.0;
        }
    }

    private void initializeAnnouncementController(String code) {
        if (code == null) {
            _controller = new AnnouncementController(_latitude, _longitude, FuelbookApplicationType.NORMAL);
        } else {
            _controller = new AnnouncementController(code, _latitude, _longitude, FuelbookApplicationType.NORMAL);
        }
    }

    private synchronized int incrementAndGetCounter() {
        _count++;
        return _count;
    }

    private synchronized void setCounter(int count) {
        _count = count;
    }

    private String getCode() {
        final SharedPreferences sc = getSharedPreferences("fuelbook", MODE_PRIVATE);

        return sc.getString("DiscountProgram", null);
    }

    //endregion

    private TimerTask _task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's thread, not the main thread. The code is read again on each
            // poll, so a changed discount code reaches the controller without recreating it.
            TMAnnouncement announcement = _controller.getAnnouncement(AnnouncementService.this, getCode(), _latitude, _longitude);

            if (announcement != null) {
                final Intent intent = new Intent();
                intent.setAction(ANNOUNCEMENT_INTENT);

                final Date expires = announcement.getExpirationDate();
                final Date changedTime = announcement.getDateChanged();

                // A null expiration date counts as 0 here.
                long expiration = 0;
                long now = (new java.util.Date()).getTime();

                if (expires != null) {
                    expiration = expires.getTime();
                }

                int compareValue = expiration < now ? -1 : (expiration == now ? 0 : 1);

                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.name", announcement.getName());
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.details", announcement.getDetails());
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.imageurl", announcement.getUrlForImage());
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.touchurl", announcement.getUrlForTouch());
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.type", announcement.getStyle());
                // The id is sent as a string built by concatenation, so receivers must read it as
                // a String extra.
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.id", "" + announcement.getId());
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.bannerurl", announcement.getUrlForBanner());
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.bannerLargeUrl", announcement.getUrlForBannerLarge());
                intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.openstobrowser", announcement.doesOpenInBrowser());

                // The two time extras are epoch milliseconds and are left out when their date is
                // null, so receivers must allow them to be missing.
                if (expires != null) {
                    intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.timeexpires", expires.getTime());
                }

                if (changedTime != null) {
                    intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.timechanged", changedTime.getTime());
                }

                sendBroadcast(intent);
            } else {
                // With no announcement, the same action is sent carrying only CLEAR_ADS set to
                // true, without any announcement extras.
                Intent intent = new Intent();
                intent.setAction(ANNOUNCEMENT_INTENT);
                intent.putExtra("CLEAR_ADS", true);
                sendBroadcast(intent);
            }
        }
    };

    //region LocationListener overrides

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            _latitude = location.getLatitude();
            _longitude = location.getLongitude();

            // The listener is one-shot: after the first non-null fix it unregisters, and later
            // polls keep using this position.
            if (_locationManager != null) {
                _locationManager.removeUpdates(this);
            }
        }

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }

    //endregion

    //region WebRequestableContext overrides

    @Override
    public boolean isWhiteLabel() {
        // These getters read build settings from app resources, giving the shared controller its
        // configuration through this context.
        return getResources().getBoolean(R.bool.is_white_label);
    }

    @Override
    public boolean shouldDisplayAllTabs() {
        return getResources().getBoolean(R.bool.should_display_all_tabs);
    }

    @Override
    public String apiKey() {
        return getResources().getString(R.string.api_key);
    }

    @Override
    public String baseURL() {
        return getResources().getString(R.string.url_base);
    }

    @Override
    public String appAPIKey() {
        return getResources().getString(R.string.app_api_key);
    }

    @Override
    public String getDiscountFuelCode() {
        // Both discount getters return the same stored DiscountProgram value, which is null when
        // it was never saved.
        return getCode();
    }

    @Override
    public String getDiscountToken() {
        final SharedPreferences sc = getSharedPreferences("fuelbook", MODE_PRIVATE);

        return sc.getString("DiscountProgram", null);
    }

    //endregion

}
