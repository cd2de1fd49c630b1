/*
 * Shows one parking location and lets the user report how full its lot is. The location id travels
 * in the fragment arguments. Each resume shows a loading dialog and asks for a location; the
 * location answer, or a missing permission, starts GetFullFuelstopDetails. That task builds the
 * TMLocationController, fetches the location and fills the views. Picking one of four fullness
 * buttons marks it like a radio group and enables the update button, which sends the chosen status
 * through UpdateParking using the controller the detail load stored. isUserStillHere, true from
 * onResume until onStop, decides whether a finished update may close the screen.
 */
package com.peldalio.fuelbook.fragment;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.utility.SoundHelper;
import com.peldalio.fuelbook.view.ParkingButton;
import com.peldalio.fuelbookshared.controller.TMLocationController;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMParkingStatus;
import com.peldalio.fuelbookshared.model.TMPrice;

import net.midario.khtoolbox.utility.KHReachability;

public class ParkingDetailFragment extends AdFragment implements View.OnClickListener, IFBBaseFragment {
	/**
	 * Location id, read from the arguments in onCreateView.
	 */
	private long _currentId;
	/**
	 * Result of the last detail load; its location supplies the name, address, city line and lot
	 * size shown.
	 */
	private TMPrice _selectedParkingStop;

	TextView _cityStateText, _currentStatusText, _roadInfo, _titleBarText;
	/**
	 * Built by GetFullFuelstopDetails and reused by UpdateParking, so an update needs a detail
	 * load to have run first.
	 */
	TMLocationController _locationController;

	private ParkingButton _empty, _half, _busy, _full;
	private Button _update;
	private TextView _lotSize;
	/**
	 * Decides which TMLocationController constructor the detail load uses; while it is null, the
	 * id-only constructor is taken.
	 */
	Location currentLocation;
	private String mBestProvider;
	/**
	 * Status shown as selected: first the loaded value, then whichever button the user taps.
	 * UpdateParking sends this value.
	 */
	private TMParkingStatus _currentParkingStatus;
	/**
	 * True between onResume and onStop; UpdateParking checks it before it shows the toast and
	 * navigates back.
	 */
	private boolean isUserStillHere;

	/**
	 * Stores the id under "FuelstopId", the key onCreateView reads back, so the two must match.
	 */
	public static ParkingDetailFragment newInstance(long id) {
		ParkingDetailFragment detailFragment = new ParkingDetailFragment();
		Bundle b = new Bundle();
		b.putLong("FuelstopId", id);
		detailFragment.setArguments(b);

		return detailFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parking_details, container, false);
		bindAdUI(view);

		// Arguments are required here: a fragment made without newInstance has none, and
		// getArguments returns null.
		_currentId = getArguments().getLong("FuelstopId");

		_titleBarText = ((TextView) view.findViewById(R.id.fuelstop_name));

		_roadInfo = ((TextView) view.findViewById(R.id.road_info));

		_cityStateText = ((TextView) view.findViewById(R.id.city_state));

		_lotSize = ((TextView) view.findViewById(R.id.lot_size));

		_currentStatusText = ((TextView) view.findViewById(R.id.current_availability_text));

		_empty = (ParkingButton) view.findViewById(R.id.empty_lot);
		_half = (ParkingButton) view.findViewById(R.id.medium_lot);
		_busy = (ParkingButton) view.findViewById(R.id.busy_lot);
		_full = (ParkingButton) view.findViewById(R.id.full_lot);

		_update = (Button) view.findViewById(R.id.update_parking_button);

		_empty.setOnClickListener(this);
		_half.setOnClickListener(this);
		_busy.setOnClickListener(this);
		_full.setOnClickListener(this);

		_update.setOnClickListener(this);

