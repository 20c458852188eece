/*
 * A VolleyError subtype that can carry the server's NetworkResponse or be built with no response.
 */
package ir.lansatec.android.slspush.Utils.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
