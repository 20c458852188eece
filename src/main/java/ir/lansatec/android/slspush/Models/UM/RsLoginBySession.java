package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a login by session: the user of the session and whether the user is verified.
 */
public class RsLoginBySession extends RsBaseUMModel {

    @SerializedName("MonoUserId")
    private long monoUserId;

    @SerializedName("IsVerified")
    private boolean verified;

    public long getMonoUserId() {
        return monoUserId;
    }

    public void setMonoUserId(long monoUserId) {
        this.monoUserId = monoUserId;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
