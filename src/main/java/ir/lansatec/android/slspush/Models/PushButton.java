package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

/**
 * An action button of a notification (key "b" of BaseNotificationModel). Actions 1 to 5 open the
 * push with this button's action and extra; the id is the request code of its PendingIntent.
 */
public class PushButton {

    @SerializedName("id")
    private int id;
    @SerializedName("t")
    private String title;
    @SerializedName("ic")
    private int icon;
    @SerializedName("a")
    private int action;
    @SerializedName("e")
    private String extra;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
