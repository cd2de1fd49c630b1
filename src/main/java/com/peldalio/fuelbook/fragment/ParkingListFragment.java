/*
 * Lists parking locations near the current location. With no adapter yet, the fragment asks for a
 * location. onLocationRetrieved stores it and starts ParkingWebservice, which fetches the list off
 * the main thread and picks the list, "none available" or error panel through showOrHideViews. The
 * adapter is kept in a field, so a recreated view rebinds it without a new search. Taps on adapter
 * rows call back here and push either the update screen or the details screen.
 */
package com.peldalio.fuelbook.fragment;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.ParkingAdapter;
import com.peldalio.fuelbookshared.controller.ParkingSearchController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMLocation;

import java.util.ArrayList;

import net.midario.khtoolbox.utility.KHReachability;

public  class ParkingListFragment extends AdFragment implements ParkingAdapter.ParkingAdapterListener {
	private ListView _listview;
	private TextView _locationCountLabel, noPrivileges;
	/**
	 * Set only after a non-empty result; while it is null, onCreateView starts a new location
	 * request.
	 */
	private ParkingAdapter adapter;
    private View _parkingProgressBar, _parkingError, _parkingNoneAvailable;
	/**
	 * Passed on to the details screen; null until a location arrives.
	 */
	private Location currentLocation;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parking_list, container, false);
		bindAdUI(view);

		_locationCountLabel = (TextView) view.findViewById(R.id.results_banner);
		_listview = (ListView) view.findViewById(R.id.parking_listview);
		_parkingError = view.findViewById(R.id.parking_search_error);
		_parkingNoneAvailable = view.findViewById(R.id.parking_no_spots);
		_parkingProgressBar = view.findViewById(R.id.parking_pbar);
		noPrivileges = (TextView) view.findViewById(R.id.parking_search_no_privileges);

		((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);

		// A kept adapter means results were already loaded, so the list and count come back
		// without a new search.
		if (adapter != null) {
			_listview.setAdapter(adapter);
			showOrHideViews(true, false,  false, false, false);
			showLocationCount(adapter.getCount());
		} else if (locationAwareFragmentListener != null) {
			locationAwareFragmentListener.requestLocation();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Nearby Parking");
	}

	@Override
	public void noLocationPermission() {
		// Without permission only the no-privileges message shows; the list, error and "none"
		// panels are hidden.
		showOrHideViews(false, false, false, false, true);
	}

	@Override
	public void onLocationRetrieved(Location location) {
		currentLocation = location;
		new ParkingWebservice().execute();
	}

	class ParkingWebservice extends AsyncTask<Void, Void, ArrayList<TMLocation>> {
		private boolean isReachable = true;

		@Override
		protected ArrayList<TMLocation> doInBackground(Void... params) {
			// With no location the task returns null, which onPostExecute treats as an error.
			// Reachability is checked only when a search runs.
			if(currentLocation != null) {
				isReachable = KHReachability.isReachable();
				return ParkingSearchController.getLocations(FuelbookApp.getSharedApplication(), currentLocation.getLatitude(), currentLocation.getLongitude(), FuelbookApplicationType.NORMAL);
			}
			else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<TMLocation> result)
		{
			// The views may no longer be shown if the task finishes after the fragment left its
			// activity.
			if (!isAdded() || isDetached()) {
				return;
			}

			// There are three outcomes. Null or unreachable shows the error panel, an empty list
			// shows the "none available" panel, and anything else builds a new adapter and shows
			// the list with its count.
			if(result != null && isReachable)
			{
				if(result.size() == 0) {
					showOrHideViews(false, false,false, true, false);
				} else {
					adapter = new ParkingAdapter(getActivity(), result, ParkingListFragment.this);
					_listview.setAdapter(adapter);
					showOrHideViews(true, false,false, false, false);

					showLocationCount(result.size());
				}
			}
			else
			{
				showOrHideViews(false, false,true, false, false);
			}
		}
	}

	private void showLocationCount(int locationsCount) {
		// Plural only above one: 3 gives "3 Locations Found", while 1 and 0 give "1 Location
		// Found" and "0 Location Found".
		if(locationsCount > 1)
		{

			_locationCountLabel.setText(locationsCount + " Locations Found");
		}
		else
		{
			_locationCountLabel.setText(locationsCount + " Location Found");
		}
	}

    /**
     * Each flag shows its own view; the others become INVISIBLE and keep their space, except the
     * no-privileges text, which becomes GONE. The count label has no flag of its own and shows
     * whenever the list or the progress bar does.
     */
    private void showOrHideViews(boolean lv, boolean progress, boolean error, boolean none, boolean noPrivs){
        if(lv) _listview.setVisibility(View.VISIBLE);
        else _listview.setVisibility(View.INVISIBLE);

        if(progress) _parkingProgressBar.setVisibility(View.VISIBLE);
        else _parkingProgressBar.setVisibility(View.INVISIBLE);

        if(error) _parkingError.setVisibility(View.VISIBLE);
        else _parkingError.setVisibility(View.INVISIBLE);

        if(none) _parkingNoneAvailable.setVisibility(View.VISIBLE);
        else _parkingNoneAvailable.setVisibility(View.INVISIBLE);

		if(lv || progress) _locationCountLabel.setVisibility(View.VISIBLE);
		else _locationCountLabel.setVisibility(View.INVISIBLE);

        if(noPrivs) noPrivileges.setVisibility(View.VISIBLE);
        else noPrivileges.setVisibility(View.GONE);
    }

	@Override
	public void showUpdateParkingDetails(long parkingId) {
		// Nothing happens without a fragmentListener; otherwise the update screen is pushed for
		// that id.
		if(fragmentListener != null){
			ParkingDetailFragment fragment = ParkingDetailFragment.newInstance(parkingId);
			fragmentListener.addFragment(fragment);
		}
	}

	@Override
	public void showLocationDetails(TMLocation item) {
		if(fragmentListener != null){
			// Passes the item id, false, the stored location (possibly null) and the item itself.
			FuelbookLocationDetailsFragment fragment = FuelbookLocationDetailsFragment.newInstance(item.getId(), false, currentLocation, item);
			fragmentListener.addFragment(fragment);
		}
	}
}
