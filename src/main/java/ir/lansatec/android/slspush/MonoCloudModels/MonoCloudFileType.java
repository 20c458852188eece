/*
 * Five enum constants for classing a cloud file by kind.
 */
package ir.lansatec.android.slspush.MonoCloudModels;

public enum MonoCloudFileType {

    IMAGE, VIDEO, SOUND, DOCUMENT, OTHER
}
