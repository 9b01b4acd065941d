/*
 * Moves EldSetup objects to and from `eld_setup`, one row per userId. Insert and save bind four
 * slots in ALL_COLUMN_PROPERTIES order. Update binds the same four plus userId again for its WHERE
 * clause, and delete binds userId alone. loadFromCursor reads the columns back by name. Unlike
 * CacheRecords_Table, the column names equal the model's property names.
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
 * Adapter mapping EldSetup to `eld_setup`, keyed by userId. The bind indices follow the column
 * order of ALL_COLUMN_PROPERTIES and of the INSERT and UPDATE column lists.
 */
public final class EldSetup_Table extends ModelAdapter<EldSetup> {
  /**
   * Primary Key
   */
  public static final Property<Long> userId = new Property<>(EldSetup.class, "userId");

  public static final Property<String> ssid = new Property<>(EldSetup.class, "ssid");

  /**
   * fleetId is an INTEGER column bound with bindLong, unlike the two TEXT columns, which go
   * through the null-to-empty check.
   */
  public static final Property<Long> fleetId = new Property<>(EldSetup.class, "fleetId");

  public static final Property<String> deviceType = new Property<>(EldSetup.class, "deviceType");

  /**
   * The order userId, ssid, fleetId, deviceType is repeated in every bind method and query string.
   * Changing one without the others shifts values into the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{userId,ssid,fleetId,deviceType};

  public EldSetup_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<EldSetup> getTable() {
    return EldSetup.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Brought to the backtick-quoted form the cases use, so both userId and `userId` resolve to
    // the same Property.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`userId`": {
        return userId;
      }
      case "`ssid`": {
        return ssid;
      }
      case "`fleetId`": {
        return fleetId;
      }
      case "`deviceType`": {
        return deviceType;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, EldSetup model) {
    statement.bindLong(1, model.getUserId());
    if (model.getSsid() != null) {
      statement.bindString(2, model.getSsid());
    } else {
      statement.bindString(2, "");
    }
    statement.bindLong(3, model.getFleetId());
    // deviceType is stored as text, which the model describes as an ELDTypes name. A null value
    // becomes an empty string.
    if (model.getDeviceType() != null) {
      statement.bindString(4, model.getDeviceType());
    } else {
      statement.bindString(4, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, EldSetup model) {
    statement.bindLong(1, model.getUserId());
    if (model.getSsid() != null) {
      statement.bindString(2, model.getSsid());
    } else {
      statement.bindString(2, "");
    }
    statement.bindLong(3, model.getFleetId());
    if (model.getDeviceType() != null) {
      statement.bindString(4, model.getDeviceType());
    } else {
      statement.bindString(4, "");
    }
    // Slot 5 is the WHERE userId. Since slot 1 writes the same value, this statement never changes
    // the key itself.
    statement.bindLong(5, model.getUserId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, EldSetup model) {
    statement.bindLong(1, model.getUserId());
  }

  @Override
  public final EldSetup loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    // Starts from the no-argument constructor and then sets all four fields from the row. Text
    // columns that are NULL read back as empty strings, by the default passed here.
    EldSetup model = new EldSetup();
    model.setUserId(cursor.getLongOrDefault("userId"));
    model.setSsid(cursor.getStringOrDefault("ssid", ""));
    model.setFleetId(cursor.getLongOrDefault("fleetId"));
    model.setDeviceType(cursor.getStringOrDefault("deviceType", ""));
    return model;
  }

  @Override
  public final boolean exists(EldSetup model, DatabaseWrapper wrapper) {
    // Checks only the primary key, so a row for this userId counts as existing even if its ssid,
    // fleetId or deviceType differ from the model's.
    return SQLite.selectCountOf()
    .from(EldSetup.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(EldSetup model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(userId.eq(model.getUserId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `eld_setup`(`userId` INTEGER PRIMARY KEY, `ssid` TEXT, `fleetId` INTEGER, `deviceType` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `eld_setup` WHERE `userId`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `eld_setup`(`userId`,`ssid`,`fleetId`,`deviceType`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE keeps one setup per user. Saving for a userId that already has a row
    // replaces that row in full.
    return "INSERT OR REPLACE INTO `eld_setup`(`userId`,`ssid`,`fleetId`,`deviceType`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`eld_setup`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `eld_setup` SET `userId`=?,`ssid`=?,`fleetId`=?,`deviceType`=? WHERE `userId`=?";
  }
}
