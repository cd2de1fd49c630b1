package com.peldalio.fuelbookshared.model;

import net.midario.khtoolbox.data.KHRootObject;

import org.json.JSONObject;

/**
 * A trucker (a driver with a savings card, or a manager of locations) read from JSON. A failed
 * manager login gives a trucker that only carries the login error.
 */
public class TMTrucker extends KHRootObject {

    /**
     * Manager-login failures. The server answers a failed login with the error string as plain
     * text instead of a trucker.
     */
    public enum TruckerManagerLoginError {
        NO_ERROR(""),
        UNKNOWN_HANDLE("Unknown handle"),
        WRONG_PASSWORD("Wrong password"),
        NOT_A_MANAGER("Not a manager");

        private final String _errorString;

        TruckerManagerLoginError(String errorString) {
            _errorString = errorString;
        }

        public String getErrorString() {
            return _errorString;
        }
    }

    private final TruckerManagerLoginError _loginError;

    public TMTrucker(JSONObject data) {
        super(data);
        _loginError = TruckerManagerLoginError.NO_ERROR;
    }

    public TMTrucker(TruckerManagerLoginError loginError) {
        super(null);
        _loginError = loginError;
    }

    @Override
    public String getModelName() {
        return TMTrucker.class.getSimpleName();
    }

    public long getId() {
        return longValueForKey("id");
    }

    public TruckerManagerLoginError getLoginError() {
        return _loginError;
    }
}
