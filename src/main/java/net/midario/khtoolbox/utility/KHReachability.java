package net.midario.khtoolbox.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.midario.khtoolbox.application.KHApplicationBase;

/**
 * Whether the device has a network connection right now, asked of the system's connectivity
 * service through the running application (needs ACCESS_NETWORK_STATE).
 */
public class KHReachability {

    private KHReachability() {
    }

    /**
     * True while a network is connected. Without an application or a connectivity service there
     * is nothing to ask, and the network is taken as reachable so that the request itself decides.
     */
    public static boolean isReachable() {
        Context context = KHApplicationBase.getSharedApplication();
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
