/*
 * Value object for a state or province, holding a name, an abbreviation and a StateController type
 * that isUs and isCanada check. Equality, hashing and sorting use the name, while toString shows
 * the abbreviation.
 */
package com.peldalio.fuelbookshared.model;

import com.peldalio.fuelbookshared.controller.StateController;

public class TMState implements Comparable<TMState> {
    private String _name;
    private String _abbreviation;
    private StateController.StateType _type;

    public TMState(String name, String abbreviation, StateController.StateType type) {
        _name = name;
        _abbreviation = abbreviation;
        _type = type;
    }

    public String getName() {
        return _name;
    }

    public String getAbbrevitation() {
        return _abbreviation;
    }

    /**
     * equals and hashCode depend on the name, so changing it on an object already stored in a
     * hash-based set or map leaves that object under its old hash.
     */
    public void setName(String name) {
        _name = name;
    }

    public void setAbbrevitation(String abbreviation) {
        _abbreviation = abbreviation;
    }

    public boolean isUs() {
        return (StateController.StateType.US == _type);
    }

    public boolean isCanada() {
        return (StateController.StateType.CANADA == _type);
    }

    /**
     * Compares names only; the abbreviation and the type play no part.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof TMState)) {
            return false;
        }
        TMState otherState = (TMState) other;
        return ((_name.equals(otherState.getName())) &&
                (_name.equals(otherState.getName())));
    }

    @Override
    public int hashCode() {
        return _name.hashCode();
    }

    @Override
    public String toString() {
        return _abbreviation;
    }

    @Override
    public int compareTo(TMState other) {
        // Sorts by name with case counted; a null argument throws, since getName is called on it.
        return getName().compareTo(other.getName());
    }
}
