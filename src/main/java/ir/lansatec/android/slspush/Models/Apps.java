package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Holds an array under JSON key "a". It is null when the key is absent.
 */
public class Apps {

    @SerializedName("a")
    String[] App;

    public String[] getApp() {
        return App;
    }

    public void setApp(String[] app) {
        App = app;
    }
}
