/*
 * Tests TMTruckerController's static methods for creating a trucker from a card number, storing
 * its id and loading it again. getError reports the outcome of the latest createTrucker call, so
 * each error assertion must come right after the call it checks. The first test removes any stored
 * trucker first, so hasStoredTrucker starts out false.
 */
package com.peldalio.fuelbookshared.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.peldalio.fuelbookshared.model.TMTrucker;

import net.midario.khtoolbox.foundation.KHCheckDigit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Caller job L3: a trucker is created from a savings-card number, its id is stored, and the
 * stored trucker loads again; bad cards never reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TMTruckerControllerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureRunning();
    }

    @Test
    public void createWithCardThenLoadStoredTrucker() {
        Context app = RuntimeEnvironment.getApplication();
        TMTruckerController.removeStoredTrucker(app);
        assertFalse(TMTruckerController.hasStoredTrucker(app));

        // An 18-digit partial plus the digit from KHCheckDigit makes a 19-character card. The
        // partial alone has the wrong length.
        String partial = "708305123456789012";
        String card = partial + KHCheckDigit.CheckDigitForSequence(partial);
        TMTrucker created = TMTruckerController.createTrucker(app, card);
        assertEquals(TMTruckerController.TruckerError.NO_ERROR, TMTruckerController.getError());
        assertTrue(created.getId() > 0);
        assertTrue(TMTruckerController.hasStoredTrucker(app));

        assertEquals(created.getId(), TMTruckerController.getStoredTrucker(app).getId());
        // Creating again with the same card gives back the same trucker id instead of a new one.
        assertEquals(created.getId(), TMTruckerController.createTrucker(app, card).getId());
    }

    @Test
    public void badCardsAreRefusedWithTheirError() {
        Context app = RuntimeEnvironment.getApplication();
        String partial = "708305123456789012";
        // One more than the correct digit, wrapped into 0 to 9: a correct digit of 9 gives 0, so
        // the digit is always wrong.
        int wrongDigit = (KHCheckDigit.CheckDigitForSequence(partial) + 1) % 10;

        // Each bad input returns null and leaves its own error: a wrong check digit gives
        // INVALID_CARD, the short partial gives CARD_LENGTH_ERROR, and null gives NULL_CARD_ERROR.
        assertNull(TMTruckerController.createTrucker(app, partial + wrongDigit));
        assertEquals(TMTruckerController.TruckerError.INVALID_CARD, TMTruckerController.getError());
        assertNull(TMTruckerController.createTrucker(app, partial));
        assertEquals(TMTruckerController.TruckerError.CARD_LENGTH_ERROR, TMTruckerController.getError());
        assertNull(TMTruckerController.createTrucker(app, null));
        assertEquals(TMTruckerController.TruckerError.NULL_CARD_ERROR, TMTruckerController.getError());
    }
}
