/*
 * Initializes the push SDK for a session id. It stores the id and clears the GCM registration when
 * the id changes. It restarts services unless the call comes from a callback, asks for a token or
 * sender id when needed, keeps the init listener and handles the launching activity intent. Result
 * codes and application status codes are exposed as constants.
 */
package ir.lansatec.android.slspush;

import android.content.Context;
import android.text.TextUtils;

import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.Utils.gcm.GCMRegistrar;

public class Mono {


    public static final int RESULT_OK= 1;
    public static final int RESULT_FAILED= -1;
    public static final int APPLICATION_STATUS_RUN_IN_BACKGROUND =80;
    public static final int APPLICATION_STATUS_CLOSED =81;
    public static final int APPLICATION_STATUS_UNINSTALL =82;
    public static final int APPLICATION_STATUS_OPEN =83;
    /**
     * Shared by all init calls, and replaced only by a non-null listener.
     */
    protected static IFinishedInit iFinishedInit=null;
    protected static int sdkVersion=3;



    /**
     * The public path always restarts services.
     */
    public static void init(final Context context, String mSid, IFinishedInit iFinishedInit){
        init(context, mSid, iFinishedInit, false);
    }

    protected  static void init(final Context context, String mSid, IFinishedInit iFinishedInit, boolean isFromCallbackInit) {
        try{
            // A null or empty session id makes init do nothing.
            if(!TextUtils.isEmpty(mSid)){
                try{
                    String currentSessionId= SettingsStore.getSessionId(context);
                    // Only a change away from a stored non-empty id clears the registration, so
                    // the first init keeps it.
                    if(!TextUtils.isEmpty(currentSessionId) && !currentSessionId.equals(mSid)){
                        GCMRegistrar.clearRegistrationId(context);
                    }
                }catch (Exception e){
                    LogUtils.logVerboseIfDebug(context, e.getMessage());

                }
                SettingsStore.setSessionId(context, mSid);
                if(isFromCallbackInit == false)
                    SlsPushHandler.restartServices(context);


                boolean needToRequestToken=false;
                String tokenIdText= SettingsStore.getTokenId(context);

                if(TextUtils.isEmpty(tokenIdText)){
                    needToRequestToken= true;
                    LogUtils.logVerboseIfDebug(context, "HandleRequest, token is empty");
                }
                else{
                    // Token text that fails to parse stays 0 and counts as missing. "abc" gives 0
                    // and a new token request, while "42" is kept.
                    long tokenId=0;
                    try{
                        tokenId= Long.parseLong(tokenIdText);
                    }catch (Exception e){
                        LogUtils.logVerboseIfDebug(context, e.getMessage());
                    }
                    if(tokenId < 1){
                        LogUtils.logVerboseIfDebug(context, "HandleRequest, token is lower than 1");
                        needToRequestToken= true;
                    }
                }

                if(needToRequestToken){
                    new PushRequestSender(context, new SlsPushHandler()).reportFailure("");
                }

                if(SlsPushHandler.needsRegistration(context)){
                    new PushRequestSender(context, new SlsPushHandler()).requestSenderId();
                }


                // The condition comes down to the new listener being non-null, so passing null
                // keeps the earlier listener.
                if((Mono.iFinishedInit == null && iFinishedInit != null) || (Mono.iFinishedInit != null && iFinishedInit != null)){
                    Mono.iFinishedInit = iFinishedInit;
                }



                SlsPushHandler.handleActivityIntent(context);


            }
        }catch (Exception e){
            try{
                new PushRequestSender(context, new SlsPushHandler()).reportException(e);
                if(!TextUtils.isEmpty(e.getMessage())){
                    LogUtils.logVerboseIfDebug(context, e.getMessage());
                }
            }catch (Exception e2){}
        }
    }
}
