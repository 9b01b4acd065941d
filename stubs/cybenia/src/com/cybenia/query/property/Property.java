/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query.property;

import com.cybenia.StringUtils;
import com.cybenia.query.BaseModelQueriable;
import com.cybenia.query.Operator;
import com.cybenia.query.OrderBy;

/** A typed column; builds the conditions and orderings that use it. */
public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    public Class<?> getTable() {
        return table;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getQuotedName() {
        return StringUtils.quoteIfNeeded(name);
    }

    public Operator<T> is(T value) {
        return new Operator<>(getQuotedName(), "=", value);
    }

    public Operator<T> eq(T value) {
        return is(value);
    }

    public Operator<T> like(String pattern) {
        return Operator.of(getQuotedName(), "LIKE", pattern);
    }

    public Operator.Between<T> between(T first) {
        return new Operator.Between<>(getQuotedName(), first);
    }

    public OrderBy asc() {
        return new OrderBy(getQuotedName(), true);
    }

    public OrderBy desc() {
        return new OrderBy(getQuotedName(), false);
    }

    public Operator<T> notIn(BaseModelQueriable<?> query) {
        return Operator.subQuery(getQuotedName(), "NOT IN", query);
    }
}
