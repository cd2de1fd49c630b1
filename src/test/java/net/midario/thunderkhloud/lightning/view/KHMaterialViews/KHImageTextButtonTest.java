/*
 * Robolectric tests for KHImageTextButton, built in code from attribute sets inside a real
 * AppCompatActivity. The tests find the label, icon and badge child views by their R.id values.
 * assertTint checks the label's text colour and the icon's colour filter together. Presses are
 * simulated with raw touch events, so the pressed tint can only be seen between the ACTION_DOWN
 * and ACTION_UP dispatches.
 */
package net.midario.thunderkhloud.lightning.view.KHMaterialViews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.midario.thunderkhloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KHImageTextButtonTest {
    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * activity, which setup() has already taken through create, start and resume.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * The icon check compares by equals against a newly built filter, so the button must tint its
     * image with SRC_ATOP mode and exactly this colour.
     */
    private static void assertTint(int color, KHImageTextButton button) {
        assertEquals(color, ((TextView) button.findViewById(R.id.bottom_navigation_button_label)).getCurrentTextColor());
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) button.findViewById(R.id.bottom_navigation_button_image)).getColorFilter());
    }

    /**
     * Sends one event at (5, 5) with down time 0. The test follows each ACTION_DOWN with an
     * ACTION_UP so that the button leaves its pressed state.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void attributesGiveIconLabelTintsAndPressFeedback() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image, "@drawable/ic_play_arrow_black_24dp")
                .addAttribute(R.attr.notificationImage, "@drawable/ic_stop_black_24dp")
                .addAttribute(R.attr.labelText, "Directions")
                .addAttribute(R.attr.selectedColor, "#FF0000")
                .addAttribute(R.attr.unselectedColor, "#00FF00")
                .addAttribute(android.R.attr.background, "@android:color/white")
                .build();
        KHImageTextButton button = new KHImageTextButton(activity, attrs);

        assertEquals("Directions", ((TextView) button.findViewById(R.id.bottom_navigation_button_label)).getText().toString());
        assertNotNull(((ImageView) button.findViewById(R.id.bottom_navigation_button_image)).getDrawable());
        ImageView badge = button.findViewById(R.id.bottom_navigation_button_notification_image);
        assertNotNull(badge.getDrawable());
        button.setNotificationImageVisible(true);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A resource reference for the background gives a ColorDrawable, and the next button
        // checks that a literal hex colour does the same.
        assertEquals(Color.WHITE, ((ColorDrawable) button.getBackground()).getColor());
        // When not pressed, both views take unselectedColor, #00FF00.
        assertTint(Color.GREEN, button);
        KHImageTextButton literal = new KHImageTextButton(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#0000FF").build());
        assertEquals(Color.BLUE, ((ColorDrawable) literal.getBackground()).getColor());

        // While held down the button shows selectedColor, and on release it goes back to
        // unselectedColor.
        touch(button, MotionEvent.ACTION_DOWN);
        assertTint(Color.RED, button);
        touch(button, MotionEvent.ACTION_UP);
        assertTint(Color.GREEN, button);

        // As the fuel stop details screen uses it: a white label over its own colours.
        button.setLabelTextColor(Color.WHITE);
        assertEquals(Color.WHITE, ((TextView) button.findViewById(R.id.bottom_navigation_button_label)).getCurrentTextColor());
    }

    @Test
    public void withoutABackgroundTheThemeRippleIsUsedAndDisabledTurnsGrey() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.labelText, "Call").build();
        KHImageTextButton button = new KHImageTextButton(activity, attrs);
        assertNotNull(button.getBackground());
        // With no colour attributes, both tints default to grey, so a press does not change the
        // tint.
        assertTint(Color.GRAY, button);
        touch(button, MotionEvent.ACTION_DOWN);
        assertTint(Color.GRAY, button);

        button.setEnabled(false);
        // Disabling replaces both tints with the fixed #dfdfdf and fades the label to 0.7 alpha.
        assertTint(Color.parseColor("#dfdfdf"), button);
        assertEquals(0.7f, button.findViewById(R.id.bottom_navigation_button_label).getAlpha(), 0f);
        // Tints set while the button is disabled are kept and take effect once it is enabled
        // again, which is why the new unselected black shows.
        button.setSelectedTint(Color.BLUE);
        button.setUnselectedTint(Color.BLACK);
        button.setEnabled(true);
        assertTint(Color.BLACK, button);
        assertTrue(button.isEnabled());
    }
}
