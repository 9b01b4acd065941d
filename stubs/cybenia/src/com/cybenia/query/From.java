/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

import java.util.List;

/** "SELECT ... FROM table" or "DELETE FROM table", ready for where() or orderBy(). */
public class From<T> extends BaseModelQueriable<T> {
    private final String head;
    private final boolean count;

    From(String head, boolean count, Class<T> table) {
        super(table);
        this.head = head;
        this.count = count;
    }

    @Override
    void appendSql(StringBuilder sql, List<Object> args) {
        sql.append(head).append(" FROM ").append(tableName());
    }

    @Override
    boolean isCount() {
        return count;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return new Where<T>(this).orderBy(orderBy);
    }
}
