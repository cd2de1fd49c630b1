/*
 * Hosts a ListView backed by a ServiceLocationAdapter. The adapter is built by createAdapter from
 * a result fragment and the phone number stored by newInstance. createAdapter and setHandler may
 * be called before or after the view exists: each keeps its value and applies it to whichever of
 * adapter and list is present.
 */
package com.peldalio.fuelbook.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.ServiceLocationAdapter;

public class ServiceLocationsListFragment extends Fragment
{
    private static final String GOODYEAR_PHONE_NUMBER = "goodyearPhoneNumber";
    private ListView           listView;
    private ServiceLocationAdapter adapter;
    private TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler;

    public static ServiceLocationsListFragment newInstance(String goodyearPhoneNumber)
	{
        ServiceLocationsListFragment fragment = new ServiceLocationsListFragment();

		Bundle args = new Bundle();
		args.putString(GOODYEAR_PHONE_NUMBER, goodyearPhoneNumber);
	    fragment.setArguments(args);
	    
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_service_locations_list, container, false);
        listView = (ListView)view.findViewById(R.id.list_view);
        // The adapter may have been created before the view, so it is attached here as soon as the
        // list exists.
        if(adapter != null)
        {
            listView.setAdapter(adapter);
        }
        
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(adapter != null)
        {
            // Reattaches the adapter on every resume, so the list shows the current adapter after
            // the view is rebuilt.
            listView.setAdapter(adapter);
        }
    }

    public void setHandler(TMServiceLocationListItemViewHolder.ServiceLocationListItemHandler handler)
    {
        this.handler = handler;
        // The handler is also kept in a field so an adapter created later receives it in
        // createAdapter.
        if(adapter != null)
        {
            adapter.setHandler(handler);
        }
    }

    public void createAdapter(ServiceLocationsResultFragment locationContext)
    {
        // Reads the phone number from the arguments, so the fragment must have been made through
        // newInstance.
        adapter = new ServiceLocationAdapter(locationContext, getArguments().getString(GOODYEAR_PHONE_NUMBER, null));
        adapter.setHandler(handler);
        if(listView != null)
        {
            listView.setAdapter(adapter);
        }
    }
}
