/*
 * Wraps an app configuration JSON object and reads its fields through enum-mapped keys and the
 * KHRootObject helpers. Absent boolean flags default to false. The four list getters return null
 * without reading the JSON. getJson builds a new JSON object from the getters' results, so it
 * holds only the keys it writes, with the values as read back. Equality is decided by id alone.
 */
package com.peldalio.fuelbookshared.model;

import java.util.ArrayList;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TMApp extends KHRootObject {

    /**
     * Maps each enum constant to its JSON field name. Some keys, such as timeChanged, timeCreated
     * and usesCustomLocations, have no getter here.
     */
    private enum Key {
        Id("id"),
        Type("type"),
        AppIdentifier("appIdentifier"),
        Name("name"),
        ApiKey("apiKey"),
        DirectorySubtitle("directorySubtitle"),
        DirectoryTitle("directoryTitle"),
        IsDeleted("isDeleted"),
        IsFilterable("isFilterable"),
        IsWhiteLabel("isWhiteLabel"),
        KHEntityName("khEntityName"),
        PartnerWebPortalCode("partnerWebPortalCode"),
        EncodedStatesProvinces("encodedStatesProvinces"),
        EncodedInterstates("encodedInterstates"),
        SupportEmailTo("supportEmailTo"),
        SupportEmailSubject("supportEmailSubject"),
        SupportEmailMessage("supportEmailMessage"),
        StringURLForWelcomeImage("stringURLForWelcomeImage"),
        TimeChanged("timeChanged"),
        TimeCreated("timeCreated"),
        UsesCustomLocations("usesCustomLocations"),
        Announcements("announcements"),
        Users("users");

        private String _value;

        Key(String value) {
            _value = value;
        }

        public String getKeyValue() {
            return _value;
        }
    }

    public TMApp(JSONObject json) {
        super(json);
    }

    @Override
    public String getModelName() {
        return TMApp.class.getSimpleName();
    }

    public long getId() {
        return longValueForKey(Key.Id.getKeyValue());
    }

    public String getType() {
        return stringValueForKey(Key.Type.getKeyValue());
    }

    public String getAppIdentifier() {
        return stringValueForKey(Key.AppIdentifier.getKeyValue());
    }

    public String getApiKey() {
        return stringValueForKey(Key.ApiKey.getKeyValue());
    }

    public String getSupportEmailTo() {
        return stringValueForKey(Key.SupportEmailTo.getKeyValue());
    }

    public String getSupportEmailSubject() {
        return stringValueForKey(Key.SupportEmailSubject.getKeyValue());
    }

    public String getSupportEmailMessage() {
        return stringValueForKey(Key.SupportEmailMessage.getKeyValue());
    }

    public String getStringURLForWelcomeImage() {
        return stringValueForKey(Key.StringURLForWelcomeImage.getKeyValue());
    }

    public String getDirectorySubtitle() {
        return stringValueForKey(Key.DirectorySubtitle.getKeyValue());
    }

    public String getDirectoryTitle() {
        return stringValueForKey(Key.DirectoryTitle.getKeyValue());
    }

    // A TMApp may be marked as deleted.
    public boolean isDeleted() {
        // Defaults to false when the field is absent, like the other boolean flags.
        return booleanValueForKey(Key.IsDeleted.getKeyValue(), false);
    }

    public boolean isFilterable() {
        return booleanValueForKey(Key.IsFilterable.getKeyValue(), false);
    }

    public boolean isWhiteLabel() {
        return booleanValueForKey(Key.IsWhiteLabel.getKeyValue(), false);
    }

    /**
     * Returns null without reading the JSON. Android's JSONObject.put removes a key whose value is
     * null, so getJson's output never contains this key.
     */
    public ArrayList<?> getEncodedStatesProvinces() {
        return null;
    }

    public ArrayList<?> getEncodedInterstates() {
        return null;
    }

    public String getKhEntityName() {
        return stringValueForKey(Key.KHEntityName.getKeyValue());
    }

    public String getPartnerWebPortalCode() {
        return stringValueForKey(Key.PartnerWebPortalCode.getKeyValue());
    }

    public String getName() {
        return stringValueForKey(Key.Name.getKeyValue());
    }

    public ArrayList<?> getUsers() {
        return null;
    }

    public ArrayList<?> getAnnouncements() {
        return null;
    }

    /**
     * Builds a new object instead of returning the wrapped one. It does not write timeChanged,
     * timeCreated, usesCustomLocations, announcements or users, so it is not a full copy of the
     * input.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(Key.Id.getKeyValue(), getId());
            json.put(Key.Type.getKeyValue(), getType());
            json.put(Key.AppIdentifier.getKeyValue(), getAppIdentifier());
            json.put(Key.Name.getKeyValue(), getName());
            json.put(Key.ApiKey.getKeyValue(), getApiKey());
            json.put(Key.EncodedStatesProvinces.getKeyValue(), getEncodedStatesProvinces());
            json.put(Key.EncodedInterstates.getKeyValue(), getEncodedInterstates());
            json.put(Key.SupportEmailTo.getKeyValue(), getSupportEmailTo());
            json.put(Key.SupportEmailSubject.getKeyValue(), getSupportEmailSubject());
            json.put(Key.SupportEmailMessage.getKeyValue(), getSupportEmailMessage());
            json.put(Key.StringURLForWelcomeImage.getKeyValue(), getStringURLForWelcomeImage());
            json.put(Key.DirectorySubtitle.getKeyValue(), getDirectorySubtitle());
            json.put(Key.DirectoryTitle.getKeyValue(), getDirectoryTitle());
            json.put(Key.IsDeleted.getKeyValue(), isDeleted());
            json.put(Key.IsFilterable.getKeyValue(), isFilterable());
            json.put(Key.IsWhiteLabel.getKeyValue(), isWhiteLabel());
            json.put(Key.KHEntityName.getKeyValue(), getKhEntityName());
            json.put(Key.PartnerWebPortalCode.getKeyValue(), getPartnerWebPortalCode());
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }

    /**
     * Two apps are equal when their ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TMApp) {
            TMApp app = (TMApp) o;
            return app.getId() == getId();
        } else {
            return false;
        }
    }
}
