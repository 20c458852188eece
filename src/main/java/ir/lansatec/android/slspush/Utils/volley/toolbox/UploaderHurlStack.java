/*
 * Sends Volley requests over HttpURLConnection and takes over only MultipartUploadRequest. For
 * those, the parts become a multipart/form-data POST whose full length is summed before any byte
 * goes out; the body is then written part by part while a Progress counter reports percentages.
 * performRequest sets up the connection, writeMultipart builds and writes the body, and the reply
 * is read back into an Apache HttpResponse. Each part's head bytes are built once in a first pass
 * and reused in the second, so the counted total and the bytes written agree.
 */
package ir.lansatec.android.slspush.Utils.volley.toolbox;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import ir.lansatec.android.slspush.Utils.UploadUtils.MultipartUploadRequest;
import ir.lansatec.android.slspush.Utils.volley.UploaderRequestHelper;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HttpStack over HttpURLConnection for uploads. A MultipartUploadRequest is sent as a
 * multipart/form-data body built from its getInputStreamBody parts: files are read from disk
 * while they are written, and the request's ProgressListener hears, on the main thread, the part
 * being sent and the percentage (0 to 100) of the whole body written so far. Other requests go
 * through HurlStack as they are.
 */
public class UploaderHurlStack extends HurlStack {

    /**
     * Told which part is being sent (its name) and how much of the body is written, in percent.
     */
    public interface ProgressListener {
        /**
         * num is a whole percent widened from a long; key is the name of the part just written,
         * and is null on the final call for a body with no parts.
         */
        void transferred(String key, double num);
    }

    /**
     * Heads are measured in UTF-8 bytes, not chars, so non-ASCII names and values count for what
     * they take on the wire.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String LINE_END = "\r\n";

    /**
     * Bound to the main looper whatever thread builds the stack, so every listener call runs on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!(request instanceof MultipartUploadRequest))
            return super.performRequest(request, additionalHeaders);
        // Request headers go in first and additionalHeaders second, so on a shared key the
        // additional value wins.
        HashMap<String, String> headers = new HashMap<>();
        headers.putAll(request.getHeaders());
        headers.putAll(additionalHeaders);

        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        for (Map.Entry<String, String> header : headers.entrySet())
            connection.addRequestProperty(header.getKey(), header.getValue());
        connection.setRequestMethod("POST");
        // The body has to be fully written before getResponseCode, which completes the request and
        // waits for the reply.
        writeMultipart(connection, (MultipartUploadRequest) request);

        int responseCode = connection.getResponseCode();
        if (responseCode == -1)
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
                new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
        if (hasResponseBody(responseCode))
            response.setEntity(entityFromConnection(connection));
        // getHeaderFields holds the status line under a null key, which is skipped here; only the
        // first value of each header is kept.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null)
                response.addHeader(new BasicHeader(header.getKey(), header.getValue().get(0)));
        }
        return response;
    }

    /**
     * The body's length is known before sending (part headers plus file sizes), so it is streamed
     * with a fixed length and the progress follows what really left.
     */
    private void writeMultipart(HttpURLConnection connection, MultipartUploadRequest request)
            throws IOException, AuthFailureError {
        String boundary = "slspush" + System.currentTimeMillis();
        List<UploaderRequestHelper> parts = request.getInputStreamBody();
        // With no parts, the body is only the closing boundary line.
        if (parts == null)
            parts = new ArrayList<>();

        List<byte[]> heads = new ArrayList<>();
        long total = 0;
        // File parts are named file-1, file-2, ... in list order, counting file parts only; text
        // fields keep their own name. For example, parts text a, file, text b, file are sent as a,
        // file-1, b, file-2.
        int fileNo = 1;
        for (UploaderRequestHelper part : parts) {
            String head = "--" + boundary + LINE_END;
            if (part.isFile()) {
                String mimeType = URLConnection.guessContentTypeFromName(part.getName());
                head += "Content-Disposition: form-data; name=\"file-" + fileNo++ + "\"; filename=\""
                        + part.getName() + "\"" + LINE_END
                        + "Content-Type: " + (mimeType == null ? "application/octet-stream" : mimeType)
                        + LINE_END + LINE_END;
                // Only the file's size enters the total; its bytes are read from disk during the
                // second pass.
                total += new File(part.getValue()).length();
            } else {
                head += "Content-Disposition: form-data; name=\"" + part.getName() + "\"" + LINE_END
                        + LINE_END + part.getValue();
            }
            byte[] headBytes = head.getBytes(UTF_8);
            heads.add(headBytes);
            // Each part also ends with a CRLF (2 bytes), written after its content. Example: a
            // 60-byte text head, a 120-byte file head for a 1000-byte file and a 26-byte end line
            // give 62 + 1122 + 26 = 1210.
            total += headBytes.length + LINE_END.length();
        }
        byte[] end = ("--" + boundary + "--" + LINE_END).getBytes(UTF_8);
        total += end.length;

        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The long form (API 19) takes bodies of 2 GB and more.
        if (Build.VERSION.SDK_INT >= 19)
            connection.setFixedLengthStreamingMode(total);
        else
            connection.setFixedLengthStreamingMode((int) total);
        // In fixed-length mode the connection sends bytes as they are written instead of holding
        // the whole body, which is what lets progress follow the network; the bytes written below
        // must add up to exactly total.
        OutputStream out = connection.getOutputStream();
        Progress progress = new Progress(request.getProgressListener(), total);
        byte[] buffer = new byte[8192];
        // Same order as the first pass, so heads.get(i) belongs to parts.get(i).
        for (int i = 0; i < parts.size(); i++) {
            UploaderRequestHelper part = parts.get(i);
            out.write(heads.get(i));
            progress.add(part.getName(), heads.get(i).length);
            if (part.isFile()) {
                InputStream in = new FileInputStream(part.getValue());
                try {
                    int n;
                    // read returns -1 at the end of the file; the finally closes the file even
                    // when a write fails.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        progress.add(part.getName(), n);
                    }
                } finally {
                    in.close();
                }
            }
            out.write(LINE_END.getBytes(UTF_8));
            progress.add(part.getName(), LINE_END.length());
        }
        out.write(end);
        out.close();
        // The last report comes after close, under the last part's name, and brings written up to
        // total, that is 100.
        progress.add(parts.isEmpty() ? null : parts.get(parts.size() - 1).getName(), end.length);
    }

    /**
     * Counts written bytes and posts the percentage each time its whole number changes.
     */
    private class Progress {
        private final ProgressListener listener;
        private final long total;
        private long written;
        /**
         * -1 matches no percent, so the first add always posts, even at 0.
         */
        private long lastPercent = -1;

        Progress(ProgressListener listener, long total) {
            this.listener = listener;
            this.total = total;
        }

        void add(final String key, long bytes) {
            written += bytes;
            // Integer division rounds down. With total 1210, 605 bytes give 50 and 617 still give
            // 50, so only the step to 51 at 618 is posted.
            final long percent = total == 0 ? 100 : written * 100 / total;
            if (listener == null || percent == lastPercent)
                return;
            lastPercent = percent;
            // key and percent are final copies, so the posted Runnable reports this call's values
            // even if later adds run before it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.transferred(key, percent);
                }
            });
        }
    }

    private static boolean hasResponseBody(int responseCode) {
        // Replies with status 1xx, 204 No Content or 304 Not Modified carry no body, so no entity
        // is set for them.
        return !(100 <= responseCode && responseCode < 200)
                && responseCode != HttpURLConnection.HTTP_NO_CONTENT
                && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    private static BasicHttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 4xx; their body is then read from
            // getErrorStream.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }
}
