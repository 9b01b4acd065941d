/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

import java.util.List;

/** "UPDATE table SET column = ?, ...", completed by where(). */
public class Set<T> extends BaseModelQueriable<T> {
    private final SQLOperator[] assignments;

    Set(Class<T> table, SQLOperator... assignments) {
        super(table);
        this.assignments = assignments;
    }

    @Override
    void appendSql(StringBuilder sql, List<Object> args) {
        sql.append("UPDATE ").append(tableName()).append(" SET ");
        for (int i = 0; i < assignments.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            assignments[i].appendConditionToQuery(sql, args);
        }
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }
}
