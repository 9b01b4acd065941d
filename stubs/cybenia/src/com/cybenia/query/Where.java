/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

import com.cybenia.query.property.IProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A statement with its WHERE conditions (joined by AND), ORDER BY and LIMIT. */
public class Where<T> extends BaseModelQueriable<T> {
    private final BaseModelQueriable<T> statement;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private long limit = -1;

    Where(BaseModelQueriable<T> statement, SQLOperator... conditions) {
        super(statement.table);
        this.statement = statement;
        this.conditions.addAll(Arrays.asList(conditions));
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBys.add(new OrderBy(property.getQuotedName(), ascending));
        return this;
    }

    public Where<T> limit(long count) {
        limit = count;
        return this;
    }

    @Override
    boolean isCount() {
        return statement.isCount();
    }

    @Override
    void appendSql(StringBuilder sql, List<Object> args) {
        statement.appendSql(sql, args);
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(sql, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ", ").append(orderBys.get(i));
        }
        if (limit >= 0) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
    }
}
