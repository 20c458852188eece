package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Holds the list under JSON key "i". It is null when the key is absent.
 */
public class SendInfo {

    @SerializedName("i")
    ArrayList<BaseInfo> infos;

    public ArrayList<BaseInfo> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<BaseInfo> infos) {
        this.infos = infos;
    }
}
