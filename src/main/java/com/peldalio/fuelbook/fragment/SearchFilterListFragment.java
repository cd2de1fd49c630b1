/*
 * Shows a list of search filter choices for one filter kind (states, single state, highways,
 * chains, services or available services), chosen by a filterType passed in the fragment
 * arguments. newInstance stores the type's ordinal, onCreateView reads it back and decides whether
 * a Sort action is offered and which sort options it lists, and onResume builds the matching
 * adapter from the app's search controllers and sets the action bar title. Picking a sort option
 * updates the live adapter and is kept in selectedSearchType for the next rebuild. When an adapter
 * reports its selection threshold reached, the fragment navigates back.
 */
package com.peldalio.fuelbook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.ChainAdapter;
import com.peldalio.fuelbook.adapters.GoodyearServiceAdapter;
import com.peldalio.fuelbook.adapters.HighwayAdapter;
import com.peldalio.fuelbook.adapters.IMultiSelectAdapterListener;
import com.peldalio.fuelbook.adapters.ServiceAdapter;
import com.peldalio.fuelbook.adapters.SingleStateServiceAdapter;
import com.peldalio.fuelbook.adapters.StateAdapter;
import com.peldalio.fuelbookshared.controller.HighwayController;
import com.peldalio.fuelbookshared.controller.StateController;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchFilterListFragment extends FBBaseFragment implements IMultiSelectAdapterListener {
    /**
     * Argument key holding the filterType ordinal, so reordering the enum constants changes which
     * list a saved argument opens.
     */
    private static final String TYPE = "type";
    /**
     * Menu item id for the Sort action, also used to look up the popup's anchor view.
     */
    private static final int MI_SORT = 603;
    private filterType type;
    private BaseAdapter _adapter;
    private ListView listView;
    private ProgressBar _progBar;
    private TextView _noConnection;
    private ArrayList<String> searchOptions;
    /**
     * Title of the chosen sort option; null until onResume picks the first option or the user
     * picks one from the popup.
     */
    private String selectedSearchType;
    /**
     * Set in onCreateView and read by onCreateOptionsMenu to decide whether the Sort item is
     * added.
     */
    private boolean isSortable = false;

    public SearchFilterListFragment() {
        super();
    }

    /**
     * Only the ordinal is stored, because a Bundle can hold it as a plain int; onCreateView and
     * onResume index filterType.values() with it.
     */
    public static SearchFilterListFragment newInstance(filterType type) {
        SearchFilterListFragment f = new SearchFilterListFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type.ordinal());
        f.setArguments(args);
        return (f);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        v = inflater.inflate(R.layout.filter_list, container, false);
        // The returned controller is discarded; only the side effect of the call is relied on
        // before the adapters read the controllers.
        if (FuelbookApp.getSearchController() == null) {
            FuelbookApp.getServiceSearchController();
        }

        _noConnection = (TextView) v.findViewById(R.id.no_connection);

        // Requires arguments set by newInstance; an ordinal of 2, for example, yields chain.
        type = filterType.values()[getArguments().getInt(TYPE)];
        _progBar = (ProgressBar) v.findViewById(R.id.progbar);
        listView = (ListView) v.findViewById(R.id.list_view);
        ((FBBaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (type == filterType.state || type == filterType.singleState) {
            // do sorting
            isSortable = (((FBBaseActivity) getActivity()).isWhiteLabel() == true) ? false : true;
            searchOptions = com.peldalio.fuelbookshared.controller.StateController.StateType.getFilterTypes();
        } else {
            if (type == filterType.highway) {
                isSortable = true;
                searchOptions = com.peldalio.fuelbookshared.controller.HighwayController.HighwayType.getFilterTypes();
                if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
                    // In white-label mode the last highway sort option is dropped, so the popup
                    // shows one fewer choice.
                    searchOptions.remove(searchOptions.size() - 1);
                }

            } else {
                // For chain, service and the remaining types searchOptions stays null, which is
                // safe only because onResume and the Sort popup never read it for these types.
                isSortable = false;
            }
        }

        // The menu is invalidated after isSortable is known so onCreateOptionsMenu runs again with
        // the right value.
        getActivity().invalidateOptionsMenu();
        this.setHasOptionsMenu(true);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        String title;
        if (FuelbookApp.getSearchController() == null) {
            FuelbookApp.getServiceSearchController();
        }


        // Restores type if this runs without onCreateView having set it.
        if (type == null) {
            // restore the type from the arguments
            type = filterType.values()[getArguments().getInt(TYPE)];
        }

        if (type == filterType.state) {
            // Defaults to the first sort option, so searchOptions must be non-empty here.
            if (selectedSearchType == null) {
                selectedSearchType = searchOptions.get(0);
            }
            title = getResources().getString(R.string.select_3_prompt);
            _adapter = new StateAdapter(getActivity(), FuelbookApp.getSearchController(), com.peldalio.fuelbookshared.controller.StateController.StateType.getStateType(selectedSearchType), this);

        } else if (type == filterType.singleState) {
            title = "Select a state";
            if (selectedSearchType == null) {
                selectedSearchType = searchOptions.get(0);
            }
            _adapter = new SingleStateServiceAdapter(getActivity(), FuelbookApp.getServiceSearchController(), com.peldalio.fuelbookshared.controller.StateController.StateType.getStateType(selectedSearchType), this);
        } else if (type == filterType.chain) {
            title = getResources().getString(R.string.select_3_prompt);

            // Falls back to an empty list when there is no search controller, which leads to the
            // no-connection message below.
            ArrayList chains = new ArrayList<>();
            if (FuelbookApp.getSearchController() != null) {
                chains = FuelbookApp.getSearchController().getChains();
            }
            _adapter = new ChainAdapter(getActivity(), chains, this);
        } else if (type == filterType.highway) {
            title = getResources().getString(R.string.select_3_prompt);
            if (selectedSearchType == null) {
                selectedSearchType = searchOptions.get(0);
            }
            _adapter = new HighwayAdapter(getActivity(), FuelbookApp.getSearchController(), com.peldalio.fuelbookshared.controller.HighwayController.HighwayType.getHighwayType(selectedSearchType), this);
        } else if (type == filterType.goodyearServices) {
            _adapter = new GoodyearServiceAdapter(getActivity(), FuelbookApp.getServiceSearchController().getAvailableServices());
            title = "Available Services";
        } else {

            title = getResources().getString(R.string.select_3_prompt);

            ArrayList services = new ArrayList<>();
            if (FuelbookApp.getSearchController() != null) {
                services = FuelbookApp.getSearchController().getServices();
            }
            _adapter = new ServiceAdapter(getActivity(), services, this);
        }
        ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle(title);
        if (((FBBaseActivity) getActivity()).isWhiteLabel()) {
            ((FBBaseActivity) getActivity()).getSupportActionBar().setIcon(null);
        }
        Log.d("SFLA", "the filter adapter is: " + _adapter);

        // The adapter is rebuilt on every resume, so a sort picked earlier survives only through
        // selectedSearchType.
        listView.setAdapter(_adapter);
        _progBar.setVisibility(View.GONE);
        // A zero count means nothing to show, so the no-connection text replaces the list.
        if (_adapter != null && _adapter.getCount() <= 0) {
            Log.d("SFLA", "No adapter, or no results; getListAdapter is: " + listView.getAdapter() + " and it's count is: " + listView.getAdapter().getCount());
            _noConnection.setVisibility(View.VISIBLE);
            _progBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ((FBBaseActivity) getActivity()).isWhiteLabel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater inflater) {
        // Clears any items already in the menu so only this fragment's Sort action appears.
        m.clear();
        if (isSortable) {
            m.add(0, MI_SORT, 0, "Sort").setShowAsActionFlags(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM
                            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        } else if (item.getItemId() == MI_SORT) {
            // The anchor is found by the menu item id, which ties the popup position to the Sort
            // item's view.
            PopupMenu popupMenu = new PopupMenu(this.getContext(), getActivity().findViewById(item.getItemId()));
            Iterator<String> options = searchOptions.iterator();
            // One popup entry per sort option, titled with the option string so the click handler
            // can map the title back to a sort type.
            while (options.hasNext()) {
                String option = options.next();
                popupMenu.getMenu().add(option);
            }
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    ((FBBaseActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.select_3_prompt));
                    String title = item.getTitle().toString();
                    // Kept so the adapter rebuilt on the next resume sorts the same way.
                    selectedSearchType = title;
                    // The cast matches the adapter built in onResume for the same type; only these
                    // three types ever show the Sort item.
                    if (type == filterType.state) {
                        ((StateAdapter) _adapter).setStateType(com.peldalio.fuelbookshared.controller.StateController.StateType.getStateType(title));
                    } else if (type == filterType.singleState) {
                        ((SingleStateServiceAdapter) _adapter).setStateType(com.peldalio.fuelbookshared.controller.StateController.StateType.getStateType(title));
                    } else if (type == filterType.highway) {
                        ((HighwayAdapter) _adapter).setHighwayType(com.peldalio.fuelbookshared.controller.HighwayController.HighwayType.getHighwayType(title));
                    }
                    return true;
                }
            });
            popupMenu.show();
        }
        // Returns true for every item, so no other handler sees the selection.
        return true;
    }


    @Override
    public void selectThresholdReached() {
        // Called by a multi-select adapter once enough items are chosen; returning to the previous
        // screen ends the selection.
        getActivity().onBackPressed();
    }

    /**
     * Constant order defines the ordinals stored by newInstance, so new constants belong at the
     * end.
     */
    public enum filterType {
        state, highway, chain, service, singleState, goodyearServices

    }
}
