package com.peldalio.fuelbook;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.service.AnnouncementService;
import com.peldalio.fuelbook.utility.SoundHelper;
import com.peldalio.fuelbookshared.controller.AnnouncementController;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.quickfuel.service.QFAnnouncementService;

import net.midario.apispecific.GingerBread;
import net.midario.khtoolbox.utility.KHImageCache;

/**
 * Activity that receives announcements and shows them.
 */
public class ServiceActivity extends LocationAwareActivity {

	/** Log tag */
	private static final String DEBUG = "ServiceActivity";

	/**
	 * Starts the announcement service and registers for announcement broadcasts
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		try {
			Intent start = new Intent(this, Class.forName((isWhiteLabel() ? QFAnnouncementService.class : AnnouncementService.class).getName()));
			this.startService(start);

			IntentFilter intentFilter = new IntentFilter();
			
			if (isWhiteLabel()) intentFilter.addAction("com.peldalio.quickfuel.intent.announcement");
			else intentFilter.addAction("com.peldalio.fuelbook.intent.announcement");
			
			// Only senders holding the app's signature permission reach the receiver.
			this.registerReceiver(_broadcastReceiver, intentFilter, AnnouncementService.ANNOUNCEMENT_PERMISSION, null);
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();			
		}		
	}
	
	/**
	 * The Activity is no longer visible
	 */
	@Override
    public void onStop() {
    	super.onStop();
    	
    	this.unregisterReceiver(_broadcastReceiver);
		
    	try {
			Intent close = new Intent(this, Class.forName((isWhiteLabel() ? QFAnnouncementService.class : AnnouncementService.class).getName()));
	    	this.stopService(close);
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
    }
	
	/**
	 * Update the ads
	 */
	public void updateAdView() {
	}
	
	/** Broadcast receiver for announcements */
	private BroadcastReceiver _broadcastReceiver = new BroadcastReceiver() {
		/**
		 * Receive an announcement
		 * 
		 * @param context of caller
		 * @param intent wrapping data
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(isWhiteLabel() ? "com.peldalio.quickfuel.intent.announcement" : "com.peldalio.fuelbook.intent.announcement")) {
				boolean clearAds = intent.getBooleanExtra("CLEAR_ADS", false);

				if (clearAds) {
					/* Hide the add banners */
					hideAd();
				} else {
					/* Get data */
					String name = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.name");
					String details = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.details");
					String imageurl = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.imageurl");
					String touchurl = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.touchurl");
					long timeexpires = intent.getLongExtra("com.peldalio.fuelbook.model.TMAnnouncement.timeexpires", -1L);
					long timechanged = intent.getLongExtra("com.peldalio.fuelbook.model.TMAnnouncement.timechanged", -1L);
					String type = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.type");
					String id = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.id");
					String smallBannerUrl = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.bannerurl");
					String largeBannerUrl = intent.getStringExtra("com.peldalio.fuelbook.model.TMAnnouncement.bannerLargeUrl");
					boolean forceBrowser = intent.getBooleanExtra("com.peldalio.fuelbook.model.TMAnnouncement.openstobrowser", false);
	
					/* Insert data in to the announcement controller */
					AnnouncementController.setStoredAnnouncement(name, details, imageurl, touchurl, timechanged, timeexpires, type, id, smallBannerUrl, largeBannerUrl, forceBrowser);
					
					updateAdView();				
				}
			}
		}
	};
	
	/**
	 * Tap on an announcement
	 */
	public View.OnClickListener _announcementListener = new View.OnClickListener() {
		
		/**
		 * Process click
		 * 
		 * @param v wrapping data
		 */
		@Override
		public void onClick(View v) {
			SoundHelper.playPopup(ServiceActivity.this);
			
			final AnnouncementController.StoredAnnouncement sa = (AnnouncementController.StoredAnnouncement)v.getTag();
			
			/* Record the hit */
			TMWebService.performAnnouncementHit(ServiceActivity.this, sa.getId(), isWhiteLabel() ? FuelbookApplicationType.QUICK : FuelbookApplicationType.NORMAL);
			
			/* If this announcement opens to the browser, go there directly */
			if (sa.opensToBrowser() && !sa.getTouchUrl().equals(""))
			{
				/* Go directly to the url */
				Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(sa.getTouchUrl()));
				startActivity(browser);
			} else {			
				/* Otherwise show it in a dialog */
				final Dialog dialog = new Dialog(ServiceActivity.this, R.style.FullHeightDialog);
	
	            ImageView imageView = null;
	
	            /* Is it an image or text ad */
				if (sa.getImageUrl() != null && sa.getImageUrl().length() > 0){
					/* Image */
					dialog.setContentView(R.layout.img_announcement_popup);
	
					imageView = (ImageView)dialog.findViewById(R.id.promo_image);				
					
					/* See if we have the image already, or if we need to download it */
					Drawable d = AnnouncementController.getImageForUrl(sa.getImageUrl());			
	
					if (d == null){
						d = KHImageCache.retrieveDrawableForUrl(sa.getImageUrl());
					}
	
					imageView.setImageDrawable(d);
				}			
				else {
					/* Text view */
					dialog.setContentView(R.layout.text_announcement_popup);
				
					TextView textView = (TextView)dialog.findViewById(R.id.announcement_expiration_date);
					textView.setText(sa.getDateString());
					textView.setTextColor(Color.BLACK);
					
					TextView postedView = (TextView)dialog.findViewById(R.id.announcement_posted);
					postedView.setText(sa.getPostedDateString());
					postedView.setTextColor(Color.BLACK);
		
					textView = (TextView)dialog.findViewById(R.id.announcement_details);
					textView.setText(sa.getDetails());
					textView.setTextColor(Color.BLACK);
					
					GingerBread.turnOffScrollFade(dialog.findViewById(R.id.announcement_scrollview));
				}
				
				/* Set up links */
				ImageButton gotow = (ImageButton)dialog.findViewById(R.id.gotoweb);
				String touch = sa.getTouchUrl();
				
				if (touch == null || touch.length() <= 0 || imageView == null){					
					if (gotow != null){
						/* Didn't have a touch URL, so can't go to websites... hide the link for that button */
						gotow.setVisibility(View.GONE);
					}				
				} else {
					/* Make the image clickable to go to a link */
					imageView.setTag(touch);
					
					/* Internet link, open Android's web browser */
					imageView.setOnClickListener(new View.OnClickListener(){
						/**
						 * Process button
						 * 
						 * @param v containing button
						 */
						@Override
						public void onClick(View v) {
							String u = (String)v.getTag();
							Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(u));
							startActivity(browser);
						}
					});
				}
				
				TextView textView = (TextView)dialog.findViewById(R.id.title_bar);
				textView.setText(sa.getName());			
				
				RelativeLayout base = (RelativeLayout)dialog.findViewById(R.id.baseDialog);
				
				base.setOnClickListener(new View.OnClickListener(){
					/**
					 * Process click
					 * 
					 * @param v wrapping data
					 */
					@Override
					public void onClick(View v) {
						if (dialog != null) dialog.dismiss();					
					}
				});
				
				dialog.show();
			} /* Non-browser branch */
		}
	};

	public void hideAd() {
		
	}
}
