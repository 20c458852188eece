/*
 * Plain record of one session: its id, the owning user's id and the login date, which is kept as
 * an unparsed string.
 */
package ir.lansatec.android.slspush.MonoUserModels;

public class UserSession {

    private long sid;

    private long monoUserId;

    /**
     * Stored as given; no format is checked or parsed here.
     */
    private String loginDate;

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getMonoUserId() {
        return monoUserId;
    }

    public void setMonoUserId(long monoUserId) {
        this.monoUserId = monoUserId;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }
}
