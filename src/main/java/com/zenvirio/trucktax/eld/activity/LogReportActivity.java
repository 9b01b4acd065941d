package com.zenvirio.trucktax.eld.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.zenvirio.eld.violation.DutyLogList;
import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.adapters.LogReportAdapter;
import com.zenvirio.trucktax.eld.bean.LogReportHeaderBean;
import com.zenvirio.trucktax.eld.common.Calculation;
import com.zenvirio.trucktax.eld.common.Common;
import com.zenvirio.trucktax.eld.common.CommonKt;
import com.zenvirio.trucktax.eld.common.Configurations;
import com.zenvirio.trucktax.eld.common.Constants;
import com.zenvirio.trucktax.eld.common.ErrorLog;
import com.zenvirio.trucktax.eld.common.Format;
import com.zenvirio.trucktax.eld.common.FusedLatLongConnect;
import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.common.dialog.LogReportDialog;
import com.zenvirio.trucktax.eld.common.dialog.SelfCertifyPendingDialog;
import com.zenvirio.trucktax.eld.customResources.chart.StyledXyChartView;
import com.zenvirio.trucktax.eld.db.loadSheet.handler.FleetHandler;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.form.FleetForm;
import com.zenvirio.trucktax.eld.form.LoadSheetForm;
import com.zenvirio.trucktax.eld.plus.framework.db.db.DatabaseService;
import com.zenvirio.trucktax.eld.plus.framework.network.OnResponseCallback;
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.CoDriver;
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.DriverEntity;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.CoDriverRepository;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.RemoteCoDriverRepository;
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.data.LoadSheet;
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository.LoadSheetRepository;
import com.zenvirio.trucktax.eld.plus.modules.loadsheet.repository.RemoteLoadSheetRepository;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.SelectTractorTrailer;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.data.TractorTrailer;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.TractorTrailerRepository;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.RemoteSelectTractorTrailerRepository;
import com.zenvirio.trucktax.eld.plus.modules.truckntrailer.repository.select.SelectedTractorTrailerRepository;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.enums.LogTypes;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.CertifyUnidentifiedLogRequest;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.PostUnidentifiedLogs;
import com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model.UnidentifiedLogEventPojo;
import com.zenvirio.trucktax.eld.service.retrofit.model.CarrierEditedLogEventPojo;
import com.zenvirio.trucktax.eld.service.retrofit.model.CertifyCarrierEditsLogRequest;
import com.zenvirio.trucktax.eld.service.retrofit.model.GetDriverDutyForDayPojo;
import com.zenvirio.trucktax.eld.service.retrofit.model.OriginalLogEventPojo;
import com.zenvirio.trucktax.eld.service.retrofit.model.PostCarrierEditedLogs;
import com.zenvirio.trucktax.violation.ViolationController;
import com.zenvirio.trucktax.violation.db.Rule;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import static com.zenvirio.eld.util.Constants.ONE_DAY;

@AndroidEntryPoint
public class LogReportActivity extends Hilt_LogReportActivity {

    /**
     * Used only in the entry and exit log lines that each logged method writes.
     */
    private final String className = "LogReportActivity";
    private EventDbHandler edh;
    /**
     * Header fields for the shown day. It is static, so it outlives any one instance until
     * onDestroy nulls it. formDataHeader replaces it with a new bean on every load, and each set*
     * helper checks it for null because repository callbacks can still run after onDestroy.
     */
    public static LogReportHeaderBean eldRecordDetails;
    private Button btnCeritfy;
    private ListView logListView;
    private TextView headerText;
    private TextView tvUnit;
    private TextView tvUnidentifedSubHeader;
    /**
     * Created lazily by getLogReportDialog for the password prompt and dropped in onDestroy; share
     * builds its own separate dialog instead.
     */
    private LogReportDialog logReportDialog;
    private ImageView log_report_share;
    /**
     * Totals per duty status under the chart, filled by updateChart as hh:mm. waitingHours is
     * visible, through layoutWaiting, only when DashboardActivity.oilRig is set.
     */
    private TextView offDutyHours, sleeperBerthHours, drivingHours, notDrivingHours, waitingHours;
    private Group layoutWaiting;
    /**
     * The day on screen, held as the millisecond start of that day once a load has run. showChart
     * moves it one day at a time, formDataHeader and the repository queries read it, and
     * updateChart draws the chart from it.
     */
    private final Calendar currentDate = Calendar.getInstance();
    /**
     * Navigation bounds, all day starts. In browse mode maxDate is the day of the newest duty log
     * and minDate lies weekDays − 1 days before it (weekDays 7: six days earlier, seven pages in
     * all). In the review modes only minDate and refDate are set, both to the reviewed day, and
     * maxDate stays 0. refDate is also the print date shown in the header.
     */
    private long minDate, maxDate, refDate;
    /**
     * Duty log taken from the violation controller in getDataFromDbAndSetGraph. getEventLogs turns
     * it into violation rows and updateChart into graph points. It is not refreshed for a login
     * ending in "D0".
     */
    private DutyLogList.DutyLog dutyLog;
    /**
     * Days back from maxDate of the shown page: 0 is the newest day and weekDays − 1 the oldest.
     * showChart uses it only to decide which of the four navigation arrows are visible.
     */
    private int position;
    private Calendar certifyCalendar = Calendar.getInstance();
    /**
     * Length of the browse window in days. The default of 7 holds until getDataFromDbAndSetGraph
     * replaces it with the active rule's week days, or with a default Rule's when no rule is set.
     */
    private int weekDays = 7;
    /**
     * Created lazily by getLogReportAdapter, which also attaches it to logListView; onDestroy
     * drops it.
     */
    private LogReportAdapter logReportAdapter;

    /**
     * Which bottom panel is open. Each show method sets its flag after hideTabs has cleared all
     * three, so at most one of header, chart and list is true. The click handlers use these flags
     * as toggles.
     */
    private boolean isHeaderClicked = false;
    private boolean isChartClicked = false;
    private boolean isListClicked = false;
    /**
     * Which of the two mode buttons is highlighted: carrier edits or original log in the
     * carrier-edit mode, Accept or Reject in the unidentified mode.
     */
    private boolean isCarrierHeaderClicked = false;
    private boolean isOriginalLogHeaderClicked = false;
    /**
     * These two buttons serve two modes. In the carrier-edit mode they switch the list between
     * carrier-edited and original rows. In the unidentified mode setRules relabels them Accept and
     * Reject, and they mark every row.
     */
    private Button btnOriginalHeader, btnCarrierEditedHeader;
    private TextView tvGap;
    private StyledXyChartView vChart;
    private View viewHeader;
    private TextView log_report_Back;
    /**
     * Driver login id, read from the driver details near the end of getDataFromDbAndSetGraph. It
     * is empty during the first pass, so that pass always fetches the duty log. Later passes and
     * updateChart skip the duty log and graph points for logins ending in "D0".
     */
    private String login = "";

    @Inject
    public CoDriverRepository coDriverRepository;

    @Inject
    public LoadSheetRepository loadSheetRepository;

    @Inject
    public TractorTrailerRepository tractorTrailerRepository;

    @Inject
    public SelectedTractorTrailerRepository selectedTractorTrailerRepository;

    @Inject
    public RemoteCoDriverRepository remoteCoDriverRepository;

    @Inject
    public RemoteLoadSheetRepository remoteLoadSheetRepository;

    @Inject
    public RemoteSelectTractorTrailerRepository remoteSelectTractorTrailerRepository;
    /**
     * Progress overlay, shown during each server call and hidden on every success and error path.
     */
    private RelativeLayout layout_prg_bar;
    /**
     * True while the report is locked. lockReport and unlock keep it in step with the
     * "lockedScreen" preference, and onBackPressed reads it.
     */
    private boolean locked = false;
    /**
     * Most recently created instance, handed to SelfCertifyPendingDialog through getInstance.
     */
    private static LogReportActivity mInstance;
    /**
     * The preference user id narrowed to int, used for the local repository queries and the
     * certify requests. The two fetch methods parse their own user id from the driver details
     * instead.
     */
    int userId;



    /**
     * Returns the instance set in onCreate, or null once that instance has been destroyed.
     */
    public static synchronized LogReportActivity getInstance() {
        return mInstance;
    }


