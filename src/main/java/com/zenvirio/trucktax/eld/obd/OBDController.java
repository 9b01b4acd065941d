package com.zenvirio.trucktax.eld.obd;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.iosix.eldblelib.EldManager;
import com.iosix.eldblelib.EldScanObject;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.activity.BaseFullActivity;
import com.zenvirio.trucktax.eld.bean.StEventDutyStatusEds;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.common.dialog.AppControllerDialog;
import com.zenvirio.trucktax.eld.db.eld.form.EldConnection;
import com.zenvirio.trucktax.eld.db.eld.handler.EldSetupHandler;
import com.zenvirio.trucktax.eld.db.eld.table.EldSetup;
import com.zenvirio.trucktax.eld.obd.cacheData.CacheAnalyser;
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes;
import com.zenvirio.trucktax.eld.obd.pacificTrack.IOSIXTrackerService;
import com.zenvirio.trucktax.eld.obd.pacificTrack.PacificTrackController;

/**
 * The app's side of the ELD: picks the controller for the chosen device type, keeps the latest
 * stream values (VIN, speed, odometer, engine hours, position) that the counters and screens read,
 * and passes link status changes on to AppController (its SSID status) and the screens (the debug
 * text list and the firmware prompt).
 */
public class OBDController {
    private static final String TAG = "OBDController";
    /** Key the app opens the ELD library with (IOSiXControllerNew opens it with this key too). */
    static final String IOSIX_KEY = "123456789A";
    private static final int MAX_UI_TEXT = 200;

    private final AppController appController;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IOSiXControllerNew iosixController;
    /** No PacificTrack library is part of this app, so there is never a PacificTrack link. */
    private PacificTrackController pacificTrackController;
    private ELDTypes currentOBD;
    private BleConnection bleConnection;

    private final StreamData streamBean = new StreamData();
    private String vin = "";
    private double speed = 0;
    private int rpm = 0;
    /** "0" until the ELD's first data record (the counters read "0" as no odometer reading). */
    private String engineMiles = "0";
    private String engineStat = "0";
    private long seq = 0;
    private String lat = "-";
    private String lon = "-";

    private boolean connected = false;
    private boolean streaming = false;
    private boolean doInBackground = false;
    private boolean forceCancel = false;
    private boolean disconnectRequested = false;
    private boolean enBTRequested = false;
    private String status = "";
    private String connectingSSID = "";
    private long firmwareUpdateVersion = 0;
    private String rawStream = "";
    private String bufferData = "";
    private String cachedData = "";
    /** The latest cached record the ELD sent. */
    private String iosixUnidentifiedData = "";
    /** The cached records of the fetch under way, one a line; emptied when the fetch ends. */
    private String iosixUnidentifiedRawData = "";

    private TextView splashText;
    private ArrayAdapter<String> splashAdapter;

    public OBDController(AppController appController) {
        this.appController = appController;
        this.currentOBD = preferredType();
        this.connectingSSID = appController.getPrefManager().get(PrefManager.SSID, "");
        this.splashAdapter = new ArrayAdapter<>(appController, android.R.layout.simple_list_item_1);
    }

    private ELDTypes preferredType() {
        String name = appController.getPrefManager().get(PrefManager.PREFERRED_ELD_TYPE, Configurations.DEFAULT_BLE);
        try {
            return ELDTypes.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return ELDTypes.IOSIX;
        }
    }

