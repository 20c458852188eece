/*
 * Builds an upload request whose multipart/form-data body is written by hand, with one boundary
 * fixed per instance. The answer is not parsed: the whole NetworkResponse goes to the listener.
 * getBody writes text fields first, then file parts, then the closing delimiter. The progress
 * listener is only held here, for the upload stack to read through getProgressListener.
 */
package ir.lansatec.android.slspush.Utils.UploadUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import ir.lansatec.android.slspush.Utils.volley.UploaderRequestHelper;
import ir.lansatec.android.slspush.Utils.volley.toolbox.UploaderHurlStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * A multipart/form-data request whose answer is the raw NetworkResponse. Subclasses name the
 * parts: getInputStreamBody gives the parts that UploaderHurlStack streams from disk (reporting
 * progress to the ProgressListener); getParams and getFileParts give the in-memory body that
 * getBody builds for any other stack.
 */
public class MultipartUploadRequest extends Request<NetworkResponse> {

    /**
     * Multipart framing needs CRLF line ends between delimiters, headers and content.
     */
    private static final String LINE_END = "\r\n";

    /**
     * Set once at construction, so the boundary named in getBodyContentType is the same one
     * getBody writes.
     */
    private final String boundary = "slspush" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;
    /**
     * Never called in this class; it is only returned by getProgressListener.
     */
    private final UploaderHurlStack.ProgressListener progressListener;

    public MultipartUploadRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener,
                                  UploaderHurlStack.ProgressListener progressListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.progressListener = progressListener;
    }

    public UploaderHurlStack.ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * Parts to stream; none by default.
     */
    public List<UploaderRequestHelper> getInputStreamBody() throws AuthFailureError {
        return null;
    }

    /**
     * In-memory file parts by field name; none by default.
     */
    protected Map<String, FilePart> getFileParts() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /**
     * The text fields of getParams, then the parts of getFileParts.
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's Request.getParams returns null unless a subclass overrides it, so by
            // default no text fields are written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // For key "a" and value "1" this writes --B, then Content-Disposition:
                    // form-data; name="a", then an empty line, then 1, with each line ending in
                    // CRLF.
                    out.write(("--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END
                            + LINE_END + param.getValue() + LINE_END).getBytes("UTF-8"));
                }
            }
            Map<String, FilePart> fileParts = getFileParts();
            if (fileParts != null) {
                for (Map.Entry<String, FilePart> part : fileParts.entrySet()) {
                    FilePart file = part.getValue();
                    out.write(("--" + boundary + LINE_END
                            + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                            + file.getFileName() + "\"" + LINE_END
                            + "Content-Type: " + file.getMimeType() + LINE_END + LINE_END).getBytes("UTF-8"));
                    // The bytes are copied as they are, with no encoding, and the CRLF after them
                    // ends the part.
                    out.write(file.getContent());
                    out.write(LINE_END.getBytes("UTF-8"));
                }
            }
            // This closing delimiter is written even with no parts, so an empty request's body is
            // just "--B--" and CRLF.
            out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // The exception is wrapped because getBody may only throw AuthFailureError as a
            // checked exception.
            throw new AuthFailureError("Multipart body could not be built", e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response is passed on whole, with a cache entry taken from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // With no listener, a successful answer is dropped.
        if (listener != null)
            listener.onResponse(response);
    }

    /**
     * A file held in memory: the name given to the server, its bytes and its MIME type.
     */
    public static class FilePart {
        private final String fileName;
        private final byte[] content;
        private final String mimeType;

        public FilePart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            this.mimeType = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
