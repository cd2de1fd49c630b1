package net.midario.apispecific;

import android.view.View;

/**
 * View calls that first appeared in Gingerbread (API 9), kept in one place.
 */
public class GingerBread {

    /**
     * Removes the fading edges and the over-scroll glow of a scrolling view. A null view is
     * ignored.
     */
    public static void turnOffScrollFade(View view) {
        if (view != null) {
            view.setVerticalFadingEdgeEnabled(false);
            view.setHorizontalFadingEdgeEnabled(false);
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
