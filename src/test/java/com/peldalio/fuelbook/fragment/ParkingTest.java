/*
 * Exercises the parking screens under Robolectric against the in-process server started once for
 * the class. searchParking walks from the parking tab to the list and waits for its adapter; tests
 * then find rows by lot name, open a lot's update screen, report a level and search again to see
 * it. TMLocationController is also called directly to send a status and read back what the server
 * holds, which checks the round trip of five statuses and that a management-only lot keeps its
 * status. Tests share the server's state, so the update test puts its lot back to Unknown at the
 * end.
 */
package com.peldalio.fuelbook.fragment;

import static com.peldalio.fuelbook.fragment.Screens.row;
import static com.peldalio.fuelbook.fragment.Screens.tap;
import static com.peldalio.fuelbook.fragment.Screens.tapBar;
import static com.peldalio.fuelbook.fragment.Screens.visible;
import static com.peldalio.fuelbook.fragment.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.UserSteps;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.TMLocationController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMParkingStatus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import standin.server.StandInServer;

/**
 * J6, parking: from the main activity's parking screen the user near Chicago lists the lots within
 * the server's 100 miles, reports how full one is, and the next list shows it; then the rules.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS, as in StartApp: with Conscrypt first the in-process server's TLS can fail.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ParkingTest {

    /**
     * Lot names find rows in the list; the ids and statuses in the trailing notes are what the
     * tests rely on.
     */
    private static final String PORTAGE = "Prairie Petro #128";       // 1005, status unknown
    private static final String LANSING = "Roadrunner Travel Centers #121"; // 1004, management only

    @BeforeClass
    public static void server() {
        // Started once for the class, so every test and each new search see the same server data.
        StandInServer.ensureRunning();
    }

    /**
     * Returns the list once it is visible and has an adapter; the adapter may still be empty, so
     * callers read its count themselves.
     */
    private static ListView searchParking(MainActivity activity) {
        tapBar(activity, activity.getString(R.string.root_parking));
        // Each tap is checked against the fragment it should show, so a wrong screen fails here
        // rather than on a missing view later.
        assertTrue(visible(activity) instanceof ParkingStartFragment);
        tap(activity.findViewById(R.id.search_button));
        assertTrue(visible(activity) instanceof ParkingListFragment);
        ListView list = (ListView) activity.findViewById(R.id.parking_listview);
        waitFor("nearby parking", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the lot from the server on the calling thread and returns its status, so it reflects
     * the server and not the screen.
     */
    private static TMParkingStatus serverStatus(TMLocationController lot) {
        return lot.getLocation(RuntimeEnvironment.getApplication()).getFuelPriceLocation().getTMParkingStatus();
    }

    @Test
    public void nearbyParkingAndAnUpdateThatTheNextListShows() throws Exception {
        MainActivity activity = Screens.start();
        ListView list = searchParking(activity);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((TMLocation) list.getAdapter().getItem(i)).getId());
        }
        // Seven lots in range, and their order in the list is fixed exactly.
        assertEquals(Arrays.asList(1004L, 1005L, 1011L, 1003L, 1012L, 1002L, 1006L), ids);
        assertEquals("7 Locations Found", text(activity.findViewById(android.R.id.content), R.id.results_banner));
        // Portage starts as Unknown; this test sets it back to that at its end.
        assertEquals("Unknown", text(row(list, PORTAGE), R.id.parking_status_text));

        tap(row(list, PORTAGE).findViewById(R.id.parking_update_button));
        assertTrue(visible(activity) instanceof ParkingDetailFragment);
        waitFor("the lot", () -> PORTAGE.equals(text(visible(activity).getView(), R.id.fuelstop_name)));
        View update = activity.findViewById(R.id.update_parking_button);
        // No update without a choice: the button stays off until a level is picked.
        assertFalse(update.isEnabled());
        // Picking the Full level is what enables the update button.
        tap(activity.findViewById(R.id.full_lot));
        assertTrue(update.isEnabled());
        tap(update);
        // A successful update returns to the list by itself.
        waitFor("back on the list", () -> visible(activity) instanceof ParkingListFragment);

        // A fresh search, so the Full status comes from the server and not from the old list.
        View portage = row(searchParking(activity), PORTAGE);
        assertEquals("Full", text(portage, R.id.parking_status_text));
        // The label reads "Updated: " followed by a date in the format parsed below; stripping the
        // prefix leaves just the date.
        String updated = text(portage, R.id.parking_updated).substring("Updated: ".length());
        // Minute precision in the default locale, so the parsed time can trail the report by up to
        // a minute.
        long reported = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault()).parse(updated).getTime();
        // Two minutes covers that rounding plus the time the test takes; on failure the message
        // shows the label's text.
        assertTrue(updated, Math.abs(System.currentTimeMillis() - reported) < 120_000);

        // Puts Portage back to Unknown on the server, since the other tests share the server and
        // expect that status.
        new TMLocationController(1005, FuelbookApplicationType.NORMAL).updateParking(activity, TMParkingStatus.UNKNOWN);
    }

    /** Resumed again before the lot has loaded (e.g. past a permission prompt), the screen keeps no loading dialog up. */
    @Test
    public void aLotResumedWhileLoadingEndsWithNoLoadingDialogUp() {
        MainActivity activity = Screens.start();
        ListView list = searchParking(activity);
        // Background loading is held on this latch until the pause and resume below are done.
        CountDownLatch loading = UserSteps.holdBackgroundWork();
        tap(row(list, PORTAGE).findViewById(R.id.parking_update_button));
        // Pause then resume while the load is held, as a permission prompt would.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
        loading.countDown();
        waitFor("the lot", () -> PORTAGE.equals(text(visible(activity).getView(), R.id.fuelstop_name)));
        // Every dialog shown during the test is checked; a ProgressDialog among them must no
        // longer be showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** Every status goes to the server as its number and comes back as the same status. */
    @Test
    public void eachStatusIsSentAndReadBackAsItself() {
        // Lot 1003 is set in turn to each of five statuses, and each read after an update must see
        // the one just sent.
        TMLocationController morris = new TMLocationController(1003, FuelbookApplicationType.NORMAL);
        for (TMParkingStatus status : new TMParkingStatus[]{TMParkingStatus.EMPTY, TMParkingStatus.HALF_FULL,
                TMParkingStatus.FULL, TMParkingStatus.UNKNOWN, TMParkingStatus.THREE_FOURTHS_FULL}) {
            morris.updateParking(RuntimeEnvironment.getApplication(), status);
            assertEquals(status, serverStatus(morris));
            assertEquals(status.getDescription(), TMParkingStatus.getDescriptionForIntValue(status.getIntValue()));
        }
    }

    /** Where only the lot's management reports, the list offers no update and the server keeps the status. */
    @Test
    public void managementOnlyLotsOfferNoUpdateButTheirDetails() {
        MainActivity activity = Screens.start();
        ListView list = searchParking(activity);
        View lansing = row(list, LANSING);
        View portage = row(list, PORTAGE);
        // GONE for the update button and VISIBLE for the management note; Portage shows the
        // opposite pair.
        assertEquals(View.GONE, lansing.findViewById(R.id.parking_update_button).getVisibility());
        assertEquals(View.VISIBLE, lansing.findViewById(R.id.parking_management_only).getVisibility());
        assertEquals(View.VISIBLE, portage.findViewById(R.id.parking_update_button).getVisibility());
        assertEquals(View.GONE, portage.findViewById(R.id.parking_management_only).getVisibility());

        TMLocationController lot = new TMLocationController(1004, FuelbookApplicationType.NORMAL);
        // The report is sent, but the server keeps the status it already had for this lot.
        lot.updateParking(activity, TMParkingStatus.EMPTY);
        assertEquals(TMParkingStatus.THREE_FOURTHS_FULL, serverStatus(lot));

        // Such lots still offer their details: the button opens the stop's full details screen.
        tap(lansing.findViewById(R.id.parking_details_button));
        assertTrue(visible(activity) instanceof FuelbookLocationDetailsFragment);
    }
}
