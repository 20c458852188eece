/*
 * Abstract Service base holding static helpers. scheduleAlarm sets a repeating service alarm;
 * startTracking schedules BaasService and turns the location alarm on or off; startBaasService
 * starts BaasService at once.
 */
package ir.lansatec.android.slspush.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.network.PushConstants;

import java.util.Calendar;

public abstract class SlsBaseService extends Service{


    /**
     * PendingIntent.getService with request code 0 returns the same PendingIntent for an equal
     * intent, so the cancel removes the earlier schedule. The alarm then fires now and
     * every intervalMs milliseconds on wall-clock time, waking the device.
     */
    public static void scheduleAlarm(final Context context, Intent intent,long intervalMs) {

        // The current time becomes the first trigger, so the service starts right away.
        Calendar cal = Calendar.getInstance();
        // Create a PendingIntent to be triggered when the alarm goes off
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                intent, 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        try {
            // A failing cancel is ignored, so the new alarm is still set.
            alarm.cancel(pendingIntent);
        } catch (Exception e) {
        }
        // repeat from now on every intervalMs milliseconds
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                intervalMs, pendingIntent);
    }

    public static void startTracking(final Context context) {
        try {


            BaasService.scheduleService(context);

            boolean locationEnabled = AppUtils.hasLocationMetaData(context);
            try {
                // Location starts from AppUtils.hasLocationMetaData; when the app has a meta-data
                // bundle, its boolean under META_DATA_LOCATION_KEY replaces that value, and
                // Bundle.getBoolean yields false when the key is missing. Any lookup error keeps
                // the starting value.
                boolean hasMetaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData != null;
                LogUtils.logVerboseIfDebug(context, "location service b: " + hasMetaData);
                if (hasMetaData) {
                    LogUtils.logVerboseIfDebug(context, "location service b: " + context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(PushConstants.META_DATA_LOCATION_KEY));

                    locationEnabled = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean(PushConstants.META_DATA_LOCATION_KEY);
                }
            } catch (Exception e) {

            }
            // The location alarm runs only when permissions are granted and location is enabled;
            // otherwise any existing alarm is cancelled.
            if (!AppUtils.hasLocationPermissions(context) || !locationEnabled) {
                LocationAlarm.stopAlarm(context);

            } else {
                LocationAlarm.startAlarm(context);
            }
        } catch (Exception e) {
            // Exceptions, including those from scheduleService, are only logged, so startTracking
            // never throws.
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
    }

    public static void startBaasService(Context context){
        // If the service is already running, Android delivers this intent to onStartCommand
        // instead of creating the service again, so the onCreate round does not rerun.
        context.startService(new Intent(context,BaasService.class));
    }

}
