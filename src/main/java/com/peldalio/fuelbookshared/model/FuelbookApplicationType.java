package com.peldalio.fuelbookshared.model;

/**
 * Which app a request comes from, sent as the tm-tmappid header.
 */
public enum FuelbookApplicationType {
    NORMAL("fuelbook"),
    QUICK("quickfuel"),
    MANAGER("manager");

    private final String _headerValue;

    FuelbookApplicationType(String headerValue) {
        _headerValue = headerValue;
    }

    public String getHeaderValue() {
        return _headerValue;
    }
}
