/*
 * Lists the states of one StateType from a TMServiceSearchController and checks the one the
 * controller holds as selected. The selection lives only in the controller, so the adapter keeps
 * none of its own. setStateType swaps in another type's list; a tap stores its state, redraws and
 * tells the listener at once.
 */
package com.peldalio.fuelbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMServiceSearchController;
import com.peldalio.fuelbook.view.BaseListItemViewHolder;
import com.peldalio.fuelbookshared.controller.StateController;
import com.peldalio.fuelbookshared.model.TMState;

import java.util.ArrayList;

/**
 * List adapter for the states of one type in the service-dealer search, where one state is chosen:
 * a tap makes that state the controller's selected state and tells the listener, which closes the
 * list.
 */
public class SingleStateServiceAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity _activity;
    private TMServiceSearchController _controller;
    private ArrayList<TMState> _currentStates;
    private IMultiSelectAdapterListener listener;

    public SingleStateServiceAdapter(Activity activity, TMServiceSearchController controller, StateController.StateType startingType,
                                     IMultiSelectAdapterListener listener) {
        this.listener = listener;
        _activity = activity;
        _controller = controller;
        // With a null controller the list stays null and getCount reports 0.
        if (controller != null) {
            _currentStates = controller.getStates(startingType);
        }
    }

    public void setStateType(StateController.StateType type) {
        _currentStates = _controller.getStates(type);
        // Invalidated rather than changed, since the whole list has been replaced.
        notifyDataSetInvalidated();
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
        // Compared with equals against the controller's selection, so at most the rows equal to it
        // are checked.
        holder.setChecked(state.equals(_controller.getSelectedState()));
        holder.setTag(state);
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // View tag to holder, then holder tag to the state that getView stored.
        _controller.setSelectedState((TMState) ((BaseListItemViewHolder) v.getTag()).getTag());
        notifyDataSetChanged();
        if (listener != null) {
            // Called on every tap, even one on the state already selected, since one choice is the
            // limit.
            listener.selectThresholdReached();
        }
    }
}
