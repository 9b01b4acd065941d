/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.adapter;

import com.cybenia.config.DBFlowDatabase;
import com.cybenia.database.DatabaseStatement;
import com.cybenia.database.DatabaseWrapper;
import com.cybenia.database.FlowCursor;
import com.cybenia.query.OperatorGroup;
import com.cybenia.query.property.IProperty;
import com.cybenia.query.property.Property;

/** Maps one model class to its table: its SQL, how rows bind and load. */
public abstract class ModelAdapter<T> {
    private final DBFlowDatabase database;

    public ModelAdapter(DBFlowDatabase database) {
        this.database = database;
    }

    public DBFlowDatabase getDatabase() {
        return database;
    }

    public abstract Class<T> getTable();

    public abstract Property getProperty(String columnName);

    /** Writes the key SQLite assigned back into the model; tables without one ignore it. */
    public void updateAutoIncrement(T model, Number id) {
    }

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract T loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCreationQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getSaveStatementQuery();

    public abstract String getTableName();

    public abstract String getUpdateStatementQuery();

    public boolean save(T model) {
        return save(model, database);
    }

    /** Runs the save (insert-or-replace) statement; true when a row was written. */
    public boolean save(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getSaveStatementQuery());
        try {
            bindToInsertStatement(statement, model);
            long id = statement.executeInsert();
            if (id > 0) {
                updateAutoIncrement(model, id);
            }
            return id > 0;
        } finally {
            statement.close();
        }
    }
}