    /**
     * Looks for the chosen ELD: asks for Bluetooth when it is off, otherwise scans through the
     * controller of the device type (built on first use, which scans by itself).
     */
    public void initializeScan() {
        currentOBD = preferredType();
        if (currentOBD == ELDTypes.PACIFICTRACK) {
            updateUIText("No PacificTrack link in this app");
            updateStatus("notInRange");
            return;
        }
        BaseFullActivity activity = appController.getCurrentActivity();
        if (activity == null) {
            updateUIText("No screen to scan from");
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (!enBTRequested) {
                enBTRequested = true;
                activity.getStartForResult().launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
            return;
        }
        updateUIText("Scanning for ELD");
        if (iosixController == null) {
            iosixController = new IOSiXControllerNew(appController, this);
        } else {
            iosixController.startBleScan();
        }
    }

    public void updateStatus(String status) {
        updateStatus(status, null);
    }

    /**
     * Records a link status and acts on it: "found" connects to the ELD found, "connected" and
     * "disconnected" set the link state, the foreground service and the SSID status (3 connected,
     * 2 connecting, 0 not connected).
     */
    public void updateStatus(String status, Object extra) {
        this.status = status;
        switch (status) {
            case "found":
                if (extra instanceof EldScanObject) {
                    String id = ((EldScanObject) extra).getDeviceId();
                    connectingSSID = id;
                    StEventDutyStatusEds.ssid = id;
                    bleConnection = new BleConnection(id);
                    appController.updateSSIDStatus(2, "ELD found");
                    if (iosixController != null) {
                        iosixController.connectToELD(id);
                    }
                }
                break;
            case "connected":
                connected = true;
                // A new link starts its stream afresh (firmware check, cache range).
                doInBackground = false;
                IOSIXTrackerService.Companion.isDiscoonectedLiveData().postValue(false);
                appController.updateSSIDStatus(3, "connected");
                try {
                    com.zenvirio.trucktax.eld.mixpanel.MixpanelEvents.setEldConnected();
                } catch (org.json.JSONException e) {
                    com.zenvirio.trucktax.eld.common.ErrorLog.mErrorLog(e);
                }
                break;
            case "notInRange":
                appController.updateSSIDStatus(0, "not in range");
                break;
            case "disconnected":
                if (disconnectRequested) {
                    bleConnection = null;
                }
                connected = false;
                streaming = false;
                doInBackground = false;
                IOSIXTrackerService.Companion.isDiscoonectedLiveData().postValue(true);
                appController.updateSSIDStatus(0, "disconnected");
                break;
            default:
                break;
        }
        updateUIText("Status: " + status + (extra instanceof EldScanObject
                ? " " + ((EldScanObject) extra).getDeviceId() : extra != null ? " " + extra : ""));
    }

    /** Adds a line to the debug text list the screens show (kept to the last 200 lines). */
    public void updateUIText(String text) {
        Log.d(TAG, text);
        mainHandler.post(() -> {
            if (splashAdapter != null) {
                if (splashAdapter.getCount() >= MAX_UI_TEXT) {
                    splashAdapter.remove(splashAdapter.getItem(0));
                }
                splashAdapter.add(text);
            }
        });
    }

    /**
     * A new screen is current: the ELD status text is now the dashboard's (link progress,
     * firmware flashing); other screens have none.
     */
    public void onActivityRefresh(BaseFullActivity activity) {
        splashText = activity == null ? null : activity.findViewById(com.zenvirio.trucktax.eld.R.id.dash_splash_text);
    }

    /** Parses a live data record (without "Data: ") into the stream bean. */
    public void updateStream(String data) {
        StreamData reading = new StreamData(data);
        streamBean.setSeq(reading.getSeq());
        streamBean.setUtcDateTime(reading.getUtcDateTime());
        streamBean.setVin(reading.getVin());
        streamBean.setSpeed(reading.getSpeed());
        streamBean.setOdometer(reading.getOdometer());
        streamBean.setEngineHours(reading.getEngineHours());
        streamBean.setRpm(reading.getRpm());
        streamBean.setEngineStatus(reading.getEngineStatus());
        streamBean.setLatitude(reading.getLatitude());
        streamBean.setLongitude(reading.getLongitude());
    }

    /** Makes the stream bean's reading the current one for the rest of the app. */
    public void applyStreamReading() {
        seq = streamBean.getSeq();
        speed = streamBean.getSpeed();
        rpm = streamBean.getRpm();
        engineMiles = streamBean.getOdometer();
        engineStat = String.valueOf(streamBean.getEngineStatus());
        lat = streamBean.getLatitude() == null || streamBean.getLatitude().isEmpty() ? "-" : streamBean.getLatitude();
        lon = streamBean.getLongitude() == null || streamBean.getLongitude().isEmpty() ? "-" : streamBean.getLongitude();
        if (!streamBean.getVin().isEmpty()) {
            vin = streamBean.getVin();
            AppController.vehicleVIN = vin;
            StEventDutyStatusEds.vin = vin;
        }
    }

    public void addRawStream(String data) {
        rawStream = data;
    }

    public void addBufferData(String data) {
        bufferData = data;
    }

    public void addCachedData(String data) {
        cachedData = data;
    }

    /**
     * All cached records are in (their raw data saved, so emptied here): the ELD deletes them, so the
     * next connection does not fetch them again, and they are turned into unidentified events.
     */
    public void cacheDataFetchComplete() {
        iosixUnidentifiedRawData = "";
        iosixController.deleteAllCache();
        updateUIText("Cached records fetched: analysing");
        mainHandler.post(() -> CacheAnalyser.INSTANCE.analise(appController));
    }

    /** The ELD has older firmware than the server offers: the firmware prompt is shown. */
    public void firmwareUpdateAvailable(long version) {
        firmwareUpdateVersion = version;
        Configurations.flashAvailable = true;
        updateUIText("Firmware update available: " + version);
        mainHandler.post(() -> {
            if (appController.getCurrentActivity() != null) {
                new AppControllerDialog(appController).createFirmwareUpdateDialog(version).show();
            }
        });
    }

    public void firmwareUpToDate() {
        Configurations.flashAvailable = false;
        updateUIText("Firmware up to date");
    }

    /** Starts the firmware update offered by the last check (after the prompt). */
    public void updateFirmware() {
        if (iosixController != null) {
            iosixController.updateFirmware();
        }
    }

    /** Writes the VIN into the ELD; true when the ELD took it. */
    public boolean setVin(String vinNo) {
        return iosixController != null && iosixController.setVin(vinNo);
    }

    /** Drops the link on request; it is not opened again until the next scan. */
    public void disconnectELD() {
        bleConnection = null;
        if (iosixController != null) {
            iosixController.disconnectELD();
        } else {
            updateStatus("disconnected");
        }
    }

    /** The link to keep, or null after a disconnect request. */
    public BleConnection fetchBleConnection() {
        return bleConnection;
    }

    /**
     * Takes the user's ELD setup (SSID, device type) as the one to connect to, and returns it with
     * the link state.
     */
    public EldConnection refreshEldConnection() {
        EldSetup setup = null;
        try {
            setup = new EldSetupHandler(appController).getSetupDetails();
        } catch (Exception e) {
            Log.w(TAG, "No ELD setup: " + e);
        }
        if (setup != null) {
            if (!setup.getSsid().isEmpty()) {
                connectingSSID = setup.getSsid();
                appController.getPrefManager().update(PrefManager.SSID, connectingSSID);
            }
            try {
                currentOBD = ELDTypes.valueOf(setup.getDeviceType());
                appController.getPrefManager().update(PrefManager.PREFERRED_ELD_TYPE, currentOBD.name());
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Unknown device type " + setup.getDeviceType());
            }
        }
        return new EldConnection(connectingSSID, currentOBD, connected, streaming);
    }

    public String getIoSixAPIVersion() {
        return IOSiXControllerNew.Companion.getApiVersion(appController);
    }

    public String getPacificTrackAPIVersion() {
        return "NA";
    }

    /** The ELD's firmware version, "0" while none is linked. */
    public String getFirmware() {
        if (!connected || currentOBD != ELDTypes.IOSIX) {
            return "0";
        }
        String version = EldManager.GetEldManager(appController, IOSIX_KEY).GetFirmwareVersion();
        return version == null || version.isEmpty() ? "0" : version;
    }

    public double getEngineHours() {
        return streamBean.getEngineHours();
    }

    public StreamData getStreamBean() {
        return streamBean;
    }

    public String getVin() {
        return vin;
    }

    public double getSpeed() {
        return speed;
    }

    public int getRpm() {
        return rpm;
    }

    public String getEngineMiles() {
        return engineMiles;
    }

    public String getEngineStat() {
        return engineStat;
    }

    public long getSeq() {
        return seq;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public boolean getConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean getStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public boolean getDoInBackground() {
        return doInBackground;
    }

    public void setDoInBackground(boolean doInBackground) {
        this.doInBackground = doInBackground;
    }

    public boolean getForceCancel() {
        return forceCancel;
    }

    public void setForceCancel(boolean forceCancel) {
        this.forceCancel = forceCancel;
    }

    public boolean getDisconnectRequested() {
        return disconnectRequested;
    }

    public void setDisconnectRequested(boolean disconnectRequested) {
        this.disconnectRequested = disconnectRequested;
    }

    public void setEnBTRequested(boolean enBTRequested) {
        this.enBTRequested = enBTRequested;
    }

    public String getStatus() {
        return status;
    }

    public String getConnectingSSID() {
        return connectingSSID;
    }

    public ELDTypes getCurrentOBD() {
        return currentOBD;
    }

    public PacificTrackController getPacificTrackController() {
        return pacificTrackController;
    }

    public long getFirmwareUpdateVersion() {
        return firmwareUpdateVersion;
    }

    public String getRawStream() {
        return rawStream;
    }

    public String getBufferData() {
        return bufferData;
    }

    public String getCachedData() {
        return cachedData;
    }

    /** The last cached record fetched. */
    public String getIosixUnidentifiedData() {
        return iosixUnidentifiedData;
    }

    /** The ELD's cached record: also added to the fetch's raw data. */
    public void setIosixUnidentifiedData(String data) {
        iosixUnidentifiedData = data;
        iosixUnidentifiedRawData = iosixUnidentifiedRawData.isEmpty() ? data : iosixUnidentifiedRawData + "\n" + data;
    }

    public String getIosixUnidentifiedRawData() {
        return iosixUnidentifiedRawData;
    }

    public void setIosixUnidentifiedRawData(String data) {
        iosixUnidentifiedRawData = data;
    }

    public TextView getSplashText() {
        return splashText;
    }

    public void setSplashText(TextView splashText) {
        this.splashText = splashText;
    }

    public ArrayAdapter<String> getSplashAdapter() {
        return splashAdapter;
    }

    public void setSplashAdapter(ArrayAdapter<String> splashAdapter) {
        this.splashAdapter = splashAdapter;
    }
}
