/*
 * Contract for delivering a request's response or VolleyError. One response overload also takes a
 * Runnable, and when it runs is left to implementations.
 */
package ir.lansatec.android.slspush.Utils.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public interface ResponseDelivery {

    public void postResponse(Request<?> request, Response<?> response);

    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    public void postError(Request<?> request, VolleyError error);
}
