/*
 * Stream resolutions, each storing the number in its name as its value; for example,
 * Good_720.getValue() returns 720.
 */
package ir.lansatec.android.slspush.MonoStreamModels;

public enum StreamQuality {
    Medium_360(360), Medium_480(480),
    Good_720(720), High_1080(1080);

    private final int value;

    StreamQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
