/*
 * Persists FirmwareUpdates records in the firmware_updates table through the library's
 * ModelAdapter contract. The static Property fields name the columns for queries, and getProperty
 * maps a column name back to one of them. Inserts let SQLite choose the id, updateAutoIncrement
 * copies that id onto the model, and exists, update and delete then find the row by that id.
 */
package com.zenvirio.trucktax.eld.db.eld.table;

import com.cybenia.StringUtils;
import com.cybenia.adapter.ModelAdapter;
import com.cybenia.config.DBFlowDatabase;
import com.cybenia.database.DatabaseStatement;
import com.cybenia.database.DatabaseWrapper;
import com.cybenia.database.FlowCursor;
import com.cybenia.query.OperatorGroup;
import com.cybenia.query.SQLite;
import com.cybenia.query.property.IProperty;
import com.cybenia.query.property.Property;

/**
 * Adapter mapping FirmwareUpdates to `firmware_updates`, keyed by an AUTOINCREMENT id. The bind
 * indices follow the column order of ALL_COLUMN_PROPERTIES and of the INSERT and UPDATE column lists.
 */
public final class FirmwareUpdates_Table extends ModelAdapter<FirmwareUpdates> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(FirmwareUpdates.class, "id");

  public static final Property<String> ssid = new Property<>(FirmwareUpdates.class, "ssid");

  public static final Property<Long> timestamp = new Property<>(FirmwareUpdates.class, "timestamp");

  public static final Property<Integer> skipCount = new Property<>(FirmwareUpdates.class, "skipCount");

  public static final Property<Long> firmwareVersion = new Property<>(FirmwareUpdates.class, "firmwareVersion");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,ssid,timestamp,skipCount,firmwareVersion};

  public FirmwareUpdates_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<FirmwareUpdates> getTable() {
    return FirmwareUpdates.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // The case labels carry backticks, so a name matches only in the quoted form this call
    // returns. Any other name throws IllegalArgumentException.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`ssid`": {
        return ssid;
      }
      case "`timestamp`": {
        return timestamp;
      }
      case "`skipCount`": {
        return skipCount;
      }
      case "`firmwareVersion`": {
        return firmwareVersion;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  /**
   * The id arrives as any Number and is converted with longValue to fit the model's long field.
   */
  @Override
  public final void updateAutoIncrement(FirmwareUpdates model, Number id) {
    model.setId(id.longValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FirmwareUpdates model) {
    // An id of 0 meets the nullif(?, 0) of the INSERT, which turns it into NULL so SQLite assigns
    // the next AUTOINCREMENT id. For example, a new model with id 0 gets a fresh id such as 7
    // rather than a row whose id is 0.
    statement.bindLong(1, model.getId());
    // A null ssid is written as an empty string, the same value loadFromCursor falls back to when
    // reading.
    if (model.getSsid() != null) {
      statement.bindString(2, model.getSsid());
    } else {
      statement.bindString(2, "");
    }
    statement.bindLong(3, model.getTimestamp());
    statement.bindLong(4, model.getSkipCount());
    statement.bindLong(5, model.getFirmwareVersion());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FirmwareUpdates model) {
    statement.bindLong(1, model.getId());
    if (model.getSsid() != null) {
      statement.bindString(2, model.getSsid());
    } else {
      statement.bindString(2, "");
    }
    statement.bindLong(3, model.getTimestamp());
    statement.bindLong(4, model.getSkipCount());
    statement.bindLong(5, model.getFirmwareVersion());
    // Feeds the WHERE `id`=?, so only the row holding the model's id changes; position 1 rewrites
    // id with that same value.
    statement.bindLong(6, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FirmwareUpdates model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final FirmwareUpdates loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    FirmwareUpdates model = new FirmwareUpdates();
    model.setId(cursor.getLongOrDefault("id"));
    // Columns are read by name, so a missing or NULL ssid comes back as "" instead of null.
    model.setSsid(cursor.getStringOrDefault("ssid", ""));
    model.setTimestamp(cursor.getLongOrDefault("timestamp"));
    model.setSkipCount(cursor.getIntOrDefault("skipCount"));
    model.setFirmwareVersion(cursor.getLongOrDefault("firmwareVersion"));
    return model;
  }

  @Override
  public final boolean exists(FirmwareUpdates model, DatabaseWrapper wrapper) {
    // AUTOINCREMENT ids are positive, so an id of 0 or less returns false without running the
    // count query.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(FirmwareUpdates.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FirmwareUpdates model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again.
    return "CREATE TABLE IF NOT EXISTS `firmware_updates`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `timestamp` INTEGER, `skipCount` INTEGER, `firmwareVersion` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `firmware_updates` WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `firmware_updates`(`id`,`ssid`,`timestamp`,`skipCount`,`firmwareVersion`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Unlike the plain insert, a nonzero id that is already present replaces that row. An id of 0
    // still gets a new id through nullif.
    return "INSERT OR REPLACE INTO `firmware_updates`(`id`,`ssid`,`timestamp`,`skipCount`,`firmwareVersion`) VALUES (nullif(?, 0),?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`firmware_updates`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `firmware_updates` SET `id`=?,`ssid`=?,`timestamp`=?,`skipCount`=?,`firmwareVersion`=? WHERE `id`=?";
  }
}
