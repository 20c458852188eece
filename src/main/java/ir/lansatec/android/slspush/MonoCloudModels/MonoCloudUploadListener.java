/*
 * Callback for cloud uploads that receives progress values and the uploaded files.
 */
package ir.lansatec.android.slspush.MonoCloudModels;

import java.util.List;

public interface MonoCloudUploadListener {

    void onFinish(List<MonoCloudUploadedFile> files);

    void onProgressChange(float progress);
}
