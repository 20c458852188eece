package ir.lansatec.android.slspush.Utils.volley;

/**
 * One part of a streamed multipart body: a file read from its path while it is sent (isFile
 * true, name is the file name given to the server), or a text field with the given value.
 */
public class UploaderRequestHelper {

    private final String name;
    private final String value;
    private final boolean isFile;

    public UploaderRequestHelper(String name, String value, boolean isFile) {
        this.name = name;
        this.value = value;
        this.isFile = isFile;
    }

    public String getName() {
        return name;
    }

    /**
     * The file's path when isFile, else the field's text.
     */
    public String getValue() {
        return value;
    }

    public boolean isFile() {
        return isFile;
    }
}
