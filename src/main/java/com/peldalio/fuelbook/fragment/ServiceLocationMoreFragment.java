/*
 * Shows a single service location in the list-item layout as a standalone fragment. newInstance
 * stores the location as Gson JSON, an optional start point as two doubles, and the phone number
 * in the arguments. onCreateView rebuilds these and hands them to
 * TMServiceLocationListItemViewHolder together with the handler. The handler is a plain field, not
 * an argument, so setHandler must be called before onCreateView for the view holder to receive it.
 */
package com.peldalio.fuelbook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMServiceLocation;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ServiceLocationMoreFragment extends Fragment
{

	private static final String SERVICE_LOCATION_JSON = "serviceLocationJson";
	private static final String START_LAT = "startingLatitude";
	private static final String START_LONG = "startingLongitude";
	private static final String GOODYEAR_PHONE_NUMBER = "goodyearPhoneNumber";
	private LatLng startPoint = null;
	private TMServiceLocation serviceLocation = null;
	private TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler;

	public static ServiceLocationMoreFragment newInstance(LatLng startPoint, TMServiceLocation serviceLocation, String goodyearPhoneNumber)
	{
		ServiceLocationMoreFragment fragment = new ServiceLocationMoreFragment();
		Gson gson = new GsonBuilder().create();
		Bundle args = new Bundle();
		// A null start point stores no coordinates, which onCreateView then reads back as the -1
		// default.
		if(startPoint != null)
		{
			args.putDouble(START_LAT, startPoint.latitude);
			args.putDouble(START_LONG, startPoint.longitude);
		}
		args.putString(SERVICE_LOCATION_JSON, gson.toJson(serviceLocation));
		args.putString(GOODYEAR_PHONE_NUMBER, goodyearPhoneNumber);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.service_location_list_item, container, false);
		
		// -1 is the default for missing keys, so the start point is built only when both
		// coordinates were stored and neither equals -1.
		if(getArguments().getDouble(START_LAT, -1) != -1 && getArguments().getDouble(START_LONG, -1) != -1)
		{
			startPoint = new LatLng(getArguments().getDouble(START_LAT, -1), getArguments().getDouble(START_LONG, -1));
		}
        Gson gson = new GsonBuilder().create();
		serviceLocation = gson.fromJson(getArguments().getString(SERVICE_LOCATION_JSON), TMServiceLocation.class);

        // The handler is passed as it is at this moment; a later setHandler call does not reach
        // this view holder.
        TMServiceLocationListItemViewHolder viewHolder = new TMServiceLocationListItemViewHolder(view, startPoint, handler);
        viewHolder.toViews(getActivity(), serviceLocation, getArguments().getString(GOODYEAR_PHONE_NUMBER, null), true);
		return view;
	}

	public void setHandler(TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler)
	{
		this.handler = handler;
	}
}
