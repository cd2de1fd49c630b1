/*
 * Detail screen for one coupon, received as JSON in the fragment arguments together with its list
 * position. newInstance serializes the coupon with a Gson built exactly like the one onCreateView
 * uses to read it back, so the round trip keeps the same exclusion rules and UTC date handling.
 * The position is appended to the transition names so that shared-element transitions pair this
 * screen's views with the list cell that uses the same suffix. The banner is sized to 0.519 of the
 * screen width, the card background overlaps it by 17dp, and the icon is chosen from the first
 * market category.
 */
package com.peldalio.fuelbook.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.LiveMarketController;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;
import com.peldalio.fuelbookshared.newmodel.TMMarketCategory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.Date;

import net.midario.thunderkhloud.lightning.model.GsonUTCDateAdapter;
import net.midario.thunderkhloud.lightning.model.SuperClassExclusionStrategy;

public class CouponInspectFragment extends FBBaseFragment {
    private static final String COUPON = "coupon";
    private static final String POSITION = "pos";

    TextView location;
    TextView couponExpires;
    TextView couponDescription;
    ImageView specialImage;
    ImageView icon;
    View cellBg;
    TextView title;

    /**
     * The position is stored as a string because it is read back only to build transition names.
     */
    public static CouponInspectFragment newInstance(TMCoupon coupon, int position) {
        CouponInspectFragment fragment = new CouponInspectFragment();
        Bundle arguments = new Bundle();
        // This builder must stay identical to the one in onCreateView; otherwise the coupon may
        // not deserialize the same way.
        Gson gson = new GsonBuilder()
                .setLenient()
                .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .create();
        arguments.putString(COUPON, gson.toJson(coupon));
        arguments.putString(POSITION, Integer.toString(position));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_market_specials, container, false);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, the rest of the screen slides up from the bottom. The
            // shared-element views and the system bars are excluded from the slide.
            Slide slide = new Slide(Gravity.BOTTOM);
            // By id, since the views are bound below and the bars belong to the window.
            slide.excludeTarget(R.id.special_image, true);
            slide.excludeTarget(R.id.cell_bg, true);
            slide.excludeTarget(R.id.title, true);
            slide.excludeTarget(R.id.icon, true);
            slide.excludeTarget(android.R.id.statusBarBackground, true);
            slide.excludeTarget(android.R.id.navigationBarBackground, true);

            setEnterTransition(slide);

            // The shared elements are drawn in the window overlay, and the enter transition may
            // start before the exit transition has finished.
            getActivity().getWindow().setSharedElementsUseOverlay(true);
            getActivity().getWindow().setAllowEnterTransitionOverlap(true);
        }

        specialImage = (ImageView) view.findViewById(R.id.special_image);
        // The image height is 0.519 of the screen width; for example, 1080 pixels gives 560.52,
        // which truncates to 560.
        specialImage.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels * 0.519f);
        cellBg = (ImageView) view.findViewById(R.id.cell_bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cellBg.getLayoutParams();
        // The top margin places the card 17dp above the bottom of the image. At 1080 pixels wide
        // and density 3 this is 560 - 51 = 509.
        layoutParams.setMargins(0, (int) (getResources().getDisplayMetrics().widthPixels * 0.519f) - (int) (17 * getResources().getDisplayMetrics().density + 0.5f), 0, 0);
        cellBg.setLayoutParams(layoutParams);
        location = (TextView) view.findViewById(R.id.location);
        title = (TextView) view.findViewById(R.id.title);
        icon = (ImageView) view.findViewById(R.id.icon);
        couponExpires = (TextView) view.findViewById(R.id.coupon_expires);
        couponDescription = (TextView) view.findViewById(R.id.coupon_description);

        if (Build.VERSION.SDK_INT >= 21) {
            // Names such as "special_image3" must match the names given to the source cell's views
            // for position 3, or those views will not be paired.
            specialImage.setTransitionName("special_image" + getArguments().getString(POSITION));
            icon.setTransitionName("icon" + getArguments().getString(POSITION));
            title.setTransitionName("title" + getArguments().getString(POSITION));
            cellBg.setTransitionName("cell" + getArguments().getString(POSITION));
        }

        Gson gson = new GsonBuilder()
                .setLenient()
                .addDeserializationExclusionStrategy(new SuperClassExclusionStrategy())
                .addSerializationExclusionStrategy(new SuperClassExclusionStrategy())
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
                .create();
        // The arguments are expected to have been set by newInstance, which is what supplies the
        // COUPON and POSITION strings.
        TMCoupon coupon = gson.fromJson(getArguments().getString(COUPON), TMCoupon.class);

        // The image is loaded only for a non-empty URL, resized to the same width × 0.519 box, and
        // center-cropped to fill it.
        if (coupon.getUrlForImage() != null && coupon.getUrlForImage().length() > 0) {
            Picasso.with(getActivity()).load(coupon.getUrlForImage()).resize(getResources().getDisplayMetrics().widthPixels, (int)(getResources().getDisplayMetrics().widthPixels * 0.519f)).centerCrop().into(specialImage);
        }

        title.setText(coupon.getName());
        couponDescription.setText(coupon.getDetails());
        couponExpires.setText(String.format("Expires: %s", coupon.getTimeExpires()));

        // Only the first category is considered. A name matching none of the five types leaves the
        // layout's default icon, and a coupon with no categories gets the "other" icon.
        if (coupon.getMarketCategories().size() > 0) {
            TMMarketCategory category = coupon.getMarketCategories().get(0);
            if (category.getName().equals(LiveMarketController.CouponType.TRUCK.getMarketCategoryName())) {
                icon.setImageResource(R.drawable.icon_special_truck);
            } else if (category.getName().equals(LiveMarketController.CouponType.STORE.getMarketCategoryName())) {
                icon.setImageResource(R.drawable.icon_special_store);
            } else if (category.getName().equals(LiveMarketController.CouponType.SHOP.getMarketCategoryName())) {
                icon.setImageResource(R.drawable.icon_special_shop);
            } else if (category.getName().equals(LiveMarketController.CouponType.FOOD.getMarketCategoryName())) {
                icon.setImageResource(R.drawable.icon_special_food);
            } else if (category.getName().equals(LiveMarketController.CouponType.OTHER.getMarketCategoryName())) {
                icon.setImageResource(R.drawable.icon_special_other);
            }
        } else {
            icon.setImageResource(R.drawable.icon_special_other);
        }

        return view;
    }
}
