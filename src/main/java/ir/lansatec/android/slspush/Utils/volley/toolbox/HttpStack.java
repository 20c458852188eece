/*
 * Sends a Volley request with extra headers and returns an Apache HttpResponse, throwing
 * IOException or AuthFailureError on failure.
 */
package ir.lansatec.android.slspush.Utils.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public interface HttpStack {

    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
