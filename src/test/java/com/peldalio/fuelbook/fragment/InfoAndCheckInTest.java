package com.peldalio.fuelbook.fragment;

import static com.peldalio.fuelbook.fragment.Screens.column;
import static com.peldalio.fuelbook.fragment.Screens.list;
import static com.peldalio.fuelbook.fragment.Screens.tap;
import static com.peldalio.fuelbook.fragment.Screens.tapBar;
import static com.peldalio.fuelbook.fragment.Screens.texts;
import static com.peldalio.fuelbook.fragment.Screens.visible;
import static com.peldalio.fuelbook.fragment.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peldalio.fuelbook.MainActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.data.TMAppConfiguration;
import com.peldalio.fuelbookshared.model.TMApp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.server.StandInServer;

/**
 * J9, the info screen (feedback email, quick-dial directory from the server) and J10, check-in,
 * from the main activity's bar; then the feedback address's fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
// The JDK's own TLS, as in StartApp: with Conscrypt first the in-process server's TLS can fail.
@ConscryptMode(ConscryptMode.Mode.OFF)
public class InfoAndCheckInTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    /** The intent inside the chooser the screen opened last. */
    private static Intent chosen(MainActivity activity) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so the next call
        // sees the following start.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static int checkins() {
        // A counter missing from the stats counts as 0. Any connection or parse failure fails the
        // test.
        try (InputStream in = new URL("https://localhost:8443/standin/stats.json").openStream()) {
            JsonObject stats = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return stats.has("checkin") ? stats.get("checkin").getAsInt() : 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDirectoryFromTheServerAndWhatEachEntryOpens() {
        MainActivity activity = Screens.start();
        tapBar(activity, activity.getString(R.string.root_info));
        assertTrue(visible(activity) instanceof AboutFragment);
        ListView directory = list(activity);
        // The list gets its adapter only once the directory has arrived, so the test waits for it.
        waitFor("the directory", () -> directory.getAdapter() != null);
        // The normal app's entries; "QuickFuel Dispatch" is the white label's.
        assertEquals(Arrays.asList("Customer Support", "Fleet Sales", "Roadside Assistance", "Permits Desk"),
                column(directory, R.id.item_title));

        // performItemClick(view, position, id) fires the list's item listener. Entry 0 must open a
        // chooser around a send-email intent.
        directory.performItemClick(null, 0, 0);
        Intent email = chosen(activity);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@fuelbook.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Customer Support", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // Entry 1 opens its link with a view intent, not through a chooser.
        directory.performItemClick(null, 1, 1);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://localhost:8443/files/shop.html", web.getDataString());

        // With telephony reported present, entry 2 must start the dialer with its number.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        directory.performItemClick(null, 2, 2);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1-800-555-0142", dial.getDataString());

        // A device that cannot call is told so.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        directory.performItemClick(null, 3, 3);
        // The earlier reads have drained the queue, so null here means this tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(activity.getString(R.string.no_phone_message)));
    }

    @Test
    public void checkInRecordsAHitAndEmailsAMapLinkToWhereTheUserIs() {
        // Read before the activity starts, so the expected count includes only this test's
        // check-in.
        int before = checkins();
        MainActivity activity = Screens.start();
        tapBar(activity, activity.getString(R.string.root_checkin));
        assertTrue(visible(activity) instanceof CheckInFragment);

        tap(activity.findViewById(R.id.checkin_button));
        // peekNextStartedActivity leaves the intent in the queue, so chosen() can still take it.
        waitFor("the email", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent email = chosen(activity);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(activity.getString(R.string.checkin_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link carries the coordinates of the position the app is using.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("http://maps.google.com/?q=41.878,-87.63"));
        // Exactly one more hit: the check-in is counted once.
        waitFor("the check-in hit", () -> checkins() == before + 1);
    }

    /** The configured address, subject and message; before any configuration, the app's own. */
    @Test
    public void feedbackGoesToTheConfiguredAddressElseToTheAppsOwn() throws Exception {
        MainActivity activity = Screens.start();
        // Waits until the configuration is stored, so the feedback link uses the configured values
        // rather than the fallback.
        waitFor("configuration", () -> activity.getSharedPreferences("fuelbook", 0).contains("WelcomeImageURL"));
        tapBar(activity, activity.getString(R.string.root_info));

        tap(activity.findViewById(R.id.feedback_link));
        Intent configured = chosen(activity);
        assertArrayEquals(new String[]{"support@fuelbook.example"}, configured.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Fuelbook feedback [Android]", configured.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Tell us what you think:", configured.getStringExtra(Intent.EXTRA_TEXT));

        // An app object whose three support getters return null stands for a configuration without
        // feedback settings.
        TMAppConfiguration.getInstance().updateFromAppObject(new TMApp(new JSONObject()) {
            @Override public String getSupportEmailTo() { return null; }
            @Override public String getSupportEmailSubject() { return null; }
            @Override public String getSupportEmailMessage() { return null; }
        });
        tap(activity.findViewById(R.id.feedback_link));
        Intent fallback = chosen(activity);
        // The address and subject fall back to string resources, but the message below falls back
        // to an empty text.
        assertArrayEquals(new String[]{activity.getString(R.string.support_email_address)}, fallback.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.support_email_subject), fallback.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", fallback.getStringExtra(Intent.EXTRA_TEXT));
    }
}
