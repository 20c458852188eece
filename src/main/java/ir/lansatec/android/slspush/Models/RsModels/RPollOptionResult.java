package ir.lansatec.android.slspush.Models.RsModels;

import com.google.gson.annotations.SerializedName;

/**
 * One answered option: "1" for the chosen option of a single-choice poll, the typed text for a
 * text poll.
 */
public class RPollOptionResult {

    @SerializedName("i")
    private int optionId;
    @SerializedName("v")
    private String value;

    public int getOptionId() { return optionId; }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public String getValue() { return value; }

    public void setValue(String value) {
        this.value = value;
    }
}
