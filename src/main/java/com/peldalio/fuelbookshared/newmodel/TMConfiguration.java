package com.peldalio.fuelbookshared.newmodel;

import net.midario.thunderkhloud.lightning.model.KHLoudBaseObject;

/**
 * Server-side app configuration, as the TMConfiguration endpoint sends it.
 */
public class TMConfiguration extends KHLoudBaseObject {
    private String goodyearPhoneNumber;

    @Override
    public String getDisplayName() {
        return goodyearPhoneNumber;
    }

    public String getGoodyearPhoneNumber() {
        return goodyearPhoneNumber;
    }
}
