/*
 * Declares one call that runs a Volley request and returns its network response or throws
 * VolleyError.
 */
package ir.lansatec.android.slspush.Utils.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public interface Network {

    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
