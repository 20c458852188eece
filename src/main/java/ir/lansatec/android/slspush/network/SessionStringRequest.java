/*
 * Volley string request that adds up to three headers, sessionid, TokenId and session, each only
 * when it has a value. The token and the user session are read from SettingsStore every time
 * Volley asks for headers.
 */
package ir.lansatec.android.slspush.network;

import android.content.Context;
import android.text.TextUtils;

import ir.lansatec.android.slspush.Utils.SettingsStore;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class SessionStringRequest extends StringRequest {

    /**
     * -1 means no session id, and the sessionid header is left out while the field holds it.
     */
    int sessionId = -1;

    Context context;
    public SessionStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Context c, int sId) {
        super(method, url, listener, errorListener);
        context = c;
        sessionId = sId;
    }

    /**
     * Uses Volley's default GET method and leaves sessionId at -1.
     */
    public SessionStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {


        try
        {
            super.getHeaders();
        }catch (AuthFailureError e){
            e.printStackTrace();
        }

        // A fresh map is returned and the base getHeaders result, an empty map by Volley's
        // default, is dropped; values are read when the request is sent, so a token stored after
        // construction still goes out.
        Map<String, String> params = new HashMap<String, String>();
        if (sessionId != -1) {
            params.put("sessionid", String.valueOf(sessionId));
        }
        if (!TextUtils.isEmpty(SettingsStore.getTokenId(context))) {
            params.put("TokenId", SettingsStore.getTokenId(context));
        }
        String session = SettingsStore.getUserSession(context);
        if (!TextUtils.isEmpty(session)) {
            params.put("session", session);
        }

        return params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return super.getParams();
    }

    public int getSessionId() {
        return sessionId;
    }
}
