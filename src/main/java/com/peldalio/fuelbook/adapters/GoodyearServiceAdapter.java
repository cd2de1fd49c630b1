package com.peldalio.fuelbook.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMServiceSearchController;
import com.peldalio.fuelbook.view.BaseListItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for services controller
 */
public class GoodyearServiceAdapter extends BaseAdapter implements View.OnClickListener {
	private static final int NORMAL_ROW		   = 0;
	private Activity _activity;
	private TMServiceSearchController _controller;
	private List<String> _services;
	private List<String> _selectedServices;

	/**
	 * Constructor
	 * 
	 * @param activity containing caller
	 * @param services to be used
	 */
	public GoodyearServiceAdapter(Activity activity, List<String> services) {
		_controller = FuelbookApp.getServiceSearchController();
		_activity = activity;
		_services = services;
		_selectedServices = _controller.getSelectedServices().size() > 0 ? _controller.getSelectedServices() : new ArrayList<String>();
	}
	
	/***
	 * Toggle membership of the service in the selected list.
	 * 
	 * @param service to toggle
	 */
	private void addOrRemoveService(String service){
		if (service != null){
			if (_selectedServices.contains(service)){
				_selectedServices.remove(service);
			} else {
				_selectedServices.add(service);
			}
			
			_controller.setSelectedServices(_selectedServices);
			/* Tell the view to draw it self again so the checkboxes draw properly */
			notifyDataSetChanged();
		}
	}

	/**
	 * Gets count of services
	 * 
	 * @return count
	 */
	@Override
	public int getCount() {
		if (_services != null) 
			return _services.size();
		
		return 0;
	}

	/**
	 * Gets the service at index
	 * 
	 * @param index to get
	 * @return service
	 */
	@Override
	public Object getItem(int index) {
		if (_services != null){
			return _services.get(index);
		}
		
		return null;
	}

	/**
	 * Get the index of the item
	 * 
	 * @param index to get
	 * @return index
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Create view for cell
	 * 
	 * @param row of cell
	 * @param convertView to use
	 * @param parent containing cell
	 * @return view
	 */
	@Override
	public View getView(int row, View convertView, ViewGroup parent) {
		String service = _services.get(row);
		
		BaseListItemViewHolder viewHolder;
		
		switch(getItemViewType(row)){
		case NORMAL_ROW:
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
			
			// Show the service name
			viewHolder.setTitle(service);        
			
			viewHolder.setChecked(_selectedServices.contains(service));
			
			convertView.setOnClickListener(this);

			// Store the object that was clicked as a Tag
			viewHolder.setTag(service);
			
			break;			
		}
		
		return convertView;
	}

	/**
	 * Clicked a service
	 * 
	 * @param view of service
	 */
	@Override
	public void onClick(View view) {
		String service = (String)((BaseListItemViewHolder)view.getTag()).getTag();
	
		addOrRemoveService(service);
	}
}
