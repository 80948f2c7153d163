/*
 * Reports whether the device has an active network that is connected, as ConnectivityManager sees
 * it.
 */
package data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {
	final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	/** True when the active network is connected. */
	public boolean isConnected() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
