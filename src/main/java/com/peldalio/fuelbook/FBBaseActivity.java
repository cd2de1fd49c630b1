package com.peldalio.fuelbook;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.formasytems.fuelbook.WebRequestableContext;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMAppConfiguration;

import net.midario.khtoolbox.application.KHBaseActivity;
import net.midario.khtoolbox.utility.KHShareableLink;

import java.util.HashMap;

/**
 * Base of the app's activities: the web-request settings (taken from the application), location
 * permission and settings checks, phone and share helpers, analytics and the action bar title.
 */
public class FBBaseActivity extends KHBaseActivity implements WebRequestableContext {

    public static String TAG = "FBBaseActivity";

    /** Request code of the location permission request, answered in LocationAwareActivity. */
    protected static final int LOCATION_PERMISSION_REQUEST = 42;

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    protected LocationManager mLocationManager;

    /** Set by a subclass before super.onCreate to title the action bar. */
    protected String title;

    protected FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        if (title != null) {
            setTitle(title);
        }
    }

    /*** Web requests: the settings live in the application ***/

    private WebRequestableContext app() {
        return (WebRequestableContext) getApplication();
    }

    @Override
    public String apiKey() {
        return app().apiKey();
    }

    @Override
    public String baseURL() {
        return app().baseURL();
    }

    @Override
    public boolean isWhiteLabel() {
        return app().isWhiteLabel();
    }

    @Override
    public String appAPIKey() {
        return app().appAPIKey();
    }

    @Override
    public String getDiscountFuelCode() {
        return app().getDiscountFuelCode();
    }

    @Override
    public String getDiscountToken() {
        return app().getDiscountToken();
    }

    @Override
    public boolean shouldDisplayAllTabs() {
        return app().shouldDisplayAllTabs();
    }

    /*** Location ***/

    public boolean hasLocationPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermissions() {
        ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
    }

    /**
     * After a refusal, explains why the app needs the location, unless the user asked never to be
     * asked again.
     */
    public void shouldShowLocationPermissionsRationale() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            alertWithTitleAndMessage(getString(R.string.unable_to_proceed_missing_permissions),
                    getString(R.string.unable_to_proceed_missing_permissions_message));
        }
    }

    public boolean locationServicesAreEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Tells that location services are off and offers the system's location settings.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.location_settings_title)
                .setMessage(R.string.location_settings_message)
                .setPositiveButton(R.string.location_settings_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /*** Phone, directory, share ***/

    public void alertNoPhone() {
        alertWithTitleAndMessage(getString(R.string.no_phone_title), getString(R.string.no_phone_message));
    }

    /**
     * The directory title from the app configuration, or the default one before it has arrived.
     */
    public String quickDialDirectoryTitle() {
        String configured = TMAppConfiguration.instance().directoryTitle();
        return configured != null && configured.length() > 0 ? configured : getString(R.string.quick_dial_directory_title);
    }

    /**
     * A link to this app that carries the given arguments (e.g. "c" for a coupon id).
     */
    public String makeShareString(HashMap<String, String> arguments) {
        return KHShareableLink.builder()
                .shareLinkBaseURL(baseURL() + "share")
                .shareLinkDomain(Uri.parse(baseURL()).getHost())
                .shareLinkUrlScheme(getString(R.string.share_link_url_scheme))
                .shareLinkPlayStoreID(getPackageName())
                .optionalArguments(arguments)
                .build()
                .toString();
    }
}
