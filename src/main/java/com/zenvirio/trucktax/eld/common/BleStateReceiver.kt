/*
 * Reacts to Bluetooth adapter power changes broadcast by the system. onReceive ignores any intent
 * other than ACTION_STATE_CHANGED and reads the new state. For power off and on, it sends a
 * Mixpanel status event and saves an extra event log through appController. The turning-off state
 * resets the remaining disconnection entry, and every other state is only logged.
 */
package com.zenvirio.trucktax.eld.common

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.R
import com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents

class BleStateReceiver(val appController: AppController) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
            // A missing extra yields BluetoothAdapter.ERROR, which falls to the unknown-state
            // branch.
            val state = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR
            )

            when (state) {
                BluetoothAdapter.STATE_OFF -> {
                    Log.d(TAG, "Bluetooth is OFF")
                    MixpanelEvents.sendBluetoothStatus("BT turned off")
                    // Code 6 goes with the powered-off string, while the ON branch uses 5 with the
                    // powered-on string.
                    appController.saveExtraEventLogs(6,appController.getString(R.string.bluetooth_is_powered_off))
                }

                BluetoothAdapter.STATE_TURNING_OFF -> {
                    Log.d(TAG, "Bluetooth is TURNING OFF")
                    // Runs while the adapter is still shutting down, before STATE_OFF arrives.
                    appController.setRemainingDisconnectionEntry("")
                }

                BluetoothAdapter.STATE_ON -> {
                    Log.d(TAG, "Bluetooth is ON")
                    MixpanelEvents.sendBluetoothStatus("BT turned on")
                    appController.saveExtraEventLogs(5,appController.getString(R.string.bluetooth_is_powered_on))
                }

                BluetoothAdapter.STATE_TURNING_ON -> {
                    Log.d(TAG, "Bluetooth is TURNING ON")
                }

                BluetoothAdapter.STATE_CONNECTING -> {
                    Log.d(TAG, "Bluetooth is CONNECTING")
                }

                BluetoothAdapter.STATE_CONNECTED -> {
                    Log.d(TAG, "Bluetooth is CONNECTED")
                }

                BluetoothAdapter.STATE_DISCONNECTING -> {
                    Log.d(TAG, "Bluetooth is DISCONNECTING")
                }

                BluetoothAdapter.STATE_DISCONNECTED -> {
                    Log.d(TAG, "Bluetooth is DISCONNECTED")
                }

                else -> {
                    Log.d(TAG, "Bluetooth state unknown")
                }
            }
        }
    }

    companion object {
        /**
         * Log tag for every message from this receiver.
         */
        private const val TAG = "BluetoothStateReceiver"
    }

}
