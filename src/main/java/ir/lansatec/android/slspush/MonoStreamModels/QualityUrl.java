/*
 * Gson model that reads a stream's streamer URL, short URL and quality from the capitalised JSON
 * keys named in its annotations.
 */
package ir.lansatec.android.slspush.MonoStreamModels;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class QualityUrl {

    @SerializedName("StreamerUrl")
    private String streamerUrl;
    @SerializedName("ShortUrl")
    private String shortUrl;
    /**
     * Raw integer from the JSON "Quality" key; it is package-private and no accessor exposes it.
     */
    @SerializedName("Quality")
    int pQuality;
    /**
     * Enum form of the quality; Gson matches it to a key named quality, and nothing in this class
     * derives it from pQuality.
     */
    private StreamQuality quality;

    public String getStreamerUrl() {
        return streamerUrl;
    }

    public void setStreamerUrl(String streamerUrl) {
        this.streamerUrl = streamerUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public StreamQuality getQuality() {
        return quality;
    }

    public void setQuality(StreamQuality quality) {
        this.quality = quality;
    }
}
