/*
 * Holds one fleet row read from a JSON object keyed by column name. FleetHandler returns the
 * no-argument instance, with zero ids and empty strings, when no row matches.
 */
package com.zenvirio.trucktax.eld.db.loadSheet.table;

import org.json.JSONObject;

/**
 * One truck or trailer of the carrier's fleet (table fleet).
 */
public class FleetDetails {
    private long seqNo;
    private long id;
    private String truckNo = "";
    private String vin = "";
    private String type = "";
    private String syncStatus = "";

    public FleetDetails() {
    }

    /**
     * Missing keys leave 0 and empty strings. EventDbHandler.rowToJson omits NULL columns, so a
     * NULL vin arrives here as a missing key and becomes "".
     */
    public FleetDetails(JSONObject row) {
        seqNo = row.optLong("seqNo");
        id = row.optLong("id");
        truckNo = row.optString("truckNo", "");
        vin = row.optString("vin", "");
        type = row.optString("type", "");
        syncStatus = row.optString("syncStatus", "");
    }

    public long getSeqNo() {
        return seqNo;
    }

    public long getId() {
        return id;
    }

    public String getTruckNo() {
        return truckNo;
    }

    public String getVin() {
        return vin;
    }

    public String getType() {
        return type;
    }

    public String getSyncStatus() {
        return syncStatus;
    }
}
