/*
 * Tracks the device's network type and tells registered listeners when it changes. register
 * installs a NetworkChangeReceiver on the application context. Each connectivity broadcast then
 * flows through updateConnectionInfo, which classifies the active NetworkInfo into a string with
 * describeNetwork. Listeners are notified only when that string differs from the last one
 * delivered. getCurrentNetworkType classifies on demand without touching that remembered state,
 * and nothing here unregisters the receiver.
 */
package net.galnovo.tifa.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import net.galnovo.tifa.app.TIFA;
import net.galnovo.tifa.util.Logger;

public class NetworkMonitor {
    static final String TAG = NetworkMonitor.class.getSimpleName();

    public static int STATE_IDLE = 0;
    public static int STATE_ACTIVE = 1;
    public static int STATE_ERROR = 2;


    /**
     * Created on the first getInstance call from TIFA's application context.
     */
    static NetworkMonitor instance;

    private Context appContext;

    private boolean receiverRegistered;

    private BroadcastReceiver receiver;

    ConnectivityManager connectivityManager;

    /**
     * Last type delivered to listeners. It is null until the first update, so the first broadcast
     * always notifies; for example "NONE" differs from null.
     */
    private String lastState;

    /**
     * Adding the same listener twice registers it once, and the order of notification is
     * unspecified.
     */
    private Set<NetworkListener> listeners = new HashSet<>();

    public static NetworkMonitor getInstance() {
        if(instance == null) {
            instance = new NetworkMonitor(TIFA.getApplicationContext());
        }
        return instance;
    }

    private NetworkMonitor(Context context) {
        appContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Together these checks make repeated register calls no-ops, so at most one receiver is
        // registered.
        if (receiver == null && !receiverRegistered) {
            receiver = new NetworkChangeReceiver(this);
            appContext.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    void updateConnectionInfo(NetworkInfo ni) {
        String state = describeNetwork(ni);
        Logger.debug(TAG, "updateConnectionInfo:" + state + ", lastState:" + lastState);
        // Listeners are called before lastState is updated, with the new type string.
        if(!state.equals(lastState)) {
            for(NetworkListener listener : listeners) {
                listener.onNetworkChanged(state);
            }
            lastState = state;
        }
    }


    public void addListener(NetworkListener listener) {
        listeners.add(listener);
    }


    public String getCurrentNetworkType() {
        NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
        return describeNetwork(ni);
    }

    /**
     * A null NetworkInfo (no active network) and a network that is not connected both yield
     * "NONE"; only a connected network is classified further.
     */
    private static String describeNetwork(NetworkInfo ni) {
        String state = "NONE";
        if(ni != null) {
            if(ni.isConnected()) {
                state = getNetworkGeneration(ni);
            } else {
                state = "NONE";
            }
        }
        Log.d(TAG, "Connection Type: " + state);
        return state;
    }


    /**
     * Maps the type name to "WIFI" or, for "mobile", the subtype name to a generation by exact
     * lowercase comparison; anything unmatched becomes "UNKNOWN".
     */
    private static String getNetworkGeneration(NetworkInfo ni)
    {
        String generation = "NONE";
        if (ni != null) {
            String type = ni.getTypeName();
            if (type.toLowerCase().equals("wifi")) {
                generation = "WIFI";
            } else if (type.toLowerCase().equals("mobile")) {
                type = ni.getSubtypeName();
                // Only the cdma test is a prefix match: "CDMA - EvDo rev. A" gives 3G. "HSPA+"
                // does not equal "hspa", so it reaches the 4G test.
                if (type.toLowerCase().equals("gsm")
                        || type.toLowerCase().equals("gprs")
                        || type.toLowerCase().equals("edge")) {
                    generation = "2G";
                } else if (type.toLowerCase().startsWith("cdma")
                        || type.toLowerCase().equals("umts")
                        || type.toLowerCase().equals("1xrtt")
                        || type.toLowerCase().equals("ehrpd")
                        || type.toLowerCase().equals("hsupa")
                        || type.toLowerCase().equals("hsdpa")
                        || type.toLowerCase().equals("hspa")) {
                    generation = "3G";
                } else if (type.toLowerCase().equals("lte")
                        || type.toLowerCase().equals("umb")
                        || type.toLowerCase().equals("hspa+")) {
                    generation = "4G";
                } else {
                    generation = "UNKNOWN";
                }
            } else {
                generation = "UNKNOWN";
            }

        }
        return generation;
    }
}
