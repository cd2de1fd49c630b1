/*
 * Lets the user pick a route origin and destination from two text fields, with a list below that
 * offers a Current Location row, matching previous entries and Places autocomplete predictions.
 * Typing in either field filters the previous entries at once and, after a one-second pause,
 * requests predictions whose answer replaces the suggestion section. Tapping a row writes its text
 * into whichever field was tapped last. The flag isCurrentLocationUsed decides whether Current
 * Location is the list's first row, and every adapter index is shifted by it. Done saves both
 * texts to the shared routing controller and leaves, while a layout listener keeps the list above
 * the keyboard during the resumed state.
 */
package com.peldalio.fuelbook.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.FBRoutingController;
import com.peldalio.fuelbook.view.BaseListItemViewHolder;
import com.peldalio.fuelbook.view.SearchFilterRowEditText;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class RoutingFragment extends FBBaseFragment
implements GoogleApiClient.OnConnectionFailedListener, SearchFilterRowEditText.onClearEditTextListener {

    /**
     * The pending prediction request is kept so that a newer query can cancel it before its answer
     * arrives.
     */
    private PendingResult<AutocompletePredictionBuffer> result;
    private GoogleApiClient googleApiClient;
    private RecyclerView suggestions;
    private PlaceAdapter placeAdapter;
    private SearchFilterRowEditText origin;
    private SearchFilterRowEditText destination;
    /**
     * True while Current Location sits in a field, or before it has ever been offered, so it is
     * not a list row; false adds it as row 0 and shifts every other row down by one.
     */
    private boolean isCurrentLocationUsed = true;

    private InputWatcher inputWatcher = new InputWatcher();
    private FBRoutingController routingController;
    /**
     * Picks which field a tapped row fills; it stays none until a field has been tapped, and in
     * that state row taps do nothing.
     */
    private SelectionState selectionState = SelectionState.none;

    private enum SelectionState {
        none, origin, destination
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.routing, container, false);
        origin = (SearchFilterRowEditText) contentView.findViewById(R.id.origin);
        destination = (SearchFilterRowEditText) contentView.findViewById(R.id.destination);
        origin.setOptionalVisibility(false);
        destination.setOptionalVisibility(false);
        origin.addTextChangedListener(inputWatcher);
        origin.setEditTextAsClearable();
        origin.setClearEditTextListener(this);
        destination.addTextChangedListener(inputWatcher);
        destination.setEditTextAsClearable();
        destination.setClearEditTextListener(this);

        suggestions = (RecyclerView) contentView.findViewById(R.id.suggestions_listview);
        suggestions.setLayoutManager(new LinearLayoutManager(getContext()));

        // The controller lives in the application object, so it is created only on first use and
        // the same saved route and previous entries reach later visits to this screen.
        routingController = FuelbookApp.getRoutingController();
        if (routingController == null) {
            routingController = new FBRoutingController(getContext());
            FuelbookApp.setRoutingController(routingController);
        }
        // A saved route is restored into both fields; otherwise the origin defaults to Current
        // Location, but only when location permissions are held.
        if (routingController.hasRouteInfo()) {
            origin.setResultText(routingController.getOrigin());
            destination.setResultText(routingController.getDestination());
        } else if(((FBBaseActivity)getActivity()).hasLocationPermissions()) {
            origin.setResultText("Current Location", getResources().getColor(R.color.app_tint));
        }
        // The adapter must be built after routingController is set, because its previousEntries
        // field is filled from the controller when the adapter is constructed.
        placeAdapter = new PlaceAdapter();
        // An empty term loads the complete list of previous entries.
        placeAdapter.setSearchTerm("");
        suggestions.setAdapter(placeAdapter);

        origin.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleEditText(origin);
                // The state is set after handleEditText, so any row tapped afterwards goes to this
                // field.
                selectionState = SelectionState.origin;
            }
        });

        destination.addOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleEditText(destination);
                selectionState = SelectionState.destination;
            }
        });

        ((FBBaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((FBBaseActivity)getActivity()).getSupportActionBar().setTitle("Route");
        setHasOptionsMenu(true);

        return contentView;
    }

    /**
     * Shows the list, then either frees the field from Current Location or, for text longer than
     * three characters, queries at once instead of waiting for the typing delay. Finally it
     * scrolls to the top and focuses the field.
     */
    private void handleEditText(SearchFilterRowEditText editText) {
        if (suggestions.getVisibility() == View.GONE || suggestions.getVisibility() == View.INVISIBLE) {
            suggestions.setVisibility(View.VISIBLE);
        }

        if(editText.getText().equals("Current Location")) {
            // Clearing the placeholder lets the user type a real address, and the Current Location
            // choice moves back into the list.
            editText.setResultText("", -1);
            moveCurrentLocationToList();
        } else {
            if(editText.getText().length() > 3) {
                queryForAutoComplete(editText.getText());
            }
        }
        suggestions.smoothScrollToPosition(0);
        editText.setEditTextFocus();
    }

    /**
     * Turning the flag off raises getItemCount by one, so the insert at 0 matches the data. Old
     * row 0 becomes row 1 and is rebound, because it no longer starts the section and must drop
     * its header.
     */
    private void moveCurrentLocationToList() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCurrentLocationUsed = false;
                placeAdapter.notifyItemInserted(0);
                if (placeAdapter.getItemCount() > 1) {
                    placeAdapter.notifyItemChanged(1);
                }
            }
        });
    }

    @Override
    public void editTextCleared(String result) {
        // Only clearing a field that held Current Location needs the list row back; other text was
        // never a list row.
        if(result.equals("Current Location")) {
            moveCurrentLocationToList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done hides the keyboard for both fields and stores both texts before leaving; Up leaves
        // without storing anything.
        if (item.getItemId() == R.id.mi_done) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(origin.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(destination.getWindowToken(), 0);
            routingController.setOrigin(origin.getText());
            routingController.setDestination(destination.getText());
            getActivity().onBackPressed();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Done stays disabled until both fields have text; the watcher calls invalidateOptionsMenu
        // after every edit so this check reruns.
        menu.getItem(0).setEnabled(origin.getText().length() > 0 && destination.getText().length() > 0);
    }

    /**
     * One instance is shared by both fields, so a single pending request and a single search
     * string serve whichever field was edited last.
     */
    private class InputWatcher implements TextWatcher {
        private String search;
        private Handler handler = new Handler();
        private Runnable getAutoComplete = new Runnable() {
            @Override
            public void run() {
                queryForAutoComplete(search);
            }
        };

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable editable) {
            search = editable.toString();
            if (placeAdapter != null) {
                // Recent entries are filtered at once on each keystroke, while the network query
                // waits below.
                placeAdapter.setSearchTerm(search);
            }
            // Debounce the autocomplete request until typing pauses
            handler.removeCallbacks(getAutoComplete);
            // Setting the field to Current Location cancels any waiting query and schedules none;
            // any other text restarts the one-second timer, so only the last edit in a burst
            // queries.
            if (!search.equals("Current Location")) {
                handler.postDelayed(getAutoComplete, 1000);
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    private void queryForAutoComplete(String search) {
        // Requests made after the fragment has left its activity are dropped, as the callback
        // needs the activity and the adapter.
        if (isAdded() && !isDetached()) {
            // The two corners are the southwest and northeast points of the bounds sent with each
            // query.
            LatLngBounds bounds = new LatLngBounds(
                    new LatLng(24.7433195, -124.7844079),
                    new LatLng(49.3457868, -66.9513812));
            AutocompleteFilter typeFilter = new AutocompleteFilter.Builder().setTypeFilter(7).build();
            // Cancelling the earlier request keeps an older, slower answer from overwriting the
            // list after a newer one.
            if (result != null) {
                result.cancel();
            }
            result = Places.GeoDataApi.getAutocompletePredictions(googleApiClient, search,
                    bounds, typeFilter);
            Log.d("RoutingFragment", "Requested Autocomplete");
            result.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
                @Override
                public void onResult(@NonNull final AutocompletePredictionBuffer buffer) {
                    // The fragment may have left its activity (Done or back) while the request ran.
                    if (getActivity() == null) {
                        buffer.release();
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(buffer.getStatus().isSuccess()) {
                                // The new answer replaces all earlier predictions, however many
                                // there were.
                                placeAdapter.clearSuggestions();
                                placeAdapter.notifyDataSetChanged();
                                for (int i = 0; i < buffer.getCount(); i++) {
                                    // freeze copies the prediction out of the buffer so the
                                    // adapter can keep it after the buffer is released below.
                                    AutocompletePrediction prediction = buffer.get(i).freeze();
                                    placeAdapter.addAutocompleteSuggestion(prediction, i);
                                    Log.d("RoutingFragment", String.format("autocomplete: %s", prediction.getFullText(null)));
                                }
                            }
                            // The buffer is released whether or not the status was a success.
                            buffer.release();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Rows run in this order: the optional Current Location row, then the filtered previous
     * entries, then the autocomplete predictions. Each section's first row carries a header.
     */
    public class PlaceAdapter extends RecyclerView.Adapter<PlaceViewHolder> {
        private ArrayList<AutocompletePrediction> suggestions = new ArrayList<>();
        private String searchTerm;
        /**
         * Working copy of the controller's entries, narrowed by setSearchTerm; the controller's
         * list is the source it is rebuilt from.
         */
        private ArrayList<String> previousEntries = new ArrayList<String>(routingController.getPreviousEntries());

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(View.inflate(getActivity(), R.layout.base_list_item, null));
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int position) {
            holder.toView(getItem(position));

            if (isSectionHeader(position)) {
                // Strings are Current Location or previous entries and head RECENT; predictions
                // head SUGGESTED.
                String sectionHeader = (getItem(position) instanceof String) ? "RECENT" : "SUGGESTED";
                holder.setHeader(sectionHeader);
            } else {
                holder.hideHeader();
            }
        }

        /**
         * Row 0 heads the recent section when that section has any rows, and the row just after
         * the recent section heads the suggestions. Example: Current Location shown and two
         * entries puts headers at rows 0 and 3. With neither, row 0 is the first prediction and
         * gets its header from the second test.
         */
        private boolean isSectionHeader(int position) {

            if (position == 0 && (isCurrentLocationUsed == false || previousEntries.size() > 0)) {
                return true;
            } else if (position == previousEntries.size() + (isCurrentLocationUsed == false ? 1 : 0)) {
                return true;
            }

            return false;
        }

        /**
         * Example with the Current Location row shown and two previous entries: offset is position
         * minus 1, so row 0 gives Current Location, row 2 gives entry 1, and row 3 gives
         * prediction 0.
         */
        public Object getItem(int position) {
            int offset = position - (isCurrentLocationUsed == false ? 1 : 0);

            if (position == 0 && isCurrentLocationUsed == false) {
                return "Current Location";
            } else if (offset < previousEntries.size()) {
                return previousEntries.get(offset);
            } else {
                position = offset - previousEntries.size();
                return suggestions.get(position);
            }
        }

        @Override
        public int getItemCount() {
            return (isCurrentLocationUsed == false ? 1 : 0) + previousEntries.size() + suggestions.size();
        }

        /**
         * Replaces the prediction at position if it exists, otherwise appends it. After
         * clearSuggestions each call appends, so it is announced as an insert at the row after the
         * fixed rows.
         */
        public void addAutocompleteSuggestion(AutocompletePrediction prediction, int position) {
            if (suggestions.size() >= (position+1)) {
                suggestions.set(position, prediction);
                Log.d("RoutingFragment", String.format("changed position: %d", (isCurrentLocationUsed == false ? 1 : 0) + previousEntries.size() + position));
                this.notifyItemChanged((isCurrentLocationUsed == false ? 1 : 0) + previousEntries.size() + position);
            } else {
                this.suggestions.add(prediction);
                int index = (isCurrentLocationUsed == false ? 1 : 0) + previousEntries.size() + suggestions.size() -1;
                Log.d("RoutingFragment", String.format("inserted position: %d", index));
                this.notifyItemInserted(index);
            }
        }

        /**
         * Keeps entries whose lowercase text contains the lowercase term and reinserts matches
         * that were filtered out, keeping the controller's order. Example: entries Main St, Oak
         * Ave and Elm Rd with term m leave Main St and Elm Rd; term a then drops Elm Rd and
         * inserts Oak Ave at index 1.
         */
        public void setSearchTerm(String searchTerm) {
            this.searchTerm = searchTerm;
            ArrayList<String> filtered = new ArrayList<String>();
            // The loop below removes from previousEntries, so it walks this copy instead of the
            // list it is changing.
            ArrayList<String> originalCopy = (ArrayList<String>)previousEntries.clone();

            if (!searchTerm.isEmpty()) {
                for (String entry: routingController.getPreviousEntries()) {
                    if (entry.toLowerCase().contains(searchTerm.toLowerCase())) {
                        filtered.add(entry);
                    }
                }

                for (String entry: originalCopy) {
                    if (!filtered.contains(entry)) {
                        previousEntries.remove(entry);
                    }
                }

                for (String entry: filtered) {
                    if (!previousEntries.contains(entry)) {
                        // Inserting at the entry's index in filtered keeps previousEntries in the
                        // same relative order as the controller's list.
                        int position = filtered.indexOf(entry);
                        previousEntries.add(position, entry);
                    }
                }
            } else {
                previousEntries = new ArrayList<String>(routingController.getPreviousEntries());
            }
            // Section sizes may have changed, so every row is rebound.
            notifyDataSetChanged();
        }

        public void clearSuggestions() {
            suggestions.clear();
        }
    }

    /**
     * Binds one row's title and header, keeps the bound item for taps, and on a tap fills the
     * selected field.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BaseListItemViewHolder baseListItemViewHolder;
        private Object object;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            baseListItemViewHolder = new BaseListItemViewHolder(itemView, BaseListItemViewHolder.ListType.place);
            itemView.setOnClickListener(this);
        }

        public void toView(Object object) {
            if (object instanceof AutocompletePrediction) {
                autocompletePredictionToView((AutocompletePrediction)object);
            } else if (object instanceof String) {
                stringToView((String) object);
            }
            // The item is stored after binding so a tap always resolves to what the row currently
            // shows.
            this.object = object;
        }

        public void setHeader(String header) {
            baseListItemViewHolder.setSectionTitleVisible(true);
            baseListItemViewHolder.setSectionTitle(header);
        }

        public void hideHeader() {
            baseListItemViewHolder.setSectionTitleVisible(false);
        }

        private void stringToView(String string) {
            baseListItemViewHolder.setTitle(string);
        }

        private void autocompletePredictionToView(AutocompletePrediction prediction) {
            baseListItemViewHolder.setTitle(prediction.getFullText(null).toString());
        }

        @Override
        public void onClick(View view) {
            if (object != null) {
                // Predictions are reduced to their full text, so both row kinds fill a field the
                // same way.
                String string = "";
                if (object instanceof String) {
                    string = (String)object;
                } else if (object instanceof AutocompletePrediction){
                    string = ((AutocompletePrediction)object).getFullText(null).toString();
                }

                if (selectionState == SelectionState.origin) {
                    // The field is losing Current Location, so it becomes list row 0 again and the
                    // old first row is rebound without its header.
                    if (origin.getText().equals("Current Location")) {
                        isCurrentLocationUsed = false;
                        placeAdapter.notifyItemInserted(0);
                        if (placeAdapter.getItemCount() > 1) {
                            placeAdapter.notifyItemChanged(1);
                        }
                    }
                    if (string.equals("Current Location")) {
                        // Choosing Current Location takes it out of the list, and the new row 0 is
                        // rebound so it gains the section header.
                        isCurrentLocationUsed = true;
                        placeAdapter.notifyItemRemoved(0);
                        placeAdapter.notifyItemChanged(0);
                    }
                    origin.setResultText(string);
                } else if (selectionState == SelectionState.destination) {
                    if (destination.getText().equals("Current Location")) {
                        isCurrentLocationUsed = false;
                        placeAdapter.notifyItemInserted(0);
                        if (placeAdapter.getItemCount() > 1) {
                            placeAdapter.notifyItemChanged(1);
                        }
                    }
                    if (string.equals("Current Location")) {
                        isCurrentLocationUsed = true;
                        placeAdapter.notifyItemRemoved(0);
                        placeAdapter.notifyItemChanged(0);
                    }
                    destination.setResultText(string);
                }
            }

        }
    }

    // Resizes the suggestion list so it stays within the visible area above the soft keyboard
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getView().getWindowVisibleDisplayFrame(r);
            // The list may reach down to 56 dp above the bottom of the visible frame. Example: at
            // density 2 that leaves 112 px.
            // Only a list that was cut short is given back its own height; re-applying the same
            // params on every pass would request layout after layout without end.
            if (suggestions.getHeight() < (r.bottom - suggestions.getTop() - (int)(56*getResources().getDisplayMetrics().density))
                    && suggestions.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.destination);
                suggestions.setLayoutParams(params);
                suggestions.setPadding(0, 0, 0, 0);
                suggestions.requestLayout();
            } else if (suggestions.getHeight() > (r.bottom - suggestions.getTop() - (int)(56*getResources().getDisplayMetrics().density))) {
                // Example: bottom 1200, top 300 and density 2 give 788 px of room, so a 900 px
                // list shrinks to 788 px with 50 px of bottom padding.
                suggestions.getLayoutParams().height = r.bottom - suggestions.getTop() - (int)(56 * getResources().getDisplayMetrics().density);
                suggestions.setPadding(0, 0, 0, (int)(25*getResources().getDisplayMetrics().density));
                suggestions.requestLayout();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The layout listener is attached only while resumed and removed in onPause, so it never
        // runs for a paused screen.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The client is built once, with auto-manage tying it to the activity. On later resumes it
        // is reconnected by hand, because onPause stops auto-manage and disconnects it.
        if(googleApiClient==null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .enableAutoManage(getActivity(), this)
                    .build();
        } else {
            googleApiClient.connect();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
