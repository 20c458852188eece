package ir.lansatec.android.slspush.Models.UM;

/**
 * An extra property whose value no other user may hold; same wire form as RqExtraUserProperty.
 */
public class RqExtraUserUniqueProperty extends RqExtraUserProperty {
}
