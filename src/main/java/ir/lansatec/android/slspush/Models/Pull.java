package ir.lansatec.android.slspush.Models;

import com.google.gson.annotations.SerializedName;

public class Pull extends ApiDefaultReturn {

    @SerializedName("RequestIds")
    private Request[] requestIds;

    /**
     * Replaces a missing array with an empty one and stores it, so callers can loop without a null
     * check. The setter can still store null, and the next get replaces it again.
     */
    public Request[] getRequestIds() {
        if(requestIds == null) requestIds = new Request[0];
        return requestIds;
    }

    public void setRequestIds(Request[] requestIds) {
        this.requestIds = requestIds;
    }
}
