package com.peldalio.fuelbook.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * One choice of how full a lot is on the parking screen: a tappable image whose picture the
 * screen swaps between its selected and unselected art. It dims while pressed.
 */
public class ParkingButton extends AppCompatImageView {

    private static final float PRESSED_ALPHA = 0.5f;

    public ParkingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
    }
}
