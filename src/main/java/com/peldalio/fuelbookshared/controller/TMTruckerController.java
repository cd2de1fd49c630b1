/*
 * Validates a fleet card number, asks the web service to create a trucker for it, and saves the
 * returned trucker id in private shared preferences so that getStoredTrucker can fetch the same
 * trucker again later. Most failures are not thrown. They are recorded in one static error field
 * that every caller shares. createTrucker and getStoredTrucker set that field on every branch, so
 * after either call it holds that call's outcome. Callers test it with hasError or read and clear
 * it with getError. hasStoredTrucker is the only method that throws, and it does so on a null
 * context.
 */
package com.peldalio.fuelbookshared.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.peldalio.fuelbookshared.model.FuelbookApplicationType;
import com.peldalio.fuelbookshared.model.TMTrucker;

import net.midario.khtoolbox.foundation.KHCheckDigit;

@SuppressWarnings("unused")
public class TMTruckerController {

    /**
     * Each constant carries a readable message, and both getErrorMessage and toString return it.
     */
    public enum TruckerError {

        NO_ERROR("No error."),
        CARD_LENGTH_ERROR("The card is of an inappropriate length."),
        NULL_CARD_ERROR("The card string passed in is null."),
        WEB_SERVICE_ERROR("Error retrieving trucker data from web service."),
        INVALID_CARD("The provided card number is invalid."),
        NO_STORED_TRUCKER("There is no trucker stored on the device."),
        NULL_CONTEXT("The context provided was null.");

        private final String _errorMessage;

        TruckerError(String message) {
            _errorMessage = message;
        }

        public String getErrorMessage() {
            return _errorMessage;
        }

        @Override
        public String toString() {
            return _errorMessage;
        }
    }

    private static final String TAG = "TMTruckerController";
    /**
     * Static, so one value is shared by all callers; it starts as NO_ERROR and goes back to
     * NO_ERROR after each getError.
     */
    private static TruckerError _error = TruckerError.NO_ERROR;

    private static final String TRUCKER_ID = "TMTrucker.id";
    private static final String TRUCKER_ID_PREFS = "store.a.trucker!";
    /**
     * Sentinel meaning that no trucker is saved. It is the default when the key is absent, and
     * removeStoredTrucker writes it explicitly, so hasStoredTrucker reads false in both cases.
     */
    private static final long DEFAULT_ID = -1;
    /**
     * Exact length required: a card of 18 or 20 characters gets CARD_LENGTH_ERROR and never
     * reaches the check-digit test.
     */
    public static final int FLEET_ONE_CARD_LENGTH = 19;

    /**
     * Checks run in order: context, then null card or length, then check digit, then the web call.
     * Only a card that passes all three checks reaches the network. On any failure it returns null
     * and the reason is left in _error.
     */
    public static TMTrucker createTrucker(Context context, String card) {
        TMTrucker trucker = null;

        if (context == null) {
            _error = TruckerError.NULL_CONTEXT;
        } else if (card == null || card.length() != FLEET_ONE_CARD_LENGTH) {
            // The null test comes first in the condition, so card.length() is never called on a
            // null card.
            _error = card == null ? TruckerError.NULL_CARD_ERROR : TruckerError.CARD_LENGTH_ERROR;
        } else if (!KHCheckDigit.ValidNumber(card)) {
            _error = TruckerError.INVALID_CARD;
        } else {
            // make a call to create a trucker with the web service
            trucker = TMWebService.createTrucker(context, card);
            if (trucker == null) {
                _error = TruckerError.WEB_SERVICE_ERROR;
            } else {
                // The id is saved only after a non-null web response, so a failed creation leaves
                // any previously stored id in place.
                SharedPreferences.Editor editor = context.getSharedPreferences(TRUCKER_ID_PREFS, Context.MODE_PRIVATE).edit();
                editor.putLong(TRUCKER_ID, trucker.getId());
                // commit writes synchronously, and its boolean result is ignored.
                editor.commit();
                _error = TruckerError.NO_ERROR;
            }
        }

        return trucker;
    }

    // Returns the last recorded error and resets it
    public static TruckerError getError() {
        // Copies the value before resetting it: the first call returns the error, and an immediate
        // second call returns NO_ERROR.
        TruckerError error = _error;
        _error = TruckerError.NO_ERROR;
        return error;
    }

    /**
     * Unlike getError, this leaves the recorded error in place.
     */
    public static boolean hasError() {
        return _error != TruckerError.NO_ERROR;
    }

    /**
     * If no id is stored, no web call is made and the error is NO_STORED_TRUCKER.
     */
    public static TMTrucker getStoredTrucker(Context context) {
        TMTrucker truck = null;

        if (context == null) {
            _error = TruckerError.NULL_CONTEXT;
        } else if (getTruckerIdFromPrefs(context) == DEFAULT_ID) {
            _error = TruckerError.NO_STORED_TRUCKER;
        } else {
            long id = getTruckerIdFromPrefs(context);
            Log.d(TAG, "at getStoredTrucker, the prefs id: " + id);
            // Always requests the NORMAL application type, whatever app is running.
            truck = TMWebService.getTruckerById(context, id, FuelbookApplicationType.NORMAL);
            Log.d(TAG, "and the response from web: " + truck);
            // A null response is treated as a web service failure.
            _error = truck == null ? TruckerError.WEB_SERVICE_ERROR : TruckerError.NO_ERROR;
        }

        return truck;
    }

    public static void removeStoredTrucker(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(TRUCKER_ID_PREFS, Context.MODE_PRIVATE).edit();
            // Writes the sentinel instead of removing the key. With a null context it does nothing
            // and leaves _error unchanged.
            editor.putLong(TRUCKER_ID, DEFAULT_ID);
            editor.commit();
        }
    }

    /**
     * Sets NULL_CONTEXT before throwing, so a caller that catches the exception can still read the
     * reason through getError.
     */
    public static boolean hasStoredTrucker(Context context) throws RuntimeException {
        if (context == null) {
            _error = TruckerError.NULL_CONTEXT;
            throw new RuntimeException("TMTruckerController.hasStoredTrucker(Context) was called with a null context.");
        }

        return getTruckerIdFromPrefs(context) != DEFAULT_ID;
    }

    /**
     * Returns DEFAULT_ID when nothing has been saved yet, for example on a fresh install.
     */
    private static long getTruckerIdFromPrefs(Context context) {
        return context.getSharedPreferences(TRUCKER_ID_PREFS, Context.MODE_PRIVATE).getLong(TRUCKER_ID, DEFAULT_ID);
    }
}
