/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api): connects
 * on the main thread and tells its callbacks; the location API fails to connect when the device has
 * no LocationManager. enableAutoManage follows the activity's start and stop.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application.ActivityLifecycleCallbacks autoManager;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = new ArrayList<>(builder.apis);
        connectionCallbacks = new ArrayList<>(builder.connectionCallbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(this::finishConnect);
    }

    private void finishConnect() {
        if (!connecting) {
            return; // disconnected before the attempt ended
        }
        connecting = false;
        if (apis.contains(LocationServices.API) && context.getSystemService(Context.LOCATION_SERVICE) == null) {
            ConnectionResult result = new ConnectionResult(ConnectionResult.API_UNAVAILABLE);
            for (OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(result);
            }
            return;
        }
        connected = true;
        for (ConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManager != null) {
            activity.unregisterActivityLifecycleCallbacks(autoManager);
            autoManager = null;
        }
        disconnect();
    }

    private void autoManage(final FragmentActivity activity) {
        autoManager = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle state) { }
            @Override public void onActivityStarted(Activity a) { connect(); }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { disconnect(); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
            @Override public void onActivityDestroyed(Activity a) { stopAutoManage(activity); }
        };
        activity.registerActivityLifecycleCallbacks(autoManager);
        connect();
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * Play services throws IllegalStateException when another client is already auto-managed
         * on the activity with the same client id; this stub records the activity without any such
         * check.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManageActivity = activity;
            if (listener != null) {
                failedListeners.add(listener);
            }
            return this;
        }

        /**
         * Play services' build() rejects a builder that has no API added, but this stub builds
         * such a client anyway.
         */
        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (autoManageActivity != null) {
                client.autoManage(autoManageActivity);
            }
            return client;
        }
    }
}
