// Stand-in for com.google.android.gms.common.api.GoogleApiClient (play-services-base). There is no Play
// services app to bind to: the client connects when the device has a LocationManager (else it fails with
// SERVICE_MISSING), reporting on the main thread. enableAutoManage connects on the activity's start and
// disconnects on its stop; connect() while connecting or connected does nothing.
package com.google.android.gms.common.api;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Connects without Google Play services, where the real client binds to them: connect() posts one
 * task to the main looper. That task reports onConnected to every callback when the context has a
 * location service, and SERVICE_MISSING to the failure listeners otherwise. A disconnect() before
 * the task runs cancels it.
 */
public final class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connecting, connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        connectionCallbacks = builder.connectionCallbacks;
        failedListeners = builder.failedListeners;
    }

    public Context getContext() { return context; }

    public boolean isConnected() { return connected; }

    public void connect() {
        if (connecting || connected) return;
        connecting = true;
        main.post(() -> {
            if (!connecting) return;
            connecting = false;
            if (context.getSystemService(Context.LOCATION_SERVICE) == null) {
                for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                return;
            }
            connected = true;
            for (ConnectionCallbacks c : connectionCallbacks) c.onConnected(null);
        });
    }

    public void disconnect() { connecting = connected = false; }

    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private FragmentActivity managingActivity;

        public Builder(Context context) { this.context = context; }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            managingActivity = activity;
            failedListeners.add(listener);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { connectionCallbacks.add(callbacks); return this; }

        /**
         * The API is ignored here, where the real builder records each added API.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) { return this; }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(this);
            if (managingActivity != null) {
                managingActivity.getLifecycle().addObserver((GenericLifecycleObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_START) client.connect();
                    else if (event == Lifecycle.Event.ON_STOP) client.disconnect();
                });
            }
            return client;
        }
    }
}
