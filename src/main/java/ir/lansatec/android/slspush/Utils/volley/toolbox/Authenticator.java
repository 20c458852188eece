/*
 * Supplies an auth token, which may throw AuthFailureError, and accepts a token to invalidate.
 */
package ir.lansatec.android.slspush.Utils.volley.toolbox;

import com.android.volley.AuthFailureError;

public interface Authenticator {

    public String getAuthToken() throws AuthFailureError;

    public void invalidateAuthToken(String authToken);
}
