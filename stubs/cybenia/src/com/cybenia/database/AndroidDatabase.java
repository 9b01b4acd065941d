/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

/** DatabaseWrapper over an open android.database.sqlite database. */
public class AndroidDatabase implements DatabaseWrapper {
    private final SQLiteDatabase database;

    public AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /** Binds one value by its type: numbers and booleans as integers or reals, the rest as text. */
    static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double || value instanceof Float) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else {
            program.bindString(index, value.toString());
        }
    }

    @Override
    public void execSQL(String query) {
        database.execSQL(query);
    }

    @Override
    public DatabaseStatement compileStatement(String rawQuery) {
        return new Statement(database.compileStatement(rawQuery));
    }

    @Override
    public FlowCursor rawQuery(String query, Object[] args) {
        // Arguments here are Objects, each bound by its Java type through bind, unlike DBFlow's
        // AndroidDatabase, whose rawQuery takes string selection arguments, so in this stub a
        // number is bound as an integer or real rather than as text.
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, sqLiteQuery) -> {
            if (args != null) {
                for (int i = 0; i < args.length; i++) {
                    bind(sqLiteQuery, i + 1, args[i]);
                }
            }
            return new SQLiteCursor(driver, editTable, sqLiteQuery);
        }, query, null, null));
    }

    private static final class Statement implements DatabaseStatement {
        private final SQLiteStatement statement;

        Statement(SQLiteStatement statement) {
            this.statement = statement;
        }

        @Override
        public void bindLong(int index, long value) {
            statement.bindLong(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            statement.bindString(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            statement.bindDouble(index, value);
        }

        @Override
        public void bindNull(int index) {
            statement.bindNull(index);
        }

        @Override
        public long executeInsert() {
            return statement.executeInsert();
        }

        @Override
        public long executeUpdateDelete() {
            return statement.executeUpdateDelete();
        }

        @Override
        public void execute() {
            statement.execute();
        }

        @Override
        public void close() {
            statement.close();
        }
    }
}
