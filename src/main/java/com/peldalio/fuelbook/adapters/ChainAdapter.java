package com.peldalio.fuelbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.view.BaseListItemViewHolder;
import com.peldalio.fuelbookshared.controller.FuelPriceSearchController;
import com.peldalio.fuelbookshared.model.TMChain;

import java.util.ArrayList;

/**
 * Class to support a list of selectable chains.
 */
public class ChainAdapter extends BaseAdapter implements View.OnClickListener {
	private static final int MAX_SELECTED_COUNT = 3;
	private Activity _activity;
	private FuelPriceSearchController _controller;
	private ArrayList<TMChain> _chains;
	private ArrayList<TMChain> _selectedChains;
	private IMultiSelectAdapterListener listener;

	public ChainAdapter(Activity activity, ArrayList<TMChain> chains, IMultiSelectAdapterListener listener) {
		this.listener = listener;
		_controller = FuelbookApp.getSearchController();
		_activity = activity;
		_chains = chains;
		
		if (_controller != null){
			_selectedChains = _controller.getSelectedChains().size() > 0 ? _controller.getSelectedChains() : new ArrayList<TMChain>();			
		} else {
			_selectedChains = new ArrayList<TMChain>();
		}
	}
	
	/***
	 * Toggle membership of the chain in the selected list.
	 * 
	 * @param chain to toggle
	 */
	private void addOrRemoveChain(TMChain chain){
		if (chain != null){
			if (_selectedChains.contains(chain)){
				_selectedChains.remove(chain);
			} else {
				_selectedChains.add(chain);
			}
			
			if (_controller != null) {
				_controller.setSelectedChains(_selectedChains);
			}
			/* Tell the view to draw it self again so the checkboxes draw properly */
			notifyDataSetChanged();
		}
	}

	/**
	 * Gets the number of chains to use
	 * 
	 * @return count
	 */
	@Override
	public int getCount() {
		if (_chains != null) {
			return _chains.size();
		}

		return 0;
	}

	/**
	 * Gets a chain at index
	 * 
	 * @param index of chain
	 * @return chain
	 */
	@Override
	public Object getItem(int index) {
		if (_chains != null) {
			return _chains.get(index);
		}

		return null;
	}

	/**
	 * Gets this cell's ID
	 * 
	 * @return index
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Create view for cell
	 * 
	 * @return view
	 */
	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		TMChain chain = _chains.get(row);
		
		BaseListItemViewHolder viewHolder;
		
		if(convertView == null) {
			// No old View to reuse, time to create
			convertView = LayoutInflater.from(_activity). inflate(R.layout.base_list_item, parent, false);
			
			// Now, create the ViewHolder used and set the view to match the list type
            viewHolder = new BaseListItemViewHolder(convertView, BaseListItemViewHolder.ListType.noImageNoSubtitle);
            
            // Finally, store the ViewHolder using the `setTag` function
            convertView.setTag(viewHolder);
		} else {
			// Grab the viewHolder from the convertView
            viewHolder = (BaseListItemViewHolder) convertView.getTag();
		}
		
		// Show the chain name
		viewHolder.setTitle(chain.getName());        
		
		viewHolder.setChecked(_selectedChains.contains(chain));
		
		convertView.setOnClickListener(this);
		
		viewHolder.setTag(chain);
		
		return convertView;
	}
	
	/**
	 * Clicked a chain
	 * 
	 * @param v containing view of chain
	 */
	@Override
	public void onClick(View v){
		TMChain chain = (TMChain)((BaseListItemViewHolder)v.getTag()).getTag();
	
		/* This will add the chain if it wasn't there before, or remove it if it was already in the list */
		addOrRemoveChain(chain);
		if(_selectedChains.size() >= MAX_SELECTED_COUNT) {
			if(listener != null) listener.selectThresholdReached();
		}
	}
}
