/*
 * Response model whose lowercase sessions key parses into RsSession objects; the list stays null
 * if the key is absent.
 */
package ir.lansatec.android.slspush.Models.UM;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RsGetAllUserActiveSession extends RsBaseUMModel {
    @SerializedName("sessions")
    private List<RsSession> sessions;

    public List<RsSession> getSessions() {
        return sessions;
    }

    public void setSessions(List<RsSession> sessions) {
        this.sessions = sessions;
    }
}
