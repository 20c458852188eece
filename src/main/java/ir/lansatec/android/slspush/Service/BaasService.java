/*
 * Runs one background round each time the service is created. With no network it stops at once;
 * otherwise it records the start time, fetches error messages when none are stored, and takes one
 * of three paths depending on whether registration is needed and whether a token is stored. Each
 * request it sends raises pendingCount and its callback lowers it again. A watchdog thread polls
 * every 30 seconds and calls stopSelf once the count is zero or below or the configured timeout
 * has passed. After the service has stopped, the next alarm creates it again and a new round
 * begins from onCreate.
 */
package ir.lansatec.android.slspush.Service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import ir.lansatec.android.slspush.ConfigSaver;
import ir.lansatec.android.slspush.PushRequestSender;
import ir.lansatec.android.slspush.ResponseCallback;
import ir.lansatec.android.slspush.SlsPushHandler;
import ir.lansatec.android.slspush.Models.BaasConfig;
import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Models.UM.ErrorMessage;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.ConnectivityHelper;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.database.ErrorMessageDao;
import ir.lansatec.android.slspush.network.PushConstants;

import java.util.List;

/**
 * Background service that fetches error messages and configuration, pulls messages and
 * re-initializes the registration when due, then stops itself once its pending requests
 * are done or the timeout has passed.
 */
public class BaasService extends SlsBaseService {

    /**
     * Null until createCallback first runs.
     */
    private ResponseCallback callback;
    /**
     * Changed from callbacks and read by the watchdog thread; volatile makes each change visible
     * to that thread.
     */
    private volatile int pendingCount = 0;
    private final Context context = this;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true when the DAO gives null or an empty list, so a single stored message is enough
     * to skip the fetch.
     */
    private boolean hasNoErrorMessages(final Context context) {
        List<ErrorMessage> errorMessages = new ErrorMessageDao(context).getAll();
        if (errorMessages != null && errorMessages.size() >= 1) {
            return false;
        }
        return true;
    }

    /**
     * A stored time of 0 or less never counts as due, so this only fires once a positive time has
     * been stored. When due, the current time is stored before returning, so the next call waits
     * another full period. For example, last sync 1,000,000 gives due 37,000,000; at now =
     * 40,000,000 it returns true and stores 40,000,000.
     */
    private boolean isSyncDue() {
        long lastSync = SettingsStore.getLastReinitTime(context);
        if (lastSync <= 0)
            return false;
        // 10 hours after the last sync
        long due = lastSync + 36000000L;
        if (due < System.currentTimeMillis()) {
            SettingsStore.setLastReinitTime(context, System.currentTimeMillis());
            return true;
        }
        return false;
    }

    @Override
    public void onCreate() {
        try {
            LogUtils.logVerboseIfDebug(this, "on Created service baas 1");
            super.onCreate();
            pendingCount = 0;

            boolean startSlsPush = true;
            if (!ConnectivityHelper.isNetworkAvailable(context)) {
                LogUtils.logVerboseIfDebug(this, "on Created service baas 2");

                // Without a network no request is sent and the watchdog is never started, so the
                // service ends right here.
                stopSelf();
                return;
            }

            SettingsStore.setLastServiceStartTime(context, System.currentTimeMillis());

            // fetch error messages when none are stored
            if (hasNoErrorMessages(context)) {
                try {
                    // Raised before sending so the watchdog waits for this result; the callback
                    // lowers it again and saves each message in the returned array, skipping a
                    // null response.
                    pendingCount++;
                    new PushRequestSender(this, new ResponseCallback() {
                        @Override
                        protected void onResult(Context context, Object response, int responseCode) {
                            pendingCount--;
                            ErrorMessage[] errorMessages = (ErrorMessage[]) response;
                            if (errorMessages != null) {
                                ErrorMessageDao errorMessageDao = new ErrorMessageDao(BaasService.this.context);
                                for (ErrorMessage errorMessage : errorMessages) {
                                    errorMessageDao.save(errorMessage);
                                }
                            }
                        }
                    }).fetchErrorMessages();
                } catch (Exception e) {
                }
            }
            // Registration is needed and a token is already stored: the normal pull and
            // configuration work is skipped, and re-initialization runs only when isSyncDue allows
            // it.
            if (SlsPushHandler.needsRegistration(context) && !TextUtils.isEmpty(SettingsStore.getTokenId(context))) {
                startSlsPush = false;
                // periodic re-initialization
                if (isSyncDue()) {
                    SlsPushHandler.init(context, SettingsStore.getSessionId(context),null,true);
                    // Lets the watchdog keep the round running while registration is still needed
                    // and a token is stored.
                    registering = true;
                }
            } else if (TextUtils.isEmpty(SettingsStore.getTokenId(context))) {
                // No token is stored: if nextMissingTokenCount returns more than 5, a failure
                // report is sent and counted; otherwise the service stops at once unless the
                // error-message fetch is still pending.
                LogUtils.logVerboseIfDebug(this, "on Created service baas 3");
                if (SettingsStore.nextMissingTokenCount(context) > 5) {
                    LogUtils.logVerboseIfDebug(this, "on Created service baas 4");
                    startSlsPush = false;
                    pendingCount++;
                    new PushRequestSender(context, createCallback()).reportFailure("Google can't register me! I register myself manually");
                } else {
                    startSlsPush = false;
                    // Here pendingCount can only be 0 or 1, coming from the error-message fetch
                    // above; while that fetch is pending, the round goes on to the watchdog.
                    if (pendingCount < 1) {
                        LogUtils.logVerboseIfDebug(this, "on Created service baas 5");

                        stopSelf();
                        return;
                    }
                }
            }


            // startSlsPush is still true only when a token is stored and registration is not
            // needed.
            if (startSlsPush) {
                LogUtils.logVerboseIfDebug(this, "on Created service baas 7");

                if (AppUtils.isSyncDue(context)) {
                    LogUtils.logVerboseIfDebug(this, "on Created service baas 8");

                    pendingCount++;
                    new PushRequestSender(context, createCallback()).getConfig(470);
                }
                if (AppUtils.isSdkConfigDue(context)) {
                    LogUtils.logVerboseIfDebug(this, "on Created service baas 9");

                    pendingCount++;
                    // The two getConfig calls differ only in their argument and in the due check
                    // that guards each; both results reach the shared callback.
                    new PushRequestSender(context, createCallback()).getConfig(472);
                }

                // The value initCallback returns is added to the pending count, so the watchdog
                // also waits on whatever it reports.
                pendingCount += SlsPushHandler.initCallback(context, createCallback());
            }
            LogUtils.logVerboseIfDebug(this, "on Created service baas 10");

            // Started on every path that neither stops early nor throws, so from here the watchdog
            // decides when the round ends.
            startWatchdog();

        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(this, e.getMessage());
        }
    }

