/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

import java.util.List;

/** A condition or assignment: appends its SQL with "?" and adds the values in order. */
public interface SQLOperator {
    void appendConditionToQuery(StringBuilder sql, List<Object> args);
}
