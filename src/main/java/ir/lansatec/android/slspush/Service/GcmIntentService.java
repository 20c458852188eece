/*
 * Receives GCM callbacks for the app. On registration it stores the registration id with the app
 * version code, sends the registration to the server through PushRequestSender, and marks the
 * device as registered with the server; on unregistration it clears that mark. The "message" extra
 * of each message is parsed from JSON into a PushModel, shown through showVideoOverlay, and then
 * passed to SlsPushHandler.handlePush. Recoverable errors are logged and reported, while other
 * errors and deleted-message notices are only logged.
 */
package ir.lansatec.android.slspush.Service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import ir.lansatec.android.slspush.PushRequestSender;
import ir.lansatec.android.slspush.ResponseCallback;
import ir.lansatec.android.slspush.SlsPushHandler;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.Receiver.GcmBroadcastReceiver;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.Utils.gcm.GCMBaseIntentService;
import ir.lansatec.android.slspush.Utils.gcm.GCMRegistrar;
import com.google.gson.Gson;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GcmIntentService extends GCMBaseIntentService {

    private static final String TAG = "Baas";

    /**
     * The no-argument constructor passes nothing to the base class; the other one passes the
     * sender id from settings.
     */
    public GcmIntentService() {
    }

    public GcmIntentService(Context context) {
        super(SettingsStore.getSenderId(context));

    }

    @Override
    public void onRegistered(Context context, String deviceGcmId) {

        LogUtils.logVerboseIfDebug(context,"Device registered: regId = " + deviceGcmId);

        LogUtils.logVerboseIfDebug(context, "Your device registred with GCM");

        // The parameter is replaced by the id GCMRegistrar returns, so the stored and sent id is
        // the registrar's rather than the one passed in.
        deviceGcmId = GCMRegistrar.getRegistrationId(context);
        LogUtils.logVerboseIfDebug(context, "getRegistrationId2   "+deviceGcmId);

        // The id and version are stored before the registration request is sent.
        storeRegistration(context, deviceGcmId);
        registerClient(context, new SlsPushHandler());
        GCMRegistrar.setRegisteredOnServer(context, true);

    }

    @Override
    protected void onUnregistered(Context context, String regId) {
        LogUtils.logVerboseIfDebug(context, "Device unregistered");
        GCMRegistrar.setRegisteredOnServer(context, false);

    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        LogUtils.logInfoWithTag(TAG, "Received message");
        try {

            Bundle extras = intent.getExtras();
            // A null extras bundle throws here and, like a JSON error, is only logged by the catch
            // below. Gson returns null for a missing "message" string, so model.getRequestId then
            // throws and the push is dropped.
            if (!extras.isEmpty()) {
                String pushJson = extras.getString("message");
                LogUtils.logVerboseIfDebug(context, "String response: " + pushJson);
                Gson gson = new Gson();

                PushModel model = gson.fromJson(pushJson, PushModel.class);

                SlsPushHandler.showVideoOverlay(this,model.getRequestId());

                dispatchPush(context,model);
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        } finally {
            // Releases the wake lock taken by the receiver, also when the extras were empty or the
            // push failed.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void dispatchPush(Context context,PushModel pushRequest) {
            SlsPushHandler.handlePush(context,pushRequest);
    }


    @Override
    protected void onDeletedMessages(Context context, int total) {
        LogUtils.logInfoWithTag(TAG, "Received deleted messages notification");

    }

    @Override
    public void onError(Context context, String errorId) {
        LogUtils.logInfoWithTag(TAG, "Received error: " + errorId);

    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        String s = "Received recoverable error: " + errorId;
        LogUtils.logErrorWithTag(TAG, s);
        // A new SlsPushHandler serves as the callback for the exception report.
        PushRequestSender pushRequestSender = new PushRequestSender(context, new SlsPushHandler());
        pushRequestSender.reportException(new Exception(s));
        // Returns the base class's result unchanged.
        return super.onRecoverableError(context, errorId);
    }


    private static void storeRegistration(Context context, String regId) {
        SettingsStore.setAppVersion(context, getAppVersion(context));
        SettingsStore.setRegistrationId(context, regId);
    }


    private static void registerClient(Context context, ResponseCallback baasCallback) {
        PushRequestSender pushRequestSender = new PushRequestSender(context, baasCallback);
        pushRequestSender.registerClient();
    }

    /**
     * Returns the versionCode of the app's own package; a failed lookup becomes an unchecked
     * RuntimeException, which onRegistered does not catch.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
