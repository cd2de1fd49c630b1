package com.peldalio.fuelbook.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.peldalio.fuelbookshared.newmodel.TMCoupon;
import com.squareup.picasso.Picasso;

/**
 * A row of the live market showing one coupon.
 */
public abstract class TMCouponViewHolder extends RecyclerView.ViewHolder {

    public TMCouponViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void toViews(TMCoupon coupon);

    /** Loads the image at url into view, or clears the view when there is no url. */
    protected void loadImage(ImageView view, String url) {
        if (url != null && url.length() > 0) {
            Picasso.with(itemView.getContext()).load(url).fit().centerCrop().into(view);
        } else {
            view.setImageDrawable(null);
        }
    }
}
