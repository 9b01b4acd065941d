/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.query.property;

/** A column of a table. */
public interface IProperty {
    /** The column name in backticks. */
    String getQuotedName();
}
