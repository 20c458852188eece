package ir.lansatec.android.slspush;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;

import ir.lansatec.android.slspush.Models.BaseNotificationModel;
import ir.lansatec.android.slspush.Models.PullHandler;
import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Models.PushCollection;
import ir.lansatec.android.slspush.Models.PushModel;
import ir.lansatec.android.slspush.Models.Request;
import ir.lansatec.android.slspush.Service.SlsBaseService;
import ir.lansatec.android.slspush.Utils.AppUtils;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.Utils.gcm.GCMRegistrar;
import ir.lansatec.android.slspush.database.ApiDao;
import ir.lansatec.android.slspush.database.ApiParamsDao;
import ir.lansatec.android.slspush.database.PullHandlerDao;
import ir.lansatec.android.slspush.database.PushModelDao;
import ir.lansatec.android.slspush.network.PushConstants;
import ir.lansatec.android.slspush.views.PopupActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles what reaches the SDK: the answers of the calls made with it as their callback (sender
 * id, token, pulls, pushes), pushes from the push service or a pull, and the broadcasts that
 * BaasReceiver forwards (notification tap, dismiss, action button, location alarm).
 */
public class SlsPushHandler extends ResponseCallback {

    /**
     * The request ids this instance fetched with getPushes; they go back to pending when the
     * fetch fails. Null for every other call.
     */
    private final List<Long> fetchedRequestIds;

    public SlsPushHandler() {
        this(null);
    }

    private SlsPushHandler(List<Long> fetchedRequestIds) {
        this.fetchedRequestIds = fetchedRequestIds;
    }

    /**
     * 2: the sender id, stored (GcmIntentService reads it) and registered with the push service.
     * 1 and 13: a token, stored before the finish callback is told; -1 and -13 tell it the
     * failure. 3, 9 and 11: a Pull. 12: the pushes asked for, each handled as if the push service
     * had brought it.
     */
    @Override
    protected void onResult(Context context, Object result, int tag) {
        try {
            switch (tag) {
                case PushConstants.CODE_GET_SENDER_ID:
                    if (!TextUtils.isEmpty((String) result)) {
                        SettingsStore.setSenderId(context, (String) result);
                        GCMRegistrar.register(context, (String) result);
                    }
                    break;
                case PushConstants.CODE_REGISTER_CLIENT:
                case PushConstants.CODE_FAILED_REGISTER:
                    SettingsStore.setTokenId(context, String.valueOf(result));
                    onInitialized(context);
                    break;
                case PushConstants.CODE_REGISTER_CLIENT_FAILED:
                case PushConstants.CODE_FAILED_REGISTER_FAILED:
                    if (Mono.iFinishedInit != null)
                        Mono.iFinishedInit.onFinished(Mono.RESULT_FAILED);
                    break;
                case PushConstants.CODE_SEND_PRESENT:
                case PushConstants.CODE_SEND_STATUS:
                case PushConstants.CODE_SEND_APP_STATUS:
                    handlePull(context, (Pull) result);
                    break;
                case PushConstants.CODE_GET_PUSHES:
                    for (PushModel push : ((PushCollection) result).getMessages())
                        handlePush(context, push);
                    break;
                case PushConstants.CODE_GET_PUSHES_FAILED:
                    returnToPending(context, fetchedRequestIds);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
    }

    /**
     * Same as MonoPush.init; isFromCallbackInit true leaves the services as they are.
     */
    public static void init(Context context, String sid, IFinishedInit iFinishedInit, boolean isFromCallbackInit) {
        Mono.init(context, sid, iFinishedInit, isFromCallbackInit);
    }

    /**
     * Reschedules BaasService and, where allowed, the location alarm.
     */
    public static void restartServices(Context context) {
        SlsBaseService.startTracking(context);
    }

    /**
     * True while the device has no push registration id, the id is not registered on the server,
     * or it was stored by another build of the app.
     */
    public static boolean needsRegistration(Context context) {
        return TextUtils.isEmpty(GCMRegistrar.getRegistrationId(context))
                || !GCMRegistrar.isRegisteredOnServer(context)
                || SettingsStore.getAppVersion(context) != AppUtils.getVersionCode(context);
    }

    /**
     * Called once a token is stored: tells the callback kept by Mono that init has finished.
     */
    public static void onInitialized(Context context) {
        LogUtils.logVerboseIfDebug(context, "initialized, token: " + SettingsStore.getTokenId(context));
        if (Mono.iFinishedInit != null)
            Mono.iFinishedInit.onFinished(Mono.RESULT_OK);
    }

    /**
     * Presence ping and resend of stored calls, their answers going to callback. Returns how many
     * requests were started (ConfigSaver.syncWhenConnected).
     */
    public static int initCallback(Context context, ResponseCallback callback) {
        return ConfigSaver.syncWhenConnected(context, callback);
    }

    /**
     * An activity that the SDK started for a push which opens the app (EXTRA_LINK in its intent)
     * opens the push's link once the app calls init from it.
     */
    public static void handleActivityIntent(Context context) {
        if (!(context instanceof Activity))
            return;
        Intent intent = ((Activity) context).getIntent();
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(PushConstants.EXTRA_LINK)))
            return;
        String link = intent.getStringExtra(PushConstants.EXTRA_LINK);
        intent.removeExtra(PushConstants.EXTRA_LINK);
        openLink(context, link);
    }

