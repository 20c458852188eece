package ir.lansatec.android.slspush.database;

/**
 * Base class for the database entities handled by the DAOs.
 */

public class BaseEntity {
}
