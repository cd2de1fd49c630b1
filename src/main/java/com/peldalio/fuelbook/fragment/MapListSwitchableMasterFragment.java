/*
 * Shows fuel-price search results as a map with a list that can slide over it, and keeps both
 * views fed from one FuelPriceSearchController. onCreateView adds the map child and picks the
 * controller: the app-wide one for preloaded results, or a new one built from the power-search
 * JSON arguments. Location callbacks then either start WebserviceWorker, for a network search, or
 * hand the last results to the children. Each result set goes through sortListWithType, which
 * sorts in the controller and then pushes the displayed results to whichever children exist. The
 * options menu stays empty until the first results are sorted, and its items toggle map and list
 * and pick a sort order.
 */
package com.peldalio.fuelbook.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMChain;
import com.peldalio.fuelbookshared.model.TMFuelFilterType;
import com.peldalio.fuelbookshared.model.TMHighway;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.fuelbookshared.model.TMService;
import com.peldalio.fuelbookshared.model.TMSortType;
import com.peldalio.fuelbookshared.model.TMState;
import com.peldalio.fuelbookshared.model.TMWLSortType;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.midario.khtoolbox.utility.KHReachability;

public class MapListSwitchableMasterFragment extends AdFragment implements FuelLocationsListFragment.Listener {

    private static final String SEARCH_REQUEST_DURATION_KEY = "FLLA-SEARCH_REQUEST_DURATION";
    /**
     * Argument keys. IS_PRELOADED decides whether this fragment runs its own search or shows
     * results already held by the app-wide controller.
     */
    private static final String IS_PRELOADED = "isPreloaded";
    private static final String CAMERA_POSITION = "cameraPosition";

    private LocationsMapFragment locationsMapFragment;
    private FuelLocationsListFragment locationsListFragment;
    /**
     * Index into sortTypes, which is also a TMWLSortType or TMSortType ordinal depending on the
     * build; starts at 0.
     */
    private int _sortOrdinal = 0;
    /**
     * Labels for the sort popup; a label's position is the ordinal passed to sortListWithType.
     */
    private ArrayList<String> sortTypes;
    private Location currentLocation;
    /**
     * While false, onCreateOptionsMenu clears the menu; it becomes true once results have been
     * sorted or the worker finishes.
     */
    private boolean shouldDisplayMenu = false;
    /**
     * Stays null until setFuelFilterType runs; white-label builds use it to choose a fuel-specific
     * price comparator.
     */
    private TMFuelFilterType fuelFilterType;
    /**
     * Read from the arguments in onCreateView; it decides whether a missing location permission
     * still searches, and which search the worker runs.
     */
    boolean mPowerSearch;

