package ir.lansatec.android.slspush.Models;

/**
 * Gson reads the key "SenderId" by field name. A missing key leaves the field null.
 */
public class SenderId {

    private String SenderId;

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }
}
