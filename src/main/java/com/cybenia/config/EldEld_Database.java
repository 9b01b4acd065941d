/*
 * Describes a database by registering four table adapters and one migration with the holder,
 * reporting schema version 3, and switching off backup, consistency checks and foreign-key support
 * through fixed overrides.
 */
package com.cybenia.config;

import com.zenvirio.trucktax.eld.db.eld.Eld;
import com.zenvirio.trucktax.eld.db.eld.table.CacheRecords_Table;
import com.zenvirio.trucktax.eld.db.eld.table.EldSetup_Table;
import com.zenvirio.trucktax.eld.db.eld.table.FirmwareUpdates_Table;
import com.zenvirio.trucktax.eld.db.eld.table.UnidentifiedRawData_Table;

public final class EldEld_Database extends Eld {
  public EldEld_Database(DatabaseHolder holder) {
    addModelAdapter(new CacheRecords_Table(this), holder);
    addModelAdapter(new EldSetup_Table(this), holder);
    addModelAdapter(new FirmwareUpdates_Table(this), holder);
    addModelAdapter(new UnidentifiedRawData_Table(this), holder);
    // The migration is keyed to 3, the same number getDatabaseVersion returns, so changing one of
    // these numbers means revisiting the other.
    addMigration(3, new com.zenvirio.trucktax.eld.db.eld.Eld.MigrationToVersion3());
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return Eld.class;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    return 3;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }
}
