/*
 * Declares an empty public class with no fields or methods.
 */
package ir.lansatec.android.slspush.views;

public class Placeholder {
}
