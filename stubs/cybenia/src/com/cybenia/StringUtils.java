/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia;

public final class StringUtils {
    private StringUtils() {
    }

    /** Wraps a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name == null || name.isEmpty() || (name.startsWith("`") && name.endsWith("`"))) {
            return name;
        }
        return "`" + name + "`";
    }
}
