/*
 * Lists coupons with their location, a category image, distance, address, expiry and an optional
 * picture. Rows use a cached Holder, and two shared click listeners read the row's current coupon
 * or location from view tags that are set on every bind. Tapping a coupon records a hit with the
 * web service and opens a full-screen dialog with its details. Tapping the location forwards the
 * location to the supplied listener.
 */
package com.peldalio.fuelbook.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.LiveMarketController;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.TMCoupon;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMMarketCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.midario.khtoolbox.utility.KHImageCache;

public class LiveMarketAdapter extends BaseAdapter {
	
	public interface ILiveMarketAdapterListener{
		public void onLocationClicked(TMLocation location);
	}
	
	/**
	 * Caches the row's child views so each recycled row avoids repeated findViewById lookups; it
	 * is stored as the row view's tag.
	 */
	private static class Holder {
		TextView _distance;
        TextView _locationName;
        TextView _locationAddress;
        ImageView _verticalTextImage;
        ImageView _couponImage;
        TextView _couponText;
        TextView _couponExpiration;
        View _locationButton;
        View _couponButton;
	}
	
	private ArrayList<TMCoupon> _coupons;
	private Activity _activity;
	private KHImageCache _imageCache;
	private ILiveMarketAdapterListener liveMarketAdapterListener;

	public LiveMarketAdapter(Activity activity, ArrayList<TMCoupon> coupons, ILiveMarketAdapterListener liveMarketAdapterListener) {
		super();
		_activity = activity;
		_imageCache = new KHImageCache(activity, this);
		_coupons = coupons;
		this.liveMarketAdapterListener = liveMarketAdapterListener;
	}

