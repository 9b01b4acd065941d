/*
 * Holds thirty text fields behind plain getters and setters, plus a toString that lists them all.
 * No field depends on another and nothing is derived. Each setter stores its argument unchanged
 * and each getter returns it, with no trimming, checks or formatting. Fields can be set in any
 * order and set again, and the last call wins.
 */
package com.zenvirio.trucktax.eld.bean;

/**
 * The header of the driver's daily log report (RODS): driver, carrier, vehicle, co-driver,
 * shipping, distances and engine hours of the shown day. LogReportActivity fills it and its
 * header tab and LogReportDialog read it. Every value is display text; unset values are null.
 */
public class LogReportHeaderBean {

    /**
     * Fields are declared in the same order toString prints them. Adding a field means writing its
     * getter, setter and toString entry by hand.
     */
    private String trailerId;
    private String truckVIN;
    private String truckId;
    /**
     * recordedDate and printDate are plain strings, not dates, so no parsing, time-zone conversion
     * or ordering happens here; the caller formats them before setting.
     */
    private String recordedDate;
    private String printDate;
    private String exemptStatus;
    private String driverId;
    private String carrier;
    private String eldManufacturer;
    private String driverName;
    /**
     * unidentifiedRecords, malfunctionIndicator and ddIndicator are text rather than booleans or
     * counts, so whatever form the caller chooses, a word or a digit, is shown as is.
     */
    private String unidentifiedRecords;
    private String malfunctionIndicator;
    private String ddIndicator;
    private String licenseNumber;
    private String licenseState;
    /**
     * licenseNumber and licenseState are separate fields that the bean never joins, so any
     * combined display must join them itself.
     */
    private String companyDOT;
    private String homeTerminal;
    private String currentLocation;
    private String coDriverId;
    private String coDriverName;
    private String shippingId;
    private String eldID;
    /**
     * timeZone and startTime are stored exactly as the caller wrote them; startTime is not
     * adjusted by timeZone here.
     */
    private String timeZone;
    private String startTime;
    /**
     * driverDistance carries no unit of its own, so any unit conversion or rounding has to happen
     * before the setter is called.
     */
    private String driverDistance;
    /**
     * startEndOdometer and startEndHours each hold both ends in one string. The bean never splits
     * or checks them, so the caller chooses the separator.
     */
    private String startEndOdometer;
    private String startEndHours;
    /**
     * carrierAddr and homeTerminalAddr are set independently of carrier and homeTerminal, so one
     * of a pair can be filled while the other stays null.
     */
    private String carrierAddr;
    private String homeTerminalAddr;
    /**
     * ruleId is text, so a numeric id has to be converted by the caller.
     */
    private String ruleId;

    public String getTrailerId() {
        // Returns the same String reference the setter received. Strings are immutable, so no
        // caller can change the stored value through it.
        return trailerId;
    }

    public void setTrailerId(String trailerId) {
        // Overwrites the previous value, null included, so passing null clears the field; every
        // setter below behaves the same way.
        this.trailerId = trailerId;
    }

    public String getTruckVIN() {
        return truckVIN;
    }

    public void setTruckVIN(String truckVIN) {
        this.truckVIN = truckVIN;
    }

    public String getTruckId() {
        return truckId;
    }

