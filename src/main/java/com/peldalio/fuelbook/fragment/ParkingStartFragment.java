/*
 * Shows the parking start screen with an ad area and a search button, and asks the inherited
 * location listener for a location when the view is created. If noLocationPermission is called,
 * the search button is disabled. Pressing search plays a sound and pushes a ParkingListFragment
 * through the fragment listener. Each resume clears the up arrow and sets the action bar title to
 * "Parking".
 */
package com.peldalio.fuelbook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.utility.SoundHelper;

public class ParkingStartFragment extends AdFragment implements View.OnClickListener {

    private Button _search;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.parking_splash, container, false);
        bindAdUI(layout);
        this._search = (Button)layout.findViewById(R.id.search_button);
        _search.setOnClickListener(this);

        if(locationAwareFragmentListener != null) {
            locationAwareFragmentListener.requestLocation();
        }

        return layout;
    }

    @Override
    public void noLocationPermission() {
        // _search is only set in onCreateView, so this call must come after the view exists or it
        // throws a NullPointerException.
        this._search.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Parking");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == this._search.getId()){
            SoundHelper.playOrangeButton(getContext());
            if (fragmentListener != null) {
                fragmentListener.addFragment(new ParkingListFragment());
            }
        }
    }
}
