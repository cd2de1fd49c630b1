package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONObject;

/**
 * The discount program behind a discount code. Some programs do not let their prices be shown.
 */
public class TMDiscountProgram extends KHRootObject {

    public TMDiscountProgram(JSONObject data) {
        super(data);
    }

    @Override
    public String getModelName() {
        return TMDiscountProgram.class.getSimpleName();
    }

    /**
     * False when the field is absent, e.g. for a price with no program.
     */
    public boolean getHidePrices() {
        return booleanValueForKey("hidePrices", false);
    }
}
