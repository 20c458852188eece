/*
 * Callback reporting whether an update succeeded, with error code and message.
 */
package ir.lansatec.android.slspush.MonoCloudModels;

public interface MonoCloudUpdateListener {

    void onFinish(boolean isSuccess, int errorCode, String errorMsg);
}
