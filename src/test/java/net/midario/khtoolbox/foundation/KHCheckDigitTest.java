package net.midario.khtoolbox.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KHCheckDigitTest {

    /** Job: TMTruckerController accepts a fleet card number only when its Luhn check passes. */
    @Test
    public void checksACardNumber() {
        assertTrue(KHCheckDigit.ValidNumber("4111111111111111"));
        assertFalse(KHCheckDigit.ValidNumber("4111111111111112"));
    }

    @Test
    public void luhnRules() {
        // odd length, doubled digits above 9 counted by their digit sum (7 -> 14 -> 5)
        assertTrue(KHCheckDigit.ValidNumber("79927398713"));
        assertFalse(KHCheckDigit.ValidNumber("79927398717"));
        assertFalse(KHCheckDigit.ValidNumber("97927398713")); // swapped digits
        assertEquals(3, KHCheckDigit.CheckDigitForSequence("7992739871"));
        assertEquals(9, KHCheckDigit.CheckDigitForSequence("5"));
        // other moduli; a non-digit or a zero modulus makes the number invalid
        assertTrue(KHCheckDigit.ValidNumber("4111111111111111", 5));
        assertFalse(KHCheckDigit.ValidNumber("79927398713", 3));
        assertFalse(KHCheckDigit.ValidNumber("4111-1111-1111-1111"));
        assertFalse(KHCheckDigit.ValidNumber("4111111111111111", 0));
    }
}
