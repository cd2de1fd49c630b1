/*
 * Robolectric tests run with white-label resources; before each test the app is opened in Chicago
 * and the near-me list waited for, then the tests tap the fuel-type filter buttons, use the Sort
 * popup, run the QuickFuel announcement service and banner, and open the details screen. ids and
 * sort read the ListView's adapter directly, so the order they report is the adapter's order after
 * the last tap or sort. ConscryptMode OFF keeps Robolectric from installing Conscrypt as the
 * security provider for these tests.
 */
package com.peldalio.fuelbook;

import static com.peldalio.fuelbook.UserSteps.serverCount;
import static com.peldalio.fuelbook.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbook.fragment.FuelbookLocationDetailsFragment;
import com.peldalio.fuelbook.fragment.Screens;
import com.peldalio.fuelbook.service.AnnouncementService;
import com.peldalio.fuelbookshared.controller.AnnouncementController;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.quickfuel.service.QFAnnouncementService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.server.StandInServer;

/**
 * J13, run by `mvn test -Pwhitelabel` (R.bool.is_white_label true from src/whitelabel/res): the
 * QuickFuel start, the fuel-type filter and the white-label sort on the near-me list, the QuickFuel
 * announcement on the banner; then what differs from Fuelbook. The user is in Chicago, where of the
 * twelve stops within 150 miles two sell gasoline (1015 at 108 mi for 3.349, 1007 at 137 mi for
 * 3.153), one LNG (1013) and none CNG.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QuickFuelWhiteLabelTest {

    private MainActivity main;

    @Before
    public void openTheApp() {
        // Called before every test here, rather than once per class as in the other test classes.
        StandInServer.ensureRunning();
        main = UserSteps.openTheAppInChicago();
        // Waits until the list exists, has an adapter and holds at least one row.
        waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() > 0);
    }

    private ListView list() {
        return (ListView) main.findViewById(R.id.list_view);
    }

    /**
     * Stop ids in adapter order, compared by toString as, for example, "[1015, 1007]".
     */
    private List<Long> ids() {
        List<Long> ids = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((TMPrice) adapter.getItem(i)).getFuelPriceLocation().getId());
        }
        return ids;
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // One second of looper time lets the filter's update reach the list before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Opens the Sort menu; picks the title if given; returns the titles offered. */
    private List<String> sort(String title) {
        shadowOf(main).clickMenuItem(R.id.mi_sort);
        // Screens.listIn finds the ListView inside the content of the popup most recently shown.
        ListView items = Screens.listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()));
            if (titles.get(i).equals(title)) {
                // The position also serves as the item id; with a null title nothing is picked and
                // only the offered titles are returned.
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return titles;
    }


    @Test
    public void quickFuelStartsWithTheQuickConfigurationAndItsOwnAnnouncementService() {
        assertEquals("QuickFuel", main.getString(R.string.app_name));
        // The server answers the QUICK app's configuration (tm-tmappid quickfuel, tm-app-apikey).
        waitFor(() -> "help@quickfuel.example".equals(TMAppConfiguration.supportEmailTo()));
        List<String> started = new ArrayList<>();
        // Drains every queued service start so both names can be checked whatever their order.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(QFAnnouncementService.class.getName()));
        assertFalse(started.contains(AnnouncementService.class.getName()));
        // All twelve stops within 150 miles are listed before any filter.
        assertEquals(12, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.filter_group).getVisibility());
    }

    @Test
    public void theFuelTypeFilterKeepsTheStopsSellingThatFuelOrSaysNoneIsAvailable() {
        tap(R.id.filter_gas);
        // Gasoline keeps two stops, nearest first (108 mi, then 137 mi); the top row's label shows
        // 1015's price 3.349 as $3.349.
        assertEquals("[1015, 1007]", ids().toString());
        assertEquals("$3.349", ((TextView) list().getAdapter().getView(0, null, list()).findViewById(R.id.top_price_label)).getText().toString());

        tap(R.id.filter_cng);
        // No stop sells CNG, so the list is empty and the message names the fuel.
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_no_results).getVisibility());
        assertEquals("No CNG Available", text(R.id.search_no_results));

        tap(R.id.filter_lng);
        assertEquals("[1013]", ids().toString());
        // LNG keeps one stop, and the message is hidden again as INVISIBLE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.search_no_results).getVisibility());
    }

    @Test
    public void theWhiteLabelSortOffersDistanceAndPriceAndPricesByTheChosenFuel() {
        // sort(null) only opens the menu and returns its two titles.
        assertEquals("[Distance, Price]", sort(null).toString());
        tap(R.id.filter_gas);
        sort("Price");
        // By price 1007 at 3.153 comes before 1015 at 3.349; by distance the order reverses back.
        assertEquals("[1007, 1015]", ids().toString());
        sort("Distance");
        assertEquals("[1015, 1007]", ids().toString());
    }

    @Test
    public void theQuickFuelAnnouncementReachesTheBannerAndATapOpensItsPage() {
        View banner = main.findViewById(R.id.adview);
        // The count before the tap, so the final check needs only a rise, not an exact number.
        int hits = serverCount("announcement.3005.hits");
        List<String> seen = new ArrayList<>();
        // The service is created directly and destroyed in finally, so it stops even if waitFor
        // times out.
        ServiceController<QFAnnouncementService> service = Robolectric.buildService(QFAnnouncementService.class).create();
        try {
            // The QUICK app's announcements come in turn every ten seconds; Fuelbook's news (3002) is not among them.
            waitFor(() -> {
                // The banner's tag holds the announcement shown; each new name seen while visible
                // is kept until QuickFuel Rewards appears.
                AnnouncementController.StoredAnnouncement shown = (AnnouncementController.StoredAnnouncement) banner.getTag();
                if (banner.getVisibility() == View.VISIBLE && shown != null && !seen.contains(shown.getName())) {
                    seen.add(shown.getName());
                }
                return shown != null && "QuickFuel Rewards".equals(shown.getName());
            });
        } finally {
            service.destroy();
        }
        assertFalse(seen.contains("App Update"));
        banner.performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("https://localhost:8443/files/shop.html"), browser.getData());
        // The tap must raise announcement 3005's hit count on the server.
        waitFor(() -> serverCount("announcement.3005.hits") > hits);
    }

    @Test
    public void theQuickFuelServiceNoLongerListensForTheLocationOnceDestroyed() {
        LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setLastKnownLocation(provider, null);
        }
        ServiceController<QFAnnouncementService> service = Robolectric.buildService(QFAnnouncementService.class).create();
        // The created service must be among the manager's update listeners and, after destroy, no
        // longer among them.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(service.get()));
        service.destroy();
        assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(service.get()));
    }

    @Test
    public void fuelbooksBroadcastIsIgnoredAndTheDetailsShowTheCardsAndFuelsGrid() {
        // The banner listens to the QuickFuel action only.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AnnouncementService.ANNOUNCEMENT_INTENT)
                .putExtra("com.peldalio.fuelbook.model.TMAnnouncement.name", "Fuelbook Only")
                .putExtra("com.peldalio.fuelbook.model.TMAnnouncement.id", "3002"));
        // Runs a second of looper time so any receiver gets the broadcast before the last stored
        // announcement is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AnnouncementController.StoredAnnouncement stored = AnnouncementController.getLastAnnouncement();
        // Passes if nothing was stored or if a different announcement was.
        assertFalse(stored != null && "Fuelbook Only".equals(stored.getName()));

        // full_services_grid_wl: payment cards and fuel types, no amenities.
        main.addFragment(FuelbookLocationDetailsFragment.newInstance(1001, false, true));
        // Waits until the name view exists and shows the stop; then CNG, LNG and EFS are checked,
        // gasoline is not, and the showers view is absent from this layout.
        waitFor(() -> main.findViewById(R.id.fuelstop_name) != null && "Roadrunner Travel Centers #100".equals(text(R.id.fuelstop_name)));
        assertTrue(((CheckBox) main.findViewById(R.id.cng_checkbox_full)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.lng_checkbox_full)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.efs_checkbox_full)).isChecked());
        assertFalse(((CheckBox) main.findViewById(R.id.gasoline_checkbox_full)).isChecked());
        assertNull(main.findViewById(R.id.showers_checkbox_full));
    }

    @Test
    public void feedbackTappedBeforeTheStopHasLoadedMailsTheStopsId() {
        // The latch from holdBackgroundWork is released in finally, so the loading work goes on
        // even if the click throws.
        CountDownLatch loading = UserSteps.holdBackgroundWork();
        try {
            main.addFragment(FuelbookLocationDetailsFragment.newInstance(1001, false, true));
            shadowOf(Looper.getMainLooper()).idle();
            // Tapped while the stop is still loading.
            main.findViewById(R.id.details_phone_icon2).performClick();
        } finally {
            loading.countDown();
        }
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The email goes through a chooser; its text ends with an empty Location and the id the
        // fragment was created with, 1001.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nLocation: \nID: 1001"));
    }
}
