package com.zenvirio.trucktax.eld.form;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.db.loadSheet.handler.FleetHandler;
import com.zenvirio.trucktax.eld.db.loadSheet.table.LoadSheet;

/**
 * A load sheet with its trailer and co-driver, as the log report header shows it.
 */
public class LoadSheetForm {
    private final AppController appController;
    private final LoadSheet loadSheet;

    public LoadSheetForm(AppController appController, LoadSheet loadSheet) {
        this.appController = appController;
        this.loadSheet = loadSheet;
    }

    /** The load sheet names only its trailer, so the truck comes from the fleet by VIN instead. */
    public FleetForm getTruckDetails() {
        return null;
    }

    /** The trailer of the load sheet, or null when it names none that the fleet holds. */
    public FleetForm getTrailerDetails() {
        if (loadSheet == null || !loadSheet.getTrailerId().matches("\\d+")) {
            return null;
        }
        return new FleetForm(new FleetHandler(appController).getFleetDataByIdN(Long.parseLong(loadSheet.getTrailerId())));
    }

    /** The co-driver as "name - id", or "" when none. */
    public String getCoDriver() {
        return loadSheet == null ? "" : loadSheet.getDrivers();
    }
}
