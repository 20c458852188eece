package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Describes a stream upload: session id, tags, watermark place code, stream name and the
 * qualities asked for. It travels as JSON in the "stream" query parameter.
 */
public class RqStreamUrlModel {

    @SerializedName("Sid")
    private String sid;
    @SerializedName("Tags")
    private List<String> tags;
    @SerializedName("WatermarkPlace")
    private int watermarkplace;
    @SerializedName("VideoName")
    private String videoname;
    @SerializedName("Qualities")
    private RqQuality qualities;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getWatermarkplace() {
        return watermarkplace;
    }

    public void setWatermarkplace(int watermarkplace) {
        this.watermarkplace = watermarkplace;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public RqQuality getQualities() {
        return qualities;
    }

    public void setQualities(RqQuality qualities) {
        this.qualities = qualities;
    }
}