		((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Update Parking");

		// A new loading dialog is shown on every resume, in place of any earlier one still up.
		// GetFullFuelstopDetails.onPostExecute dismisses it.
		if (_progressDialog != null) {
			_progressDialog.dismiss();
		}
		_progressDialog = new ProgressDialog(getContext());
		_progressDialog.setTitle("Please Wait");
		_progressDialog.setMessage("Loading Current Parking Info");
		_progressDialog.setCancelable(false);
		_progressDialog.show();

		// A location is requested only while none is stored.
		if (locationAwareFragmentListener != null && currentLocation == null) {
			locationAwareFragmentListener.requestLocation();
		}

		isUserStillHere = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Once stopped, a finishing UpdateParking leaves the screen in place and shows no toast.
		isUserStillHere = false;
	}

	@Override
	public void onLocationRetrieved(Location location) {
		// A location answer and a permission refusal both lead to the same detail load.
		new GetFullFuelstopDetails().execute();
	}

	@Override
	public void noLocationPermission() {
		new GetFullFuelstopDetails().execute();
	}

	@Override
	public void onClick(View v) {
		// Any of the four fullness buttons enables the update button and marks exactly one as
		// selected, resetting the other three images so they act like a radio group. For example,
		// tapping _busy stores THREE_FOURTHS_FULL and shows only its selected image.
		if((v.getId() == _empty.getId()) || (v.getId() == _half.getId())|| (v.getId() == _busy.getId()) || (v.getId() == _full.getId())) {
			_update.setEnabled(true);
			if(v.getId() == _empty.getId()){
				_currentParkingStatus = TMParkingStatus.EMPTY;
				_empty.setImageResource(R.drawable.empty_radio_selected);
				_half.setImageResource(R.drawable.half_radio_not_selected);
				_busy.setImageResource(R.drawable.three_quarter_radio_not_selected);
				_full.setImageResource(R.drawable.full_radio_not_selected);
			}
			else if(v.getId() == _half.getId()){
				_currentParkingStatus = TMParkingStatus.HALF_FULL;
				_empty.setImageResource(R.drawable.empty_radio_not_selected);
				_half.setImageResource(R.drawable.half_radio_selected);
				_busy.setImageResource(R.drawable.three_quarter_radio_not_selected);
				_full.setImageResource(R.drawable.full_radio_not_selected);
			}
			else if(v.getId() == _busy.getId()){
				_currentParkingStatus = TMParkingStatus.THREE_FOURTHS_FULL;
				_empty.setImageResource(R.drawable.empty_radio_not_selected);
				_half.setImageResource(R.drawable.half_radio_not_selected);
				_busy.setImageResource(R.drawable.three_quarter_radio_selected);
				_full.setImageResource(R.drawable.full_radio_not_selected);
			}
			else if(v.getId() == _full.getId()){
				_currentParkingStatus = TMParkingStatus.FULL;
				_empty.setImageResource(R.drawable.empty_radio_not_selected);
				_half.setImageResource(R.drawable.half_radio_not_selected);
				_busy.setImageResource(R.drawable.three_quarter_radio_not_selected);
				_full.setImageResource(R.drawable.full_radio_selected);
			}
		}
		else if(v.getId() == _update.getId()){
			// The status text changes at once, before the server call finishes. This dialog is
			// cancelable, unlike the loading one.
			SoundHelper.playOrangeButton(getContext());
			_progressDialog = new ProgressDialog(getContext());
			_progressDialog.setTitle("Please Wait");
			_progressDialog.setMessage("Updating Parking Info");
			_progressDialog.setCancelable(true);
			_progressDialog.show();

			// Needs a status, either loaded by GetFullFuelstopDetails or picked with a button.
			String newStatusDesc = _currentParkingStatus.getDescription();

			_currentStatusText.setText
			(
				getResources().getString(R.string.currentAvailability)
				+ " "
				+ newStatusDesc
			);

			new UpdateParking().execute(_currentParkingStatus);
		}
	}

	/**
	 * Loads the full location record off the main thread, then fills the header, lot size and
	 * status views from it, or shows a connection error instead.
	 */
	class GetFullFuelstopDetails extends AsyncTask<Void, Void, TMPrice> {
		private boolean isReachable = true;

		@Override
		protected TMPrice doInBackground(Void... params) {
			// The controller is rebuilt on each run, replacing any earlier one that UpdateParking
			// would use.
			_locationController = null;
			if(currentLocation != null) {
				_locationController = new TMLocationController(_currentId, currentLocation.getLatitude(), currentLocation.getLongitude(), FuelbookApplicationType.NORMAL);
			}
			else {
				_locationController = new TMLocationController(_currentId, FuelbookApplicationType.NORMAL);
			}

			// Reachability is checked on the worker thread; onPostExecute shows the data only when
			// it was true.
			isReachable = KHReachability.isReachable();
			return _locationController.getLocation(getContext());
		};

		@Override
		protected void onPostExecute(TMPrice result) {
			// The task may finish after the fragment has left its activity, when getResources
			// would throw and the views are no longer shown. In that case the loading dialog is
			// left as it is.
			if (!isAdded() || isDetached()) {
				return;
			}

			if(_progressDialog != null){
				_progressDialog.dismiss();
			}

			if(isReachable)
			{
				_selectedParkingStop = result;
				TMLocation parkingStop = _selectedParkingStop.getFuelPriceLocation();

				//Set Title Bar with fuelpriceLocation name
				_titleBarText.setText(parkingStop.getName());

				//Get Road information for location
				_roadInfo.setText(parkingStop.getAddress());

				//Get City, state for location
				String fmtCityState =
					parkingStop.getCity()
					+ ", "
					+ parkingStop.getState()
					+ " "
					+ parkingStop.getPostalCode();

				_cityStateText.setText(fmtCityState);

				//Get Lot Size for Location
				_lotSize.setText
				(
					"Lot Size: "
					+ _selectedParkingStop.getFuelPriceLocation().getParkingSpotsAvailable()
				);

				_currentParkingStatus = parkingStop.getTMParkingStatus();
				String description = _currentParkingStatus.getDescription();
				_currentStatusText.setText
				(
					getResources().getString(R.string.currentAvailability)
					+ " "
					+ description
				);

				// Every image is reset first, so only the loaded status ends up selected; a status
				// matching none of the four leaves all of them unselected.
				_empty.setImageResource(R.drawable.empty_radio_not_selected);
				_half.setImageResource(R.drawable.half_radio_not_selected);
				_busy.setImageResource(R.drawable.three_quarter_radio_not_selected);
				_full.setImageResource(R.drawable.full_radio_not_selected);

				if(_currentParkingStatus.getIntValue() == (TMParkingStatus.EMPTY.getIntValue()))
				{
					_empty.setImageResource(R.drawable.empty_radio_selected);
				}
				else if(_currentParkingStatus.getIntValue() == (TMParkingStatus.HALF_FULL.getIntValue()))
				{
					_half.setImageResource(R.drawable.half_radio_selected);
				}
				else if(_currentParkingStatus.getIntValue() == (TMParkingStatus.THREE_FOURTHS_FULL.getIntValue()))
				{
					_busy.setImageResource(R.drawable.three_quarter_radio_selected);
				}
				else if(_currentParkingStatus.getIntValue() == (TMParkingStatus.FULL.getIntValue()))
				{
					_full.setImageResource(R.drawable.full_radio_selected);
				}
			}
			else {
				// Without a connection the rating controls are hidden (INVISIBLE keeps their
				// space, while the status text becomes GONE), and the instructions line shows the
				// connection error instead.
				getView().findViewById(R.id.parking_rater).setVisibility(View.INVISIBLE);
				_update.setVisibility(View.INVISIBLE);
				_currentStatusText.setVisibility(View.GONE);
				TextView below = (TextView) getView().findViewById(R.id.parking_rater_instructions);
				below.setText(R.string.connection_error_message);
			}
		}
	}

	/**
	 * Sends the chosen status using the controller from the last detail load, then thanks the user
	 * and leaves the screen.
	 */
	class UpdateParking extends AsyncTask<TMParkingStatus, Void, Void> {
		@Override
		protected Void doInBackground(TMParkingStatus... params) {
			_locationController.updateParking(getContext(), params[0]);
			return null;
		};

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Acts only while the fragment is between onResume and onStop. Otherwise the dialog
			// stays up until the next onResume dismisses it.
			if(isUserStillHere && _progressDialog != null) {
				_progressDialog.dismiss();

				String text = "Thank you for helping the Fuelbook Community!";
				Toast toast = Toast.makeText(getContext(), text, Toast.LENGTH_LONG);
				toast.show();
				// Hands off to the activity's back handling to leave this screen.
				getActivity().onBackPressed();
			}
		}
	}
}
