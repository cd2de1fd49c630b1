/*
 * Read-only view over a market category JSON record that returns its id, name and type through
 * KHRootObject's typed lookups. getJson writes back only the id and the type. Two categories are
 * equal when their ids match.
 */
package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TMMarketCategory extends KHRootObject{

    private enum Key {
        Id("id"),
        Type("type"),
        Name("name");

        private String _value;

        Key(String value) {
            _value = value;
        }

        public String getKeyValue() {
            return _value;
        }
    }

    public TMMarketCategory(JSONObject data) {
        super(data);
    }

    @Override
    public String getModelName() {
        return TMMarketCategory.class.getSimpleName();
    }

    public long getId() {
        return longValueForKey(Key.Id.getKeyValue());
    }

    public String getName() {
        return stringValueForKey(Key.Name.getKeyValue());
    }

    public String getType() {
        return stringValueForKey(Key.Type.getKeyValue());
    }

    /**
     * Builds a new object holding only the id and the type, leaving the name out; a JSONException
     * from put makes the method return null rather than a partial object.
     */
    public JSONObject getJson(){
        JSONObject marketCategory = new JSONObject();
        try {
            marketCategory.put(Key.Id.getKeyValue(), getId());
            marketCategory.put(Key.Type.getKeyValue(), getType());
        } catch (JSONException e) {
            marketCategory = null;
        }
        return marketCategory;
    }

    /**
     * Compares ids alone, so two categories with the same id but different names or types are
     * equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }

        if (object instanceof TMMarketCategory) {
            TMMarketCategory category = (TMMarketCategory) object;
            return category.getId() == getId();
        }

        return false;
    }
}
