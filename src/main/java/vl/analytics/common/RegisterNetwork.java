/*
 * Registers and unregisters a NetworkBroadcastReceiver for connectivity-change broadcasts on a
 * given Context.
 */
package vl.analytics.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import vl.analytics.track.NetworkBroadcastReceiver;

public final class RegisterNetwork {
    private RegisterNetwork() {
    }

    public static BroadcastReceiver register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver networkReceiver = new NetworkBroadcastReceiver();
        context.registerReceiver(networkReceiver, filter);
        // The caller keeps this receiver and later passes it to unregister with the same Context.
        return networkReceiver;
    }

    public static void unregister(Context context, BroadcastReceiver broadcastReceiver) {
        // Android throws IllegalArgumentException if the receiver is not currently registered, so
        // each register call pairs with one unregister call.
        context.unregisterReceiver(broadcastReceiver);
    }
}
