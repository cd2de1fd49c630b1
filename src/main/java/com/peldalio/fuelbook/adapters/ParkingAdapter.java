/*
 * Builds parking_cell rows from a list of locations, each with its parking status image and text,
 * address, distance and last report time. Update hands the listener only the lot's id, Details the
 * whole location.
 */
package com.peldalio.fuelbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMParkingStatus;

import java.util.ArrayList;

/**
 * Nearby parking lots: how full each is and when that was reported. Update opens the lot's
 * parking report (not offered where only the lot's management reports), Details the stop.
 */
public class ParkingAdapter extends BaseAdapter {

	public interface ParkingAdapterListener {
		/**
		 * Takes the location's id, not the location.
		 */
		void showUpdateParkingDetails(long parkingId);

		void showLocationDetails(TMLocation item);
	}

	private final Activity _activity;
	/**
	 * Kept as passed, not copied; changes the caller makes show up after notifyDataSetChanged.
	 */
	private final ArrayList<TMLocation> _locations;
	private final ParkingAdapterListener _listener;

	public ParkingAdapter(Activity activity, ArrayList<TMLocation> locations, ParkingAdapterListener listener) {
		_activity = activity;
		_locations = locations;
		_listener = listener;
	}

	@Override
	public int getCount() {
		return _locations.size();
	}

	@Override
	public Object getItem(int position) {
		return _locations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The location's own id, so a row keeps its id if the list is reordered.
		return _locations.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; every field below is set again on each call, so no
		// value is left over from the lot it showed before.
		if (view == null) {
			view = LayoutInflater.from(_activity).inflate(R.layout.parking_cell, parent, false);
		}
		final TMLocation location = _locations.get(position);
		TMParkingStatus status = location.getTMParkingStatus();

		((ImageView) view.findViewById(R.id.parking_status_image)).setImageResource(status.getResourceId());
		((TextView) view.findViewById(R.id.parking_name)).setText(location.getName());
		((TextView) view.findViewById(R.id.parking_address)).setText(location.getAddress() + ", " + location.getCity() + ", " + location.getState());
		((TextView) view.findViewById(R.id.parking_distance)).setText(location.distanceAsString());
		((TextView) view.findViewById(R.id.parking_status_text)).setText(status.getDescription());
		((TextView) view.findViewById(R.id.parking_updated)).setText(_activity.getString(R.string.parking_updated, location.getParkingDateFormattedString()));

		// Exactly one of the management notice and the Update button is visible.
		boolean managementOnly = location.isParkingUpdateByManagementOnly();
		view.findViewById(R.id.parking_management_only).setVisibility(managementOnly ? View.VISIBLE : View.GONE);
		Button update = (Button) view.findViewById(R.id.parking_update_button);
		update.setVisibility(managementOnly ? View.GONE : View.VISIBLE);
		// Both listeners are replaced on every bind and capture this row's location, so a recycled
		// row never reports the lot it showed before.
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_listener.showUpdateParkingDetails(location.getId());
			}
		});
		view.findViewById(R.id.parking_details_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_listener.showLocationDetails(location);
			}
		});
		return view;
	}
}
