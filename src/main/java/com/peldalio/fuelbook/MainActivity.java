/*
 * Builds the app's main screen from a bar of buttons, where each root entry clears the back stack
 * and puts a freshly made root fragment into R.id.fragment_holder, and addFragment pushes further
 * screens over it on the back stack. Location results, permission refusals, back presses and ad
 * updates are forwarded only to the fragment currently in the holder, and only when it implements
 * the matching interface. Two flags, kept in step with the connection callbacks, the permission
 * result and onStop, decide whether requestLocation asks for permission, looks a location up now,
 * or does nothing. A coupon opens one of three inspect activities, receiving it as JSON.
 */
package com.peldalio.fuelbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.GsonBuilder;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.fragment.AboutFragment;
import com.peldalio.fuelbook.fragment.AdFragment;
import com.peldalio.fuelbook.fragment.CheckInFragment;
import com.peldalio.fuelbook.fragment.IFBBaseFragment;
import com.peldalio.fuelbook.fragment.IFragmentListener;
import com.peldalio.fuelbook.fragment.ILocationAwareFragmentListener;
import com.peldalio.fuelbook.fragment.MapListSwitchableMasterFragment;
import com.peldalio.fuelbook.fragment.NewLiveMarketFragment;
import com.peldalio.fuelbook.fragment.ParkingStartFragment;
import com.peldalio.fuelbook.fragment.PowerSearchFragment;
import com.peldalio.fuelbook.fragment.RouteSelectFragment;
import com.peldalio.fuelbook.fragment.RoutingFragment;
import com.peldalio.fuelbook.fragment.SearchServiceLocationsFragment;
import com.peldalio.fuelbookshared.controller.LiveMarketController;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import net.midario.thunderkhloud.lightning.model.GsonUTCDateAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The launcher: a bar with one entry per top-level job, each opening that job's root screen,
 * above which the screens push one another. It hands locations, back presses and announcement
 * updates to the visible screen, and opens the coupon and discount code activities.
 */
public class MainActivity extends ServiceActivity implements IFragmentListener, ILocationAwareFragmentListener {

    /** Makes a job's root screen. */
    public interface RootScreen {
        /**
         * showRoot passes the result straight to a replace transaction on every bar tap, so each
         * call should return a new fragment rather than a shared one.
         */
        Fragment create();
    }

    /**
     * Filled only by addRoot, in bar order; onCreate reads it only to pick the screen shown on a
     * fresh start.
     */
    private final List<RootScreen> roots = new ArrayList<>();
    /**
     * Also each row's weight sum, and each button has weight 1, so an entry always takes a fifth
     * of the width. Example: eight roots plus the discount code entry give nine entries, a row of
     * five and a row of four that leaves one fifth empty.
     */
    private static final int ENTRIES_PER_ROW = 5;

    private LinearLayout navBar;
    /**
     * True only between onConnected and the next suspension, failure or onStop; requestLocation
     * reads it to decide whether a lookup can run now.
     */
    private boolean locationClientConnected;
    /**
     * Stops a second permission request while one is open; any permission result clears it.
     */
    private boolean askingForPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before nav_bar is looked up, and navBar must be set before the
        // addRoot and addEntry calls below use it.
        setContentView(R.layout.activity_main);
        navBar = (LinearLayout) findViewById(R.id.nav_bar);

        // The root screens, in the order of the bar; the first one is the screen the app opens on.
        addRoot(R.string.root_nearme, () -> MapListSwitchableMasterFragment.newInstance(false, null, null, null, null, false));
        // Constructor references make a new fragment on every call, as RootScreen needs.
        addRoot(R.string.root_search, PowerSearchFragment::new);
        addRoot(R.string.root_services, SearchServiceLocationsFragment::new);
        addRoot(R.string.root_market, NewLiveMarketFragment::new);
        // The routes map, with the places form pushed over it (its Done goes back to the map); a new
        // routing controller each time, so no request for the last places races the new ones.
        addRoot(R.string.root_route, () -> { FuelbookApp.setRoutingController(null); navBar.post(() -> addFragment(new RoutingFragment())); return new RouteSelectFragment(); });
        addRoot(R.string.root_parking, ParkingStartFragment::new);
        addRoot(R.string.root_checkin, CheckInFragment::new);
        addRoot(R.string.root_info, AboutFragment::new);

