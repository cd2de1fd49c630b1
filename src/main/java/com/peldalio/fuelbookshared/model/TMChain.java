/*
 * Wraps a fuel chain JSON object, exposing its id, type, name and map-pin icon URL through the
 * KHRootObject readers. Two chains are equal when their ids match, and toString gives only the
 * name.
 */
package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONObject;

public class TMChain extends KHRootObject {

    private enum Key {
        Id("id"),
        Type("type"),
        Name("name"),
        /**
         * The JSON field name is stringURLForMapPinIcon, which differs from the getter's name.
         */
        URLForMapPin("stringURLForMapPinIcon");

        private String _value;

        Key(String value) {
            _value = value;
        }

        public String getKeyValue() {
            return _value;
        }
    }

    public TMChain(JSONObject json) {
        super(json);
    }

    @Override
    public String getModelName() {
        return TMChain.class.getSimpleName();
    }

    public long getId() {
        return longValueForKey(Key.Id.getKeyValue());
    }

    public String getType() {
        return stringValueForKey(Key.Type.getKeyValue());
    }

    public String getName() {
        return stringValueForKey(Key.Name.getKeyValue());
    }

    public String getURLForMapPin() {
        return stringValueForKey(Key.URLForMapPin.getKeyValue());
    }

    /**
     * Equal when both objects are TMChain and their ids match; name and type are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TMChain) {
            TMChain chain = (TMChain) o;
            return getId() == chain.getId();
        }

        return false;
    }

    @Override
    public String toString() {
        return getName();
    }

}
