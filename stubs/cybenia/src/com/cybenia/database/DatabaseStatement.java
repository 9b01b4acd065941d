/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.database;

/** A compiled statement with 1-based bind indices. */
public interface DatabaseStatement {
    void bindLong(int index, long value);

    void bindString(int index, String value);

    void bindDouble(int index, double value);

    void bindNull(int index);

    long executeInsert();

    long executeUpdateDelete();

    void execute();

    void close();
}
