/*
 * Holds a chain's name and map pin image URL, with equality decided by the inherited id alone.
 */
package com.peldalio.fuelbookshared.newmodel;

import com.google.gson.annotations.SerializedName;

import net.midario.thunderkhloud.lightning.model.KHLoudBaseObject;

public class TMChain extends KHLoudBaseObject {
    private String name;

    /**
     * Gson fills this field from the JSON key stringURLForMapPinIcon rather than from the field
     * name.
     */
    @SerializedName("stringURLForMapPinIcon")
    private String URLForMapPin;

    @Override
    public String getDisplayName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getURLForMapPin() {
        return URLForMapPin;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TMChain) {
            TMChain chain = (TMChain) o;

            return (this.getId() == chain.getId());
        }

        return false;
    }
}
