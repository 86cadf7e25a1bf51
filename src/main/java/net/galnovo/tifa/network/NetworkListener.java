/*
 * Callback that NetworkMonitor invokes with a network type string such as "WIFI", "4G" or "NONE"
 * when that type changes.
 */
package net.galnovo.tifa.network;

public interface NetworkListener {

    void onNetworkChanged(String networkType);
}
