package com.peldalio.fuelbook.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The announcement banner at the bottom of a screen: it slides up into view when an ad is shown
 * and slides down out of view when it is hidden. Its children (banner image, text) come from the
 * layout.
 */
public class AdSliderWidget extends RelativeLayout {

    private static final long SLIDE_MS = 300;

    public AdSliderWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void showAd() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            setTranslationY(getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
        }
        animate().translationY(0).setDuration(SLIDE_MS);
    }

    public void hideAd() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        animate().cancel();
        animate().translationY(getHeight()).setDuration(SLIDE_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
