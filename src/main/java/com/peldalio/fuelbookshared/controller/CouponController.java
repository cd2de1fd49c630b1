/*
 * Loads, for the manager application type, the market categories, apps, one location and
 * optionally one existing coupon. It then tracks which category and which apps the user picks, and
 * builds create or update JSON that it sends through TMWebService. Category names shown to the
 * user carry a suffix from a fixed map, and addSelectedMarketCategory strips that suffix off
 * again, so display strings map back to model names. Web calls happen only in the constructor and
 * in the two submit methods.
 */
package com.peldalio.fuelbookshared.controller;

import android.content.Context;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMApp;
import com.peldalio.fuelbookshared.model.TMCoupon;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMMarketCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CouponController {

    /**
     * A couponId equal to this value means no existing coupon is being edited, so the constructor
     * leaves the coupon null.
     */
    private static final long DEFAULT_ID = 0L;

    private TMCoupon _coupon;
    private TMLocation _location;
    private ArrayList<TMMarketCategory> _marketCategories;
    private ArrayList<TMApp> _apps;

    /**
     * The category selection is kept to at most one entry by addSelectedMarketCategory, while apps
     * may be several but never duplicated.
     */
    private ArrayList<TMMarketCategory> _selectedMarketCategories;
    private ArrayList<TMApp> _selectedApps;
    private HashMap<String, String> _categorySubtextMapping;

    /**
     * Fetches all lookup data at construction. For an existing coupon, its market categories seed
     * the category selection, while the app selection always starts empty. The suffix map is built
     * last, after every web call.
     */
    public CouponController(Context context, long couponId, long locationId){

        _marketCategories = TMWebService.getAllMarketCategories(context, FuelbookApplicationType.MANAGER);
        _apps = TMWebService.getAllApps(context, FuelbookApplicationType.MANAGER);

        _location = TMWebService.getLocationById(context, locationId + "", null, null, FuelbookApplicationType.MANAGER);

        _selectedMarketCategories = new ArrayList<>();
        _selectedApps = new ArrayList<>();

        if(couponId != DEFAULT_ID){
            _coupon = TMWebService.getCouponById(context, couponId + "", FuelbookApplicationType.MANAGER);
            // Elements are copied into the controller's own list, so clearing the selection later
            // leaves the coupon's list as it is.
            for(TMMarketCategory category : _coupon.getMarketCategories())
                _selectedMarketCategories.add(category);
        }else{
            _coupon = null;
        }
        constructSubTextMappings();
    }

    /**
     * Keys are category names as returned by getName, and values begin with a space so they can be
     * appended directly, e.g. "Food" shows as "Food (Rest, Fast Food, Deli)".
     */
    private void constructSubTextMappings() {
        _categorySubtextMapping = new HashMap ();
        _categorySubtextMapping.put("Food", " (Rest, Fast Food, Deli)");
        _categorySubtextMapping.put("Misc", " (Open)");
        _categorySubtextMapping.put("Shop", " (Services, Products)");
        _categorySubtextMapping.put("Store", " (All Items)");
        _categorySubtextMapping.put("Truck", " (Parts, Tires, Etc.)");
    }

    public HashMap<String, String> getSubTextMappings(){
        return _categorySubtextMapping;
    }

    public ArrayList<TMMarketCategory> getAllMarketCategories(){
        return _marketCategories;
    }

    public ArrayList<TMApp> getAllApps(){
        return _apps;
    }

    public String[] getAllAppsAsStringArray(){

        // A null app list yields an empty array rather than failing.
        int max = _apps != null ? _apps.size() : 0;

        String[] result = new String[max];
        for(int i = 0; i < max; i++){
            result[i] = _apps.get(i).getName();
        }
        return result;
    }

    public String[] getAllMarketCategoriesWithSubtext(){

        int max = _marketCategories != null ? _marketCategories.size() : 0;

        String[] result = new String[max];
        for(int i = 0; i < max; i++){
            String currentName = _marketCategories.get(i).getName();
            // Keeps the same order as getAllMarketCategories, so an index picked from the display
            // array points to the same category.
            result[i] = currentName + _categorySubtextMapping.get(currentName);
        }
        return result;
    }

    public void addSelectedMarketCategory(String categoryName){

        if(categoryName == null || categoryName.equals(""))
            return;

       // Strips the display suffix. For "Truck (Parts, Tires, Etc.)" the key "Truck" is contained,
       // so " (Parts, Tires, Etc.)" is removed and "Truck" is left. The first contained key in the
       // map's iteration order wins, and a bare name such as "Truck" comes through unchanged.
       for(String key : _categorySubtextMapping.keySet()){
           if(categoryName.contains(key)) {
               categoryName = categoryName.replace(_categorySubtextMapping.get(key), "");
               break;
           }
       }

        TMMarketCategory new_category = null;

        // Exact, case-sensitive match against the loaded categories; an unknown name leaves the
        // current selection untouched.
        for(TMMarketCategory category : _marketCategories){
            if(categoryName.equals(category.getName())){
                new_category = category;
                break;
            }
        }

        if(new_category != null){
            // Clearing first keeps the selection single, so picking a second category replaces the
            // first.
            _selectedMarketCategories.clear();
            _selectedMarketCategories.add(new_category);
        }
    }

    public void removeSelectedApp(String appName){

        TMApp app = getAppForName(appName);

        // Nothing happens when the name matches no loaded app.
        if(app != null) _selectedApps.remove(app);

    }

    public void addSelectedApp(String appName){

        TMApp app = getAppForName(appName);

        // The contains check keeps each app in the list at most once.
        if(app != null && !_selectedApps.contains(app)) _selectedApps.add(app);
    }

    /**
     * Returns the first loaded app whose name equals appName exactly, or null for a null, empty or
     * unknown name.
     */
    private TMApp getAppForName(String appName){

        if(appName == null || appName.equals("")) return null;

        for(TMApp app : _apps)
            if(appName.equals(app.getName())) return app;

        return null;
    }

    public boolean hasSelectedCategory(){
        return _selectedMarketCategories.size() > 0;
    }

    public boolean hasSelectedApp(){
        return  _selectedApps.size() > 0;
    }

    public String getSelectedCategory(){
        return hasSelectedCategory() ? _selectedMarketCategories.get(0).getName() : null;
    }

    /**
     * Returns null, not an empty array, when nothing is selected, so callers must check for null.
     */
    public String[] getSelectedApps(){
        String[] appNames = null;
        int max = _selectedApps.size();

        if(max > 0) {

            appNames = new String[max];

            for (int i = 0; i < max; i++) {
                appNames[i] = _selectedApps.get(i).getName();
            }
        }
        return appNames;
    }

    /**
     * Joins names with ", ": apps A, B and C give "A, B, C", and an empty selection gives "".
     */
    public String getSelectedAppsDisplayString(){

        StringBuilder res = new StringBuilder();

        res.append("");

        final int MAX = _selectedApps.size();
        for(int i = 0; i < MAX; i++){
            if(i + 1== MAX){
                res.append(_selectedApps.get(i).getName());
            }
            else{
                res.append(_selectedApps.get(i).getName());
                res.append(", ");
            }
        }

        return res.toString();
    }

    /**
     * Returns the field itself, so changes the caller makes change the selection.
     */
    public ArrayList<TMApp> getSelectedAppsCollection(){
        return _selectedApps;
    }

    public ArrayList<TMMarketCategory> getSelectedMarketsCollection(){
        return _selectedMarketCategories;
    }

    public TMCoupon getCoupon(){ return _coupon; }

    /**
     * The JSON is built by a throwaway TMCoupon. A true result only says putCoupon was called,
     * since its outcome is not inspected, and false means getUpdateJson returned null.
     */
    public boolean updateCoupon(Context context, long couponId, String title, String desc, String code, String terms,
                                ArrayList<TMMarketCategory> markets, ArrayList<TMApp> markets_apps){

        JSONObject updateJson = (new TMCoupon(null)).getUpdateJson(title, desc, code, terms, markets, markets_apps);
        if(updateJson != null){
            TMWebService.putCoupon(context, couponId+"", updateJson, FuelbookApplicationType.MANAGER);
            return true;
        }

        return false;
    }

    /**
     * Uses the location loaded in the constructor. It returns false when either the location's id
     * JSON or the built coupon JSON is null, and true once createCoupon has been called.
     */
    public boolean createCoupon(Context context, String title, String desc, String code, String terms,
                                ArrayList<TMMarketCategory> markets, ArrayList<TMApp> markets_apps){
        JSONObject idJson = _location.getIdJson();
        if(idJson != null){
            JSONObject json_obj = (new TMCoupon(null)).getCreateJson(idJson,
                    title, desc, code, terms, markets, markets_apps);

            if(json_obj != null) {
                TMWebService.createCoupon(context, json_obj, FuelbookApplicationType.MANAGER);
                return true;
            }
        }
        return false;
    }
}
