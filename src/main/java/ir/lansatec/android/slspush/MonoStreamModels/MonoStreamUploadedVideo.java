package ir.lansatec.android.slspush.MonoStreamModels;

import com.google.gson.annotations.SerializedName;

import ir.lansatec.android.slspush.stream.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer for one uploaded video: its stream id, name, status, message and one url
 * per quality. success is set by the SDK when the upload call ended with status 200.
 */
public class MonoStreamUploadedVideo {

    @SerializedName("StreamId")
    private long streamId;
    @SerializedName("VideoName")
    private String videoName;
    @SerializedName("StatusCode")
    private int statusCode;
    @SerializedName("Message")
    private String message;
    @SerializedName("IsSuccess")
    private boolean success;
    @SerializedName("QualityUrls")
    private List<QualityUrl> qualityUrls;
    /**
     * The local item this result reports on; set only for items rejected before sending.
     */
    private transient VideoItem videoItem;

    public MonoStreamUploadedVideo() {
    }

    public MonoStreamUploadedVideo(VideoItem videoItem) {
        this.videoItem = videoItem;
        this.videoName = videoItem.getName();
    }

    public long getStreamId() {
        return streamId;
    }

    public void setStreamId(long streamId) {
        this.streamId = streamId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * A missing list reads as empty.
     */
    public List<QualityUrl> getQualityUrls() {
        if (qualityUrls == null)
            qualityUrls = new ArrayList<>();
        return qualityUrls;
    }

    public void setQualityUrls(List<QualityUrl> qualityUrls) {
        this.qualityUrls = qualityUrls;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }
}
