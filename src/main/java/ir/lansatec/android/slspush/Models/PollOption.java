package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One option of a poll: its title, the hint of its text field (text polls), an optional image
 * and the votes it has. The percent is worked out on the device (PollOptionAdapter) and is not
 * part of the JSON.
 */
public class PollOption {

    @SerializedName("i")
    private int optionId;
    @SerializedName("t")
    private String title;
    @SerializedName("tx")
    private String text;
    @SerializedName("im")
    private String imageUrl;
    @SerializedName("c")
    private int count;

    private transient int percent;

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds delta (negative to take a vote back) to the count.
     */
    public void increaseCount(int delta) {
        this.count += delta;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
