/*
 * Shows one coupon offer decoded from the JSON in the "coupon" intent extra: an image, badge,
 * price, title, details and an optional action button that opens a web address. On Lollipop and
 * later, onCreate postpones the window's enter transition. startTransitionIfReady releases it once
 * the image has loaded or failed, or at once when there is no image, so the shared elements named
 * from the "pos" extra animate against a finished layout. The share menu item shares the coupon id
 * and logs an analytics event, and onInfoWindowClicked slides location details over the whole
 * content. The coupon is re-parsed from the intent in each handler rather than kept in a field.
 */
package com.peldalio.fuelbook;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.fragment.FuelbookLocationDetailsFragment;
import com.peldalio.fuelbook.fragment.RouteSearchInfoChildFragment;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.HashMap;

import net.midario.thunderkhloud.lightning.model.GsonUTCDateAdapter;
import net.midario.thunderkhloud.lightning.model.SuperClassExclusionStrategy;

public class CouponBuyInspectActivity extends FBBaseActivity implements RouteSearchInfoChildFragment.RouteSearchInfoChildFragmentListener{
    
    /**
     * Intent extra keys; the body reads the literal strings "pos" and "coupon", which equal these
     * values.
     */
    public static final String POSITION = "pos";
    public static final String COUPON = "coupon";
    
