/*
 * Feeds coupons into a RecyclerView with two row types: video coupons and buy coupons. The type is
 * chosen per item by whether it has a video, and onCreateViewHolder inflates the matching layout.
 * Each bind fills the holder and installs a click handler that reports the clicked coupon and its
 * position to the listener. On Lollipop and later, buy rows also pass shared-element views for a
 * transition.
 */
package com.peldalio.fuelbook.adapters;

import android.os.Build;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.viewholder.LiveMarketFeedBuyViewHolder;
import com.peldalio.fuelbook.adapters.viewholder.LiveMarketFeedVideoViewHolder;
import com.peldalio.fuelbook.adapters.viewholder.TMCouponViewHolder;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import java.util.ArrayList;

import net.midario.thunderkhloud.lightning.adapter.KHObjectRecyclerAdapter;

public class LiveMarketFeedAdapter extends KHObjectRecyclerAdapter<TMCoupon, TMCouponViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and the click
     * handler.
     */
    private static int VIDEO = 1;
    private static int BUY = 2;
    private onMuteListener listener;
    ArrayList <Pair<View,String>> pairs;

    /**
     * Adds muteOtherViews to the coupon click callback; this adapter itself only calls
     * onCouponClicked.
     */
    public interface onMuteListener extends SpecialsAdapter.OnCouponClickedListener {
        void muteOtherViews(int position);
    }

    /**
     * Constructor
     */
    public LiveMarketFeedAdapter() {
        // Passes the coupon class and the UPDATED_DATE_SORT ordering to the base adapter, which
        // holds the objects list read throughout this class.
        super(TMCoupon.class, TMCoupon.UPDATED_DATE_SORT);

    }

    public void setListener(onMuteListener listener) {
        this.listener = listener;
    }

    /**
     * Any viewType other than VIDEO falls back to the buy layout.
     */
    @Override
    public TMCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIDEO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_market_video, parent, false);
            return new LiveMarketFeedVideoViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_market_buy, parent, false);
            return new LiveMarketFeedBuyViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final TMCouponViewHolder holder, int position) {
        holder.toViews(objects.get(position));
        // A new listener is set on every bind. It reads the adapter position at click time, so it
        // follows rows that have moved since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    final ArrayList<Pair<View, String>> pairs = new ArrayList<Pair<View, String>>();
                    // The row's position and coupon as they are at the moment of the click.
                    final int position = holder.getAdapterPosition();
                    final TMCoupon coupon = getObjects().get(position);
                    if (holder instanceof LiveMarketFeedBuyViewHolder) {
                        // On Lollipop and later, the buy row's image, tag and title get
                        // position-suffixed transition names, which must be unique per row. At
                        // position 4 these are "buy_image4", "tag4" and "buy_title4". Each name is
                        // paired with its view for the listener.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && getItemViewType(holder.getAdapterPosition()) == BUY) {
                            Handler handler = new Handler();

                            Runnable OpenIt = new Runnable() {
                                public void run() {
                                    ((LiveMarketFeedBuyViewHolder) holder).image.setTransitionName("buy_image" + Integer.toString(position));
                                    pairs.add(new Pair(((LiveMarketFeedBuyViewHolder) holder).image, ((LiveMarketFeedBuyViewHolder) holder).image.getTransitionName()));
                                    ((LiveMarketFeedBuyViewHolder) holder).tag.setTransitionName("tag" + Integer.toString(position));
                                    pairs.add(new Pair(((LiveMarketFeedBuyViewHolder) holder).tag, ((LiveMarketFeedBuyViewHolder) holder).tag.getTransitionName()));
                                    ((LiveMarketFeedBuyViewHolder) holder).buyTitle.setTransitionName("buy_title" + Integer.toString(position));
                                    pairs.add(new Pair(((LiveMarketFeedBuyViewHolder) holder).buyTitle, ((LiveMarketFeedBuyViewHolder) holder).buyTitle.getTransitionName()));
                                    listener.onCouponClicked(coupon, pairs, position);
                                }
                            };
                            // The names are set and the click is reported 100 ms later, with
                            // the position and coupon read at the moment of the click.
                            handler.postDelayed(OpenIt, 100);


                        } else {
                            // Before Lollipop, the listener gets the same coupon and position with
                            // an empty pairs list.
                            listener.onCouponClicked(getObjects().get(holder.getAdapterPosition()), pairs, holder.getAdapterPosition());
                        }
                    } else if (holder instanceof LiveMarketFeedVideoViewHolder) {
                        // Video rows report with an empty pairs list on every Android version.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && getItemViewType(holder.getAdapterPosition()) == VIDEO) {

                            listener.onCouponClicked(getObjects().get(holder.getAdapterPosition()), pairs, holder.getAdapterPosition());
                        } else {
                            listener.onCouponClicked(getObjects().get(holder.getAdapterPosition()), pairs, holder.getAdapterPosition());
                        }

                    }

                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // A coupon with any non-null video is shown as a video row; all others are buy rows.
        if (objects.get(position).getVideo() != null) {
            return VIDEO;
        } else {
            return BUY;
        }
    }

    @Override
    protected boolean useJavers() {
        return false;
    }
}
