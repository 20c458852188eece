package ir.lansatec.android.slspush.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a push's content, rendered by ContentRenderer. Types: 1 HTML text, 2 image, 3 and
 * 4 media opened by url, 5 image above HTML text.
 */
public class ContentItem {

    @SerializedName("t")
    private int type;
    @SerializedName("i")
    private String imageUrl;
    @SerializedName("u")
    private String url;
    @SerializedName("d")
    private String description;

    public ContentItem() {
    }

    public ContentItem(int type, String imageUrl, String url, String description) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.url = url;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
