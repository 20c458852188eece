/*
 * Uploads one or more local video files to a cloud endpoint as one multipart Volley request, or
 * opens a file chooser when no files are given, and can also delete an uploaded stream. Every
 * public upload overload passes into startUpload. That method validates the context, session id
 * and security key, fills in default options, and builds a JSON description of the stream that
 * travels URL-encoded in the query string. It then queues the request on UploadRequestManager.
 * Results, errors and progress reach the MonoStreamUploadListener through notifyResult and
 * onProgressChange, while deleteStream queues a DELETE on the same manager and reports through a
 * MonoCloudUpdateListener.
 */
package ir.lansatec.android.slspush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ir.lansatec.android.slspush.Models.RqQuality;
import ir.lansatec.android.slspush.Models.RqQualityItem;
import ir.lansatec.android.slspush.Models.RqStreamUrlModel;
import ir.lansatec.android.slspush.Models.RsModels.RsBaseResponse;
import ir.lansatec.android.slspush.Utils.LogUtils;
import ir.lansatec.android.slspush.Utils.SettingsStore;
import ir.lansatec.android.slspush.Utils.UploadUtils.MultipartUploadRequest;
import ir.lansatec.android.slspush.Utils.UploadUtils.UploadRequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import ir.lansatec.android.slspush.Utils.volley.UploaderRequestHelper;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import ir.lansatec.android.slspush.Utils.volley.toolbox.UploaderHurlStack;
import ir.lansatec.android.slspush.MonoCloudModels.MonoCloudUpdateListener;
import ir.lansatec.android.slspush.MonoStreamModels.MonoStreamUploadedVideo;
import ir.lansatec.android.slspush.MonoStreamModels.MonoStreamUploadListener;
import ir.lansatec.android.slspush.MonoStreamModels.StreamConfig;
import ir.lansatec.android.slspush.MonoStreamModels.StreamQuality;
import ir.lansatec.android.slspush.stream.VideoItem;
import ir.lansatec.android.slspush.views.FileChooserActivity;
import ir.lansatec.android.slspush.network.PushConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds no fields, so calls share no state; each call builds its own request and shares only the
 * UploadRequestManager queue taken from the context.
 */
public class StreamUploader
{
    /**
     * A null sid makes startUpload fall back to the stored session id, and null or empty
     * videoItems opens the file chooser instead of sending anything.
     */
    public static void upload(Context context, String securityKey, MonoStreamUploadListener listener) throws Exception
    {
        startUpload(context, securityKey, null, null, listener, null);
    }

    public static void upload(Context context, String securityKey, String sid, MonoStreamUploadListener listener) throws Exception
    {
        startUpload(context, securityKey, sid, null, listener, null);
    }

    public static void upload(Context context, String securityKey, String sid, StreamConfig options, MonoStreamUploadListener listener) throws Exception
    {
        startUpload(context, securityKey, sid, options, listener, null);
    }

    public static void upload(Context context, String securityKey, StreamConfig options, MonoStreamUploadListener listener) throws Exception
    {
        startUpload(context, securityKey, null, options, listener, null);
    }

    public static void upload(Context context, String securityKey, MonoStreamUploadListener listener, List<VideoItem> videoItems) throws Exception
    {
        startUpload(context, securityKey, null, null, listener, videoItems);
    }

    public static void upload(Context context, String securityKey, String sid, List<VideoItem> videoItems, MonoStreamUploadListener listener) throws Exception
    {
        startUpload(context, securityKey, sid, null, listener, videoItems);
    }

    public static void upload(Context context, String securityKey, String sid, StreamConfig options, List<VideoItem> videoItems, MonoStreamUploadListener listener) throws Exception
    {
        startUpload(context, securityKey, sid, options, listener, videoItems);
    }
    public static void upload(Context context, String securityKey, StreamConfig options, List<VideoItem> videoItems, MonoStreamUploadListener listener) throws Exception
    {
        startUpload(context, securityKey, null, options, listener, videoItems);
    }

