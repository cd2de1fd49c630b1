package net.midario.khtoolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 *
 * The KHOverlayFrameLayout will add layouts to itself for use like a popup view, without the complexities
 * of using the popupWindow class.
 *
 * A view manager on top of the FrameLayout.  This is used to add layouts (usually popup views) offset.
 * It acts like a normal FrameLayout, except it makes managing popups offset from the parent view easier.  Popup views
 * can be lodged in the manager and removed easily.
 *
 */
public class KHOverlayFrameLayout extends FrameLayout {
    /** the TAG for this class */
    private static final String TAG = KHOverlayFrameLayout.class.getSimpleName();

    /**
     * An ArrayList of the current views managed by this KHOverlayFrameLayout
     */
    private ArrayList<View> popupList;

    /** The context of this view */
    private Context context;

    /** Whether or not to capture negative clicks */
    private boolean captureNegativeClicks = false;

    /** The negative click listener to be called, if any */
    private OverlayNegativeClickListener negativeClickListener;


    /**
     * Listener for negative (outside of the view) clicks
     */
    public interface OverlayNegativeClickListener {
        public void didReceiveNegativeClick();
    }

    /**
     *  Returns the list of popups currently managed by this view.
     *  @return returns the popup list
     */
    public ArrayList<View> getPopupList() {
        // Returns the live list, so changing it changes what dismissAll, containsView and the
        // toggles see without adding or removing any view.
        return this.popupList;
    }

    /**
     * Gets the last view added to the layout, if any.
     * @return the last view added, if any, or null.
     */
    public View getLastView() {
        if (this.popupList != null && this.popupList.size() > 0) {
            return this.popupList.get(this.popupList.size()-1);
        }
        return null;
    }

    /**
     *
     * @param context the context of this activity/fragment
     */
    public KHOverlayFrameLayout(Context context) {
        super(context);
        this.context = context;
        this.popupList = new ArrayList<View>();
    }

    /**
     *
     * @param context the context of this activity/fragment
     * @param attribute the AttributeSet or R style for the KHOverlayFrameLayout.
     */
    public KHOverlayFrameLayout(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
        this.popupList = new ArrayList<View>();
    }

    /**
     *
     * @param context the context of this activity/fragment
     * @param attribute the AttributeSet or R style for the KHOverlayFrameLayout.
     */
    public KHOverlayFrameLayout(Context context, AttributeSet attribute, int style) {
        super(context, attribute, style);
        this.context = context;
        this.popupList = new ArrayList<View>();
    }

    /**
     * Adds a layout anchored to the top left of this overlay frame.
     * @param layoutID the layout id of the layout to add
     * @param leftPadding pixels to be added to the left margin.
     * @param topPadding pixels to be added to the top margin.
     */
    public View addLL(int layoutID, int leftPadding, int topPadding) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The layout's root must be a LinearLayout or the cast throws. With a null parent its own
        // layout params are dropped, hence the WRAP_CONTENT params below.
        LinearLayout popUp = (LinearLayout) inflater.inflate(layoutID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(leftPadding, topPadding, 0, 0);
        popUp.setGravity(Gravity.TOP);
        popUp.setLayoutParams(params);

        // The two-argument addView does not go through the one-argument override, so the view is
        // tracked exactly once, by the next line.
        this.addView(popUp, params);
        this.popupList.add(popUp);

        return popUp;
    }


    /**
     * Shows a popup anchored off the provided widgetID.
     * @param layoutID the layoutID of the layout to inflate and anchor
     * @param anchorWidgetID the widget ID to anchor from
     * @param unusedPadding not used
     * @param horizontalPadding the horizontal space to insert between the anchored layout
     * @param verticalPadding vertical space, in pixels, to add to the anchored layout
     * @return the anchored View, if it becomes necessary to manipulate it
     */
    public View addLL(int layoutID, int anchorWidgetID, int unusedPadding, int horizontalPadding, int verticalPadding) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout popUp = (LinearLayout) inflater.inflate(layoutID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // anchorWidgetID must name a laid-out descendant of this frame. A missing id gives null,
        // and the offset lookup throws.
        View anchorView = this.findViewById(anchorWidgetID);

        int topMargin = this.getRelativeTop(anchorView);
        int leftMargin = this.getRelativeLeft(anchorView);
        // The popup sits to the right of the anchor. An anchor 100 px from the left and 50 px
        // wide, with horizontalPadding 8, gives a left margin of 158.
        leftMargin = leftMargin + anchorView.getWidth();

        // Offsets are measured from the root view but applied as margins inside this frame, so
        // they line up only when this frame starts at the root's origin.
        params.setMargins(leftMargin + horizontalPadding, topMargin + verticalPadding, 0, 0);
        popUp.setGravity(Gravity.TOP);
        popUp.setLayoutParams(params);

        this.addView(popUp, params);
        this.popupList.add(popUp);

        return popUp;
    }

