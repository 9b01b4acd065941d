/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.config;

import android.content.Context;

import com.cybenia.adapter.ModelAdapter;

/**
 * Entry point: init(context) once at start (it loads the app's generated
 * com.cybenia.config.GeneratedDatabaseHolder), then tables find their database here.
 */
public final class FlowManager {
    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /** Loads the app's databases; calling it again closes the ones opened before. */
    public static synchronized void init(Context ctx) {
        close();
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        try {
            holder = (DatabaseHolder) Class.forName("com.cybenia.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No com.cybenia.config.GeneratedDatabaseHolder in the app", e);
        }
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(context) was not called");
        }
        return context;
    }

    public static synchronized DBFlowDatabase getDatabaseForTable(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(context) was not called");
        }
        DBFlowDatabase database = holder.getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("No database holds table " + table.getName());
        }
        return database;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    /** Closes every open database. */
    public static synchronized void close() {
        if (holder != null) {
            for (DBFlowDatabase database : holder.getDatabases()) {
                database.close();
            }
        }
    }
}
