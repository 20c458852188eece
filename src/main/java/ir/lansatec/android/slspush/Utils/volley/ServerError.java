package ir.lansatec.android.slspush.Utils.volley;

/**
 * VolleyError subtype; one constructor keeps the NetworkResponse, the other carries none.
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
