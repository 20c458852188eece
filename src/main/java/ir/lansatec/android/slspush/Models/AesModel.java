package ir.lansatec.android.slspush.Models;

/**
 * Target type of JsonParser.parseAesModel; nothing in the SDK reads its content.
 */
public class AesModel {
}
