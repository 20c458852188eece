package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RqQuality {

    @SerializedName("Quality")
    private List<RqQualityItem> quality;

    /**
     * Returns the stored list, not a copy. A null list is first replaced with an empty one, so
     * items added by callers stay in the object.
     */
    public List<RqQualityItem> getQuality() {
        if (quality == null) {
            quality = new ArrayList<>();
        }
        return this.quality;
    }

    public void setQuality(List<RqQualityItem> quality) {
        this.quality = quality;
    }

}
