package com.zenvirio.trucktax.eld.db.eld

import com.cybenia.config.DBFlowDatabase
import com.cybenia.database.DatabaseWrapper
import com.cybenia.migration.Migration

/**
 * The ELD database ("Eld.db"): cached records, ELD setup, firmware prompts and raw unidentified
 * data. EldEld_Database fills in its tables and version.
 */
abstract class Eld : DBFlowDatabase() {

    /**
     * Upgrade to version 3. Tables that version 3 adds are created by their IF NOT EXISTS creation
     * queries before migrations run, so no further change is needed.
     */
    class MigrationToVersion3 : Migration {
        override fun onPreMigrate() {}

        override fun migrate(database: DatabaseWrapper) {}

        override fun onPostMigrate() {}
    }
}
