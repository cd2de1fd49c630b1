package com.peldalio.fuelbook.fragment;
public class ParkingDetailFragment extends FBBaseFragment {
    public static ParkingDetailFragment newInstance(long id) { return new ParkingDetailFragment(); }
}
