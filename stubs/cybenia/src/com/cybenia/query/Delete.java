/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query;

/** "DELETE". */
public class Delete {
    public <T> From<T> from(Class<T> table) {
        return new From<>("DELETE", false, table);
    }
}