    /**
     * Shows a popup anchored off the provided widgetID.
     * @param v the view to anchor
     * @param anchorWidgetID the widget ID to anchor from
     * @param unusedPadding not used
     * @param horizontalPadding pixels to be added to the left margin of the anchored view.
     * @param verticalPadding pixels to be added to the top margin of the anchored view.
     */
    public void addLLView(View v, int anchorWidgetID, int unusedPadding, int horizontalPadding, int verticalPadding) {
        LinearLayout popUp = (LinearLayout) v;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        View anchorView = this.findViewById(anchorWidgetID);
        Log.d("KHOFL", "the anchorView: " + anchorView + ", with id: " + anchorWidgetID);

        int topMargin = this.getRelativeTop(anchorView);
        int leftMargin = this.getRelativeLeft(anchorView);
        leftMargin = leftMargin + anchorView.getWidth();

        params.setMargins(leftMargin + horizontalPadding, topMargin + verticalPadding, 0, 0);
        popUp.setGravity(Gravity.TOP);
        popUp.setLayoutParams(params);

        this.addView(popUp, params);
        this.popupList.add(popUp);

    }
    /**
     * Shows a popup anchored off the provided widgetID.  If the popup is already being displayed, it is removed.
     * @param v, the view to show
     * @param anchorWidgetID, the widget id to anchor to
     * @param unusedPadding, not used
     * @param horizontalPadding, horizontal space in pixels to pad the anchored view
     * @param verticalPadding, pixels to be added to the top margin of the anchored view.
     */
    public void toggleLLView(View v, int anchorWidgetID, int unusedPadding, int horizontalPadding, int verticalPadding) {
        // A view already tracked is removed instead of added, so calling twice shows it and then
        // hides it.
        if (this.popupList.contains(v)) {
            this.removeView(v);
            this.popupList.remove(v);
        }
        else {
            // The ignored third argument is passed as 0.
            this.addLLView(v, anchorWidgetID, 0, horizontalPadding, verticalPadding);
        }
    }

    /**
     * Adds a layout anchored to the top left of this overlay frame.
     * @param layoutID the layout id of the layout to add
     * @param leftPadding pixels to be added to the left margin.
     * @param topPadding pixels to be added to the top margin.
     */
    public View addRL(int layoutID, int leftPadding, int topPadding) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        RelativeLayout popUp = (RelativeLayout) inflater.inflate(layoutID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(leftPadding, topPadding, 0, 0);
        popUp.setGravity(Gravity.TOP);
        popUp.setLayoutParams(params);

        this.addView(popUp, params);
        this.popupList.add(popUp);

        return popUp;
    }

    /**
     *
     * @param layoutID the layoutID of the popup to add
     * @param anchorWidgetID the widget ID to anchor to
     * @param unusedPadding not used
     * @param horizontalPadding the horizontal padding, in pixels, to add to the left of the anchored popup
     * @param verticalPadding the vertical padding, in pixels, to add to the top of the anchored popup
     * @return a handle to the anchored View if there is a need to manipulate the anchored view
     */
    public View addRL(int layoutID, int anchorWidgetID, int unusedPadding, int horizontalPadding, int verticalPadding) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        RelativeLayout popUp = (RelativeLayout) inflater.inflate(layoutID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        View anchorView = this.findViewById(anchorWidgetID);

        int verticalMargin = this.getRelativeTop(anchorView);
        int horizontalMargin = this.getRelativeLeft(anchorView);
        horizontalMargin = horizontalMargin + anchorView.getWidth();

        params.setMargins(horizontalMargin + horizontalPadding, verticalMargin + verticalPadding, 0, 0);
        popUp.setGravity(Gravity.TOP);
        popUp.setLayoutParams(params);

        this.addView(popUp, params);
        this.popupList.add(popUp);

        return popUp;
    }

