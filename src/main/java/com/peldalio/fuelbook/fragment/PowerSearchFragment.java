/*
 * Builds the fuel-price search screen: four filter buttons wired from three parallel arrays, each
 * opening a SearchFilterListFragment for its filter type, plus a button that runs the search.
 * onResume relabels every button from the app-wide FuelPriceSearchController, so choices made on a
 * filter screen appear once the user returns here. search turns each choice list into JSON and
 * pushes the map/list results screen with them.
 */
package com.peldalio.fuelbook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;

import java.util.List;

/**
 * The main activity's search screen: one button per filter list (showing what is chosen in the
 * app's search controller) and one that runs the search with those choices.
 */
public class PowerSearchFragment extends FBBaseFragment {

    /**
     * BUTTONS, LABELS and TYPES are parallel: index i of each describes the same filter. They must
     * keep the same length and order, and that order (chains, highways, states, services) must
     * also match the chosen array built in onResume.
     */
    private static final int[] BUTTONS = {R.id.power_search_chains, R.id.power_search_highways,
            R.id.power_search_states, R.id.power_search_services};
    private static final int[] LABELS = {R.string.power_search_chains, R.string.power_search_highways,
            R.string.power_search_states, R.string.power_search_services};
    private static final SearchFilterListFragment.filterType[] TYPES = {SearchFilterListFragment.filterType.chain,
            SearchFilterListFragment.filterType.highway, SearchFilterListFragment.filterType.state,
            SearchFilterListFragment.filterType.service};

    /**
     * Kept from onCreateView so onResume can find and relabel the buttons.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.power_search, container, false);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so each anonymous listener captures its own filter type.
            final SearchFilterListFragment.filterType type = TYPES[i];
            view.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an attached host listener a click does nothing.
                    if (fragmentListener != null) {
                        fragmentListener.addFragment(SearchFilterListFragment.newInstance(type));
                    }
                }
            });
        }
        view.findViewById(R.id.power_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.power_search_title);
        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        FuelPriceSearchController controller = FuelbookApp.getSearchController();
        // With no controller, new List<?>[4] holds four nulls, so every button falls back to its
        // plain label.
        List<?>[] chosen = controller == null ? new List<?>[4] : new List<?>[]{controller.getSelectedChains(),
                controller.getSelectedHighways(), controller.getSelectedStates(), controller.getSelectedServices()};
        for (int i = 0; i < BUTTONS.length; i++) {
            // For a label L and choices A and B the button reads "L: A, B"; a null or empty list
            // leaves just L.
            String label = getString(LABELS[i]);
            ((Button) view.findViewById(BUTTONS[i])).setText(chosen[i] == null || chosen[i].isEmpty() ? label
                    : label + ": " + TextUtils.join(", ", chosen[i]));
        }
    }

    /**
     * Hands the choices to the results screen as JSON, the way it reads them.
     */
    private void search() {
        FuelPriceSearchController controller = FuelbookApp.getSearchController();
        if (fragmentListener != null && controller != null) {
            // The services list is passed before the states list here, unlike the order of the
            // button arrays.
            fragmentListener.addFragment(MapListSwitchableMasterFragment.newInstance(true, json(controller.getSelectedChains()),
                    json(controller.getSelectedHighways()), json(controller.getSelectedServices()),
                    json(controller.getSelectedStates()), false));
        }
    }

    private static String json(List<?> chosen) {
        // An empty or missing list becomes null instead of "[]"; a list holding the single string
        // A becomes the JSON text ["A"].
        return chosen == null || chosen.isEmpty() ? null : new Gson().toJson(chosen);
    }
}
