package com.peldalio.fuelbook.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMFuelFilterType;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMParkingStatus;
import com.peldalio.fuelbookshared.model.TMPrice;
import com.formasytems.fuelbook.WebRequestableContext;

import java.util.ArrayList;
import java.util.List;

import net.midario.khtoolbox.foundation.KHMath;

/**
 * Class to support a list of fuel stops.
 */
public class FuelstopAdapter extends BaseAdapter {
	/** Log tag */
	private static final String DEBUG = "FuelStopAdapter";
	
	/** How many decimals to display in prices */
	private static final int DECIMAL_PRECISION = 3;
	
	/* Our context */
	Context   _context;
	
	/* Our current list */
	List<TMPrice> _fuelstops;

	private boolean _iftaSorting;
	private TMFuelFilterType _fuelFilterType;
	
	/**
	 * Constructor
	 * 
	 * @param c of parent
	 * @param fuelprices to display
	 * @param iftaSorting flag
	 */
	public FuelstopAdapter(Context c, List<TMPrice> fuelprices, boolean iftaSorting){
		_fuelstops = fuelprices;
		_context     = c;
		_iftaSorting = iftaSorting;
		_fuelFilterType = TMFuelFilterType.DIESEL;
	}
	
	public boolean isWhiteLabel() {
		return ((WebRequestableContext)_context).isWhiteLabel();
	}
	
	/**
	 * Set the fuel stops
	 * 
	 * @param fuelstops to set
	 * @param filterType sorting
	 * @param iftaSorting boolean
	 */
	public void setFuelstops(List<TMPrice> fuelstops, TMFuelFilterType filterType, boolean iftaSorting){
		if (filterType != null) _fuelFilterType = filterType;
		
		if (fuelstops == null){
			fuelstops = new ArrayList<TMPrice>(0);
		}
		
		/* Make a copy of the list to prevent the original from becoming trashed when we modify our current list */
		_fuelstops = new ArrayList<TMPrice>(fuelstops);
		
		_iftaSorting = iftaSorting;

		/* Redraw */
		notifyDataSetChanged();
	}

	/**
	 * Get the number of fuel stops in this set
	 * 
	 * @return count
	 */
	public int getFuelStopsCount(){
		return _fuelstops != null ? _fuelstops.size() : 0;
	}
	
	/**
	 * Get the number of fuel stops in this set
	 * 
	 * @return count
	 */
	@Override
	public int getCount() {
		return _fuelstops.size();
	}

