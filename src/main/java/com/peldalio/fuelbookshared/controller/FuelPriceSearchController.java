/*
 * Holds the lookup data for fuel searches (the chain list plus the state, highway and service
 * controllers from TMWebService), the user's selected filters and the last results. Each search
 * checks the discount code first: with a code it calls getFuelPrices, without one getLocations,
 * and a coded reply that starts with a plain TMLocation clears the saved discount preferences.
 * Results are sorted with _sortBy, a static comparator shared by every instance. _results and
 * _displayedResults often refer to the same list, so an in-place sort of one shows in the other.
 * Filtering by fuel type builds a separate displayed list.
 */
package com.peldalio.fuelbookshared.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMChain;
import com.peldalio.fuelbookshared.model.TMFuelFilterType;
import com.peldalio.fuelbookshared.model.TMHighway;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.fuelbookshared.model.TMService;
import com.peldalio.fuelbookshared.model.TMState;
import com.peldalio.fuelbookshared.model.TMWLSortType;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FuelPriceSearchController {

    private static final String TAG = "FuelPriceSearchController";

    /**
     * Name of the SharedPreferences file, followed by the keys under it that clearCodeAndToken
     * removes together.
     */
    public static final String FUELBOOK_SHARED_PREFERENCES = "fuelbook";
    public static final String DISCOUNT_PROGRAM = "DiscountProgram";
    public static final String DISCOUNT_TOKEN = "DiscountToken";
    public static final String DISCOUNT_EMAIl = "DiscountEmail";
    public static final String DISCOUNT_FIRST = "DiscountFirst";
    public static final String DISCOUNT_LAST = "DiscountLast";
    public static final String DISCOUNT_ALLOW_SERVICE = "allowsServiceOption";


    private ArrayList<TMChain> _allChains;
    private StateController _stateController;
    private HighwayController _highwayController;
    private ServiceController _serviceController;

    private ArrayList<TMChain> _selectedChains;
    private ArrayList<TMState> _selectedStates;
    private ArrayList<TMHighway> _selectedHighways;
    private ArrayList<TMService> _selectedServices;
    /**
     * Passed on to every TMWebService call.
     */
    private FuelbookApplicationType _type;
    /**
     * A non-null route, even an empty one, makes hasFilters true, and powerSearchForRoute sends it
     * in batches.
     */
    private List<LatLng> selectedRoute;
    private ArrayList<TMPrice> _results;
    /**
     * Either the same list object as _results or a filtered list made by
     * filteredListForFilterType.
     */
    private List<TMPrice> _displayedResults;
    private TMWLSortType _currentSortType;
    private TMFuelFilterType _currentFilterType;
    private String _discountCode;

    private boolean isTopTen;
    /**
     * Because this is static, setting a sort order on one instance changes it for all; the
     * discount-code constructor resets it to fuel-rate order.
     */
    private static Comparator<TMPrice> _sortBy;

    public FuelPriceSearchController(Context context, FuelbookApplicationType applicationType){
        this(context, null, applicationType);
    }

    /**
     * A null code is stored as "", which every search treats as no discount. The web lookups run
     * before resetFilters and resetResults, which then leave the selections and results empty.
     */
    public FuelPriceSearchController(Context context, String discount_code, FuelbookApplicationType applicationType){

        if(discount_code == null)
            _discountCode = "";
        else
            _discountCode = discount_code;

        _type = applicationType;
        _sortBy = TMPrice.FUEL_RATE_SORT;

        _allChains = TMWebService.getAllChains(context, _type);
        _stateController = TMWebService.getStateController(context, _type);
        _highwayController = TMWebService.getHighwayController(context, _type);
        _serviceController = TMWebService.getServiceController(context, _type);

        resetFilters();
        resetResults();
    }

    /**
     * Takes the given selections and code as they are, with no web calls. The chain list and the
     * state, highway and service controllers stay unset until refreshControllersFromWebService is
     * called, and _sortBy keeps whatever value it already had.
     */
    public FuelPriceSearchController(Context context, String discount_code, FuelbookApplicationType applicationType, ArrayList<TMState> states, ArrayList<TMHighway> highways,
                                     ArrayList<TMChain> chains, ArrayList<TMService> services) {

        _discountCode = discount_code;
        _type = applicationType;
        _selectedChains = chains;
        _selectedHighways = highways;
        _selectedStates = states;
        _selectedServices = services;
        resetResults();
    }

    /**
     * Reloads only the lookup data; selections and results are kept.
     */
    public void refreshControllersFromWebService(Context context){
        _allChains = TMWebService.getAllChains(context, _type);
        _stateController = TMWebService.getStateController(context, _type);
        _highwayController = TMWebService.getHighwayController(context, _type);
        _serviceController = TMWebService.getServiceController(context, _type);
    }

    public void resetFilters(){

        Log.d(TAG, "resetFilters");

        _selectedStates = new ArrayList<>();

        _selectedHighways = new ArrayList<>();

        _selectedChains = new ArrayList<>();

        _selectedServices = new ArrayList<>();

        // Null rather than empty, so hasFilters stops counting a route.
        selectedRoute = null;

    }

    // Service Controller Functions

    public ArrayList<TMService> getServices(){ return _serviceController.getAllServices(); }

    public ArrayList<TMService> getSelectedServices(){ return _selectedServices; }

    /**
     * Setters store the caller's list itself, so later add and remove calls change that list too.
     */
    public void setSelectedServices(ArrayList<TMService> selectedServices){ _selectedServices = selectedServices; }

    public void addSelectedService(TMService service){
        // The contains check keeps each service at most once; states, highways and chains below
        // follow the same rule.
        if(!_selectedServices.contains(service)) _selectedServices.add(service);
    }

    public void removeSelectedService(TMService service){
        _selectedServices.remove(service);
    }

    /*
    takes into account selected Services
     */
    public ArrayList<TMService> getAvailableServices(){

        // With nothing selected, the service controller's full list is returned as is; otherwise a
        // new list without the selected services is built.
        if(_selectedServices.size() > 0){
            ArrayList<TMService> allServices = getServices();

            ArrayList<TMService> availableServices = new ArrayList<>();

            for(TMService service : allServices)
                if(!_selectedServices.contains(service)) availableServices.add(service);

            return availableServices;
        }
        else{
            return getServices();
        }
    }

    // State Controller Functions

    public ArrayList<TMState> getStates(StateController.StateType type){
        return _stateController.getStates(type);
    }

    public ArrayList<TMState> getSelectedStates(){ return _selectedStates; }

    public void setSelectedStates(ArrayList<TMState> selectedStates){ _selectedStates = selectedStates; }

    public void addSelectedState(TMState state){
        if(!_selectedStates.contains(state)) _selectedStates.add(state);
    }

    public boolean removeSelectedState(TMState state){
        return _selectedStates.remove(state);
    }

    /*
    takes into account the selected States
     */
    public ArrayList<TMState> getAvailableStates(StateController.StateType type){

        if(_selectedStates.size() > 0){

            ArrayList<TMState> allStates = getStates(type);

            ArrayList<TMState> availableStates = new ArrayList<>();

            for(TMState state : allStates)
                if(!_selectedStates.contains(state)) availableStates.add(state);

            return availableStates;
        }
        else {
            return getStates(type);
        }
    }

    // Highway Controller Functions

    public ArrayList<TMHighway> getHighways(HighwayController.HighwayType type){ return _highwayController.getHighways(type); }

    public void setSelectedHighways(ArrayList<TMHighway> selectedHighways){ _selectedHighways = selectedHighways; }

    public ArrayList<TMHighway> getSelectedHighways(){ return _selectedHighways; }

    /*
    takes into account the selected Highways
     */
    public ArrayList<TMHighway> getAvailableHighways(HighwayController.HighwayType type){

        if(_selectedHighways.size() > 0){

            // Here, unlike the other available lists, the selected highways are removed from the
            // list getHighways returns instead of being skipped while filling a new list.
            ArrayList<TMHighway> availableHighways = _highwayController.getHighways(type);

            for(TMHighway highway : _selectedHighways)
                availableHighways.remove(highway);

            return availableHighways;
        }
        else {
            return _highwayController.getHighways(type);
        }
    }

    public void addSelectedHighway(TMHighway highway){
        if(!_selectedHighways.contains(highway))
            _selectedHighways.add(highway);
    }

    public boolean removeSelectedHighway(TMHighway highway){
        return _selectedHighways.remove(highway);
    }

    // Chains Controller Functions

    public ArrayList<TMChain> getChains(){ return _allChains; }

    public ArrayList<TMChain> getSelectedChains(){ return _selectedChains; }

    /*
    takes into account the selected Chains
     */
    public ArrayList<TMChain> getAvailableChains(){

        if(_selectedChains.size() > 0){

            ArrayList<TMChain> allChains = getChains();

            ArrayList<TMChain> availableChains = new ArrayList<>();

            for(TMChain chain : allChains)
                if(!_selectedChains.contains(chain)) availableChains.add(chain);

            return availableChains;
        }
        else {
               return getChains();
        }
    }

    public void setSelectedChains(ArrayList<TMChain> selectedChains){ _selectedChains = selectedChains; }

    public void addSelectedChain(TMChain chain){
        if(!_selectedChains.contains(chain))
            _selectedChains.add(chain);
    }

    public boolean removeSelectedChain(TMChain chain){
        return _selectedChains.remove(chain);
    }

    // discount Code

    public String getDiscountCode(){
        return _discountCode;
    }

    /**
     * Like the constructor, maps null to "", so the searches' empty-string check covers both
     * cases.
     */
    public void setDiscountCode(String discountCode){

        if(discountCode == null)
            _discountCode = "";
        else
            _discountCode = discountCode;
    }

    /**
     * Replaces _results and makes the displayed list that same object. With a code, a reply whose
     * first element's class is exactly TMLocation (getClass equality, so subclasses do not match)
     * clears the stored discount fields, but the reply is still sorted and returned.
     */
    public ArrayList<TMPrice> quickSearch(Context context, double lat, double longitude){


        resetResults();

        if(_discountCode != null && !_discountCode.equals("")) {

            ArrayList<TMPrice> new_result = TMWebService.getFuelPrices(context,
                    lat, longitude, _discountCode, _type);

            if(new_result.size() > 0 && new_result.get(0).getClass() == TMLocation.class)
                clearCodeAndToken(context);

            Collections.sort(new_result, _sortBy);
            _results = new ArrayList<>(new_result);
        }else{
            ArrayList<TMLocation> new_result = TMWebService.getLocations(context,
                    lat, longitude, true, _type);
            Collections.sort(new_result, _sortBy);
            // The copy widens the TMLocation list into a TMPrice list; this compiles because the
            // list constructor accepts any collection of a subtype.
            _results = new ArrayList<TMPrice>(new_result);

        }
        setDisplayedResults(_results);
        return getLastResults();

    }

    /**
     * Removes all six discount keys in one editor, so they are dropped together.
     */
    private void clearCodeAndToken(Context context){
        // commit() writes synchronously on the calling thread.
        SharedPreferences prefs = context.getSharedPreferences(FUELBOOK_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(FuelPriceSearchController.DISCOUNT_PROGRAM);
        editor.remove(FuelPriceSearchController.DISCOUNT_TOKEN);
        editor.remove(FuelPriceSearchController.DISCOUNT_EMAIl);
        editor.remove(FuelPriceSearchController.DISCOUNT_FIRST);
        editor.remove(FuelPriceSearchController.DISCOUNT_LAST);
        editor.remove(FuelPriceSearchController.DISCOUNT_ALLOW_SERVICE);
        editor.commit();
    }

    /**
     * Without filters no web call is made: _results stays empty and the displayed list becomes
     * that empty list.
     */
    public ArrayList<TMPrice> powerSearch(Context context) {

        resetResults();

        if(hasFilters()){

            if(_discountCode != null && !_discountCode.equals("")) {

                ArrayList<TMPrice> new_result = TMWebService.getFuelPrices(context, _selectedChains, _selectedStates,
                                            _selectedHighways, _selectedServices, selectedRoute, _discountCode, _type);

                if(new_result.size() > 0 && new_result.get(0).getClass() == TMLocation.class)
                    clearCodeAndToken(context);

                Collections.sort(new_result, _sortBy);
                _results = new ArrayList<>(new_result);
            }else {
                ArrayList<TMLocation> new_result = TMWebService.getLocations(context, _selectedChains, _selectedStates,
                        _selectedHighways, _selectedServices, selectedRoute, _type);
                Collections.sort(new_result, _sortBy);
                _results = new ArrayList<TMPrice>(new_result);
            }
        }
        setDisplayedResults(_results);
        return getLastResults();
    }
    /**
     * Called once per finished batch in powerSearchForRoute.
     */
    public interface PowerSearchForRouteProgressCallback{
        public void updateProgress(int completed, int total);
    }

    /**
     * Splits the selected route into batches of workingProcessSize points and issues one request
     * per batch, adding the position only when both coordinates are given. A null route is first
     * replaced by an empty list, which gives zero batches and an empty result and leaves
     * hasFilters true from then on. Unlike the other searches, this method never sets the
     * displayed list.
     */
    public ArrayList<TMPrice> powerSearchForRoute(Context context, @Nullable Double latitude, @Nullable Double longitude, PowerSearchForRouteProgressCallback delegate){

        if(selectedRoute == null){ selectedRoute = new ArrayList<>(); }
        ArrayList<TMPrice> powerSearchResult = new ArrayList<>();
        powerSearchResult.clear();

        int workingProcessSize = 8;

        long firstTime = Calendar.getInstance().getTimeInMillis();

        // Ceiling division. For 20 points, 20 / 8 gives 2, plus 1 for the remainder of 4, so there
        // are 3 batches covering points 0-7, 8-15 and 16-19.
        int maxSessions = selectedRoute.size() / workingProcessSize  + (selectedRoute.size() % workingProcessSize >= 1 ? 1 : 0);

        for(int i = 0; i < maxSessions; i++){
            ArrayList<LatLng> requestRoutes = new ArrayList<>();
            for(int j = 0; j < workingProcessSize; j++) {
                // Stops the last batch at the end of the route, so that batch may hold fewer than
                // 8 points.
                if(i * workingProcessSize + j >= selectedRoute.size())
                    break;
                requestRoutes.add(selectedRoute.get(i * workingProcessSize + j));
            }

            if(_discountCode != null && !_discountCode.equals("")) {
                if(latitude != null && longitude != null)
                powerSearchResult.addAll(TMWebService.getFuelPrices(context, _selectedChains, _selectedStates,
                        _selectedHighways, _selectedServices, requestRoutes, _discountCode, latitude, longitude, _type));
                else
                powerSearchResult.addAll(TMWebService.getFuelPrices(context, _selectedChains, _selectedStates,
                            _selectedHighways, _selectedServices, requestRoutes, _discountCode, _type));

            }else {
                if(latitude != null && longitude != null)
                powerSearchResult.addAll(TMWebService.getLocations(context, _selectedChains, _selectedStates,
                            _selectedHighways, _selectedServices, requestRoutes, latitude, longitude, _type));
                else
                powerSearchResult.addAll(TMWebService.getLocations(context, _selectedChains, _selectedStates,
                        _selectedHighways, _selectedServices, requestRoutes, _type));

            }
            // Reports the zero-based index of the finished batch, so 3 batches give the calls (0,
            // 3), (1, 3) and (2, 3); delegate must not be null.
            delegate.updateProgress(i, maxSessions);
        }

        if(_discountCode != null && !_discountCode.equals("")) {

            // Only the first element of all batches combined decides whether the discount data are
            // cleared.
            if(powerSearchResult.size() > 0 && powerSearchResult.get(0).getClass() == TMLocation.class)
                clearCodeAndToken(context);

        }

        long lastTime = Calendar.getInstance().getTimeInMillis();

        Log.d(TAG, String.format("Route request with process size %d took %d millis to complete", workingProcessSize, lastTime - firstTime));

        // A stop near the end of one request and the start of the next comes back from both; it is
        // kept once (TMPrice equals compares ids).
        ArrayList<TMPrice> uniqueResults = new ArrayList<>();
        for (TMPrice price : powerSearchResult) {
            if (!uniqueResults.contains(price)) uniqueResults.add(price);
        }
        // Sorting happens after de-duplication, so the kept list is fully ordered by the current
        // comparator.
        Collections.sort(uniqueResults, _sortBy);
        _results = uniqueResults;
        return getLastResults();
    }

    /**
     * Works like powerSearch(Context) but passes the position on. Here the displayed list is
     * updated only when filters exist, so without filters it keeps its old value while _results is
     * emptied.
     */
    public ArrayList<TMPrice> powerSearch(Context context, double latitude, double longitude) {

        resetResults();

        if(hasFilters()){

            if(_discountCode != null && !_discountCode.equals("")) {

                ArrayList<TMPrice> new_result = TMWebService.getFuelPrices(context, _selectedChains, _selectedStates,
                                                        _selectedHighways, _selectedServices, selectedRoute, _discountCode, latitude, longitude, _type);
                if(new_result.size() > 0 && new_result.get(0).getClass() == TMLocation.class)
                    clearCodeAndToken(context);

                Collections.sort(new_result, _sortBy);
                _results = new ArrayList<>(new_result);
                setDisplayedResults(_results);
            }else {
                ArrayList<TMLocation> new_result = TMWebService.getLocations(context, _selectedChains, _selectedStates,
                        _selectedHighways, _selectedServices, selectedRoute, latitude, longitude, _type);
                Collections.sort(new_result, _sortBy);
                _results = new ArrayList<TMPrice>(new_result);
                setDisplayedResults(_results);
            }
        }
        return getLastResults();
    }

    public boolean hasFilters(){

        // Any non-empty selection counts, and a route counts whenever it is non-null, even with no
        // points.
        return (_selectedChains != null && _selectedChains.size() > 0 ||
               (_selectedHighways != null && _selectedHighways.size() > 0) ||
               (_selectedStates != null && _selectedStates.size() > 0) ||
               (_selectedServices != null && _selectedServices.size() > 0) || selectedRoute != null);
    }

    public ArrayList<TMPrice> getLastResults(){ return _results; }

    public void resetResults(){ _results = new ArrayList<>(); }

    /**
     * Re-sorts only when the order actually changes. Sorting _results in place also reorders the
     * displayed list when both are the same object, but a filtered displayed list keeps its old
     * order. The distance and IFTA setters below behave the same way.
     */
    public void setSortByFuelPrice(){
        if(!isSortedByFuelPrice()) {
            _sortBy = TMPrice.FUEL_RATE_SORT;
            Collections.sort(_results, _sortBy);
        }
    }

    public boolean isSortedByFuelPrice(){
        return _sortBy == TMPrice.FUEL_RATE_SORT;
    }

    public void setSortByDistance(){
        if(!isSortedByDistance()) {
            _sortBy = TMPrice.DISTANCE_SORT;
            Collections.sort(_results, _sortBy);
        }
    }

    public boolean isSortedByDistance(){
        return _sortBy == TMPrice.DISTANCE_SORT;
    }

    public void setSortByLessIFTA(){
        if(!isSortedByLessIFTA()) {
            _sortBy = TMPrice.LESS_IFTA_SORT;
            Collections.sort(_results, _sortBy);
        }
    }

    public boolean isSortedByLessIFTA(){
        return _sortBy == TMPrice.LESS_IFTA_SORT;
    }

    /**
     * When isTopTen is set, returns a subList view of the first ten entries; otherwise returns the
     * stored list itself.
     */
    public List<TMPrice> getDisplayedResults() {

        if (_displayedResults != null && this.isTopTen && _displayedResults.size() > 10) {
            return _displayedResults.subList(0, 10);
        }
        return _displayedResults;
    }

    public void setDisplayedResults(List<TMPrice> displayedResults){
        _displayedResults = displayedResults;
    }

    /**
     * Keeps the results whose price for the chosen fuel is above zero. With DIESEL, a station
     * priced at 3.99 stays and one at 0 is dropped, and any filter type without a case gives an
     * empty list. The new list becomes the displayed list and is sorted in place, so _results
     * keeps its order.
     */
    public List<TMPrice> filteredListForFilterType(TMFuelFilterType filterType) {
        _currentFilterType = filterType;
        List<TMPrice> listForFilterType = new ArrayList<>();

        for(TMPrice item : _results){

                switch(filterType){
                    case DIESEL:
                        if(item.getFuelPriceDiesel() > 0)
                            listForFilterType.add(item);
                        break;
                    case GAS:

                        if(item.getFuelPriceGas() > 0)
                            listForFilterType.add(item);
                        break;
                    case DEF:
                        if(item.getFuelPriceDEF() > 0)
                            listForFilterType.add(item);
                        break;
                    case CNG:
                        if(item.getFuelPriceCNG() > 0)
                            listForFilterType.add(item);
                        break;
                    case LNG:
                        if(item.getFuelPriceLNG() > 0)
                            listForFilterType.add(item);
                        break;
                    default:
                        break;
                }
        }

        setDisplayedResults(listForFilterType);

        if (_sortBy != null ) {
            return sortedListForSortType(_sortBy);
        } else {
            return getDisplayedResults();
        }
    }

    /**
     * Sets the shared comparator, then sorts whichever list is displayed. When nothing is
     * displayed yet, it sorts _results (skipping lists under two items) and displays that list.
     */
    public List<TMPrice> sortedListForSortType(Comparator<TMPrice> sortType) {



        _sortBy = sortType;

        if (getDisplayedResults() != null) {
            // filter is set

           Collections.sort(getDisplayedResults(), sortType);

        } else {
            // NOt filtered
            if (getLastResults() != null && getLastResults().size() > 1) {
                Collections.sort(getLastResults(), sortType);
            }
            setDisplayedResults(getLastResults());
        }

        return getDisplayedResults();
    }

    public void setTopTen(boolean topTen) {
        // Top ten is disabled; the argument is ignored.
        isTopTen = false;
    }

    public boolean isTopTen() {
        return isTopTen;
    }

    public List<LatLng> getSelectedRoute() {
        return selectedRoute;
    }

    /**
     * Any non-null list, even an empty one, turns hasFilters on, and null turns it off.
     */
    public void setSelectedRoute(List selectedRoute) {
        this.selectedRoute = selectedRoute;
    }
}
