/*
 * Checks the text that KHShareableLink.toString builds from the builder's values. The text is the
 * base URL, then the fixed query parameters in a set order, then the optional arguments. Unset
 * fixed parameters are left out, except domain, which is written even when unset.
 */
package net.midario.khtoolbox.utility;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class KHShareableLinkTest {

    /** Job: the Lombok builder makes a link that carries every argument set. */
    @Test
    public void buildsALink() {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("coupon", "42");
        KHShareableLink link = KHShareableLink.builder()
                .shareLinkBaseURL("https://share.example.com/l").shareLinkDomain("fuelbook.example.com")
                .shareLinkUrlScheme("fuelbook").actionName("open_coupon")
                .shareLinkPlayStoreID("com.peldalio.fuelbook.activity").shareLinkAppStoreID("123456")
                .desktopDestination("coupons/42").optionalArguments(extra).build();
        // Values go in as given, without URL encoding, so the slash in coupons/42 stays as it is.
        assertEquals("https://share.example.com/l?domain=fuelbook.example.com&urlScheme=fuelbook"
                + "&action=open_coupon&playStoreID=com.peldalio.fuelbook.activity&appStoreID=123456"
                + "&desktopDestination=coupons/42&coupon=42", link.toString());
    }

    @Test
    public void unsetArgumentsAreLeftOut() {
        assertEquals("B?domain=d&action=a", KHShareableLink.builder().shareLinkBaseURL("B")
                .shareLinkDomain("d").actionName("a").optionalArguments(new HashMap<>()).build().toString());
        // With only the base URL set, domain still appears, with the text null, while every other
        // unset key is dropped and the null optionalArguments map adds nothing.
        assertEquals("B?domain=null", KHShareableLink.builder().shareLinkBaseURL("B").build().toString());
    }
}