        // Added after every root, so it is always the bar's last entry; it starts an activity
        // instead of swapping screens and is not in roots.
        addEntry(R.string.main_discount_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DiscountCodeActivity.class));
            }
        });

        // On recreation the fragment manager restores the previous screens and back stack, so a
        // root is shown only on a fresh start.
        if (savedInstanceState == null && !roots.isEmpty()) {
            showRoot(roots.get(0));
        }
    }

    /*** The bar ***/

    protected void addRoot(@StringRes final int label, final RootScreen root) {
        // Adding to roots and to the bar in the same call keeps the two in the same order.
        roots.add(root);
        addEntry(label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap sets the title, so the screen shown at launch keeps the activity's
                // own title.
                getSupportActionBar().setTitle(label);
                showRoot(root);
            }
        });
    }

    /**
     * The bar holds its entries in rows of ENTRIES_PER_ROW, all of one width.
     */
    private void addEntry(@StringRes int label, View.OnClickListener action) {
        // getChildAt returns null for an index out of range, so on an empty bar (index -1) the
        // check below creates the first row.
        LinearLayout row = (LinearLayout) navBar.getChildAt(navBar.getChildCount() - 1);
        if (row == null || row.getChildCount() == ENTRIES_PER_ROW) {
            row = new LinearLayout(this);
            row.setBaselineAligned(false);
            // A fixed weight sum keeps a part-filled row's buttons at a fifth each instead of
            // stretching them across the row.
            row.setWeightSum(ENTRIES_PER_ROW);
            navBar.addView(row);
        }
        Button button = new Button(this);
        button.setText(label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setMaxLines(2);
        // Both minimum widths are cleared so five buttons can shrink to fit one row.
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(action);
        // Width 0 with weight 1 lets the row's weights alone decide each button's width.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Drops the pushed screens and shows the root.
     */
    private void showRoot(RootScreen root) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and doing it immediately
        // means the replace below runs on an empty stack.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Not added to the back stack, so Back never undoes a root; with nothing pushed, the
        // default Back handling goes past the fragments.
        fragmentManager.beginTransaction().replace(R.id.fragment_holder, root.create()).commit();
    }

    private Fragment visibleFragment() {
        // Each push replaces the holder's content, so this is always the top screen.
        return getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private IFBBaseFragment visibleScreen() {
        Fragment fragment = visibleFragment();
        // Null when the holder is empty or its fragment is not an IFBBaseFragment; callers then
        // skip forwarding.
        return fragment instanceof IFBBaseFragment ? (IFBBaseFragment) fragment : null;
    }

    /*** IFragmentListener ***/

    @Override
    public void addFragment(Fragment fragment) {
        // Pushes animate unless a caller asks otherwise.
        addFragment(fragment, true);
    }

    @Override
    public void addFragment(Fragment fragment, boolean animated) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animated) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // The back stack entry lets Back pop this screen and bring the previous one back.
        transaction.replace(R.id.fragment_holder, fragment).addToBackStack(null).commit();
    }

    /**
     * A coupon with a video opens the video screen, one from the shopping feed the buy screen,
     * a special the coupon screen.
     */
    @Override
    public void showCouponInspectFragment(TMCoupon coupon, ArrayList<Pair<View, String>> sharedViews, int position) {
        // May be null; then no coupon counts as part of the shopping feed.
        LiveMarketController market = FuelbookApp.getLiveMarketController();
        Class<?> activity = CouponInspectActivity.class;
        // The video check comes first, so a coupon that has a video and is also in the shopping
        // feed opens the video screen.
        if (coupon.getVideo() != null) {
            activity = CouponVideoInspectActivity.class;
        } else if (market != null && market.getShopping().contains(coupon)) {
            activity = CouponBuyInspectActivity.class;
        }

        // The coupon travels as Gson JSON with its Date fields written by GsonUTCDateAdapter, and
        // the position as a String extra, not an int.
        Intent intent = new Intent(this, activity)
                .putExtra("coupon", new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                        .create().toJson(coupon))
                .putExtra("pos", Integer.toString(position));
        // toArray with new Pair[0] gives a raw array, hence the suppression; an empty list gives
        // an empty array, so no views are shared.
        @SuppressWarnings("unchecked")
        Pair<View, String>[] pairs = sharedViews.toArray(new Pair[0]);
        startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, pairs).toBundle());
    }

    /*** Location ***/

    /**
     * Asks for the permission first (once: Android answers a second request made while the first
     * is open as refused). Before the location client has connected there is nothing to do:
     * onConnected looks the location up and hands it on.
     */
    @Override
    public void requestLocation() {
        if (!hasLocationPermissions()) {
            requestLocationPermissions();
        } else if (locationClientConnected) {
            checkForCachedLocationOrUpdate();
        }
    }

    @Override
    public void requestLocationPermissions() {
        if (!askingForPermission) {
            // Set before the request so another call made while the dialog is up does nothing.
            askingForPermission = true;
            super.requestLocationPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Cleared before super runs, so a new request made while the result is handled is not
        // blocked.
        askingForPermission = false;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Set before super so anything super triggers already sees the client as connected.
        locationClientConnected = true;
        super.onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        locationClientConnected = false;
        super.onConnectionSuspended(cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        locationClientConnected = false;
        super.onConnectionFailed(connectionResult);
    }

    @Override
    public void onStop() {
        // After onStop, requestLocation does nothing until onConnected sets the flag again.
        locationClientConnected = false;
        super.onStop();
    }

    @Override
    public void onLocationRetrieved() {
        super.onLocationRetrieved();
        // Only the visible screen is told; screens lower on the back stack are not.
        IFBBaseFragment screen = visibleScreen();
        if (screen != null) {
            screen.onLocationRetrieved(lastLocation);
        }
    }

    @Override
    protected void locationRequestDenied() {
        super.locationRequestDenied();
        IFBBaseFragment screen = visibleScreen();
        if (screen != null) {
            screen.noLocationPermission();
        }
    }

    /*** Back, announcements ***/

    @Override
    public void onBackPressed() {
        IFBBaseFragment screen = visibleScreen();
        // A screen returns true to let the default Back run (pop a pushed screen or leave), false
        // when it has handled the press itself.
        if (screen == null || screen.activityBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so a screen can intercept it like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateAdView() {
        // A no-op unless the visible fragment is an AdFragment; the same holds for hideAd.
        Fragment fragment = visibleFragment();
        if (fragment instanceof AdFragment) {
            ((AdFragment) fragment).updateAdView();
        }
    }

    @Override
    public void hideAd() {
        Fragment fragment = visibleFragment();
        if (fragment instanceof AdFragment) {
            ((AdFragment) fragment).hideAd();
        }
    }
}