	@Override
	public int getCount() {
		int count = 0;
		if(_coupons!=null){
			count = _coupons.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object coupon = null;
		if(_coupons!=null){
			coupon = _coupons.get(position);
		}
		return coupon;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every coupon must carry a location, since the location is dereferenced below without a
		// check.
		final TMCoupon coupon = _coupons.get(position);
		final TMLocation location = coupon.getLocation();
		Holder holder;
		
		// Click listeners are attached only when a row is first inflated. They work for recycled
		// rows because they read the tags set at the end of each bind.
		if(convertView==null){
			convertView = LayoutInflater.from(_activity).inflate(R.layout.lm_row, parent, false);
			holder  = new Holder();
			holder._locationButton = convertView.findViewById(R.id.lm_location_information);
			holder._verticalTextImage = (ImageView) convertView.findViewById(R.id.lm_vertical_text_image);
			holder._distance = (TextView) convertView.findViewById(R.id.lm_row_distance_text);
			holder._locationName = (TextView) convertView.findViewById(R.id.lm_row_top_text);
			holder._locationAddress = (TextView) convertView.findViewById(R.id.lm_row_bottom_text);
			holder._couponButton = convertView.findViewById(R.id.lm_coupon);
			holder._couponImage = (ImageView) convertView.findViewById(R.id.lm_coupon_image);
			holder._couponText = (TextView) convertView.findViewById(R.id.lm_coupon_top_text);
			holder._couponExpiration = (TextView) convertView.findViewById(R.id.lm_coupon_bottom_text);
			
			holder._locationButton.setOnClickListener(_locationListener);
			holder._couponButton.setOnClickListener(_couponListener);
			
			convertView.setTag(holder);
			
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		//set values from the coupon and its location
		int catImage = getImageResources(coupon.getMarketCategories());
		holder._verticalTextImage.setImageResource(catImage);
		holder._distance.setText(location.distanceAsString());
        holder._locationName.setText(location.getName());
        // Built as city, state, then street, e.g. "Austin, TX, 12 Main St".
        String address = location.getCity() + ", " + location.getState() + ", " + location.getAddress();
        holder._locationAddress.setText(address);
        holder._couponText.setText(coupon.getName());
        holder._couponExpiration.setText("Expires: " + coupon.getTimeExpires());

        // An image loads only when the URL is non-null and non-empty. Otherwise the image is made
        // INVISIBLE, so it keeps its space in the row layout.
        if(coupon.getUrlForImage()!=null && coupon.getUrlForImage().length()>0){
        	
        	Picasso.with(_activity).load(coupon.getUrlForImage()).fit().centerCrop().into(holder._couponImage);
            holder._couponImage.setVisibility(View.VISIBLE);
        }else{
        	holder._couponImage.setVisibility(View.INVISIBLE);
        }
        // These tags refresh what the shared _couponListener and _locationListener receive, since
        // those listeners are not replaced on recycling.
        holder._couponButton.setTag(coupon);
        holder._locationButton.setTag(location);
        
        return convertView;
	}
	
	/**
	 * Records a hit with TMWebService before building the dialog, so every tap on a coupon with a
	 * tag is reported, including repeated taps.
	 */
	private View.OnClickListener _couponListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//tag is coupon
			final TMCoupon coupon = (TMCoupon) v.getTag();
			if(coupon!=null){
				TMWebService.performCouponHit(_activity, coupon.getId());
				final Dialog dialog = new Dialog(_activity, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.coupon_dialog_popup);
				// Stretches the dialog window to fill the screen in both directions.
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                String expires = String.format("Expires: %s", coupon.getTimeExpires());
                ((TextView) dialog.findViewById(R.id.coupon_expires)).setText(expires);
                ((TextView) dialog.findViewById(R.id.coupon_location)).setText(coupon.getLocation().getName());
                ((TextView) dialog.findViewById(R.id.coupon_description)).setText(coupon.getDetails());
                ((TextView) dialog.findViewById(R.id.coupon_name)).setText(coupon.getName());
                final ImageView couponImageView = (ImageView) dialog.findViewById(R.id.couponImage);

				
				// Unlike the row, the dialog hides a missing image with GONE, so the text moves up
				// into its space.
				if(coupon.getUrlForImage()!=null && coupon.getUrlForImage().length()>0){
                    Picasso.with(_activity).load(coupon.getUrlForImage()).fit().centerCrop().into(couponImageView);
                }else{
                	couponImageView.setVisibility(View.GONE);
                }
				
				final Button couponButton = (Button) dialog.findViewById(R.id.coupon_button);
				couponButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The close button first clears the dialog image's drawable and detaches
						// its callback, so the drawable no longer points back at the view, then
						// dismisses the dialog.
						if (dialog!=null){
							ImageView dialogCouponImage = (ImageView) dialog.findViewById(R.id.couponImage);
							if (dialogCouponImage!=null){
								Drawable drawable = dialogCouponImage.getDrawable();
								if (null != drawable) {
									dialogCouponImage.setImageDrawable(null);
									drawable.setCallback(null);
								}

							}
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		}
	};
	
	/**
	 * Does nothing without a listener or a location tag; otherwise it hands the tapped row's
	 * location to onLocationClicked.
	 */
	private View.OnClickListener _locationListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//tag is location
			TMLocation location = (TMLocation) v.getTag();
			if(location!=null && liveMarketAdapterListener!=null){
				location.getId();
				liveMarketAdapterListener.onLocationClicked(location);
			}
		}
	};
	
	/**
	 * Matches the first category's name exactly against each CouponType's market category name.
	 * For example, a SHOP name gives vertical_shop, and an unknown name, a null list or an empty
	 * list gives vertical_other.
	 */
	private int getImageResources(ArrayList<TMMarketCategory> categories){
		int imageResource = R.drawable.vertical_other;
		
		if(categories!=null && categories.size()>=1){
			String marketCategoryName = categories.get(0).getName();
			if(marketCategoryName.equals(LiveMarketController.CouponType.FOOD.getMarketCategoryName())){
				imageResource = R.drawable.vertical_food;
			}else if(marketCategoryName.equals(LiveMarketController.CouponType.SHOP.getMarketCategoryName())){
				imageResource = R.drawable.vertical_shop;
			}else if(marketCategoryName.equals(LiveMarketController.CouponType.STORE.getMarketCategoryName())){
				imageResource = R.drawable.vertical_store;
			}else if(marketCategoryName.equals(LiveMarketController.CouponType.TRUCK.getMarketCategoryName())){
				imageResource = R.drawable.vertical_truck;
			}else{
				imageResource = R.drawable.vertical_other;
			}
		}
		
		return imageResource;
	}
}
