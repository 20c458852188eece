package ir.lansatec.android.slspush.stream;

/**
 * A local file to upload: its path on the device and the name it is sent under.
 */
public class VideoItem {

    private String path;
    private String name;

    public VideoItem() {
    }

    public VideoItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
