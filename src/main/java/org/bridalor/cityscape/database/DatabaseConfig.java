/*
 * Holds the database file name, the two table names and the schema version.
 */
package org.bridalor.cityscape.database;

public final class DatabaseConfig {

    public static final String DEFAULT_DB_NAME = "db_parcha";
    public static final String T_MESSAGE = "Message";
    public static final String T_CATEGORY = "Category";

    public static int DATABASE_VERSION = 4;
}
