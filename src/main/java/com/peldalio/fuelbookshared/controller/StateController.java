package com.peldalio.fuelbookshared.controller;

import com.peldalio.fuelbookshared.model.TMState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The states and provinces a search can be limited to. Built from the TMLocation/stateProvinces
 * answer: an object with one array per StateType key, each element {"name", "abbreviation"},
 * e.g. {"us": [{"name": "Ohio", "abbreviation": "OH"}], "canada": [...]}. A missing object or key
 * gives empty lists.
 */
public class StateController {

    public enum StateType {
        US("United States", "us"),
        CANADA("Canada", "canada");

        private final String _title;
        private final String _jsonKey;

        StateType(String title, String jsonKey) {
            _title = title;
            _jsonKey = jsonKey;
        }

        public String getTitle() {
            return _title;
        }

        /**
         * The titles of every type, in order, as a new list the caller may change.
         */
        public static ArrayList<String> getFilterTypes() {
            ArrayList<String> ret = new ArrayList<>();
            for (StateType type : values()) {
                ret.add(type._title);
            }
            return ret;
        }

        /**
         * The type with this title, or null.
         */
        public static StateType getStateType(String title) {
            for (StateType type : values()) {
                if (type._title.equals(title)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final HashMap<StateType, ArrayList<TMState>> _states = new HashMap<>();

    public StateController(JSONObject json) {
        for (StateType type : StateType.values()) {
            ArrayList<TMState> states = new ArrayList<>();
            JSONArray array = json != null ? json.optJSONArray(type._jsonKey) : null;
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject state = array.optJSONObject(i);
                    if (state != null) {
                        states.add(new TMState(state.optString("name", ""), state.optString("abbreviation", ""), type));
                    }
                }
            }
            Collections.sort(states);
            _states.put(type, states);
        }
    }

    /**
     * The states of one type by name, as a new list each call.
     */
    public ArrayList<TMState> getStates(StateType type) {
        ArrayList<TMState> states = _states.get(type);
        return states != null ? new ArrayList<>(states) : new ArrayList<TMState>();
    }
}
