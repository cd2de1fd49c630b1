package com.peldalio.fuelbook.fragment;

import android.location.Location;

/**
 * What the host activity asks of its visible screen.
 */
public interface IFBBaseFragment {

    /**
     * Called on a back press; true lets the activity go back, false means the screen used it.
     */
    boolean activityBackPressed();

    /** The location this screen asked for through ILocationAwareFragmentListener. */
    void onLocationRetrieved(Location location);

    /** The user refused the location permission. */
    void noLocationPermission();
}
