package com.peldalio.fuelbook.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldalio.fuelbook.FBBaseActivity;
import com.peldalio.fuelbook.activity.R;
import com.peldalio.fuelbookshared.khloud.api.TMOkHttpFactory;
import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.newmodel.TMCoupon;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * L3: the coupon screen as a fragment, which no screen uses, with a coupon a caller got from the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponInspectFragmentTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureRunning();
    }

    @Test
    public void aSpecialShowsWithTheIconOfItsCategoryAndItsTransitionNames() throws Exception {
        FBBaseActivity host = Robolectric.buildActivity(FBBaseActivity.class).setup().get();
        // The request runs on the test thread; execute() returns the response and body() holds the
        // parsed coupon.
        TMCoupon coupon = new TMOkHttpFactory(host, 41.878, -87.63, FuelbookApplicationType.NORMAL).getCouponController().show(2006).execute().body();
        // commitNow attaches the fragment and creates its views before the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CouponInspectFragment.newInstance(coupon, 3)).commitNow();
        View view = host.findViewById(R.id.coupon_info_holder);

        assertEquals("Free DEF Top-Off", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("With any diesel fill over 100 gallons.", ((TextView) view.findViewById(R.id.coupon_description)).getText().toString());
        assertEquals(R.drawable.icon_special_truck, shadowOf(((ImageView) view.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // The transition name joins the "special_image" prefix with the index 3 given to
        // newInstance.
        assertEquals("special_image3", host.findViewById(R.id.special_image).getTransitionName());
    }
}
