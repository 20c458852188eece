/*
 * Reports the current timeout and retry count; retry receives each failure and may throw
 * VolleyError.
 */
package ir.lansatec.android.slspush.Utils.volley;

import com.android.volley.VolleyError;

public interface RetryPolicy {

    public int getCurrentTimeout();

    public int getCurrentRetryCount();

    public void retry(VolleyError error) throws VolleyError;
}
