package com.peldalio.fuelbook.fragment;

/**
 * Implemented by the host activity: a screen asks for the location, and the host answers later
 * with IFBBaseFragment.onLocationRetrieved or noLocationPermission.
 */
public interface ILocationAwareFragmentListener {

    void requestLocation();
}
