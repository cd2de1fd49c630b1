/*
 * Fills a specials card from a coupon: its image, an icon picked from the coupon's first market
 * category, its name, the stop's name with its distance, and the expiry text. The constructor
 * finds the views once, and toViews overwrites each of them on every bind. Only the location and
 * expiry views are faded back by alphaInNonTransitioningElements.
 */
package com.peldalio.fuelbook.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.LiveMarketController;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

/**
 * A card of the specials strip: background, image, category icon and name move into the coupon
 * screen when it opens; the stop and the expiry fade back in on return.
 */
public class SpecialsViewHolder extends TMCouponViewHolder {
    /**
     * These four are public so the host can pick them up as shared views; location and expires
     * stay private.
     */
    public View cell;
    public ImageView image;
    public ImageView icon;
    public TextView title;
    private TextView location;
    private TextView expires;

    public SpecialsViewHolder(View itemView) {
        super(itemView);
        cell = itemView.findViewById(R.id.cell_bg);
        image = (ImageView) itemView.findViewById(R.id.special_image);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        title = (TextView) itemView.findViewById(R.id.title);
        location = (TextView) itemView.findViewById(R.id.location);
        expires = (TextView) itemView.findViewById(R.id.coupon_expires);
    }

    @Override
    public void toViews(TMCoupon coupon) {
        loadImage(image, coupon.getUrlForImage());
        icon.setImageResource(iconFor(coupon));
        title.setText(coupon.getName());
        // Cleared rather than skipped when there is no location, since a recycled card would
        // otherwise keep the previous coupon's stop.
        if (coupon.getLocation() != null) {
            location.setText(coupon.getLocation().getName() + "  " + coupon.getLocation().distanceAsString());
        } else {
            location.setText("");
        }
        // The expiry is shown as getTimeExpires returns it; no date formatting happens here.
        expires.setText(String.format("Expires: %s", coupon.getTimeExpires()));
    }

    /**
     * animate() starts from whatever alpha the views already have, so this only shows as a fade if
     * something set them lower first; toViews leaves alpha untouched.
     */
    public void alphaInNonTransitioningElements() {
        location.animate().alpha(1f);
        expires.animate().alpha(1f);
    }

    /** The icon of the coupon's first market category, as on the coupon screen. */
    private static int iconFor(TMCoupon coupon) {
        // A coupon with no categories gets the generic icon. Only the first category is read, so
        // any later ones never affect the icon.
        if (coupon.getMarketCategories().isEmpty()) {
            return R.drawable.icon_special_other;
        }
        String name = coupon.getMarketCategories().get(0).getName();
        // Exact, case-sensitive name comparisons in a fixed order; a name matching none of the
        // four types falls through to the generic icon at the end.
        if (LiveMarketController.CouponType.TRUCK.getMarketCategoryName().equals(name)) {
            return R.drawable.icon_special_truck;
        } else if (LiveMarketController.CouponType.STORE.getMarketCategoryName().equals(name)) {
            return R.drawable.icon_special_store;
        } else if (LiveMarketController.CouponType.SHOP.getMarketCategoryName().equals(name)) {
            return R.drawable.icon_special_shop;
        } else if (LiveMarketController.CouponType.FOOD.getMarketCategoryName().equals(name)) {
            return R.drawable.icon_special_food;
        }
        return R.drawable.icon_special_other;
    }
}