    ImageView specialImage;
    Button actionButton;
    TextView title;
    TextView tag;
    TextView price;
    TextView couponDescription;

    
    /**
     * Set once the image request finishes either way, or at once when there is no image;
     * startTransitionIfReady checks it before releasing the postponed transition.
     */
    private boolean imageHasLoaded = false;
    private boolean decorViewHasDrawn = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Postponed before any content is set; every image path below ends in
            // startTransitionIfReady, which resumes it.
            postponeEnterTransition();

            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));   
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Market");
            
                        // Everything slides up from the bottom except the image, tag and title,
                        // which move as shared elements, and the system bar backgrounds, which
                        // stay put.
                        Slide slide = new Slide(Gravity.BOTTOM);
            slide.excludeTarget(R.id.special_image, true);
            slide.excludeTarget(R.id.tag, true);
            slide.excludeTarget(R.id.title, true);
            slide.excludeTarget(findViewById(android.R.id.statusBarBackground), true);
            slide.excludeTarget(findViewById(android.R.id.navigationBarBackground), true);
            slide.setStartDelay(50);
            getWindow().setEnterTransition(slide);
            getWindow().setSharedElementsUseOverlay(true);
            
        }
        
        setContentView(R.layout.fragment_live_market_buy);
        specialImage = (ImageView) findViewById(R.id.special_image);
        actionButton = (Button) findViewById(R.id.action_button);
        title = (TextView) findViewById(R.id.title);
        tag = (TextView) findViewById(R.id.tag);
        price = (TextView) findViewById(R.id.cost);
        couponDescription = (TextView) findViewById(R.id.coupon_description);
        // Transition names must equal those on the launching screen's views for the pairing to
        // happen, e.g. pos "3" gives "buy_image3", "tag3" and "buy_title3".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && getIntent().hasExtra("pos")) {
            specialImage.setTransitionName("buy_image" + getIntent().getStringExtra("pos"));
            tag.setTransitionName("tag" + getIntent().getStringExtra("pos"));
            title.setTransitionName("buy_title" + getIntent().getStringExtra("pos"));
        }
        
        // The "coupon" extra is required: Gson returns null for a null string, and the next line
        // dereferences the result. The date adapter and exclusion strategy are registered
        // identically in every parse in this class.
        TMCoupon coupon = new GsonBuilder().setLenient()
                    .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                    .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .create().fromJson(getIntent().getStringExtra("coupon"), TMCoupon.class);
        
        if (coupon.getUrlForImage() != null && coupon.getUrlForImage().length() > 0) {
            // fit() waits until the ImageView has been measured before resizing. Both callbacks
            // mark the image as done, so a failed download still releases the transition.
            Picasso.with(this).load(coupon.getUrlForImage()).fit().centerCrop().into(specialImage, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        imageHasLoaded = true;
                        startTransitionIfReady();                    
                    }
                }

                @Override
                public void onError() {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        imageHasLoaded = true;
                        startTransitionIfReady();                    
                    }
                }
            });
            // Badge and price are set up only on this image path; with no image they keep their
            // layout defaults. An empty badge uses INVISIBLE, which keeps its space.
            if (coupon.getBadge() != null && coupon.getBadge().length() > 0)
                tag.setText(coupon.getBadge());
            else 
                tag.setVisibility(View.INVISIBLE);
            // A zero, negative or null price hides the view with GONE, so it takes no space.
            // intValue drops any fraction before the dollar sign is prefixed.
            if (coupon.getItemPrice() != null && coupon.getItemPrice() > 0)
                price.setText("$" + Integer.toString(coupon.getItemPrice().intValue()));
            else
                price.setVisibility(View.GONE);
        } else {
            // Collapses the image to a 17 dp strip, converting dp to pixels with rounding, e.g.
            // density 2.0 gives 34.5, stored as 34.
            specialImage.getLayoutParams().height = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
            specialImage.setImageDrawable(new ColorDrawable(Color.parseColor("#191919")));
                        
            // Set on every API level, but the transition call below runs only on Lollipop and
            // later.
            imageHasLoaded = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                startTransitionIfReady();        
            }
        }
        title.setText(coupon.getTitle());
        couponDescription.setText(coupon.getDetails());
        // The button shows only with a non-empty title; with a title but no URL it stays visible
        // with no click listener.
        if (coupon.getButtonTitle() != null && coupon.getButtonTitle().length() > 0) {
            actionButton.setText(coupon.getButtonTitle());
            if (coupon.getButtonURL() != null && coupon.getButtonURL().length() > 0) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TMCoupon coupon = new GsonBuilder().setLenient()
                                .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                                .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                        .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                        .create().fromJson(getIntent().getStringExtra("coupon"), TMCoupon.class);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (!coupon.getButtonURL().startsWith("https://") && !coupon.getButtonURL().startsWith("http://")){
                            intent.setData(Uri.parse("http://" + coupon.getButtonURL()));
                            intent.setData(Uri.parse("http://" + coupon.getButtonURL()));
                        } else {
                            intent.setData(Uri.parse(coupon.getButtonURL()));
                            
                        }
                        startActivity(intent);
                    }
                });
            }
        } else {
            actionButton.setVisibility(View.GONE);
        }
        
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share item, then defers to the base class for the return value.
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both branches fall through to the base class, so its result is what this method returns.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.mi_share) {
            HashMap<String, String> params = new HashMap<String, String>();
            TMCoupon coupon = new GsonBuilder().setLenient()
                        .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                        .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .create().fromJson(getIntent().getStringExtra("coupon"), TMCoupon.class);

            // The share payload carries only the coupon id under key "c", e.g. id 42 gives {"c":
            // "42"}.
            params.put("c", Long.toString(coupon.getId()));
            shareContent(makeShareString(params), coupon.getName(), null);
                    // Logs a "share" event whose guid joins type and id, e.g. "TMCoupon:42".
                    Bundle bundle = new Bundle();
            bundle.putString("object_type", "TMCoupon");
            bundle.putString("object_guid", "TMCoupon:" + Long.toString(coupon.getId()));
            bundle.putString("object_name", coupon.getName());
            firebaseAnalytics.logEvent("share", bundle);
        }
        return super.onOptionsItemSelected(item); 
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startTransitionIfReady() {
        // Only the image flag gates the start here.
        if (imageHasLoaded) {
            startPostponedEnterTransition();            
        }
        
    }

    /**
     * Callback from RouteSearchInfoChildFragment; the id argument is not used. The location comes
     * from the coupon instead, so the coupon must have one.
     */
    @Override
    public void onInfoWindowClicked(int id) {
        TMCoupon coupon = new GsonBuilder().setLenient()
                    .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                    .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .create().fromJson(getIntent().getStringExtra("coupon"), TMCoupon.class);
        
        addFragmentSlide(FuelbookLocationDetailsFragment.newInstance(coupon.getLocation().getId(), coupon.getLocation().hideFuelPrices(), true));        
    }

    /**
     * Replaces the whole window content and adds it to the back stack, so Back pops it with the
     * reverse slide. The four animations are enter, exit, pop-enter and pop-exit.
     */
    private void addFragmentSlide(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).addToBackStack(null).replace(android.R.id.content, fragment).commit();
    }




}
