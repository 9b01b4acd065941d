package com.zenvirio.trucktax.eld.obd.pacificTrack;

/**
 * State of the PacificTrack ELD link shared by the app; mTrackerLostLink is true after the
 * tracker dropped the link.
 */
public class AppModel {
    private static AppModel instance;

    public boolean mTrackerLostLink = false;

    public static synchronized AppModel getInstance() {
        if (instance == null) {
            instance = new AppModel();
        }
        return instance;
    }
}
