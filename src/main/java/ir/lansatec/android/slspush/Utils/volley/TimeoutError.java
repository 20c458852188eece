/*
 * A VolleyError subtype with no body of its own, told apart from other failures only by its type.
 */
package ir.lansatec.android.slspush.Utils.volley;

import com.android.volley.VolleyError;

public class TimeoutError extends VolleyError {}
