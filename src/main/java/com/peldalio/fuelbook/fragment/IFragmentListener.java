package com.peldalio.fuelbook.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.View;

import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import java.util.ArrayList;

/**
 * Implemented by the host activity: screens open other screens through it.
 */
public interface IFragmentListener {

    /** Pushes the screen over the current one, with the transition animation. */
    void addFragment(Fragment fragment);

    /** Pushes the screen over the current one; animated tells whether to play the transition. */
    void addFragment(Fragment fragment, boolean animated);

    /**
     * Opens the coupon's own screen; the shared views move into it and position tells which row
     * they came from.
     */
    void showCouponInspectFragment(TMCoupon coupon, ArrayList<Pair<View, String>> sharedViews, int position);
}
