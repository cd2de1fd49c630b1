/*
 * Lists services as a checkable, multi-select list with section headers, and stores the selection
 * in the app-wide search controller. The constructor finds the first position of each service
 * category. Rows at those positions count as title rows and show a header above the service.
 * Clicking a row toggles that service, writes the selection back through setSelectedServices, and
 * tells the listener once three or more services are selected.
 */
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
import com.peldalio.fuelbookshared.model.TMService;
import com.formasytems.fuelbook.WebRequestableContext;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Checked with >= after each toggle, so the listener is told on every click that leaves three
     * or more services selected.
     */
    private static final int MAX_SELECTED_COUNT = 3;
    private IMultiSelectAdapterListener listener;
    private static final int NORMAL_ROW = 0;
    private static final int TITLE_ROW = 1;
    private static final int VIEW_COUNT = 2;

    private FuelPriceSearchController _controller;
    private Activity _activity;
    private ArrayList<TMService> _selectedServices;
    private ArrayList<TMService> _services;
    private HashMap<Integer, String> _indexToName;

    public ServiceAdapter(Activity activity, ArrayList<TMService> services, IMultiSelectAdapterListener listener) {
        this.listener = listener;
        _controller = FuelbookApp.getSearchController();
        _activity = activity;
        _services = services;
        if (_controller != null) {
            // The controller's selection is used only when it already has entries; otherwise a new
            // empty list is started, which reaches the controller on the first toggle.
            _selectedServices = _controller.getSelectedServices().size() > 0 ? _controller.getSelectedServices() : new ArrayList<TMService>();
        }
        _indexToName = new HashMap<Integer, String>();
        // Records the first index of each distinct category, so headers assume the list is grouped
        // by category. For categories [Fuel, Fuel, Truck, Fuel] the map is {0: Fuel, 2: Truck}.
        // Index 3 gets no header because Fuel is already present.
        if (services != null && services.size() > 0) {
            TMService tmService = services.get(0);
            String serviceCategory = tmService.getServiceCategory();
            _indexToName.put(0, serviceCategory);
            int size = services.size();
            for (int index = 1; index < size; index++) {
                tmService = services.get(index);
                serviceCategory = tmService.getServiceCategory();
                if (!_indexToName.values().contains(serviceCategory)) {
                    _indexToName.put(index, serviceCategory);
                }
            }
        }
    }

    /**
     * A service already selected is removed, so a second tap clears it; the controller and the
     * list are then updated.
     */
    private void addOrRemoveService(TMService service) {
        if (service != null) {
            if (_selectedServices.contains(service)) {
                _selectedServices.remove(service);
            } else {
                _selectedServices.add(service);
            }
            _controller.setSelectedServices(_selectedServices);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (_services != null) {
            return _services.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (_indexToName.get(position) != null) {
            return TITLE_ROW;
        } else {
            return NORMAL_ROW;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }

    @Override
    public Object getItem(int position) {
        if (_services != null) {
            return _services.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TMService service;
        BaseListItemViewHolder holder = null;
        service = _services.get(position);
        if (convertView == null) {
            view = LayoutInflater.from(_activity).inflate(R.layout.base_list_item, parent, false);
            holder = new BaseListItemViewHolder(view, BaseListItemViewHolder.ListType.noImageNoSubtitle);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (BaseListItemViewHolder) convertView.getTag();
        }
        holder.setTitle(service.getName());
        holder.setChecked(_selectedServices.contains(service));
        view.setOnClickListener(this);
        holder.setTag(service);

        // Both row types use the same layout, so header visibility is set on every bind and is
        // never left over from a recycled row.
        if (getItemViewType(position) != NORMAL_ROW) {

            holder.setSectionTitleVisible(true);
            // The activity must implement WebRequestableContext, or this cast throws. In that
            // white-label mode a "Truck" category, ignoring case, is titled "Products", and any
            // other category is titled "Cards Accepted".
            if (((WebRequestableContext) _activity).isWhiteLabel()) {
                String category = service.getServiceCategory();
                holder.setSectionTitle(category.equalsIgnoreCase("Truck") ? "Products" : "Cards Accepted");
            } else {
                holder.setSectionTitle(service.getServiceCategory());
            }
        } else {
            holder.setSectionTitleVisible(false);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        TMService tmService;
        BaseListItemViewHolder holder;
        holder = (BaseListItemViewHolder) view.getTag();
        tmService = (TMService) holder.getTag();
        this.addOrRemoveService(tmService);
        // The listener is optional here; without one, reaching the threshold has no effect.
        if (_selectedServices.size() >= MAX_SELECTED_COUNT) {
            if (listener != null)
                listener.selectThresholdReached();
        }
    }
}
