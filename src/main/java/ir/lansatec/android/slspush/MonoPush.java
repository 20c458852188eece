/*
 * Public facade over the SDK. init delegates to Mono, and the other calls report push opened or
 * dismissed, tags and application status through PushRequestSender, or read the stored token and
 * coordinates from SettingsStore. Status replies tagged CODE_SEND_STATUS or CODE_SEND_APP_STATUS
 * are cast to Pull and passed to SlsPushHandler.handlePull.
 */
package ir.lansatec.android.slspush;

import android.content.Context;
import android.location.Location;

import ir.lansatec.android.slspush.Models.Pull;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.network.PushConstants;

public class MonoPush {


    /**
     * Passes false, so the public init always restarts services.
     */
    public static void init(final Context context, String mSid, IFinishedInit iFinishedInit) {
        Mono.init(context, mSid, iFinishedInit, false);
    }

    protected static void init(Context context, String mSid, IFinishedInit iFinishedInit, boolean isFromCallbackInit)
    {
        Mono.init(context, mSid, iFinishedInit, isFromCallbackInit);
    }


    /**
     * A pid of zero or less sends nothing. Only a result tagged CODE_SEND_STATUS is cast to Pull
     * and handled, other tags are ignored, and exceptions are swallowed.
     */
    public static void openedPush(final Context context, long pid) {
        try{
            ResponseCallback responseCallback=new ResponseCallback() {
                @Override
                protected void onResult(Context context, Object result, int tag) {
                    switch (tag){
                        case PushConstants.CODE_SEND_STATUS:
                            Pull pull = (Pull) result;
                            SlsPushHandler.handlePull(context, pull);
                            break;

                    }
                }
            };

            PushRequestSender pushRequestSender =new PushRequestSender(context,responseCallback);

            if(pid>0)
                pushRequestSender.sendStatus(pid, PushConstants.PUSH_STATUS_OPENED);
        }catch (Exception e){}
    }

    /**
     * Works like openedPush, but sends the dismissed status.
     */
    public static void dismissPush(final Context context, long pid) {
        try{

            ResponseCallback responseCallback=new ResponseCallback() {
                @Override
                protected void onResult(Context context, Object result, int tag) {
                    switch (tag){
                        case PushConstants.CODE_SEND_STATUS:
                            Pull pull = (Pull) result;
                            SlsPushHandler.handlePull(context, pull);
                            break;

                    }
                }
            };

            PushRequestSender pushRequestSender =new PushRequestSender(context,responseCallback);
            if(pid>0)
                pushRequestSender.sendStatus(pid, PushConstants.PUSH_STATUS_DISMISSED);
        }catch (Exception e){}
    }



    /**
     * SlsPushHandler receives the result. Unlike openedPush, exceptions are not caught here.
     */
    public static void sendTags(Context context, String[] tags) {
        new PushRequestSender(context, new SlsPushHandler()).sendTags(tags);
    }

    public static void removeTags(Context context, String[] tags) {
        new PushRequestSender(context, new SlsPushHandler()).removeTags(tags);
    }

    /**
     * Returns the stored token id unchanged. It can be empty, and Mono.init treats that as
     * needing a new token.
     */
    public static String getUniqueId(Context context) {
        return SettingsStore.getTokenId(context);
    }

    /**
     * The status is sent as given with no range check and no try block. Only a reply tagged
     * CODE_SEND_APP_STATUS is handled.
     */
    public static void sendAppStatus(final Context context, int status) {
        ResponseCallback mResponseCallback = new ResponseCallback() {
            @Override
            protected void onResult(Context context, Object result, int tag) {
                switch (tag){
                    case PushConstants.CODE_SEND_APP_STATUS:
                        Pull pull = (Pull) result;
                        SlsPushHandler.handlePull(context, pull);
                        break;

                }
            }
        };
        new PushRequestSender(context, mResponseCallback).sendAppStatus(status);
    }

    /**
     * A failed read leaves both coordinates at 0. The provider is always "network", and the float
     * values widen to double.
     */
    public static Location getLocation(Context context) throws Exception {
        float lt=0;
        float ln=0;
        try{
            lt= SettingsStore.getLatitude(context);
            ln= SettingsStore.getLongitude(context);

        }catch (Exception e){
            LogUtils.logVerboseIfDebug(context, e.getMessage());
        }

        Location location = new Location("network");
        location.setLatitude(lt);
        location.setLongitude(ln);
        return location;
    }

}
