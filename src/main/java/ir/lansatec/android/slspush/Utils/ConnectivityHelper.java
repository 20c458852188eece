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
        try {
            ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMan.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
            return false;
        }
    }

    /**
     * True when an active network exists and is connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMan.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
            return false;
        }
    }
}
