/*
 * Bridges connectivity broadcasts to NetworkMonitor. Each broadcast re-reads the active network
 * and hands it to updateConnectionInfo, which decides whether listeners hear about it.
 */
package net.galnovo.tifa.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.galnovo.tifa.util.Logger;

class NetworkChangeReceiver extends BroadcastReceiver {

    final NetworkMonitor monitor;

    NetworkChangeReceiver(NetworkMonitor networkMonitor) {
        monitor = networkMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(NetworkMonitor.TAG, "onNetworkChage...");
        // The monitor's own ConnectivityManager is used, so the Context argument is not needed
        // here.
        monitor.updateConnectionInfo(monitor.connectivityManager.getActiveNetworkInfo());
    }
}
