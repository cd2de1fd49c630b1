package com.peldalio.fuelbookshared.model;

/**
 * The fuel a result list is filtered and priced by.
 */
public enum TMFuelFilterType {
    DIESEL,
    GAS,
    DEF,
    CNG,
    LNG
}
