package ir.lansatec.android.slspush.network;

import android.content.Context;
import android.text.TextUtils;

import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;

public class RetryPolicy {


    /**
     * Picks the server for attempt retryCount, counted from 1, by swapping the previous server's
     * address in currentUrl for the next one in the stored list. Returns null past
     * getMaxRetryCount, when no servers are stored, or on any exception.
     */
    public static String rotateRetryUrl(int retryCount, String currentUrl, Context context) {
        try {
            String url = currentUrl == null ? "" : currentUrl;
            int maxRetryCount = getMaxRetryCount(context);
            if (retryCount > maxRetryCount)
                return null;
            LogUtils.logVerboseIfDebug(context,"retry_policy_change_domain: retryCount: " + retryCount + " url: " + url);
            String address = "";
            String[] serverUrls = SettingsStore.getServerUrls(context);
            if (serverUrls == null || serverUrls.length == 0)
                return null;
            int size = serverUrls.length;
            // Example with 3 servers: retryCount 5 becomes 2, then 1 after the decrement. newUrl
            // is serverUrls[1], and serverUrls[0] is replaced. retryCount 1 gives serverIndex 0,
            // which wraps and replaces the last server with the first.
            while (retryCount > size)
                retryCount -= size;
            // With retryCount 0 or below and more than one server, serverIndex goes negative,
            // indexing throws, and the outer catch returns null.
            retryCount--;
            int serverIndex = retryCount % size;
            String newUrl = serverUrls[serverIndex];
            // If url does not contain the previous server's address, replace changes nothing and
            // url is returned unchanged.
            if (!TextUtils.isEmpty(url)) {
                try {
                    LogUtils.logVerboseIfDebug(context,"variables: retryCount: " + retryCount + " - size: " + size + " - serverIndex: " + serverIndex);
                    LogUtils.logVerboseIfDebug(context,"variables: url: " + url);
                    if (serverIndex == 0) {
                        address = serverUrls[size - 1];
                        url = url.replace(serverUrls[size - 1], newUrl);
                        LogUtils.logVerboseIfDebug(context,"variables: address: " + address);
                    } else if (serverIndex > 0 && serverIndex < size) {
                        address = serverUrls[serverIndex - 1];
                        url = url.replace(serverUrls[serverIndex - 1], newUrl);
                        LogUtils.logVerboseIfDebug(context,"variables: address: " + address);
                    }
                } catch (Exception e) {
                    LogUtils.logVerboseIfDebug(context,e.getMessage());
                }
            } else {
                // With no current url, the chosen server address is returned as the whole url.
                url = newUrl;
            }
            LogUtils.logVerboseIfDebug(context,"retry_policy_change_domain: (after change) retryCount: " + retryCount + " url: " + url);
            return url;
        } catch (Exception e) {
            return null;
        }
    }


    public static int getRetryTimeoutMs() {
        return 30_000;
    }

    /**
     * Allows two attempts per stored server, so 3 servers give 6, and an empty list gives 1. The
     * size*2 test only fires if the product wraps past Integer.MAX_VALUE.
     */
    public static int getMaxRetryCount(Context context) {
        int size = SettingsStore.getServerUrls(context).length;
        if (size < 1)
            return 1;

        int attemptsPerServer = 2;
        int result = (attemptsPerServer * size) / size;
        if (size > size*attemptsPerServer)
            result = 1;
        result = result * size;
        return result;
    }
}
