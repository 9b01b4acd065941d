/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

import com.cybenia.query.property.IProperty;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/** "SELECT columns" or "SELECT COUNT(columns)"; no columns means all (or COUNT(*)). */
public class Select {
    private final IProperty[] columns;
    private final boolean count;

    Select(boolean count, IProperty... columns) {
        this.count = count;
        this.columns = columns;
    }

    private String head() {
        StringBuilder names = new StringBuilder();
        for (IProperty column : columns) {
            if (names.length() > 0) {
                names.append(',');
            }
            names.append(column.getQuotedName());
        }
        String list = names.length() == 0 ? "*" : names.toString();
        return count ? "SELECT COUNT(" + list + ")" : "SELECT " + list;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(head(), count, table);
    }

    public <T> From<T> from(KClass<T> table) {
        return from(JvmClassMappingKt.getJavaClass(table));
    }
}
