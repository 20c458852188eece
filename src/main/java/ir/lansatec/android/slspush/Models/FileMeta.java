package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the cloud update call. CloudRequests.updateCloud fills it with its own mapping: the
 * cloud id in size, the thumbnail path in mimeType and the cloud path in checksum.
 */
public class FileMeta {

    @SerializedName("Size")
    private long size;
    @SerializedName("Path")
    private String path;
    @SerializedName("MimeType")
    private String mimeType;
    @SerializedName("Checksum")
    private String checksum;
    @SerializedName("Tags")
    private List<String> tags;

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