    /**
     * Set only when onCreate triggers re-initialization; the watchdog thread reads it.
     */
    private boolean registering = false;


    /**
     * Repeats the service start every getServiceInterval milliseconds, replacing an earlier
     * schedule for the same intent.
     */
    public static void scheduleService(Context context){

        Intent intent = new Intent(context, BaasService.class);
        long intervalMs = SettingsStore.getServiceInterval(context);
        scheduleAlarm(context, intent, intervalMs);
    }




    /**
     * Built once and shared by all requests, so every result updates the same counter. Codes 3,
     * 14 and 13 handle a response, -3, -14 and -13 only decrement, and any other code leaves the
     * count unchanged.
     */
    private ResponseCallback createCallback() {
        if (callback == null) {
            callback = new ResponseCallback()
            {
                @Override
                protected void onResult(Context context, Object response, int code) {
                    switch (code) {
                        case PushConstants.CODE_SEND_PRESENT:
                            pendingCount--;
                            // Stores the time of this response before handing the Pull to
                            // handlePull.
                            SettingsStore.setLastPresentTime(context, System.currentTimeMillis());
                            SlsPushHandler.handlePull(context, (Pull) response);
                            break;
                        case PushConstants.CODE_GET_CONFIG:
                            pendingCount--;
                            try {
                                // A failure to save the configuration is swallowed; the count was
                                // already lowered, so the watchdog is unaffected.
                                ConfigSaver.saveConfig(context, (BaasConfig) response);
                            } catch (Exception e) {
                            }
                            break;
                        case PushConstants.CODE_FAILED_REGISTER:
                            pendingCount--;

                            LogUtils.logVerboseIfDebug(BaasService.this,"SUCCESSFUL_FAILED_REGISTER: token: " + String.valueOf(response));
                            // The response's string form becomes the stored token; String.valueOf
                            // turns a null response into the text "null".
                            SettingsStore.setTokenId(context, String.valueOf(response));

                            LogUtils.logVerboseIfDebug(BaasService.this,"getAesKey from failedRegister");

                            // Raising the count again keeps the watchdog from ending the round
                            // until another result lowers it or the timeout passes.
                            pendingCount++;

                            SlsPushHandler.onInitialized(context);
                            break;
                        case PushConstants.CODE_GET_CONFIG_FAILED:
                            pendingCount--;
                            break;
                        case PushConstants.CODE_FAILED_REGISTER_FAILED:
                            pendingCount--;
                            break;
                        case PushConstants.CODE_SEND_PRESENT_FAILED:
                            pendingCount--;
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return callback;
    }

    /**
     * Set once per service instance and never reset, so later startWatchdog calls return early.
     */
    Thread watchdog;

    long lastStartTime;

    /**
     * The null check runs inside a synchronized method, so two calls cannot start two watchdog
     * threads.
     */
    private synchronized void startWatchdog() {

        try {
            if (watchdog != null) {
                return;
            }
            // Read once; a timeout of zero or less skips the loop and stops the service at once.
            final long timeout = SettingsStore.getServiceTimeout(context);
            lastStartTime = System.currentTimeMillis();

            watchdog = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // keep the service alive until requests finish or the timeout passes
                        while (lastStartTime + timeout > System.currentTimeMillis()) {
                            // With a positive timeout, the first check comes only after a full
                            // 30-second sleep; a 120000 ms timeout, for example, allows about four
                            // passes before the loop ends on time.
                            try {
                                Thread.sleep(30000L);
                            } catch (InterruptedException e) {
                                LogUtils.logVerboseIfDebug(context, e.getMessage());
                            }
                            boolean waitingForToken = false;
                            // While re-initialization began in this round, registration is still
                            // needed and a token is stored, the round keeps running even with no
                            // pending requests, up to the timeout.
                            if (registering && SlsPushHandler.needsRegistration(context)) {
                                String token = SettingsStore.getTokenId(context);
                                if (!TextUtils.isEmpty(token))
                                    waitingForToken = true;
                            }

                            // A count at or below zero counts as done, so an extra decrement does
                            // not keep the service alive.
                            if (pendingCount <= 0 && !waitingForToken) {
                                break;
                            }
                        }
                        // Reached after either the early break or the end of the timeout.
                        stopSelf();
                    } catch (Exception e) {
                        LogUtils.logVerboseIfDebug(BaasService.this, e.getMessage());
                        stopSelf();
                    }
                }
            });
            watchdog.start();
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
            // If the thread cannot be created or started, the service stops instead of staying up
            // with nothing to end it.
            stopSelf();
        }
    }
}
