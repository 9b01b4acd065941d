/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.config;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/** Knows which database holds each table; the app's generated holder fills it. */
public abstract class DatabaseHolder {
    private final Map<Class<?>, DBFlowDatabase> databaseForTable = new LinkedHashMap<>();

    protected DatabaseHolder() {
    }

    public void putDatabaseForTable(Class<?> table, DBFlowDatabase database) {
        databaseForTable.put(table, database);
    }

    public DBFlowDatabase getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    public Collection<DBFlowDatabase> getDatabases() {
        return new LinkedHashSet<>(databaseForTable.values());
    }
}
