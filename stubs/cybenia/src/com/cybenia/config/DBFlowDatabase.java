/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cybenia.adapter.ModelAdapter;
import com.cybenia.database.AndroidDatabase;
import com.cybenia.database.DatabaseStatement;
import com.cybenia.database.DatabaseWrapper;
import com.cybenia.database.FlowCursor;
import com.cybenia.migration.Migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One database file, "<associated class simple name>.db". Its tables are created when the file
 * is created; on an upgrade missing tables are created and the migrations registered for each
 * newer version run in order.
 */
public abstract class DBFlowDatabase implements DatabaseWrapper {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new HashMap<>();
    private SQLiteOpenHelper helper;

    protected <T> void addModelAdapter(ModelAdapter<T> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getTable(), this);
        modelAdapters.put(adapter.getTable(), adapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean backupEnabled();

    public abstract int getDatabaseVersion();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean isForeignKeysSupported();

    public String getDatabaseName() {
        return getAssociatedDatabaseClassFile().getSimpleName();
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = new Helper();
        }
        return helper.getWritableDatabase();
    }

    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private DatabaseWrapper open() {
        return new AndroidDatabase(getWritableDatabase());
    }

    @Override
    public void execSQL(String query) {
        open().execSQL(query);
    }

    @Override
    public DatabaseStatement compileStatement(String rawQuery) {
        return open().compileStatement(rawQuery);
    }

    @Override
    public FlowCursor rawQuery(String query, Object[] args) {
        return open().rawQuery(query, args);
    }

    /**
     * This helper never reads backupEnabled() or areConsistencyChecksEnabled(), so this stub makes
     * no backup copy and runs no integrity check, unlike DBFlow, whose open helper does both when
     * those return true.
     */
    private final class Helper extends SQLiteOpenHelper {
        Helper() {
            super(FlowManager.getContext(), getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (ModelAdapter<?> adapter : modelAdapters.values()) {
                db.execSQL(adapter.getCreationQuery());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
            DatabaseWrapper wrapper = new AndroidDatabase(db);
            // Only migrations added through addMigration run here, while DBFlow also runs, for
            // each version, SQL scripts it finds under the migrations folder of the app's assets,
            // which this stub never reads.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                List<Migration> list = migrations.get(version);
                if (list == null) {
                    continue;
                }
                for (Migration migration : list) {
                    migration.onPreMigrate();
                    migration.migrate(wrapper);
                    migration.onPostMigrate();
                }
            }
        }
    }
}
