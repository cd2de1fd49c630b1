/*
 * A container that lets the user spin one child view around the container's centre by dragging,
 * then animates it on release to the nearest of an evenly spaced set of angles. The rotating child
 * must be named through setIdOfContainedRotatingView after it exists, and setTargetCount must set
 * the number of stops before any touch. Touch down records the child's rotation and the finger's
 * angle, and each move applies the change in finger angle. Release snaps the child, and when the
 * 200 ms animation ends, the index of the stop reached is passed to onIntervalSnapped for
 * subclasses.
 */
package net.midario.thunderkhloud.lightning.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import timber.log.Timber;

public class LazySusanView extends FrameLayout {

    private View targetView;
    /**
     * Holds the child's rotation at touch down; each move adds the finger's angle change to this
     * base.
     */
    private float viewRotation;
    /**
     * Holds the last dragged rotation, which persists between gestures, so a release after a tap
     * with no moves snaps from the previous drag's value.
     */
    private double currentRotation;
    protected float interval;
    private double fingerRotation;
    private int targets;
    private double newFingerRotation;

    public LazySusanView(Context context) {
        super(context);
    }

    public LazySusanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazySusanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIdOfContainedRotatingView(int id) {
        targetView = findViewById(id);
    }

    public void setTargetCount(int targetCount) {
        targets = targetCount;
        // 7 targets give an interval of 51.43 degrees. A count of zero cannot snap.
        interval = 360f / targets;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float touchX = ev.getX();
        float touchY = ev.getY();
        float centerX = (float) (getWidth() / 2);
        float centerY = (float) (getHeight() / 2);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewRotation = targetView.getRotation();
                // atan2 of the x offset over the upward y offset gives degrees clockwise from
                // straight up, matching View rotation: a touch right of centre gives 90 and one
                // above gives 0.
                fingerRotation = Math.toDegrees(Math.atan2(touchX - centerX, centerY - touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                newFingerRotation = Math.toDegrees(Math.atan2(touchX - centerX, centerY - touchY));
                // Crossing straight down makes atan2 jump between 180 and -180, which shifts the
                // rotation by a full turn and so looks continuous on screen.
                currentRotation = viewRotation + newFingerRotation - fingerRotation;
                targetView.setRotation((float) currentRotation);
                break;
            case MotionEvent.ACTION_UP:
                newFingerRotation = 0;
                fingerRotation = 0;
                // The int cast drops fractional degrees before snapping, e.g. 100.7 becomes 100.
                rotateToLockAngle((int) currentRotation);
                break;
        }

        // Returning true claims the gesture, so the move and up events that follow reach this
        // view.
        return true;
    }

    protected void rotateToLockAngle(final int rotation) {
        final float targetAngle = getClosestAngle(rotation);
        // Given a single value, the animator starts from the child's current rotation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(targetView, View.ROTATION, targetAngle);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new ObjectAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                int modifier = 0;
                // targetAngle is a multiple of interval, so the rounded division is exact. For 6 targets at
                // 60, -120 maps to 6 + (-2 % 6) = 4 and 420 to 7 % 6 = 1, always within
                // 0..targets-1.
                int snappedInterval = Math.round(targetAngle / interval) + modifier;
                // wrap negative indices into the range of targets
                if (snappedInterval < 0) {
                    modifier = targets;
                    snappedInterval = modifier + snappedInterval % targets;
                }
                onIntervalSnapped(snappedInterval % targets);
                Timber.d("interval: %d", snappedInterval % targets);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    private float getClosestAngle(int rotation) {
        int modifier = 0;
        // Java's float remainder keeps the sign of rotation, hence abs. With interval 60, 100
        // leaves 40 > 30 and goes to 120, -100 leaves -40 and goes to -120, and 20 stays at 0.
        if (Math.abs(rotation % interval) > interval/2) {
            modifier = rotation > 0 ? 1 : -1;
        }
        return ((int) (rotation / interval) + modifier) * interval;
    }

    /**
     * This is a hook for subclasses, called with an index in 0..targets-1 after a snap animation
     * ends.
     */
    protected void onIntervalSnapped(int index) {
        // no op
    }
}
