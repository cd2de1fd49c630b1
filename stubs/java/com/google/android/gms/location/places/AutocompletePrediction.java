/*
 * Stand-in for Google Play services' AutocompletePrediction (com.google.android.gms.location.places):
 * one suggestion of a Places autocomplete query. It is immutable, so freeze() returns it as is.
 */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String fullText;

    AutocompletePrediction(String fullText) {
        this.fullText = fullText;
    }

    /** The whole description; no match style is applied (the callers pass none). */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText;
    }

    public AutocompletePrediction freeze() {
        return this;
    }
}