    /**
     * The broadcasts BaasReceiver forwards: the location alarm sends the last known location; a
     * dismissed notification is reported (74); a tapped notification or action button opens
     * PopupActivity (popup and poll pushes, which it reports opened) or, reported opened (73), the
     * push's link, else the app.
     */
    public static void handleIntent(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null)
            return;
        String action = intent.getAction();
        if (PushConstants.INTENT_ACTION_LOCATION.equals(action)) {
            sendLocation(context);
            return;
        }
        long ri = intent.getLongExtra(PushConstants.EXTRA_PUSH_RI, -1L);
        if (PushConstants.INTENT_ACTION_DISMISS_NOTIF.equals(action)) {
            MonoPush.dismissPush(context, ri);
        } else if (PushConstants.INTENT_ACTION_OPEN_NOTIF.equals(action)
                || PushConstants.INTENT_ACTION_OPEN_NOTIF_BY_BUTTON.equals(action)) {
            String message = intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE);
            int type = intent.getIntExtra(PushConstants.EXTRA_PUSH_TYPE, -1);
            BaseNotificationModel model = new Gson().fromJson(message, BaseNotificationModel.class);
            // A tap on a button leaves the notification up, so it is removed here.
            if (intent.getBooleanExtra(PushConstants.EXTRA_ACTION_NOTIF, false) && model != null)
                PushNotificationHelper.cancelNotification(context, model.getNotifId());
            switch (type) {
                case PushModel.TYPE_INDIRECT_POPUP:
                case PushModel.TYPE_POLL:
                    openPopup(context, message, ri, type);
                    break;
                default:
                    MonoPush.openedPush(context, ri);
                    openPush(context, model);
                    break;
            }
        }
    }

    /**
     * A push from the push service or a pull, shown by its type: a notification (simple, ad,
     * popup on tap, poll, self update), a popup at once (direct popup), or the removal of the
     * notification it names (dismiss). A request id seen before is ignored.
     */
    public static void handlePush(Context context, PushModel push) {
        if (push == null || isSeen(context, push.getRequestId()))
            return;
        BaseNotificationModel model = null;
        try {
            model = new Gson().fromJson(push.getMessage(), BaseNotificationModel.class);
        } catch (Exception e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
        switch (push.getPushType()) {
            case PushModel.TYPE_SIMPLE:
            case PushModel.TYPE_AD:
            case PushModel.TYPE_INDIRECT_POPUP:
            case PushModel.TYPE_POLL:
            case PushModel.TYPE_SELF_UPDATE:
                PushNotificationHelper.sendPushNotification(context, push.getRequestId(), model, push.getPushType());
                break;
            case PushModel.TYPE_DIRECT_POPUP:
                openPopup(context, push.getMessage(), push.getRequestId(), push.getPushType());
                break;
            case PushModel.TYPE_DISMISS_NOTIFICATION:
                if (model != null)
                    PushNotificationHelper.cancelNotification(context, model.getNotifId());
                break;
            default:
                // TYPE_NOTHING, and the types this SDK does nothing for
                break;
        }
    }

    /**
     * Records the pull's request ids not known yet as pending, then fetches every pending one.
     * Processed records older than a week are dropped first.
     */
    public static synchronized void handlePull(Context context, Pull pull) {
        if (pull == null)
            return;
        PullHandlerDao pullHandlerDao = new PullHandlerDao(context);
        pullHandlerDao.deleteExpired();
        Set<Long> known = new HashSet<>();
        List<PullHandler> records = pullHandlerDao.getAll();
        if (records != null)
            for (PullHandler record : records)
                known.add(record.getRequestId());
        for (Request request : pull.getRequestIds()) {
            if (known.add(request.getRequestId()))
                pullHandlerDao.addRequest(request);
        }
        List<PullHandler> pending = pullHandlerDao.takePending();
        if (pending == null || pending.isEmpty())
            return;
        List<Long> requestIds = new ArrayList<>();
        for (PullHandler record : pending)
            requestIds.add(record.getRequestId());
        new PushRequestSender(context, new SlsPushHandler(requestIds)).getPushes(requestIds);
    }

    /**
     * Deletes a stored call and its parameters.
     */
    public static void removeApi(Context context, int id) {
        new ApiDao(context).deleteById(id);
        new ApiParamsDao(context).deleteByApiId(id);
    }

    /**
     * Pushes of this version carry no video of their own, so a push's request id has none to
     * show.
     */
    public static void showVideoOverlay(Context context, long requestId) {
        LogUtils.logVerboseIfDebug(context, "no video for push " + requestId);
    }

    /**
     * Plays the video at url in a player on top.
     */
    public static void showVideoOverlay(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
    }

    /**
     * Checks and records the request id under one lock, so the same push arriving from the push
     * service and from a pull at once is shown only once.
     */
    private static synchronized boolean isSeen(Context context, long requestId) {
        return new PushModelDao(context).addRequestIfMissing(requestId);
    }

    /**
     * Puts the records of a failed fetch back to pending, so the next pull fetches them again.
     */
    private static synchronized void returnToPending(Context context, List<Long> requestIds) {
        if (requestIds == null)
            return;
        PullHandlerDao pullHandlerDao = new PullHandlerDao(context);
        List<PullHandler> records = pullHandlerDao.getAll();
        if (records == null)
            return;
        for (PullHandler record : records) {
            if (record.getStatus() == 1 && requestIds.contains(record.getRequestId())) {
                record.setStatus(0);
                pullHandlerDao.update(record);
            }
        }
    }

    /**
     * Stores the last known location (MonoPush.getLocation reads it) and sends it.
     */
    private static void sendLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime()))
                last = location;
        }
        if (last == null)
            return;
        SettingsStore.setLatitude(context, (float) last.getLatitude());
        SettingsStore.setLongitude(context, (float) last.getLongitude());
        new PushRequestSender(context, new SlsPushHandler()).sendLocation(last.getLatitude(), last.getLongitude());
    }

    private static void openPopup(Context context, String message, long ri, int type) {
        Intent intent = new Intent(context, PopupActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(PushConstants.EXTRA_PUSH_MESSAGE, message);
        intent.putExtra(PushConstants.EXTRA_PUSH_RI, ri);
        intent.putExtra(PushConstants.EXTRA_PUSH_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * A push's tap or button: its extra (a button's link) or else its open link is opened; a push
     * that opens the app (or has no link) starts the app, which then opens the link itself
     * (handleActivityIntent).
     */
    private static void openPush(Context context, BaseNotificationModel model) {
        String link = null;
        if (model != null)
            link = !TextUtils.isEmpty(model.getExtra()) ? model.getExtra() : model.getOpenLink();
        if (!TextUtils.isEmpty(link) && !model.isOpenApp()) {
            openLink(context, link);
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null)
            return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(link))
            intent.putExtra(PushConstants.EXTRA_LINK, link);
        context.startActivity(intent);
    }

    private static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }
    }
}
