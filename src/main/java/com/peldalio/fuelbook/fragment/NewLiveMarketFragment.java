/*
 * Shows a horizontal row of coupons and a vertical shopping feed, both filled from a
 * LiveMarketController that is kept in FuelbookApp so later views can reuse it. onCreateView shows
 * a blocking progress dialog. It then either reuses the stored controller while its data is still
 * within its window, or builds a new one with this fragment as listener; onSuccessfulLoad and
 * onLoadFailed close the dialog. Location arrives separately: when none is known yet a request is
 * made, and onLocationRetrieved either passes the coordinates to the controller or rebuilds it.
 * The adapters live in fields rather than in the view, so they outlast a recreated view.
 */
package com.peldalio.fuelbook.fragment;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldalio.fuelbook.FuelbookApp;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.LiveMarketFeedAdapter;
import com.peldalio.fuelbook.adapters.SpecialsAdapter;
import com.peldalio.fuelbook.adapters.viewholder.LiveMarketFeedBuyViewHolder;
import com.peldalio.fuelbook.adapters.viewholder.SpecialsViewHolder;
import com.peldalio.fuelbookshared.controller.LiveMarketController;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import java.util.ArrayList;

import timber.log.Timber;

public class NewLiveMarketFragment extends FBBaseFragment implements IFBBaseFragment, LiveMarketController.LiveMarketControllerListener, SpecialsAdapter.OnCouponClickedListener, LiveMarketFeedAdapter.onMuteListener {
    /**
     * Shared through FuelbookApp: getMarketController reads it from there and stores any new
     * instance back, so later views see the same data.
     */
    private LiveMarketController _marketController;
    private RecyclerView specials;
    private SpecialsAdapter specialsAdapter;
    private RecyclerView feed;
    private LiveMarketFeedAdapter feedAdapter;
    private TextView noContent;
    /**
     * Assigned only in onLocationRetrieved; while null, any controller built here gets null
     * coordinates.
     */
    private Location currentLocation;
    /**
     * Set by monitorLocationUpdates when no location is known yet. onLocationRetrieved and
     * noLocationPermission act only when it is true, and it is never reset to false.
     */
    private boolean shouldStartMarketTaskOnLocationReceived = false;

