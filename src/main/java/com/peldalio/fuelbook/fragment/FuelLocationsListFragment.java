/*
 * Shows fuel price results as a list and opens a details screen for a tapped row. newInstance
 * packs the search options into arguments, and onCreateView reads them back and binds the list,
 * progress bar and empty-state text. The owner delivers results through setResults, which picks
 * between a one-time spinner, an empty message, an error message or a new adapter built in
 * initializeListView. In white-label mode a radio group chooses a fuel filter, which is passed to
 * the Listener and reapplied whenever a new list is built. Each onResume asks the Listener for
 * prices again.
 */
package com.peldalio.fuelbook.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.FuelstopAdapter;
import com.peldalio.fuelbookshared.model.TMFuelFilterType;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.peldalio.fuelbookshared.model.TMSortType;

import java.util.List;

public class FuelLocationsListFragment extends AdFragment implements IFBBaseFragment {

    /**
     * -1 stands for no sort chosen; it is only compared with the IFTA ordinal, so -1 gives the
     * adapter false.
     */
    private int _sortOrdinal = -1;
    private FuelstopAdapter _adapter;
    private TextView _noResults;
    public View _progressBar;
    /**
     * Set from IS_PRELOADED and cleared by the first setResults call, so the spinner-on-empty path
     * runs at most once per created view.
     */
    private boolean showLoadingOnFirstEmpty = false;
    private static final String IS_PRELOADED = "isPreloaded";

    // Whitelabel
    private RadioButton _dieselButton, _gasButton, _defButton, _cngButton, _lngButton;
    private TMFuelFilterType filterType = null;
    private Listener listener;
    private Location currentLocation;
    private ListView listView;
    private boolean mNeedToAvoidAnimation = false;

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void set_sortOrdinal(int ordinal) {
        this._sortOrdinal = ordinal;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Null strings are left out, so their keys are absent; only PowerSearch and the preloaded flag
     * are always present.
     */
    public static FuelLocationsListFragment newInstance(boolean isPowerSearch, @Nullable String chains,
                                                        @Nullable String highways, @Nullable String services,
                                                        @Nullable String states, boolean isPreloaded) {
        FuelLocationsListFragment fragment = new FuelLocationsListFragment();
        Bundle args = new Bundle();
        args.putBoolean("PowerSearch", isPowerSearch);
        if (chains != null)
            args.putString("PowerSearchChains", chains);
        if (highways != null)
            args.putString("PowerSearchHighways", highways);
        if (services != null)
            args.putString("PowerSearchServices", services);
        if (states != null)
            args.putString("PowerSearchStates", states);
        args.putBoolean(IS_PRELOADED, isPreloaded);
        fragment.setArguments(args);

        return fragment;
    }

    boolean mPowerSearch;

    @SuppressLint("WrongViewCast")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fuelbook_list, container, false);
        // getArguments must be non-null here and in onCreateAnimation, so the fragment has to be
        // built through newInstance.
        showLoadingOnFirstEmpty = getArguments().getBoolean(IS_PRELOADED);
        mPowerSearch = getArguments().getBoolean("PowerSearch", false);

        bindAdUI(v);
        
