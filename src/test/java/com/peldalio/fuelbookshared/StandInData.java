package com.peldalio.fuelbookshared;

/**
 * Values of the stand-in server's data file (stubs/server) that the shared-layer tests rely on.
 */
public final class StandInData {
    /** A discount program's code that shows prices. */
    public static final String KNOWN_CODE = "1234";
    /** A discount program's code whose program hides prices. */
    public static final String HIDDEN_PRICES_CODE = "4321";
    /** No program has this code. */
    public static final String UNKNOWN_CODE = "0000";
    /** A trucker who manages locations, and her password. */
    public static final String MANAGER_HANDLE = "dana@fleet.example";
    public static final String MANAGER_PASSWORD = "roadhouse";
    /** A trucker who is no manager, and his password. */
    public static final String DRIVER_HANDLE = "sam@fleet.example";
    public static final String DRIVER_PASSWORD = "bigrig";

    private StandInData() {
    }
}