    /**
     * Order matters here. The theme is applied before super.onCreate so inflated views pick it up.
     * createViews must run before setRules, because setRules and the loads it starts use the
     * cached views. userId must be read before setRules, since formDataHeader queries the
     * repositories with it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // applyTheme needs appController before the base onCreate runs, so it is taken from the
        // Application first.
        appController = (AppController) getApplication();
        BaseFullActivity.applyTheme(appController, this);
        super.onCreate(savedInstanceState);
        final int depth = 2;
        // Depth 2 skips the stack-walking frames, so the element names the running method for the
        // entry and exit log lines. The same pattern repeats in the other logged methods.
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_ENTER + className + " - " + methodName);
        setContentView(R.layout.activity_log_report);
        setTitle(R.string.title_activity_log_report);
        setCurrentActivity(this);
        // Local event database handle, used by the day loads, the header flags and the exception
        // banner; onDestroy clears it.
        edh = new EventDbHandler(this.appController);
        mInstance = this;
        createViews();
        userId = (int) appController.getPrefManager().getUserId();
        Log.i(Common.LOG_TAG,
                Constants.LOG_EXIT + className + " - " + methodName);
        // Runs after the exit log line because it starts the whole data load: mode setup, then
        // getDataFromDbAndSetGraph(false).
        setRules();
    }

    /**
     * Looks up and caches the views used later and sets the fixed labels. Every field touched by
     * setRules, the loads and the panel toggles must be assigned here first.
     */
    private void createViews() {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_ENTER + className + " - " + methodName);
        viewHeader = findViewById(R.id.log_report_header_content);
        headerText = findViewById(R.id.log_report_header_text);
        setMContentView(findViewById(R.id.log_report_fullscreen_content));
        vChart = findViewById(R.id.hos_chart);
        logListView = findViewById(R.id.lv_log);
        tvGap = findViewById(R.id.tv_gap);
        tvUnidentifedSubHeader = findViewById(R.id.header_second_unidentified_logReport);
        tvUnit = findViewById(R.id.tv_unit);
        // The unit label is set once here; setHeaderData fills the odometer and distance labels
        // with the same unit text on each call.
        tvUnit.setText("(" + CommonKt.getUnitOfMeasureText() + ")");
        btnCarrierEditedHeader = findViewById(R.id.btn_carrier_header);
        btnOriginalHeader = findViewById(R.id.btn_original_log_header);
        btnCeritfy = findViewById(R.id.btn_certify);
        offDutyHours = findViewById(R.id.log_report_off_duty);
        sleeperBerthHours = findViewById(R.id.log_report_sleeper_berth);
        drivingHours = findViewById(R.id.log_report_driving);
        notDrivingHours = findViewById(R.id.log_report_not_driving);
        waitingHours = findViewById(R.id.log_report_waiting);
        layoutWaiting = findViewById(R.id.layout_waiting);
        log_report_Back = findViewById(R.id.log_report_Back);
        // These three views come from a resource package other than the app's own R. Their
        // visibility follows Configurations flags: the sync icon shows when either the
        // event-pending or the edit-pending flag is set.
        View logSyncImage = findViewById(com.eldmandate.hos.R.id.hos_log_sync);
        log_report_share = findViewById(R.id.log_report_share);
        logSyncImage.setVisibility((Configurations.showEventPending || Configurations.showEditPending) ? View.VISIBLE : View.GONE);
        findViewById(com.eldmandate.hos.R.id.hos_log_event).setVisibility((Configurations.showEventPending) ? View.VISIBLE : View.GONE);
        findViewById(com.eldmandate.hos.R.id.hos_log_violation).setVisibility(Configurations.showViolation ? View.VISIBLE : View.GONE);
        layout_prg_bar = findViewById(R.id.layout_prg_bar);
        Log.i(Common.LOG_TAG,
                Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Rebuilds eldRecordDetails for the rows now in the adapter but does not draw it; every caller
     * follows it with setHeaderData. Values come from four sources in turn: the rows (time zone,
     * ELD id, VIN, odometer, engine hours, shipping number), the load sheet and fleet tables, the
     * driver details JSON, and the repositories' selections. The selections overwrite earlier
     * truck, trailer and co-driver values and may refresh them again from server callbacks.
     */
    private void formDataHeader() {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_ENTER + className + " - " + methodName);
        eldRecordDetails = new LogReportHeaderBean();
        try {
            // This is the adapter's live list, which callers have already filled for the current
            // view: local day, carrier edits, originals or unidentified rows.
            ArrayList<JSONObject> dLog = getLogReportAdapter().logList;
            // When a carried-over event from the previous day exists, getEventLogs placed it at
            // index 0. It is left out here so its odometer and engine hours don't become the day's
            // start values. The subList is copied into a list of its own.
            if (dayBeforeLastLog != null)
                dLog = new ArrayList<>(dLog.subList(1, dLog.size()));
            // Placeholders that reach the header unchanged when no row supplies a value: "-" for
            // ELD id and VIN, an empty time zone that later becomes "-", and 0 for the readings.
            String tz = "";
            String eldId = "-";
            String vin = "-";
            double beginHours = 0;
            double endHours = 0;
            double beginOdo = 0;
            double endOdo = 0;
            long shippingNum = 0;
            // Each non-empty tz, ssid and vin overwrites the previous one, so the last row
            // carrying a value wins. A shippingNumber is kept only when it parses as a long.
            for (JSONObject obj : dLog) {
                if (obj.has("shippingNumber") && Calculation.isLong(obj.getString("shippingNumber")))
                    shippingNum = obj.getLong("shippingNumber");
                // To get timeZoneID
                if (obj.has("timeZoneId") && obj.getString("timeZoneId").trim().length() > 0)
                    tz = obj.getString("timeZoneId").trim();
                // To get SSID
                if (obj.has("ssid") && obj.getString("ssid").trim().length() > 0)
                    eldId = obj.getString("ssid").trim();
                // To get VIN
                if (obj.has("vin") && obj.getString("vin").trim().length() > 0)
                    vin = obj.getString("vin").trim().replace("-", "");
                // Odometer and engine hours keep the first and the last positive reading. Example:
                // odoMeter values 0, 1200, 1250, 0 give beginOdo 1200 and endOdo 1250, each passed
                // through Common.imperialOrMetric, so milesToday is the converted difference. A
                // row whose odoMeter or engHours can't be read as a number throws JSONException,
                // which ends the method at the outer catch with the bean only partly filled.
                if (obj.getLong("odoMeter") > 0 && beginOdo == 0) {
                    beginOdo = Common.imperialOrMetric(obj.getLong("odoMeter"));
                }
                if (obj.getLong("odoMeter") > 0) {
                    endOdo = Common.imperialOrMetric(obj.getLong("odoMeter"));
                }
                if (obj.getDouble("engHours") > 0 && beginHours == 0) {
                    beginHours = obj.getDouble("engHours");
                }
                if (obj.getDouble("engHours") > 0) {
                    endHours = obj.getDouble("engHours");
                }
            }
            // Zero when the day has one positive reading or none, since begin and end are then
            // equal or both 0.
            double milesToday = endOdo - beginOdo;
            LoadSheetForm loadSheet = null;
            FleetForm truck = null;
            // A positive shipping number links to a local load sheet. Its truck VIN replaces the
            // row VIN, and its trailer number fills the trailer id.
            if (shippingNum > 0) {
                loadSheet = new LoadSheetForm(this.appController,
                        appController.getLoadSheetHandler().getLoadSheetByIdN(shippingNum));
                truck = loadSheet.getTruckDetails();
                if (truck != null) {
                    vin = truck.getVin();
                }
                if (loadSheet.getTrailerDetails() != null) {
                    eldRecordDetails.setTrailerId(loadSheet.getTrailerDetails().getTruckNo());
                }
            }
            FleetHandler fleetHandler = null;
            // Without a load-sheet truck, a VIN from the rows (anything other than empty or "-")
            // is looked up in the fleet table instead.
            if (truck == null && !vin.isEmpty() && !vin.equals("-")) {
                fleetHandler = new FleetHandler(this.appController);
                truck = new FleetForm(fleetHandler.getFleetDataByVin(vin));
            }
            // These truck values are provisional: setSelectedTractorId and setSelectedTruckVin
            // overwrite them below when the repository has tractor selections for the day.
            if (truck != null) {
                eldRecordDetails.setTruckVIN(vin);
                eldRecordDetails.setTruckId(truck.getTruckNo());
            }
            final Calendar logCal = Calendar.getInstance();
            // Both dates are shifted by Calculation.getOffSet() and formatted as dd-MMM-yyyy, the
            // same shift used for the date title. The recorded date comes from currentDate and the
            // print date from refDate.
            logCal.setTimeInMillis(this.currentDate.getTimeInMillis() + Calculation.getOffSet());
            eldRecordDetails.setRecordedDate(Calculation.convertDateToString(logCal, "dd-MMM-yyyy"));
            logCal.setTimeInMillis(this.refDate + Calculation.getOffSet());
            eldRecordDetails.setPrintDate(Calculation.convertDateToString(logCal, "dd-MMM-yyyy"));
            // The driver details JSON must hold exemptStatus, loginId, companyName, lastName and
            // firstName; a missing key throws, and the outer catch ends the method. License, DOT
            // and home terminal fall back to "-" instead.
            JSONObject jDri = appController.getDriverDetails();
            eldRecordDetails.setExemptStatus(jDri.getBoolean("exemptStatus") ? "Yes" : "No");
            eldRecordDetails.setDriverId(jDri.getString("loginId"));
            eldRecordDetails.setCarrier(jDri.getString("companyName"));
            eldRecordDetails.setEldManufacturer(getResources().getString(R.string.app_name));
            // Shown as "lastName, firstName".
            eldRecordDetails.setDriverName(jDri.getString("lastName") + ", "
                    + jDri.getString("firstName"));
            eldRecordDetails.setUnidentifiedRecords(edh.hasUnidentifiedLogs() ? "Yes" : "No");
            eldRecordDetails.setMalfunctionIndicator(edh
                    .hasMalfunctionLogs(true) ? "Yes" : "No");
            eldRecordDetails.setDdIndicator(edh.hasMalfunctionLogs(false) ? "Yes" : "No");
            eldRecordDetails.setLicenseNumber(jDri.has("licenseNumber") ? jDri
                    .getString("licenseNumber") : "-");
            eldRecordDetails.setLicenseState(jDri.has("licenseState") ? jDri
                    .getString("licenseState") : "-");
            eldRecordDetails.setCompanyDOT(jDri.has("companyDOT") ? jDri
                    .getString("companyDOT") : "-");
            // The home terminal value is converted to a three-letter time zone, the same
            // conversion used for the rows' time zone below.
            eldRecordDetails.setHomeTerminal(jDri.has("homeTerminal") ? Calculation.getThreeLetterTimeZone(
                    jDri.getString("homeTerminal")) : "-");

            // The current location prefers the vehicle data stream, whose coordinates are used
            // when it is streaming and both are known (not "-"). The fused location is used only
            // when both stream coordinates are "-". A stream that is off but still holds a
            // coordinate uses neither, so the location stays "-".
            String lat = null, lon = null;
            if (appController.getObdController().getStreaming() && !appController.getObdController().getLat().equals("-") && !appController.getObdController().getLon().equals("-")) {
                lat = appController.getObdController().getLat();
                lon = appController.getObdController().getLon();
            } else if (FusedLatLongConnect.isLocationAvailable() && appController.getObdController().getLat().equals("-") && appController.getObdController().getLon().equals("-")) {
                lat = FusedLatLongConnect.getLatitude();
                lon = FusedLatLongConnect.getLongitude();
            }

            String loc = "-";
            // The city and state lookup runs only when both values parse as doubles; otherwise the
            // header shows "-".
            if (Calculation.isDouble(lat) && Calculation.isDouble(lon)) {
                loc = Common.getCityStateFromLocation(this, Double.parseDouble(Objects.requireNonNull(lat)), Double.parseDouble(lon));
            }
            eldRecordDetails.setCurrentLocation(loc);
            // Load-sheet trailer and co-driver fields. A co-driver text longer than three
            // characters is split on " - " into name, then id. Both fields are set again below
            // from the repository selections and co-driver records.
            if (loadSheet != null) {
                eldRecordDetails
                        .setTrailerId(loadSheet.getTrailerDetails() != null ? loadSheet
                                .getTrailerDetails().getTruckNo() : "");
                String coDriver = loadSheet.getCoDriver();
                eldRecordDetails.setCoDriverId("-");
                eldRecordDetails.setCoDriverName("-");
                if (!coDriver.isEmpty() && coDriver.length() > 3) {
                    String[] code = coDriver.split(" - ");
                    eldRecordDetails.setCoDriverName(code[0]);
                    eldRecordDetails.setCoDriverId(code[1]);
                }
            } else {
                eldRecordDetails.setCoDriverId("-");
                eldRecordDetails.setCoDriverName("-");
                eldRecordDetails
                        .setTrailerId("-");
            }

            // Tractor ("Semi") and trailer selections recorded for currentDate's time. Any that
            // are found replace the trailer id, truck id and VIN set above.
            List<SelectTractorTrailer> selectedTractorTrailer = selectedTractorTrailerRepository.getSelectedTractorTrailerByTimestamp(currentDate.getTimeInMillis(), userId, "Semi");
            List<SelectTractorTrailer> selectedTrailer = selectedTractorTrailerRepository.getSelectedTractorTrailerByTimestamp(currentDate.getTimeInMillis(), userId, "Trailer");

            if (selectedTrailer.size() > 0) {
                setSelectedTrailerId(selectedTrailer, currentDate.getTimeInMillis());
            }

            if (selectedTractorTrailer.size() > 0) {
                setSelectedTractorId(selectedTractorTrailer, currentDate.getTimeInMillis());
                setSelectedTruckVin(selectedTractorTrailer, currentDate.getTimeInMillis());
            }

            // If either kind is missing locally, selections for three days on either side are
            // pulled from the server. The callback re-reads the local table, overwrites the fields
            // it finds and redraws the header. An error leaves the header with what the local
            // table held.
            if (selectedTrailer.size() == 0 || selectedTractorTrailer.size() == 0) {
                long startDate = currentDate.getTimeInMillis() - (3 * ONE_DAY);
                long endDate = currentDate.getTimeInMillis() + (3 * ONE_DAY);
                remoteSelectTractorTrailerRepository.getSelectedTruckTrailerByDates(this, userId, startDate, endDate, new OnResponseCallback() {
                    @Override
                    public void onResponse() {

                        // Runs when the server answers, which is why it calls setHeaderData itself
                        // instead of relying on the caller's call.
                        List<SelectTractorTrailer> selectedTractorTrailer = selectedTractorTrailerRepository.getSelectedTractorTrailerByTimestamp(currentDate.getTimeInMillis(), userId, "Semi");
                        List<SelectTractorTrailer> selectedTrailer = selectedTractorTrailerRepository.getSelectedTractorTrailerByTimestamp(currentDate.getTimeInMillis(), userId, "Trailer");

                        if (selectedTrailer.size() > 0) {
                            setSelectedTrailerId(selectedTrailer, currentDate.getTimeInMillis());
                        }

                        if (selectedTractorTrailer.size() > 0) {
                            setSelectedTractorId(selectedTractorTrailer, currentDate.getTimeInMillis());
                            setSelectedTruckVin(selectedTractorTrailer, currentDate.getTimeInMillis());
                        }


                        setHeaderData();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }


            // setCodriverId runs even on an empty list, so the load-sheet co-driver values are
            // always replaced, and for today it can still add the latest selection. The server
            // fallback covers one day on either side, narrower than the three days used for
            // selections and load sheets.
            List<CoDriver> coDrivers = coDriverRepository.getCodriverByTimestamp(currentDate.getTimeInMillis(), userId);
            setCodriverId(coDrivers, currentDate.getTimeInMillis());
            if (coDrivers.size() == 0) {
                long startDate = currentDate.getTimeInMillis() - ONE_DAY;
                long endDate = currentDate.getTimeInMillis() + ONE_DAY;
                remoteCoDriverRepository.getCodriverByDate(this, userId, startDate, endDate, new OnResponseCallback() {
                    @Override
                    public void onResponse() {
                        List<CoDriver> coDrivers = coDriverRepository.getCodriverByTimestamp(currentDate.getTimeInMillis(), userId);
                        if (coDrivers != null) {
                            setCodriverId(coDrivers, currentDate.getTimeInMillis());
                        }
                        setHeaderData();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            // Shipping ids come only from load sheets in force at currentDate. The server fallback
            // queries with the "user_id" preference as a long, while the local queries use the int
            // userId.
            List<LoadSheet> shippings = loadSheetRepository.getLoadSheetByTimestamp(currentDate.getTimeInMillis(), userId);
            setShippingId(shippings);
            if (shippings.size() == 0) {
                long startDate = currentDate.getTimeInMillis() - (3 * ONE_DAY);
                long endDate = currentDate.getTimeInMillis() + (3 * ONE_DAY);
                remoteLoadSheetRepository.getLoadSheetListByDate(this, appController.getPrefManager().get("user_id", 0L), startDate, endDate, new OnResponseCallback() {
                    @Override
                    public void onResponse() {
                        List<LoadSheet> shippings = loadSheetRepository.getLoadSheetByTimestamp(currentDate.getTimeInMillis(), userId);
                        setShippingId(shippings);
                        setHeaderData();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            eldRecordDetails.setEldID(eldId);
            // An empty time zone becomes "-"; otherwise the zone id from the last row that had one
            // is shown in three-letter form.
            eldRecordDetails.setTimeZone((tz.length() == 0 ? "-" : Calculation.getThreeLetterTimeZone(tz)));
            // Start time of the period (24 hr start time)
            if (Configurations.show24HrStartTime) {
                DutyLogList.DutyLog head = appController.getVc().getDayStart();
                eldRecordDetails.setStartTime(Calculation.millisToString(head.getStartTime(), "hh:mm aa"));
            } else {
                eldRecordDetails.setStartTime("-");
            }
            // Set Driver's Daily Miles
            eldRecordDetails.setDriverDistance(String.valueOf(milesToday));
            // Both ranges are doubles joined by " - ", for example 1200.0 - 1250.0.
            eldRecordDetails.setStartEndOdometer(beginOdo + " - " + endOdo);


            // Set Start & End Engine Hours
            eldRecordDetails.setStartEndHours(beginHours + " - " + endHours);

            // A missing companyAddress throws before the terminal address and rule id are set. The
            // inner catch logs it through ErrorLog.jErrorLog and leaves every field already set in
            // place.
            try {

                eldRecordDetails
                        .setCarrierAddr(appController.getDriverDetails().getString("companyAddress"));
                eldRecordDetails.setHomeTerminalAddr(appController.getDriverDetails()
                        .has("terminalAddress") ? appController.getDriverDetails()
                        .getString("terminalAddress") : "-");
                eldRecordDetails
                        .setRuleId((appController.getVc().getRule() != null) ? appController
                                .getVc().getRule().getRuleId() : "-");

            } catch (JSONException e) {
                ErrorLog.jErrorLog(e);
            }

        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        Log.i(Common.LOG_TAG,
                Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Joins co-driver ids and first names with commas. An id or name is skipped when its text
     * already occurs in the string built so far, and a co-driver with no driver row adds an id but
     * no name. For today's date the repository's last co-driver selection is added too, under the
     * same skip rule. Example: ids 7 then 9 build "7,9," and end as "7,9".
     */
    private void setCodriverId(List<CoDriver> coDrivers, long selectedDate) {
        String codriverId = "";
        String codriverNames = "";
        for (CoDriver codriver : coDrivers) {
            if (!codriverId.contains(String.valueOf(codriver.getCodriverid()))) {
                codriverId += codriver.getCodriverid() + ",";
            }

            DriverEntity driverEntity;
            // Names come from the local driver table, looked up by co-driver id.
            driverEntity = DatabaseService.Companion.getInstance(this).driverDao().getDriverById(codriver.getCodriverid());
            if (driverEntity != null && !codriverNames.contains(driverEntity.getDriverFirstName())) {
                codriverNames += driverEntity.getDriverFirstName() + ",";
            }

        }

        if (Common.isTimestampToday(selectedDate)) {
            CoDriver codriverForSelectedDate = coDriverRepository.getLastSelectionJAVA(userId);
            if (codriverForSelectedDate != null) {
                DriverEntity driverEntity;
                driverEntity = DatabaseService.Companion.getInstance(this).driverDao().getDriverById(codriverForSelectedDate.getCodriverid());
                if (driverEntity != null && !codriverNames.contains(driverEntity.getDriverFirstName())) {
                    codriverNames += driverEntity.getDriverFirstName() + ",";
                }

                if (!codriverId.contains(String.valueOf(codriverForSelectedDate.getCodriverid()))) {
                    codriverId += codriverForSelectedDate.getCodriverid() + ",";
                }
            }

        }
        codriverId = Common.removeTrailingComma(codriverId);
        codriverNames = Common.removeTrailingComma(codriverNames);

        // The bean is null after onDestroy, and this method also runs from a server callback.
        if (eldRecordDetails != null) {
            eldRecordDetails.setCoDriverId(codriverId);
            eldRecordDetails.setCoDriverName(codriverNames);
        }

    }

    /**
     * Joins the consignment BL of every load sheet with commas. Unlike the other helpers it keeps
     * duplicates and adds nothing for today's date.
     */
    private void setShippingId(List<LoadSheet> shippings) {
        String shippingId = "";
        for (LoadSheet shipping : shippings) {
            shippingId += shipping.getConsigmentBl() + ",";
        }
        shippingId = Common.removeTrailingComma(shippingId);
        if (eldRecordDetails != null) {
            eldRecordDetails.setShippingId(shippingId);
        }

    }

    /**
     * Builds the trailer id text from the day's trailer selections. Each selection's id is looked
     * up in the tractor-trailer table, ids with no match are skipped, and distinct truck numbers
     * are joined with commas. On today's date the last trailer selection is added as well.
     */
    private void setSelectedTrailerId(List<SelectTractorTrailer> selecTractorTrailer, long selectedDate) {

        String trailerNo = "";
        for (SelectTractorTrailer selectTractorTrailer : selecTractorTrailer) {
            TractorTrailer tractorTrailer = tractorTrailerRepository.getTractorTrailerById(selectTractorTrailer.getId());
            if (tractorTrailer != null && !trailerNo.contains(tractorTrailer.getTruckNo()))
                trailerNo += tractorTrailer.getTruckNo() + ",";
        }

        if (Common.isTimestampToday(selectedDate)) {
            SelectTractorTrailer selectedTractorTrailerTrailer = selectedTractorTrailerRepository.getLastSelectionJAVA(userId, "Trailer");
            if (selectedTractorTrailerTrailer != null) {
                TractorTrailer tractorTrailer = tractorTrailerRepository.getTractorTrailerById(selectedTractorTrailerTrailer.getId());
                if (tractorTrailer != null && !trailerNo.contains(tractorTrailer.getTruckNo()))
                    trailerNo += tractorTrailer.getTruckNo() + ",";
            }
        }
        trailerNo = Common.removeTrailingComma(trailerNo);
        // Also runs from the remote selection callback, which may come after onDestroy.
        if (eldRecordDetails != null)
            eldRecordDetails.setTrailerId(trailerNo);

    }

    /**
     * Same as setSelectedTrailerId, but for "Semi" selections, writing the joined truck numbers to
     * the truck id.
     */
    private void setSelectedTractorId(List<SelectTractorTrailer> selecTractorTrailer, long selectedDate) {
        String truckNo = "";
        for (SelectTractorTrailer selectTractorTrailer : selecTractorTrailer) {
            TractorTrailer tractorTrailer = tractorTrailerRepository.getTractorTrailerById(selectTractorTrailer.getId());
            if (tractorTrailer != null && !truckNo.contains(tractorTrailer.getTruckNo()))
                truckNo += tractorTrailer.getTruckNo() + ",";
        }
        if (Common.isTimestampToday(selectedDate)) {
            SelectTractorTrailer selectedTractorTrailerTractor = selectedTractorTrailerRepository.getLastSelectionJAVA(userId, "Semi");
            if (selectedTractorTrailerTractor != null) {
                TractorTrailer tractorTrailer = tractorTrailerRepository.getTractorTrailerById(selectedTractorTrailerTractor.getId());
                if (tractorTrailer != null && !truckNo.contains(tractorTrailer.getTruckNo()))
                    truckNo += tractorTrailer.getTruckNo() + ",";
            }
        }
        truckNo = Common.removeTrailingComma(truckNo);
        if (eldRecordDetails != null)
            eldRecordDetails.setTruckId(truckNo);

    }

    /**
     * Collects the distinct VINs of the day's "Semi" selections, plus today's last selection, each
     * followed by ",\n" so the header shows one VIN per line.
     */
    private void setSelectedTruckVin(List<SelectTractorTrailer> selecTractorTrailer, long selectedDate) {
        String truckVin = "";
        for (SelectTractorTrailer selectTractorTrailer : selecTractorTrailer) {
            TractorTrailer tractorTrailer = tractorTrailerRepository.getTractorTrailerById(selectTractorTrailer.getId());
            if (tractorTrailer != null && !truckVin.contains(tractorTrailer.getVin()))
                truckVin += tractorTrailer.getVin() + ",\n";
        }

        if (Common.isTimestampToday(selectedDate)) {
            SelectTractorTrailer selectedTractorTrailerTractor = selectedTractorTrailerRepository.getLastSelectionJAVA(userId, "Semi");
            if (selectedTractorTrailerTractor != null) {
                TractorTrailer tractorTrailer = tractorTrailerRepository.getTractorTrailerById(selectedTractorTrailerTractor.getId());
                if (tractorTrailer != null && !truckVin.contains(tractorTrailer.getVin()))
                    truckVin += tractorTrailer.getVin() + ",\n";
            }
        }

        // The newline is stripped before the comma because the comma comes first in each suffix:
        // "V1,\nV2,\n" becomes "V1,\nV2," and then "V1,\nV2".
        truckVin = Common.removeTrailingNewLine(truckVin);
        truckVin = Common.removeTrailingComma(truckVin);
        if (eldRecordDetails != null)
            eldRecordDetails.setTruckVIN(truckVin);

    }

    /**
     * Copies every field of eldRecordDetails into its header TextView, looking each view up by id
     * on every call; when the bean is null it only logs. It is called after each formDataHeader
     * and again from the repository callbacks. Because it touches views, callers must be on the
     * main thread.
     */
    public void setHeaderData() {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_ENTER + className + " - " + methodName);
        Log.i(Common.LOG_TAG, "LogReportHeaderBean - " + eldRecordDetails);

        if (eldRecordDetails != null) {
            ((TextView) findViewById(R.id.tv_log_report_date))
                    .setText(eldRecordDetails.getRecordedDate());
            ((TextView) findViewById(R.id.tv_log_report_dot))
                    .setText(eldRecordDetails.getCompanyDOT());
            ((TextView) findViewById(R.id.tv_log_report_licence_number))
                    .setText(eldRecordDetails.getLicenseNumber());
            ((TextView) findViewById(R.id.tv_log_report_licence_state))
                    .setText(eldRecordDetails.getLicenseState());
            ((TextView) findViewById(R.id.tv_log_report_eld_id))
                    .setText(eldRecordDetails.getEldID());
            ((TextView) findViewById(R.id.tv_log_report_trailer_id))
                    .setText(eldRecordDetails.getTrailerId());
            ((TextView) findViewById(R.id.tv_log_report_time_zone))
                    .setText(eldRecordDetails.getTimeZone());
            ((TextView) findViewById(R.id.tv_log_report_driver_name))
                    .setText(eldRecordDetails.getDriverName());
            ((TextView) findViewById(R.id.tv_log_report_co_driver_name))
                    .setText(eldRecordDetails.getCoDriverName());
            ((TextView) findViewById(R.id.tv_log_report_eld_manufacturer))
                    .setText(eldRecordDetails.getEldManufacturer());
            ((TextView) findViewById(R.id.tv_log_report_shipper_id))
                    .setText(eldRecordDetails.getShippingId());
            ((TextView) findViewById(R.id.tv_log_report_data_diagnostic_indicator))
                    .setText(eldRecordDetails.getDdIndicator());
            ((TextView) findViewById(R.id.tv_day_prd_tme))
                    .setText(eldRecordDetails.getStartTime());
            ((TextView) findViewById(R.id.tv_dvr_id)).setText(eldRecordDetails.getDriverId());
            ((TextView) findViewById(R.id.tv_co_dvr_id)).setText(eldRecordDetails.getCoDriverId());
            ((TextView) findViewById(R.id.tv_trk_trt_id)).setText(eldRecordDetails.getTruckId());
            ((TextView) findViewById(R.id.tv_un_dvr_rec))
                    .setText(eldRecordDetails.getUnidentifiedRecords());
            ((TextView) findViewById(R.id.tv_eld_mal_inc))
                    .setText(eldRecordDetails.getMalfunctionIndicator());
            ((TextView) findViewById(R.id.tv_carrier))
                    .setText(eldRecordDetails.getCarrier());
            ((TextView) findViewById(R.id.textView26)).setText("Start End Odometer (" + CommonKt.getUnitOfMeasureText() + ")");
            ((TextView) findViewById(R.id.tv_start_end_odo))
                    .setText(eldRecordDetails.getStartEndOdometer());
            ((TextView) findViewById(R.id.tv_miles_today_text)).setText(getString(R.string.miles_today, CommonKt.getUnitOfMeasureText()));
            ((TextView) findViewById(R.id.tv_miles_today))
                    .setText(eldRecordDetails.getDriverDistance());
            ((TextView) findViewById(R.id.tv_trk_trt_vin))
                    .setText(eldRecordDetails.getTruckVIN());
            ((TextView) findViewById(R.id.tv_ex_dvr_st))
                    .setText(eldRecordDetails.getExemptStatus());
            ((TextView) findViewById(R.id.tv_st_end_eng_hr)).setText(eldRecordDetails
                    .getStartEndHours());
            ((TextView) findViewById(R.id.tv_crt_loc))
                    .setText(eldRecordDetails.getCurrentLocation());
            ((TextView) findViewById(R.id.tv_home_terminal))
                    .setText(eldRecordDetails.getHomeTerminal());
            ((TextView) findViewById(R.id.tv_pnt_dis_dt))
                    .setText(eldRecordDetails.getPrintDate());
            ((TextView) findViewById(R.id.tv_carrier_addr))
                    .setText(eldRecordDetails.getCarrierAddr());
            ((TextView) findViewById(R.id.tv_hm_tm_addr)).setText(eldRecordDetails
                    .getHomeTerminalAddr());
            ((TextView) findViewById(R.id.tv_cycle)).setText(eldRecordDetails.getRuleId());

        }
        Log.i(Common.LOG_TAG,
                Constants.LOG_EXIT + className + " - " + methodName);
    }

    public void setLogListViewHeightBasedOnItems() {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_ENTER + className + " - " + methodName);
        Log.i(Common.LOG_TAG,
                Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Sets up the screen for the mode named by the intent's "comingFrom" extra: "Certify",
     * "CarrierEditedCertify", "PendingCertify", "UnidentifiedCertify", or anything else for browse
     * mode. The extra is compared without regard to case and must be present. The method then
     * labels and clears the chart, wires the panel buttons and starts the load.
     */
    private void setRules() {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_ENTER + className + " - " + methodName);

        boolean isPendingCertify = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("PendingCertify");
        boolean isInbox = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("Certify");
        boolean isCarrierEditedCertify = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("CarrierEditedCertify");
        boolean isUnidentifiedCertify = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("UnidentifiedCertify");

        // Inbox review: navigation, lock and share are hidden and only Back is shown. The chart
        // panel opens instead of the list, and there is no certify button.
        if (isInbox) {
            findViewById(R.id.log_report_previous).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_first).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_lock).setVisibility(View.INVISIBLE);
            log_report_share.setVisibility(View.INVISIBLE);
            log_report_Back.setVisibility(View.VISIBLE);
            btnCarrierEditedHeader.setVisibility(View.GONE);
            btnOriginalHeader.setVisibility(View.GONE);
            tvUnidentifedSubHeader.setVisibility(View.GONE);
            // With no panel open yet, chartBtnClick(null) closes all panels and opens the chart.
            chartBtnClick(null);
            btnCeritfy.setVisibility(View.GONE);
        } else if (isCarrierEditedCertify) {
            findViewById(R.id.log_report_previous).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_first).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_lock).setVisibility(View.INVISIBLE);
            log_report_share.setVisibility(View.INVISIBLE);
            log_report_Back.setVisibility(View.VISIBLE);
            tvUnidentifedSubHeader.setVisibility(View.GONE);
            // disableButtons runs before listBtnClick, so it styles the list button as not
            // selected; listBtnClick then opens the list and restyles the button.
            disableButtons(false);
            listBtnClick(null);
            showListUI();
            Common.setButtonEnabled(this, findViewById(R.id.btn_header), false);
            Common.setButtonEnabled(this, findViewById(R.id.btn_chart), false);
            btnCarrierEditedHeader.setVisibility(View.VISIBLE);
            btnOriginalHeader.setVisibility(View.VISIBLE);
            btnCeritfy.setVisibility(View.VISIBLE);
            // Method references bind the handlers here. In the other modes these buttons stay
            // hidden and get no listener from this method.
            btnCeritfy.setOnClickListener(this::btnCertifyClick);
            btnCarrierEditedHeader.setOnClickListener(this::carrierEditedButtonClick);
            btnOriginalHeader.setOnClickListener(this::originalHeaderClick);
        } else if (isPendingCertify) {
            findViewById(R.id.log_report_previous).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_first).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_lock).setVisibility(View.VISIBLE);
            log_report_share.setVisibility(View.VISIBLE);
            log_report_Back.setVisibility(View.VISIBLE);
            tvUnidentifedSubHeader.setVisibility(View.GONE);
            enableButton();
            listBtnClick(null);
            showListUI();
            btnCarrierEditedHeader.setVisibility(View.GONE);
            btnOriginalHeader.setVisibility(View.GONE);
            btnCeritfy.setVisibility(View.GONE);
        } else if (isUnidentifiedCertify) {
            findViewById(R.id.log_report_previous).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_first).setVisibility(View.INVISIBLE);
            findViewById(R.id.log_report_lock).setVisibility(View.INVISIBLE);
            log_report_share.setVisibility(View.INVISIBLE);
            log_report_Back.setVisibility(View.VISIBLE);
            tvUnidentifedSubHeader.setVisibility(View.VISIBLE);
            disableButtons(true);
            listBtnClick(null);
            showListUI();
            Common.setButtonEnabled(this, findViewById(R.id.btn_header), false);
            Common.setButtonEnabled(this, findViewById(R.id.btn_chart), false);
            btnCarrierEditedHeader.setText("Accept");
            btnOriginalHeader.setText("Reject");
            btnCeritfy.setVisibility(View.VISIBLE);
            btnCeritfy.setOnClickListener(this::btnCertifyUnidentified);
            btnCarrierEditedHeader.setOnClickListener(this::acceptAllUnidentifiedClick);
            btnOriginalHeader.setOnClickListener(this::rejectAllUnidentifiedClick);
        } else {
            findViewById(R.id.log_report_previous).setVisibility(View.VISIBLE);
            findViewById(R.id.log_report_first).setVisibility(View.VISIBLE);
            findViewById(R.id.log_report_lock).setVisibility(View.VISIBLE);
            log_report_share.setVisibility(View.VISIBLE);
            log_report_Back.setVisibility(View.INVISIBLE);
            tvUnidentifedSubHeader.setVisibility(View.GONE);
            enableButton();
            listBtnClick(null);
            showListUI();
            btnCarrierEditedHeader.setVisibility(View.GONE);
            btnOriginalHeader.setVisibility(View.GONE);
            btnCeritfy.setVisibility(View.GONE);
        }
        // Set the Duty Status labels on the chart
        ArrayList<String> dataLbl = new ArrayList<>();
        // Four duty-status labels, or five when DashboardActivity.oilRig adds waiting; each string
        // id is column 4 of Constants.dataDOS. The list is reversed before drawing, and
        // updateChart reverses the chart's hour totals the same way.
        for (int i = 0; i < (DashboardActivity.oilRig ? 5 : 4); i++)
            dataLbl.add(getResources().getString(Constants.dataDOS[i][4]));
        Collections.reverse(dataLbl);
        vChart.drawHoursOfServiceLbl(dataLbl);
        vChart.clearSeries();
        // The page starts on the newest day, so the next and last arrows begin hidden; showChart
        // shows them as the user moves back.
        findViewById(R.id.log_report_last).setVisibility(View.INVISIBLE);
        findViewById(R.id.log_report_next).setVisibility(View.INVISIBLE);
        // One horizontal grid band per label.
        vChart.setYGrid(DashboardActivity.oilRig ? 5 : 4, DashboardActivity.oilRig ? 5 : 4);
        vChart.postInvalidate();
        // Header, Chart & List Button Click Events
        findViewById(R.id.btn_header).setOnClickListener(this::headerBtnClick);
        findViewById(R.id.btn_chart).setOnClickListener(this::chartBtnClick);
        findViewById(R.id.btn_list).setOnClickListener(this::listBtnClick);
        Log.i(Common.LOG_TAG,
                Constants.LOG_EXIT + className + " - " + methodName);
        // Loading runs last, after the labels and listeners are in place. Passing refresh false
        // lets the inbox and pending paths fetch a missing day from the server.
        getDataFromDbAndSetGraph(false);
    }

    /**
     * Used by the two review modes: header and chart are disabled, and the carrier and original
     * buttons are enabled. The carrier button is highlighted only in the carrier-edit mode, where
     * carrier rows load first; in the unidentified mode neither choice starts highlighted.
     */
    public void disableButtons(boolean fromUnidentifiedLogs) {
        if (!fromUnidentifiedLogs)
            isCarrierHeaderClicked = true;
        isOriginalLogHeaderClicked = false;
        findViewById(R.id.btn_header).setEnabled(false);
        findViewById(R.id.btn_chart).setEnabled(false);
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_carrier_header), isCarrierHeaderClicked);
        btnCarrierEditedHeader.setEnabled(true);
        btnOriginalHeader.setEnabled(true);
    }

    /**
     * The reverse of disableButtons, for the browse and pending modes: header and chart are
     * enabled, and both mode buttons are disabled and unhighlighted.
     */
    public void enableButton() {
        isCarrierHeaderClicked = false;
        isOriginalLogHeaderClicked = false;
        findViewById(R.id.btn_header).setEnabled(true);
        findViewById(R.id.btn_chart).setEnabled(true);
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
        btnCarrierEditedHeader.setEnabled(false);
        btnOriginalHeader.setEnabled(false);
    }

    /* All the Graphical Representation Related Methods */

    /*
     * To get all the log rows from database on currentDate & set it to Chart Graph
     */
    private void getDataFromDbAndSetGraph(boolean refresh) {
        // There are three paths. The carrier-edit and unidentified modes start their server fetch
        // and then continue into the shared part below. The inbox and pending modes first point
        // currentDate at the intent's "log_date" and may hand over to getDriverDutyForDay and
        // return. The shared part sets the date bounds from the violation controller's duty log
        // list, loads the day and reapplies a stored lock.
        ViolationController vc = this.appController.getVc();

        String logSet = null;
        Rule rule = null;
        // A missing violation controller or rule falls back to a new Rule, whose week days then
        // set the browse window.
        if (vc != null)
            rule = appController.getVc().getRule();
        if (rule == null)
            rule = new Rule();
        weekDays = rule.getWeekDays();

        boolean isCarrierEditedLog = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("CarrierEditedCertify");
        boolean isInbox = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("Certify");
        boolean isPendingCert = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("PendingCertify");
        boolean isUnidetifiedLog = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("UnidentifiedCertify");
        // These two calls only start a request; the method then goes on to the shared part without
        // returning.
        if (isCarrierEditedLog) {
            getCarrierEditEventLog();
        } else if (isUnidetifiedLog) {
            getUnidentifiedEventLog();
        } else if (isInbox || isPendingCert) {
            tvGap.setVisibility(View.GONE);
            // The "log_date" extra is converted from the certificate API format to yyyy-MM-dd and
            // parsed in the app's time zone, so the parsed instant is midnight in that zone. A
            // date that fails to parse leaves date null, and requireNonNull below throws.
            String logDate = Calculation.stringToString(appController, getIntent().getStringExtra("log_date"), Format.certificate_api, "yyyy-MM-dd");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            TimeZone timeZone = Calculation.getTimeZone(appController);
            sdf.setTimeZone(timeZone);
            Date date = null;
            try {
                date = sdf.parse(logDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            currentDate.setTimeInMillis(Common.getDayStartTime(Objects.requireNonNull(date).getTime()));
            Calendar logCal = Calendar.getInstance();
            logCal.setTimeInMillis(currentDate.getTimeInMillis() + Calculation.getOffSet());
            headerText.setText(Calculation.convertDateToString(logCal, "MM-dd-yyyy"));

            // Counts whole days from that day's start to now. Example: a day start 9.5 days ago
            // gives diffDays 9, which with weekDays 8 triggers the server fetch; a day with no
            // local events triggers it too. On refresh the age test is skipped, and a day still
            // without local events just returns, so getDriverDutyForDay's rerun can't start
            // another fetch.
            long diffFrom = System.currentTimeMillis() - currentDate.getTimeInMillis();
            long diffDays = diffFrom / ONE_DAY;
            if ((diffDays >= weekDays && !refresh) || edh.getEventLogsByDate(currentDate.getTimeInMillis()).size() <= 0) {
                if (!refresh) {
                    // Asks for the previous day (date minus one day) and for the log day.
                    // getDriverDutyForDay saves the log day's events locally and calls back here
                    // with refresh true.
                    getDriverDutyForDay(Calculation.millisToString(date.getTime() - ONE_DAY, "yyyy-MM-dd"), logDate, Common.getDayStartTime(date.getTime()));
                }
                return;
            }
            // When a previous-day event was carried over, its fields are joined with
            // Constants.SEPARATOR, with "N" and the showRecord flag among them. The result is
            // passed with the day start to appController.updateLogSetForViolation; without a
            // carried event, null is passed.
            if (dayBeforeLastLog != null) {
                logSet = dayBeforeLastLog.getEventType() + Constants.SEPARATOR +
                        dayBeforeLastLog.getEventCode() + Constants.SEPARATOR +
                        dayBeforeLastLog.getHomeTerminalString() + Constants.SEPARATOR +
                        dayBeforeLastLog.getEventDateTimeString() + Constants.SEPARATOR +
                        "N" + Constants.SEPARATOR +
                        dayBeforeLastLog.getEventType() + Constants.SEPARATOR +
                        Configurations.SHOW_EVENT_IN_REPORT.contains(dayBeforeLastLog.getEventType()) +
                        Constants.SEPARATOR + dayBeforeLastLog.getRecordOrigin() + Constants.SEPARATOR;
            }
            this.appController.updateLogSetForViolation(currentDate.getTimeInMillis(), logSet);
        }
        DutyLogList.DutyLog tail;
        DutyLogList.DutyLog head;
        // Every load starts from the newest page.
        position = 0;

        // On the first pass login is still empty, so the duty log is always fetched then.
        if (!login.endsWith("D0"))
            dutyLog = appController.getVc().getLogData();
        // In the four review modes, the duty log list's first entry must start on currentDate's
        // day. If the list is empty or starts on another day, the method returns with nothing
        // drawn from local data.
        if (isInbox || isPendingCert || isCarrierEditedLog || isUnidetifiedLog) {
            head = appController.getVc().getAnalysis().getDutyLogList().getHead();
            if (head == null)
                return;
            minDate = Common.getDayStartTime(head.getStartTime());
            if (minDate != currentDate.getTimeInMillis())
                return;
            refDate = minDate;
        } else {
            // Browse mode ends at the day of the last duty log and spans weekDays days back.
            // Example: a last log starting at 14:00 on day D gives refDate = maxDate = start of D
            // and, with weekDays 7, minDate = D minus six days.
            tail = appController.getVc()
                    .getAnalysis().getDutyLogList().getTail();
            if (tail == null)
                return;
            refDate = Common.getDayStartTime(tail.getStartTime());
            maxDate = refDate;
            minDate = maxDate - ((weekDays - 1) * ONE_DAY);
        }
        // The shown day becomes refDate, so browse mode opens on the newest day and review on the
        // reviewed day.
        currentDate.setTimeInMillis(refDate);

        // View.setOnScrollChangeListener needs API 23; on older versions the header arrows update
        // only when clicked. Each scroll calls scrollHeader(null), which re-checks both arrows
        // without scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            findViewById(R.id.log_report_header_scroll).setOnScrollChangeListener(
                    (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

                        Log.d(Common.LOG_TAG, scrollX + "\t" + scrollY + "\t" + oldScrollX + "\t"
                                + oldScrollY + "\t"
                                + v.getHorizontalFadingEdgeLength());
                        scrollHeader(null);
                    });

        try {
            // Read after the duty-log check above, which is why the first pass never skips the
            // duty log.
            login = appController.getDriverDetails().getString("loginId");
        } catch (JSONException e) {
            ErrorLog.mErrorLog(e);
        }
        // Fills the list and header for currentDate, then the chart.
        updatePageData();
        // The stored value must name a LockScreenId constant; NULL is the default when nothing is
        // stored.
        PrefManager.LockScreenId lockedScreen = PrefManager.LockScreenId.valueOf(appController
                .getPrefManager().get("lockedScreen", PrefManager.LockScreenId.NULL.toString()));
        // Outside the inbox and pending modes, a lock that lockReport stored for the log report is
        // reapplied whenever a load reaches this point.
        if (!isInbox && !isPendingCert)
            if (lockedScreen == PrefManager.LockScreenId.LOG_REPORT) {
                lockReport(findViewById(R.id.log_report_lock));
            }

    }

    /**
     * Clears the list, then asks the server for the unidentified records of the intent's log day,
     * sending that date as both from and to. Each record becomes a JSON row tagged isUnidentified
     * with isAccepted unset; the rows are cached in unIdentifiedEventLogList and shown in the
     * list, and the header is then rebuilt from them. The exception banner below is decided right
     * away, not after the response.
     */
    private void getUnidentifiedEventLog() {
        tvGap.setVisibility(View.GONE);
        layout_prg_bar.setVisibility(View.VISIBLE);
        // Cleared and redrawn first, so the previous rows disappear while the request is out.
        getLogReportAdapter().logList.clear();
        if (getLogReportAdapter().getCount() < 1)
            logListView.setVisibility(View.GONE);
        else
            logListView.setVisibility(View.VISIBLE);
        getLogReportAdapter().notifyDataSetChanged();
        String logDate = Calculation.stringToString(appController, getIntent().getStringExtra("log_date"), Format.certificate_api, "yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        TimeZone timeZone = Calculation.getTimeZone(appController);
        sdf.setTimeZone(timeZone);
        Date date = null;
        // The user id for the request is parsed from the driver details "userId", not taken from
        // the preference field; if that fails it stays 0.
        int userId = 0;
        try {
            userId = Integer.parseInt(appController.getDriverDetails().getString("userId"));
            date = sdf.parse(logDate);
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        // Formatting the parsed date with the same pattern and zone gives the canonical yyyy-MM-dd
        // text, which is URL-encoded as UTF-8 and sent as both ends of the range.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf1.setTimeZone(timeZone);
        String recordedDate = sdf1.format(date);
        String encodedFromDate;
        String encodedToDate;
        try {
            encodedFromDate = URLEncoder.encode(recordedDate, "UTF-8");
            encodedToDate = URLEncoder.encode(recordedDate, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The request runs on an IO thread and its result is delivered on the main thread, where
        // the rows and views are updated. The subscription is held by the application's
        // CompositeDisposable, not by this activity.
        appController.compositeDisposable.add(appController.repository
                .getUnidentifiedLogEvents(userId,
                        encodedFromDate,
                        encodedToDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // The cache is created once, on the first answer.
                    if (unIdentifiedEventLogList == null) {
                        unIdentifiedEventLogList = new ArrayList<>();
                    }
                    // Rows are built only when the response reports success and its code is
                    // neither 500 nor 401; otherwise an error toast is shown.
                    if (response.getSuccess() && response.getCode() != 500 && response.getCode() != 401) {
                        List<UnidentifiedLogEventPojo> unidentifiedLogList = response.getData().getUnIdentifiedLogs();
                        if (unidentifiedLogList != null && !unidentifiedLogList.isEmpty()) {
                            Log.d("DEBUG", "Unidentified log list size" + unidentifiedLogList.size());
                            // The list is walked from last to first, so rows are added in reverse
                            // of the server's order; the carrier-edit and original loops do the
                            // same.
                            for (int i = unidentifiedLogList.size() - 1; i >= 0; i--) {
                                UnidentifiedLogEventPojo log = unidentifiedLogList.get(i);
                                JSONObject result = new JSONObject();

                                // add tag
                                result.put(LogTypes.isUnidentified.name(), true);
                                result.put("isAccepted", JSONObject.NULL);

                                // homeTerminalString carries epoch milliseconds as text. It is
                                // stored raw in homeTerminalTime and, shifted by
                                // Calculation.getOffSet(), as the HH:mm:ss "time" shown in the
                                // row.
                                long dateInMillis = Long.parseLong(Objects.requireNonNull(log.getHomeTerminalString()));
                                result.put("homeTerminalTime", dateInMillis);

                                result.put("time", Calculation.millisToString(Long.parseLong(Objects.requireNonNull(log.getHomeTerminalString())) + Calculation.getOffSet(), "HH:mm:ss"));

                                result.put("eventCode", log.getEventCode());
                                String eventType = String.valueOf(log.getEventType());
                                // Event type 4 is labelled Self Certification; every other type
                                // and code pair gets its label from Common.getEvent.
                                if (eventType != null && eventType.equals("4")) {
                                    result.put("eType", "Self Certification");
                                } else {
                                    result.put("eType",
                                            Common.getEvent(eventType, result.getString("eventCode")));
                                }
                                result.put("eventSeqId", log.getEventSeqId());
                                // showRecord stores whether the event type is one of
                                // Configurations.SHOW_EVENT_IN_REPORT.
                                result.put("showRecord", Configurations.SHOW_EVENT_IN_REPORT.contains(eventType));
                                // Missing readings, or readings containing a minus sign, are
                                // stored as "0": null gives "0", "-12" gives "0", and "1250" stays
                                // as is. They are kept as strings, which formDataHeader reads back
                                // with getLong and getDouble.
                                String vehicleMiles = (log.getVehicleMiles() == null) ? "0" : (log.getVehicleMiles().contains("-")) ? "0" : log.getVehicleMiles();
                                String vehicleHours = (log.getVehicleHours() == null) ? "0" : (log.getVehicleHours().contains("-")) ? "0" : log.getVehicleHours();
                                result.put("odoMeter", vehicleMiles);
                                result.put("engHours", vehicleHours);
                                result.put("origin", Common
                                        .getRecordOrigin((log.getRecordOrigin() != null) ? String.valueOf(log.getRecordOrigin()) : ""));
                                result.put("location", log.getLocationDescription());
                                result.put("eComments", log.getEventComments());
                                result.put("shippingNumber", log.getShippingNumber());
                                result.put("timeZoneId",log.getTimeZoneId());
                                result.put("ssid",log.getSsid());
                                result.put("vin",log.getVin());
                                Log.i(Common.LOG_TAG, "Result: " + result);
                                this.unIdentifiedEventLogList.add(result);
                            }
                            // The full cache is appended; then the header is rebuilt from these
                            // rows, the adapter's shortenList runs and the list is redrawn.
                            getLogReportAdapter().logList.addAll(unIdentifiedEventLogList);
                            formDataHeader();
                            setHeaderData();
                            getLogReportAdapter().shortenList();
                            setLogListViewHeightBasedOnItems();
                            getLogReportAdapter().notifyDataSetChanged();
                            layout_prg_bar.setVisibility(View.GONE);
                        } else {
                            layout_prg_bar.setVisibility(View.GONE);
                        }
                    }else{
                        // A failure code or an unsuccessful flag hides the progress overlay and
                        // shows R.string.error_msg, and the list stays empty.
                        layout_prg_bar.setVisibility(View.GONE);
                        Log.e("DEBUG", "API getUnidentifiedEventLog Error: " + response.getMessage());
                        Toast.makeText(this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    // A network or parsing error hides the progress overlay and is logged, with no
                    // toast on this path.
                    layout_prg_bar.setVisibility(View.GONE);
                    ErrorLog.mErrorLog(error);
                    Log.e("DEBUG", "getUnidentifiedEventLog: error:" + error.getLocalizedMessage());
                }));
        // The exception banner uses local data for currentDate's day and is decided as soon as the
        // request has been started. The day ends at its start + 86,399,999 ms, and the banner is
        // considered only when the violation controller's day start falls before that.
        long endDateTime = currentDate.getTimeInMillis() + ONE_DAY - 1;
        if (appController.getVc().getDayStart() != null &&
                appController.getVc().getDayStart().getStartTime() < endDateTime) {
            int exceptionCode = edh.getExceptionCode();
            long actualBreak = appController.getVc().getTotalBreak();
            Rule rule = appController.getVc().getRule();
            // Off-duty minutes become whole hours by integer division, so 600 and 630 minutes both
            // give 10 hours, that is 36,000,000 ms of required break.
            long offDutyHours = rule.getOffDutyMinutes();
            if (offDutyHours != 0)
                offDutyHours = offDutyHours / 60;
            // The checks run in order. With Configurations.hasAgExemptionActive set, code 7 is
            // shown. Otherwise a break shorter than the rule's off-duty time, with a stored code
            // above 0 other than 7 or 8, shows that code. Otherwise a 16-hour driving window in
            // the active duty day shows 8, and failing all of these the banner is hidden.
            if (Configurations.hasAgExemptionActive) {
                setException(7);
            } else if ((actualBreak < (offDutyHours * 60 * 60 * 1000)) && exceptionCode > 0 && exceptionCode != 8 && exceptionCode != 7) {
                setException(exceptionCode);
            } else if (appController.getVc().hasDrivingWindow16HoursExInActiveDutyDay()) {
                setException(8);
            } else {
                findViewById(R.id.tv_exception).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tv_exception).setVisibility(View.GONE);
        }
    }

    /**
     * Fetches both the original and the carrier-edited records of the intent's log day in one
     * request. Both become JSON rows, tagged isCarrierOriginal or isCarrierEdited, and are cached.
     * Only the carrier-edited rows go into the list; originalHeaderClick and
     * carrierEditedButtonClick swap between the caches. postCarrierEditedLogToCertify calls this
     * again to reload after a submission.
     */
    private void getCarrierEditEventLog() {
        layout_prg_bar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the gap's space in the layout, whereas the unidentified, inbox and
        // pending paths use GONE.
        tvGap.setVisibility(View.INVISIBLE);
        getLogReportAdapter().logList.clear();
        if (getLogReportAdapter().getCount() < 1)
            logListView.setVisibility(View.GONE);
        else
            logListView.setVisibility(View.VISIBLE);
        getLogReportAdapter().notifyDataSetChanged();
        String logDate = Calculation.stringToString(appController, getIntent().getStringExtra("log_date"), Format.certificate_api, "yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        TimeZone timeZone = Calculation.getTimeZone(appController);
        sdf.setTimeZone(timeZone);
        Date date = null;
        int userId = 0;
        try {
            userId = Integer.parseInt(appController.getDriverDetails().getString("userId"));
            date = sdf.parse(logDate);
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf1.setTimeZone(timeZone);
        String recordedDate = sdf1.format(date);
        String encodedFromDate;
        String encodedToDate;
        try {
            encodedFromDate = URLEncoder.encode(recordedDate, "UTF-8");
            encodedToDate = URLEncoder.encode(recordedDate, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        appController.compositeDisposable.add(appController.repository
                .getCarrierEditedLogEvents(userId,
                        encodedFromDate,
                        encodedToDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    // Both caches are recreated if either is null, so they exist together after
                    // the first response; a reload refills them from empty.
                    if (originalEventLogList == null || carrierEditedEventLogList == null) {
                        originalEventLogList = new ArrayList<>();
                        carrierEditedEventLogList = new ArrayList<>();
                    }
                    // The clearing happens before the success check, so an error answer also
                    // empties both caches.
                    originalEventLogList.clear();
                    carrierEditedEventLogList.clear();
                    if (response.getSuccess() && response.getCode() != 500 && response.getCode() != 401) {
                        List<OriginalLogEventPojo> originalList = response.getData().getOriginalLogs();
                        // Originals are only cached here; nothing shows them until
                        // originalHeaderClick.
                        if (originalList != null && !originalList.isEmpty()) {
                            Log.d("DEBUG", "original log list size" + originalList.size());
                            for (int i = originalList.size() - 1; i >= 0; i--) {
                                OriginalLogEventPojo log = originalList.get(i);
                                JSONObject result = new JSONObject();

                                // add tag
                                result.put("isCarrierOriginal", true);

                                long dateInMillis = Long.parseLong(Objects.requireNonNull(log.getHomeTerminalString()));
                                result.put("homeTerminalTime", dateInMillis);

                                result.put("time", Calculation.millisToString(Long.parseLong(Objects.requireNonNull(log.getHomeTerminalString())) + Calculation.getOffSet(), "HH:mm:ss"));

                                result.put("eventCode", log.getEventCode());
                                String eventType = String.valueOf(log.getEventType());
                                if (eventType != null && eventType.equals("4")) {
                                    result.put("eType", "Self Certification");
                                } else {
                                    result.put("eType",
                                            Common.getEvent(eventType, result.getString("eventCode")));
                                }
                                result.put("eventSeqId", log.getEventSeqId());
                                result.put("showRecord", Configurations.SHOW_EVENT_IN_REPORT.contains(eventType));
                                String vehicleMiles = (log.getVehicleMiles() == null) ? "0" : (log.getVehicleMiles().contains("-")) ? "0" : log.getVehicleMiles();
                                String vehicleHours = (log.getVehicleHours() == null) ? "0" : (log.getVehicleHours().contains("-")) ? "0" : log.getVehicleHours();
                                result.put("odoMeter", vehicleMiles);
                                result.put("engHours", vehicleHours);
                                result.put("origin", Common
                                        .getRecordOrigin((log.getRecordOrigin() != null) ? String.valueOf(log.getRecordOrigin()) : ""));
                                result.put("location", log.getLocationDescription());
                                result.put("eComments", log.getEventComments());
                                result.put("shippingNumber", log.getShippingNumber());
                                result.put("timeZoneId",log.getTimeZoneId());
                                result.put("ssid",log.getSsid());
                                result.put("vin",log.getVin());
                                Log.i(Common.LOG_TAG, "Result: " + result);
                                this.originalEventLogList.add(result);
                            }
                        }
                        List<CarrierEditedLogEventPojo> carrierEditlogList = response.getData().getCarrierEditedLogs();
                        if (carrierEditlogList != null && !carrierEditlogList.isEmpty()) {
                            Log.d("DEBUG", "carrier edit log list size" + carrierEditlogList.size());
                            for (int i = carrierEditlogList.size() - 1; i >= 0; i--) {
                                // Set on each carrier row, so the list, hidden when it was
                                // cleared, reappears once there is something to show.
                                logListView.setVisibility(View.VISIBLE);
                                CarrierEditedLogEventPojo log = carrierEditlogList.get(i);
                                JSONObject result = new JSONObject();

                                // add tag
                                result.put("isCarrierEdited", true);

                                long dateInMillis = Long.parseLong(Objects.requireNonNull(log.getHomeTerminalString()));
                                result.put("homeTerminalTime", dateInMillis);

                                result.put("time", Calculation.millisToString(Long.parseLong(Objects.requireNonNull(log.getHomeTerminalString())) + Calculation.getOffSet(), "HH:mm:ss"));

                                result.put("eventCode", log.getEventCode());
                                String eventType = String.valueOf(log.getEventType());
                                if (eventType != null && eventType.equals("4")) {
                                    result.put("eType", "Self Certification");
                                } else {
                                    result.put("eType",
                                            Common.getEvent(eventType, result.getString("eventCode")));
                                }
                                result.put("eventSeqId", log.getEventSeqId());
                                result.put("showRecord", Configurations.SHOW_EVENT_IN_REPORT.contains(eventType));
                                String vehicleMiles = (log.getVehicleMiles() == null) ? "0" : (log.getVehicleMiles().contains("-")) ? "0" : log.getVehicleMiles();
                                String vehicleHours = (log.getVehicleHours() == null) ? "0" : (log.getVehicleHours().contains("-")) ? "0" : log.getVehicleHours();
                                result.put("odoMeter", vehicleMiles);
                                result.put("engHours", vehicleHours);
                                result.put("origin", Common
                                        .getRecordOrigin((log.getRecordOrigin() != null) ? String.valueOf(log.getRecordOrigin()) : ""));
                                result.put("location", log.getLocationDescription());
                                result.put("eComments", log.getEventComments());
                                result.put("shippingNumber", log.getShippingNumber());
                                result.put("timeZoneId",log.getTimeZoneId());
                                result.put("ssid",log.getSsid());
                                result.put("vin",log.getVin());
                                Log.i(Common.LOG_TAG, "Result: " + result);
                                this.carrierEditedEventLogList.add(result);
                            }
                            // Only the carrier-edited rows enter the list at first, matching the
                            // carrier button that disableButtons highlighted.
                            getLogReportAdapter().logList.addAll(carrierEditedEventLogList);
                            formDataHeader();
                            setHeaderData();
                            getLogReportAdapter().shortenList();
                            setLogListViewHeightBasedOnItems();
                            getLogReportAdapter().notifyDataSetChanged();
                            layout_prg_bar.setVisibility(View.GONE);
                        } else {
                            // With no carrier-edited rows the list is hidden even when originals
                            // arrived; they can still be reached through the original button.
                            layout_prg_bar.setVisibility(View.GONE);
                            logListView.setVisibility(View.GONE);
                            carrierEditedEventLogList.clear();
                        }
                    } else {
                        layout_prg_bar.setVisibility(View.GONE);
                        Log.e("DEBUG", "API getCarrierEditEventLog Error: " + response.getMessage());
                        Toast.makeText(this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    layout_prg_bar.setVisibility(View.GONE);
                    ErrorLog.mErrorLog(error);
                    Log.e("DEBUG", "getCarrierEditEventLog: error:" + error.getLocalizedMessage());
                }));
        // Same banner decision as in getUnidentifiedEventLog, also made as soon as the request has
        // been started.
        long endDateTime = currentDate.getTimeInMillis() + ONE_DAY - 1;
        if (appController.getVc().getDayStart() != null &&
                appController.getVc().getDayStart().getStartTime() < endDateTime) {
            int exceptionCode = edh.getExceptionCode();
            long actualBreak = appController.getVc().getTotalBreak();
            Rule rule = appController.getVc().getRule();
            long offDutyHours = rule.getOffDutyMinutes();
            if (offDutyHours != 0)
                offDutyHours = offDutyHours / 60;
            if (Configurations.hasAgExemptionActive) {
                setException(7);
            } else if ((actualBreak < (offDutyHours * 60 * 60 * 1000)) && exceptionCode > 0 && exceptionCode != 8 && exceptionCode != 7) {
                setException(exceptionCode);
            } else if (appController.getVc().hasDrivingWindow16HoursExInActiveDutyDay()) {
                setException(8);
            } else {
                findViewById(R.id.tv_exception).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tv_exception).setVisibility(View.GONE);
        }
    }

    /**
     * The last duty-status event (type "1") of the day before the log day, re-timed by
     * getDriverDutyForDay to one minute after the log day starts. getEventLogs shows it as the
     * first row, formDataHeader skips that row, and getDataFromDbAndSetGraph passes it to the
     * violation log set. It stays set until a later fetch replaces or clears it.
     */
    public GetDriverDutyForDayPojo dayBeforeLastLog = null;
    /**
     * Row caches from the last server answers, kept so the mode buttons can switch the list
     * without another request and so certification can be built from them. They are null until the
     * first answer.
     */
    public ArrayList<JSONObject> carrierEditedEventLogList = null;
    public ArrayList<JSONObject> originalEventLogList = null;
    public ArrayList<JSONObject> unIdentifiedEventLogList = null;


    /**
     * @param date start of the day whose logs are loaded
     */
    private void getEventLogs(final long date) {

        getLogReportAdapter().logList.clear();
        getLogReportAdapter().notifyDataSetChanged();
        // hasEventLogs takes the day start as text. The carried-over row goes in at index 0, where
        // formDataHeader expects it.
        if (edh.hasEventLogs(String.valueOf(date))) {
            ArrayList<JSONObject> logList = edh.getEventLogsByDate(date);
            try {
                JSONObject result = addDayBeforeHeaderData();

                if (result != null) logList.add(0, result);
            } catch (JSONException e) {
                ErrorLog.jErrorLog(e);
            }
            getLogReportAdapter().logList.addAll(logList);

            if (Configurations.showViolation) {
                // addViolationLogs receives dutyLog and the day start.
                getLogReportAdapter().addViolationLogs(dutyLog, date);
            }
            getLogReportAdapter().notifyDataSetChanged();
        }
        formDataHeader();
        setHeaderData();
        getLogReportAdapter().shortenList();
        if (getLogReportAdapter().getCount() < 1)
            logListView.setVisibility(View.GONE);
        else
            logListView.setVisibility(View.VISIBLE);
        setLogListViewHeightBasedOnItems();
        getLogReportAdapter().notifyDataSetChanged();
        // Here the day end comes from the date argument rather than currentDate: a day starting at
        // T ends at T + 86,399,999 ms.
        long endDateTime = date + ONE_DAY - 1;
        if (appController.getVc().getDayStart() != null &&
                appController.getVc().getDayStart().getStartTime() < endDateTime) {
            int exceptionCode = edh.getExceptionCode();
            long actualBreak = appController.getVc().getTotalBreak();
            Rule rule = appController.getVc().getRule();
            long offDutyHours = rule.getOffDutyMinutes();
            if (offDutyHours != 0)
                offDutyHours = offDutyHours / 60;
            if (Configurations.hasAgExemptionActive) {
                setException(7);
            } else if ((actualBreak < (offDutyHours * 60 * 60 * 1000)) && exceptionCode > 0 && exceptionCode != 8 && exceptionCode != 7) {
                setException(exceptionCode);
            } else if (appController.getVc().hasDrivingWindow16HoursExInActiveDutyDay()) {
                setException(8);
            } else {
                findViewById(R.id.tv_exception).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.tv_exception).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list row for dayBeforeLastLog with the same keys as the server rows, or returns
     * null when there is none. An empty location description is shown as "Location not available",
     * and the origin text goes straight to Common.getRecordOrigin.
     */
    private JSONObject addDayBeforeHeaderData() throws JSONException {
        if (dayBeforeLastLog == null)
            return null;
        JSONObject result = new JSONObject();
        long dateInMillis = Long.parseLong(Objects.requireNonNull(dayBeforeLastLog.getHomeTerminalString()));
        result.put("homeTerminalTime", dateInMillis);
        dateInMillis = dateInMillis + Calculation.getOffSet(dateInMillis);
        Calendar logCal = Calendar.getInstance();
        logCal.setTimeInMillis(dateInMillis);
        // The shown time uses the no-argument Calculation.getOffSet(), like the server rows.
        result.put("time", Calculation.millisToString(Long.parseLong(Objects.requireNonNull(dayBeforeLastLog.getHomeTerminalString())) + Calculation.getOffSet(), "HH:mm:ss"));
        String eventType = dayBeforeLastLog.getEventType();
        result.put("eventCode", dayBeforeLastLog.getEventCode());
        if (eventType != null && eventType.equals("4")) {
            result.put("eType", "Self Certification");
        } else {
            result.put("eType",
                    Common.getEvent(eventType, result.getString("eventCode")));
        }
        result.put("showRecord", Configurations.SHOW_EVENT_IN_REPORT.contains(eventType));
        String vehicleMiles = (dayBeforeLastLog.getVehicleMiles() == null) ? "0" : (dayBeforeLastLog.getVehicleMiles().contains("-")) ? "0" : dayBeforeLastLog.getVehicleMiles();
        String vehicleHours = (dayBeforeLastLog.getVehicleHours() == null) ? "0" : (dayBeforeLastLog.getVehicleHours().contains("-")) ? "0" : dayBeforeLastLog.getVehicleHours();
        result.put("odoMeter", vehicleMiles);
        result.put("engHours", vehicleHours);
        result.put("origin", Common
                .getRecordOrigin((dayBeforeLastLog.getRecordOrigin() != null) ? dayBeforeLastLog.getRecordOrigin() : ""));
        if (dayBeforeLastLog.getLocationDescription().equals("")) {
            result.put("location", "Location not available");
        } else {
            result.put("location", dayBeforeLastLog.getLocationDescription());
        }
        result.put("eComments", dayBeforeLastLog.getEventComments());
        result.put("shippingNumber",dayBeforeLastLog.getShippingNumber());
        result.put("timeZoneId",dayBeforeLastLog.getTimeZoneId());
        result.put("ssid",dayBeforeLastLog.getSsid());
        result.put("vin",dayBeforeLastLog.getVin());
        Log.i(Common.LOG_TAG, "Result: " + result);
        return result;
    }

    /**
     * Shows the banner text for codes 1 to 8, using entry code − 1 of R.array.exception_list (code
     * 8 gives index 7). Any other code hides the banner again right after making it visible.
     */
    private void setException(int exceptionCode) {
        findViewById(R.id.tv_exception).setVisibility(View.VISIBLE);
        if (exceptionCode > 0 && exceptionCode <= 8) {
            ((TextView) findViewById(R.id.tv_exception)).setText(getString(R.string.exception, getResources().getStringArray(R.array.exception_list)[exceptionCode - 1]));
        } else {
            findViewById(R.id.tv_exception).setVisibility(View.GONE);
        }
    }

    /**
     * HOS Graph will change on Next & Previous Button Click
     */
    private void updateChart() {
        // The title date is the day start shifted by Calculation.getOffSet(), as for the header's
        // recorded date.
        Calendar logCal = Calendar.getInstance();
        logCal.setTimeInMillis(currentDate.getTimeInMillis() + Calculation.getOffSet());
        Log.i(Common.LOG_TAG, "Cal: " + logCal.getTimeInMillis());
        headerText.setText(Calculation.convertDateToString(logCal, "MM-dd-yyyy"));
        // logStart refers to currentDate itself, not a copy. The day spans logStart to
        // logStart + 86,399,999 ms.
        Calendar logStart = currentDate;
        Calendar logEnd = Calendar.getInstance(Calculation.getTimeZone(appController));
        logEnd.setTimeInMillis(logStart.getTimeInMillis() + ONE_DAY - 1);
        // The X axis spans exactly the shown day.
        vChart.setXGrid(logStart.getTimeInMillis(), logEnd.getTimeInMillis());
        vChart.clearSeries();
        // Series are drawn only when a local duty status runs in the day (its own or one carried
        // into it); otherwise the cleared chart stays empty and the totals show 00:00.
        ArrayList<Long> hourOfService = new ArrayList<>();
        if (edh.getHoursOfService(logStart.getTimeInMillis()).size() > 0) {
            if (!login.endsWith("D0")) {
                // formGraphPoints draws the duty log into the chart, and the totals are then read
                // from the chart's hos array.
                if (dutyLog != null)
                    CommonKt.formGraphPoints(appController, vChart, dutyLog);
                // Arrays.stream over a long[] needs API 24, so older versions copy with a plain
                // loop; both paths box the values into hourOfService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    hourOfService.addAll(Arrays.stream(vChart.hos).boxed().collect(Collectors.toList()));
                else {
                    for (long a : vChart.hos)
                        hourOfService.add(a);
                }
                Collections.reverse(hourOfService);
            }
        }
        // After the reverse the totals run off duty, sleeper berth, driving, on duty not
        // driving and (oil-field rules only) waiting, as the legend lists them.
        TextView[] totals = {offDutyHours, sleeperBerthHours, drivingHours, notDrivingHours, waitingHours};
        for (int i = 0; i < totals.length; i++) {
            // Missing totals show as 0; for example, four values leave waitingHours at 00:00.
            long millis = i < hourOfService.size() ? hourOfService.get(i) : 0L;
            // Converts milliseconds to hh:mm in whole minutes: 9,000,000 ms gives 2 hours and (150
            // % 60) = 30 minutes, shown as "02:30". Locale.US keeps the digits ASCII.
            totals[i].setText(String.format(Locale.US, "%02d:%02d", millis / 3600000L, (millis / 60000L) % 60));
        }
        layoutWaiting.setVisibility(DashboardActivity.oilRig ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes this to setCurrentActivity again, as onCreate does, when the activity comes back
     * after being stopped.
     */
    @Override
    public void onRestart() {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_LIFECYCLE_ENTER + "LogReportActivity" + " - " + methodName);
        super.onRestart();
        setCurrentActivity(this);
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_EXIT + "LogReportActivity" + " - " + methodName);
    }

    /**
     * Releases the dialog, adapter and cached report data on destroy
     */
    @Override
    protected void onDestroy() {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_LIFECYCLE_ENTER + "LogReportActivity" + " - " + methodName);
        super.onDestroy();
        logReportDialog = null;
        // Detaches the adapter from the list view as well as dropping it.
        resetLogReportAdapter();
        // Repository callbacks still pending find the bean null and skip their updates.
        eldRecordDetails = null;
        // Cleared only if no newer instance has replaced it, so a report opened before this one is
        // destroyed keeps its reference.
        if (mInstance == this)
            mInstance = null;
        edh = null;
        dutyLog = null;
        Log.i(Common.LOG_TAG, Constants.LOG_LIFECYCLE_EXIT + "LogReportActivity" + " - " + methodName);
    }

    /**
     * Day navigation for the arrow views, where position counts days back from maxDate and decides
     * which arrows show. Next and previous move one day and clamp to maxDate or minDate; last and
     * first jump to the ends. Example with weekDays 7: from position 0, previous reaches 1 and
     * shows next, and at 2 it also shows last. At 5 it hides first, and at 6 it hides previous.
     */
    public void showChart(View v) {
        if (v != null)
            switch (v.getId()) {
                case R.id.log_report_next:
                    position--;
                    currentDate.add(Calendar.DATE, 1);
                    long nextDayTime = currentDate.getTimeInMillis();
                    // Past the newest day, the date is pinned to maxDate and position reset to 0.
                    if (nextDayTime > maxDate) {
                        nextDayTime = maxDate;
                        position = 0;
                    }
                    if (position <= 1)
                        findViewById(R.id.log_report_last).setVisibility(View.INVISIBLE);
                    if (position <= 0)
                        findViewById(R.id.log_report_next).setVisibility(View.INVISIBLE);
                    findViewById(R.id.log_report_previous).setVisibility(View.VISIBLE);
                    // First reappears at weekDays − 3, one step below the position where previous
                    // hid it.
                    if (position == weekDays - 3)
                        findViewById(R.id.log_report_first).setVisibility(View.VISIBLE);
                    // The clamped value replaces the result of the Calendar.add above.
                    currentDate.setTimeInMillis(nextDayTime);
                    break;

                case R.id.log_report_previous:
                    position++;
                    currentDate.add(Calendar.DATE, -1);
                    long prevDayTime = currentDate.getTimeInMillis();
                    // Before the oldest day, the date is pinned to minDate and position set to
                    // weekDays − 1.
                    if (prevDayTime < minDate) {
                        prevDayTime = minDate;
                        position = weekDays - 1;
                    }
                    if (position >= weekDays - 1)
                        findViewById(R.id.log_report_previous).setVisibility(View.INVISIBLE);
                    if (position >= weekDays - 2)
                        findViewById(R.id.log_report_first).setVisibility(View.INVISIBLE);
                    findViewById(R.id.log_report_next).setVisibility(View.VISIBLE);
                    if (position == 2) {
                        findViewById(R.id.log_report_last).setVisibility(View.VISIBLE);
                    }
                    currentDate.setTimeInMillis(prevDayTime);
                    break;

                case R.id.log_report_first:
                    position = (weekDays - 1);
                    findViewById(R.id.log_report_next).setVisibility(View.VISIBLE);
                    findViewById(R.id.log_report_last).setVisibility(View.VISIBLE);
                    findViewById(R.id.log_report_previous).setVisibility(View.INVISIBLE);
                    findViewById(R.id.log_report_first).setVisibility(View.INVISIBLE);
                    currentDate.setTimeInMillis(minDate);
                    break;
                case R.id.log_report_last:
                    position = 0;
                    findViewById(R.id.log_report_next).setVisibility(View.INVISIBLE);
                    findViewById(R.id.log_report_last).setVisibility(View.INVISIBLE);
                    findViewById(R.id.log_report_previous).setVisibility(View.VISIBLE);
                    findViewById(R.id.log_report_first).setVisibility(View.VISIBLE);
                    currentDate.setTimeInMillis(maxDate);
                    break;

            }
        // Runs even for a null view or an id not listed above.
        updatePageData();
    }

    /**
     * The list and header come first, then the chart; both read currentDate.
     */
    private void updatePageData() {
        // Get the data for current date & set into Adapter
        getEventLogs(currentDate.getTimeInMillis());
        updateChart();
    }

    /**
     * Makes two chained requests, the second started only after the first succeeds. The first
     * fetches the previous day and keeps its latest duty-status event (type "1", found by walking
     * from the end) as dayBeforeLastLog. An empty answer clears it, while an answer without such
     * an event leaves the old value. The second fetches the log day, saves its events and reruns
     * getDataFromDbAndSetGraph(true); if it is empty, the progress overlay hides and nothing is
     * reloaded.
     */
    private void getDriverDutyForDay(String startDate, String endDate, long dayStartTime) {
        layout_prg_bar.setVisibility(View.VISIBLE);
        appController.compositeDisposable.add(appController.repository
                .getDriverDutyForDay(startDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    List<GetDriverDutyForDayPojo> logList = response.getData();
                    if (Objects.requireNonNull(logList).size() > 0) {
                        for (int i = logList.size() - 1; i >= 0; i--) {
                            GetDriverDutyForDayPojo log = logList.get(i);
                            if (log.getEventType().equals("1")) {
                                dayBeforeLastLog = log;
                                // Example: for a log day starting at T the carried event moves to
                                // T + 60,000 ms, one minute in, so it sorts as the day's first
                                // row. Both the home-terminal and event time strings are replaced.
                                long startTime = dayStartTime + 60000L;
                                dayBeforeLastLog.setHomeTerminalString(String.valueOf(startTime));
                                dayBeforeLastLog.setEventDateTimeString(String.valueOf((startTime)));
                                break;
                            }
                        }
                    } else {
                        dayBeforeLastLog = null;
                    }
                    appController.compositeDisposable.add(appController.repository
                            .getDriverDutyForDay(endDate)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(response1 -> {
                                layout_prg_bar.setVisibility(View.GONE);
                                List<GetDriverDutyForDayPojo> logList1 = response1.getData();
                                if (Objects.requireNonNull(logList1).size() > 0) {
                                    // Saving first means the rerun finds local events; with
                                    // refresh true it won't fetch again even if none are found.
                                    edh.saveEventInfoV11(logList1);
                                    getDataFromDbAndSetGraph(true);
                                }
                            }, error -> {
                                layout_prg_bar.setVisibility(View.GONE);
                                ErrorLog.mErrorLog(error);
                                Log.e("DEBUG", "getDriverDutyForDay1: error:" + error.getLocalizedMessage());
                            }));
                }, error -> {
                    layout_prg_bar.setVisibility(View.GONE);
                    ErrorLog.mErrorLog(error);
                    Log.e("DEBUG", "getDriverDutyForDay: error:" + error.getLocalizedMessage());
                }));
    }

    /**
     * Closes all three panels and clears their flags; the show methods rely on this to keep only
     * one panel open.
     */
    private void hideTabs() {
        hideHeader();
        hideChartUI();
        hideListUI();
    }

    /**
     * Builds the unidentified certification for the log day from the cached rows, pairing each
     * row's eventSeqId with its accept or reject choice. It stops with a toast at the first
     * undecided row, and shows an error toast if nothing was ever fetched. The request goes to
     * SelfCertifyPendingDialog in the unidentified slot, with the carrier slot null, and uses the
     * preference userId.
     */
    public void btnCertifyUnidentified(View v) {
        String logDate = Calculation.stringToString(appController, getIntent().getStringExtra("log_date"), Format.certificate_api, "yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        TimeZone timeZone = Calculation.getTimeZone(appController);
        sdf.setTimeZone(timeZone);
        Date date = null;
        try {
            date = sdf.parse(logDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf1.setTimeZone(timeZone);
        // The same canonical yyyy-MM-dd text the fetch used, sent as both from and to date.
        String recordedDate = sdf1.format(date);
        ArrayList<PostUnidentifiedLogs> unIdentifiedLogs = new ArrayList<>();
        if(unIdentifiedEventLogList!=null) {
            for (JSONObject eventLog : unIdentifiedEventLogList) {
                // The rows store their id as "eventSeqId"; optInt yields -1 when a row has none.
                Integer logId = eventLog.optInt("eventSeqId", -1);
                // JSON null in isAccepted means no decision; otherwise optBoolean reads the stored
                // true or false.
                if (eventLog.has("isAccepted") && !eventLog.isNull("isAccepted"))
                    unIdentifiedLogs.add(new PostUnidentifiedLogs(logId, eventLog.optBoolean("isAccepted", false)));
                else {
                    Toast.makeText(this, "Please accept or reject first to certify", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            CertifyUnidentifiedLogRequest certifyUnidentifiedLogRequest = new CertifyUnidentifiedLogRequest();
            certifyUnidentifiedLogRequest.setUserId(userId);
            certifyUnidentifiedLogRequest.setFromDate(recordedDate);
            certifyUnidentifiedLogRequest.setToDate(recordedDate);
            certifyUnidentifiedLogRequest.setLogs(unIdentifiedLogs);
            new SelfCertifyPendingDialog(null,
                    LogReportActivity.this,
                    appController,
                    null,
                    LogReportActivity.getInstance(),
                    null,
                    certifyUnidentifiedLogRequest).showDialog();
        }else {
            Toast.makeText(this, "An error occurred, please try again", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sends the adapter's modifiedCarrierEditedLogsList for the log day as a carrier-edit
     * certification through SelfCertifyPendingDialog, with the unidentified slot null.
     */
    public void btnCertifyClick(View v) {
        String logDate = Calculation.stringToString(appController, getIntent().getStringExtra("log_date"), Format.certificate_api, "yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        TimeZone timeZone = Calculation.getTimeZone(appController);
        sdf.setTimeZone(timeZone);
        Date date = null;
        try {
            date = sdf.parse(logDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf1.setTimeZone(timeZone);
        String recordedDate = sdf1.format(date);
        ArrayList<PostCarrierEditedLogs> carrierList = getLogReportAdapter().modifiedCarrierEditedLogsList;
        CertifyCarrierEditsLogRequest certifyCarrierEditsLogRequest = new CertifyCarrierEditsLogRequest();
        certifyCarrierEditsLogRequest.setUserId(userId);
        certifyCarrierEditsLogRequest.setFromDate(recordedDate);
        certifyCarrierEditsLogRequest.setToDate(recordedDate);
        certifyCarrierEditsLogRequest.setLogs(carrierList);
        new SelfCertifyPendingDialog(null,
                LogReportActivity.this,
                appController,
                null,
                LogReportActivity.getInstance(),
                certifyCarrierEditsLogRequest,
                null).showDialog();
    }

    /**
     * Posts the carrier certification. The success toast needs both the success flag and code 200.
     * Any answer, successful or not, hides the progress overlay and reloads the carrier-edited
     * data so the list matches the server. A network error only shows a failure toast.
     */
    public void postCarrierEditedLogToCertify(CertifyCarrierEditsLogRequest certifyCarrierEditsLogRequest) {
        layout_prg_bar.setVisibility(View.VISIBLE);
        appController.compositeDisposable.add(appController.repository
                .postCarrierEditedLogEvents(certifyCarrierEditsLogRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.getSuccess() && response.getCode() == 200) {
                        Log.d("DEBUG", "postCarrierEditedLogEvents: success");
                        Toast.makeText(this, "Carrier log submitted", Toast.LENGTH_SHORT).show();
                    }
                    layout_prg_bar.setVisibility(View.GONE);
                    getCarrierEditEventLog();
                }, error -> {
                    layout_prg_bar.setVisibility(View.GONE);
                    Toast.makeText(this, "Carrier log failed to submit,Try again", Toast.LENGTH_SHORT).show();
                    ErrorLog.mErrorLog(error);
                    Log.e("DEBUG", "postCarrierEditedLogEvents: error:" + error.getLocalizedMessage());
                }));
    }

    /**
     * Posts the unidentified certification with the same success rule as the carrier post, but
     * reloads nothing afterwards.
     */
    public void postUnidentifiedLogToCertify(CertifyUnidentifiedLogRequest certifyUnidentifiedLogRequest) {
        layout_prg_bar.setVisibility(View.VISIBLE);
        appController.compositeDisposable.add(appController.repository
                .postUnidentifiedLogEvents(certifyUnidentifiedLogRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.getSuccess() && response.getCode() == 200) {
                        Log.d("DEBUG", "postUnidentifiedLogEvents: success");
                        Toast.makeText(this, "Unidentified log submitted", Toast.LENGTH_SHORT).show();
                    }
                    layout_prg_bar.setVisibility(View.GONE);
                }, error -> {
                    layout_prg_bar.setVisibility(View.GONE);
                    Toast.makeText(this, "Unidentified log failed to submit,Try again", Toast.LENGTH_SHORT).show();
                    ErrorLog.mErrorLog(error);
                    Log.e("DEBUG", "postUnidentifiedLogEvents: error:" + error.getLocalizedMessage());
                }));
    }


    /**
     * Toggles the header panel: if it is open it closes; if it is closed, every panel closes and
     * the header opens. chartBtnClick and listBtnClick follow the same pattern.
     */
    public void headerBtnClick(View v) {
        if (isHeaderClicked) {
            hideHeader();
        } else {
            hideTabs();
            showHeader();
        }
        Common.setButtonSelection(this, findViewById(R.id.btn_header), isHeaderClicked);
    }

    private void showHeader() {
        isHeaderClicked = true;
        viewHeader.setVisibility(View.VISIBLE);
    }

    private void hideHeader() {
        isHeaderClicked = false;
        viewHeader.setVisibility(View.GONE);
        // hideHeader restyles its own button because hideTabs also calls it for panels the user
        // didn't tap; the chart and list hide methods do the same.
        Common.setButtonSelection(this, findViewById(R.id.btn_header), isHeaderClicked);
    }

    /**
     * Same toggle for the chart panel; setRules calls it with null to open the chart in the inbox
     * mode.
     */
    public void chartBtnClick(View v) {
        if (isChartClicked) {
            hideChartUI();
        } else {
            hideTabs();
            showChartUI();
        }
        Common.setButtonSelection(this, findViewById(R.id.btn_chart), isChartClicked);
    }

    private void showChartUI() {
        isChartClicked = true;
        findViewById(R.id.log_report_chart_layout).setVisibility(View.VISIBLE);
    }

    private void hideChartUI() {
        isChartClicked = false;
        findViewById(R.id.log_report_chart_layout).setVisibility(View.GONE);
        Common.setButtonSelection(this, findViewById(R.id.btn_chart), isChartClicked);
    }

    /**
     * Same toggle for the list panel; setRules calls it with null in every mode except the inbox.
     */
    public void listBtnClick(View v) {
        if (isListClicked) {
            hideListUI();
        } else {
            hideTabs();
            showListUI();
        }
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
    }

    /**
     * Opens the list. In the carrier-edit and unidentified modes it also shows the two mode
     * buttons, which hideListUI hides in every mode.
     */
    private void showListUI() {
        isListClicked = true;
        boolean isCarrierEditedCertify = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("CarrierEditedCertify");
        boolean isUnidentifiedCertify = getIntent().getStringExtra("comingFrom").equalsIgnoreCase("UnidentifiedCertify");
        if (isCarrierEditedCertify || isUnidentifiedCertify) {
            findViewById(R.id.btn_carrier_header).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_original_log_header).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.layout_list).setVisibility(View.VISIBLE);
    }

    private void hideListUI() {
        isListClicked = false;
        findViewById(R.id.layout_list).setVisibility(View.GONE);
        findViewById(R.id.btn_carrier_header).setVisibility(View.GONE);
        findViewById(R.id.btn_original_log_header).setVisibility(View.GONE);
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
    }


    /**
     * Shows the cached original rows in place of the current list and rebuilds the header from
     * them. Certify is hidden here, so certification starts only from the carrier-edited view,
     * where carrierEditedButtonClick shows it again.
     */
    private void originalHeaderClick(View view) {
        layout_prg_bar.setVisibility(View.VISIBLE);
        isCarrierHeaderClicked = false;
        isOriginalLogHeaderClicked = true;
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_carrier_header), isCarrierHeaderClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_original_log_header), isOriginalLogHeaderClicked);
        if (getLogReportAdapter() != null) {
            getLogReportAdapter().logList.clear();
            // Null until the server's first answer (none after a network error).
            if (originalEventLogList != null)
                getLogReportAdapter().logList.addAll(originalEventLogList);
        }
        formDataHeader();
        setHeaderData();
        getLogReportAdapter().shortenList();
        if (getLogReportAdapter().getCount() < 1)
            logListView.setVisibility(View.GONE);
        else
            logListView.setVisibility(View.VISIBLE);
        setLogListViewHeightBasedOnItems();
        getLogReportAdapter().notifyDataSetChanged();
        btnCeritfy.setVisibility(View.GONE);
        layout_prg_bar.setVisibility(View.GONE);
    }


    /**
     * Marks every cached unidentified row as rejected and turns Reject red, resetting Accept to
     * the theme's roundedButtonSelected background; Certify then becomes visible. The adapter was
     * filled with these same JSONObject instances by addAll, so rows it still holds carry the new
     * value.
     */
    private void rejectAllUnidentifiedClick(View view) {
        layout_prg_bar.setVisibility(View.VISIBLE);
        isCarrierHeaderClicked = false;
        isOriginalLogHeaderClicked = true;
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_carrier_header), isCarrierHeaderClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_original_log_header), isOriginalLogHeaderClicked);
        btnOriginalHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.colorRed));
        // Create a TypedValue object
        TypedValue typedValue = new TypedValue();

        // Resolve a theme attribute to a resource ID
        Resources.Theme theme = this.getTheme();
        // resolveAttribute follows references when passed true, so resourceId is the resource the
        // theme attribute points to.
        theme.resolveAttribute(R.attr.roundedButtonSelected, typedValue, true);

        // Get the resource ID
        int resourceId = typedValue.resourceId;
        btnCarrierEditedHeader.setBackgroundResource(resourceId);
        if(unIdentifiedEventLogList!=null) {
            for (JSONObject eventLog : unIdentifiedEventLogList) {
                try {
                    eventLog.put("isAccepted", false);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        btnCeritfy.setVisibility(View.VISIBLE);
        layout_prg_bar.setVisibility(View.GONE);
    }

    /**
     * Switches the list back to the cached carrier-edited rows, rebuilds the header and shows
     * Certify.
     */
    private void carrierEditedButtonClick(View view) {
        layout_prg_bar.setVisibility(View.VISIBLE);
        isCarrierHeaderClicked = true;
        isOriginalLogHeaderClicked = false;
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_carrier_header), isCarrierHeaderClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_original_log_header), isOriginalLogHeaderClicked);
        if (getLogReportAdapter() != null) {
            getLogReportAdapter().logList.clear();
            if (carrierEditedEventLogList != null)
                getLogReportAdapter().logList.addAll(carrierEditedEventLogList);
        }
        formDataHeader();
        setHeaderData();
        getLogReportAdapter().shortenList();
        if (getLogReportAdapter().getCount() < 1)
            logListView.setVisibility(View.GONE);
        else
            logListView.setVisibility(View.VISIBLE);
        setLogListViewHeightBasedOnItems();
        getLogReportAdapter().notifyDataSetChanged();
        btnCeritfy.setVisibility(View.VISIBLE);
        layout_prg_bar.setVisibility(View.GONE);
    }

    /**
     * Mirror of rejectAllUnidentifiedClick: every cached row becomes accepted, Accept turns green
     * and Reject is reset to the theme background.
     */
    private void acceptAllUnidentifiedClick(View view) {
        layout_prg_bar.setVisibility(View.VISIBLE);
        isCarrierHeaderClicked = true;
        isOriginalLogHeaderClicked = false;
        Common.setButtonSelection(this, findViewById(R.id.btn_list), isListClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_carrier_header), isCarrierHeaderClicked);
        Common.setButtonSelection(this, findViewById(R.id.btn_original_log_header), isOriginalLogHeaderClicked);
        btnCarrierEditedHeader.setBackgroundColor(ContextCompat.getColor(this, R.color.colorGreen));
        // Create a TypedValue object
        TypedValue typedValue = new TypedValue();

        // Resolve a theme attribute to a resource ID
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.attr.roundedButtonSelected, typedValue, true);

        // Get the resource ID
        int resourceId = typedValue.resourceId;
        btnOriginalHeader.setBackgroundResource(resourceId);
        if(unIdentifiedEventLogList!=null) {
            for (JSONObject eventLog : unIdentifiedEventLogList) {
                try {
                    eventLog.put("isAccepted", true);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        btnCeritfy.setVisibility(View.VISIBLE);
        layout_prg_bar.setVisibility(View.GONE);
    }

    /**
     * The left arrow scrolls 200 dp back and any other view 200 dp forward, converted to pixels; a
     * null view only refreshes the arrows. Each arrow is then shown only while the header can
     * still scroll that way, so both hide when the content fits.
     */
    public void scrollHeader(View v) {
        final HorizontalScrollView scrollView = findViewById(R.id.log_report_header_scroll);
        if (v != null) {
            if (v.getId() == R.id.log_report_header_left_iv)
                scrollView.scrollBy((int) Calculation.dpToPx(getResources(), -200), 0);
            else
                scrollView.scrollBy((int) Calculation.dpToPx(getResources(), 200), 0);
        }
        boolean canScrollLeft = scrollView.canScrollHorizontally(-1);
        boolean canScrollRight = scrollView.canScrollHorizontally(1);
        if (!canScrollLeft) {
            findViewById(R.id.log_report_header_left_iv).setVisibility(View.GONE);
        } else
            findViewById(R.id.log_report_header_left_iv).setVisibility(View.VISIBLE);

        if (!canScrollRight) {
            findViewById(R.id.log_report_header_right_iv).setVisibility(View.GONE);
        } else findViewById(R.id.log_report_header_right_iv).setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new share dialog each time instead of using the cached logReportDialog, and shows
     * it only when createShareDialog returns true.
     */
    public void share(View view) {
        final int depth = 2;
        final String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
        Log.i(Common.LOG_TAG,
                Constants.LOG_ENTER + className + " - " + methodName);
        LogReportDialog logReportDialog = new LogReportDialog(this, appController);
        if (logReportDialog.createShareDialog()) {
            logReportDialog.showDialog();
        }
        Log.i(Common.LOG_TAG,
                Constants.LOG_EXIT + className + " - " + methodName);
    }

    /**
     * Locks the report: the passed view, which should be the lock icon, is hidden, and the
     * "lockedScreen" preference names LOG_REPORT, so getDataFromDbAndSetGraph locks again on a
     * later load.
     */
    public void lockReport(View view) {
        locked = true;
        view.setVisibility(View.INVISIBLE);
        this.appController.getPrefManager().update("lockedScreen",
                PrefManager.LockScreenId.LOG_REPORT.toString());
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Uses the cached dialog and shows it only when the prompt was created.
     */
    public void showPasswordPrompt() {
        if (getLogReportDialog().createPasswordPromptDialog()) {
            getLogReportDialog().showDialog();
        }
    }

    /**
     * Undoes lockReport: the flag is cleared, the lock icon returns and the preference is removed,
     * so later loads stay unlocked.
     */
    public void unlock() {
        setLocked(false);
        findViewById(R.id.log_report_lock).setVisibility(View.VISIBLE);
        this.appController.getPrefManager().remove("lockedScreen");
    }

    /**
     * A locked report is not left without the driver's password: back asks for it first.
     */
    @Override
    public void onBackPressed() {
        if (isLocked())
            showPasswordPrompt();
        else
            super.onBackPressed();
    }

    /**
     * Lazy, so the dialog is built only when the password prompt is first needed.
     */
    private LogReportDialog getLogReportDialog() {
        if (logReportDialog == null) {
            logReportDialog = new LogReportDialog(this, appController);
        }
        return logReportDialog;
    }

    /**
     * Creates the adapter on first use and attaches it to logListView, so createViews must have
     * run first; after resetLogReportAdapter the next call builds a new one.
     */
    private LogReportAdapter getLogReportAdapter() {
        if (logReportAdapter == null) {
            logReportAdapter = new LogReportAdapter(appController);
            logListView.setAdapter(logReportAdapter);
        }
        return logReportAdapter;
    }

    private void resetLogReportAdapter() {
        logReportAdapter = null;
        logListView.setAdapter(null);
    }

    /**
     * Resets the violation log set with -1 and null before finishing; the inbox and pending loads
     * set it with a day start and a log set.
     */
    public void goBack(View view) {
        this.appController.updateLogSetForViolation(-1, null);
        finish();
    }

}
