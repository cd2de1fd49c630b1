/*
 * Checks KHString's text helpers under Robolectric. The helpers covered are SHA-256 hashing to
 * lowercase hex, byte-to-hex conversion, form-style URL encoding, HTML tag stripping, money
 * formatting, e-mail address checks and random hex strings of bounded length.
 */
package net.midario.khtoolbox.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Robolectric because the hash logs through android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class KHStringTest {

    /** Job: text helpers for requests: SHA-256 hex, URL encoding, tags stripped. */
    @Test
    public void hashesEncodesAndStripsText() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                KHString.hashedStringForEncoding("abc", "UTF-8"));
        // Each byte becomes two lowercase hex digits read as unsigned: -1 gives ff, and 10 keeps
        // its leading zero as 0a.
        assertEquals("ff0a", KHString.byteArrayToHex(new byte[]{-1, 10}));
        // Form-style encoding: the space becomes +, & and = are percent-escaped, and é is written
        // as its two UTF-8 bytes C3 and A9.
        assertEquals("a+b%26c%3D%C3%A9", KHString.urlEncodedString("a b&c=\u00e9"));
        assertEquals("hi there", KHString.NoHTML("<b>hi</b> <a href=\"x\">there</a>"));
        // A null input yields the empty string rather than null.
        assertEquals("", KHString.NoHTML(null));
        // The amount text gains a dollar sign, a thousands comma and two decimals, so 1234.5
        // becomes $1,234.50.
        assertEquals("$1,234.50", KHString.MoneyWithCommasAndParens("1234.5"));
    }

    @Test
    public void emailAddresses() {
        assertTrue(KHString.isValidEmailAddress("Driver.One+fuel@Mail.Example.com"));
        // A domain with no dot-separated last part is refused.
        assertFalse(KHString.isValidEmailAddress("driver@example"));
        assertFalse(KHString.isValidEmailAddress("driver example@mail.com"));
        assertFalse(KHString.isValidEmailAddress(null));
    }

    @Test
    public void randomHexStrings() {
        assertTrue(KHString.getRandomString().matches("[0-9a-f]{10}"));
        assertTrue(KHString.getRandomString(16).matches("[0-9a-f]{16}"));
        // A request for 40 characters gives between 16 and 32 hex characters, not 40.
        assertTrue(KHString.getRandomString(40).matches("[0-9a-f]{16,32}"));
    }
}
