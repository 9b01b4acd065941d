/*
 * Maps CacheRecords objects to rows of `cache_records` and back. Statements are bound
 * positionally: insert and save fill six slots in ALL_COLUMN_PROPERTIES order, update adds a
 * seventh for its WHERE key, and delete binds only the key. loadFromCursor reads columns by name.
 * exists counts rows matching getPrimaryConditionClause, and getProperty resolves a column name to
 * its Property for building queries.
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
 * Adapter mapping CacheRecords to `cache_records`, keyed by the ELD's cache id. The bind indices
 * follow the column order of ALL_COLUMN_PROPERTIES and of the INSERT and UPDATE column lists.
 */
public final class CacheRecords_Table extends ModelAdapter<CacheRecords> {
  /**
   * Primary Key
   */
  public static final Property<Long> cache_id = new Property<>(CacheRecords.class, "cache_id");

  /**
   * Column names here are the table's, not the model's. cache_id holds the model's id, and
   * device_type and cache_type hold its deviceType and cacheType.
   */
  public static final Property<String> data = new Property<>(CacheRecords.class, "data");

  public static final Property<String> ssid = new Property<>(CacheRecords.class, "ssid");

  public static final Property<String> device_type = new Property<>(CacheRecords.class, "device_type");

  public static final Property<String> cache_type = new Property<>(CacheRecords.class, "cache_type");

  public static final Property<Long> timestamp = new Property<>(CacheRecords.class, "timestamp");

  /**
   * Order matters: it matches slots 1 to 6 in the insert, save and update queries and the indices
   * used by the bind methods.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{cache_id,data,ssid,device_type,cache_type,timestamp};

  public CacheRecords_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CacheRecords> getTable() {
    return CacheRecords.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // The cases are backtick-quoted, so the name is first brought to that form. For example,
    // cache_type is matched as `cache_type`.
    columnName = StringUtils.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`cache_id`": {
        return cache_id;
      }
      case "`data`": {
        return data;
      }
      case "`ssid`": {
        return ssid;
      }
      case "`device_type`": {
        return device_type;
      }
      case "`cache_type`": {
        return cache_type;
      }
      case "`timestamp`": {
        return timestamp;
      }
      default: {
        // Any name other than the six columns throws instead of returning null. This includes the
        // model's property name id, which is stored under cache_id.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CacheRecords model) {
    // Slots 1 to 6 follow the column order. A null string is written as an empty string, the same
    // default loadFromCursor uses when reading.
    statement.bindLong(1, model.getId());
    if (model.getData() != null) {
      statement.bindString(2, model.getData());
    } else {
      statement.bindString(2, "");
    }
    if (model.getSsid() != null) {
      statement.bindString(3, model.getSsid());
    } else {
      statement.bindString(3, "");
    }
    if (model.getDeviceType() != null) {
      statement.bindString(4, model.getDeviceType());
    } else {
      statement.bindString(4, "");
    }
    if (model.getCacheType() != null) {
      statement.bindString(5, model.getCacheType());
    } else {
      statement.bindString(5, "");
    }
    statement.bindLong(6, model.getTimestamp());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CacheRecords model) {
    // Slot 1 rewrites cache_id with the same id, and slot 7 binds it again for the WHERE clause.
    // An update therefore touches only the row whose key matches the model.
    statement.bindLong(1, model.getId());
    if (model.getData() != null) {
      statement.bindString(2, model.getData());
    } else {
      statement.bindString(2, "");
    }
    if (model.getSsid() != null) {
      statement.bindString(3, model.getSsid());
    } else {
      statement.bindString(3, "");
    }
    if (model.getDeviceType() != null) {
      statement.bindString(4, model.getDeviceType());
    } else {
      statement.bindString(4, "");
    }
    if (model.getCacheType() != null) {
      statement.bindString(5, model.getCacheType());
    } else {
      statement.bindString(5, "");
    }
    statement.bindLong(6, model.getTimestamp());
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CacheRecords model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final CacheRecords loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    // Builds a fresh model through the no-argument constructor, so the comma splitting in the
    // other constructor does not run. cacheType and timestamp come back from their own columns
    // instead.
    CacheRecords model = new CacheRecords();
    model.setId(cursor.getLongOrDefault("cache_id"));
    model.setData(cursor.getStringOrDefault("data", ""));
    model.setSsid(cursor.getStringOrDefault("ssid", ""));
    model.setDeviceType(cursor.getStringOrDefault("device_type", ""));
    model.setCacheType(cursor.getStringOrDefault("cache_type", ""));
    model.setTimestamp(cursor.getLongOrDefault("timestamp"));
    return model;
  }

  @Override
  public final boolean exists(CacheRecords model, DatabaseWrapper wrapper) {
    // Counts rows whose cache_id equals the model's id. With cache_id as primary key, that count
    // is 0 or 1.
    return SQLite.selectCountOf()
    .from(CacheRecords.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CacheRecords model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(cache_id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table already exists, leaving its rows intact.
    return "CREATE TABLE IF NOT EXISTS `cache_records`(`cache_id` INTEGER PRIMARY KEY, `data` TEXT, `ssid` TEXT, `device_type` TEXT, `cache_type` TEXT, `timestamp` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `cache_records` WHERE `cache_id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `cache_records`(`cache_id`,`data`,`ssid`,`device_type`,`cache_type`,`timestamp`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE overwrites any row with the same cache_id. Saving a record twice under one
    // id therefore keeps only the latest copy.
    return "INSERT OR REPLACE INTO `cache_records`(`cache_id`,`data`,`ssid`,`device_type`,`cache_type`,`timestamp`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`cache_records`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `cache_records` SET `cache_id`=?,`data`=?,`ssid`=?,`device_type`=?,`cache_type`=?,`timestamp`=? WHERE `cache_id`=?";
  }
}
