/*
 * Declares an empty public class with no fields or methods.
 */
package ir.lansatec.android.slspush.Utils;

public class PlaceholderUtils {
}