    /**
     * Throws IllegalArgumentException before any request is built if the context is null or the
     * session id or security key ends up empty. Otherwise it either starts the chooser activity or
     * queues exactly one upload request for the whole list.
     */
    private static void startUpload(final Context context, final String securityKey, String sid, StreamConfig options, final MonoStreamUploadListener listener, final List<VideoItem> videoItems) throws Exception
    {
        if(context == null)
            throw new IllegalArgumentException("Context can not be empty!");
        if(TextUtils.isEmpty(sid))
        {
            // The stored session id is read only when the caller gave none, so an explicit sid
            // always wins.
            sid = SettingsStore.getSessionId(context);
        }
        // Checked again after the fallback, so an empty stored id also fails here.
        if(TextUtils.isEmpty(sid))
            throw new IllegalArgumentException("SID can not be empty!");
        if(TextUtils.isEmpty(securityKey))
            throw new IllegalArgumentException("Security key can not be empty!");
        if(options == null)
        {
            options = new StreamConfig();
        }
        // Guarantees at least one quality: an empty quality list becomes [Medium_480] before the
        // request body is built.
        if(options.getQualities().size() < 1)
            options.addQuality(StreamQuality.Medium_480);

        // No files given: let the user pick them
        if(videoItems == null || videoItems.size() < 1)
        {
            // The chooser receives a boolean flag, the security key and the session id under
            // PushConstants keys, so it can upload the files the user picks.
            Intent intent = new Intent(context, FileChooserActivity.class);
            intent.putExtra(PushConstants.PUSH_TYPE_SEISM, true);
            intent.putExtra(PushConstants.PUSH_TYPE_SESY, securityKey);
            intent.putExtra(PushConstants.PUSH_TYPE_SES, sid);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity, such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // No request is queued and the listener is not called on this path.
            return;
        }

        // Failures from both validation loops gather in this one list, which is passed whole to
        // each notifyResult call.
        List<MonoStreamUploadedVideo> fails = new ArrayList<>();
        for(VideoItem videoItem : videoItems)
        {
            if (TextUtils.isEmpty(videoItem.getPath()))
            {
                MonoStreamUploadedVideo uploadResult = new MonoStreamUploadedVideo(videoItem);
                uploadResult.setStatusCode(-1);
                uploadResult.setMessage("File path can not be empty!");
                fails.add(uploadResult);
                // Each failing item triggers its own onFinish with the failures so far. For
                // example, two items without a path produce two calls, with one entry and then
                // two. Status -1 leaves the success flags unset.
                notifyResult(-1, fails, listener);
            }
        }
        for(VideoItem videoItem : videoItems)
        {
            // Items without a path were reported by the loop above.
            if (TextUtils.isEmpty(videoItem.getPath()))
                continue;
            File file = new File(videoItem.getPath());
            // A missing file is reported but does not stop the method; the request below is still
            // built, and its part builders skip files that do not exist.
            if(!file.exists())
            {
                MonoStreamUploadedVideo uploadResult = new MonoStreamUploadedVideo(videoItem);
                uploadResult.setStatusCode(-1);
                uploadResult.setMessage("File not exist!");
                fails.add(uploadResult);
                notifyResult(-1, fails, listener);
            }
        }

        RqStreamUrlModel body = new RqStreamUrlModel();
        body.setSid(sid);
        if(options.getTags() != null)
            body.setTags(options.getTags());
        body.setWatermarkplace(options.getWatermarkPlace().getValue());
        // The stream takes the name of the first item only; the list is known to be non-empty
        // because the chooser branch returned otherwise.
        body.setVideoname(videoItems.get(0).getName());
        if(options.getQualities() != null)
        {
            // One RqQualityItem is added per configured quality, in the order of
            // options.getQualities().
            RqQuality rqQuality = new RqQuality();
            for(StreamQuality videoQuality : options.getQualities())
            {
                RqQualityItem r = new RqQualityItem();
                r.setQuality(videoQuality.getValue());
                rqQuality.getQuality().add(r);
            }
            body.setQualities(rqQuality);
        }


        String s = new Gson().toJson(body);
        // The JSON is URL-encoded so it fits in the query parameter. For example, {"sid":"abc"}
        // becomes %7B%22sid%22%3A%22abc%22%7D.
        String rs = URLEncoder.encode(s, "UTF-8");
        String url = String.format("https://cloud-api.example/cloud/v2/upload?stream=%s", rs);

        MultipartUploadRequest multipartRequest = new MultipartUploadRequest(Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {

                    @Override
                    public void onResponse(NetworkResponse response) {
                        try
                        {
                            // new String(byte[]) decodes with the platform default charset.
                            String responseText = new String(response.data);
                            List<MonoStreamUploadedVideo> uploadResults = new ArrayList<>();
                            if(!TextUtils.isEmpty(responseText))
                            {
                                // An empty response body gives an empty result list instead of a
                                // parse error.
                                uploadResults = new Gson().fromJson(responseText, new TypeToken<ArrayList<MonoStreamUploadedVideo>>(){}.getType());
                            }
                            // Passing 200 makes notifyResult mark every parsed result as
                            // successful.
                            notifyResult(200, uploadResults, listener);
                        }
                        catch (Exception e)
                        {
                            // An answer that is not a list of results gives an empty list, marked
                            // successful for no item.
                            notifyResult(-1, new ArrayList<MonoStreamUploadedVideo>(), listener);
                        }
                    }
                },
        new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                // These defaults stay when there is no network response, for example on a timeout,
                // so the listener gets status -1 and "Unknown error".
                String responseText = "Unknown error";
                int statusCode = -1;
                if(error != null && error.networkResponse != null)
                {
                    statusCode = error.networkResponse.statusCode;
                    // If the body cannot be decoded, the exception is swallowed and the message
                    // stays "Unknown error".
                    try
                    {
                        responseText = new String(error.networkResponse.data);
                    }
                    catch (Exception e)
                    {

                    }
                }
                List<MonoStreamUploadedVideo> uploadResults = new ArrayList<>();
                if(videoItems != null)
                {
                    // Builds one failure per requested item, so the list has as many entries as
                    // videoItems. Each entry repeats the same status and text and is created
                    // without its VideoItem.
                    for(VideoItem e : videoItems)
                    {
                        MonoStreamUploadedVideo r = new MonoStreamUploadedVideo();
                        r.setStatusCode(statusCode);
                        r.setMessage(responseText);
                        r.setSuccess(false);
                        uploadResults.add(r);
                    }
                }
                notifyResult(statusCode, uploadResults, listener);
            }
        },
        new UploaderHurlStack.ProgressListener()
        {
            @Override
            public void transferred(String key, double num)
            {
                // Exceptions from logging or from the listener are caught here so they do not
                // reach the upload stack. The progress value is narrowed from double to float.
                try
                {
                    LogUtils.logVerboseIfDebug(context, "uploading: " + key + " transfer : " + num);
                    if(listener != null)
                        listener.onProgressChange((float) num);
                }
                catch (Exception e)
                {

                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // No form fields are sent; all metadata travels in the query string built above.
                return new HashMap<String, String>();
            }

            @Override
            public String getBodyContentType() {
                return "multipart/form-data";
            }
            @Override
            public String getPostBodyContentType() {
                return "multipart/form-data";
            }

            // Produces one UploaderRequestHelper per existing file, carrying its name, its path
            // and the flag true. An item with a null path makes new File throw, which is caught,
            // logged, and the item is skipped.
            @Override
            public List<UploaderRequestHelper> getInputStreamBody() throws AuthFailureError {
                List<UploaderRequestHelper> parts = new ArrayList<>();
                for(VideoItem videoItem : videoItems){
                    try
                    {
                        File file = new File(videoItem.getPath());
                        if(file.exists())
                        {
                            UploaderRequestHelper part = new UploaderRequestHelper(videoItem.getName(), videoItem.getPath(), true);
                            parts.add(part);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                return parts;
            }

            // Reads each existing file fully into memory and keys it "file-1", "file-2" and so on.
            // The counter advances only after a successful read, so for items A (missing), B and
            // C, B becomes file-1 and C becomes file-2.
            @Override
            protected Map<String, FilePart> getFileParts() {
                Map<String, FilePart> params = new HashMap<String, FilePart>();
                if(videoItems != null)
                {
                    byte[] fileData = null;
                    int i = 1;
                    for(VideoItem videoItem : videoItems)
                    {
                        File videoFile = new File(videoItem.getPath());

                        if(videoFile.exists())
                        {
                            // The buffer is sized to the file length so a single read can hold the
                            // whole file.
                            fileData = new byte[(int) videoFile.length()];

                            try {
                                BufferedInputStream bufInputStream = new BufferedInputStream(new FileInputStream(videoFile));
                                // Reading in the bytes from the file
                                bufInputStream.read(fileData,0, fileData.length);
                                bufInputStream.close();
                                params.put("file-"+i++, new FilePart(videoItem.getName(), fileData, "image/jpeg"));
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every upload carries the caller's security key plus a fixed MobileId of "-1".
                headers.put("securitykey", securityKey);
                headers.put("MobileId", "-1");
                return headers;
            }
        };
        // The timeout is 1,000,000 ms (1000 s), with one retry. Volley's DefaultRetryPolicy adds
        // the current timeout times the multiplier on each retry, so with 1.0 the retry may wait
        // up to 2000 s.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(1000 * 1000, 1, 1.0f));
        // The same queue also carries deleteStream requests.
        UploadRequestManager.getInstance(context).add(multipartRequest);
    }

    /**
     * Sends the raw bytes of one file as the body of an HTTPS POST, with no multipart framing. It
     * then reads the response code and the body text into local variables without returning them.
     */
    private static void uploadFile(String url, VideoItem item) throws Exception {
        HttpsURLConnection httpUrlConnection = null;
        URL urlToRequest = new URL(url);
        // The cast needs an https URL; an http URL yields a connection that is not an
        // HttpsURLConnection and throws ClassCastException.
        httpUrlConnection = (HttpsURLConnection) urlToRequest.openConnection();
        httpUrlConnection.setRequestMethod("POST");

        httpUrlConnection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

        httpUrlConnection.setDoOutput(true);

        // getOutputStream connects, so the method and request properties must be set before this
        // line.
        DataOutputStream request = new DataOutputStream(httpUrlConnection.getOutputStream());
        File file = new File(item.getPath());
        byte[] fileData = new byte[(int) file.length()];

        BufferedInputStream bufInputStream = new BufferedInputStream(new FileInputStream(file));
        // Reading in the bytes from the file
        bufInputStream.read(fileData, 0, fileData.length);
        bufInputStream.close();

        RandomAccessFile aFile = new RandomAccessFile(file, "r");
        // read the data and write it directly to the output stream
        byte[] fileBuffer = new byte[(int) file.length()];
        // This second full read fills the buffer that is actually written to the request body.
        aFile.readFully(fileBuffer);
        request.write(fileBuffer);

        request.flush();
        request.close();


        // getResponseCode blocks until the server answers. For error statuses, getInputStream
        // below throws an IOException, which propagates to the caller.
        int serverResponseCode = httpUrlConnection.getResponseCode();
        // retrieve the response from server
        BufferedReader in = new BufferedReader(
                new InputStreamReader(httpUrlConnection.getInputStream()));

        String inputLine;
        StringBuffer responsebuffer = new StringBuffer();

        while ((inputLine = in.readLine()) != null) {
            responsebuffer.append(inputLine);
        }
        in.close();

    }

    /**
     * Does nothing when the listener is null. With status 200, every result is flagged successful
     * before onFinish; other codes keep the flags as the caller set them. An exception in the
     * marking loop, such as a null list, is logged and onFinish is still called.
     */
    private static void notifyResult(int statusCode, List<MonoStreamUploadedVideo> uploadResults, MonoStreamUploadListener listener)
    {
        if(listener == null)
            return;
        if(statusCode == 200)
        {
            try
            {
                for (MonoStreamUploadedVideo e : uploadResults)
                {
                    e.setSuccess(true);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if(listener != null)
            listener.onFinish(uploadResults);
    }
    /**
     * Returns without calling the callback when the key is empty or streamId is below 1, for
     * example 0. Once a request is sent, the callback is invoked without a null check, so it must
     * not be null.
     */
    public static void deleteStream(final Context context, final String securityKey, long streamId, final MonoCloudUpdateListener callback)
    {
        if(TextUtils.isEmpty(securityKey) || streamId < 1)
            return;
        // The request goes through the shared upload manager's queue.
        String url = String.format("https://cloud-api.example/cloud/v1/delete?streamid=%s", streamId);
        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The default object stands in when the body is not valid JSON or is
                        // empty; Gson returns null for an empty string, hence the null check.
                        RsBaseResponse r = new RsBaseResponse();
                        try{
                            RsBaseResponse parsed = new Gson().fromJson(response, RsBaseResponse.class);
                            if(parsed != null)
                                r = parsed;
                        }catch (Exception e){}
                        callback.onFinish(r.isSuccess(), r.getErrorCode(), r.getErrorMessage());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout, reports failure with code -1 and no
                // message.
                callback.onFinish(false, -1, null);
            }
        }){
            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Only the security key is sent; unlike the upload request, there is no MobileId
                // header.
                headers.put("securitykey", securityKey);
                return headers;
            }
        };
        UploadRequestManager.getInstance(context).add(stringRequest);
    }
}
