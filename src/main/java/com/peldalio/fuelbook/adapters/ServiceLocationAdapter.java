/*
 * Binds service-location search results to rows, reading the list from the result fragment on
 * every call instead of keeping a copy, so it follows whatever results the fragment holds. Each
 * row is filled by a new TMServiceLocationListItemViewHolder given the fragment's start point and
 * the current handler, and a tap calls the fragment's showServiceLocation.
 */
package com.peldalio.fuelbook.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.fragment.ServiceLocationsResultFragment;
import com.peldalio.fuelbook.fragment.TMServiceLocationListItemViewHolder;
import com.peldalio.fuelbookshared.model.TMServiceLocation;

/**
 * The results of a service-location search, read from the result screen; a tap on a row opens
 * that location there.
 */
public class ServiceLocationAdapter extends BaseAdapter {

    private final ServiceLocationsResultFragment locationContext;
    private final String roadServicePhone;
    /**
     * Null until setHandler; rows bound before then get a null handler.
     */
    private TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler;

    public ServiceLocationAdapter(ServiceLocationsResultFragment locationContext, String roadServicePhone) {
        this.locationContext = locationContext;
        this.roadServicePhone = roadServicePhone;
    }

    public void setHandler(TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler) {
        this.handler = handler;
        // Rebinds the rows so those on screen get the new handler.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No list is kept here, so count and items change as soon as the fragment's results do.
        return locationContext.getResults().size();
    }

    @Override
    public TMServiceLocation getItem(int position) {
        return locationContext.getResults().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The location's own id, so ids follow the locations, not their positions.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_location_list_item, parent, false);
        }
        final TMServiceLocation location = getItem(position);
        // A new holder on every bind and never stored in the view's tag, so it takes the start
        // point and handler current at bind time.
        new TMServiceLocationListItemViewHolder(convertView, locationContext.getStartPoint(), handler)
                .toViews(locationContext.getActivity(), location, roadServicePhone, false);
        // Set again on each bind so a recycled row opens the location it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationContext.showServiceLocation(location);
            }
        });
        return convertView;
    }
}
