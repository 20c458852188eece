package ir.lansatec.android.slspush.Models;

/**
 * Target type of JsonParser.parseRqCwModel; nothing in the SDK reads its content.
 */
public class RqCwModel {
}
