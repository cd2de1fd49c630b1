/*
 * Runs a background service that asks the announcement controller for an announcement every ten
 * seconds on a Timer thread, using the stored discount code and the latest known coordinates, then
 * broadcasts the result under ANNOUNCEMENT_INTENT. A found announcement is sent as intent extras,
 * and a missing one sends a CLEAR_ADS flag so receivers can drop what they show. Coordinates come
 * from a SharedPreferences cache when it is under five minutes old, otherwise from the last known
 * location or later listener updates, with 0,0 when nothing is known. onCreate must set up
 * location and the controller before the timer starts, and onDestroy cancels the timer and
 * location updates. It also answers the web-request context from app resources and preferences.
 */
package com.peldalio.quickfuel.service;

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
import android.util.Log;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.AnnouncementController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMAnnouncement;
import com.formasytems.fuelbook.WebRequestableContext;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class QFAnnouncementService extends Service implements LocationListener, WebRequestableContext
{
	/**
	 * Obtained only when fine location permission is granted; stays null otherwise, which
	 * onDestroy checks before removing updates.
	 */
	private    LocationManager _locationManager;

	private String _bestProvider;
	/**
	 * Written by location callbacks and the cache read, and read by the timer thread, hence
	 * volatile; 0.0 stands for no known location.
	 */
	private volatile double _latitude;
	private volatile double _longitude;
	private boolean        locationServicePermitted;

	/**
	 * Run counter reset to zero by onCreate and by each onStartCommand; access goes through the
	 * synchronized helpers.
	 */
	private int _count;

	private static final String DEBUG = "QF AnnouncementService";

	private static final int  MAX_RUNS_WITHOUT_RESTART               = 200;
	/**
	 * Period of the timer task; the first run is scheduled with no delay.
	 */
	private static final long TIMER_FREQUENCY_MS                     = 10000;
	/**
	 * Passed as the minimum distance in metres between listener updates.
	 */
	private static final float MINIMUM_DISTANCE_FOR_LOCATION_LISTENER = 3218.688f;

	private AnnouncementController _controller;


	public static final String ANNOUNCEMENT_INTENT = "com.peldalio.quickfuel.intent.announcement";

	private Timer mTimer;

	/**
	 * Executes on the Timer's own thread, not the main thread, so it reads the coordinates through
	 * the volatile fields.
	 */
	private TimerTask _task = new TimerTask()
	{
		@Override
		public void run()
		{
			Log.d(DEBUG, "run on TimerTask for QFAnnouncement Service");

			// use the cached location if it was stored within the last five minutes
			Location location = loadLocationFromCacheIfInWindow();
			if(location != null)
			{
				_latitude = location.getLatitude();
				_longitude = location.getLongitude();
			}

			// Passes the code read fresh from preferences on each run, so a changed discount
			// program takes effect on the next tick without restarting the service.
			TMAnnouncement announcement = _controller.getAnnouncement(QFAnnouncementService.this, getCode(), _latitude, _longitude);

			if(announcement != null)
			{
				Intent intent = new Intent();
				intent.setAction(ANNOUNCEMENT_INTENT);

				Date expirationDate = announcement.getExpirationDate();
				Date dateChanged = announcement.getDateChanged();
				long timeExpires = expirationDate != null ? expirationDate.getTime() : 0L;
				long now = new Date().getTime();
				int timeCompare = timeExpires < now ? -1 : timeExpires == now ? 0 : 1;

				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.name", announcement.getName());
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.details", announcement.getDetails());
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.imageurl", announcement.getUrlForImage());
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.touchurl", announcement.getUrlForTouch());
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.type", announcement.getStyle());
				// The id travels as a String extra, while both times go as long epoch
				// milliseconds.
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.id", "" + announcement.getId());
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.bannerurl", announcement.getUrlForBanner());
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.bannerLargeUrl", announcement.getUrlForBannerLarge());
				intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.openstobrowser", announcement.doesOpenInBrowser());
				// These two extras are added only for non-null dates, so receivers must allow them
				// to be absent.
				if (expirationDate != null)
					intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.timeexpires", expirationDate.getTime());
				if (dateChanged != null)
					intent.putExtra("com.peldalio.fuelbook.model.TMAnnouncement.timechanged", dateChanged.getTime());

				sendBroadcast(intent);
			}
			else
			{
				// if the server doesn't return an announcement we may need to clear the ADS that
				// may or may not have been shown on screen
				Intent intent = new Intent();
				intent.setAction(ANNOUNCEMENT_INTENT);
				intent.putExtra("CLEAR_ADS", true);

				sendBroadcast(intent);
			}
		}
	};

	private Location loadLocationFromCacheIfInWindow()
	{
		// -1 marks a cache that was never written.
		long lastCacheTime = getSharedPreferences("location_cache", MODE_PRIVATE).getLong("last_cache", -1);
		if(lastCacheTime == -1)
			return null;

		long millis = new Date().getTime() - lastCacheTime;
		long seconds = millis / 1000;
		// Inclusive five-minute window: a stamp 300 s old is used, one 301 s old gives null and
		// leaves the current fields unchanged.
		if(seconds <= 5 * 60)
		{
			Location lastLocation = new Location("");
			// Coordinates are stored as floats and default to 0 when a key is missing.
			lastLocation.setLatitude(getSharedPreferences("location_cache", MODE_PRIVATE).getFloat("latitude", 0));
			lastLocation.setLongitude(getSharedPreferences("location_cache", MODE_PRIVATE).getFloat("longitude", 0));
			return lastLocation;
		}
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		setCounter(0);

		// START_STICKY asks the system to recreate the service after it is killed, which runs
		// onCreate again and restarts the timer.
		return Service.START_STICKY;
	}


	@Override
	public void onCreate()
	{
		super.onCreate();

		Log.d(DEBUG, "onCreate hit!");

		// reset the run counter
		setCounter(0);

		// we need fine location permission to get our last location and capture new locations
		int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
		// Without the permission no location manager is fetched, so the service keeps 0,0 unless
		// the cache supplies coordinates.
		if(permissionCheck == PackageManager.PERMISSION_GRANTED)
		{
			_locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			locationServicePermitted = true;
			initializeBestProvider();
		}
		else
			locationServicePermitted = false;

		// Must follow initializeBestProvider, since the controller is built with the coordinates
		// found there.
		initializeAnnouncementController(getCode());

		mTimer = new Timer();
		// Started last because the task dereferences _controller on its first, immediate run.
		mTimer.scheduleAtFixedRate(_task, 0, TIMER_FREQUENCY_MS);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (mTimer != null)
			mTimer.cancel();

		// The listener registered while no location was known goes with the service.
		if (_locationManager != null)
			_locationManager.removeUpdates(this);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}


	private void initializeBestProvider()
	{
		// Empty criteria and enabledOnly true pick any enabled provider; null means none is
		// enabled and coordinates fall back to 0,0.
		Criteria criteria = new Criteria();
		if (locationServicePermitted)
			_bestProvider = _locationManager.getBestProvider(criteria, true);

		if (_bestProvider != null)
		{
			Location location = _locationManager.getLastKnownLocation(_bestProvider);

			if (location != null)
			{
				_latitude = location.getLatitude();
				_longitude = location.getLongitude();
			}
			// if we don't have a last known location then we provide our LocationListener
			// and we'll submit to the server a dummy lat/long (0.0f, 0.0f) when submitting requests
			else
			{
				_latitude = 0.0;
				_longitude = 0.0;
				// Updates come at most every 50 s and after the minimum distance; the listener
				// stays registered until onDestroy.
				_locationManager.requestLocationUpdates(_bestProvider, 50000, MINIMUM_DISTANCE_FOR_LOCATION_LISTENER, this);
			}
		}
		else
		{
			_latitude = 0.0;
			_longitude = 0.0;
		}
	}

	private void initializeAnnouncementController(String code)
	{
		Log.d(DEBUG, "init announcment controller with code: " + code + " and lat: " + _latitude + " and long: " + _longitude);
		// A null code selects the controller constructor without a discount code.
		if(code == null)
			_controller = new AnnouncementController(_latitude, _longitude, FuelbookApplicationType.QUICK);
		else
			_controller = new AnnouncementController(code, _latitude, _longitude, FuelbookApplicationType.QUICK);
	}

	private synchronized int incrementAndGetCounter()
	{
		return ++_count;
	}

	private synchronized void setCounter(int val)
	{
		_count = val;
	}

	/**
	 * Returns null when no discount program has been stored.
	 */
	private String getCode()
	{
		SharedPreferences prefs = getSharedPreferences("fuelbook", Context.MODE_PRIVATE);
		return prefs.getString("DiscountProgram", null);
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// Updates the shared coordinates so the next timer run uses them, unless a fresh cache
		// entry overrides them first.
		if(location != null)
		{
			_latitude = location.getLatitude();
			_longitude = location.getLongitude();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}


	/**
	 * The web-request settings below come from the app's resources, so they are fixed per build.
	 */
	@Override
	public boolean isWhiteLabel()
	{
		return getResources().getBoolean(R.bool.is_white_label);
	}

	@Override
	public boolean shouldDisplayAllTabs()
	{
		return getResources().getBoolean(R.bool.should_display_all_tabs);
	}

	@Override
	public String apiKey()
	{
		return getResources().getString(R.string.api_key);
	}

	@Override
	public String baseURL()
	{
		return getResources().getString(R.string.url_base);
	}

	@Override
	public String appAPIKey()
	{
		return getResources().getString(R.string.app_api_key);
	}

	@Override
	public String getDiscountFuelCode()
	{
		return getCode();
	}

	@Override
	public String getDiscountToken()
	{
		// Reads the same preference key as getCode, so token and code are the same value.
		return getSharedPreferences("fuelbook", Context.MODE_PRIVATE).getString("DiscountProgram", null);
	}

}