    /**
     * Shows a popup anchored off the provided widgetID.
     * @param popUp the view to anchor
     * @param anchorWidgetID the widget ID to anchor from
     * @param unusedPadding not used
     * @param horizontalPadding the horizontal padding between the anchored popup and the anchor.
     * @param verticalPadding the vertical padding between this popup and the anchor.
     */
    public void addRLView(View popUp, int anchorWidgetID, int unusedPadding, int horizontalPadding, int verticalPadding) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout popUpLayout = (RelativeLayout) popUp;
        View anchorView = this.findViewById(anchorWidgetID);

        int verticalMargin = this.getRelativeTop(anchorView);
        int horizontalMargin = this.getRelativeLeft(anchorView);
        horizontalMargin = horizontalMargin + anchorView.getWidth();

        params.setMargins(horizontalMargin + horizontalPadding, verticalMargin + verticalPadding, 0, 0);
        popUpLayout.setGravity(Gravity.TOP);
        popUpLayout.setLayoutParams(params);

        this.addView(popUpLayout, params);
        this.popupList.add(popUpLayout);

    }

    /**
     * Shows a popup anchored off the provided widgetID.  If the popup is already being displayed, it is removed.
     * @param targetView the view to show
     * @param anchorWidgetID the widget id to anchor to
     * @param horizontalPadding horizontal space in pixels to pad the anchored view
     * @param verticalPadding pixels to be added to the top margin of the anchored view.
     */
    public void toggleRLView(View targetView, int anchorWidgetID, int horizontalPadding, int verticalPadding) {
        if (this.popupList.contains(targetView)) {
            this.removeView(targetView);
            this.popupList.remove(targetView);
        }
        else {
            this.addRLView(targetView, anchorWidgetID, 0, horizontalPadding, verticalPadding);
        }
    }

    /**
     * Determine if this KHOverlayFrameLayout contains a given view.
     * @param v, the view to look for
     * @return true if the view is contained within this KHOverlayFrameLayout, and false otherwise.
     */
    public boolean containsView(View v) {
        // A null view is reported as absent without searching the list.
        if (v == null)
            return false;
        else
            return this.popupList.contains(v);
    }

    @Override
    public void addView(View v) {
        // Only this one-argument overload tracks the view. Views added through the other addView
        // overloads are not removed by dismissAll.
        super.addView(v);
        this.popupList.add(v);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once capturing, any touch that reaches this frame, meaning one not taken by a child,
        // dismisses every popup and is consumed. This runs for every event of the gesture, so the
        // listener can be called more than once per touch.
        if (this.captureNegativeClicks) {
            dismissAll();
            if (negativeClickListener != null) {
                negativeClickListener.didReceiveNegativeClick();
            }
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * removes all managed popups from this view
     */
    public synchronized void dismissAll() {
        while (!this.popupList.isEmpty()) {
            // Goes straight to super.removeView because remove(0) has already untracked the view.
            super.removeView(this.popupList.remove(0));
        }
    }

    @Override
    public void removeView(View v) {
        // Untracks first. Views that were never tracked are simply detached.
        this.popupList.remove(v);
        super.removeView(v);
    }

    /**
     * Use this to capture negative clicks
     * @param capture, whether or not to capture negative clicks
     */
    public void setCaptureNegativeClicks(boolean capture) {
        this.captureNegativeClicks = capture;
    }

    /**
     * Sets the negative click listener.
     * @param capture, whether or not to capture negative clicks.
     * @param negativeClickListener, the click listener to be added.
     */
    public void setCaptureNegativeClicksWithCallback(boolean capture, OverlayNegativeClickListener negativeClickListener) {
        this.setCaptureNegativeClicks(capture);
        this.negativeClickListener = negativeClickListener;
    }

    /**
     * Tells how far from the left, in pixels, a view is.  Note that
     * this is not returned as dp, so use LayoutParams to get there
     * from here, if needed.
     */
    private int getRelativeLeft(View v) {
        // Adds each parent's offset until the parent is the root view. An anchor 20 px into a
        // container that is 100 px from the root's left gives 120. Values are in pixels and are 0
        // before layout.
        if (v.getParent() == v.getRootView())
            return v.getLeft();
        else
            return v.getLeft() + getRelativeLeft((View) v.getParent());
    }

    /**
     * Retrieves how far the view is from the top, relative to
     * the root view, in pixels.  Like above, not returned as dp, so
     * use LayoutParams to go there from here.
     */
    private int getRelativeTop(View v) {
        if (v.getParent() == v.getRootView())
            return v.getTop();
        else
            return v.getTop() + getRelativeTop((View) v.getParent());
    }

}
