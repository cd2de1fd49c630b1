/*
 * Application subclass that holds process-wide state: the app context, the selected station, and
 * controllers for fuel price search, routing, service search, live market and asset downloads. On
 * creation, and again when an activity resumes after the app was judged to be in the background,
 * it fetches the app configuration and builds or refreshes the search controller on AsyncTasks,
 * then restarts the announcement service. Background detection uses a one-shot 2000 ms timer that
 * is armed when an activity pauses and cancelled when one resumes. If the timer fires, it sets
 * wasInBackground and stops the announcement service. Preference keys, URLs, keys and the
 * white-label flag come from resources.
 */
package com.peldalio.fuelbook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.FBRoutingController;
import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbook.data.TMServiceSearchController;
import com.peldalio.fuelbook.service.AnnouncementService;
import com.peldalio.fuelbook.utility.AssetDownloadHelper;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.controller.LiveMarketController;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMApp;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.quickfuel.service.QFAnnouncementService;
import com.formasytems.fuelbook.WebRequestableContext;

import java.util.Timer;
import java.util.TimerTask;

import net.midario.khtoolbox.application.KHApplicationBase;

import okhttp3.OkHttpClient;

import org.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksCompat;
import org.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;

/**
 * Implements WebRequestableContext so shared web controllers can ask this object for the discount
 * code, API keys, base URL and white-label flag.
 */
public class FuelbookApp extends KHApplicationBase implements WebRequestableContext {

    protected static final String TAG = FuelbookApp.class.getSimpleName();

    /**
     * Set in the constructor, so static helpers such as getPreferenceFile work from any class once
     * the Application object exists; before that they would throw NullPointerException on the null
     * context.
     */
    protected static Context mContext = null;
    /**
     * Also set in the constructor; every static controller accessor dereferences it, so they need
     * the Application object to have been constructed.
     */
    public static FuelbookApp instance;
    /**
     * Station chosen by the user, shared across screens through the static setter and getter; null
     * until one is set.
     */
    protected static TMPrice _selectedLocation;
    protected LiveMarketController liveMarketController;
    protected FuelPriceSearchController _searchController;
    protected FBRoutingController routingController;
    protected TMServiceSearchController serviceSearchController;
    protected AssetDownloadHelper assetDownloadHelper;

    private static boolean disableFragmentTransitionAnimations;
    /**
     * Replaced on each pause and cancelled on each resume; a cancelled Timer cannot be reused, so
     * a new one is created every time.
     */
    protected Timer mActivityTransitionTimer;
    protected TimerTask mActivityTransitionTimerTask;
    /**
     * Grace period between one activity pausing and the next resuming; a resume inside this window
     * counts as moving between screens, not as a return from background.
     */
    protected final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
    private TMAppConfiguration configuration;

    /**
     * Written on the Timer thread and read on the main thread; volatile makes the write visible
     * across them.
     */
    public volatile boolean wasInBackground;

    /**
     * Sets the static context and instance before onCreate, so anything the framework runs
     * afterwards can reach them.
     */
    public FuelbookApp() {
        mContext = this;
        instance = this;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate() {

        super.onCreate();

        Log.d(TAG, "onCreate");

        // Starts out in the foreground, so the first resume does not repeat the configuration and
        // search work started just below.
        wasInBackground = false;
        // Sets the process-wide connectionTimeout system property to 30000 before the requests
        // below start.
        System.setProperty("connectionTimeout", "30000");

        // Both calls only start AsyncTasks and return at once, so the configuration and search
        // controller are filled in after onCreate has finished.
        this.updateTMAppConfiguration();
        this.updateSearchFilter();

        // Registers the callbacks that drive service start-up and background detection for every
        // activity in the process.
        ApplicationHelper.registerActivityLifecycleCallbacks(this, mActivityLifecycleCallbacks);
    }

    /*** Internals ***/

    protected void startService() {
        // Runs on every activity start, so the start intent is sent repeatedly; Android delivers
        // each one to an already running service as another onStartCommand rather than creating a
        // second instance.
        Log.d(TAG, "should be spinning service back up");

        // Start the announcement service that matches whether this build is white label (quick fuel) or not
        if(isWhiteLabel()) {
            startService(new Intent(this, QFAnnouncementService.class));
        } else {
            startService(new Intent(this, AnnouncementService.class));
        }
    }

    /**
     * Pause arms the background timer and resume cancels it, so going from screen A to screen B (A
     * pauses, B resumes well within 2000 ms) never marks the app as backgrounded; only a pause
     * with no resume for 2000 ms does.
     */
    protected ActivityLifecycleCallbacksCompat mActivityLifecycleCallbacks =
            new ActivityLifecycleCallbacksCompat() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Starts the service again even if the background timer stopped it, so it runs
                    // whenever an activity is visible.
                    startService();
                }

