/*
 * Fluent builder for stream settings: qualities, watermark corner and tags, with setters returning
 * this for chaining. Both lists start empty and the watermark starts at top left.
 */
package ir.lansatec.android.slspush.MonoStreamModels;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class StreamConfig {

    private List<StreamQuality> qualities;
    private StreamWatermarkPlace watermarkPlace;
    private List<String> tags;

    public StreamConfig() {
        qualities = new ArrayList<>();
        watermarkPlace = StreamWatermarkPlace.TOP_LEFT;
        tags = new ArrayList<>();
    }


    /**
     * Rejects null with IllegalArgumentException. Duplicates are kept, so adding Good_720 twice
     * lists it twice. The declared checked Exception forces callers to catch it.
     */
    public StreamConfig addQuality(StreamQuality quality) throws Exception {
        if (quality == null) {
            throw new IllegalArgumentException("Quality can not be null!");
        }
        getQualities().add(quality);
        return this;
    }

    /**
     * Recreates an empty list if the field is null, so addQuality never fails on a null list.
     */
    public List<StreamQuality> getQualities() {
        if (qualities == null)
            qualities = new ArrayList<>();
        return qualities;
    }

    public StreamWatermarkPlace getWatermarkPlace() {
        return watermarkPlace;
    }

    public StreamConfig setWatermarkPlace(StreamWatermarkPlace watermarkPlace) {
        if (watermarkPlace == null)
            throw new IllegalArgumentException("Watermark place can not be null!");
        this.watermarkPlace = watermarkPlace;
        return this;
    }

    public List<String> getTags() {
        if (tags == null)
            tags = new ArrayList<>();
        return tags;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here. Null is accepted
     * and becomes an empty list on the next getTags call.
     */
    public StreamConfig setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    /**
     * TextUtils.isEmpty rejects null and "", but a whitespace-only tag passes.
     */
    public StreamConfig addTag(String tag) {
        if (TextUtils.isEmpty(tag))
            throw new IllegalArgumentException("tag can not be empty!");
        getTags().add(tag);
        return this;
    }
}
