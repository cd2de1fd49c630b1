/*
 * Holds one service entry, parsed from JSON into plain fields once at construction and returned
 * unchanged afterward. Each field is read on its own, so a missing or mistyped key falls back to 0
 * or an empty string without affecting the others. Ordering is by category sort order and then by
 * sort order, while equality and hashing use the name with case ignored.
 */
package com.peldalio.fuelbookshared.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class TMService implements Comparable<TMService> {
    private String _name;
    private String _category;
    private int _sortOrder;
    private int _categorySortOrder;
    private String _key;


    /**
     * Fixed service categories, each tied to the display name that a service's category string is
     * matched against.
     */
    public enum ServiceType {
        GENERAL("General"),
        TRUCK("Truck"),
        FOOD("Food");

        private final String _name;

        ServiceType(String name) {
            _name = name;
        }

        public String getName() {
            return _name;
        }

        @Override
        public String toString() {
            return _name;
        }

        /**
         * Searches the constants in order for one whose name matches exactly, case included; null
         * or no match returns null. As an instance method it must be called on one of the
         * constants.
         */
        public ServiceType getServiceTypeForServiceName(String serviceFacilityCategory) {
            if (serviceFacilityCategory == null) return null;

            for (ServiceType t : ServiceType.values()) {
                if (serviceFacilityCategory.equals(t.getName())) {
                    return t;
                }
            }

            return null;
        }
    }

    private enum Key {
        SortOrder("sortOrder"),
        Name("name"),
        ServiceCategory("serviceCategory"),
        Key("key"),
        CategorySortOrder("categorySortOrder");

        private final String _keyValue;

        Key(String keyValue) {
            _keyValue = keyValue;
        }

        public String getKeyValue() {
            return _keyValue;
        }
    }

    /**
     * Every field gets a value even when the JSON lacks it: 0 for the two sort orders and an empty
     * string for the name, category and key.
     */
    public TMService(JSONObject data) {
        try {
            _sortOrder = data.getInt(Key.SortOrder.getKeyValue());
        } catch (JSONException e) {
            _sortOrder = 0;
        }
        try {
            _categorySortOrder = data.getInt(Key.CategorySortOrder.getKeyValue());
        } catch (JSONException e) {
            _categorySortOrder = 0;
        }
        try {
            _name = data.getString(Key.Name.getKeyValue());
        } catch (JSONException e) {
            _name = "";
        }
        try {
            _category = data.getString(Key.ServiceCategory.getKeyValue());
        } catch (JSONException e) {
            _category = "";
        }
        try {
            _key = data.getString(Key.Key.getKeyValue());
        } catch (JSONException e) {
            _key = "";
        }
    }

    public String getName() {
        return _name;
    }

    public String getKey() {
        return _key;
    }

    public String getServiceCategory() {
        return _category;
    }

    public int getSortValue() {
        return _sortOrder;
    }

    public int getCategorySortOrder() {
        return _categorySortOrder;
    }

    /**
     * Matches the category string exactly, case included, against the type's name; a null type
     * gives false.
     */
    public boolean isServiceOfType(ServiceType serviceType) {
        return serviceType != null && _category.equals(serviceType.getName());
    }

    /**
     * Category sort order decides first; for example, 1 against 3 gives -2, and only equal
     * categories fall back to the difference in sort order. A null argument returns 0.
     */
    @Override
    public int compareTo(TMService another) {
        if (another != null) {
            int d = getCategorySortOrder() - another.getCategorySortOrder();
            if (d == 0) {
                return getSortValue() - another.getSortValue();
            } else {
                return d;
            }
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return _name;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof TMService)) {
            return false;
        }
        TMService o = (TMService) other;
        return _name.equalsIgnoreCase(o.getName());
    }

    /**
     * Lowercases with a fixed locale, so names that differ only in case, which equals treats as
     * the same, get the same hash.
     */
    @Override
    public int hashCode() {
        return _name.toLowerCase(Locale.US).hashCode();
    }
}