	/**
	 * Get a fuel stop at index
	 * 
	 * @param position of fuel stop
	 * @return stop
	 */
	@Override
	public Object getItem(int position) {
		if(position < this.getCount())
		{
			return _fuelstops.get(position);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Get a fuel stop ID
	 * 
	 * @param index
	 * @return ID
	 */
	@Override
	public long getItemId(int index) {
		return index;
	}

	/**
	 * Generate a view for an index
	 * 
	 * @param index of fuelstop
	 * @param convertView containing cell
	 * @param parent containing cell
	 * @return view
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		LocationCell cell;
		
		if (convertView == null){
			/* Create the cell */
			convertView = LayoutInflater.from(_context). inflate(R.layout.fuelstop_cell, parent, false);

			cell = new LocationCell();
			cell.base = (RelativeLayout)convertView.findViewById(R.id.cell_base);			
			cell.drilldownRegular = (ImageView)convertView.findViewById(R.id.drilldown_icon);
			cell.drilldownSpecial = (ImageView)convertView.findViewById(R.id.drilldown_icon_special);
			cell.parkingStatus = (ImageView)convertView.findViewById(R.id.fuelstop_parking_status);			
			cell.name = (TextView)convertView.findViewById(R.id.chain_name);
			cell.price = (TextView)convertView.findViewById(R.id.top_price_label);
			cell.location = (TextView)convertView.findViewById(R.id.cityAndState);
			cell.highway = (TextView)convertView.findViewById(R.id.highwayInfo);
			cell.date = (TextView)convertView.findViewById(R.id.refreshDate);
			cell.distance = (TextView)convertView.findViewById(R.id.distanceToStop);
			cell.inNetwork = (TextView)convertView.findViewById(R.id.inNetwork);
			cell.ifta = (TextView)convertView.findViewById(R.id.less_ifta_label);
			
			/* Little colored labels above/below the price */
			cell.retailLeft = (TextView)convertView.findViewById(R.id.topPriceLabelLeft);
			cell.retailMiddle = (TextView)convertView.findViewById(R.id.topPriceLabelMiddle);
			cell.retailRight = (TextView)convertView.findViewById(R.id.topPriceLabelRight);
			
			cell.savingsLeft = (TextView)convertView.findViewById(R.id.bottomPriceLabelLeft);			
			cell.savingsMiddle = (TextView)convertView.findViewById(R.id.bottomPriceLabelMiddle);
			cell.savingsRight = (TextView)convertView.findViewById(R.id.bottomPriceLabelRight);						

			/* Save the cell */
			convertView.setTag(cell);
		} else {
			cell = (LocationCell)convertView.getTag();
		}
		
		/* The fuel stop */
		TMPrice fuelprice  = (TMPrice)getItem(index);
		TMLocation location = fuelprice.getFuelPriceLocation();

		/* Fill out the cell */
		cell.name.setText(location.getName());
		
		/* Does this price only have custom pricing? */
		if (fuelprice.hideFuelPrices()){
			/* Show text instead of actual price */
			cell.retailMiddle.setVisibility(View.VISIBLE);			
			cell.savingsMiddle.setVisibility(View.VISIBLE);			
			cell.price.setText("#" + (index + 1));
			cell.retailMiddle.setText("Custom");
			cell.savingsMiddle.setText("Pricing");
						
			/* No space for other text */
			cell.retailLeft.setVisibility(View.INVISIBLE);
			cell.savingsLeft.setVisibility(View.INVISIBLE);
			cell.retailRight.setVisibility(View.INVISIBLE);
			cell.savingsRight.setVisibility(View.INVISIBLE);			
			cell.inNetwork.setVisibility(View.INVISIBLE);
			
			if (_iftaSorting){
				cell.ifta.setText(R.string.sort_type_less_ifta);
				cell.ifta.setVisibility(View.VISIBLE);
				cell.price.setBackgroundResource(R.drawable.top_price_orange_box);				
			} else {
				cell.ifta.setVisibility(View.GONE);
				cell.price.setBackgroundResource(R.drawable.top_price_blue_box);								
			}
		} else {
			double price = isWhiteLabel() ? fuelprice.getFuelPriceAmountForFuelType(_fuelFilterType) : fuelprice.getFuelPriceAmount();
			double fs	   = isWhiteLabel() ? fuelprice.getFuelPriceSavingsWithFuelType(_fuelFilterType) : fuelprice.getFuelPriceSavings();
			
			if (_iftaSorting){
				cell.ifta.setText(R.string.sort_type_less_ifta);
				cell.ifta.setVisibility(View.VISIBLE);
				cell.price.setBackgroundResource(R.drawable.top_price_orange_box);
				
				double priceless = fuelprice.getFuelPriceAmountLessIFTA();			
				cell.price.setText("$" + KHMath.getStringFromDouble(priceless, DECIMAL_PRECISION));
			} else {
				cell.price.setBackgroundResource(R.drawable.top_price_blue_box);
				cell.price.setText("$" + KHMath.getStringFromDouble(price, DECIMAL_PRECISION));
				
				if (!isWhiteLabel()) {
					cell.ifta.setVisibility(View.GONE);
				} else {  // White label
					String subtitle = fuelprice.getLocationSubtitleForFuelType(_fuelFilterType);
					if (subtitle != null && !subtitle.equals("")) {
						cell.ifta.setText(subtitle);
						cell.ifta.setVisibility(View.VISIBLE);
					} else {
						cell.ifta.setVisibility(View.GONE);
					}
				}
			}
			
			/* See if they have in-network pricing */
			if (fs > 0.001){
				cell.retailMiddle.setVisibility(View.INVISIBLE);
				cell.savingsMiddle.setVisibility(View.INVISIBLE);				
				cell.retailLeft.setVisibility(View.VISIBLE);
				cell.savingsLeft.setVisibility(View.VISIBLE);
				cell.retailRight.setVisibility(View.VISIBLE);
				cell.savingsRight.setVisibility(View.VISIBLE);
				
				String savings = isWhiteLabel() ? KHMath.getStringFromDouble(fs, DECIMAL_PRECISION) : fuelprice.getFuelPriceSavingsAsString();
				cell.savingsRight.setText("$" + savings);
				
				String retail = isWhiteLabel() ? KHMath.getStringFromDouble(fuelprice.getRetailFuelPriceForFuelType(_fuelFilterType), DECIMAL_PRECISION) : KHMath.getStringFromDouble(fuelprice.getFuelPriceRetail(), DECIMAL_PRECISION);				
				cell.retailRight.setText("$" + retail);
				
				cell.inNetwork.setVisibility(View.VISIBLE);									
			} else {
				/* Only add retail */
				cell.retailMiddle.setVisibility(View.VISIBLE);
				cell.savingsMiddle.setVisibility(View.VISIBLE);
				
				cell.retailLeft.setVisibility(View.INVISIBLE);
				cell.savingsLeft.setVisibility(View.INVISIBLE);
				cell.retailRight.setVisibility(View.INVISIBLE);
				cell.savingsRight.setVisibility(View.INVISIBLE);					
				
				cell.retailMiddle.setText("Retail");
				cell.savingsMiddle.setText("Pricing");
				
				cell.inNetwork.setVisibility(View.INVISIBLE);				
			}
		}

		cell.location.setText(location.getCity() + ", " + location.getState());
		cell.highway.setText(location.getAddress() + "");
		cell.distance.setText(location.distanceAsString() + "");
		cell.date.setText(fuelprice.getStringDateForLastFuelPriceUpdate() + "");
		
		cell.date.setTextColor(fuelprice.getColorForDate());
	
		if (location.hasCoupons() == false){
			cell.base.setBackgroundResource(R.drawable.search_cell_blue);
			cell.drilldownRegular.setVisibility(View.VISIBLE);
			cell.drilldownSpecial.setVisibility(View.INVISIBLE);
		} else {
			cell.base.setBackgroundResource(R.drawable.search_cell_orange);
			cell.drilldownRegular.setVisibility(View.INVISIBLE);
			cell.drilldownSpecial.setVisibility(View.VISIBLE);
		}
		
		TMParkingStatus status = TMParkingStatus.getStatusForIntValue(location.getParkingStatus());
		
		if (status == TMParkingStatus.UNKNOWN) {			
			cell.parkingStatus.setVisibility(View.INVISIBLE);
		} else {
			cell.parkingStatus.setVisibility(View.VISIBLE);
			Drawable drawable = ContextCompat.getDrawable(_context, status.getResourceId());
			cell.parkingStatus.setImageDrawable(drawable);			
		}
		
		return convertView;
	}
	
	/**
	 * Class for drawing a location cell
	 */
	class LocationCell {
		RelativeLayout base;
		ImageView      drilldownSpecial;
		ImageView      drilldownRegular;
		ImageView      parkingStatus;		
		TextView       price;
		TextView       name;
		TextView       location;
		TextView       highway;
		TextView	   ifta;
		TextView       date;
		TextView       distance;
		TextView	   inNetwork;
		
		/* Little colored labels above/below the price */
		TextView retailLeft;
		TextView retailMiddle;
		TextView retailRight;
		
		TextView savingsLeft;
		TextView savingsMiddle;
		TextView savingsRight;
	}
}
