/*
 * A RecyclerView adapter over coupons, held and sorted by KHObjectRecyclerAdapter with
 * TMCoupon.DISTANCE_SORT. Each bind fills a SpecialsViewHolder and sets a click listener that
 * looks the coupon up at tap time and hands it, with the shared-view pairs and position, to the
 * listener.
 */
package com.peldalio.fuelbook.adapters;

import android.os.Build;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.viewholder.SpecialsViewHolder;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import net.midario.thunderkhloud.lightning.adapter.KHObjectRecyclerAdapter;

import java.util.ArrayList;

/**
 * The horizontal strip of specials, nearest stop first. A tap hands the coupon to the listener
 * with the card's views that move into the coupon screen.
 */
public class SpecialsAdapter extends KHObjectRecyclerAdapter<TMCoupon, SpecialsViewHolder> {

    public interface OnCouponClickedListener {
        void onCouponClicked(TMCoupon coupon, ArrayList<Pair<View, String>> pairs, int position);
    }

    /**
     * Null until setListener; taps are ignored while it is null.
     */
    private OnCouponClickedListener listener;

    public SpecialsAdapter() {
        super(TMCoupon.class, TMCoupon.DISTANCE_SORT);
    }

    public void setListener(OnCouponClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public SpecialsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_market_special, parent, false));
    }

    @Override
    public void onBindViewHolder(final SpecialsViewHolder holder, int position) {
        // Reads the base adapter's list at the bind position.
        holder.toViews(objects.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at click time, since the row may have moved since it was bound;
                // NO_POSITION while it is being removed or before layout.
                int position = holder.getAdapterPosition();
                if (listener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Named as CouponInspectActivity and CouponInspectFragment name their views.
                ArrayList<Pair<View, String>> pairs = new ArrayList<>();
                // Transition names need API 21; below it the list stays empty and the coupon
                // screen opens without shared views.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The position suffix keeps names unique per card, e.g. the card at 2 gives
                    // "special_image2" and "title2".
                    pairs.add(share(holder.image, "special_image" + position));
                    pairs.add(share(holder.title, "title" + position));
                    pairs.add(share(holder.icon, "icon" + position));
                    pairs.add(share(holder.cell, "cell" + position));
                }
                // Looked up at the current position, so the coupon matches the row actually
                // tapped.
                listener.onCouponClicked(getObjects().get(position), pairs, position);
            }
        });
    }

    private static Pair<View, String> share(View view, String name) {
        // The name goes on the view itself as well as the pair; the transition matches views by
        // it.
        view.setTransitionName(name);
        return new Pair<>(view, name);
    }
}
