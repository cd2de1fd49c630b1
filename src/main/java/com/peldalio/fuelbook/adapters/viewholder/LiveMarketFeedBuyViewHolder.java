package com.peldalio.fuelbook.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

/**
 * A feed row for a coupon to buy: image, badge, title, price and details. Image, badge and title
 * move into the buy screen when it opens; price and details do not.
 */
public class LiveMarketFeedBuyViewHolder extends TMCouponViewHolder {
    public ImageView image;
    public TextView tag;
    public TextView buyTitle;
    private TextView price;
    private TextView details;

    public LiveMarketFeedBuyViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.buy_image);
        tag = (TextView) itemView.findViewById(R.id.tag);
        buyTitle = (TextView) itemView.findViewById(R.id.buy_title);
        price = (TextView) itemView.findViewById(R.id.cost);
        details = (TextView) itemView.findViewById(R.id.coupon_description);
    }

    @Override
    public void toViews(TMCoupon coupon) {
        loadImage(image, coupon.getUrlForImage());
        tag.setText(coupon.getBadge());
        tag.setVisibility(coupon.getBadge() != null && coupon.getBadge().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        buyTitle.setText(coupon.getTitle());
        // Whole dollars, as on the buy screen.
        if (coupon.getItemPrice() != null && coupon.getItemPrice() > 0) {
            price.setText("$" + Integer.toString(coupon.getItemPrice().intValue()));
            price.setVisibility(View.VISIBLE);
        } else {
            price.setVisibility(View.GONE);
        }
        details.setText(coupon.getDetails());
        showNonTransitioningElements();
    }

    public void showNonTransitioningElements() {
        price.setAlpha(1f);
        details.setAlpha(1f);
    }
}
