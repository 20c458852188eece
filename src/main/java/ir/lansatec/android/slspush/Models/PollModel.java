package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A poll as the extra data of a poll push (386) holds it. Type 851 is a single choice among the
 * options, 850 a text answer per option.
 */
public class PollModel {

    @SerializedName("i")
    private int id;
    @SerializedName("ty")
    private int type;
    @SerializedName("tx")
    private String text;
    @SerializedName("o")
    private ArrayList<PollOption> pollOptions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<PollOption> getPollOptions() {
        return pollOptions;
    }

    public void setPollOptions(ArrayList<PollOption> pollOptions) {
        this.pollOptions = pollOptions;
    }
}
