/*
 * Robolectric tests that take the main activity to its Market tab near Chicago, read the specials
 * and feed lists by laying out their RecyclerViews, and tap rows to check which coupon screen each
 * kind opens and what that screen shows. The helpers share the main field: openTheMarket or the
 * rotation test sets it, and rows and open read views from it, so a test must set main before
 * calling them. open returns the Intent recorded by the activity's shadow, and each test then
 * builds that screen itself from the Intent to check its texts, share link, shop button or video
 * player.
 */
package com.peldalio.fuelbook;

import static com.peldalio.fuelbook.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbook.adapters.LiveMarketFeedAdapter;
import com.peldalio.fuelbook.fragment.RouteSearchInfoChildFragment;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * J7: the market of the main activity near the user (Chicago), and each kind of coupon opened
 * from it in its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMarketTest {

    /**
     * Runs once before any test of the class, so StandInServer is running before any test opens
     * the app.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    /**
     * Activity under test, replaced after a recreate because the old instance's views no longer
     * show the lists.
     */
    private MainActivity main;

    /**
     * Returns only after the feed shows exactly two buy rows and the action bar reads Market, so
     * callers can read the feed at once; the specials list is not waited for here, which is why
     * tests wait for it separately.
     */
    private void openTheMarket() {
        main = UserSteps.openTheAppInChicago();
        UserSteps.tap(main.findViewById(R.id.nav_bar), "Market");
        waitFor(() -> rows(R.id.recycler_feed, R.id.buy_title).size() == 2);
        assertEquals("Market", main.getSupportActionBar().getTitle().toString());
    }

    /** The texts of one view in each row of a list of the market screen. */
    private List<String> rows(int list, int text) {
        RecyclerView recycler = (RecyclerView) main.findViewById(list);
        List<String> texts = new ArrayList<>();
        if (recycler != null) {
            // RecyclerView makes child views only for rows it has laid out, so the list is
            // measured and laid out at a fixed 1080 by 4000 pixels first; without this
            // getChildCount could stay zero and the result would be empty. A list not yet on
            // screen also gives an empty result rather than an exception, which lets waitFor poll
            // before the Market tab exists.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 4000);
            // Only rows whose item view holds the given text id are kept, so asking the feed for
            // buy_title leaves out rows of another layout such as the video row.
            for (int i = 0; i < recycler.getChildCount(); i++) {
                TextView view = (TextView) recycler.getChildAt(i).findViewById(text);
                if (view != null) {
                    texts.add(view.getText().toString());
                }
            }
        }
        return texts;
    }

    /** Taps the row showing the text and returns the screen it opens. */
    private Intent open(int list, int text, String shown) {
        RecyclerView recycler = (RecyclerView) main.findViewById(list);
        // Unlike rows, this does not lay the list out, so it relies on an earlier rows call, made
        // by the waits before each call, having created the child views.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView view = (TextView) recycler.getChildAt(i).findViewById(text);
            if (view != null && view.getText().toString().equals(shown)) {
                recycler.getChildAt(i).performClick();
                // Runs 200 ms of main-looper time so work posted by the click has run before the
                // started activity is read; getNextStartedActivity gives null if the tap started
                // nothing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // A missing row fails the test with the text it looked for instead of returning null.
        throw new AssertionError("no row " + shown);
    }

    /**
     * Throws if the id is missing, since findViewById then gives null, or if the view is not a
     * TextView.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theMarketNearTheUserShowsItsSpecialsAndFeedAndEachKindOpensItsOwnScreen() {
        openTheMarket();
        // Of the live specials only one is within 150 miles of Chicago.
        waitFor(() -> rows(R.id.recycler_specials, R.id.title).equals(List.of("Free DEF Top-Off")));
        assertEquals(List.of("Watch: our new drive tire"), rows(R.id.recycler_feed, R.id.video_title));

        // The special is the only row of its list, so its Intent carries position "0" as a string
        // and the coupon as JSON, recognised here by its id 2006.
        Intent special = open(R.id.recycler_specials, R.id.title, "Free DEF Top-Off");
        assertEquals(CouponInspectActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("0", special.getStringExtra(CouponInspectActivity.POSITION));
        assertTrue(special.getStringExtra(CouponInspectActivity.COUPON).contains("\"id\":2006"));

        // Buy rows and video rows of the same feed open two different screens.
        assertEquals(CouponBuyInspectActivity.class.getName(),
                open(R.id.recycler_feed, R.id.buy_title, "12V heated seat cushion").getComponent().getClassName());
        assertEquals(CouponVideoInspectActivity.class.getName(),
                open(R.id.recycler_feed, R.id.video_title, "Watch: our new drive tire").getComponent().getClassName());
    }

    @Test
    public void theMarketStillShowsItsSpecialsAndFeedAfterARotation() {
        // The activity is built through a controller rather than openTheAppInChicago so that it
        // can be recreated later; the location is allowed first so the market loads for Chicago.
        UserSteps.allowTheLocationInChicago();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        UserSteps.tap(main.findViewById(R.id.nav_bar), "Market");
        waitFor(() -> rows(R.id.recycler_feed, R.id.buy_title).size() == 2
                && rows(R.id.recycler_specials, R.id.title).equals(List.of("Free DEF Top-Off")));
        // recreate destroys and rebuilds the activity as a configuration change does; the asserts
        // after it do not wait, so the new instance must show both lists at once.
        main = screen.recreate().get();
        assertEquals(2, rows(R.id.recycler_feed, R.id.buy_title).size());
        assertEquals(List.of("Free DEF Top-Off"), rows(R.id.recycler_specials, R.id.title));
    }

    @Test
    public void aSpecialShowsItsCouponAndStopAndSharesALinkToIt() {
        openTheMarket();
        // openTheMarket waits only for the feed, so the specials list needs its own wait before a
        // row can be tapped.
        waitFor(() -> !rows(R.id.recycler_specials, R.id.title).isEmpty());
        Intent intent = open(R.id.recycler_specials, R.id.title, "Free DEF Top-Off");
        // Robolectric only records the started Intent, so the coupon screen is built from it here.
        CouponInspectActivity coupon = Robolectric.buildActivity(CouponInspectActivity.class, intent).setup().get();

        assertEquals("Free DEF Top-Off", text(coupon, R.id.title));
        assertEquals("With any diesel fill over 100 gallons.", text(coupon, R.id.coupon_description));
        // Matched by shape only: the word Expires, a three-letter month, a one- or two-digit day
        // and a four-digit year.
        assertTrue(text(coupon, R.id.coupon_expires).matches("Expires: \\w{3} \\d{1,2}, \\d{4}"));
        // The stop is shown by a child fragment in child_frag_holder, so its name is read from
        // that fragment's own view.
        RouteSearchInfoChildFragment stop = (RouteSearchInfoChildFragment) coupon.getSupportFragmentManager().findFragmentById(R.id.child_frag_holder);
        assertEquals("Roadrunner Travel Centers #184", ((TextView) stop.getView().findViewById(R.id.name)).getText().toString());

        // Share goes through a chooser, so the ACTION_SEND Intent is taken from the chooser's
        // EXTRA_INTENT; its text must end with the c parameter set to coupon id 2006.
        shadowOf(coupon).clickMenuItem(R.id.mi_share);
        Intent chooser = shadowOf(coupon).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Free DEF Top-Off", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).endsWith("&c=2006"));
    }

    @Test
    public void anOfferToBuyShowsItsPriceAndItsButtonOpensTheShop() {
        openTheMarket();
        Intent intent = open(R.id.recycler_feed, R.id.buy_title, "12V heated seat cushion");
        CouponBuyInspectActivity coupon = Robolectric.buildActivity(CouponBuyInspectActivity.class, intent).setup().get();

        assertEquals("12V heated seat cushion", text(coupon, R.id.title));
        assertEquals("SALE", text(coupon, R.id.tag));
        assertEquals("$34", text(coupon, R.id.cost));
        assertEquals("Buy Now", text(coupon, R.id.action_button));

        coupon.findViewById(R.id.action_button).performClick();
        Intent link = shadowOf(coupon).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The button opens the coupon's URL from the server data as an ACTION_VIEW Intent.
        assertEquals(Uri.parse("https://localhost:8443/files/shop.html"), link.getData());
    }

    @Test
    public void anOfferWithoutBadgeOrPriceShowsNeitherAndALinkWithoutSchemeOpensOverHttp() {
        // The coupon JSON is built by hand with itemPrice 0 and no tag field; the screen then
        // removes the price from the layout (GONE) but only hides the tag (INVISIBLE), which keeps
        // its space.
        Intent intent = new Intent().putExtra(CouponBuyInspectActivity.COUPON, "{\"id\":7,\"title\":\"Mud flaps\","
                + "\"urlForImage\":\"https://localhost:8443/files/coupon-shop.png\",\"buttonTitle\":\"Buy\","
                + "\"buttonURL\":\"shop.example/flaps\",\"itemPrice\":0,\"apps\":[],\"marketCategories\":[]}");
        CouponBuyInspectActivity coupon = Robolectric.buildActivity(CouponBuyInspectActivity.class, intent).setup().get();
        assertEquals(View.GONE, coupon.findViewById(R.id.cost).getVisibility());
        assertEquals(View.INVISIBLE, coupon.findViewById(R.id.tag).getVisibility());

        coupon.findViewById(R.id.action_button).performClick();
        assertEquals(Uri.parse("http://shop.example/flaps"), shadowOf(coupon).getNextStartedActivity().getData());

        // putExtra replaces the COUPON extra of the same Intent; a coupon with no buttonTitle and
        // no buttonURL hides the button entirely.
        intent.putExtra(CouponBuyInspectActivity.COUPON, "{\"id\":8,\"title\":\"Seat\",\"apps\":[],\"marketCategories\":[]}");
        coupon = Robolectric.buildActivity(CouponBuyInspectActivity.class, intent).setup().get();
        assertEquals(View.GONE, coupon.findViewById(R.id.action_button).getVisibility());
    }

    @Test
    public void aTappedOfferOpensEvenWhenTheFeedChangesRightAfterTheTap() {
        openTheMarket();
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.recycler_feed);
        LiveMarketFeedAdapter adapter = (LiveMarketFeedAdapter) feed.getAdapter();
        // The row is clicked directly rather than through open, so the looper has not run yet and
        // the feed can be changed between the click and the screen opening.
        for (int i = 0; i < feed.getChildCount(); i++) {
            TextView title = (TextView) feed.getChildAt(i).findViewById(R.id.buy_title);
            if (title != null && title.getText().toString().equals("Noise-cancelling trucker headset")) {
                feed.getChildAt(i).performClick();
            }
        }
        // Before the screen opens, the feed drops the offer above it (it ended) and redraws.
        List<TMCoupon> left = new ArrayList<>(adapter.getObjects());
        // The first offer is removed after checking it is the seat cushion, so every later offer,
        // the headset among them, moves up one position.
        assertEquals("12V heated seat cushion", left.remove(0).getTitle());
        // removeAll then add in one edit replaces the adapter's contents, and commit applies the
        // change.
        adapter.edit().removeAll().add(left).commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Only now does the looper run the click's work; the started screen must still carry the
        // headset although the rows beneath the tap have shifted.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(CouponBuyInspectActivity.COUPON).contains("Noise-cancelling trucker headset"));
    }

    @Test
    public void aCouponWithoutItsVideoShowsItsTextsOnTheVideoScreen() {
        // The JSON has no video field, yet the video screen still builds and shows the title.
        Intent intent = new Intent().putExtra(CouponVideoInspectActivity.COUPON, "{\"id\":9,\"title\":\"Tire check\",\"apps\":[],\"marketCategories\":[]}");
        CouponVideoInspectActivity coupon = Robolectric.buildActivity(CouponVideoInspectActivity.class, intent).setup().get();
        assertEquals("Tire check", text(coupon, R.id.title));
    }

    @Test
    public void aVideoIsDownloadedOnceAndPlaysLoopingWithVolumeSteps() {
        openTheMarket();
        Intent intent = open(R.id.recycler_feed, R.id.video_title, "Watch: our new drive tire");
        CouponVideoInspectActivity coupon = Robolectric.buildActivity(CouponVideoInspectActivity.class, intent).setup().get();
        assertEquals("Watch: our new drive tire", text(coupon, R.id.title));

        VideoView video = (VideoView) coupon.findViewById(R.id.video_holder);
        ShadowVideoView player = shadowOf(video);
        // The VideoView gets its URI only once the video is on the device, so the test waits for
        // it; the kept file must be as long as the server's coupon-video.mp4.
        waitFor(() -> player.getVideoURIString() != null);
        File file = new File(Uri.parse(player.getVideoURIString()).getPath());
        assertEquals(new File("stubs/server/files/coupon-video.mp4").length(), file.length());

        // The system has the file ready: it plays in a loop at the second of four volume steps.
        MediaPlayer media = new MediaPlayer();
        // Robolectric never prepares the video, so the prepared listener is called by hand with a
        // new MediaPlayer whose shadow records looping and volume.
        player.getOnPreparedListener().onPrepared(media);
        ShadowMediaPlayer mediaShadow = shadowOf(media);
        assertTrue(media.isLooping());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // The steps run 0.7, then 1 on the first tap, then 0 on the second, and the button shows
        // the mute icon at 0.
        assertEquals(0.7f, mediaShadow.getLeftVolume(), 0.001f);
        View volume = coupon.findViewById(R.id.volume_button);
        volume.performClick();
        assertEquals(1f, mediaShadow.getLeftVolume(), 0.001f);
        volume.performClick();
        assertEquals(0f, mediaShadow.getLeftVolume(), 0.001f);
        assertEquals(R.drawable.icon_volume_mute, shadowOf(((android.widget.ImageButton) volume).getDrawable()).getCreatedFromResId());

        // Opened again, the screen plays the kept file at once, without fetching it anew.
        assertTrue(file.setLastModified(1000));
        VideoView again = (VideoView) Robolectric.buildActivity(CouponVideoInspectActivity.class, intent).setup().get().findViewById(R.id.video_holder);
        assertEquals(Uri.fromFile(file).toString(), shadowOf(again).getVideoURIString());
        assertEquals(1000, file.lastModified());
    }
}
