package com.peldalio.fuelbook.data;

import android.content.Context;
import android.util.Log;

import com.formasytems.fuelbook.WebRequestableContext;
import com.peldalio.fuelbookshared.controller.StateController;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.khloud.api.TMOkHttpFactory;
import com.peldalio.fuelbookshared.khloud.api.TMServiceLocationController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMServiceLocation;
import com.peldalio.fuelbookshared.model.TMState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/**
 * The service-dealer search: the state, city and services chosen, the states and services to
 * choose from, and the search with its last results. The constructor and the refresh and search
 * calls block on the network, so they belong off the main thread.
 */
public class TMServiceSearchController {

    private static final String TAG = "TMServiceSearch";

    private StateController stateController;
    private List<String> availableServices = new ArrayList<>();

    private TMState selectedState;
    private String city;
    private ArrayList<String> selectedServices = new ArrayList<>();
    private ArrayList<TMServiceLocation> results = new ArrayList<>();

    public TMServiceSearchController(Context context) {
        refreshControllersFromWebService(context);
    }

    /**
     * Loads the states and the services offered again. A failed request leaves the services
     * list empty.
     */
    public void refreshControllersFromWebService(Context context) {
        Context requestContext = requestContext(context);
        stateController = TMWebService.getStateController(requestContext, FuelbookApplicationType.NORMAL);

        try {
            Response<String[]> response = locationApi(requestContext, null, null).services().execute();
            availableServices = response.isSuccessful() && response.body() != null
                    ? new ArrayList<>(Arrays.asList(response.body())) : new ArrayList<String>();
        } catch (Exception e) {
            Log.e(TAG, "services not loaded", e);
            availableServices = new ArrayList<>();
        }
    }

    /**
     * Clears the chosen state, city and services.
     */
    public void resetSearchParameters() {
        selectedState = null;
        city = null;
        selectedServices = new ArrayList<>();
    }

    public ArrayList<TMState> getStates(StateController.StateType type) {
        return stateController.getStates(type);
    }

    public TMState getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(TMState state) {
        selectedState = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<String> getAvailableServices() {
        return availableServices;
    }

    public ArrayList<String> getSelectedServices() {
        return selectedServices;
    }

    public void setSelectedServices(List<String> services) {
        selectedServices = services == null ? new ArrayList<String>() : new ArrayList<>(services);
    }

    /**
     * The chosen services for display, e.g. "Tire Sales, Road Service".
     */
    public String selectedServicesAsString() {
        return join(selectedServices, ", ");
    }

    /**
     * Blocking. Finds the dealers that offer all chosen services: the nearest to the given point
     * when nearby is true, else those in the state and city given. An empty list on failure.
     */
    public ArrayList<TMServiceLocation> searchForLocations(Context context, boolean nearby, String stateAbbreviation, String city,
                                                           Double latitude, Double longitude) {
        ArrayList<TMServiceLocation> found = new ArrayList<>();
        try {
            TMServiceLocationController api = locationApi(requestContext(context), nearby ? latitude : null, nearby ? longitude : null);
            Response<TMServiceLocation[]> response = (nearby
                    ? api.index(null, null, servicesHeader(), "true")
                    : api.index(stateAbbreviation, city, servicesHeader(), null)).execute();
            if (response.isSuccessful() && response.body() != null) {
                found.addAll(Arrays.asList(response.body()));
            }
        } catch (Exception e) {
            Log.e(TAG, "service location search failed", e);
        }
        results = found;
        return found;
    }

    public ArrayList<TMServiceLocation> getResults() {
        return results;
    }

    private String servicesHeader() {
        return selectedServices.isEmpty() ? null : join(selectedServices, ",");
    }

    private static TMServiceLocationController locationApi(Context context, Double latitude, Double longitude) {
        return new TMOkHttpFactory(context, latitude, longitude, FuelbookApplicationType.NORMAL)
                .getRetrofit().create(TMServiceLocationController.class);
    }

    /**
     * The requests read base URL and keys from a WebRequestableContext; the application is one.
     */
    private static Context requestContext(Context context) {
        return context instanceof WebRequestableContext ? context : context.getApplicationContext();
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (joined.length() > 0) {
                joined.append(separator);
            }
            joined.append(part);
        }
        return joined.toString();
    }
}