    /**
     * Preloaded variant: the map opens at the given camera position, and with no PowerSearch
     * argument mPowerSearch reads false.
     */
    public static MapListSwitchableMasterFragment newInstance(CameraPosition cameraPosition) {
        MapListSwitchableMasterFragment fragment = new MapListSwitchableMasterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CAMERA_POSITION, cameraPosition);
        bundle.putBoolean(IS_PRELOADED, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null filter strings are left out of the bundle, so createSearchControllerFromIntent's
     * containsKey checks leave the matching list null.
     */
    public static MapListSwitchableMasterFragment newInstance(boolean powerSearch,
                                                              @Nullable String chainsString,
                                                              @Nullable String highwaysString,
                                                              @Nullable String servicesString,
                                                              @Nullable String statesString,
                                                              boolean isPreloaded) {
        MapListSwitchableMasterFragment fragment = new MapListSwitchableMasterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("PowerSearch", powerSearch);

        if (chainsString != null) {
            bundle.putString("PowerSearchChains", chainsString);
        }
        if (highwaysString != null) {
            bundle.putString("PowerSearchHighways", highwaysString);
        }
        if (servicesString != null) {
            bundle.putString("PowerSearchServices", servicesString);
        }
        if (statesString != null) {
            bundle.putString("PowerSearchStates", statesString);
        }

        bundle.putBoolean(IS_PRELOADED, isPreloaded);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be an FBBaseActivity, and its white-label flag
        // selects the label set matching sortListWithType's ordinals.
        if (((FBBaseActivity)getActivity()).isWhiteLabel()) {
            sortTypes = TMWLSortType.getArrayList(getResources());
        } else {
            sortTypes = TMSortType.getArrayList(getResources());
        }

        mPowerSearch = getArguments().getBoolean("PowerSearch", false);

        View view = inflater.inflate(R.layout.fragment_map_list_switchable_master, container, false);

        // The second factory stores no camera position, so this is null and is passed on
        // unchanged.
        CameraPosition cameraPosition = getArguments().getParcelable(CAMERA_POSITION);
        // On recreation the child fragment manager restores the map fragment, so a second one is
        // not added; nor when this retained instance makes its view again (back from a stop's
        // details), as it keeps its map fragment and controller.
        if (savedInstanceState == null && locationsMapFragment == null) {
            locationsMapFragment = LocationsMapFragment.newInstance(cameraPosition);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.map_frag_holder, locationsMapFragment)
                    .commit();

            // A non-preloaded search gets a fresh controller and shows the list at once, without
            // animation, so the worker's results land in it. A preloaded one reuses the app-wide
            // results and sorts them now; the map commit is asynchronous, so the map is not yet
            // added and receives them through sortListWithType's not-added branch.
            if(getArguments().getBoolean(IS_PRELOADED, false) == false) {
                searchController = createSearchControllerFromIntent(getActivity());
                switchToList(false);
            }
            else {
                searchController = FuelbookApp.getSearchController();
                sortListWithType(_sortOrdinal);
                shouldDisplayMenu = true;
            }
            setHasOptionsMenu(true);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (((FBBaseActivity)getActivity()).isWhiteLabel()) {
            ((FBBaseActivity)getActivity()).getSupportActionBar().setIcon(null);
        }
        ((FBBaseActivity)getActivity()).getSupportActionBar().setTitle("Fuel List");

        // In list state the first menu item is relabelled "Map", since selecting it then switches
        // back.
        if (shouldDisplayMenu) {
            inflater.inflate(R.menu.route_search_results, menu);
            if (state == DisplayState.list) {
                menu.getItem(0).setTitle("Map");
            }
        } else {
            menu.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for a location on every resume, so the location callbacks below may run again after
        // returning to this screen.
        if (locationAwareFragmentListener != null) {
            locationAwareFragmentListener.requestLocation();
        }
    }

    @Override
    public void onLocationRetrieved(Location location) {
        this.currentLocation = location;
        // Guards against a callback arriving before onCreateView has set a controller.
        if (searchController == null) {
            searchController = createSearchControllerFromIntent(getActivity());
        }

        // Without preloaded results, every delivered location starts a new background search. With
        // them, nothing is fetched; attached children only receive the location and the
        // controller's last results.
        if (getArguments().getBoolean(IS_PRELOADED) == false) {
            new WebserviceWorker(getActivity()).execute();
        } else {
            if (locationsListFragment != null && locationsListFragment.isAdded() && !locationsListFragment.isDetached()) {
                locationsListFragment.setCurrentLocation(currentLocation);
                locationsListFragment.initializeListView(searchController.getLastResults());
            }
            if (locationsMapFragment != null && locationsMapFragment.isAdded() && !locationsMapFragment.isDetached()) {
                locationsMapFragment.setCurrentLocation(currentLocation);
            }
        }
    }

    @Override
    public void noLocationPermission() {
        // Without permission only a power search proceeds, because a quick search needs
        // coordinates; the worker calls powerSearch without coordinates while currentLocation is
        // null.
        if (mPowerSearch) {
            if (searchController == null) {
                searchController = createSearchControllerFromIntent(getActivity());
            }
            if (getArguments().getBoolean(IS_PRELOADED) == false) {
                new WebserviceWorker(getActivity()).execute();
            } else {
                if (locationsListFragment != null && locationsListFragment.isAdded() && !locationsListFragment.isDetached()) {
                    locationsListFragment.initializeListView(searchController.getLastResults());
                }
            }
        }
    }

    /**
     * Builds a controller from this fragment's arguments. The app type is QUICK for white-label
     * builds and NORMAL otherwise, or when the resource lookup throws. Each filter list is parsed
     * from its JSON argument and stays null when the key is absent. The default sort is distance
     * for white-label builds and fuel price otherwise.
     */
    private FuelPriceSearchController createSearchControllerFromIntent(Activity callingActivity) {
        Gson gson = new Gson();
        FuelbookApplicationType type;
        try {
            boolean whiteLabel = getResources().getBoolean(R.bool.is_white_label);
            if (whiteLabel) {
                type = FuelbookApplicationType.QUICK;
            } else {
                type = FuelbookApplicationType.NORMAL;
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = FuelbookApplicationType.NORMAL;
        }

        ArrayList<TMChain> chains = null;
        ArrayList<TMHighway> highways = null;
        ArrayList<TMService> services = null;
        ArrayList<TMState> states = null;

        if (getArguments().containsKey("PowerSearchChains")) {
            // Gson needs the full generic type, because List<TMChain>.class cannot be written;
            // without it the elements would be parsed as maps rather than TMChain objects.
            Type listType = new TypeToken<List<TMChain>>(){}.getType();
            chains = gson.fromJson(getArguments().getString("PowerSearchChains"), listType);
        }

        if (getArguments().containsKey("PowerSearchHighways")) {
            Type listType = new TypeToken<List<TMHighway>>(){}.getType();
            highways = gson.fromJson(getArguments().getString("PowerSearchHighways"), listType);
        }

        if (getArguments().containsKey("PowerSearchServices")) {
            Type listType = new TypeToken<List<TMService>>(){}.getType();
            services = gson.fromJson(getArguments().getString("PowerSearchServices"), listType);
        }

        if (getArguments().containsKey("PowerSearchStates")) {
            Type listType = new TypeToken<List<TMState>>(){}.getType();
            states = gson.fromJson(getArguments().getString("PowerSearchStates"), listType);
        }

        FuelPriceSearchController controller = new FuelPriceSearchController(callingActivity, ((FBBaseActivity)callingActivity).getDiscountFuelCode(), type,
                states, highways, chains, services);
        // If this second lookup throws, the controller keeps whatever sort its constructor chose.
        try {
            boolean whiteLabel = getResources().getBoolean(R.bool.is_white_label);
            if (whiteLabel == true) {
                controller.setSortByDistance();
            } else {
                controller.setSortByFuelPrice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return controller;
    }

    /**
     * Records which child is showing; it starts as map because only the map is added in
     * onCreateView.
     */
    private enum DisplayState {map, list}
    private DisplayState state = DisplayState.map;
    /**
     * Does nothing until fragmentListener is set. The current filters are serialized to JSON, with
     * null or empty lists becoming null. The list fragment is built once and reused afterwards, so
     * it keeps the filter strings from the first switch. Registering this as its listener routes
     * its setFuelFilterType and getPrices calls back here.
     */
    private void switchToList(boolean animated) {
        if (fragmentListener != null) {
            Gson gson = new Gson();
            // Falls back to the app-wide controller when this fragment has none yet.
            FuelPriceSearchController theSearch = searchController != null ? searchController : FuelbookApp.getSearchController();
            String chainsString = theSearch.getSelectedChains() != null && theSearch.getSelectedChains().size() > 0 ?
                    gson.toJson(theSearch.getSelectedChains()) : null;
            String highwaysString = theSearch.getSelectedHighways() != null && theSearch.getSelectedHighways().size() > 0 ?
                    gson.toJson(theSearch.getSelectedHighways()) : null;
            String servicesString = theSearch.getSelectedServices() != null && theSearch.getSelectedServices().size() > 0 ?
                    gson.toJson(theSearch.getSelectedServices()) : null;
            String statesString = theSearch.getSelectedStates() != null && theSearch.getSelectedStates().size() > 0 ?
                    gson.toJson(theSearch.getSelectedStates()) : null;

            if (locationsListFragment == null) {
                locationsListFragment = FuelLocationsListFragment.newInstance(true, chainsString, highwaysString, servicesString, statesString, true);
                locationsListFragment.setListener(this);
            }
            // The menu toggle animates the slide-in; the first display from onCreateView does not.
            if (animated) {
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                        .replace(R.id.list_frag_holder, locationsListFragment)
                        .commit();
            } else {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.list_frag_holder, locationsListFragment)
                        .commit();
            }
            // once the list transition has had time to run, stop animating the list
            Handler handler = new Handler();
            // After 600 ms the slide-in has had time to run. The runnable reads the field when it
            // fires, not when it is posted, and leaves the flag alone once the map is back.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (state == DisplayState.list)
                        locationsListFragment.setmNeedToAvoidAnimation(true);
                }
            }, 600);
            // Set straight away even though the commit runs later, so hideAd, updateAdView and the
            // menu already treat the list as shown.
            state = DisplayState.list;
        }
    }

    /**
     * Only reached from the menu in list state, which switchToList sets after creating the list
     * fragment, so the field is non-null here. The flag the delayed runnable set is reset before
     * removal. The instance stays in the field for the next switchToList.
     */
    private void switchToMap() {
        locationsListFragment.setmNeedToAvoidAnimation(false);
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .remove(locationsListFragment)
                .commit();
        state = DisplayState.map;
    }

    /**
     * Filters first, then re-sorts with the current ordinal, so the children receive results that
     * are both filtered and sorted. Requires a non-null searchController.
     */
    @Override
    public void setFuelFilterType(TMFuelFilterType type) {
        searchController.filteredListForFilterType(type);
        fuelFilterType = type;
        sortListWithType(_sortOrdinal);
    }

    /**
     * Maps an ordinal to a comparator. White-label: DISTANCE sorts by distance; any other ordinal
     * sorts by price, fuel-specific once a filter type is set. Otherwise DISTANCE and PRICE map
     * directly and every other ordinal uses LESS_IFTA_SORT. For example, with no filter set in a
     * white-label build, any ordinal other than DISTANCE's uses FUEL_RATE_SORT.
     */
    protected void sortListWithType(int ordinal) {
        _sortOrdinal = ordinal;
        if (((FBBaseActivity)getActivity()).isWhiteLabel()) {
            if (_sortOrdinal == TMWLSortType.DISTANCE.ordinal()) {
                searchController.sortedListForSortType(TMPrice.DISTANCE_SORT);
            } else {
                if (fuelFilterType == null)
                    searchController.sortedListForSortType(TMPrice.FUEL_RATE_SORT);
                else
                    searchController.sortedListForSortType(TMPrice.QF_COMPARATOR_FOR_PRICE(fuelFilterType));
            }
        } else {
            if (_sortOrdinal == TMSortType.DISTANCE.ordinal()) {
                searchController.sortedListForSortType(TMPrice.DISTANCE_SORT);
            } else if (_sortOrdinal == TMSortType.PRICE.ordinal()) {
                searchController.sortedListForSortType(TMPrice.FUEL_RATE_SORT);
            } else {
                searchController.sortedListForSortType(TMPrice.LESS_IFTA_SORT);
            }
        }

        // Only an attached list receives the ordinal and results; sorted results exist from here
        // on, so the menu is enabled.
        if (locationsListFragment != null && locationsListFragment.isAdded() && !locationsListFragment.isDetached()) {
            locationsListFragment.set_sortOrdinal(_sortOrdinal);
            locationsListFragment.setResults(true, searchController.getDisplayedResults());
            shouldDisplayMenu = true;
            setHasOptionsMenu(true);

        }

        // An attached map also receives the filter type. A map that exists but is not yet
        // attached, as right after onCreateView, still receives the sorted results.
        if (locationsMapFragment != null && locationsMapFragment.isAdded() && !locationsMapFragment.isDetached()) {
            locationsMapFragment.setFuelFilterType(fuelFilterType);
            locationsMapFragment.sortListWithType(ordinal, searchController.getDisplayedResults());
        }
        else if(locationsMapFragment != null){
            locationsMapFragment.sortListWithType(ordinal, searchController.getDisplayedResults());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle flips the state, and invalidateOptionsMenu rebuilds the menu so
        // onCreateOptionsMenu can relabel it.
        if (item.getItemId() == R.id.mi_list) {
            if (state == DisplayState.map) {
                switchToList(true);
            } else {
                switchToMap();
            }
            getActivity().invalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.mi_sort) {
            // The popup is anchored to the action-bar view whose id is the menu item's id. Items
            // are added in sortTypes order, and a click maps its title back to an ordinal with
            // indexOf.
            PopupMenu popupMenu = new PopupMenu(getContext(), getActivity().findViewById(item.getItemId()));

            for (String sortType: sortTypes) {
                popupMenu.getMenu().add(sortType);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int ordinal = sortTypes.indexOf(item.getTitle().toString());
                    // Picking the current order again does nothing, which avoids a redundant sort
                    // and push.
                    if (_sortOrdinal != ordinal) {
                        sortListWithType(ordinal);
                    }
                    return true;
                }
            });
            popupMenu.show();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-sorts with the current ordinal, which pushes the controller's displayed results to the
     * children again.
     */
    @Override
    public void getPrices() {
        sortListWithType(_sortOrdinal);
    }

    private void showSearchControllerUnavailableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.search_cannot_load_engine_title)
                .setMessage(R.string.search_cannot_load_engine_body)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Any exception from show is swallowed, so the fragment carries on without the dialog.
        try { builder.show();} catch (Exception e) {}
    }

