/*
 * Shows a special coupon decoded from the "coupon" intent extra: a full-width image, name, details
 * and expiry. When the coupon has a location, a RouteSearchInfoChildFragment is added with this
 * activity as its listener. On Lollipop and later, the enter transition is postponed and started
 * only when two things are true: the image has finished or is absent, and the decor view has
 * reached its first pre-draw. Each of those events calls startTransitionIfReady, so whichever
 * comes second releases it. The share menu item and the child fragment's info-window callback each
 * re-parse the coupon from the intent.
 */
package com.peldalio.fuelbook;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class CouponInspectActivity extends FBBaseActivity implements RouteSearchInfoChildFragment.RouteSearchInfoChildFragmentListener{
    
    public static final String POSITION = "pos";
    public static final String COUPON = "coupon";
    
    ImageView specialImage;
    TextView location;
    TextView title;
    TextView couponExpires;
    TextView couponDescription;
    LinearLayout couponInfoHolder;
    /**
     * Both flags must be true before startTransitionIfReady resumes the postponed transition.
     */
    private boolean imageHasLoaded = false;
    private boolean decorViewHasDrawn = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Must come before content is set; the image paths and the pre-draw listener below
            // together release it.
            postponeEnterTransition();

            getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            getSupportActionBar().setTitle("Specials");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            
            // Unlike a plain slide of everything, only the image, title and system bar backgrounds
            // are excluded, and no start delay is set.
            Slide slide = new Slide(Gravity.BOTTOM);
            slide.excludeTarget(R.id.special_image, true);
            slide.excludeTarget(R.id.title, true);
            slide.excludeTarget(findViewById(android.R.id.statusBarBackground), true);
            slide.excludeTarget(findViewById(android.R.id.navigationBarBackground), true);
            getWindow().setEnterTransition(slide);
            getWindow().setSharedElementsUseOverlay(true);
            
        }
        
        setContentView(R.layout.fragment_live_market_specials);
        specialImage = (ImageView) findViewById(R.id.special_image);
        location = (TextView) findViewById(R.id.location);
        title = (TextView) findViewById(R.id.title);
        couponExpires = (TextView) findViewById(R.id.coupon_expires);
        couponDescription = (TextView) findViewById(R.id.coupon_description);
        couponInfoHolder = (LinearLayout) findViewById(R.id.coupon_info_holder);

        // Names follow the pattern "special_image" or "title" plus pos, e.g. pos "3" gives
        // "special_image3".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && getIntent().hasExtra("pos")) {
            specialImage.setTransitionName("special_image" + getIntent().getStringExtra("pos"));
            title.setTransitionName("title" + getIntent().getStringExtra("pos"));
        }
        
        // Requires the "coupon" extra: Gson returns null for a null string, and the next line
        // dereferences the result.
        TMCoupon coupon = new GsonBuilder().setLenient()
                    .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                    .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .create().fromJson(getIntent().getStringExtra("coupon"), TMCoupon.class);
        
        if (coupon.getUrlForImage() != null && coupon.getUrlForImage().length() > 0) {
            // The image height is fixed at 0.519 of the screen width, e.g. 1080 px gives 560.52,
            // truncated to 560. Picasso resizes to exactly that box, so no view measurement is
            // needed.
            specialImage.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 0.519f);
            Picasso.with(this).load(coupon.getUrlForImage()).resize(getResources().getDisplayMetrics().widthPixels,(int) (getResources().getDisplayMetrics().widthPixels * 0.519f)).centerCrop().into(specialImage, new com.squareup.picasso.Callback() {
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
            // The info block's top margin equals the image height so it starts just below it; the
            // cast requires a RelativeLayout parent.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponInfoHolder.getLayoutParams();
            layoutParams.setMargins(0,(int) (getResources().getDisplayMetrics().widthPixels * 0.519f),0,0);
            couponInfoHolder.setLayoutParams(layoutParams);
        } else {
            // Without an image, the view collapses to a 17 dp strip with no drawable, and the info
            // block keeps its layout margin.
            specialImage.getLayoutParams().height = (int) (17 * getResources().getDisplayMetrics().density + 0.5f);
            specialImage.setImageDrawable(null);
                        
            imageHasLoaded = true;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                startTransitionIfReady();        
            }
        }

        title.setText(coupon.getName());
        couponDescription.setText(coupon.getDetails());
        // %s uses the value's toString, or prints "null" when the expiry is absent.
        couponExpires.setText(String.format("Expires: %s",coupon.getTimeExpires()));
        
        // The listener removes itself on the first call, so the flag is set only once. Returning
        // true lets that frame draw.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        decorViewHasDrawn = true;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            startTransitionIfReady();
        }
                        return true;
                    }
                });        
        // The child fragment is added only for coupons with a location; setListener routes its
        // info-window clicks to onInfoWindowClicked.
        if (coupon.getLocation() != null) {
            RouteSearchInfoChildFragment frag = RouteSearchInfoChildFragment.newInstance(coupon.getLocation());
            frag.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.child_frag_holder,frag).commit();
        }
        
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.mi_share) {
            HashMap<String, String> params = new HashMap<String, String>();
            TMCoupon coupon = new GsonBuilder().setLenient()
                        .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                        .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .create().fromJson(getIntent().getStringExtra("coupon"), TMCoupon.class);

            params.put("c", Long.toString(coupon.getId()));
            shareContent(makeShareString(params), coupon.getName(), null);
                    Bundle bundle = new Bundle();
            bundle.putString("object_type", "TMCoupon");
            bundle.putString("object_guid", "TMCoupon:" + Long.toString(coupon.getId()));
            bundle.putString("object_name", coupon.getName());
            firebaseAnalytics.logEvent("share", bundle);
        }
        return super.onOptionsItemSelected(item); 
    }

    /**
     * Sends the coupon name as subject and its details as body through a system chooser with an
     * empty title.
     */
    private void doShare() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        
                        TMCoupon coupon = new GsonBuilder().setLenient()
                    .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                    .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .create().fromJson(getIntent().getStringExtra("coupon"), TMCoupon.class);

                        intent.putExtra(Intent.EXTRA_SUBJECT, coupon.getName());
        intent.putExtra(Intent.EXTRA_TEXT, coupon.getDetails());
        startActivity(Intent.createChooser(intent, ""));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startTransitionIfReady() {
        // Requires both the image result and the first pre-draw, in either order.
        if (imageHasLoaded && decorViewHasDrawn) {
            startPostponedEnterTransition();            
        }
    }

    /**
     * The only listener registration in this class happens when the coupon has a location, which
     * the lookup below dereferences.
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
     * Replaces the whole content with a back-stack entry, so Back slides the details out and
     * restores this screen.
     */
    private void addFragmentSlide(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).addToBackStack(null).replace(android.R.id.content, fragment).commit();
    }




}
