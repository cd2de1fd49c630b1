/*
 * Robolectric tests for LazySusanView. The view turns a contained child as a finger drags around
 * its centre. On release, or through rotateToLockAngle, it settles the child on one of a set of
 * evenly spaced target angles and reports that target's index to onIntervalSnapped. The helpers
 * turn angles into touch points on a circle about the centre, and they run the main looper forward
 * so the settling finishes before any angle is checked.
 */
package net.midario.thunderkhloud.lightning.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LazySusanViewTest {
    private static final int DIAL_ID = 4711;

    /** A caller's subclass, told which target the dial snapped to. */
    static class RecordingSusan extends LazySusanView {
        /**
         * Holds the snap indices in the order they were reported; the assertions read the latest
         * one.
         */
        final List<Integer> snapped = new ArrayList<>();

        RecordingSusan(Activity activity) {
            super(activity);
        }

        @Override
        protected void onIntervalSnapped(int index) {
            snapped.add(index);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final View dial = new View(activity);
    private final RecordingSusan susan = new RecordingSusan(activity);

    /**
     * Call this at most once per test, because adding the same dial again would throw, since it
     * already has a parent.
     */
    private RecordingSusan susan(int targets) {
        dial.setId(DIAL_ID);
        susan.addView(dial);
        susan.layout(0, 0, 200, 200);
        susan.setIdOfContainedRotatingView(DIAL_ID);
        susan.setTargetCount(targets);
        return susan;
    }

    /** A touch at the given angle (clockwise from straight up) on a circle around the centre. */
    private void touch(int action, double degrees) {
        // Screen y grows downward, so 0 degrees gives (100, 20), 90 gives (180, 100) and 180 gives
        // (100, 180).
        float x = (float) (100 + 80 * Math.sin(Math.toRadians(degrees)));
        float y = (float) (100 - 80 * Math.cos(Math.toRadians(degrees)));
        susan.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The dial's rotation within one turn. */
    private float facing() {
        // Folds negative and multi-turn rotations into [0, 360); for example, -50 becomes 310.
        return ((dial.getRotation() % 360f) + 360f) % 360f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void dragTurnsTheDialAndReleaseSnapsItToTheNearestTarget() {
        susan(4);
        // The dial turns by the change in touch angle: from 90 to 150 is 60, and from 90 to 190 is
        // 100.
        touch(MotionEvent.ACTION_DOWN, 90);
        touch(MotionEvent.ACTION_MOVE, 150);
        assertEquals(60f, facing(), 0.5f);
        touch(MotionEvent.ACTION_MOVE, 190);
        assertEquals(100f, facing(), 0.5f);
        // On release, 100 snaps to 90, the nearest multiple of 90, which is target 1.
        touch(MotionEvent.ACTION_UP, 190);
        idle();
        assertEquals(90f, facing(), 0.01f);
        assertEquals(1, (int) susan.snapped.get(0));

        // The next drag starts from where the dial rests.
        touch(MotionEvent.ACTION_DOWN, 0);
        // Dragging from 0 to -140 turns the dial from 90 to -50, which is 310. Its nearest target
        // is 270 (index 3), not 360.
        touch(MotionEvent.ACTION_MOVE, -140);
        touch(MotionEvent.ACTION_UP, -140);
        idle();
        assertEquals(270f, facing(), 0.01f);
        assertEquals(3, (int) susan.snapped.get(1));
    }

    private void assertSnap(int rotation, float angle, int index) {
        susan.rotateToLockAngle(rotation);
        idle();
        // Compares the raw rotation, not facing(), so a snap keeps the sign and the turn count of
        // the angle it was asked for.
        assertEquals("angle for " + rotation, angle, dial.getRotation(), 0.01f);
        assertEquals("target for " + rotation, index, (int) susan.snapped.get(susan.snapped.size() - 1));
    }

    @Test
    public void snapAnglesAreEvenFractionsOfATurnWithTiesTowardZero() {
        susan(6);
        // Six targets sit 60 degrees apart. 100 rounds to 120 (index 2) and -100 to -120 (index 4,
        // since -120 is 240). The ties at 90 and -90 go to 60 and -60. 420 stays at 420, which is
        // index 1.
        assertSnap(100, 120f, 2);
        assertSnap(-100, -120f, 4);
        assertSnap(90, 60f, 1);
        assertSnap(-90, -60f, 5);
        assertSnap(420, 420f, 1);

        // Seven targets do not divide 360 evenly: the angles stay exact multiples of 360/7.
        susan.setTargetCount(7);
        // With steps of 360/7, 333 is 6.47 steps and rounds to 6, and 1050 is 20.42 steps and
        // rounds to 20. -50 is -0.97 steps and rounds to -1. Taking each step count modulo 7 gives
        // target 6 for all three.
        assertSnap(333, 360f * 6 / 7, 6);
        assertSnap(1050, 360f * 20 / 7, 6);
        assertSnap(-50, -360f / 7, 6);
    }
}
