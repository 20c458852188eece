package ir.lansatec.android.slspush.Models;

/**
 * Base for server replies. Without a serialized name, Gson uses the field name "SessionId" as the
 * JSON key, so renaming the field breaks parsing.
 */
public class ApiDefaultReturn {

    protected int SessionId;
    public int getSessionId() {
        return SessionId;
    }

    public void setSessionId(int sessionId) {
        SessionId = sessionId;
    }
}
