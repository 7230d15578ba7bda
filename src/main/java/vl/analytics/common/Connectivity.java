/*
 * Reports whether the device has an active network and whether it is Wi-Fi, by asking the system
 * ConnectivityManager on every call, so results follow the current state rather than a cached
 * value.
 */
package vl.analytics.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {
    private ConnectivityManager mConnectivityManager;

    public enum Type {
        NONE,
        MOBILE,
        WIFI
    }

    public Connectivity(Context context) {
        mConnectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Check for network availability
     *
     * @return boolean value
     */
    public boolean isConnected() {
        // A non-null active network alone is not enough; it must also be connected, so a network
        // that is still connecting returns false.
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Check For Network Info
     *
     * @return enum type
     */
    public Type getType() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) return Type.NONE;

        // Any active network other than Wi-Fi is reported as MOBILE, whether it is connected or
        // not.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return Type.WIFI;
        else
            return Type.MOBILE;
    }

}