    public void setTruckId(String truckId) {
        this.truckId = truckId;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    /**
     * Does not check that the text is a date; an empty string is stored and returned like any
     * other value.
     */
    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getPrintDate() {
        return printDate;
    }

    public void setPrintDate(String printDate) {
        this.printDate = printDate;
    }

    public String getExemptStatus() {
        return exemptStatus;
    }

    public void setExemptStatus(String exemptStatus) {
        this.exemptStatus = exemptStatus;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getEldManufacturer() {
        return eldManufacturer;
    }

    public void setEldManufacturer(String eldManufacturer) {
        this.eldManufacturer = eldManufacturer;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getUnidentifiedRecords() {
        return unidentifiedRecords;
    }

    public void setUnidentifiedRecords(String unidentifiedRecords) {
        this.unidentifiedRecords = unidentifiedRecords;
    }

    public String getMalfunctionIndicator() {
        return malfunctionIndicator;
    }

    public void setMalfunctionIndicator(String malfunctionIndicator) {
        this.malfunctionIndicator = malfunctionIndicator;
    }

    public String getDdIndicator() {
        return ddIndicator;
    }

    public void setDdIndicator(String ddIndicator) {
        this.ddIndicator = ddIndicator;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getLicenseState() {
        return licenseState;
    }

    public void setLicenseState(String licenseState) {
        this.licenseState = licenseState;
    }

    public String getCompanyDOT() {
        return companyDOT;
    }

    public void setCompanyDOT(String companyDOT) {
        this.companyDOT = companyDOT;
    }

    public String getHomeTerminal() {
        return homeTerminal;
    }

    public void setHomeTerminal(String homeTerminal) {
        this.homeTerminal = homeTerminal;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public String getCoDriverId() {
        return coDriverId;
    }

    public void setCoDriverId(String coDriverId) {
        this.coDriverId = coDriverId;
    }

    public String getCoDriverName() {
        return coDriverName;
    }

    public void setCoDriverName(String coDriverName) {
        this.coDriverName = coDriverName;
    }

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public String getEldID() {
        return eldID;
    }

    public void setEldID(String eldID) {
        this.eldID = eldID;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDriverDistance() {
        return driverDistance;
    }

    /**
     * Replaces the distance without recomputing anything else, so startEndOdometer is not kept
     * consistent with it here.
     */
    public void setDriverDistance(String driverDistance) {
        this.driverDistance = driverDistance;
    }

    public String getStartEndOdometer() {
        return startEndOdometer;
    }

    /**
     * Takes one pre-joined string. There is no setter for a single end, and a second call replaces
     * the whole value.
     */
    public void setStartEndOdometer(String startEndOdometer) {
        this.startEndOdometer = startEndOdometer;
    }

    public String getStartEndHours() {
        return startEndHours;
    }

    public void setStartEndHours(String startEndHours) {
        this.startEndHours = startEndHours;
    }

    public String getCarrierAddr() {
        return carrierAddr;
    }

    public void setCarrierAddr(String carrierAddr) {
        this.carrierAddr = carrierAddr;
    }

    public String getHomeTerminalAddr() {
        return homeTerminalAddr;
    }

    public void setHomeTerminalAddr(String homeTerminalAddr) {
        this.homeTerminalAddr = homeTerminalAddr;
    }

    public String getRuleId() {
        return ruleId;
    }

    /**
     * toString reads every field directly, not through these getters.
     */
    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public String toString() {
        // Concatenation prints each unset field as the word null and neither quotes nor escapes
        // values. A value containing ", " or "=" therefore makes the output ambiguous to read
        // back.
        return "LogReportHeaderBean{"
                + "trailerId=" + trailerId
                + ", truckVIN=" + truckVIN
                + ", truckId=" + truckId
                + ", recordedDate=" + recordedDate
                + ", printDate=" + printDate
                + ", exemptStatus=" + exemptStatus
                + ", driverId=" + driverId
                + ", carrier=" + carrier
                + ", eldManufacturer=" + eldManufacturer
                + ", driverName=" + driverName
                + ", unidentifiedRecords=" + unidentifiedRecords
                + ", malfunctionIndicator=" + malfunctionIndicator
                + ", ddIndicator=" + ddIndicator
                + ", licenseNumber=" + licenseNumber
                + ", licenseState=" + licenseState
                + ", companyDOT=" + companyDOT
                + ", homeTerminal=" + homeTerminal
                + ", currentLocation=" + currentLocation
                + ", coDriverId=" + coDriverId
                + ", coDriverName=" + coDriverName
                + ", shippingId=" + shippingId
                + ", eldID=" + eldID
                + ", timeZone=" + timeZone
                + ", startTime=" + startTime
                + ", driverDistance=" + driverDistance
                + ", startEndOdometer=" + startEndOdometer
                + ", startEndHours=" + startEndHours
                + ", carrierAddr=" + carrierAddr
                + ", homeTerminalAddr=" + homeTerminalAddr
                + ", ruleId=" + ruleId
                + "}";
    }
}
