/*
 * Checks KHOverlayFrameLayout and AttractLoopImageView under Robolectric, driving the main looper
 * by hand. The overlay tests build an overlay that holds one anchor view at a known margin. They
 * then check where added popups are placed, that toggling adds and removes a popup, that
 * dismissAll empties the list, and how taps are handled with negative-click capture off and on.
 * The attract loop tests step the looper in 100 ms ticks and record each new TransitionDrawable as
 * a from>to pair of color indexes. They check the order of the cross-fades for two to six images
 * and the wait before the loop starts.
 */
package net.midario.khtoolbox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import net.midario.khtoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KHViewsTest {
    /**
     * Six distinct framework colors; indexOf maps a shown ColorDrawable back to its position here,
     * so at most six images can be tested.
     */
    private static final int[] COLORS = {android.R.color.black, android.R.color.white, android.R.color.holo_red_dark,
            android.R.color.holo_green_dark, android.R.color.holo_blue_dark, android.R.color.holo_orange_dark};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs the main looper tasks due within millis; idle(0) runs only what is already due, such as
     * the layout pass after setContentView.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean tap(View view, float x, float y) {
        // Only a down event is sent, and the return value tells whether some view in the tree took
        // the touch.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0);
        return view.dispatchTouchEvent(down);
    }

    private KHOverlayFrameLayout overlayWithAnchor() {
        KHOverlayFrameLayout overlay = new KHOverlayFrameLayout(activity);
        View anchor = new View(activity);
        // The anchor gets an id from the library's R, so that addLL and toggleLLView can find it
        // by that id.
        anchor.setId(R.id.action_container);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(50, 40);
        // The anchor sits at left 100 and top 60 and is 50 wide and 40 high; the placement checks
        // below are worked out from these numbers.
        params.setMargins(100, 60, 0, 0);
        overlay.addView(anchor, params);
        activity.setContentView(overlay);
        // Lets the layout pass run, so the anchor has its position before popups are placed beside
        // it.
        idle(0);
        return overlay;
    }

    @Test
    public void overlayPlacesPopupsAtOffsetsAndBesideAnchorsAndTogglesThem() {
        KHOverlayFrameLayout overlay = overlayWithAnchor();
        View atOffset = overlay.addLL(R.layout.notification_action, 10, 20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) atOffset.getLayoutParams();
        assertEquals(Arrays.asList(10, 20), Arrays.asList(params.leftMargin, params.topMargin));

        // Right of the anchor (left 100 + width 50) plus the paddings.
        View beside = overlay.addLL(R.layout.notification_action, R.id.action_container, 0, 8, 4);
        params = (FrameLayout.LayoutParams) beside.getLayoutParams();
        // 158 = 100 + 50 + 8 and 64 = 60 + 4, using the anchor's margins and size and the paddings
        // passed to addLL.
        assertEquals(Arrays.asList(158, 64), Arrays.asList(params.leftMargin, params.topMargin));
        // getLastView returns the popup added most recently.
        assertSame(beside, overlay.getLastView());

        KHGenericPopupView popup = new KHGenericPopupView(activity, R.layout.notification_action);
        assertTrue(popup.findViewById(R.id.action_image) != null);
        // The first toggle adds the popup beside the anchor; the second, with the same arguments,
        // removes it and detaches it from the overlay.
        overlay.toggleLLView(popup, R.id.action_container, 0, 0, 0);
        assertTrue(overlay.containsView(popup));
        assertSame(overlay, popup.getParent());
        overlay.toggleLLView(popup, R.id.action_container, 0, 0, 0);
        assertFalse(overlay.containsView(popup));
        assertEquals(null, popup.getParent());

        // dismissAll clears the popup list and takes each popup out of the view tree, including
        // the one placed by offset.
        overlay.dismissAll();
        assertEquals(0, overlay.getPopupList().size());
        assertEquals(null, atOffset.getParent());
    }

    @Test
    public void overlayTapOutsideThePopupsDismissesThemAndTellsTheListener() {
        KHOverlayFrameLayout overlay = overlayWithAnchor();
        final int[] negatives = new int[1];
        View popup = overlay.addLL(R.layout.notification_action, 0, 0);
        View button = popup.findViewById(R.id.action_image);
        // A clickable image consumes the down event, so a tap on it counts as landing inside a
        // popup.
        button.setClickable(true);
        idle(0);

        // Not capturing: the tap passes through.
        assertFalse(tap(overlay, 300, 400));
        // Without capture, the tap at 300,400 is not consumed and the popup stays.
        assertTrue(overlay.containsView(popup));

        // With capture on, the overlay consumes taps that no popup takes.
        overlay.setCaptureNegativeClicksWithCallback(true, new KHOverlayFrameLayout.OverlayNegativeClickListener() {
            @Override
            public void didReceiveNegativeClick() {
                negatives[0]++;
            }
        });
        // A tap the popup takes leaves it.
        assertTrue(tap(overlay, button.getLeft() + 1, button.getTop() + 1));
        // The tap just inside the button's corner is taken by the button, so the listener is not
        // called.
        assertEquals(0, negatives[0]);
        assertTrue(overlay.containsView(popup));

        assertTrue(tap(overlay, 300, 400));
        // The tap away from every popup is consumed, the listener runs once and the popup is
        // removed.
        assertEquals(1, negatives[0]);
        assertFalse(overlay.containsView(popup));
        assertEquals(null, popup.getParent());
    }

    /** Runs one pass and the start of the next, returning each cross-fade as "from>to". */
    private List<String> attractLoopTransitions(int imageCount) {
        AttractLoopImageView view = new AttractLoopImageView(activity);
        for (int i = 0; i < imageCount; i++) {
            view.addImageId(COLORS[i]);
        }
        view.setHandler(new Handler(Looper.getMainLooper()));
        // A zero start delay lets preLoop start within the first ticks instead of waiting the
        // default delay counted from creation.
        view.setDelayStartMillis(0L);
        view.setActive(false);
        view.preLoop();
        List<String> seen = new ArrayList<>();
        Drawable last = null;
        // The time allowed for one pass is 15000 ms for each step of (imageCount + 1) / 3, with at
        // least one step, plus 100; for 4 images (5 / 3 = 1) that is 15100 ms, and for 6 images (7
        // / 3 = 2) it is 30100 ms.
        int pass = 15000 * Math.max(1, (imageCount + 1) / 3) + 100;
        // The ticks run from 0 to 2000 + pass + 100 in steps of 100, so the first 2000 ms cover
        // the start and the last ticks catch the first fade of the next pass.
        for (int t = 0; t <= 2000 + pass + 100; t += 100) {
            idle(100);
            Drawable now = view.getDrawable();
            // Only a new drawable object counts as a transition, so a fade seen over many ticks is
            // recorded once.
            if (now != null && now != last) {
                TransitionDrawable fade = (TransitionDrawable) now;
                // Layer 0 is the image faded from, and layer 1 the image faded to.
                seen.add(indexOf(fade.getDrawable(0)) + ">" + indexOf(fade.getDrawable(1)));
                last = now;
            }
        }
        return seen;
    }

    private int indexOf(Drawable image) {
        // Each image here is a ColorDrawable, so its color identifies which COLORS entry it came
        // from; -1 means no match.
        int color = ((ColorDrawable) image).getColor();
        for (int i = 0; i < COLORS.length; i++) {
            if (activity.getResources().getColor(COLORS[i]) == color) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void attractLoopFadesThroughEveryImageInOrderAndBackToTheFirst() {
        // With four images, each one fades into the next, the last fades back to the first, and
        // the next pass starts again with 0>1.
        assertEquals(Arrays.asList("0>1", "1>2", "2>3", "3>0", "0>1"), attractLoopTransitions(4));
    }

    @Test
    public void attractLoopOnAFreshViewWaitsItsDelayFromCreation() {
        AttractLoopImageView view = new AttractLoopImageView(activity);
        view.addImageId(COLORS[0]);
        view.addImageId(COLORS[1]);
        view.setHandler(new Handler(Looper.getMainLooper()));
        // The default 30000 ms counted from creation: not yet.
        view.preLoop();
        // 2100 ms is far short of the default delay, so nothing is shown yet.
        idle(2100);
        assertEquals(null, view.getDrawable());
        // With the delay cleared, a second preLoop starts the loop within the next 2100 ms.
        view.setDelayStartMillis(0L);
        view.preLoop();
        idle(2100);
        assertTrue(view.getDrawable() instanceof TransitionDrawable);
    }

    @Test
    public void attractLoopOrderHoldsForAnyNumberOfImages() {
        // The same pattern holds from two images up to six: each step moves to the next index, and
        // the last wraps to 0.
        assertEquals(Arrays.asList("0>1", "1>0", "0>1"), attractLoopTransitions(2));
        assertEquals(Arrays.asList("0>1", "1>2", "2>0", "0>1"), attractLoopTransitions(3));
        assertEquals(Arrays.asList("0>1", "1>2", "2>3", "3>4", "4>0", "0>1"), attractLoopTransitions(5));
        assertEquals(Arrays.asList("0>1", "1>2", "2>3", "3>4", "4>5", "5>0", "0>1"), attractLoopTransitions(6));
    }
}
