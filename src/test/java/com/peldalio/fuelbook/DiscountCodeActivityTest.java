package com.peldalio.fuelbook;

import static com.peldalio.fuelbook.MainActivityStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.model.TMFuelPrice;
import com.peldalio.fuelbookshared.model.TMLocation;
import com.peldalio.fuelbookshared.model.TMPrice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * J11: a four-digit code entered on the keypad the main activity opens is stored, and the next
 * search carries it (the server then answers with the program's prices); then the keypad's rules.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS, as in StartApp: with Conscrypt first the in-process server's TLS can fail.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DiscountCodeActivityTest {

    private static final int[] DIGITS = {R.id.zero_button, R.id.one_button, R.id.two_button, R.id.three_button,
            R.id.four_button, R.id.five_button, R.id.six_button, R.id.seven_button, R.id.eight_button, R.id.nine_button};

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fuelbook", 0);
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DiscountCodeActivity keypad(String typed) {
        DiscountCodeActivity keypad = Robolectric.buildActivity(DiscountCodeActivity.class).setup().get();
        for (char digit : typed.toCharArray()) {
            tap(keypad.findViewById(DIGITS[digit - '0']));
        }
        return keypad;
    }

    private static String slots(DiscountCodeActivity keypad) {
        String shown = "";
        for (int id : new int[]{R.id.first_digit, R.id.second_digit, R.id.third_digit, R.id.fourth_digit}) {
            shown += ((TextView) keypad.findViewById(id)).getText();
        }
        return shown;
    }

    /** The stops the open Near Me list shows. */
    private static List<TMPrice> openList(MainActivity main) {
        List<TMPrice> shown = new ArrayList<>();
        ListAdapter adapter = ((ListView) main.findViewById(R.id.list_view)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            shown.add((TMPrice) adapter.getItem(i));
        }
        return shown;
    }

    @Test
    public void aCodeEnteredOnTheKeypadIsSentWithTheNextSearch() {
        UserSteps.allowTheLocationInChicago();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        UserSteps.waitFor(() -> !openList(main).isEmpty());
        assertTrue(openList(main).get(0) instanceof TMLocation);

        assertTrue(UserSteps.tap(main.findViewById(R.id.nav_bar), main.getString(R.string.main_discount_code)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        app.pause();
        assertEquals(DiscountCodeActivity.class.getName(), opened.getComponent().getClassName());
        DiscountCodeActivity keypad = Robolectric.buildActivity(DiscountCodeActivity.class, opened).setup().get();
        for (int digit : new int[]{1, 2, 3, 4}) {
            tap(keypad.findViewById(DIGITS[digit]));
        }
        assertEquals("1234", slots(keypad));
        tap(keypad.findViewById(R.id.ok_button));
        assertTrue(keypad.isFinishing());
        waitFor("the stored code", () -> "1234".equals(prefs().getString("DiscountProgram", "")));

        // Back on the app, the open list searches again with the code: the server prices every
        // stop for its program (Fleet Savers).
        app.resume();
        UserSteps.waitFor(() -> !openList(main).isEmpty() && openList(main).get(0) instanceof TMFuelPrice);
        for (TMPrice price : openList(main)) {
            assertTrue(price instanceof TMFuelPrice);
        }
    }

    @Test
    public void anIncompleteCodeIsNotSaved() {
        DiscountCodeActivity keypad = keypad("12");
        tap(keypad.findViewById(R.id.ok_button));
        assertFalse(keypad.isFinishing());
        assertFalse(prefs().contains("DiscountProgram"));
    }

    /** A stored code is masked and kept until cleared; Clear then Save removes it. */
    @Test
    public void aStoredCodeIsShownMaskedAndKeptUntilCleared() {
        prefs().edit().putString("DiscountProgram", "1234").commit();
        DiscountCodeActivity keypad = keypad("5");
        assertEquals("****", slots(keypad));
        // Save is off, so the mask can never be stored as the code.
        assertFalse(keypad.findViewById(R.id.ok_button).isEnabled());

        tap(keypad.findViewById(R.id.clear_button));
        assertEquals("", slots(keypad));
        tap(keypad.findViewById(R.id.ok_button));
        assertTrue(keypad.isFinishing());
        waitFor("the removed code", () -> "".equals(prefs().getString("DiscountProgram", null)));
    }
}
