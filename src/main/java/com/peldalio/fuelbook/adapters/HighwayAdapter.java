/*
 * Shows highways for one highway type as a checkable list and keeps the user's highway selection
 * in the search controller. The constructor loads the selection and the rows for the starting
 * filter from the controller. Clicking a row toggles that highway, writes the selection back
 * through setSelectedHighways and redraws. Once three or more highways are selected, the listener
 * is told after each click.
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
import com.peldalio.fuelbookshared.controller.HighwayController;
import com.peldalio.fuelbookshared.model.TMHighway;

import java.util.ArrayList;

public class HighwayAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Compared with >= after each toggle. Adding a third highway notifies the listener, and so
	 * does removing one when four were selected.
	 */
	private static final int MAX_SELECTED_COUNT = 3;
	private ArrayList<TMHighway> _selectedHighways;
	private Activity _activity;
	private FuelPriceSearchController _controller;
	private ArrayList<TMHighway> _currentHighways;
	private IMultiSelectAdapterListener listener;

	public HighwayAdapter(Activity activity,
			FuelPriceSearchController controller, HighwayController.HighwayType startingFilter,
			IMultiSelectAdapterListener listener) {
		this.listener = listener;
		_activity = activity;
		// With no controller, or an empty selection, a fresh list is used. It reaches the
		// controller on the first toggle, through setSelectedHighways.
		_selectedHighways = (controller != null) ? controller
				.getSelectedHighways() : null;
		if (_selectedHighways == null || _selectedHighways.size() <= 0) {
			_selectedHighways = new ArrayList<TMHighway>();
		}
		_controller = controller;
		if (_controller != null) {
			_currentHighways = controller.getHighways(startingFilter);
		}
	}

	/**
	 * Needs a controller, since it is dereferenced here. Swapping in a whole new list is reported
	 * as an invalidation rather than an edit, so the selection carries over between types.
	 */
	public void setHighwayType(HighwayController.HighwayType type) {
		_currentHighways = _controller.getHighways(type);
		notifyDataSetInvalidated();
	}

	/**
	 * Pressing a row twice selects and then clears it, because a highway already in the list is
	 * removed instead of added.
	 */
	private void addOrRemoveHighway(TMHighway highway) {
		if (highway != null) {
			if (_selectedHighways.contains(highway)) {
				_selectedHighways.remove(highway);
			} else {
				_selectedHighways.add(highway);
			}
			_controller.setSelectedHighways(_selectedHighways);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (_currentHighways != null) {
			return _currentHighways.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (_currentHighways != null && _currentHighways.size() > position) {
			return _currentHighways.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		BaseListItemViewHolder holder = null;
		// Unlike getItem, this reads the current list without a null or bounds check, so it relies
		// on getCount having bounded the positions.
		final TMHighway highway = _currentHighways.get(position);

		if (convertView == null) {
			view = LayoutInflater.from(_activity).inflate(R.layout.base_list_item, parent, false);
			holder = new BaseListItemViewHolder(view, BaseListItemViewHolder.ListType.image);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (BaseListItemViewHolder) view.getTag();
		}
		holder.setTitle(highway.getName());
		holder.setImageResource(highway.getHighwayType().getImageResource());
		// The checkmark is recomputed on every bind, so recycled rows never keep the state of the
		// highway they showed before.
		holder.setChecked(_selectedHighways.contains(highway));
		view.setOnClickListener(this);
		// The click handler reads the highway from the holder's tag, so the tag must be refreshed
		// here on each bind.
		holder.setTag(highway);

		return view;
	}

	@Override
	public void onClick(View v) {
		BaseListItemViewHolder holder = (BaseListItemViewHolder) v.getTag();
		TMHighway tmHighway = (TMHighway) holder.getTag();
		addOrRemoveHighway(tmHighway);
		if (_selectedHighways.size() >= MAX_SELECTED_COUNT){
			listener.selectThresholdReached();
		}
	}
}
