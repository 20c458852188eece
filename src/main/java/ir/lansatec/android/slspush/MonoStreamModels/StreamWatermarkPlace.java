/*
 * Watermark corners, each mapped to a fixed integer code from getValue; for example, BOTTOM_LEFT
 * returns 9.
 */
package ir.lansatec.android.slspush.MonoStreamModels;

public enum StreamWatermarkPlace {
    TOP_LEFT(4), TOP_RIGHT(2),
    BOTTOM_LEFT(9), BOTTOM_RIGHT(1);

    private final int value;

    StreamWatermarkPlace(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
