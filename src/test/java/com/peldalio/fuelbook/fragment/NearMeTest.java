/*
 * Drives the app's near-me flow under Robolectric against the in-process server that setUp starts:
 * each test simulates a GPS fix, builds MainActivity and waits for the results list before acting
 * on it. Helpers step the main looper, either for a fixed second or until a condition holds, and
 * read rows straight from the list's adapter. Tests then sort the list through the Sort popup,
 * switch to the map, tap markers and info panels, and open a stop's details. They then check what
 * the details' buttons send out: coupon hits read back from the server's stats, a dial intent and
 * a directions intent. Other tests cover no network, rotation, the back button and a white-label
 * build.
 */
package com.peldalio.fuelbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbookshared.model.TMFuelPrice;
import com.peldalio.fuelbookshared.model.TMParkingStatus;
import com.peldalio.fuelbookshared.model.TMPrice;

import net.midario.khtoolbox.foundation.KHMath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.function.ToDoubleFunction;

import standin.server.StandInServer;

/**
 * Fuel stops near me (J2) and a stop's details (J3), from the main activity's first screen against
 * the stand-in server; then the Top Ten / All rule of the map. The user stands in Joliet, IL: twelve stations lie within the server's 150
 * miles, the eleventh nearest being Walcott, IA (id 1001), which has two specials.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS on both ends, as for the start: the in-process stand-in server can fail to start under Conscrypt.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NearMeTest {

    /**
     * The Robolectric application; setUp grants it location permissions, and the tests reach its
     * system services, preferences and package manager through it.
     */
    private Application app;
    /**
     * Kept so a test can recreate the activity as a rotation would; set only by openNearMe.
     */
    private ActivityController<MainActivity> screen;
    /**
     * The activity under test; reassigned after a recreate, since the rebuilt activity has its own
     * views.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Started before any activity exists, since MainActivity asks the server for data as soon
        // as it is set up.
        StandInServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so the app can read the simulated location without a permission prompt
        // holding up the first screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the app at (latitude, longitude) and waits for the near-me list. */
    private List<TMPrice> openNearMe(double latitude, double longitude) {
        // The fix is pushed to the shadow LocationManager before the activity is built, so the
        // first location request made during setup already sees it.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Without this the fix's time stays at 0 rather than the moment of the test.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        // Results come from the server off the main thread, so this waits until the adapter exists
        // and holds at least one row; an empty result times out after a minute.
        waitUntil(() -> list().getAdapter() != null && list().getAdapter().getCount() > 0);
        return shown();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.list_view);
    }

    /**
     * Copies the adapter's items in display order, so after a sort the returned list follows the
     * new order; each item must be a TMPrice or the cast fails.
     */
    private List<TMPrice> shown() {
        List<TMPrice> prices = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            prices.add((TMPrice) adapter.getItem(i));
        }
        return prices;
    }

    /**
     * Builds the row through the adapter with no view to reuse, so it works whether or not the
     * ListView has laid out that child.
     */
    private View row(int row) {
        return list().getAdapter().getView(row, null, list());
    }

    private String rowText(int row, int id) {
        return text(row(row), id);
    }

    /**
     * Fails with a NullPointerException if id is not under parent, or a ClassCastException if that
     * view is not a TextView.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Polls done for up to 60 seconds of wall time: each pass runs 100 ms of the main looper's
     * queued work, then sleeps 20 ms so background threads such as network calls can finish. The
     * check after the loop turns a timeout into an assertion failure rather than a silent pass.
     */
    private static void waitUntil(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 60_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void settle() {
        // Advances the paused main looper by one second, running every task posted for that span,
        // including ones posted with a delay up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Picks a sort from the popup the Sort menu item opens. */
    private void sortBy(String title) {
        // The Sort item opens a PopupWindow, so the popup is taken from the application shadow as
        // the latest one shown.
        shadowOf(activity).clickMenuItem(R.id.mi_sort);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = Screens.listIn(popup.getContentView());
        // Clicks each entry whose title equals title, passing only its position as id; if none
        // matches, nothing is clicked and the list keeps its order.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, i);
            }
        }
        settle();
    }

    /**
     * Equal neighbours pass, so ties keep whatever order the app gave them; the message names the
     * first row found out of order.
     */
    private static void assertAscending(List<TMPrice> prices, ToDoubleFunction<TMPrice> key) {
        for (int i = 1; i < prices.size(); i++) {
            assertTrue("row " + i, key.applyAsDouble(prices.get(i - 1)) <= key.applyAsDouble(prices.get(i)));
        }
    }

    /** The map's view: one child view per marker, in the order of the results. */
    private ViewGroup map() {
        // The menu item switches the master screen to its map, so the map's view is looked up only
        // after the switch has settled.
        shadowOf(activity).clickMenuItem(R.id.mi_list);
        settle();
        // Later Top Ten / All taps add or remove children of this same group, so a caller can keep
        // it and count again after a toggle.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.map_frag)).getChildAt(0);
    }

    @Test
    public void nearMeListSortsByDistancePriceAndLessIftaAndTheMapShowsTheTopTen() {
        // Written with commit, which saves at once, before the activity is built, so the first
        // results already carry the program's discount.
        app.getSharedPreferences("fuelbook", 0).edit().putString("DiscountProgram", "1234").commit();
        List<TMPrice> prices = openNearMe(41.52, -88.08);

        // The list shows all twelve results, while the map at the end of the test shows only ten.
        assertEquals(12, prices.size());
        assertTrue(prices.get(0) instanceof TMFuelPrice);
        // The default order is by distance from the simulated fix.
        assertAscending(prices, TMPrice::distanceAsDouble);
        assertEquals("Crossroads Truck Plaza #114", rowText(0, R.id.chain_name));
        // The stored code's program takes 0.22 off Crossroads' retail: the row shows the saving.
        assertEquals("$0.220", rowText(0, R.id.bottomPriceLabelRight));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.inNetwork).getVisibility());

        // After each sort the adapter is read again, so the checks see the new order.
        sortBy("Price");
        prices = shown();
        assertAscending(prices, TMPrice::getFuelPriceAmount);
        // The top label shows the sort's price with three decimals, so a price of 4.244 reads as
        // $4.244.
        assertEquals("$" + KHMath.getStringFromDouble(prices.get(0).getFuelPriceAmount(), 3), rowText(0, R.id.top_price_label));

        sortBy("Less IFTA");
        prices = shown();
        assertAscending(prices, TMPrice::getFuelPriceAmountLessIFTA);
        // Less IFTA must come out below retail for the first row, so the label check below cannot
        // pass on the retail figure by accident.
        assertTrue(prices.get(0).getFuelPriceAmountLessIFTA() < prices.get(0).getFuelPriceAmount());
        assertEquals("$" + KHMath.getStringFromDouble(prices.get(0).getFuelPriceAmountLessIFTA(), 3), rowText(0, R.id.top_price_label));

        // Twelve results but ten markers: the map starts in Top Ten mode.
        assertEquals(10, map().getChildCount());
    }

    @Test
    public void aMarkerTapShowsTheInfoPanelWhichOpensTheStopsDetailsFromTheServer() throws Exception {
        // Telephony is turned on so the details' call button can be enabled, as asserted further
        // down.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        List<TMPrice> prices = openNearMe(41.52, -88.08);
        // Without a discount code the rows show retail prices.
        assertEquals("$4.244", rowText(0, R.id.top_price_label));
        assertEquals("Retail", rowText(0, R.id.topPriceLabelMiddle));
        // INVISIBLE rather than GONE, so the mark's space in the row is kept.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.inNetwork).getVisibility());
        // Index 10 is the eleventh nearest stop, the one whose marker is tapped below.
        assertEquals(1001, prices.get(10).getFuelPriceLocation().getId());
        ViewGroup map = map();
        // Top Ten mode draws only ten markers, so All is switched on to make child 10 exist.
        activity.findViewById(R.id.top_ten_all_button).performClick();
        settle();

        // Markers follow result order, so child 10 is the same stop as prices.get(10).
        map.getChildAt(10).performClick();
        settle();
        View panel = activity.findViewById(R.id.info_window);
        assertEquals("Roadrunner Travel Centers #100", text(panel, R.id.name));
        assertEquals("Walcott, IA", text(panel, R.id.location));
        assertEquals("$4.040", text(panel, R.id.price));

        // Tapping the panel opens the stop's details, which are fetched from the server; the first
        // coupon becoming visible marks the fetch as done.
        panel.performClick();
        waitUntil(() -> activity.findViewById(R.id.coupon1) != null && activity.findViewById(R.id.coupon1).getVisibility() == View.VISIBLE);
        // The root view covers the whole window, so ids outside the bottom sheet are found too.
        View details = activity.findViewById(R.id.bottom_sheet).getRootView();
        assertEquals("Roadrunner Travel Centers #100", text(details, R.id.fuelstop_name));
        assertEquals("8413 Interstate Dr", text(details, R.id.road_info));
        assertEquals("Walcott, IA 52038", text(details, R.id.city_state));
        assertEquals("$4.040", text(details, R.id.fuel_price_estimate));
        // The expected text goes through the same TMParkingStatus mapping, from the int value in
        // the list's result for this stop.
        assertEquals(TMParkingStatus.getDescriptionForIntValue(prices.get(10).getFuelPriceLocation().getParkingStatus()),
                text(details, R.id.parking_status_text));
        assertTrue(((CheckBox) details.findViewById(R.id.showers_checkbox_full)).isChecked());
        assertTrue(((CheckBox) details.findViewById(R.id.mcdonalds_checkbox_Full)).isChecked());
        assertFalse(((CheckBox) details.findViewById(R.id.wifi_checkbox_full)).isChecked());
        assertEquals(View.VISIBLE, details.findViewById(R.id.coupon2).getVisibility());
        List<String> coupons = new ArrayList<>();
        coupons.add(text(details.findViewById(R.id.coupon1), R.id.couponText));
        coupons.add(text(details.findViewById(R.id.coupon2), R.id.couponText));
        // Sorted so the check holds whichever slot each coupon lands in; only the set of texts is
        // asserted.
        coupons.sort(Comparator.naturalOrder());
        assertEquals("[$1 Coffee, Free Shower]", coupons.toString());

        // A coupon tap records a hit on the server and shows the coupon's popup.
        String name = text(details.findViewById(R.id.coupon1), R.id.couponText);
        // The coupon id is chosen from the first slot's text, since which coupon sits there is not
        // fixed.
        long couponId = name.equals("Free Shower") ? 2001 : 2002;
        // Hits are read before the tap, so the wait below checks for an increase rather than a
        // count shared with other tests.
        int hits = couponHits(couponId);
        details.findViewById(R.id.coupon1).performClick();
        // The dialog is taken right after the click, while the hit reaches the server later, which
        // is why that is waited for.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(name, ((TextView) popup.findViewById(R.id.coupon_name)).getText().toString());
        waitUntil(() -> couponHits(couponId) > hits);

        // Call dials the stop's number; Directions go from the user to the stop in Google Maps.
        assertTrue(details.findViewById(R.id.details_phone_icon).isEnabled());
        details.findViewById(R.id.details_phone_icon).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:(447) 555-1586", dial.getData().toString());

        // Robolectric's package manager has no maps app, so an activity with an http VIEW filter
        // is registered for the directions intent to resolve to.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter viewFilter = new IntentFilter(Intent.ACTION_VIEW);
        viewFilter.addDataScheme("http");
        viewFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, viewFilter);
        details.findViewById(R.id.map_icon).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        // saddr is the simulated fix and daddr the stop's coordinates, both in decimal degrees.
        assertEquals("http://maps.google.com/maps?saddr=41.52,-88.08&daddr=41.58003,-90.77298", directions.getData().toString());
    }

    /** The white-label build: FuelbookApp with is_white_label true. */
    public static class WhiteLabelApp extends FuelbookApp {
        @Override
        public boolean isWhiteLabel() {
            return true;
        }
    }

    @Test
    @Config(application = WhiteLabelApp.class)
    public void inTheWhiteLabelBuildFeedbackMailsTheStopToTheAppsSupportAddress() {
        // No location is simulated here; the details fragment is opened by id instead of from a
        // list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The support address comes with the app configuration loaded at start, so the mail intent
        // is checked only once it is set.
        waitUntil(() -> "help@quickfuel.example".equals(TMAppConfiguration.supportEmailTo()));
        // 1001 is the Walcott stop from the class comment; the fragment loads its details from the
        // server.
        activity.addFragment(FuelbookLocationDetailsFragment.newInstance(1001, false, true));
        waitUntil(() -> activity.findViewById(R.id.fuelstop_name) != null
                && "Roadrunner Travel Centers #100".equals(text(activity.getWindow().getDecorView(), R.id.fuelstop_name)));

        // Feedback goes through a chooser: the started intent carries the actual SEND intent in
        // EXTRA_INTENT.
        activity.findViewById(R.id.details_phone_icon2).performClick();
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("[help@quickfuel.example]", Arrays.toString(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("QuickFuel feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body ends, after a blank line, with the stop's name and its id, each on its own
        // line.
        assertEquals("How can we help? \n\nLocation: Roadrunner Travel Centers #100\nID: 1001", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static int couponHits(long couponId) {
        // The \A delimiter makes next() return the whole response as one token; try-with-resources
        // closes the stream.
        try (Scanner in = new Scanner(new URL("https://localhost:8443/standin/stats.json").openStream()).useDelimiter("\\A")) {
            org.json.JSONObject stats = new org.json.JSONObject(in.next());
            // A coupon with no hits yet has no key, so optInt gives 0.
            return stats.optInt("coupon." + couponId + ".hits", 0);
        } catch (Exception e) {
            // Any fetch or parse error fails the test instead of reading as zero hits.
            throw new AssertionError(e);
        }
    }

    @Test
    public void withoutANetworkTheListSaysTheServerCouldNotBeReached() {
        // A null active network tells the app it is offline before any request is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Screens.start();
        // Waits for either outcome, so a list that loads anyway fails fast on the asserts below
        // instead of after a minute.
        waitUntil(() -> list().getAdapter() != null && list().getAdapter().getCount() > 0
                || text(activity.getWindow().getDecorView(), R.id.search_no_results).equals(app.getString(R.string.connection_error_message)));
        // One more second lets the no-results view's visibility catch up with its text.
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_no_results).getVisibility());
        assertEquals(app.getString(R.string.connection_error_message), text(activity.getWindow().getDecorView(), R.id.search_no_results));
    }

    @Test
    public void eachInfoPanelReportsItsOwnResultAndKeepsWhatASortChangedThroughARotation() {
        List<TMPrice> prices = openNearMe(41.52, -88.08);
        // Two panels at once, as a pager would hold them: a tap on each reports its own position.
        List<Integer> tapped = new ArrayList<>();
        // Positions 2 and 7 are passed in, and each listener must get the position of the panel
        // tapped, not of the last one created.
        RouteSearchInfoChildFragment third = RouteSearchInfoChildFragment.newInstance(prices.get(2), false, 2);
        RouteSearchInfoChildFragment eighth = RouteSearchInfoChildFragment.newInstance(prices.get(7), false, 7);
        third.setListener(tapped::add);
        eighth.setListener(tapped::add);
        // commitNow makes both views exist before the taps.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, third).add(android.R.id.content, eighth).commitNow();
        third.getView().findViewById(R.id.info_window).performClick();
        eighth.getView().findViewById(R.id.info_window).performClick();
        assertEquals("[2, 7]", tapped.toString());
        // Removed so the two panels do not sit over the map checked next.
        activity.getSupportFragmentManager().beginTransaction().remove(third).remove(eighth).commitNow();

        // A marker's panel (all markers shown, so none goes), re-sorted by Less IFTA, then rotated.
        ViewGroup map = map();
        activity.findViewById(R.id.top_ten_all_button).performClick();
        // Child 0 is the nearest stop's marker.
        map.getChildAt(0).performClick();
        settle();
        // The sort switches the open panel to the Less IFTA figure and shows its mark.
        sortBy("Less IFTA");
        View panel = activity.findViewById(R.id.info_window);
        String price = text(panel, R.id.price);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.less_ifta).getVisibility());
        // recreate destroys and rebuilds the activity as a rotation does, so activity is replaced
        // and every view looked up again.
        activity = screen.recreate().get();
        settle();
        panel = activity.findViewById(R.id.info_window);
        assertEquals(price, text(panel, R.id.price));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.less_ifta).getVisibility());
    }

    @Test
    public void backFromAStopsDetailsTheMapIsAsTheUserLeftIt() {
        openNearMe(41.52, -88.08);
        // Opens the map, the nearest marker's panel, then the stop's details from that panel.
        map().getChildAt(0).performClick();
        settle();
        activity.findViewById(R.id.info_window).performClick();
        waitUntil(() -> activity.findViewById(R.id.fuelstop_name) != null);
        // The wait above makes sure the details are showing before back is pressed.
        Screens.back(activity);
        settle();
        // One map, still with its panel, and not the list again.
        assertEquals(1, Screens.visible(activity).getChildFragmentManager().getFragments().size());
        assertNotNull(activity.findViewById(R.id.info_window));
        assertNull(activity.findViewById(R.id.list_view));
    }

    @Test
    public void theMapShowsTheTopTenOrAllAndHidesTheChoiceForTenOrFewer() {
        openNearMe(41.52, -88.08);
        ViewGroup map = map();
        View topTenAll = activity.findViewById(R.id.top_ten_all_button);
        assertEquals(View.VISIBLE, topTenAll.getVisibility());
        assertEquals(10, map.getChildCount());
        topTenAll.performClick();
        assertEquals(12, map.getChildCount());
        assertEquals("All", ((TextView) topTenAll).getText().toString());
        // A second tap goes back to ten, so the button toggles between the two modes.
        topTenAll.performClick();
        assertEquals(10, map.getChildCount());

        // From this fix the results fit within ten markers, so the choice is hidden.
        openNearMe(41.35, -88.84);
        assertEquals(10, map().getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.top_ten_all_button).getVisibility());
    }
}
