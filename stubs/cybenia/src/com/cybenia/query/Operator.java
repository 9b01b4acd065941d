/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

import java.util.List;

/** "column op ?" with its value, or "column op (subquery)". */
public class Operator<T> implements SQLOperator {
    final String column;
    final String operation;
    final Object value;
    final BaseModelQueriable<?> subQuery;

    Operator(String column, String operation, Object value, BaseModelQueriable<?> subQuery) {
        this.column = column;
        this.operation = operation;
        this.value = value;
        this.subQuery = subQuery;
    }

    public Operator(String column, String operation, T value) {
        this(column, operation, value, null);
    }

    /** "column operation ?" with a value of any type (e.g. a LIKE pattern). */
    public static <T> Operator<T> of(String column, String operation, Object value) {
        return new Operator<>(column, operation, value, null);
    }

    public static <T> Operator<T> subQuery(String column, String operation, BaseModelQueriable<?> query) {
        return new Operator<>(column, operation, null, query);
    }

    @Override
    public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
        sql.append(column);
        if (subQuery != null) {
            sql.append(' ').append(operation).append(" (");
            subQuery.appendSql(sql, args);
            sql.append(')');
        } else if (value == null && "=".equals(operation)) {
            sql.append(" IS NULL");
        } else {
            sql.append(' ').append(operation).append(" ?");
            args.add(value);
        }
    }

    /** "column BETWEEN ? AND ?"; the upper bound comes from and(). */
    public static class Between<T> extends Operator<T> {
        private Object second;

        public Between(String column, T first) {
            super(column, "BETWEEN", first);
        }

        public Between<T> and(T second) {
            this.second = second;
            return this;
        }

        @Override
        public void appendConditionToQuery(StringBuilder sql, List<Object> args) {
            sql.append(column).append(" BETWEEN ? AND ?");
            args.add(value);
            args.add(second);
        }
    }
}
