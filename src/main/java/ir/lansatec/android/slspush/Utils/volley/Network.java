package ir.lansatec.android.slspush.Utils.volley;

/**
 * Executes the request and returns its response; failures are thrown as VolleyError.
 */
public interface Network {

    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
