package ir.lansatec.android.slspush.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.lansatec.android.slspush.SlsPushHandler;

/**
 * Forwards received broadcasts, such as the location alarm, to SlsPushHandler.
 */
public class BaasReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Exceptions from the handler are swallowed so a failing broadcast does not propagate out
        // of onReceive.
        try {
            SlsPushHandler.handleIntent(context, intent);

        } catch (Exception e) {
        }
    }
}
