/*
 * Shows KHCustomProgressDialogFragment and KHDatePickerDialogFragment in a Robolectric
 * FragmentActivity and checks what each one puts on screen and hands back. The progress test
 * checks the inflated layout, the animator run on its image, the dimmed black window background
 * and the removal of the fragment on dismiss. The date picker test checks the title, the button
 * text, the starting date and the Date passed to DatePickListener, both when the date is left as
 * given and when a new day is picked. After each show or click, idle runs the posted fragment
 * transactions and animations on the main looper before anything is asserted.
 */
package net.midario.khtoolbox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import net.midario.khtoolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KHDialogFragmentsTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Advances the main looper by 600 ms, so the fragment transactions, the dialog show and the
     * fade animator run before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void progressDialogShowsTheLayoutDimmedAndAnimatesItsImage() {
        // The layout, the view id inside it and the animator are all existing resources; they
        // serve only as a known layout, image view and animator.
        KHCustomProgressDialogFragment dialog = KHCustomProgressDialogFragment.newInstanceWithLayoutDrawableAnimator(
                R.layout.notification_action, R.id.action_image, android.R.animator.fade_out);
        dialog.show(activity.getSupportFragmentManager(), "progress");
        idle();

        assertTrue(dialog.getDialog().isShowing());
        ImageView image = dialog.getView().findViewById(R.id.action_image);
        assertNotNull(image);
        // The animator runs on the given image: fade_out has taken it to transparent.
        assertEquals(0f, image.getAlpha(), 0.01f);
        // The dialog window's decor view carries a ColorDrawable as its background, so the cast
        // and getColor read the dim color; the expected alpha is 255 * 50 >> 8 = 12750 >> 8 = 49.
        ColorDrawable background = (ColorDrawable) dialog.getDialog().getWindow().getDecorView().getBackground();
        // Black, its alpha scaled by setAlpha(50): about 20% opaque.
        assertEquals(Color.argb(255 * 50 >> 8, 0, 0, 0), background.getColor());

        dialog.dismiss();
        idle();
        // After dismiss and idle, the fragment has left the manager, so its tag finds nothing.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("progress"));
    }

    @Test
    public void datePickerShowsTitleButtonAndDateAndHandsBackThePickedDay() {
        final List<Date> picked = new ArrayList<>();
        // Months start at 0, so 2 is March; the 9:30 time of day tells an unchanged result apart
        // from a midnight one.
        Date start = new GregorianCalendar(2024, 2, 14, 9, 30).getTime();
        // With a null title, the dialog falls back to the select_date string, as checked below.
        KHDatePickerDialogFragment fragment = KHDatePickerDialogFragment.newInstance(null, "Done", start, -1, -1);
        fragment.setDatePickListener(new KHDatePickerDialogFragment.DatePickListener() {
            @Override
            public void didSelectDate(Date date) {
                picked.add(date);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "date");
        idle();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals(activity.getString(R.string.select_date), shadowOf(dialog).getTitle().toString());
        assertEquals("Done", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        DatePicker picker = dialog.findViewById(R.id.dialog_date_picker);
        assertEquals(2024, picker.getYear());
        assertEquals(2, picker.getMonth());
        assertEquals(14, picker.getDayOfMonth());

        // Left as it is, the original date comes back; a new day comes back at midnight.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Clicking with the picker unchanged hands back start itself, with its 9:30 time kept.
        assertEquals(start, picked.get(0));

        // Here newInstance gets a title and no button text, and the setters called before show
        // replace both.
        fragment = KHDatePickerDialogFragment.newInstance("From", null, start, -1, -1);
        fragment.setTitle("Depart");
        fragment.setButtonTitle("Set");
        fragment.setDatePickListener(new KHDatePickerDialogFragment.DatePickListener() {
            @Override
            public void didSelectDate(Date date) {
                picked.add(date);
            }
        });
        fragment.show(activity.getSupportFragmentManager(), "date2");
        idle();
        dialog = (AlertDialog) fragment.getDialog();
        assertEquals("Depart", shadowOf(dialog).getTitle().toString());
        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Set", ((TextView) ok).getText().toString());
        ((DatePicker) dialog.findViewById(R.id.dialog_date_picker)).updateDate(2024, 11, 31);
        // The picker was moved to 31 December (month 11), and the result is that day at midnight,
        // the same as a GregorianCalendar built with no time fields.
        ok.performClick();
        idle();
        assertEquals(new GregorianCalendar(2024, 11, 31).getTime(), picked.get(1));
    }
}
