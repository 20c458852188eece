package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

public class PushCollection extends ApiDefaultReturn {

    @SerializedName("Messages")
    PushModel[] messages;

    /**
     * Same pattern as the other replies. A null array becomes an empty one, kept in the field, so
     * callers can iterate it directly.
     */
    public PushModel [] getMessages() {
        if (messages == null)
            messages = new PushModel[0];
        return messages;
    }

    public void setMessages(PushModel[] messages) {
        this.messages = messages;
    }
}
