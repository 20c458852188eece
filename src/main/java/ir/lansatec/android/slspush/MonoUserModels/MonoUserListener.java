/*
 * Abstract callback; subclasses implement onResult to receive a MonoUserResult declared non-null.
 */
package ir.lansatec.android.slspush.MonoUserModels;

import android.support.annotation.NonNull;

public abstract class MonoUserListener {

    public abstract void onResult(@NonNull MonoUserResult baasUserResult);

}
