/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

import com.cybenia.query.property.IProperty;

/** Starts every query: select, count, delete, update. */
public final class SQLite {
    private SQLite() {
    }

    public static Select select(IProperty... columns) {
        return new Select(false, columns);
    }

    public static Select selectCountOf(IProperty... columns) {
        return new Select(true, columns);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return new Delete().from(table);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }
}
