package com.peldalio.fuelbookshared.model;

import android.content.res.Resources;

import com.peldalio.fuelbook.activity.R;

import java.util.ArrayList;

/**
 * Sort orders of the white-label result list, which has no less-IFTA price. Labels come in
 * ordinal order.
 */
public enum TMWLSortType {
    DISTANCE(R.string.sort_type_distance),
    PRICE(R.string.sort_type_price);

    private final int _labelId;

    TMWLSortType(int labelId) {
        _labelId = labelId;
    }

    public static ArrayList<String> getArrayList(Resources resources) {
        ArrayList<String> ret = new ArrayList<>();
        for (TMWLSortType type : values()) {
            ret.add(resources.getString(type._labelId));
        }
        return ret;
    }
}
