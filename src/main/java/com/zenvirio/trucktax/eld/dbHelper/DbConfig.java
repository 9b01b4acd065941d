package com.zenvirio.trucktax.eld.dbHelper;

public class DbConfig {
    /**
     * Declare your database name and database version here
     * Always increment the version
     */
    public static final String DB_NAME = "truckTaxEld";
    /**
     * Every helper that opens the file (AuditDbHandler, FaultCodeHelper, LoginWidgetHandler) uses it.
     */
    public static final int DB_VERSION = 39;


    public static final String GNIS_DB_NAME = "GnisData.db";
    public static final int GNIS_DB_VERSION = 2;
}
