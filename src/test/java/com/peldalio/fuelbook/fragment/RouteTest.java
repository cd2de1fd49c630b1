package com.peldalio.fuelbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.FBRoutingController;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMPrice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.server.StandInServer;

/**
 * A route (J5) from the main activity against the stand-in server: two places typed with their
 * suggestions, a route picked on the map and the stops along it listed; then the rules of the
 * search along a route (gaps filled, points thinned, batches of eight) and its failure path.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        StandInServer.ensureRunning();
        activity = Screens.start();
        Screens.waitFor("the search controller", () -> FuelbookApp.getSearchController() != null);
    }

    private View screen() {
        return Screens.visible(activity).getView();
    }

    /** Taps the field, types into it and taps the suggestion that reads so. */
    private void enter(int field, String typed, String suggestion) {
        EditText text = (EditText) screen().findViewById(field).findViewById(R.id.search_filter_row_text);
        Screens.tap(text);
        text.setText(typed);
        // the suggestions are asked for once typing has paused for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) screen().findViewById(R.id.suggestions_listview);
        Screens.waitFor(suggestion, () -> row(list, suggestion) != null);
        Screens.tap(row(list, suggestion));
        assertEquals(suggestion, text.getText().toString());
    }

    private static View row(RecyclerView list, String text) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (Screens.texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The routes map: one travel-time marker view per route. */
    private ViewGroup routesMap() {
        Screens.waitFor("the routes", () -> screen().findViewById(R.id.select_route_button).isEnabled());
        return (ViewGroup) ((ViewGroup) screen().findViewById(R.id.map_frag)).getChildAt(0);
    }

    /** The stops found, as the results map shows them (one price marker each) and then the list. */
    private Set<Long> stops() {
        Screens.waitFor("the stops", () -> Screens.visible(activity) instanceof MapListSwitchableMasterFragment);
        ViewGroup map = (ViewGroup) ((ViewGroup) screen().findViewById(R.id.map_frag)).getChildAt(0);
        int markers = map.getChildCount();
        shadowOf(activity).clickMenuItem(R.id.mi_list);
        Screens.idle();
        ListView list = Screens.list(activity);
        Set<Long> ids = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((TMPrice) list.getAdapter().getItem(i)).getId());
        }
        // one row and one marker a stop
        assertEquals(list.getAdapter().getCount(), ids.size());
        assertEquals(markers, ids.size());
        return ids;
    }

    @Test
    public void twoPlacesTypedARouteChosenAndTheStopsAlongItShown() {
        Screens.tapBar(activity, "Route");
        assertTrue(Screens.visible(activity) instanceof RoutingFragment);
        enter(R.id.origin, "Joliet", "Joliet, IL, USA");
        enter(R.id.destination, "Toled", "Toledo, OH, USA");
        shadowOf(activity).clickMenuItem(R.id.mi_done);
        Screens.idle();

        // Two routes, each with its travel time; the second is picked by its marker.
        ViewGroup map = routesMap();
        assertEquals(2, map.getChildCount());
        Screens.tap(map.getChildAt(1));
        Screens.tap(screen().findViewById(R.id.select_route_button));

        // Lansing and Portage, then along I-94: Benton Harbor, Battle Creek, Monroe.
        assertEquals(Set.of(1004L, 1005L, 1012L, 1013L, 1014L), stops());
    }

    @Test
    public void theSuggestionsAreThoseOfTheLastTextAndAnAnswerAfterLeavingIsDropped() {
        Screens.tapBar(activity, "Route");
        EditText text = (EditText) screen().findViewById(R.id.destination).findViewById(R.id.search_filter_row_text);
        RecyclerView list = (RecyclerView) screen().findViewById(R.id.suggestions_listview);
        Screens.tap(text);
        text.setText("Lebanon");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.waitFor("two places", () -> row(list, "Lebanon, IN, USA") != null && row(list, "Lebanon, OH, USA") != null);
        // One place for the new text: neither of the two earlier ones stays listed.
        text.setText("Toledo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.waitFor("one place", () -> row(list, "Toledo, OH, USA") != null);
        assertNull(row(list, "Lebanon, IN, USA"));
        assertNull(row(list, "Lebanon, OH, USA"));

        // Typed, then the app is left and closed before the answer has come: it comes to no screen.
        text.setText("Toled");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnDestroy(activity);
        long later = System.currentTimeMillis() + 2000;
        Screens.waitFor("the answer", () -> System.currentTimeMillis() > later);
    }

    /** Records what the route search is given and the batches it reports. */
    private static class RecordingSearch extends FuelPriceSearchController {
        List<LatLng> searched;
        final List<String> batches = new ArrayList<>();

        RecordingSearch() {
            super(RuntimeEnvironment.getApplication(), null, FuelbookApplicationType.NORMAL);
        }

        @Override
        public ArrayList<TMPrice> powerSearchForRoute(android.content.Context context, Double latitude, Double longitude,
                                                      final PowerSearchForRouteProgressCallback delegate) {
            searched = new ArrayList<>(getSelectedRoute());
            return super.powerSearchForRoute(context, latitude, longitude, (done, total) -> {
                batches.add(done + "/" + total);
                delegate.updateProgress(done, total);
            });
        }
    }

    @Test
    public void aRouteHasItsGapsFilledAndIsThinnedThenSearchedInBatchesOfEight() {
        RecordingSearch search = new RecordingSearch();
        FuelbookApp.setSearchController(search);
        FBRoutingController routing = new FBRoutingController(activity);
        routing.setOrigin("Joliet, IL, USA");
        routing.setDestination("Toledo, OH, USA");
        FuelbookApp.setRoutingController(routing);
        activity.addFragment(new RouteSelectFragment());
        Screens.idle();
        routesMap();

        // A route as sparse as Google's overview lines: Davenport, Joliet, Lansing, Elkhart, Toledo.
        List<LatLng> sparse = List.of(new LatLng(41.524, -90.578), new LatLng(41.525, -88.082), new LatLng(41.565, -87.539),
                new LatLng(41.682, -85.976), new LatLng(41.653, -83.538));
        search.setSelectedRoute(sparse);
        // a code saved after the app started: the route asks the priced search
        activity.getSharedPreferences("fuelbook", 0).edit().putString("DiscountProgram", "1234").commit();
        Screens.tap(screen().findViewById(R.id.select_route_button));
        Set<Long> stops = stops();

        // Filled: no two points more than 0.1 degree apart, from Davenport to Toledo.
        List<LatLng> filled = search.getSelectedRoute();
        assertEquals(sparse.get(0), filled.get(0));
        assertEquals(sparse.get(4), filled.get(filled.size() - 1));
        assertTrue(filled.containsAll(sparse));
        for (int i = 1; i < filled.size(); i++) {
            assertTrue(near(filled.get(i - 1), filled.get(i)));
        }
        // Thinned: fewer points, taken from the filled ones in order, each dropped one near a kept one.
        List<LatLng> searched = search.searched;
        assertEquals(sparse.get(0), searched.get(0));
        assertTrue(searched.size() < filled.size());
        int at = 0;
        for (LatLng point : searched) {
            int found = filled.subList(at, filled.size()).indexOf(point);
            assertTrue(found >= 0);
            at += found + 1;
        }
        for (LatLng point : filled) {
            assertTrue(searched.stream().anyMatch(kept -> near(kept, point)));
        }
        // One request per eight points; the stops within 0.1 degree of them: Lansing (near the end of
        // one request and the start of the next, listed once) to Angola, priced for the code's
        // program 1 (a priced record's id is 100000 times the program's plus the stop's).
        int requests = (searched.size() + 7) / 8;
        List<String> batches = new ArrayList<>();
        for (int i = 0; i < requests; i++) {
            batches.add(i + "/" + requests);
        }
        assertTrue(requests > 1);
        assertEquals(batches, search.batches);
        assertEquals(Set.of(101004L, 101005L, 101006L, 101007L), stops);
    }

    private static boolean near(LatLng a, LatLng b) {
        return Math.abs(a.latitude - b.latitude) <= 0.1 + 1e-9 && Math.abs(a.longitude - b.longitude) <= 0.1 + 1e-9;
    }

    @Test
    public void aRouteFromTheCurrentLocationWithTheLocationRefusedIsASearchFailed() {
        Screens.tapBar(activity, "Route");
        EditText origin = (EditText) screen().findViewById(R.id.origin).findViewById(R.id.search_filter_row_text);
        assertEquals("Current Location", origin.getText().toString());
        enter(R.id.destination, "Toled", "Toledo, OH, USA");

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(activity).clickMenuItem(R.id.mi_done);
        Screens.idle();
        activity.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Screens.waitFor("the alert", () -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(Screens.texts(alert.getWindow().getDecorView()).contains("Search Failed"));
        assertFalse(screen().findViewById(R.id.select_route_button).isEnabled());
    }
}
