/*
 * Implements ServiceConnection by passing both connection events on to an optional callback. A
 * null callback turns both events into no-ops, so a binding works without a listener.
 */
package com.selmetix.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Forwards the service connection to the screen that bound, when it gave a callback. */
public class ServiceBinder implements ServiceConnection {
    private final ServiceConnection mCallback;

    public ServiceBinder(ServiceConnection callback) {
        mCallback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The callback is null when the binder was built without one; both events check it.
        if (mCallback != null) {
            mCallback.onServiceConnected(className, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        if (mCallback != null) {
            mCallback.onServiceDisconnected(className);
        }
    }
}
