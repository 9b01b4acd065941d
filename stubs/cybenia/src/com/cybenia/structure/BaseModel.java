/*
 * Stand-in for the ORM library that the app ships moved under com.cybenia (DBFlow 5, which no
 * registry here serves): a small working version over Android's SQLite with only what the app
 * calls.
 */
package com.cybenia.structure;

import com.cybenia.adapter.ModelAdapter;
import com.cybenia.config.FlowManager;

/** A row model; save() writes it through its table's adapter. */
public class BaseModel {
    /** Inserts the row, or replaces the row with the same primary key. */
    @SuppressWarnings("unchecked")
    public boolean save() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        return adapter.save(this);
    }
}
