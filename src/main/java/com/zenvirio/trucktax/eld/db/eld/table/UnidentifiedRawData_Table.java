/*
 * Maps UnidentifiedRawData objects to rows of the unidentified_raw_data SQLite table and back, as
 * a ModelAdapter subclass. The Property constants name each column. ALL_COLUMN_PROPERTIES and
 * every SQL string list the columns in the same order, from cache_id through ssid. The bind
 * methods fill the insert, save, update and delete placeholders by position, so the SQL text and
 * the binding code must keep that order together. loadFromCursor builds a model from a row by
 * column name, and cache_id, the auto-increment key, drives exists, the primary condition and the
 * WHERE clauses.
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

public final class UnidentifiedRawData_Table extends ModelAdapter<UnidentifiedRawData> {
  /**
   * Primary Key
   */
  public static final Property<Long> cache_id = new Property<>(UnidentifiedRawData.class, "cache_id");

  public static final Property<Integer> user_id = new Property<>(UnidentifiedRawData.class, "user_id");

  public static final Property<Integer> company_id = new Property<>(UnidentifiedRawData.class, "company_id");

  public static final Property<Integer> device_type = new Property<>(UnidentifiedRawData.class, "device_type");

  public static final Property<String> raw_data = new Property<>(UnidentifiedRawData.class, "raw_data");

  public static final Property<Long> created_at = new Property<>(UnidentifiedRawData.class, "created_at");

  public static final Property<Long> modified_at = new Property<>(UnidentifiedRawData.class, "modified_at");

  public static final Property<String> sync_status = new Property<>(UnidentifiedRawData.class, "sync_status");

  public static final Property<String> ssid = new Property<>(UnidentifiedRawData.class, "ssid");

  /**
   * The order here must match the column order of the SQL strings and the bind indexes;
   * getAllColumnProperties hands out this same array.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{cache_id,user_id,company_id,device_type,raw_data,created_at,modified_at,sync_status,ssid};

  public UnidentifiedRawData_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UnidentifiedRawData> getTable() {
    return UnidentifiedRawData.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // The cases compare against backtick-quoted names, so the input goes through quoteIfNeeded
    // first; a name matching none of the nine columns throws instead of returning null.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`cache_id`": {
        return cache_id;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`company_id`": {
        return company_id;
      }
      case "`device_type`": {
        return device_type;
      }
      case "`raw_data`": {
        return raw_data;
      }
      case "`created_at`": {
        return created_at;
      }
      case "`modified_at`": {
        return modified_at;
      }
      case "`sync_status`": {
        return sync_status;
      }
      case "`ssid`": {
        return ssid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void updateAutoIncrement(UnidentifiedRawData model, Number id) {
    // Stores the key the database generated into cache_id through setId, narrowing whatever Number
    // arrives to long.
    model.setId(id.longValue());
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UnidentifiedRawData model) {
    // Positions 1 to 9 follow the column order of getInsertStatementQuery and
    // getSaveStatementQuery. There, nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the
    // key; a new model with id 0 gets cache_id 1 in a table that never held rows.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getUserId());
    statement.bindLong(3, model.getCompanyId());
    statement.bindLong(4, model.getDeviceType());
    // A null string is stored as empty text, and loadFromCursor defaults text to empty too, so
    // null and empty cannot be told apart after a round trip.
    if (model.getRawData() != null) {
      statement.bindString(5, model.getRawData());
    } else {
      statement.bindString(5, "");
    }

    statement.bindLong(6, model.getCreatedAt());
    statement.bindLong(7, model.getModifiedAt());
    if (model.getSyncStatus() != null) {
      statement.bindString(8, model.getSyncStatus());
    } else {
      statement.bindString(8, "");
    }

    if (model.getSsid() != null) {
      statement.bindString(9, model.getSsid());
    } else {
      statement.bindString(9, "");
    }

  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UnidentifiedRawData model) {
    // Positions 1 to 9 fill the SET list in column order and position 10 fills WHERE cache_id;
    // both come from getId, so an update rewrites every column but keeps the row's key.
    statement.bindLong(1, model.getId());
    statement.bindLong(2, model.getUserId());
    statement.bindLong(3, model.getCompanyId());
    statement.bindLong(4, model.getDeviceType());
    if (model.getRawData() != null) {
      statement.bindString(5, model.getRawData());
    } else {
      statement.bindString(5, "");
    }

    statement.bindLong(6, model.getCreatedAt());
    statement.bindLong(7, model.getModifiedAt());
    if (model.getSyncStatus() != null) {
      statement.bindString(8, model.getSyncStatus());
    } else {
      statement.bindString(8, "");
    }

    if (model.getSsid() != null) {
      statement.bindString(9, model.getSsid());
    } else {
      statement.bindString(9, "");
    }

    statement.bindLong(10, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UnidentifiedRawData model) {
    // Fills the single placeholder of getDeleteStatementQuery, the cache_id match.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final UnidentifiedRawData loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    UnidentifiedRawData model = new UnidentifiedRawData();
    // Columns are read by name, so the order of the query result does not matter; text columns
    // default to the same empty string the bind methods store for nulls.
    model.setId(cursor.getLongOrDefault("cache_id"));
    model.setUserId(cursor.getIntOrDefault("user_id"));
    model.setCompanyId(cursor.getIntOrDefault("company_id"));
    model.setDeviceType(cursor.getIntOrDefault("device_type"));
    model.setRawData(cursor.getStringOrDefault("raw_data", ""));
    model.setCreatedAt(cursor.getLongOrDefault("created_at"));
    model.setModifiedAt(cursor.getLongOrDefault("modified_at"));
    model.setSyncStatus(cursor.getStringOrDefault("sync_status", ""));
    model.setSsid(cursor.getStringOrDefault("ssid", ""));
    return model;
  }

  @Override
  public final boolean exists(UnidentifiedRawData model, DatabaseWrapper wrapper) {
    // An id of 0 or less returns false without querying, matching the insert statements' treatment
    // of 0 as "no key yet"; otherwise it checks for a row with that cache_id.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(UnidentifiedRawData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UnidentifiedRawData model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The same cache_id match that forms the WHERE of the update and delete SQL.
    clause.and(cache_id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT on cache_id is what lets nullif(?, 0) yield a fresh key, and IF NOT EXISTS
    // makes the statement harmless when the table already exists.
    return "CREATE TABLE IF NOT EXISTS `unidentified_raw_data`(`cache_id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `company_id` INTEGER, `device_type` INTEGER, `raw_data` TEXT, `created_at` INTEGER, `modified_at` INTEGER, `sync_status` TEXT, `ssid` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `unidentified_raw_data` WHERE `cache_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `unidentified_raw_data`(`cache_id`,`user_id`,`company_id`,`device_type`,`raw_data`,`created_at`,`modified_at`,`sync_status`,`ssid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // With a nonzero id, a row with that cache_id is replaced in full; an id of 0 becomes NULL and
    // inserts a new row, as in getInsertStatementQuery.
    return "INSERT OR REPLACE INTO `unidentified_raw_data`(`cache_id`,`user_id`,`company_id`,`device_type`,`raw_data`,`created_at`,`modified_at`,`sync_status`,`ssid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`unidentified_raw_data`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Ten placeholders: nine SET values in column order and then the key in the WHERE, all bound
    // by bindToUpdateStatement.
    return "UPDATE `unidentified_raw_data` SET `cache_id`=?,`user_id`=?,`company_id`=?,`device_type`=?,`raw_data`=?,`created_at`=?,`modified_at`=?,`sync_status`=?,`ssid`=? WHERE `cache_id`=?";
  }
}
