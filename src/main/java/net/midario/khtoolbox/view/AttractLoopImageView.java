package net.midario.khtoolbox.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import net.midario.khtoolbox.R;

/**
 * Custom version of an ImageView which iterates through a list of supplied images over time.
 * This is for an application needing a home page "Attract Loop".
 * Once active, it cycles through all provided images, posting the transitions through the supplied Handler.
 */
public class AttractLoopImageView extends ImageView {
    // TODO change the time to a constant or model parameter.

    private Context context;
    /** A list of images to cycle through for the attract loop */
    private ArrayList<Integer> imageIds;

    /**
     * All loop steps are posted here. With no handler, preLoop still marks the view active and
     * fades it in, but no transition ever runs.
     */
    private Handler mHandler;

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * An executor, currently unused
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    /** A scheduled future, currently unused */
    private ScheduledFuture<?> scheduledFuture;
    /** The time in milliseconds that we start counting down to the start of the attract loop */
    private Long startWaitTime = System.currentTimeMillis();
    /** The time in milliseconds which we delay between events and the attract loop */
    private Long delayStartMillis = 30000L;
    /** Tells us if the attract loop view is active */
    private boolean isActive = false;
    /** The current image in the loop */
    private int currentImage = 0;

    public AttractLoopImageView(Context context) {
        super(context);
        init(context);
    }

    public AttractLoopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttractLoopImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        imageIds = new ArrayList<>();
    }

    /**
     * Starts the attract loop with a fade in, once the start delay has passed since the view became inactive.
     */
    public synchronized void preLoop() {
        if (!isActive) {
            // startWaitTime is the view's creation until setActive(false) restarts the wait. The
            // 100 ms slack lets a check timed for the full delay pass if it runs slightly early.
            // With the default 30000, the loop starts after 29900 ms.
            if (System.currentTimeMillis() - startWaitTime > (delayStartMillis - 100)) {
                isActive = true;

                Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.slowfadein);

                // Set the view to invisible so we don't see any dead space, fade in
                setVisibility(View.INVISIBLE);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // After the animation is done, set back to visible
                        setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                this.startAnimation(fadeIn);
                this.setBackgroundColor(Color.BLACK);

                Runnable mBeginLoop = new Runnable() {
                    @Override
                    public void run() {
                        animateLoop();
                    }
                };

                // Create a delayed runnable to make sure the fade in finished
                if (mHandler != null)
                    mHandler.postDelayed(mBeginLoop, 2000L);
            }
        }
    }


    /**
     * Schedules one pass of transitions over all images and then schedules the next pass.
     */
    public void animateLoop() {
        // Steps are timed per group of three images, 15000 ms apart, enough groups to reach the
        // last image; animateTransition skips steps that start past it and turns a step that
        // would go past it into the return to image 0. For 4 images: 0 to 1 at 0 ms, 1 to 2 at
        // 3100, 2 to 3 at 6200, 3 to 0 at 12000, next pass at 15100.
        if (isActive) {
            // Transition from the first image to the second

            Runnable mTransition1 = new Runnable() {
                @Override
                public void run() {
                    animateTransition(0, 1);

                }
            };


            if (mHandler != null) {
                mHandler.postDelayed(mTransition1, 0);
            }

            // Cycle through images in groups of 3

            for (int set = 0; set < ((imageIds.size() + 1) / 3) - 1; set++) {
                final int finalSet = set;
                Runnable mTransition2 = new Runnable() {
                    @Override
                    public void run() {
                        animateTransition(finalSet * 3 + 1, finalSet * 3 + 2);

                    }
                };

                Runnable mTransition3 = new Runnable() {
                    @Override
                    public void run() {
                        animateTransition(finalSet * 3 + 2, finalSet * 3 + 3);

                    }
                };

                Runnable mTransition4 = new Runnable() {
                    @Override
                    public void run() {
                        animateTransition(finalSet * 3 + 3, finalSet * 3 + 4);

                    }
                };
                if (mHandler != null) {
                    mHandler.postDelayed(mTransition2, 3100 + (finalSet * 15000));
                    mHandler.postDelayed(mTransition3, 6200 + (finalSet * 15000));
                    mHandler.postDelayed(mTransition4, 15000 + (finalSet * 15000));
                }
            }

            // Fade back to the first image

            final int finalSet = Math.max(1, (imageIds.size() + 1) / 3) - 1;
            Runnable mTransition2 = new Runnable() {
                @Override
                public void run() {
                    animateTransition(finalSet * 3 + 1, finalSet * 3 + 2);

                }
            };

            Runnable mTransition3 = new Runnable() {
                @Override
                public void run() {
                    animateTransition(finalSet * 3 + 2, finalSet * 3 + 3);

                }
            };

            Runnable mTransition4 = new Runnable() {
                @Override
                public void run() {
                    animateTransition(finalSet * 3 + 3, 0);

                }
            };
            if (mHandler != null) {
                mHandler.postDelayed(mTransition2, 3100 + (finalSet * 15000));
                mHandler.postDelayed(mTransition3, 6200 + (finalSet * 15000));
                // The return to image 0 starts at 12000 rather than 15000 so its 3000 ms fade ends
                // before the next pass begins.
                mHandler.postDelayed(mTransition4, 12000 + (finalSet * 15000));
            }

            // Create a delayed runnable to restart the loop

            Runnable mLoopAgain = new Runnable() {
                @Override
                public void run() {
                    animateLoop();
                }
            };

            if (mHandler != null)
                mHandler.postDelayed(mLoopAgain, 15000 + (finalSet * 15000) + 100);
        }
    }

    /**
     * Cross-fades from one image of the list to another.
     */
    private void animateTransition(int fromIndex, int toIndex) {
        if (isActive && fromIndex >= 0 && fromIndex < imageIds.size()) {
            Drawable[] transitionDrawables = new Drawable[2];
            Resources resources = context.getResources();
            transitionDrawables[0] = resources.getDrawable(imageIds.get(fromIndex));
            transitionDrawables[1] = resources.getDrawable(imageIds.get(toIndex < imageIds.size() ? toIndex : 0));

            TransitionDrawable transitionImage = new TransitionDrawable(transitionDrawables);
            this.setImageDrawable(transitionImage);
            // The 3000 ms fade fits inside the 3100 ms spacing between steps.
            transitionImage.startTransition(3000);
        }
    }

    /**
     * Sets the delay times for this animation
     * @param delayStartMillis, milliseconds before the Loop will begin.
     */
    public void setDelayStartMillis(Long delayStartMillis) {
        // Must not be null, since preLoop unboxes it.
        this.delayStartMillis = delayStartMillis;
    }

    /**
     * Allows a View to become inactive, i.e. during a task.
     * @param newActiveFlag, the active flag to be set.
     */
    public void setActive(boolean newActiveFlag) {
        // Setting true here makes preLoop do nothing, so the fade-in and loop only start when
        // preLoop runs while inactive. Setting false restarts the wait, clears the image and makes
        // the background transparent.
        isActive = newActiveFlag;
        if (!newActiveFlag) {
            this.startWaitTime = System.currentTimeMillis();
            this.setImageDrawable(null);
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Call this to add an image ID to the attract loop
     * @param imageID, the image id to be added.
     */
    public void addImageId(int imageID) {
        // animateLoop reads the size once per pass, so added images take effect from the next
        // pass.
        this.imageIds.add(imageID);
    }

    public void clearImages() {
        this.imageIds.clear();
    }
}
