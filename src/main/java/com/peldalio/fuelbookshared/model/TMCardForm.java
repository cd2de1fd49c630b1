package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONObject;

/**
 * A fuel-card application form; its class name names the endpoint the form is posted to.
 */
public class TMCardForm extends KHRootObject {

    public TMCardForm(JSONObject data) {
        super(data);
    }

    @Override
    public String getModelName() {
        return TMCardForm.class.getSimpleName();
    }
}
