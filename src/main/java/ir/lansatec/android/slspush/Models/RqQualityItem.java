package ir.lansatec.android.slspush.Models;

/**
 * Gson maps the JSON key "Quality" to this field by its name. Renaming the field breaks parsing.
 */
public class RqQualityItem {

    private int Quality;

    public int getQuality() {
        return Quality;
    }

    public void setQuality(int quality) {
        Quality = quality;
    }
}