        listView = (ListView) v.findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                if (fragmentListener != null) {
                    // The row's item is cast to TMPrice, so the adapter must hold TMPrice items;
                    // without a fragmentListener taps do nothing.
                    TMPrice tmPrice = (TMPrice) listView.getAdapter().getItem(pos);
                    FuelbookLocationDetailsFragment fragment =
                            FuelbookLocationDetailsFragment.newInstance(tmPrice.getFuelPriceLocation().getId(),
                                    tmPrice.hideFuelPrices(),
                                    currentLocation,
                                    tmPrice);
                    fragmentListener.addFragment(fragment, false);
                }
            }
        });
        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the retained field keeps its controller. Only a fresh view takes it,
        // from the parent screen that holds these results, else from FuelbookApp.
        if (savedInstanceState == null)
            searchController = getParentFragment() instanceof FBBaseFragment ? ((FBBaseFragment) getParentFragment()).searchController : FuelbookApp.getSearchController();

        _progressBar = v.findViewById(R.id.search_progbar);
        _noResults = (TextView) v.findViewById(R.id.search_no_results);

        // The radio buttons are bound only in white-label mode. filterResultsWithButtonId is
        // reachable only through this group's listener, so they are non-null there.
        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            _dieselButton = (RadioButton) v.findViewById(R.id.filter_diesel);
            _gasButton = (RadioButton) v.findViewById(R.id.filter_gas);
            _defButton = (RadioButton) v.findViewById(R.id.filter_def);
            _cngButton = (RadioButton) v.findViewById(R.id.filter_cng);
            _lngButton = (RadioButton) v.findViewById(R.id.filter_lng);

            RadioGroup filterButtonGroup = (RadioGroup) v.findViewById(R.id.filter_group);
            filterButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    filterResultsWithButtonId(checkedId);
                }
            });
        }

        return v;
    }

    /**
     * The final else takes every id that is not one of the first four buttons, so LNG is the
     * fallback. The Listener is told before the empty text is updated.
     */
    private void filterResultsWithButtonId(int buttonId) {
        filterType = null;
        if (buttonId == _dieselButton.getId()) {
            filterType = TMFuelFilterType.DIESEL;
        } else if (buttonId == _gasButton.getId()) {
            filterType = TMFuelFilterType.GAS;
        } else if (buttonId == _defButton.getId()) {
            filterType = TMFuelFilterType.DEF;
        } else if (buttonId == _cngButton.getId()) {
            filterType = TMFuelFilterType.CNG;
        } else {
            filterType = TMFuelFilterType.LNG;
        }  
        if (listener != null) {
            listener.setFuelFilterType(filterType);
        }

        updateUIBasedOnFilterType(filterType);
    }

    private void updateUIBasedOnFilterType(TMFuelFilterType filterType) {
        // The message shows only when there is no adapter or it has no stops. For example,
        // choosing diesel with 0 stops shows "No Diesel Available".
        if (_adapter != null && _adapter.getFuelStopsCount() > 0) {
            _noResults.setVisibility(View.INVISIBLE);
        } else {
            String noResultsText = "";
            switch (filterType) {
                case DIESEL:
                    noResultsText = "No Diesel Available";
                    break;
                case GAS:
                    noResultsText = "No Gasoline Available";
                    break;
                case DEF:
                    noResultsText = "No DEF Available";
                    break;
                case CNG:
                    noResultsText = "No CNG Available";
                    break;
                case LNG:
                    noResultsText = "No LNG Available";
                    break;
            }
            _noResults.setText(noResultsText);
            _noResults.setVisibility(View.VISIBLE);
        }

        // Rebuilds the options menu so its items reflect the new filter and result state.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Callers must ensure searchController is non-null; setResults checks this before calling. The
     * displayed results are handed to the controller before the adapter is built.
     */
    public void initializeListView(List<TMPrice> fuelStops) {
        //Set results property for the list view to call
        searchController.setDisplayedResults(fuelStops);

        // The IFTA flag is true only when _sortOrdinal equals TMSortType.IFTA.ordinal().
        _adapter = new FuelstopAdapter(getActivity(), fuelStops, _sortOrdinal == TMSortType.IFTA.ordinal());

        //Show the results
        listView.setAdapter(_adapter);
        listView.setVisibility(View.VISIBLE);

        // A filter chosen earlier is reapplied to the fresh list, so new results keep the current
        // radio selection.
        if (((FBBaseActivity) getActivity()).isWhiteLabel() && filterType != null) {
            _adapter.setFuelstops(fuelStops, filterType, false);
        }

        // refresh the options menu
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
         ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle("Fuel List");

        // listView is replaced in every onCreateView while _adapter is kept, so a rebuilt list
        // would stay empty until new results arrived.
        if (_adapter != null) {
            listView.setAdapter(_adapter);
        }

        if (listener != null) {
            // Prices are requested on every resume, which leads back into setResults when the
            // owner delivers them.
            listener.getPrices();
        }
    }

    public void setmNeedToAvoidAnimation(boolean mNeedToAvoidAnimation) {
        this.mNeedToAvoidAnimation = mNeedToAvoidAnimation;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An empty Animation is returned only when both the caller's flag and the preloaded
        // argument are set; otherwise the superclass decides.
        if (mNeedToAvoidAnimation && getArguments().getBoolean(IS_PRELOADED)) {
            return new Animation() {

            };
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Cases: with the preloaded flag still set, a null or empty list shows the spinner and
     * returns. Otherwise a false status or a null list shows the connection error. Success with 0
     * stops shows the no-results text, and success with stops hides it; both then build the list.
     * For example, a preloaded fragment that gets an empty list and then 3 stops first shows the
     * spinner and then the list.
     */
    public void setResults(boolean status, final List<TMPrice> fuelStops) {
        if ((fuelStops == null || fuelStops.size() == 0) && showLoadingOnFirstEmpty) {
            //Display progress bar while waiting for results
            _progressBar.setVisibility(View.VISIBLE);
            _noResults.setVisibility(View.GONE);
            showLoadingOnFirstEmpty = false;
            return;
        }
        // Cleared on every path, so a later empty list reports no results instead of showing the
        // spinner again.
        showLoadingOnFirstEmpty = false;
        if (status && fuelStops != null) {
            if (fuelStops.size() == 0) {
                _progressBar.setVisibility(View.GONE);
                _noResults.setVisibility(View.VISIBLE);
                _noResults.setText(R.string.no_search_results);
                // An empty list still replaces the adapter, so stale rows are cleared; without a
                // controller the dialog is shown instead, as for a non-empty list.
                if (searchController == null)
                    showSearchControllerUnavailableDialog();
                else
                    initializeListView(fuelStops);
            } else {
                _noResults.setVisibility(View.INVISIBLE);
                _progressBar.setVisibility(View.GONE);
                if (searchController == null)
                    showSearchControllerUnavailableDialog();
                else
                    initializeListView(fuelStops);
            }
        } else {
            _progressBar.setVisibility(View.GONE);
            _noResults.setVisibility(View.VISIBLE);
            _noResults.setText(R.string.connection_error_message);
        }
    }


    public interface Listener {
        public void getPrices();

        public void setFuelFilterType(TMFuelFilterType filterType);
    }

    private void showSearchControllerUnavailableDialog() {

        // The OK button only dismisses the dialog; no search is retried.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.search_cannot_load_engine_title)
                .setMessage(R.string.search_cannot_load_engine_body)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        try {
            builder.show();
        } catch (Exception e) {
            // in case of fragment is not alive anymore
        }
    }

}
