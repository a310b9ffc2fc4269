/*
 * Tracks whether the device has a connected network by registering a broadcast receiver for
 * connectivity changes on the application context taken from Singletons. start registers the
 * receiver and then reads the current state; stop unregisters it and forces the state to
 * disconnected. The weakly held listener and callback, when present, are told only when the
 * connected flag actually flips. The receiver holds its owner weakly and unregisters itself if the
 * owner has been collected. start and updateState check that they run on the main thread.
 */
package app.inapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import app.util.ThreadUtil;
import app.util.Logger;

public class NetworkMonitor {
    @SuppressWarnings({"WeakerAccess", "unused"})
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean connected);
    }

    /**
     * Keeps only a weak reference to its NetworkMonitor, so a registered receiver does not by
     * itself keep the monitor reachable.
     */
    public static class ConnectivityReceiver extends BroadcastReceiver {
        @NonNull
        private final WeakReference<NetworkMonitor> ownerRef;

        public ConnectivityReceiver(@NonNull WeakReference<NetworkMonitor> ownerRef) {
            this.ownerRef = ownerRef;
        }

        @MainThread
        @Override
        public void onReceive(Context context, Intent intent) {
            ThreadUtil.checkMainThread();

            NetworkMonitor owner = ownerRef.get();
            // The owner was collected while this receiver was still registered, so the receiver
            // removes itself from the context that delivered the broadcast.
            if (owner == null) {
                Logger.log(2000, "ConnectivityManager", null, "Unexpected onReceive, will unregisterReceiver");
                context.unregisterReceiver(this);
                return;
            }

            // Broadcasts with any action other than the connectivity change are ignored.
            if(!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }

            // Being a nested class, the receiver can read the owner's private connectivityManager
            // directly.
            owner.updateState(owner.connectivityManager);
        }
    }

    /**
     * Last known connectivity; volatile so reads on other threads see the value written by
     * updateState on the main thread.
     */
    private volatile boolean connected;

    @Nullable
    private volatile WeakReference<ConnectivityListener> listenerRef;

    @Nullable
    private volatile WeakReference<Runnable> callbackRef;

    @Nullable
    private BroadcastReceiver receiver;

    @Nullable
    private ConnectivityManager connectivityManager;

    @Nullable
    private Context context;

    public NetworkMonitor() {
        reset();
    }

    public boolean isRegistered() {
        return receiver != null;
    }

    /**
     * Unregisters any receiver first, then rereads the context and the connectivity service. If no
     * application is set yet, both stay null and start and stop do nothing.
     */
    public void reset() {
        stop();
        listenerRef = null;
        context = Singletons.getContext();
        connectivityManager = context != null ? (android.net.ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) : null;
    }

    @MainThread
    public void start() {
        ThreadUtil.checkMainThread();
        // With no context, or with a receiver already registered, start returns at once, so a
        // second call registers nothing.
        if (context == null || isRegistered()) {
            return;
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new ConnectivityReceiver(new WeakReference<>(this));
        context.registerReceiver(receiver, filter);

        // Update state after registering in case new value doesn't match
        updateState(connectivityManager);
    }

    public void stop() {
        if (context == null || !isRegistered()) {
            return;
        }

        context.unregisterReceiver(receiver);
        receiver = null;
        // receiver is already null here, so updateState sets connected to false whatever argument
        // it is given.
        updateState(null);
    }

    @MainThread
    private void updateState(@Nullable ConnectivityManager connectivityManager) {
        ThreadUtil.checkMainThread();
        boolean wasConnected = connected;

        // Connected only when a receiver is registered, a connectivity service exists and the
        // active network reports connected. For example, after stop the flag becomes false.
        if (isRegistered() && connectivityManager != null) {
            NetworkInfo aNet = connectivityManager.getActiveNetworkInfo();
            connected = aNet != null && aNet.isConnected();
        }
        else {
            connected = false;
        }

        // Only a transition notifies: true to true or false to false returns here.
        if (connected == wasConnected) {
            return;
        }

        // The listener and the callback are weak references, so a target that has been collected
        // is skipped.
        if (listenerRef != null) {
            ConnectivityListener listener = listenerRef.get();
            if (listener != null) {
                listener.onConnectivityChanged(connected);
            }
        }

        if (callbackRef != null) {
            Runnable callback = callbackRef.get();
            if (callback != null) {
                callback.run();
            }
        }
    }
}