    public NewLiveMarketFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Slide transitions exist only from Lollipop (API 21) on, so older devices skip this step.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setEnterTransition(new Slide(Gravity.BOTTOM));
        }

        View view = inflater.inflate(R.layout.fragment_live_market, container, false);
        specials = (RecyclerView) view.findViewById(R.id.recycler_specials);
        specials.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        feed = (RecyclerView) view.findViewById(R.id.recycler_feed);
        feed.setLayoutManager(new LinearLayoutManager(getContext()));
        // A view made anew, e.g. after a rotation, shows the adapters this retained fragment kept.
        specials.setAdapter(specialsAdapter);
        feed.setAdapter(feedAdapter);

        noContent = (TextView) view.findViewById(R.id.tv_no_content);

        _progressDialog = new ProgressDialog(getContext());
        _progressDialog.setTitle(R.string.please_wait);
        _progressDialog.setMessage(getResources().getString(R.string.lm_retrieving_info));
        _progressDialog.setCancelable(false);
        _progressDialog.show();
        // The views and the dialog must be set up before this call. With fresh cached data it
        // calls onSuccessfulLoad at once, which fills specials and feed and dismisses the dialog.
        getMarketController(false);
        monitorLocationUpdates(false);
        return view;
    }

    /**
     * With a known location the coordinates go straight to the controller for coupon lookups.
     * Otherwise a location request is made, and the flag makes the answer trigger a load.
     */
    private void monitorLocationUpdates(boolean refresh) {
        if (currentLocation != null) {
            if (_marketController != null) {
                _marketController.setLatLongForCoupons(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
        } else {
            shouldStartMarketTaskOnLocationReceived = true;
            locationAwareFragmentListener.requestLocation();
        }
    }

    private void getMarketController(boolean forceRefresh) {
        _marketController = FuelbookApp.getLiveMarketController();
        // A new controller is made when none is stored, when its data has left its window, or when
        // forceRefresh is true. For example, onLocationRetrieved forces a rebuild so that a
        // controller built without coordinates is replaced by one that has them.
        if (_marketController == null || !_marketController.isDataWithinWindow() || forceRefresh) {
            // Boxed Doubles let a missing location reach the constructor as null rather than as
            // 0.0.
            Double lat = (currentLocation != null) ? currentLocation.getLatitude() : null;
            Double lon = (currentLocation != null) ? currentLocation.getLongitude() : null;

            _marketController = new LiveMarketController(getContext(), lat, lon, this);
            FuelbookApp.setLiveMarketController(_marketController);
        } else {
            // Reused data is shown right away, without building a new controller.
            onSuccessfulLoad();
        }
    }

    /**
     * The cast requires the specials list to hold a SpecialsViewHolder at that adapter position.
     */
    public void reAlphaCouponElements(int adapterPosition) {
        SpecialsViewHolder vh = (SpecialsViewHolder) specials.findViewHolderForAdapterPosition(adapterPosition);
        vh.alphaInNonTransitioningElements();
    }

    /**
     * Same lookup for the feed; it requires a LiveMarketFeedBuyViewHolder at that position.
     */
    public void reAlphaBuyElements(int adapterPosition) {
        LiveMarketFeedBuyViewHolder vh = (LiveMarketFeedBuyViewHolder) feed.findViewHolderForAdapterPosition(adapterPosition);
        vh.showNonTransitioningElements();
    }

    @Override
    public void onLocationRetrieved(Location location) {
        currentLocation = location;
        // The location is always stored, but it only triggers work when an earlier request set the
        // flag. If the controller already has coordinates, the new ones are passed on and both
        // adapters redraw. Otherwise a forced rebuild replaces the controller with one made from
        // this location.
        if (shouldStartMarketTaskOnLocationReceived) {
            if (_marketController != null && _marketController.hasLatLong()) {
                _marketController.setLatLongForCoupons(currentLocation.getLatitude(), currentLocation.getLongitude());
                if (specialsAdapter != null)
                    specialsAdapter.notifyDataSetChanged();
                if (feedAdapter != null)
                    feedAdapter.notifyDataSetChanged();
            } else {
                getMarketController(true);
            }
        }
    }

    @Override
    public void noLocationPermission() {
        // Without permission the load still goes ahead, either reusing fresh cached data or
        // building a controller with null coordinates.
        if (shouldStartMarketTaskOnLocationReceived)
            getMarketController(false);
    }

    @Override
    public void onSuccessfulLoad() {
        // Adapters are created once and kept (a new view takes them in onCreateView), and their
        // contents are replaced wholesale on each load. A null list from the controller keeps the
        // previous content, and an empty list hides its RecyclerView.
        if (specialsAdapter == null) {
            specialsAdapter = new SpecialsAdapter();
            specialsAdapter.setListener(this);
            specials.setAdapter(specialsAdapter);
        }
        if (feedAdapter == null) {
            feedAdapter = new LiveMarketFeedAdapter();
            feedAdapter.setListener(this);
            feed.setAdapter(feedAdapter);
        }

        if (_marketController.getCoupons() != null) {
            specialsAdapter.edit()
                    .removeAll()
                    .add(_marketController.getCoupons())
                    .commit();
        }
        if (specialsAdapter.getItemCount() > 0) {
            specials.setVisibility(View.VISIBLE);
        } else {
            specials.setVisibility(View.GONE);
        }

        if (_marketController.getShopping() != null) {
            feedAdapter.edit()
                    .removeAll()
                    .add(_marketController.getShopping())
                    .commit();
        }
        if (feedAdapter.getItemCount() > 0) {
            feed.setVisibility(View.VISIBLE);
        } else {
            feed.setVisibility(View.GONE);
        }

        // The reference is cleared only when dismiss succeeds, so a later load does not dismiss
        // the same dialog again. A failure is logged and the reference is kept.
        if (_progressDialog != null) {
            try {
                _progressDialog.dismiss();
                _progressDialog = null;
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // A failed load only closes the dialog; both adapters and list visibilities keep what they
        // showed before.
        if (_progressDialog != null) {
            _progressDialog.dismiss();
            _progressDialog = null;
        }
    }

    @Override
    public void onCouponClicked(TMCoupon coupon, ArrayList<Pair<View, String>> pairs, int position) {
        // The shared-element view/name pairs and the position are passed through unchanged to
        // showCouponInspectFragment.
        this.fragmentListener.showCouponInspectFragment(coupon, pairs, position);
    }


    @Override
    public void muteOtherViews(int position) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View v = feed.getChildAt(i);

            feed.getChildAdapterPosition(v);
        }
    }
}
