package com.zenvirio.trucktax.eld.obd;

/**
 * The ELD link the app means to keep: mDevice is the id of the ELD it connected to, so a link
 * that drops without a disconnect request is opened again.
 */
public class BleConnection {
    public final String mDevice;

    public BleConnection(String device) {
        mDevice = device;
    }
}
