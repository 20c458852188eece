package ir.lansatec.android.slspush.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks. Any failure reading the state counts as no network.
 */
public class ConnectivityHelper {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when an active network exists and is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * The active network, or null when there is none or the state can't be read.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return connMan.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
            return null;
        }
    }
}
