/*
 * Builds and posts Android status-bar notifications for incoming push messages, and can download
 * an APK and open the package installer for it. sendPushNotification turns a BaseNotificationModel
 * into broadcast PendingIntents aimed at BaasReceiver: one to open, one to dismiss and one per
 * supported button. It then passes them to showRichNotification, which either posts a big-text
 * notification at once or loads an image first and posts a big-picture one from the loader
 * callback. All methods share one NotificationManager cached in a static field. ApkDownloadTask
 * downloads on a background thread and compares version codes before launching the installer.
 */
package ir.lansatec.android.slspush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;

import ir.lansatec.android.slspush.Models.BaseNotificationModel;
import ir.lansatec.android.slspush.Models.PushButton;
import ir.lansatec.android.slspush.Receiver.BaasReceiver;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.network.PushConstants;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PushNotificationHelper {

    /**
     * Fixed ID used by showNotification, so each plain notification replaces the previous one
     * instead of stacking.
     */
    protected static final int NOTIFICATION_ID = 1;
    /**
     * Static, so one instance is shared by every call; getNotificationManager fills it lazily and
     * showNotification overwrites it.
     */
    private static NotificationManager notificationManager;
    NotificationCompat.Builder builder;

    /**
     * Downloads the URL given as the first execute() argument and then tries to install it.
     * onProgressUpdate and onPostExecute forward to onDownloadProgress and onDownloadComplete,
     * which are empty.
     */
    private static class ApkDownloadTask extends AsyncTask<String, String, String> {

        private final Context context;

        public ApkDownloadTask(Context _context) {
            this.context = _context;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }


        private String getFileName(String url) {
            String splits[] = url.split("/");
            return splits[(splits.length - 1)];
        }

        /**
         * The installer opens only if the file exists and its archive version code is greater than
         * the running app's. If reading the archive throws, the error is logged and the installer
         * still opens. An example is getPackageArchiveInfo returning null for a non-APK file.
         */
        private void installApk(Context context, String fileName) {
            File file = new File(AppUtils.getDownloadDirectory() + File.separator + fileName);
            if (!file.exists()) {
                return;
            }

            try {
                PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(AppUtils.getDownloadDirectory() + File.separator + fileName, 0);
                int newVC = pi.versionCode;
                int currentVC = AppUtils.getVersionCode(this.context);
                // Example: downloaded versionCode 12 against installed 12 deletes the file with no
                // prompt, while 13 goes on to the installer.
                if (newVC <= currentVC) {
                    file.delete();
                    return;
                }
            } catch (Exception e) {
                LogUtils.logVerboseIfDebug(this.context, e.getMessage());
            }


            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the context here need not be an Activity, and starting an
            // activity from a non-Activity context requires this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");

            context.startActivity(intent);
        }

        /**
         * The content length comes from the first connection, while the bytes are read through
         * url.openStream(), which opens its own connection. Any exception from the connection, the
         * file or the loop is logged and ends the download. The method always returns null, so
         * onDownloadComplete receives null.
         */
        protected String downloadFile(String... urls) {
            int count;
            try {
                URL url = new URL(urls[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                int lengthOfFile = urlConnection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                String fileName = getFileName(urls[0]);

                LogUtils.logVerboseIfDebug(this.context, "testttttdelstet1 ");

                // A file with the same name is deleted before writing. The delete result is only
                // logged, and failures here do not stop the download.
                try {
                    File f = new File(AppUtils.getDownloadDirectory() + fileName);
                    if (f.exists()) {

                        LogUtils.logVerboseIfDebug(this.context, "testttttdelstet1 " + f.exists());

                    }
                    LogUtils.logVerboseIfDebug(this.context, "testttttdelstet2 " + f.delete());
                    LogUtils.logVerboseIfDebug(this.context, "testttttdelstet3 " + f.exists());
                } catch (Exception e) {
                    LogUtils.logVerboseIfDebug(this.context, e.getMessage());
                }

                // FileOutputStream creates the file, or truncates it if it exists.
                OutputStream output = new FileOutputStream(AppUtils.getDownloadDirectory() + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                long lastRefreshTime = 0;

                // Reads 1 KB chunks and publishes progress at most about once every 500 ms, not
                // once per chunk.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // writing data to file
                    output.write(data, 0, count);
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (System.currentTimeMillis() > lastRefreshTime + 500) {
                        // The percentage is computed in long to avoid overflow. Example: 300,000
                        // of 1,200,000 bytes gives 25. A content length of -1 (unknown) yields
                        // negative values, and a length of 0 throws ArithmeticException, which the
                        // outer catch logs.
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        lastRefreshTime = System.currentTimeMillis();
                    }
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

                // Installation runs on the background thread, straight after the streams are
                // closed.
                installApk(this.context, fileName);

            } catch (Exception e) {
                LogUtils.logVerboseIfDebug(context, e.getMessage());
            }

            return null;
        }

        protected void onDownloadProgress(String... progress) {
        }

        protected void onDownloadComplete(String file_url) {
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            onDownloadProgress(progress);
        }

        @Override
        protected void onPostExecute(String file_url) {
            onDownloadComplete(file_url);
        }

        @Override
        protected String doInBackground(String... urls) {
            return downloadFile(urls);
        }
    }

    public static void showTimedNotification(Context context, String message, long timer) {
    }

    /**
     * Also refreshes the cached manager. Auto-cancel is off, so tapping the notification does not
     * remove it.
     */
    public static void showNotification(Context context, String message) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ir_baas_sdk_ic_launcher)
                        .setContentTitle("GCM Notification")
                        .setContentText(message).setAutoCancel(false);

        getNotificationManager(context).notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Synchronized on the class, but in the image path the notification is posted later from the
     * loader callback, outside this lock. Null or empty texts become "" so the builder and styles
     * never receive null.
     */
    public static synchronized void showRichNotification(final Context context,
                                                         final int priority,
                                                         final String color,
                                                         String smallTitle,
                                                         String smallText,
                                                         final String ledColor,
                                                         final Uri soundUri,
                                                         String bigTitle,
                                                         String bigText,
                                                         final String imageUrl,
                                                         final int notifId,
                                                         final PendingIntent pendingIntent,
                                                         final PendingIntent deletePendingIntent,
                                                         final ArrayList<NotificationCompat.Action> actions) {

        if (TextUtils.isEmpty(smallTitle)) {
            smallTitle = "";
        }

        if (TextUtils.isEmpty(smallText)) {
            smallText = "";
        }

        if (TextUtils.isEmpty(bigTitle)) {
            bigTitle = "";
        }

        if (TextUtils.isEmpty(bigText)) {
            bigText = "";
        }


        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setPriority(priority)
                        .setContentTitle(smallTitle)
                        .setContentText(smallText).setAutoCancel(true);

        // A null sound falls back to the system default through the defaults flag. Otherwise the
        // given URI is used.
        if (soundUri == null) {
            mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        } else {
            mBuilder.setSound(soundUri);
        }

        // getNotificationIcon returns -1 on failure, and in that case no small icon is set.
        int iconId = getNotificationIcon(context);


        if (iconId > 0) {
            mBuilder.setSmallIcon(iconId);
        }

        if (!TextUtils.isEmpty(color)) {
            mBuilder.setColor(AppUtils.parseColor(color));
        }

        if (!TextUtils.isEmpty(ledColor)) {
            // The LED blinks 1000 ms on and 1000 ms off in the parsed color.
            mBuilder.setLights(AppUtils.parseColor(ledColor), 1000, 1000);
        }


        if (pendingIntent != null) {
            mBuilder.setContentIntent(pendingIntent);
        }

        if (deletePendingIntent != null) {
            mBuilder.setDeleteIntent(deletePendingIntent);
        }

        if (actions != null && actions.size() > 0) {
            for (NotificationCompat.Action a : actions) {
                mBuilder.addAction(a);
            }
        }

        // Without an image, the expanded view uses big text with smallText as its summary, and the
        // notification is posted immediately.
        if (TextUtils.isEmpty(imageUrl)) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(bigTitle);

            bigTextStyle.setSummaryText(smallText);
            bigTextStyle.bigText(bigText);

            mBuilder.setStyle(bigTextStyle);

            getNotificationManager(context).notify(notifId, mBuilder.build());
        } else {
            // Final copies are needed because the anonymous listener can only capture effectively
            // final locals, and the parameters were reassigned above.
            final String finalSmallTitle = smallTitle;
            final String finalSmallText = smallText;
            final String finalBigTitle = bigTitle;
            final String finalBigText = bigText;
            // mBuilder already holds every shared setting, and each callback only adds a style, or
            // nothing, before posting under the same notifId.
            AppUtils.getImageLoader(context).loadImage(imageUrl, AppUtils.getDisplayOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    LogUtils.logVerboseIfDebug(context, "notif image start loading");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    LogUtils.logVerboseIfDebug(context, "notif image load failed");
                    // retry as a plain text notification without the image
                    showRichNotification(context,
                            priority,
                            color,
                            finalSmallTitle,
                            finalSmallText,
                            ledColor,
                            soundUri,
                            finalBigTitle,
                            finalBigText,
                            "",
                            notifId,
                            pendingIntent,
                            deletePendingIntent,
                            actions);

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    LogUtils.logVerboseIfDebug(context, "notif image complete");

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setSummaryText(finalSmallText);
                    bigPictureStyle.setBigContentTitle(finalBigTitle);
                    bigPictureStyle.bigPicture(loadedImage);

                    // This style replaces any other, so bigText is not shown when the image loads.
                    mBuilder.setStyle(bigPictureStyle);

                    getNotificationManager(context).notify(notifId, mBuilder.build());
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    LogUtils.logVerboseIfDebug(context, "notif image loading cancelled");
                    // When loading is cancelled, the notification is posted with no expanded style
                    // at all.
                    getNotificationManager(context).notify(notifId, mBuilder.build());
                }
            });
        }
    }

    /**
     * Scans installed packages for this app's own package name. It prefers applicationInfo.logo,
     * read only when the SDK is above 8, if positive, and otherwise uses the icon. It returns -1
     * if nothing matches or anything throws.
     */
    private static int getNotificationIcon(Context context) {
        int iconId = -1;
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo pi : packages) {
                if (pi.packageName.equals(context.getPackageName())) {
                    int logoId = -1, appIconId = -1;
                    if (AppUtils.getSdkVersion() > 8) {
                        logoId = pi.applicationInfo.logo;
                    }
                    appIconId = pi.applicationInfo.icon;

                    if (logoId > 0) {
                        return logoId;
                    } else {
                        return appIconId;
                    }
                }
            }
        } catch (Exception e) {
        }
        return iconId;
    }

    /**
     * Does nothing unless requestId is at least 1 and model is non-null. Message types other than
     * the five listed return without a notification, and every exception inside is swallowed.
     */
    public static synchronized void sendPushNotification(Context context, long requestId, BaseNotificationModel model, int messageType) {
        if ((requestId >= 1) && (model != null)) {
            try {
                Intent activityIntent = null;
                PendingIntent contentIntent = null;
                PendingIntent deleteIntent = null;

                Gson gson = new Gson();

                int id = 0;

                switch (messageType) {
                    case PushModel.TYPE_SIMPLE:
                    case PushModel.TYPE_AD:
                    case PushModel.TYPE_INDIRECT_POPUP:
                    case PushModel.TYPE_POLL:
                    case PushModel.TYPE_SELF_UPDATE:
                        activityIntent = new Intent(context, BaasReceiver.class);
                        activityIntent.setAction(PushConstants.INTENT_ACTION_OPEN_NOTIF);
                        break;
                    default:
                        break;
                }

                if (activityIntent == null) return;

                // The model travels as Gson JSON, together with the request id and type, so
                // BaasReceiver can rebuild it from the broadcast.
                activityIntent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE, gson.toJson(model));
                activityIntent.putExtra(PushConstants.EXTRA_PUSH_RI, requestId);
                activityIntent.putExtra(PushConstants.EXTRA_PUSH_TYPE, messageType);

                LogUtils.logVerboseIfDebug(context, "testing bc:(3) ri: " + requestId + " - type: " + messageType + " - msg: " + gson.toJson(model));


                try {
                    // The cast keeps only the low 32 bits and cannot throw. For example,
                    // 4294967297 becomes 1.
                    id = (int) requestId;
                } catch (Exception e) {
                }

                // The content and delete intents share request code id but differ in action, so
                // they stay separate PendingIntents. FLAG_UPDATE_CURRENT replaces the extras of an
                // existing match with the same request code and action.
                contentIntent = PendingIntent.getBroadcast(context, id, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // createDismissIntent always returns an Intent, so the null check here never
                // skips.
                Intent dismissIntent = createDismissIntent(context, requestId);
                if (dismissIntent != null) {
                    deleteIntent = PendingIntent.getBroadcast(context, id, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                PushButton[] buttons = model.getButtons();
                ArrayList<NotificationCompat.Action> actions = new ArrayList<NotificationCompat.Action>();

                if ((buttons != null) && (buttons.length > 0)) {
                    // Each button gets its own copy of the model, carrying the button's action and
                    // extra. Only action values 1 to 5 produce a button, and others are skipped.
                    for (PushButton pb : buttons) {

                        // resolveButtonIcon returns -1 for every value, so each action is given
                        // icon -1.
                        int resourceId = resolveButtonIcon(pb.getIcon());

                        Intent buttonIntent = null;

                        BaseNotificationModel clonedModel = new BaseNotificationModel(model);

                        switch (pb.getAction()) {
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                clonedModel.setAction(pb.getAction());
                                clonedModel.setExtra(pb.getExtra());
                                LogUtils.logVerboseIfDebug(context, "check action button 3: " + pb.getExtra());
                                buttonIntent = new Intent(context, BaasReceiver.class);
                                buttonIntent.setAction(PushConstants.INTENT_ACTION_OPEN_NOTIF_BY_BUTTON);

                                break;
                            default:
                                break;
                        }

                        if (buttonIntent != null) {
                            buttonIntent.putExtra(PushConstants.EXTRA_ACTION_NOTIF, true);

                            buttonIntent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE, gson.toJson(clonedModel));
                            buttonIntent.putExtra(PushConstants.EXTRA_PUSH_RI, requestId);
                            // The type is always TYPE_SIMPLE here, whatever messageType the
                            // notification itself has.
                            buttonIntent.putExtra(PushConstants.EXTRA_PUSH_TYPE, PushModel.TYPE_SIMPLE);

                            LogUtils.logVerboseIfDebug(context, "testing bc:(4) ri: " + requestId + " - type: " + PushModel.TYPE_SIMPLE + " - msg: " + gson.toJson(clonedModel));

                            // The request code is the button id, so two buttons with the same id
                            // share one PendingIntent, and the later extras overwrite the earlier
                            // ones. This holds across notifications too.
                            PendingIntent openIntent = PendingIntent.getBroadcast(context, pb.getId(), buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            if (openIntent != null) {
                                actions.add(new NotificationCompat.Action(resourceId, pb.getTitle(), openIntent));
                            }
                        }
                    }
                }

                showRichNotification(
                        context,
                        convertPriority(model.getPriority()),
                        model.getColor(),
                        model.getSmallTitle(),
                        model.getSmallText(),
                        model.getLedColor(),
                        getDefaultSoundUri(context, model.getSound()),
                        model.getBigTitle(),
                        model.getBigText(),
                        model.getImage(),
                        model.getNotifId(),
                        contentIntent,
                        deleteIntent,
                        actions);
            } catch (Exception ex) {
            }
        }
    }

    private static int resolveButtonIcon(int icon) {
        switch (icon) {
            default:
                return -1;
        }
    }

    private static Intent createDismissIntent(Context context, long requestId) {
        Intent intent = new Intent(context, BaasReceiver.class);
        try {
            intent.setAction(PushConstants.INTENT_ACTION_DISMISS_NOTIF);
            intent.putExtra(PushConstants.EXTRA_PUSH_RI, requestId);
        } catch (Exception ex) {
            LogUtils.logVerboseIfDebug(context, ex.getMessage());
        }
        return intent;
    }

    /**
     * Returns the default notification sound URI whatever sound value is passed, or null if the
     * lookup throws.
     */
    private static Uri getDefaultSoundUri(Context context, int sound) {
        try {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Maps 0 to 4 onto platform priorities. For example, 3 gives PRIORITY_HIGH, and any other
     * value, including negatives, gives PRIORITY_DEFAULT.
     */
    private static int convertPriority(int priority) {
        switch (priority) {
            case 1:
                return Notification.PRIORITY_MIN;
            case 2:
                return Notification.PRIORITY_LOW;
            case 3:
                return Notification.PRIORITY_HIGH;
            case 4:
                return Notification.PRIORITY_MAX;
            case 0:
            default:
                return Notification.PRIORITY_DEFAULT;
        }
    }

    /**
     * Uses the first caller's context to fetch the service and reuses that instance afterwards.
     */
    private static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Rich notifications must be cancelled with the model's notifId, and plain ones with
     * NOTIFICATION_ID.
     */
    public static void cancelNotification(Context context, int id) {
        getNotificationManager(context).cancel(id);
    }
}