                @Override
                public void onActivityResumed(Activity activity) {

                    // Set only by the timer task; when true, the app went at least 2000 ms without
                    // a resume, so configuration, search data and the service are refreshed before
                    // the flag is cleared below.
                    if (wasInBackground) {
                        Log.d(TAG, "should be updating app config");
                        updateTMAppConfiguration();
                        updateSearchFilter();
                        startService();
                    }

                    // Cancels any pending timer and clears wasInBackground; it has to come after
                    // the check above, or the refresh would never run.
                    stopActivityTransitionTimer();
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // Arms the one-shot timer; if no activity resumes within 2000 ms the app is
                    // treated as backgrounded.
                    startActivityTransitionTimer();
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

            };

    public static FuelbookApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Stores the string under the key from getUserInfo in the preference file named by resources;
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean setCurrentUserInfo(Context context, String info) {

        SharedPreferences prefs = context.getSharedPreferences(getPreferenceFile(), MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(getUserInfo(), info);

        return editor.commit();
    }

    /**
     * Returns an empty string when nothing has been stored yet.
     */
    public static String getCurrentUserInfo(Context context) throws Exception {

        SharedPreferences prefs = context.getSharedPreferences(getPreferenceFile(), MODE_PRIVATE);

        return prefs.getString(getUserInfo(), "");

    }

    /**
     * Records that the user is no longer new by writing false under the first-time key.
     */
    public static boolean setFirstTimeUser(Context context) {

        SharedPreferences firstTimePrefs = context.getSharedPreferences(getPreferenceFile(), MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = firstTimePrefs.edit();

        prefEditor.putBoolean(getFirstTimeString(), false);

        return prefEditor.commit();

    }

    /**
     * Defaults to true, so a user counts as first-time until setFirstTimeUser has been called
     * once.
     */
    public static boolean isFirstTimeUser(Context context) throws Exception {

        SharedPreferences firstTimePrefs = context.getSharedPreferences(getPreferenceFile(), MODE_PRIVATE);

        return firstTimePrefs.getBoolean(getFirstTimeString(), true);

    }

    public void updateSearchFilter() {
        // A new task is created on each call, since an AsyncTask instance can be executed only
        // once.
        new InitializeSearchController().execute();
    }

    @Override
    public String getDiscountFuelCode() {

        // Reads the DiscountProgram key from the fuelbook preference file through the static
        // context; empty string when unset.
        SharedPreferences discountPreferences = mContext.getSharedPreferences("fuelbook", MODE_PRIVATE);

        return discountPreferences.getString("DiscountProgram", "");
    }

    @Override
    public String getDiscountToken() {

        SharedPreferences discountPreferences =
                getSharedPreferences(
                        "fuelbook",
                        MODE_PRIVATE
                );

        // Same file and key as getDiscountFuelCode, but returns null rather than an empty string
        // when unset.
        return discountPreferences.getString("DiscountProgram", null);
    }

    public static void setSelectedLocation(TMPrice selectedStationObject) {
        _selectedLocation = selectedStationObject;
    }

    public static TMPrice getSelectedLocation() {
        return _selectedLocation;
    }

    /**
     * The controller getters and setters store their values on the singleton instance rather than
     * in static fields, so they work only once the Application object exists.
     */
    public static FBRoutingController getRoutingController() {
        return getInstance().routingController;
    }

    public static void setRoutingController(FBRoutingController routingController) {
        FuelbookApp.getInstance().routingController = routingController;
    }

    public static void setSearchController(FuelPriceSearchController searchController) {
        getInstance()._searchController = searchController;
    }

    public static FuelPriceSearchController getSearchController() {
        return getInstance()._searchController;
    }

    public static void setServiceSearchController(TMServiceSearchController serviceSearchController) {
        FuelbookApp.getInstance().serviceSearchController = serviceSearchController;
    }

    public static TMServiceSearchController getServiceSearchController() {
        return getInstance().serviceSearchController;
    }

    public static LiveMarketController getLiveMarketController() {
        return FuelbookApp.getInstance().liveMarketController;
    }

    public static void setLiveMarketController(LiveMarketController liveMarketController) {
        FuelbookApp.getInstance().liveMarketController = liveMarketController;
    }

    public static AssetDownloadHelper getAssetDownloadController() {

        // Creates the helper with a new OkHttpClient on first use and returns the same helper on
        // later calls.
        if (FuelbookApp.getInstance().assetDownloadHelper == null) {
            FuelbookApp.getInstance().assetDownloadHelper
                    = new AssetDownloadHelper(new OkHttpClient.Builder().build());
        }

        return FuelbookApp.getInstance().assetDownloadHelper;
    }

    /**
     * displays an alert informing user that there is
     * no internet connection within the context.
     */
    public static void showUnreachableDialog(Context mContext, int mTitleID, int mMessageID) {

        // Built with the caller's context; showing an AlertDialog needs an Activity context with a
        // window.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(mTitleID);
        dialog.setMessage(mMessageID);
        // The OK button only dismisses; the dialog offers no other action.
        dialog.setPositiveButton(R.string.OK,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });

        // show can throw, for example when the activity is finishing or the context is not an
        // activity; the failure is logged and the dialog skipped instead of crashing.
        try {
            dialog.show();
        } catch (Exception e) {
            Log.d(TAG, " problem showing unreachable alert: " + e.getLocalizedMessage());
        }
    }

    /*** Class Getters ***/

    public static String getPreferenceFile() {
        // Each of these getters looks up a string resource through the static context, so it
        // depends on the constructor having run.
        Context context = getContext();
        return context.getResources().getString(R.string.preference_file_name);
    }

    public static String getUserInfo() {
        Context context = getContext();
        return context.getResources().getString(R.string.user_info_name);
    }

    public static String getFleetOneApplyUrl() {
        Context context = getContext();
        return context.getResources().getString(R.string.fleet_one_apply_url);
    }

    public static String getFirstTimeString() {
        Context context = getContext();
        return context.getResources().getString(R.string.first_time_string);
    }

    public static String getFleetOnePrefix() {
        Context context = getContext();
        return context.getResources().getString(R.string.fleet_one_prefix);
    }

    public void updateTMAppConfiguration() {
        Log.d(TAG,"updateTMAppConfiguration HIT!");
        // Starts a fresh UpdateConfigurationTask; TMAppConfiguration changes only if the request
        // returns a non-null object.
        new UpdateConfigurationTask().execute();
    }

    /*** Timers, Animation ***/

    public void startActivityTransitionTimer() {
        // Each pause creates a new Timer. The task fires once, MAX_ACTIVITY_TRANSITION_TIME_MS
        // (2000 ms) after the pause. A timer still pending from an earlier pause is cancelled.
        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }
        this.mActivityTransitionTimer = new Timer();
        this.mActivityTransitionTimerTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread, not the main thread; sets the flag that the next
                // onActivityResumed checks.
                wasInBackground = true;


                // Stops the same service class that startService chose, since both branch on
                // isWhiteLabel.
                if(isWhiteLabel()){
                    Log.d(TAG, "spinning down QFAnnouncementService");
                    Intent serviceIntent = new Intent(getContext(), QFAnnouncementService.class);
                    getContext().stopService(serviceIntent);
                } else {
                    Log.d(TAG, "spinning down AnnouncementService");
                    Intent serviceIntent = new Intent(getContext(), AnnouncementService.class);
                    getContext().stopService(serviceIntent);
                }


            }
        };

        // No period is given, so the task runs at most once per timer.
        this.mActivityTransitionTimer.schedule(mActivityTransitionTimerTask,
                MAX_ACTIVITY_TRANSITION_TIME_MS);
    }

    /**
     * Process-wide flag kept in a static field and not persisted, so it reads false again after
     * the process restarts.
     */
    public static void setDisableFragmentTransitionAnimations(boolean disable) {
        disableFragmentTransitionAnimations = disable;
    }

    public static boolean isDisableFragmentTransitionAnimations() {
        return disableFragmentTransitionAnimations;
    }

    /**
     * Cancels both the task and the timer, which also ends the timer's thread. It runs on every
     * resume, including when nothing was scheduled, which is why both fields are null-checked. It
     * clears wasInBackground even when the timer had already fired.
     */
    public void stopActivityTransitionTimer() {

        if (this.mActivityTransitionTimerTask != null) {
            this.mActivityTransitionTimerTask.cancel();
        }

        if (this.mActivityTransitionTimer != null) {
            this.mActivityTransitionTimer.cancel();
        }

        this.wasInBackground = false;
    }

    /**
     * The configuration task writes to the TMAppConfiguration singleton, not to this field; this
     * field changes only through setConfiguration.
     */
    public TMAppConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(TMAppConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Fetches the app configuration on a background thread and applies it on the main thread.
     */
    class UpdateConfigurationTask extends AsyncTask<Void, Void, Boolean> {

        private TMApp appConfig;

        @Override
        protected Boolean doInBackground(Void... params) {



            // Request type is QUICK for white-label builds and NORMAL otherwise.
            FuelbookApplicationType typeToUse = FuelbookApplicationType.NORMAL;

            if(isWhiteLabel()) {
                typeToUse = FuelbookApplicationType.QUICK;
            }

            // Blocking web call made off the main thread; a null result counts as failure and
            // leaves the current configuration untouched.
            appConfig = TMWebService.getShowTMAppRequest(mContext, typeToUse);

            if (appConfig != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean successful) {
            // successful is true only when appConfig is non-null, so updateFromAppObject never
            // receives null here.
            if (successful) {
                Log.d(TAG, "on post execute for configuration task");
                TMAppConfiguration.getInstance().updateFromAppObject(appConfig);

                // After the update, compares the configured welcome image URL with the one stored
                // in preferences.
                checkWelcomeImage(TMAppConfiguration.instance().welcomeImageURL());
            }
        }
    }

    protected void checkWelcomeImage(String welcomeImageURL) {

        SharedPreferences preferences = mContext.getSharedPreferences("fuelbook", MODE_PRIVATE);

        String currentWelcomeImageURL = preferences.getString("WelcomeImageURL", "");

        // The comparison ignores letter case, so a URL that differs only in case is not treated as
        // new; on first run the stored value is empty, so any non-empty URL counts as new.
        if (!currentWelcomeImageURL.equalsIgnoreCase(welcomeImageURL)) {
            updateWelcomeImageURL(welcomeImageURL);
        }

    }

    protected void updateWelcomeImageURL(String welcomeImageURL) {

        SharedPreferences preferences = mContext.getSharedPreferences("fuelbook", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // Stores the new URL and then resets the seen flag, so a changed image is treated as
        // unseen.
        editor.putString("WelcomeImageURL", welcomeImageURL);

        editor.commit();

        updateUserHasSeenWelcomeImage(false);

    }

    protected void updateUserHasSeenWelcomeImage(boolean userHasSeen) {

        SharedPreferences preferences = mContext.getSharedPreferences("fuelbook", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean("UserHasSeenCurrentWelcomeImage", userHasSeen);

        // commit writes synchronously on the calling thread, which here is the main thread through
        // onPostExecute.
        editor.commit();

    }

    /**
     * Builds the search controller on its first run and refreshes it on later runs, both off the
     * main thread.
     */
    class InitializeSearchController extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... parameters) {

            Log.d(TAG, "initializing search controller doInBackground");

            // The first run creates the controller with the stored discount code and the build's
            // application type; later runs, such as after a return from background, only refresh
            // it from the web service.
            if (_searchController == null) {
                FuelbookApplicationType typeToUse = FuelbookApplicationType.NORMAL;

                if(isWhiteLabel()) {
                    typeToUse = FuelbookApplicationType.QUICK;
                }

                // Assigned on the background thread, so main-thread code calling
                // getSearchController may still see null until this finishes.
                _searchController = new FuelPriceSearchController(
                        FuelbookApp.this,
                        getDiscountFuelCode(),
                        typeToUse
                );
            } else {
                _searchController.refreshControllersFromWebService(FuelbookApp.this);
            }

            // Always true when either branch returns normally, and onPostExecute ignores the
            // result.
            return _searchController != null;
        }

        @Override
        protected void onPostExecute(Boolean searchControllerInitialized) {
            return;
        }
    }

    @Override
    public boolean isWhiteLabel() {
        // Per-build boolean resource; it selects the announcement service class and the
        // application type sent in web requests.
        return this.getResources().getBoolean(R.bool.is_white_label);
    }

    @Override
    public boolean shouldDisplayAllTabs() {
        return this.getResources().getBoolean(R.bool.should_display_all_tabs);
    }

    @Override
    public String apiKey() {
        // Keys and the base URL are read from string resources on each call rather than cached.
        return this.getResources().getString(R.string.api_key);
    }

    @Override
    public String baseURL() {
        return this.getResources().getString(R.string.url_base);
    }

    @Override
    public String appAPIKey() {
        return this.getResources().getString(R.string.app_api_key);
    }
}
