/*
 * Thin wrappers over android.util.Log under one shared tag. Only logVerboseIfDebug is gated, by an
 * AppUtils metadata check and a non-empty message; the others always write.
 */
package ir.lansatec.android.slspush.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    static String tag = "BaasLog";

    public static void logVerboseIfDebug(Context context, String message) {
        // TextUtils.isEmpty treats null as empty, so a null e.getMessage() from a catch block is
        // dropped without logging.
        if (AppUtils.hasShowLogsMetaData(context) && !TextUtils.isEmpty(message)) {
            Log.v(tag, message);
        }
    }

    public static void logError(String message) {
        LogUtils.logErrorWithTag(tag, message);
    }

    public static void logErrorWithTag(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logInfo(String message) {
        Log.i(tag, message);
    }

    public static void logInfoWithTag(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logVerboseWithTag(String tag, String message) {
        Log.v(tag, message);
    }

}
