package com.zenvirio.trucktax.eld.common;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.obd.OBDController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * GPS breadcrumbs of the trip: ApplicationCounter saves the current position at its GPS interval
 * while the ELD streams.
 */
public class GPSTrackingHelper {
    private final AppController appController;
    private final List<JSONObject> trackingList = new ArrayList<>();

    public GPSTrackingHelper(AppController appController) {
        this.appController = appController;
    }

    /** Adds the current position (ELD's, else the phone's) with the time. */
    public synchronized void saveGPSTrackingList() {
        OBDController obd = appController.getObdController();
        String lat = obd != null ? obd.getLat() : "-";
        String lon = obd != null ? obd.getLon() : "-";
        if ("-".equals(lat) || "-".equals(lon)) {
            lat = FusedLatLongConnect.getLatitude();
            lon = FusedLatLongConnect.getLongitude();
        }
        try {
            JSONObject point = new JSONObject();
            point.put("time", System.currentTimeMillis());
            point.put("latitude", lat);
            point.put("longitude", lon);
            trackingList.add(point);
        } catch (JSONException e) {
            ErrorLog.jErrorLog(e);
        }
    }

    public synchronized List<JSONObject> getTrackingList() {
        return new ArrayList<>(trackingList);
    }
}
