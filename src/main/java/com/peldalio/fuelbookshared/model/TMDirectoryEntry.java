package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONObject;

/**
 * One quick-dial directory entry. It is reached by email when it has an address, else through
 * its website when it has one, else by phone.
 */
public class TMDirectoryEntry extends KHRootObject {

    public TMDirectoryEntry(JSONObject data) {
        super(data);
    }

    @Override
    public String getModelName() {
        return TMDirectoryEntry.class.getSimpleName();
    }

    public String getName() {
        return stringValueForKey("name");
    }

    public String getDetails() {
        return stringValueForKey("details");
    }

    public String getEmail() {
        return stringValueForKey("email");
    }

    public String getWebsite() {
        return stringValueForKey("website");
    }

    public String getPhone() {
        return stringValueForKey("phone");
    }

    public boolean isEmail() {
        return getEmail().trim().length() > 0;
    }

    public boolean isWeb() {
        return !isEmail() && getWebsite().trim().length() > 0;
    }
}
