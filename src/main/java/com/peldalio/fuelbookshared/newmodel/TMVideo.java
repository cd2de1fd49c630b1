package com.peldalio.fuelbookshared.newmodel;

import net.midario.thunderkhloud.lightning.model.KHLoudBaseObject;

/**
 * A coupon's video: the file to play and a still shown before it plays.
 */
public class TMVideo extends KHLoudBaseObject {
    private String stringURL;
    private String stringURLForImagePreview;

    @Override
    public String getDisplayName() {
        return stringURL;
    }

    public String getStringURL() {
        return stringURL;
    }

    public String getStringURLForImagePreview() {
        return stringURLForImagePreview;
    }
}
