package com.peldalio.fuelbook;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import standin.server.StandInServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stand-in server, puts the
 * device at a location, opens the launcher activity as a user taps the app icon, allows the
 * location when asked, waits for the start-up work (configuration, search filters, location),
 * saves a screenshot of the main screen and prints the texts on it. Not part of the normal tests.
 * Settings: -Dstart.latitude, -Dstart.longitude, -Dstart.out (folder of the PNG).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureRunning();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Where the device is, as its GPS reports it to Android's location manager.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(System.getProperty("start.latitude", "41.8781")));
        here.setLongitude(Double.parseDouble(System.getProperty("start.longitude", "-87.6298")));
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        // The user taps the app's icon.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The user allows the location when the app asks.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }

        MainActivityStartTest.waitFor("the configuration", () -> app.getSharedPreferences("fuelbook", 0).contains("WelcomeImageURL"));
        MainActivityStartTest.waitFor("the search filters", () -> FuelbookApp.getSearchController() != null
                && !FuelbookApp.getSearchController().getChains().isEmpty());
        MainActivityStartTest.waitFor("the location", () -> app.getSharedPreferences("location_cache", 0).contains("last_cache"));

        // What the first screen started on the way (its own requests) settles.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        FuelPriceSearchController filters = FuelbookApp.getSearchController();
        System.out.println("== Start-up work done");
        System.out.println("configuration: support email " + TMAppConfiguration.supportEmailTo()
                + ", directory \"" + TMAppConfiguration.instance().directoryTitle() + "\"");
        System.out.println("search filters: " + filters.getChains().size() + " chains, " + filters.getServices().size() + " services");
        System.out.println("location: " + app.getSharedPreferences("location_cache", 0).getFloat("latitude", 0f)
                + ", " + app.getSharedPreferences("location_cache", 0).getFloat("longitude", 0f));

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.out", "target/start"), "main-screen.png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== Screenshot: " + out.getAbsolutePath());

        System.out.println("== Texts on the main screen");
        printTexts(screen);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
