package com.peldalio.fuelbookshared.newmodel;

import net.midario.thunderkhloud.lightning.model.KHLoudBaseObject;

/**
 * A market category (e.g. "Food", "Truck") as read by Gson.
 */
public class TMMarketCategory extends KHLoudBaseObject {
    private String name;

    @Override
    public String getDisplayName() {
        return name;
    }

    public String getName() {
        return name;
    }
}
