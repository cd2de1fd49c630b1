package com.peldalio.fuelbook.adapters;

import static com.peldalio.fuelbook.UserSteps.serverCount;
import static com.peldalio.fuelbook.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.controller.TMWebService;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMCoupon;
import com.peldalio.fuelbookshared.model.TMLocation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/**
 * L3: the coupon list adapter that no screen uses, with coupons a caller got from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveMarketAdapterTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aCouponShowsWithItsStopAndATapOpensItWithAHitOrHandsTheStopToTheCaller() {
        FBBaseActivity activity = Robolectric.buildActivity(FBBaseActivity.class).setup().get();
        ArrayList<TMCoupon> coupons = new ArrayList<>();
        // Fetches the Chicago coupons and keeps only the one named "Free DEF Top-Off", so position
        // 0 of the adapter is that coupon.
        for (TMCoupon coupon : TMWebService.getCouponsByGpsCoordinates(activity, 41.878, -87.63, FuelbookApplicationType.NORMAL)) {
            if (coupon.getName().equals("Free DEF Top-Off")) {
                coupons.add(coupon);
            }
        }
        List<TMLocation> stops = new ArrayList<>();
        // A null convertView makes getView inflate a new row. stops::add collects every stop the
        // adapter hands back through its callback.
        View row = new LiveMarketAdapter(activity, coupons, stops::add).getView(0, null, new FrameLayout(activity));

        assertEquals("Free DEF Top-Off", text(row, R.id.lm_coupon_top_text));
        assertTrue(text(row, R.id.lm_coupon_bottom_text).startsWith("Expires: "));
        assertEquals("Roadrunner Travel Centers #184", text(row, R.id.lm_row_top_text));
        // Robolectric's drawable shadow reports which resource id the image was created from.
        assertEquals(R.drawable.vertical_truck, shadowOf(((ImageView) row.findViewById(R.id.lm_vertical_text_image)).getDrawable()).getCreatedFromResId());

        // The hit counter is read before the tap, so the check below needs only an increase and
        // does not depend on earlier runs.
        int hits = serverCount("coupon.2006.hits");
        row.findViewById(R.id.lm_coupon).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Free DEF Top-Off", text(popup.getWindow().getDecorView(), R.id.coupon_name));
        assertEquals("Roadrunner Travel Centers #184", text(popup.getWindow().getDecorView(), R.id.coupon_location));
        // The hit can reach the server after the click returns, so this polls instead of checking
        // once.
        waitFor(() -> serverCount("coupon.2006.hits") > hits);

        row.findViewById(R.id.lm_location_information).performClick();
        // The location tap hands the stop to the callback instead of opening anything; the first
        // stop collected must carry id 1013.
        assertEquals(1013, stops.get(0).getId());
    }
}
