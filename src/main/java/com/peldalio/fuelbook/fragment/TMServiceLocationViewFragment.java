/*
 * Shows one service location in a card: newInstance packs an optional start point and the
 * location, as Gson JSON, into the fragment arguments, and onCreateView unpacks them and hands
 * them with the handler to a TMServiceLocationListItemViewHolder that fills the card. The handler
 * comes from setHandler or, when the host activity implements the handler interface, from
 * onAttach, and it must be in place before onCreateView runs, because the holder receives it only
 * once.
 */
package com.peldalio.fuelbook.fragment;

import android.app.Activity;
import android.content.Context;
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

public class TMServiceLocationViewFragment extends Fragment
{
    private static final String START_LAT = "startingLatitude";
    private static final String START_LONG = "startingLongitude";
    private static final String SERVICE_LOCATION_JSON = "serviceLocationJson";
    private static final String GOODYEAR_PHONE_NUMBER = "goodyearPhoneNumber";

    private TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler;
    private LatLng startPoint = null;
    private TMServiceLocation serviceLocation = null;

    public TMServiceLocationViewFragment() {}

    /**
     * Coordinates are stored only for a non-null start, so a missing start leaves both keys
     * absent. The location travels as a JSON string in the Bundle rather than as an object.
     */
    public static TMServiceLocationViewFragment newInstance( final LatLng start, final TMServiceLocation serviceLocation, final String goodyearPhoneNumber)
    {
        final TMServiceLocationViewFragment f = new TMServiceLocationViewFragment();
        final Gson g = new GsonBuilder().create();
        final Bundle args = new Bundle();

        if (start != null)
        {
            args.putDouble(START_LAT, start.latitude);
            args.putDouble(START_LONG, start.longitude);
        }
        args.putString(SERVICE_LOCATION_JSON, g.toJson(serviceLocation));
        args.putString(GOODYEAR_PHONE_NUMBER, goodyearPhoneNumber);
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_tm_service_location_view, container, false);

        // Absent keys read back as the default -1, so startPoint stays null when newInstance had
        // no start. A stored coordinate equal to -1 also leaves it null.
        if (getArguments().getDouble(START_LAT, -1) != -1D && getArguments().getDouble(START_LONG, -1) != -1D)
        {
            this.startPoint = new LatLng(getArguments().getDouble(START_LAT, -1), getArguments().getDouble(START_LONG, -1));
        }

        final Gson g = new GsonBuilder().create();

        this.serviceLocation = g.fromJson(getArguments().getString(SERVICE_LOCATION_JSON), TMServiceLocation.class);

        // Build the target location into the view.
        View serviceLocationCard = v.findViewById(R.id.service_location_card);
        // The handler is captured at this point, so a handler set after the view is created does
        // not reach this holder.
        TMServiceLocationListItemViewHolder vh = new TMServiceLocationListItemViewHolder(serviceLocationCard, startPoint, handler);
        vh.toViews(getActivity(), serviceLocation, getArguments().getString(GOODYEAR_PHONE_NUMBER), false);

        return v;
    }

    public void setHandler(final TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);

        // onAttach runs before onCreateView, so a host activity that implements the handler
        // replaces any handler given earlier through setHandler. Otherwise the earlier one is
        // kept.
        if (context instanceof Activity && context instanceof TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler)
        {
            this.handler = (TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler)context;
        }
    }
}
