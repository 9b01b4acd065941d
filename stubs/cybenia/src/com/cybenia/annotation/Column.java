/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a model field stored as a column (documentation only; the *_Table adapters do the work). */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Column {
}
