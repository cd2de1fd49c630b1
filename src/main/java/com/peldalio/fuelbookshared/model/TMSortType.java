package com.peldalio.fuelbookshared.model;

import android.content.res.Resources;

import com.peldalio.fuelbook.activity.R;

import java.util.ArrayList;

/**
 * Sort orders of the result list. getArrayList gives their labels in ordinal order, so a label's
 * index is its ordinal.
 */
public enum TMSortType {
    DISTANCE(R.string.sort_type_distance),
    PRICE(R.string.sort_type_price),
    IFTA(R.string.sort_type_less_ifta);

    private final int _labelId;

    TMSortType(int labelId) {
        _labelId = labelId;
    }

    public static ArrayList<String> getArrayList(Resources resources) {
        ArrayList<String> ret = new ArrayList<>();
        for (TMSortType type : values()) {
            ret.add(resources.getString(type._labelId));
        }
        return ret;
    }
}
