/*
 * Builds a bare AppCompatActivity under Robolectric through setup(), then checks that it got a
 * support action bar from the theme it starts with and that R.string.app_name resolves to
 * "Fuelbook".
 */
package com.peldalio.fuelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;

import com.peldalio.fuelbook.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeStartTest {
    @Test
    public void appCompatActivityStartsWithTheAppThemeAndCompiledResources() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Fuelbook", activity.getString(R.string.app_name));
    }
}
