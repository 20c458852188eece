package ir.lansatec.android.slspush.Models;

import ir.lansatec.android.slspush.Utils.gson.annotations.SerializedName;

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
