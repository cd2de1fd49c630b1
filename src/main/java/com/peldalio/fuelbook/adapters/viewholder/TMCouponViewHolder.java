package com.peldalio.fuelbook.adapters.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peldalio.fuelbookshared.newmodel.TMCoupon;

/**
 * A row of the live market showing one coupon.
 */
public abstract class TMCouponViewHolder extends RecyclerView.ViewHolder {

    public TMCouponViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void toViews(TMCoupon coupon);
}
