/*
 * Lists the states of one StateType from a FuelPriceSearchController, checking those in the
 * selection. A tap adds or removes its state, writes the whole selection back to the controller
 * and redraws. The limit only triggers the listener and is never a cap: with three selected, a tap
 * on a fourth makes four and fires again, while a tap on one of the three leaves two and does not.
 */
package com.peldalio.fuelbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.view.BaseListItemViewHolder;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.controller.StateController;
import com.peldalio.fuelbookshared.model.TMState;

import java.util.ArrayList;

/**
 * List adapter for the states of one type (US or Canada) in which each row toggles a selection
 * shared with the search controller. The listener is told once three or more states are selected.
 */
public class StateAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Compared with >=, so every tap that leaves three or more selected fires the listener.
     */
    private static final int MAX_SELECTED_COUNT = 3;
    private Activity _activity;
    private FuelPriceSearchController _controller;
    private ArrayList<TMState> _currentStates;
    /**
     * Starts as the controller's selection, or a new empty list when there is no controller or it
     * has none.
     */
    private ArrayList<TMState> _selectedStates;
    private IMultiSelectAdapterListener listener;

    public StateAdapter(Activity activity, FuelPriceSearchController controller, StateController.StateType startingType,
                        IMultiSelectAdapterListener listener) {
        this.listener = listener;
        _activity = activity;
        _controller = controller;
        _selectedStates = controller != null ? controller.getSelectedStates() : null;
        if (_selectedStates == null) {
            _selectedStates = new ArrayList<>();
        }
        if (controller != null) {
            // With a null controller the list stays null and getCount reports 0.
            _currentStates = controller.getStates(startingType);
        }
    }

    public void setStateType(StateController.StateType type) {
        _currentStates = _controller.getStates(type);
        // Invalidated rather than changed, since the whole list has been replaced; the selection
        // is kept across types.
        notifyDataSetInvalidated();
    }

    private void addOrRemoveState(TMState state) {
        // contains and remove use TMState.equals; remove drops only the first equal entry.
        if (_selectedStates.contains(state)) {
            _selectedStates.remove(state);
        } else {
            _selectedStates.add(state);
        }
        // The whole list goes back to the controller after every toggle.
        _controller.setSelectedStates(_selectedStates);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _currentStates != null ? _currentStates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return _currentStates != null ? _currentStates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Position, not a state id, so ids change meaning after setStateType.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(_activity).inflate(R.layout.base_list_item, parent, false);
            holder = new BaseListItemViewHolder(convertView, BaseListItemViewHolder.ListType.noImageNoSubtitle);
            // The holder rides in the view's tag so recycled rows skip the lookups, and onClick
            // reads the state back through it.
            convertView.setTag(holder);
        } else {
            holder = (BaseListItemViewHolder) convertView.getTag();
        }
        TMState state = _currentStates.get(position);
        holder.setTitle(state.getName());
        // Checked when the selection holds an equal state, whichever type list is shown.
        holder.setChecked(_selectedStates.contains(state));
        holder.setTag(state);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        addOrRemoveState((TMState) ((BaseListItemViewHolder) v.getTag()).getTag());
        // Counted after the toggle, so a tap that removes a state can only fire if three or more
        // remain.
        if (_selectedStates.size() >= MAX_SELECTED_COUNT && listener != null) {
            listener.selectThresholdReached();
        }
    }
}
