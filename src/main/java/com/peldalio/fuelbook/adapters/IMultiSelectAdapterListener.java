package com.peldalio.fuelbook.adapters;

/**
 * Told by a selection list's adapter when the selection has reached its limit (three for the
 * multi-select filters, one for a single choice), so the list can close.
 */
public interface IMultiSelectAdapterListener {
    void selectThresholdReached();
}
