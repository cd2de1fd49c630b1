/*
 * Caches the row's child views once in the constructor so each later toViews call only rebinds
 * them. toViews sets every text, visibility and click listener on each call, so a recycled row
 * keeps nothing from the location it showed before. The start point and the handler are fixed per
 * holder, while the activity, the location and the road-service number come with each bind. Both
 * phone buttons open the dialer through one shared helper.
 */
package com.peldalio.fuelbook.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMServiceLocation;

import java.util.Locale;

/**
 * Binds a service location to R.layout.service_location_list_item: name, address, the distance
 * from the start point when there is one, the services, and buttons to call the dealer and road
 * service. In a list the services fit on one line and "More" asks the handler for the full view;
 * the full view (moreMode) lists one service per line.
 */
public class TMServiceLocationListItemViewHolder {

    /**
     * Told when the user asks for the full view of a location.
     */
    public interface ServiceLocationListItemHandler {
        void showMore(TMServiceLocation serviceLocation);
    }

    /**
     * Statute mile in metres, used to turn the computed distance into miles.
     */
    private static final float METERS_PER_MILE = 1609.344f;

    private final LatLng start;
    private final ServiceLocationListItemHandler handler;
    private final TextView name;
    private final TextView address;
    private final TextView distance;
    private final TextView services;
    private final Button call;
    private final Button roadService;
    private final Button more;

    /**
     * The view must contain every id looked up here. start and handler may be null: a null start
     * hides the distance and a null handler hides "More".
     */
    public TMServiceLocationListItemViewHolder(View view, LatLng start, ServiceLocationListItemHandler handler) {
        this.start = start;
        this.handler = handler;
        name = (TextView) view.findViewById(R.id.service_location_name);
        address = (TextView) view.findViewById(R.id.service_location_address);
        distance = (TextView) view.findViewById(R.id.service_location_distance);
        services = (TextView) view.findViewById(R.id.service_location_services);
        call = (Button) view.findViewById(R.id.service_location_call_button);
        roadService = (Button) view.findViewById(R.id.service_location_road_service_button);
        more = (Button) view.findViewById(R.id.service_location_more_button);
    }

    public void toViews(final Activity activity, final TMServiceLocation location, final String roadServicePhone, boolean moreMode) {
        name.setText(location.getName());
        address.setText(String.format("%s\n%s, %s %s", location.getAddress(), location.getCity(), location.getState(),
                location.getPostalCode()));

        // The distance is great-circle, not road distance: 3218.688 m divided by 1609.344 gives
        // 2.0, which is formatted with the distance string in the US locale.
        if (start != null) {
            float[] meters = new float[1];
            Location.distanceBetween(start.latitude, start.longitude, location.getLatitude(), location.getLongitude(), meters);
            distance.setText(String.format(Locale.US, activity.getString(R.string.service_locations_distance), meters[0] / METERS_PER_MILE));
            distance.setVisibility(View.VISIBLE);
        } else {
            distance.setVisibility(View.GONE);
        }

        // In a list the row stays compact with comma-separated services; the full view puts each
        // on its own line.
        services.setText(TextUtils.join(moreMode ? "\n" : ", ", location.getServices()));

        call.setText(location.getPhoneNumber());
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial(activity, location.getPhoneNumber());
            }
        });

        // The listener is attached even when the button is hidden; a GONE button never receives
        // taps.
        roadService.setVisibility(roadServicePhone != null ? View.VISIBLE : View.GONE);
        roadService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial(activity, roadServicePhone);
            }
        });

        // Shown only in list mode with a handler, so the listener below runs only when a handler
        // exists.
        more.setVisibility(!moreMode && handler != null ? View.VISIBLE : View.GONE);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.showMore(location);
            }
        });
    }

    private static void dial(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer and leaves the call to the user, so no call
        // permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