    /**
     * Ad calls are forwarded only while the list is the visible child.
     */
    @Override
    public void hideAd() {
        if (state == DisplayState.list && locationsListFragment != null) {
            locationsListFragment.hideAd();
        }
    }

    @Override
    public void updateAdView() {
        if (state == DisplayState.list && locationsListFragment != null) {
            locationsListFragment.updateAdView();
        }
    }

    /**
     * Runs the network search off the main thread. The returned list is not used directly:
     * onPostExecute re-sorts, and sortListWithType reads the controller's displayed results.
     */
    private class WebserviceWorker extends AsyncTask<Void, Void, ArrayList<TMPrice>> {
        private Activity activity;
        /**
         * Written in doInBackground before the search starts and read in onPostExecute to tell a
         * network failure from an empty result.
         */
        private boolean isReachable = true;

        public WebserviceWorker(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown only when the list fragment is attached; otherwise the
            // search runs without it.
            if (locationsListFragment != null && locationsListFragment.isAdded() && !locationsListFragment.isDetached()) {
                locationsListFragment._progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<TMPrice> doInBackground(Void... params) {
            // Takes one snapshot of the location so the checks and the coordinates below all use
            // the same value.
            Location location = null;
            if (currentLocation != null) {
                location = currentLocation;
            }
            isReachable = KHReachability.isReachable();
            if (activity != null) {
                // The code stored now, which may have been saved or cleared since the last search.
                if (searchController != null) {
                    searchController.setDiscountCode(((FBBaseActivity) activity).getDiscountFuelCode());
                }
                // A quick search needs coordinates; with no location it returns null and the list
                // is not filled. A power search with no location runs without coordinates, which
                // assumes a controller already exists. With a location, a controller that has
                // filters is used as is; otherwise one is rebuilt from the arguments.
                if (mPowerSearch == false) {
                    if (location != null) {
                        if (searchController == null) {
                            searchController = createSearchControllerFromIntent(activity);
                        }
                        if (searchController != null) {
                            return searchController.quickSearch(activity, location.getLatitude(), location.getLongitude());
                        }
                        else { // extremely unlikely
                            searchController = createSearchControllerFromIntent(activity);
                            return searchController.quickSearch(activity, location.getLatitude(), location.getLongitude());
                        }
                    }
                } else {
                    if (location == null) {
                        return searchController.powerSearch(activity);
                    } else if (searchController != null && searchController.hasFilters()) {
                        return searchController.powerSearch(activity, location.getLatitude(), location.getLongitude());
                    } else {
                        searchController = createSearchControllerFromIntent(activity);
                        if (searchController != null) {
                            return searchController.powerSearch(activity, location.getLatitude(), location.getLongitude());
                        } else {
                            showSearchControllerUnavailableDialog();
                        }
                    }
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(ArrayList<TMPrice> tmPrices) {
            // Skips all UI work if the fragment left its activity during the search.
            if (isAdded() && !isDetached()) {
                // Determine if we encountered a network error
                if (isReachable == false && locationsListFragment != null && locationsListFragment.isAdded() && !locationsListFragment.isDetached()) {
                    locationsListFragment.setResults(isReachable, new ArrayList<TMPrice>());
                } else {
                    sortListWithType(_sortOrdinal);
                }
                // The menu is enabled after every search, including a failed one, so the user can
                // still switch views.
                shouldDisplayMenu = true;
                setHasOptionsMenu(true);
            }
        }
    }
}
