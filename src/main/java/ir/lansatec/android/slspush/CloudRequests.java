/*
 * Uploads local video files to a cloud endpoint as one multipart POST, and sends update and delete
 * calls for an uploaded item, all through the shared UploadRequestManager queue. uploadFiles
 * rejects entries with an empty path or a missing file, builds the request with response, error
 * and progress listeners, and sends every outcome to deliverUploadResult. deliverUploadResult
 * turns that outcome into a list of MonoCloudUploadedFile for the listener. updateCloud and
 * deleteCloud send JSON-typed requests with the security key header and report either a parsed
 * RsBaseResponse or a fixed failure triple through MonoCloudUpdateListener. Every call returns at
 * once, and results arrive later through the callbacks.
 */
package ir.lansatec.android.slspush;

import android.content.Context;
import android.text.TextUtils;

import ir.lansatec.android.slspush.Models.RsModels.RsBaseResponse;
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
import ir.lansatec.android.slspush.MonoCloudModels.MonoCloudUploadedFile;
import ir.lansatec.android.slspush.MonoCloudModels.MonoCloudUploadListener;
import ir.lansatec.android.slspush.Models.FileMeta;
import ir.lansatec.android.slspush.stream.VideoItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudRequests {

    /**
     * Results reach the caller only through callback, and every use of callback in the upload path
     * is null-checked. A null or empty list ends at once with onFinish(null) and no request.
     */
    public static void uploadFiles(Context context, final List<VideoItem> videos, final  String securityKey, final MonoCloudUploadListener callback){
        if( videos == null || videos.size() < 1){
            if(callback != null){
                callback.onFinish(null);
            }
            return;
        }

        // Collects rejected entries, each with count -1 and a note. These reach the callback only
        // when no video passes the checks, because the request path reports only validVideos.
        List<MonoCloudUploadedFile> failures = new ArrayList<>(videos.size());

        final List<VideoItem> validVideos = new ArrayList<>();

        for(VideoItem v: videos){
            // A null or empty path is rejected before the existence check.
            if(TextUtils.isEmpty(v.getPath())){
                MonoCloudUploadedFile failed = new MonoCloudUploadedFile(v);
                failed.setCount(-1);
                failed.setNote("File path can not be empty!");

                failures.add(failed);

                continue;
            }

            // Existence is checked at call time, and it is checked again when the body is built
            // later, so a file removed in between is skipped then.
            File f = new File(v.getPath());
            if(!f.exists()){

                MonoCloudUploadedFile failed = new MonoCloudUploadedFile(v);
                failed.setCount(-1);
                failed.setNote("File not exist!");

                failures.add(failed);

                continue;

            }

            validVideos.add(v);

        }

        // When every entry is rejected, the callback gets the failures list rather than null, so
        // callers can tell all-invalid input apart from empty input.
        if(validVideos.size() < 1) {
            if(callback != null) {
                callback.onFinish(failures);
            }
            return;
        }



        // The URL is fixed, and the listeners and overridden body methods below supply everything
        // else.
        MultipartUploadRequest multipartUploadRequest = new MultipartUploadRequest(Request.Method.POST, "https://backend.example/cloud/v2/upload",

                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The success path passes 200 to deliverUploadResult for any response
                            // Volley delivers as success. The body is decoded with the platform
                            // default charset.
                            String jsonString = new String(response.data);
                            deliverUploadResult(callback, jsonString, 200, validVideos);
                        }
                        catch (Exception ex){}

                    }
                }, new Response.ErrorListener() {
            // Without a network response, for example on a timeout or no connection, the error is
            // reported with status -1 and the note "Unknown error". Otherwise the HTTP status and
            // the raw error body are used.
            public void onErrorResponse(VolleyError error) {
                String description = "Unknown error";
                int statusCode = -1;
                try{


                    if(error != null && error.networkResponse !=null){
                        statusCode = error.networkResponse.statusCode;
                        description = new String(error.networkResponse.data);
                    }

                }
                catch (Exception ex){}
                deliverUploadResult(callback, description, statusCode, validVideos);

            }
        },  new UploaderHurlStack.ProgressListener() {

            // The progress value is narrowed to float for onProgressChange, and exceptions from
            // the listener are swallowed so they can't disturb the transfer.
            @Override
            public void transferred(String s, double number) {

                try {
                    if (callback != null) {
                        callback.onProgressChange(((float) number));
                    }

                } catch (Exception e) {}

            }

        })
        {

            @Override
            protected Map<String, String> getParams() {
                // No form fields are sent, so all content comes from the file parts and the stream
                // body.
                return new HashMap<>();
            }

            @Override
            public List<UploaderRequestHelper> getInputStreamBody() throws AuthFailureError {

                // Builds stream entries from the full videos list, not validVideos, and checks
                // each path's existence again at this moment. An entry whose check throws is
                // logged and skipped.
                List<UploaderRequestHelper> files = new ArrayList<>();

                for (VideoItem video : videos) {


                    try {

                        File f = new File(video.getPath());
                        if (f.exists()) {
                            files.add(new UploaderRequestHelper(video.getName(), video.getPath(), true));

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return files;
            }

            @Override
            protected Map<String, FilePart> getFileParts() {
                // Each readable file is loaded whole and keyed file-1, file-2 and so on, in
                // validVideos order. i advances only after a successful read, so keys stay
                // consecutive: with three valid videos where the second fails to open, the parts
                // are file-1 and file-2.
                Map<String, FilePart> filePartHashMap = new HashMap<>();
                int i = 1;

                for (VideoItem video : validVideos) {

                    File myFile = new File(video.getPath());
                    if (myFile.exists()) {

                        // The buffer is sized from the file length cast to int, so each file must
                        // fit in one array in memory.
                        byte[] byteArray = new byte[(int) myFile.length()];

                        FileInputStream fis;

                        try {
                            fis = new FileInputStream(myFile);
                            BufferedInputStream bis = new BufferedInputStream(fis);
                            bis.read(byteArray, 0, byteArray.length);
                            bis.close();
                            filePartHashMap.put("file-" + i++, new MultipartUploadRequest.FilePart(video.getName(), byteArray, "image/jpeg"));

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }


                return filePartHashMap;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The security key comes from the caller, and MobileId is always "-1".
                headers.put("securitykey", securityKey);
                headers.put("MobileId", "-1");
                return headers;
            }

        };

        // Arguments are initial timeout in ms, max retries and backoff multiplier. That gives a
        // 1,000,000 ms timeout (about 16.7 minutes) and one retry, and with multiplier 1 the
        // retry's timeout doubles to 2,000,000 ms.
        multipartUploadRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        1000000,
                        1,
                        1f
                ));

        // Enqueuing starts the transfer asynchronously, so the method returns before any callback
        // fires.
        UploadRequestManager.getInstance(context).add(multipartUploadRequest);

    }

    /**
     * On status 200 the string is parsed as a JSON array of MonoCloudUploadedFile, and each entry
     * is marked selected. Any other status gives one unselected entry per valid video, with count
     * set to the status, the video name and the error text as note. Example: a 413 with body "too
     * big" for two videos gives two entries with count 413 and note "too big".
     */
    private static void deliverUploadResult(final MonoCloudUploadListener callback, String string, int statusCode, List<VideoItem> validVideos){
        if(callback == null){
            return;
        }

        List<MonoCloudUploadedFile> files = new ArrayList<>();

        if(statusCode == 200){
            try{


                // An empty body on 200 gives an empty list, and a parse exception is logged and
                // leaves files empty.
                if(!TextUtils.isEmpty(string)){
                    Gson gson = new Gson();
                    Type t = new TypeToken<ArrayList<MonoCloudUploadedFile>>(){}.getType();

                    files = gson.fromJson(string, t);
                }

                for (MonoCloudUploadedFile file : files){
                    file.setSelected(true);
                }
            }
            catch (Exception ex){

                ex.printStackTrace();

            }
        }
        else{
            for(VideoItem v : validVideos){
                try{

                    MonoCloudUploadedFile file = new MonoCloudUploadedFile();
                    file.setSelected(false);
                    file.setCount(statusCode);
                    file.setFileName(v.getName());
                    file.setNote(string);

                    files.add(file);
                }
                catch (Exception ex){

                }
            }

        }

        if(callback != null){
            callback.onFinish(files);
        }
    }


    /**
     * Field mapping as sent: cloudId goes to size, thumbPath to mimeType, cloudPath to checksum,
     * and path is null. The request goes through the shared UploadRequestManager queue.
     */
    public static void updateCloud(Context context, final String securityKey, long cloudId, String thumbPath, String cloudPath, ArrayList<String> newTags, final MonoCloudUpdateListener callback){

        // FileMeta is reused as the request body, with the field mapping given in the method's
        // doc.
        final FileMeta fileMeta = new FileMeta();

        fileMeta.setSize(cloudId);
        fileMeta.setPath(null);
        fileMeta.setMimeType(thumbPath);
        fileMeta.setChecksum(cloudPath);
        fileMeta.setTags(newTags);

        Gson gson = new Gson();
        // Serialized once here, so getBody returns the same text each time Volley asks, retries
        // included.
        final String json = gson.toJson(fileMeta);


        // %s prints the long in decimal, so cloudId 42 gives streamId=42.
        String url = String.format("https://backend.example/cloudtest/v1/update?streamId=%s", cloudId);

        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RsBaseResponse result = new RsBaseResponse();
                try{
                    // A parse exception or an empty body leaves the default RsBaseResponse, which is
                    // then reported as is.
                    RsBaseResponse parsed = new Gson().fromJson(response, RsBaseResponse.class);
                    if (parsed != null)
                        result = parsed;
                }
                catch (Exception ex){

                }
                // The callback is used without a null check, so callers must pass a non-null
                // listener.
                callback.onFinish(result.isSuccess(), result.getErrorCode(), result.getErrorMessage());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, HTTP error statuses included, is reported as false, -1, null,
                // and the status and body are not passed on.
                callback.onFinish(false, -1, null);
            }
        }){

            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes uses the platform default charset.
                return json.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The security key is the only custom header.
                headers.put("securitykey", securityKey);

                return headers;
            }

        };


        // add the request object to the queue to be executed
        UploadRequestManager.getInstance(context).add(sr);
    }


    /**
     * cloudId travels only in the query string. The body is whatever the base request supplies.
     * The request goes through the shared UploadRequestManager queue.
     */
    public static void deleteCloud(Context context, final String securityKey, long cloudId, final MonoCloudUpdateListener callback){

        // The id is printed in decimal into the cloudid query parameter.
        String url = String.format("https://backend.example/cloud/v1/delete?cloudid=%s", cloudId);
        StringRequest sr = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                RsBaseResponse result = new RsBaseResponse();
                try{
                    // An unparseable or empty body falls back to a default RsBaseResponse, as in
                    // updateCloud.
                    RsBaseResponse parsed = new Gson().fromJson(response, RsBaseResponse.class);
                    if (parsed != null)
                        result = parsed;
                }
                catch (Exception ex){

                }
                // As in updateCloud, the callback must be non-null.
                callback.onFinish(result.isSuccess(), result.getErrorCode(), result.getErrorMessage());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors give the same fixed failure triple as updateCloud.
                callback.onFinish(false, -1, null);
            }
        }){

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                // The JSON content type is declared even though no JSON body is built here.
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("securitykey", securityKey);

                return headers;
            }

        };


        // add the request object to the queue to be executed
        UploadRequestManager.getInstance(context).add(sr);
    }
}
