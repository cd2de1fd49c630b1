/*
 * Runs the service-location search screen. The user picks a state and services in list fragments,
 * types a city, starts a nearby search, or dials a stored phone number. The shared
 * TMServiceSearchController comes from FuelbookApp, or InitializeServiceSearchController builds it
 * off the main thread, fetching configuration JSON and caching the phone number in
 * SharedPreferences. Until that load finishes, taps that need the controller show a non-cancelable
 * progress dialog and record one pending action in doActionAfterLoad; onPostExecute then passes
 * its request code to makeRequest, and handleRequest maps those codes back to the methods. Filter
 * values live in the controller: they are written back on pause and when a list opens, and
 * restored into the rows on resume.
 */
package com.peldalio.fuelbook.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMConfiguration;
import com.peldalio.fuelbook.data.TMServiceSearchController;
import com.peldalio.fuelbook.view.CenteredDrawableButton;
import com.peldalio.fuelbook.view.SearchFilterRowEditText;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SearchServiceLocationsFragment extends FBBaseFragment
{
	private Button findDealerButton;
	private Button quickNearbySearchButton;
	private SearchFilterRowEditText selectStateRow;
	private SearchFilterRowEditText selectServicesRow;
	private SearchFilterRowEditText selectCityRow;
	private CenteredDrawableButton callGoodyearButton;
	/**
	 * Becomes true when the controller already exists in FuelbookApp or when the init task posts
	 * its result. It decides whether a tap acts at once or is deferred behind the progress dialog.
	 */
	private boolean         hasLoaded        = false;
	/**
	 * Read from preferences in onCreateView so dialing can work before loading ends, then replaced
	 * by the init task. It stays null when neither source has a number.
	 */
	private String          goodyearPhoneNumber = null;
	/**
	 * Holds at most one pending action, so a second tap during loading overwrites the first.
	 * onPostExecute and onLocationRetrieved consume it.
	 */
	private DoActionAfterLoad        doActionAfterLoad  = DoActionAfterLoad.doNothing;
	private TMServiceSearchController searchController;

	/**
	 * Request codes passed to makeRequest after loading and dispatched in handleRequest. Only
	 * their distinctness matters here.
	 */
	private static final int SHOW_STATE             = 345;
	private static final int SHOW_SERVICE           = 346;
	private static final int QUICK_SEARCH           = 347;
	private static final int CALL_GOODYEAR          = 348;
	private static final String GOODYEAR_NUMBER = "goodyearNumber";

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View myInflatedView = inflater.inflate(R.layout.find_service_locations, container, false);
        ((FBBaseActivity)getActivity()).getSupportActionBar().setIcon(R.drawable.icon);
        findDealerButton = (Button) myInflatedView.findViewById(R.id.find_dealer_button);
        quickNearbySearchButton = (Button) myInflatedView.findViewById(R.id.quick_search_button);
        callGoodyearButton = (CenteredDrawableButton) myInflatedView.findViewById(R.id.call_goodyear_button);
        VectorDrawableCompat phoneIcon = VectorDrawableCompat.create(getResources(), R.drawable.phone_icon, getActivity().getTheme());
        phoneIcon.setTint(ContextCompat.getColor(getContext(), R.color.service_locations_yellow));
        callGoodyearButton.setCenterDrawable(phoneIcon);

		// This preference file name must match the one the init task writes to in onPreExecute, or
		// the cached number is never found.
		SharedPreferences settings = getActivity().getSharedPreferences("SearchServiceLocations", Context.MODE_PRIVATE);
		goodyearPhoneNumber = settings.getString(GOODYEAR_NUMBER, null);

        selectCityRow = (SearchFilterRowEditText) myInflatedView.findViewById(R.id.city_input_layout);
        selectCityRow.setOptionalVisibility(false);
		selectCityRow.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
                // Find stays enabled only with a non-empty city and a selected state.
                // searchByCityStateZip relies on this because it reads the selected state's
                // abbreviation without a null check. onResume applies the same rule.
                findDealerButton.setEnabled(selectCityRow.getText().length() > 0 && searchController != null && searchController.getSelectedState() != null);
			}
		});

        selectStateRow = (SearchFilterRowEditText) myInflatedView.findViewById(R.id.select_state_layout);
        selectStateRow.setPipVisible(true);
		selectStateRow.setOptionalVisibility(false);
        // The state and services rows take no typing; their values come from the filter list
        // fragments and are shown through setResultText.
        selectStateRow.setEditTextEnabled(false);

        selectServicesRow = (SearchFilterRowEditText) myInflatedView.findViewById(R.id.select_services_layout);
        selectServicesRow.setPipVisible(true);
		selectServicesRow.setEditTextEnabled(false);

        // Runs after the rows are looked up, because an existing controller triggers
        // updateSearchFiltersUI, which touches all three rows.
        setSearchController();

		findDealerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendAnalytics("didTapFindDealer");
                dismissSoftInputIfNeeded();
				searchByCityStateZip();
			}
		});

		quickNearbySearchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendAnalytics("didTapQuickNearbySearch");
                dismissSoftInputIfNeeded();
                // With location permission the search starts at once. Otherwise launchQuickSearch
                // is recorded and the listener asked for a location, and onLocationRetrieved
                // replays it. With no listener the tap does nothing.
                if(((FBBaseActivity)getActivity()).hasLocationPermissions()) {
                    quickSearch();
                }
                else {
                    if(locationAwareFragmentListener != null) {
                        doActionAfterLoad = DoActionAfterLoad.launchQuickSearch;
                        locationAwareFragmentListener.requestLocation();
                    }
                }
            }
		});

		callGoodyearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendAnalytics("didTapGoodyearRoadService");
				callGoodyear();
			}
		});

        selectStateRow.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard using the tapped row's window token before the state list
                // opens.
                InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                selectState();
            }
        });
        selectServicesRow.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                selectServices();
            }
        });

        setHasOptionsMenu(true);

		return myInflatedView;
	}

    /**
     * Uses the fragment's root view token, so it is only valid while the view exists, as it does
     * inside the click handlers.
     */
    private void dismissSoftInputIfNeeded(){
        InputMethodManager inputManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void noLocationPermission()
    {
        quickNearbySearchButton.setEnabled(false);
    }

    @Override
    public void onLocationRetrieved(Location location)
    {
        // Only a pending quick search is consumed here; other pending actions are left for the
        // init task. The flag is cleared before quickSearch, which may set it again if loading has
        // not finished, so the init task can still replay it.
        if(doActionAfterLoad == DoActionAfterLoad.launchQuickSearch) {
            doActionAfterLoad = DoActionAfterLoad.doNothing;
            quickSearch();
        }
    }

    @Override
	public void onPause()
	{
		super.onPause();
        if(searchController != null)
        {
            // Saves the typed city into the controller so it survives leaving this screen for a
            // list or result fragment.
            searchController.setCity(selectCityRow.getText());
        }
	}

	@Override
	public void onResume()
	{
		super.onResume();

        ((FBBaseActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_activity_find_service_locations));
        ((FBBaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        if(searchController != null)
        {
            // Refills the rows from the controller. The state shows its abbreviation and services
            // their joined string. The city row is only set when the controller has a city, since
            // an empty city is stored as null.
            if(searchController.getSelectedState() != null)
                selectStateRow.setResultText(searchController.getSelectedState().getAbbrevitation());
            else
                selectStateRow.resetFilter();

            if(searchController.getSelectedServices().size() > 0)
                selectServicesRow.setResultText(searchController.selectedServicesAsString());
            else
                selectServicesRow.resetFilter();

            if(searchController.getCity() != null)
                selectCityRow.setResultText(searchController.getCity());
        }
        findDealerButton.setEnabled(selectCityRow.getText().length() > 0 && searchController != null && searchController.getSelectedState() != null);
	}

	private void sendAnalytics(String event)
	{
		// Each event starts a new AsyncTask whose single parameter is the event name, so the
		// network call stays off the main thread.
		new AnalyticsTask().execute(event);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the clear-all item resets anything: the controller's parameters first, then the
        // rows, so both agree.
        if(item.getItemId() == R.id.clear_all && searchController != null)
        {
            searchController.resetSearchParameters();
            updateSearchFiltersUI();
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.reset_filters, menu);
    }

    private void updateSearchFiltersUI()
    {
        selectServicesRow.resetFilter();
        // After a reset the services row shows its optional marker, while the state and city rows
        // keep it hidden as set in onCreateView.
        selectServicesRow.setOptionalVisibility(true);
        selectStateRow.resetFilter();
        selectCityRow.resetFilter();
    }

    private void quickSearch()
	{
		// When loaded, opens the result fragment in nearby mode (true, no state, no city).
		// Otherwise it shows the dialog and defers, and the init task replays this method through
		// QUICK_SEARCH.
		if(hasLoaded)
		{
			if(fragmentListener != null)
			{
				ServiceLocationsResultFragment resultFragment = ServiceLocationsResultFragment.newInstance(true, null, null, goodyearPhoneNumber);
				fragmentListener.addFragment(resultFragment);
			}
		}
		else
		{
			_progressDialog = new ProgressDialog(getContext());
			_progressDialog.setTitle(R.string.search_please_wait);
			_progressDialog.setMessage(getResources().getString(R.string.search_loading));
			_progressDialog.setCancelable(false);
			_progressDialog.show();
			doActionAfterLoad = DoActionAfterLoad.launchQuickSearch;
		}
	}

    private void searchByCityStateZip()
    {
        if(fragmentListener != null)
        {
	        // A city search passes false with the state abbreviation and the raw city text, plus
	        // whatever phone number is known.
	        ServiceLocationsResultFragment resultFragment = ServiceLocationsResultFragment.newInstance(false, searchController.getSelectedState().getAbbrevitation(), selectCityRow.getText(), goodyearPhoneNumber);
			fragmentListener.addFragment(resultFragment);
        }
    }

    private void callGoodyear()
    {
        // A number cached in preferences allows dialing before the load completes. ACTION_DIAL
        // only opens the dialer with the number filled in. A load that brought no number dials
        // nothing.
        if(goodyearPhoneNumber != null)
        {
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + goodyearPhoneNumber));
	        startActivity(callIntent);
        }
        else if(!hasLoaded)
        {
            // Only reached with no number and no load yet. After loading, CALL_GOODYEAR comes back
            // here and dials if the load supplied a number.
            doActionAfterLoad = DoActionAfterLoad.callPhoneNumber;
            _progressDialog = new ProgressDialog(getContext());
            _progressDialog.setTitle(R.string.search_please_wait);
            _progressDialog.setMessage(getResources().getString(R.string.search_loading));
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        }
    }

    private void selectState()
    {
        if(hasLoaded)
        {
            if(fragmentListener != null)
            {
                // Publishes the controller, with the current city, through FuelbookApp before the
                // list fragment opens.
                updateAppSearchController();
                SearchFilterListFragment searchFilterListFragment =
                        SearchFilterListFragment.newInstance(SearchFilterListFragment.filterType.singleState);
                fragmentListener.addFragment(searchFilterListFragment);
            }
        }
        else
        {
            doActionAfterLoad = DoActionAfterLoad.showStateSelect;
            _progressDialog = new ProgressDialog(getContext());
            _progressDialog.setTitle(R.string.search_please_wait);
            _progressDialog.setMessage(getResources().getString(R.string.search_loading));
            _progressDialog.setCancelable(false);
            _progressDialog.show();
        }
    }

    private void selectServices()
    {
		if(hasLoaded)
		{
			if(fragmentListener != null)
			{
				updateAppSearchController();
				SearchFilterListFragment searchFilterListFragment =
						SearchFilterListFragment.newInstance(SearchFilterListFragment.filterType.goodyearServices);
				fragmentListener.addFragment(searchFilterListFragment);
			}
		}
		else
		{
			doActionAfterLoad = DoActionAfterLoad.showServiceSelect;
			_progressDialog = new ProgressDialog(getContext());
			_progressDialog.setTitle(R.string.search_please_wait);
			_progressDialog.setMessage(getResources().getString(R.string.search_loading));
			_progressDialog.setCancelable(false);
			_progressDialog.show();
		}
    }

    private void updateAppSearchController()
    {
        if(searchController != null)
        {
            // An empty city is stored as null, so onResume leaves the city row alone instead of
            // writing an empty result.
            searchController.setCity(selectCityRow.getText().length() > 0 ? selectCityRow.getText() : null);
            FuelbookApp.setServiceSearchController(searchController);
        }
    }

    private void setSearchController()
    {
        /*
        Use the shared search controller if there is one; otherwise build it in an async task,
        off the main thread.
        * */
        searchController = FuelbookApp.getServiceSearchController();
        if(searchController == null)
        {
            new InitializeServiceSearchController().execute();
        }
        else
        {
            // An existing controller counts as loaded. The rows are cleared here, and onResume
            // then refills them from the controller's saved values.
            hasLoaded = true;
            updateSearchFiltersUI();
        }
    }

    @Override
    protected void handleRequest(int request)
    {
        // Runs after loading completes, with hasLoaded already true, so each method acts directly
        // instead of deferring again.
        if(request == SHOW_STATE)
        {
            selectState();
        }
	    else if(request == SHOW_SERVICE)
	    {
		    selectServices();
	    }
        else if(request == QUICK_SEARCH)
        {
            quickSearch();
        }
        else if(request == CALL_GOODYEAR)
        {
            callGoodyear();
        }
    }

    class InitializeServiceSearchController extends AsyncTask<Void, Void, Boolean>
    {

        /**
         * Read on the main thread in onPreExecute, then written from doInBackground once the
         * configuration arrives.
         */
        SharedPreferences settings;

        @Override
        protected void onPreExecute()
        {
            settings = getActivity().getSharedPreferences("SearchServiceLocations", Context.MODE_PRIVATE);
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            // With no context the fragment is detached, so all work is skipped and the result just
            // reflects whether a controller exists.
            Context context = getContext();
            if(context != null)
            {
	            if(searchController == null)
	            {
		            searchController = new TMServiceSearchController(getContext());
	            }
	            else
	            {
		            searchController.refreshControllersFromWebService(getContext());
	                searchController.refreshControllersFromWebService(getContext());
	                searchController.refreshControllersFromWebService(getContext());
	            }
	            if(searchController != null)
	            {
		            // The new controller is published to FuelbookApp and its search parameters are
		            // reset, so a fresh screen starts with no filters.
		            updateAppSearchController();
		            searchController.resetSearchParameters();
	            }
	            // The configuration is a JSON array of TMConfiguration, and only the first
	            // element's number is used. A null or empty array, or any parse exception, leaves
	            // the number and preferences unchanged. commit writes synchronously, which is
	            // acceptable on this background thread.
	            String configuration = TMWebService.getTMConfiguration(FuelbookApp.getSharedApplication(), FuelbookApplicationType.NORMAL);
	            Gson gson = new GsonBuilder().create();

	            try
	            {
		            TMConfiguration[] configurations = gson.fromJson(configuration, TMConfiguration[].class);
		            if(configurations != null && configurations.length > 0)
		            {
		            	goodyearPhoneNumber = configurations[0].getGoodyearPhoneNumber();
			            settings.edit().putString(GOODYEAR_NUMBER, goodyearPhoneNumber).commit();
		            }
	            }
	            catch (Exception e)
	            {
		            e.printStackTrace();
	            }
            }

            return searchController != null;
        }

        @Override
        protected void onPostExecute(Boolean success)
        {
            // UI work happens only while the fragment is still attached to its activity.
            if(isAdded() && ! isDetached())
            {
                if(_progressDialog != null)
                    _progressDialog.dismiss();
                // hasLoaded is set before dispatching so the replayed method acts instead of
                // showing the dialog again. doNothing has no case, and the pending action is
                // cleared after the switch.
                hasLoaded = true;
                switch (doActionAfterLoad)
                {
                    case showStateSelect:
                        makeRequest(SHOW_STATE);
                        break;
                    case showServiceSelect:
	                    makeRequest(SHOW_SERVICE);
	                    break;
                    case launchQuickSearch:
                        makeRequest(QUICK_SEARCH);
                        break;
                    case callPhoneNumber:
                        makeRequest(CALL_GOODYEAR);
                        break;
                }
                doActionAfterLoad = DoActionAfterLoad.doNothing;
            }
        }
    }

	private class AnalyticsTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected Void doInBackground(String... params)
		{
			// The event name is the only parameter, sent with the NORMAL application type.
			TMWebService.sendGoodyearAnalytics(getContext(), params[0], FuelbookApplicationType.NORMAL);

			return null;
		}
	}

    /**
     * Actions that a tap can defer until the controller has loaded; doNothing means none is
     * pending.
     */
    private enum DoActionAfterLoad
    {
        showStateSelect,
	    showServiceSelect,
        launchQuickSearch,
	    callPhoneNumber,
        doNothing;
    }
}
