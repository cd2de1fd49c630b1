/*
 * Stand-in for Google Play services' AutocompleteFilter (com.google.android.gms.location.places):
 * the place type an autocomplete query is limited to.
 */
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    /** The web service's "types" value for the filter, or null when it filters nothing. */
    String typesParameter() {
        switch (typeFilter) {
            case 2: return "address";
            case 4: return "(regions)";
            case 5: return "(cities)";
            case 34: return "establishment";
            case 1007: return "geocode";
            default: return null;
        }
    }

    public static final class Builder {
        private int typeFilter;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
