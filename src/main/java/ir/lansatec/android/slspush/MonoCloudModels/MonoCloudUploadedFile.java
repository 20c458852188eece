package ir.lansatec.android.slspush.MonoCloudModels;

import com.google.gson.annotations.SerializedName;

import ir.lansatec.android.slspush.stream.VideoItem;

/**
 * One file of an upload answer. The server sends its id, name, cloud path and stored byte count;
 * selected is set by the SDK and marks a file the server took. A file that failed carries count
 * -1 (bad item) or the HTTP status, and the reason in note.
 */
public class MonoCloudUploadedFile {

    @SerializedName("Id")
    private long id;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("Path")
    private String path;
    @SerializedName("Count")
    private int count;
    @SerializedName("Note")
    private String note;
    @SerializedName("Selected")
    private boolean selected;
    /**
     * The local item this entry reports on; set only for items rejected before sending.
     */
    private transient VideoItem videoItem;

    public MonoCloudUploadedFile() {
    }

    public MonoCloudUploadedFile(VideoItem videoItem) {
        this.videoItem = videoItem;
        this.fileName = videoItem.getName();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }
}
