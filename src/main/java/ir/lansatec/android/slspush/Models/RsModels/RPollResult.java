package ir.lansatec.android.slspush.Models.RsModels;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson payload of a poll answer: the push's request id, the poll id and one result per answered
 * option.
 */
public class RPollResult {

    @SerializedName("ri")
    private long requestId;
    @SerializedName("p")
    private int pollId;
    @SerializedName("o")
    private ArrayList<RPollOptionResult> pollOptionResults;

    public long getRequestId() { return requestId; }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public int getPollId() { return pollId; }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public ArrayList<RPollOptionResult> getPollOptionResults() { return pollOptionResults; }

    public void setPollOptionResults(ArrayList<RPollOptionResult> pollOptionResults) {
        this.pollOptionResults = pollOptionResults;
    }
}
