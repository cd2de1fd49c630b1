/*
 * Runs one service-location search and shows its progress, a "none found" or "no location"
 * message, and the results in a child ServiceLocationsListFragment. A state/city search starts
 * straight away in onResume. A nearby search first asks the host for the location and waits for
 * onLocationRetrieved or noLocationPermission. SearchTask then runs the request on a background
 * thread through the shared TMServiceSearchController, whose chosen services go into the request.
 * The result is stored here, and the list fragment is asked to build its adapter with this
 * fragment passed in. Row taps and "More" push detail screens that get this fragment as their
 * handler.
 */
package com.peldalio.fuelbook.fragment;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMServiceSearchController;
import com.peldalio.fuelbookshared.model.TMServiceLocation;

import java.util.ArrayList;

/**
 * The dealers found by a service-location search, as a list: the nearest to the user's location
 * (nearby), or those in the state and city given, offering the services chosen in the app's
 * service search controller. A row opens the location; "More" opens its full view.
 */
public class ServiceLocationsResultFragment extends FBBaseFragment
        implements TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler {

    /**
     * Argument keys written by newInstance and read back from getArguments in the lifecycle
     * methods and in SearchTask.
     */
    private static final String NEARBY = "nearby";
    private static final String STATE = "state";
    private static final String CITY = "city";
    private static final String GOODYEAR_PHONE_NUMBER = "goodyearPhoneNumber";

    private ServiceLocationsListFragment listFragment;
    private ArrayList<TMServiceLocation> results = new ArrayList<>();
    private LatLng startPoint;
    /**
     * searchStarted keeps a second search from starting across resumes or late location callbacks.
     * searchDone is set only when the task finishes. noLocation is set only when a nearby search
     * was refused the location.
     */
    private boolean searchStarted;
    private boolean searchDone;
    private boolean noLocation;
    private View progress;
    private TextView message;

    public static ServiceLocationsResultFragment newInstance(boolean nearby, String stateAbbreviation, String city, String goodyearPhoneNumber) {
        ServiceLocationsResultFragment fragment = new ServiceLocationsResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(NEARBY, nearby);
        args.putString(STATE, stateAbbreviation);
        args.putString(CITY, city);
        args.putString(GOODYEAR_PHONE_NUMBER, goodyearPhoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_location_results, container, false);
        progress = view.findViewById(R.id.service_locations_progress);
        message = (TextView) view.findViewById(R.id.service_locations_message);
        // The child list outlives this view while the screen is on the back stack.
        if (listFragment == null) {
            // The phone number argument is passed on to the list fragment.
            listFragment = ServiceLocationsListFragment.newInstance(getArguments().getString(GOODYEAR_PHONE_NUMBER));
            listFragment.setHandler(this);
            getChildFragmentManager().beginTransaction().add(R.id.service_locations_list_holder, listFragment).commit();
        }
        // Also called here so a recreated view at once reflects a search already running or
        // finished.
        showState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.service_locations_results_title);
        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the first resume starts work; coming back from a detail screen keeps the earlier
        // results.
        if (!searchStarted) {
            if (!getArguments().getBoolean(NEARBY)) {
                // A state/city search needs no coordinates, so startPoint stays null.
                search(null);
            } else if (locationAwareFragmentListener != null) {
                locationAwareFragmentListener.requestLocation();
            }
        }
    }

    @Override
    public void onLocationRetrieved(Location location) {
        // Ignores a null location and any location that arrives after a search has begun, such as
        // a second fix from the host.
        if (!searchStarted && location != null) {
            search(location);
        }
    }

    @Override
    public void noLocationPermission() {
        // The message replaces the spinner, but only for a nearby search that has not started yet.
        if (!searchStarted && getArguments().getBoolean(NEARBY)) {
            noLocation = true;
            showState();
        }
    }

    private void search(Location location) {
        // Set before the task starts so a later resume or location callback cannot start a second
        // task.
        searchStarted = true;
        // Clears a "no location" message left from an earlier refusal.
        noLocation = false;
        startPoint = location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null;
        showState();
        // The controller receives the application context; requestContext in
        // TMServiceSearchController resolves it to the application as well.
        new SearchTask(getContext().getApplicationContext()).execute();
    }

    private void showState() {
        // Before onCreateView there are no views yet; the same flags are read again once it runs.
        if (progress == null) {
            return;
        }
        // For example, started but not done shows the spinner and hides the message. Done with
        // zero results hides the spinner and shows "none found". A refused location hides the
        // spinner and shows the "no location" text.
        progress.setVisibility(!searchDone && !noLocation ? View.VISIBLE : View.GONE);
        if (noLocation || (searchDone && results.isEmpty())) {
            message.setText(noLocation ? R.string.service_locations_no_location : R.string.service_locations_none_found);
            message.setVisibility(View.VISIBLE);
        } else {
            message.setVisibility(View.GONE);
        }
    }

    /**
     * Empty until the search finishes.
     */
    public ArrayList<TMServiceLocation> getResults() {
        return results;
    }

    /**
     * Null for a state/city search.
     */
    public LatLng getStartPoint() {
        return startPoint;
    }

    /**
     * Opens a location's view (a row tap).
     */
    public void showServiceLocation(TMServiceLocation serviceLocation) {
        if (fragmentListener != null) {
            // startPoint is passed as it is, null for a state/city search.
            TMServiceLocationViewFragment fragment = TMServiceLocationViewFragment.newInstance(startPoint, serviceLocation,
                    getArguments().getString(GOODYEAR_PHONE_NUMBER));
            fragment.setHandler(this);
            fragmentListener.addFragment(fragment);
        }
    }

    @Override
    public void showMore(TMServiceLocation serviceLocation) {
        if (fragmentListener != null) {
            ServiceLocationMoreFragment fragment = ServiceLocationMoreFragment.newInstance(startPoint, serviceLocation,
                    getArguments().getString(GOODYEAR_PHONE_NUMBER));
            fragment.setHandler(this);
            fragmentListener.addFragment(fragment);
        }
    }

    private class SearchTask extends AsyncTask<Void, Void, ArrayList<TMServiceLocation>> {
        private final Context context;

        SearchTask(Context context) {
            this.context = context;
        }

        @Override
        protected ArrayList<TMServiceLocation> doInBackground(Void... params) {
            // Using the app's shared controller brings the services chosen there into the request.
            // A fresh controller starts with none chosen, and its constructor loads the states and
            // services over the network on this background thread.
            TMServiceSearchController controller = FuelbookApp.getServiceSearchController();
            if (controller == null) {
                controller = new TMServiceSearchController(context);
            }
            Bundle args = getArguments();
            // Coordinates are passed only when startPoint exists; searchForLocations uses them
            // only when nearby is true.
            return controller.searchForLocations(context, args.getBoolean(NEARBY), args.getString(STATE), args.getString(CITY),
                    startPoint != null ? startPoint.latitude : null, startPoint != null ? startPoint.longitude : null);
        }

        @Override
        protected void onPostExecute(ArrayList<TMServiceLocation> found) {
            // Back on the main thread. searchForLocations returns an empty list on failure, so
            // results is never null and errors also end in "none found".
            results = found;
            searchDone = true;
            // listFragment already exists: onCreateView runs before onResume or any location
            // callback can start the search.
            listFragment.createAdapter(ServiceLocationsResultFragment.this);
            showState();
        }
    }
}
