/*
 * Stand-in for the push service's client library (not part of the SDK; Google's GCM client can't
 * be had here). Same package and the members the SDK calls. register makes a registration id and
 * hands the registration intent (com.google.android.c2dm.intent.REGISTRATION with the extra
 * "registration_id") to the app, as the service would; the app's GcmBroadcastReceiver passes it on
 * to GcmIntentService. A push is a com.google.android.c2dm.intent.RECEIVE intent with the extra
 * "message" that a test or the example sends.
 */
package ir.lansatec.android.slspush.Utils.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Makes a registration id for the sender ids and broadcasts it to the app's package.
     */
    public static void register(Context context, String... senderIds) {
        StringBuilder senders = new StringBuilder();
        for (String senderId : senderIds) {
            if (senders.length() > 0)
                senders.append(',');
            senders.append(senderId);
        }
        String registrationId = senders + ":" + UUID.randomUUID();
        Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /**
     * The stored registration id, or "" when there is none.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Forgets the registration id and that it was registered on the server.
     */
    public static void clearRegistrationId(Context context) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, "").putBoolean(PROPERTY_ON_SERVER, false).commit();
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    static void setRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
