/*
 * Keeps one repeating wake-up alarm that broadcasts the location action to BaasReceiver. The
 * AlarmManager, Intent and PendingIntent are cached in static fields on first use, so startAlarm
 * and stopAlarm always work on the same PendingIntent. Because of that, startAlarm can cancel an
 * earlier alarm before setting a new one.
 */
package ir.lansatec.android.slspush.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import ir.lansatec.android.slspush.Receiver.BaasReceiver;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.network.PushConstants;

public class LocationAlarm {

    /**
     * Cached from whichever Context is passed first and kept for the life of the process.
     */
    private static AlarmManager alarmManager;
    private static Intent alarmIntent;

    private static PendingIntent pendingIntent;


    public static void startAlarm(Context context) {
        // Cancelling first leaves at most one alarm with this PendingIntent.
        stopAlarm(context);
        LogUtils.logVerboseIfDebug(context, "location service register");

        PendingIntent pi = getPendingIntent(context);
        // Fires immediately, then every getLocationInterval milliseconds of elapsed realtime,
        // waking the device; time in deep sleep counts toward it.
        getAlarmManager(context).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                SettingsStore.getLocationInterval(context), pi);
    }


    public static void stopAlarm(Context context) {
        try {
            LogUtils.logVerboseIfDebug(context, "location service unregister");
            // Exceptions from either cancel are caught, so stopping never throws to the caller.
            getAlarmManager(context).cancel(getPendingIntent(context));
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        try {
            getAlarmManager(context).cancel(getPendingIntent(context));
        } catch (Exception e) {

        }
    }

    private static AlarmManager getAlarmManager(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    private static Intent getAlarmIntent(Context context) {
        if (alarmIntent == null) {
            alarmIntent = new Intent(context, BaasReceiver.class);
            alarmIntent.setAction(PushConstants.INTENT_ACTION_LOCATION);
        }
        return alarmIntent;
    }

    private static PendingIntent getPendingIntent(Context context) {
        if (pendingIntent == null) {

            // Built once from the cached intent with request code 0 and flags 0, then reused for
            // both setting and cancelling the alarm.
            pendingIntent = PendingIntent.getBroadcast(context, 0, getAlarmIntent(context), 0);
        }
        return pendingIntent;
    }
}
