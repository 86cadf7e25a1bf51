/*
 * Receives network change notifications, logs the network name at debug level, and passes the same
 * string on to the app status monitor singleton.
 */
package net.galnovo.tifa.app;

import net.galnovo.tifa.network.NetworkListener;
import net.galnovo.tifa.util.Logger;

class NetworkChangeForwarder implements NetworkListener {
	
	final TIFAApplicationWrapper wrapper;
	
	NetworkChangeForwarder(TIFAApplicationWrapper wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onNetworkChanged(String network) {
		Logger.debug(TIFAApplicationWrapper.TAG, "onNetworkChange:"+ network);
		TIFAAppStatusMoniter.getInstance().onNetworkChange(network);
	}
	
}
