/*
 * Declares the app's Room database, with eleven entity classes and eleven DAO accessors, and hands
 * out one shared instance through getInstance. create first copies userId and companyId from
 * PrefManager into companion fields, then builds the database. That order matters because
 * MIGRATION_1_2 interpolates those fields into its SQL when the migration actually runs. Explicit
 * migrations exist only for versions 1 through 7, while the declared version is 18. Any installed
 * database with no chained path to 18 is therefore dropped and recreated empty by
 * fallbackToDestructiveMigration.
 */
package com.zenvirio.trucktax.eld.plus.framework.db.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.zenvirio.trucktax.eld.common.PrefManager
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriverDao
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriverEntity
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.DriverDao
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.DriverEntity
import com.zenvirio.trucktax.eld.plus.modules.debug.data.DebugDataDao
import com.zenvirio.trucktax.eld.plus.modules.debug.data.DebugDataEntity
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.DriverDataDao
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.DriverSafetyEntity
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.FuelDataDao
import com.zenvirio.trucktax.eld.plus.modules.extraevents.data.FuelEntity
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.data.LoadSheet
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.data.LoadSheetDao
import com.zenvirio.trucktax.eld.plus.modules.proactive.data.ProActiveViolationEntity
import com.zenvirio.trucktax.eld.plus.modules.proactive.data.ProactiveViolationDao
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailerDao
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectedVehicle
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.StateEntity
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.StatesDao
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailerDao
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailerEntity
import com.zenvirio.trucktax.eld.plus.modules.usermanual.data.ManualAcknowledgement
import com.zenvirio.trucktax.eld.plus.modules.usermanual.data.UserManualDao

/**
 * Raising version requires a migration reaching the new number. Without one, every existing table
 * is wiped on the next open.
 */
