/*
 * Callback for video uploads that receives progress values and the uploaded videos.
 */
package ir.lansatec.android.slspush.MonoStreamModels;

import java.util.List;

public interface MonoStreamUploadListener {

    void onFinish(List<MonoStreamUploadedVideo> videos);

    void onProgressChange(float progress);
}
