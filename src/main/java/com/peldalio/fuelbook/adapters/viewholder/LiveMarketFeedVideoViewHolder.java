/*
 * Binds a video coupon to its feed row: the preview still, the badge, the title and the details.
 * The constructor looks up the row's views once, and toViews fills them again each time the row is
 * bound to a coupon.
 */
package com.peldalio.fuelbook.adapters.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

/**
 * A feed row for a video coupon: the video's still, badge, title and details.
 */
public class LiveMarketFeedVideoViewHolder extends TMCouponViewHolder {
    private ImageView preview;
    private TextView tag;
    private TextView title;
    private TextView details;

    public LiveMarketFeedVideoViewHolder(View itemView) {
        super(itemView);
        preview = (ImageView) itemView.findViewById(R.id.screen_cap);
        tag = (TextView) itemView.findViewById(R.id.tag);
        title = (TextView) itemView.findViewById(R.id.video_title);
        details = (TextView) itemView.findViewById(R.id.coupon_description);
    }

    @Override
    public void toViews(TMCoupon coupon) {
        // An empty or null still falls back to the coupon's own image. If that is empty too,
        // loadImage clears the view, so a recycled row shows no earlier picture.
        String still = coupon.getVideo().getStringURLForImagePreview();
        if (still == null || still.length() == 0) {
            still = coupon.getUrlForImage();
        }
        loadImage(preview, still);
        tag.setText(coupon.getBadge());
        // INVISIBLE rather than GONE keeps the badge's space in the layout when a coupon has no
        // badge.
        tag.setVisibility(coupon.getBadge() != null && coupon.getBadge().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        title.setText(coupon.getTitle());
        details.setText(coupon.getDetails());
    }
}
