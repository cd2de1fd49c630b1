/*
 * Tests the power search screens under Robolectric against the in-process server. openSearch waits
 * until the app's shared search controller has loaded its chains, then opens the search tab; open
 * taps one filter button and checks that its list appears. Tests tap rows to select chains, states
 * or highways, use the filter list's Sort popup to switch between kinds, and go back to the search
 * screen, whose button text and the controller's selections reflect the picks. The last test sets
 * selections on the controller directly and reads the results screen's arguments to check how each
 * list is passed as JSON.
 */
package com.peldalio.fuelbook.fragment;

import static com.peldalio.fuelbook.fragment.Screens.back;
import static com.peldalio.fuelbook.fragment.Screens.column;
import static com.peldalio.fuelbook.fragment.Screens.list;
import static com.peldalio.fuelbook.fragment.Screens.row;
import static com.peldalio.fuelbook.fragment.Screens.tap;
import static com.peldalio.fuelbook.fragment.Screens.tapBar;
import static com.peldalio.fuelbook.fragment.Screens.visible;
import static com.peldalio.fuelbook.fragment.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.controller.HighwayController;
import com.peldalio.fuelbookshared.model.TMChain;
import com.peldalio.fuelbookshared.model.TMHighway;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.fuelbookshared.model.TMService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.server.StandInServer;

/**
 * J4, power search: from the main activity's search screen the user picks filters in the lists and
 * sees the stations that match them.
 */
@RunWith(RobolectricTestRunner.class)
public class PowerSearchTest {

    /** The Sort item SearchFilterListFragment adds. */
    static final int SORT = 603;

    @BeforeClass
    public static void server() {
        // Started once for the class, before any activity asks the server for filters.
        StandInServer.ensureRunning();
    }

    /**
     * Chains come from the server, so the search tab is opened only after the controller exists
     * and holds at least one chain.
     */
    static MainActivity openSearch() {
        MainActivity activity = Screens.start();
        waitFor("search filters", () -> FuelbookApp.getSearchController() != null
                && !FuelbookApp.getSearchController().getChains().isEmpty());
        tapBar(activity, activity.getString(R.string.root_search));
        assertTrue(visible(activity) instanceof PowerSearchFragment);
        return activity;
    }

    /**
     * button is the id of a filter button on the search screen; the list fragment must be the
     * visible one afterwards.
     */
    static void open(MainActivity activity, int button) {
        tap(activity.findViewById(button));
        assertTrue(visible(activity) instanceof SearchFilterListFragment);
    }

