package com.zenvirio.trucktax.eld.form;

import com.zenvirio.trucktax.eld.db.loadSheet.table.FleetDetails;

/**
 * A truck or trailer of the carrier's fleet, as the log report header shows it.
 */
public class FleetForm {
    private final FleetDetails fleetDetails;

    public FleetForm(FleetDetails fleetDetails) {
        this.fleetDetails = fleetDetails;
    }

    public String getTruckNo() {
        return fleetDetails == null ? "" : fleetDetails.getTruckNo();
    }

    public String getVin() {
        return fleetDetails == null ? "" : fleetDetails.getVin();
    }
}
