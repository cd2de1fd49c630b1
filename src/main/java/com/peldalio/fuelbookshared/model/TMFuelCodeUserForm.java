package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONObject;

/**
 * The sign-up form sent with a discount (fuel) code; its class name names the endpoint the form
 * is posted to.
 */
public class TMFuelCodeUserForm extends KHRootObject {

    public TMFuelCodeUserForm(JSONObject data) {
        super(data);
    }

    @Override
    public String getModelName() {
        return TMFuelCodeUserForm.class.getSimpleName();
    }
}