    @Test
    public void twoChainsAndAStateFindOnlyTheirStations() {
        MainActivity activity = openSearch();
        open(activity, R.id.power_search_chains);
        // Rows are found by their text, and each tap selects the chain on that row.
        tap(row(list(activity), "Roadrunner Travel Centers"));
        tap(row(list(activity), "Big Rig Fuel"));
        // Back returns to the search screen with the picks kept.
        back(activity);
        open(activity, R.id.power_search_states);
        tap(row(list(activity), "Illinois"));
        back(activity);
        // The button lists the chosen chains in the order they were tapped.
        assertEquals("Chains: Roadrunner Travel Centers, Big Rig Fuel",
                ((Button) activity.findViewById(R.id.power_search_chains)).getText().toString());

        tap(activity.findViewById(R.id.power_search_button));
        assertTrue(visible(activity) instanceof MapListSwitchableMasterFragment);
        // Results arrive from the server, so this waits for the list to exist and hold at least
        // one row.
        waitFor("results", () -> activity.findViewById(R.id.list_view) != null
                && ((ListView) activity.findViewById(R.id.list_view)).getAdapter() != null
                && ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() > 0);
        ListView results = (ListView) activity.findViewById(R.id.list_view);
        // A TreeSet ignores the result order and folds duplicate name and state pairs into one.
        Set<String> shown = new TreeSet<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            TMPrice price = (TMPrice) results.getAdapter().getItem(i);
            shown.add(price.getFuelPriceLocation().getName() + " " + price.getFuelPriceLocation().getState());
        }
        // Only stops of the two chosen chains in Illinois match.
        assertEquals(new TreeSet<>(List.of("Big Rig Fuel #107 IL", "Big Rig Fuel #240 IL",
                "Roadrunner Travel Centers #121 IL", "Roadrunner Travel Centers #233 IL")), shown);
    }

    @Test
    public void aListClosesAtTheThirdChoice() {
        MainActivity activity = openSearch();
        open(activity, R.id.power_search_chains);
        tap(row(list(activity), "Roadrunner Travel Centers"));
        tap(row(list(activity), "Big Rig Fuel"));
        // Two picks leave the list open.
        assertTrue(visible(activity) instanceof SearchFilterListFragment);
        // The third pick closes the list and returns to the search screen with all three selected.
        tap(row(list(activity), "Prairie Petro"));
        assertTrue(visible(activity) instanceof PowerSearchFragment);
        assertEquals(3, FuelbookApp.getSearchController().getSelectedChains().size());
    }

    @Test
    public void theSortPopupsSwitchBetweenStateAndHighwayKinds() {
        MainActivity activity = openSearch();
        open(activity, R.id.power_search_states);
        // The popup lists the state kinds; choosing Canada narrows the list to its provinces.
        assertEquals(List.of("United States", "Canada"), sort(activity, "Canada"));
        assertEquals(List.of("Ontario", "Quebec"), column(list(activity), R.id.item_title));
        back(activity);

        open(activity, R.id.power_search_highways);
        // Highways have three kinds here; US Highways lists the US routes.
        assertEquals(List.of("Interstates", "US Highways", "Canadian Highways"), sort(activity, "US Highways"));
        assertEquals(List.of("US-23", "US-31"), column(list(activity), R.id.item_title));
    }

    /** The white-label build, as far as the screens ask. */
    public static class WhiteLabelApp extends FuelbookApp {
        @Override
        public boolean isWhiteLabel() {
            return true;
        }
    }

    @Test
    @Config(application = WhiteLabelApp.class)
    public void theWhiteLabelBuildSortsHighwaysWithoutTheLastKind() {
        MainActivity activity = openSearch();
        open(activity, R.id.power_search_highways);
        // Without the Canadian kind only two entries are offered.
        assertEquals(List.of("Interstates", "US Highways"), sort(activity, "Interstates"));
        back(activity);
        // The kinds are not lost for the next time.
        open(activity, R.id.power_search_highways);
        // Reopened, the popup still offers the same two kinds.
        assertEquals(List.of("Interstates", "US Highways"), sort(activity, "US Highways"));
    }

    /** Opens the Sort popup, picks the given entry and returns all entries. */
    static List<String> sort(MainActivity activity, String choice) {
        // SORT is the item id the filter list adds, so it is clicked through the activity shadow
        // like any menu item.
        shadowOf(activity).clickMenuItem(SORT);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView entries = Screens.listIn(popup.getContentView());
        List<String> titles = new ArrayList<>();
        // Titles are collected before the click, so the return value is the popup's full list of
        // entries.
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            titles.add(((MenuItem) entries.getAdapter().getItem(i)).getTitle().toString());
        }
        // choice must be one of the titles, since indexOf gives -1 otherwise.
        int at = titles.indexOf(choice);
        // A row view built by the adapter is passed, with its position also used as the id.
        entries.performItemClick(entries.getAdapter().getView(at, null, entries), at, at);
        // Idles so the list fragment shows the chosen kind before the caller reads it.
        Screens.idle();
        return titles;
    }


    @Test
    public void theChoicesReachTheResultsScreenAsJsonAndAnEmptyListStaysOut() {
        MainActivity activity = openSearch();
        FuelPriceSearchController filters = FuelbookApp.getSearchController();
        // subList ends are exclusive: chains 0 and 1, the first US highway, services 2 and 3; the
        // controller must hold at least two chains, one US highway and four services.
        ArrayList<TMChain> chains = new ArrayList<>(filters.getChains().subList(0, 2));
        ArrayList<TMHighway> highways = new ArrayList<>(filters.getHighways(HighwayController.HighwayType.US_HIGHWAY).subList(0, 1));
        ArrayList<TMService> services = new ArrayList<>(filters.getServices().subList(2, 4));
        // Set directly on the controller, so the JSON reflects these lists without tapping any
        // rows.
        filters.setSelectedChains(chains);
        filters.setSelectedHighways(highways);
        filters.setSelectedServices(services);

        tap(activity.findViewById(R.id.power_search_button));
        // The results fragment receives each selection as a JSON string in its arguments.
        Bundle args = visible(activity).getArguments();
        Gson gson = new Gson();
        // A TypeToken gives Gson the element type, so each string comes back as a typed list to
        // compare.
        List<TMChain> sentChains = gson.fromJson(args.getString("PowerSearchChains"), new TypeToken<List<TMChain>>() {}.getType());
        assertEquals(chains, sentChains);
        // The name is checked on its own as well as through list equality.
        assertEquals(chains.get(1).getName(), sentChains.get(1).getName());
        assertEquals(highways, gson.fromJson(args.getString("PowerSearchHighways"), new TypeToken<List<TMHighway>>() {}.getType()));
        assertEquals(services, gson.fromJson(args.getString("PowerSearchServices"), new TypeToken<List<TMService>>() {}.getType()));
        // No state was picked, so the states key is left out rather than sent as an empty list.
        assertFalse(args.containsKey("PowerSearchStates"));
    }
}
