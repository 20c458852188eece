package ir.lansatec.android.slspush.Utils.UploadUtils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import ir.lansatec.android.slspush.Utils.volley.toolbox.UploaderHurlStack;

/**
 * One request queue for all uploads and the cloud and stream calls, sending through
 * UploaderHurlStack so multipart bodies are streamed with progress. Made on first use from the
 * application context.
 */
public class UploadRequestManager {

    private static UploadRequestManager instance;
    private final RequestQueue requestQueue;

    private UploadRequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new UploaderHurlStack());
    }

    public static synchronized UploadRequestManager getInstance(Context context) {
        if (instance == null)
            instance = new UploadRequestManager(context);
        return instance;
    }

    public <T> void add(Request<T> request) {
        requestQueue.add(request);
    }
}