@Database(
    entities = [StateEntity::class,
        TractorTrailerEntity::class,
        SelectedVehicle::class,
        LoadSheet::class,
        CoDriverEntity::class,
        DriverEntity::class,
        DebugDataEntity::class,
        ProActiveViolationEntity::class,
        FuelEntity::class,
        DriverSafetyEntity::class,
        ManualAcknowledgement::class],
    version = 18
)
abstract class DatabaseService: RoomDatabase(){
    abstract fun stateDao(): StatesDao
    abstract fun tractorTrailerDao(): TractorTrailerDao
    abstract fun loadSheetDao(): LoadSheetDao
    abstract fun selectedTractorTrailerDao(): SelectTractorTrailerDao
    abstract fun userManualDao(): UserManualDao
    abstract fun coDriverDao(): CoDriverDao
    abstract fun driverDao(): DriverDao
    abstract fun debugDataDao(): DebugDataDao
    abstract fun proActiveViolationDao(): ProactiveViolationDao
    abstract fun fuelDataDao(): FuelDataDao
    abstract fun driverDataDao(): DriverDataDao
    companion object {
        /**
         * Changing this file name makes Room open a new, empty database file and leaves the old
         * one on disk.
         */
        const val DATABASE_NAME = "eldplus.db"

        @Volatile
        private var instance: DatabaseService? = null
        /**
         * These stay 0 until create runs. MIGRATION_1_2 reads them at migration time, which is
         * when Room first opens the database after build, not when the migration object is
         * defined.
         */
        private var userId: Long = 0
        private var companyId: Long = 0

        /**
         * Rebuilds codriver and SelectedTractorTrailer into rows with start and end dates, adds
         * userId to loadsheet and TractorTrailer, and creates fuel_data and driver_data. Every
         * migrated row is stamped with the single userId and companyId held at run time.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create new codriver table with proper schema
                database.execSQL("CREATE TABLE codriver_new (primaryId INTEGER NOT NULL, codriverid INTEGER NOT NULL, companyId INTEGER NOT NULL, userId INTEGER NOT NULL, modifiedAt INTEGER NOT NULL, startDate INTEGER NOT NULL, endDate INTEGER NOT NULL, isSync INTEGER NOT NULL, retries INTEGER NOT NULL, lastRetry INTEGER NOT NULL, PRIMARY KEY(primaryId))")

                // Copy data from old table to new one
                database.execSQL("INSERT INTO codriver_new (primaryId, codriverid, companyId, userId, modifiedAt, startDate, endDate, isSync, retries, lastRetry) SELECT id_ AS primaryId, userId AS codriverid, $companyId, $userId, modifiedAt, modifiedAt AS startDate, 0 AS endDate, isSync, retries, lastRetry FROM codriver")

                // For each open row, endDate becomes the smallest startDate among rows whose
                // modifiedAt is later than this row's startDate. Since startDate was copied from
                // modifiedAt, this is the next record's start. Example: rows at 100, 200 and 300
                // get endDate 200, 300 and 0. For the last row the subquery yields NULL, so
                // COALESCE keeps 0 and that row stays open. The subquery spans the whole table,
                // not one user.
                database.execSQL("UPDATE codriver_new SET endDate = COALESCE((SELECT MIN(startDate) FROM codriver_new c2 WHERE c2.modifiedAt > codriver_new.startDate), endDate) WHERE endDate = 0")

                // Drop old table and rename new one
                database.execSQL("DROP TABLE codriver")
                // The rename must come after the DROP, because the old name is still taken until
                // then. The final table name is the one the entity expects.
                database.execSQL("ALTER TABLE codriver_new RENAME TO codriver")


                // Add a new column `userId` to the `loadsheet` table
                database.execSQL("ALTER TABLE loadsheet ADD COLUMN `userId` INTEGER")


                // IF NOT EXISTS keeps any table already present unchanged. The id is
                // AUTOINCREMENT, and apart from the id, sync and retry counters every column is
                // TEXT, including userId and companyId.
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS fuel_data (
                fuel_track_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                userId TEXT NOT NULL,
                vehicle_vin TEXT NOT NULL,
                ssid TEXT,
                companyId TEXT,
                syncStatus INTEGER NOT NULL DEFAULT 0,
                apiretry INTEGER NOT NULL DEFAULT 0,
                created_at TEXT,
                modified_by TEXT,
                modified_at TEXT,
                event_comments TEXT,
                fuel_level_tank_1 TEXT,
                fuel_level_tank_2 TEXT,
                integrated_fuel TEXT,
                total_fuel_consumed TEXT,
                fuel_rate TEXT,
                idle_fuel_consumed TEXT,
                idle_time TEXT,
                highrpm_state TEXT,
                unsteady_state TEXT,
                enginepower_state TEXT,
                accel_state TEXT,
                eco_state TEXT,
                anticipate_state TEXT,
                fuel_temperature TEXT,
                hardware_type TEXT
            )
        """
                )

                // Follows the same layout as fuel_data: an AUTOINCREMENT id, TEXT identity columns
                // and sync/retry counters defaulting to 0.
                database.execSQL(
                    """
            CREATE TABLE IF NOT EXISTS driver_data (
                driver_behaviour_trackId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                userId TEXT NOT NULL,
                vehicle_vin TEXT NOT NULL,
                ssid TEXT,
                companyId TEXT,
                syncStatus INTEGER NOT NULL DEFAULT 0,
                apiretry INTEGER NOT NULL DEFAULT 0,
                created_at TEXT,
                modified_by TEXT,
                modified_at TEXT,
                hardware_type TEXT,
                event_comments TEXT,
                cruise_control_speed TEXT,
                cruise_control_status TEXT,
                throttle_position TEXT,
                accelerator_position TEXT,
                brake_position TEXT,
                seat_belt_status TEXT,
                steering_wheel_angle TEXT,
                ABS_status TEXT,
                stability_status TEXT,
                brake_system_pressure TEXT,
                is_harsh_accelerating TEXT,
                is_harsh_braking TEXT,
                is_harsh_cornering TEXT
            )
        """
                )

                // This mirrors the codriver rebuild. Old id_ becomes primaryId, while the old id
                // column is kept as the vehicle id.
                database.execSQL("CREATE TABLE IF NOT EXISTS `SelectedTractorTrailer_new` (`primaryId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `modifiedAt` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `vehicleType` TEXT NOT NULL, `isSync` INTEGER NOT NULL, `retries` INTEGER NOT NULL, `lastRetry` INTEGER NOT NULL, PRIMARY KEY(primaryId))")

                // Copy data from old table to new one
                database.execSQL("INSERT INTO SelectedTractorTrailer_new (primaryId, id, companyId, userId, modifiedAt, startDate, endDate, vehicleType, isSync, retries, lastRetry ) SELECT id_ AS primaryId,id, $companyId, $userId, modifiedAt, modifiedAt AS startDate, 0 AS endDate, vehicleType, isSync, retries, lastRetry FROM SelectedTractorTrailer")

                // Same end-date chaining as for codriver. Example: startDates 50 and 80 get
                // endDate 80 and 0 respectively.
                database.execSQL("UPDATE SelectedTractorTrailer_new SET endDate = COALESCE((SELECT MIN(startDate) FROM SelectedTractorTrailer_new c2 WHERE c2.modifiedAt > SelectedTractorTrailer_new.startDate), endDate) WHERE endDate = 0")

                // Drop old table and rename new one
                database.execSQL("DROP TABLE SelectedTractorTrailer")
                database.execSQL("ALTER TABLE SelectedTractorTrailer_new RENAME TO SelectedTractorTrailer")

                // SQLite needs a non-null default to add a NOT NULL column, so existing rows get 0
                // here. By contrast, loadsheet.userId above is nullable and stays NULL for old
                // rows.
                database.execSQL("ALTER TABLE TractorTrailer ADD COLUMN `userId` INTEGER NOT NULL DEFAULT 0")

            }
        }

        /**
         * Existing loadsheet rows receive an empty tripStatus rather than NULL.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add a new column `tripStatus` to the `loadsheet` table
                database.execSQL("ALTER TABLE loadsheet ADD COLUMN `tripStatus` TEXT DEFAULT ''")
            }
        }

        /**
         * Creates the table only if it is absent. The retry and sync columns default to 0 so rows
         * start unsynced.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create the `ProactiveViolation` table
                database.execSQL("CREATE TABLE IF NOT EXISTS ProactiveViolation (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,userId INTEGER NOT NULL,createdAt INTEGER NOT NULL,violationType INTEGER NOT NULL,notificationDescription TEXT NOT NULL,locationLat TEXT NOT NULL,locationLong TEXT NOT NULL,locationDescription TEXT NOT NULL,speed TEXT NOT NULL,engineHours TEXT NOT NULL,odometerReadingMiles TEXT NOT NULL,odometerReadingKms TEXT NOT NULL,lastRetry INTEGER NOT NULL DEFAULT 0,retries INTEGER NOT NULL DEFAULT 0,isSync INTEGER NOT NULL DEFAULT 0)")

            }
        }
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // user_id is the primary key, so the table holds at most one acknowledgement row
                // per user.
                database.execSQL("CREATE TABLE IF NOT EXISTS manual_acknowledgement (user_id INTEGER PRIMARY KEY NOT NULL,company_id INTEGER NOT NULL,did_ack_manual INTEGER NOT NULL DEFAULT 0)")
            }
        }
        private val MIGRATION_5_6= object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing vehicles get an empty validationStatus, which satisfies NOT NULL.
                database.execSQL("ALTER TABLE TractorTrailer ADD COLUMN `validationStatus` TEXT NOT NULL DEFAULT ''")
            }
        }
        private val MIGRATION_6_7= object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Every column is NOT NULL with no default, so each insert must supply all of
                // them.
                database.execSQL("CREATE TABLE IF NOT EXISTS debug_data (debugId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, appVersion TEXT NOT NULL, companyId INTEGER NOT NULL, dateTime INTEGER NOT NULL, debugText TEXT NOT NULL, firmwareVersion TEXT NOT NULL, latitude TEXT NOT NULL, longitude TEXT NOT NULL, userId INTEGER NOT NULL, vin TEXT NOT NULL, mobileMake TEXT NOT NULL, mobileModel TEXT NOT NULL, osVersion TEXT NOT NULL, syncStatus TEXT NOT NULL, ssid TEXT NOT NULL)")
            }
        }

        /**
         * Builds two PrefManager objects only to read the IDs, and must set them before build so
         * MIGRATION_1_2 sees real values. The migrations are chained, so a version 1 database runs
         * all six in order.
         */
        private fun create(context: Context): DatabaseService {
            userId = PrefManager(context).userId
            companyId = PrefManager(context).companyId
            return Room.databaseBuilder(context, DatabaseService::class.java, DATABASE_NAME)
                .addMigrations(
                    MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
                    MIGRATION_5_6, MIGRATION_6_7
                )
                .fallbackToDestructiveMigration() // Recreates the database when no migration path exists
                .allowMainThreadQueries() // Allows database access on the main thread (not recommended for production)
                .setJournalMode(JournalMode.TRUNCATE) // Uses a rollback journal truncated after each transaction
                .build()
        }

        /**
         * Double-checked locking ensures only one instance is built. The context is used only on
         * the first call, so the IDs captured then apply for the life of the process.
         */
        fun getInstance(context: Context): DatabaseService =
            instance ?: synchronized(this) { instance ?: create(context).apply { instance = this } }
    }
}
