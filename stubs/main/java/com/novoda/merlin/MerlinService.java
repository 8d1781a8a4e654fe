package com.novoda.merlin;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;

import b.h.a.c_2;

/**
 * Stand-in for the connectivity watcher's service: watches the system's connectivity broadcasts
 * and reports each change, and the state at binding, to the dispatcher that bound it.
 */
public class MerlinService extends Service {

    private final LocalBinder binder = new LocalBinder();
    private c_2 listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            report();
        }
    };

    /** Binder handed to the connection: lets it name the dispatcher to report to. */
    public class LocalBinder extends Binder {
        public void setListener(c_2 dispatcher) {
            listener = dispatcher;
            report();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        listener = null;
        return false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void report() {
        if (listener != null) {
            ConnectivityManager manager =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            listener.onConnectivityChanged(network != null && network.isConnected());
        }
    }
}
