/*
 * Value object pairing a highway name with its HighwayController type. Equality and hashing use
 * both the name and the type, while sorting and toString use the name alone.
 */
package com.peldalio.fuelbookshared.model;

import com.peldalio.fuelbookshared.controller.HighwayController;

public class TMHighway implements Comparable<TMHighway> {
    private String _name;
    private HighwayController.HighwayType _type;

    public TMHighway(String name, HighwayController.HighwayType type) {
        _name = name;
        _type = type;
    }

    public String getName() {
        return _name;
    }

    public HighwayController.HighwayType getHighwayType() {
        return _type;
    }

    /**
     * Orders by name only, so two highways that share a name but differ in type compare as 0 even
     * though equals returns false.
     */
    @Override
    public int compareTo(TMHighway other) {
            return getName().compareTo(other.getName());
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof TMHighway)) {
          return false;
        }
        TMHighway otherHighway = (TMHighway)other;
        return ((_name.equals(otherHighway.getName())) &&
                (_type == otherHighway.getHighwayType()));
    }

    @Override
    public int hashCode() {
        // Multiplies the name's hash by 31 and adds the type's hash, using 0 for a null type; the
        // name must be non-null here and in equals.
        return 31 * _name.hashCode() + (_type == null ? 0 : _type.hashCode());
    }

    @Override
    public String toString() {
        return _name;
    }
}
