/*
 * A NetworkError subtype with a no-argument constructor and one that wraps a causing Throwable.
 */
package ir.lansatec.android.slspush.Utils.volley;

import com.android.volley.NetworkError;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
