/*
 * Receives request results, and the tag tells which request produced them.
 */
package ir.lansatec.android.slspush;

import android.content.Context;

public abstract class ResponseCallback {

    protected abstract void onResult(Context context,final Object result, int tag);
}
