/*
 * Classifies the active network as "wifi", "mobile" or "no network" by querying
 * ConnectivityManager on each call, storing the flags in static fields shared by all callers.
 */
package welletia.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkStatus {

    private static Boolean
            isConnected = false, isWifi = false, isMobile = false;

    public static String getNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            isWifi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            isMobile = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            isConnected = activeNetwork.isConnectedOrConnecting();
        } else {
            isConnected = false;
        }

        // A connected network of any other type falls through both checks to "no network"; with no
        // active network, stale isWifi and isMobile are ignored because isConnected is false.
        if(isConnected) {
            if (isWifi)
                return "wifi";
            else if (isMobile)
                return "mobile";

        }
        return  "no network";
    }

}
