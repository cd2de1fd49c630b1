package com.peldalio.fuelbookshared.model;

import com.peldalio.fuelbook.activity.R;

/**
 * How full a stop's truck parking is, as stored in a location's "parkingStatus" number.
 */
public enum TMParkingStatus {
    UNKNOWN(0, "Unknown", R.drawable.parking_status_unknown),
    EMPTY(1, "Empty", R.drawable.parking_status_empty),
    HALF_FULL(2, "Half Full", R.drawable.parking_status_half_full),
    THREE_FOURTHS_FULL(3, "3/4 Full", R.drawable.parking_status_three_fourths_full),
    FULL(4, "Full", R.drawable.parking_status_full);

    private final int _intValue;
    private final String _description;
    private final int _resourceId;

    TMParkingStatus(int intValue, String description, int resourceId) {
        _intValue = intValue;
        _description = description;
        _resourceId = resourceId;
    }

    public int getIntValue() {
        return _intValue;
    }

    public String getDescription() {
        return _description;
    }

    /**
     * The drawable that pictures this status.
     */
    public int getResourceId() {
        return _resourceId;
    }

    /**
     * Any value that names no status gives UNKNOWN.
     */
    public static TMParkingStatus getStatusForIntValue(int value) {
        for (TMParkingStatus status : values()) {
            if (status._intValue == value) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public static String getDescriptionForIntValue(int value) {
        return getStatusForIntValue(value).getDescription();
    }
}
