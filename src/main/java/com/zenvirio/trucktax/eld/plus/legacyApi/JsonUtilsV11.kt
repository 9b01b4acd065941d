/*
 * Rewrites a locally stored event-log JSONObject in place into the payload the save-event-log API
 * takes. The single companion function runs a fixed sequence: it captures and zeroes identifiers,
 * renames snake_case and vehicle-prefixed keys, converts mileage and flag strings, drops
 * local-only keys, adds constant fields and re-puts numeric fields with typed getters. Order
 * matters in places, since later steps read values that earlier steps wrote.
 */
package com.zenvirio.trucktax.eld.plus.legacyApi

import com.zenvirio.trucktax.eld.common.Calculation
import org.json.JSONObject

class JsonUtilsV11 {


    /**
     * Held in a companion object so callers use JsonUtilsV11.saveEventLogJson without creating an
     * instance.
     */
    companion object {
        // Normalises a locally stored event log into the shape expected by the save event log API
        fun saveEventLogJson(json: JSONObject): JSONObject {
            // Keeps the original sequence id before it may be zeroed below.
            json.put("eventSeqTempId", json.getInt("eventSeqId"))
            // For any recordOrigin other than 4, eventSeqId is sent as 0. Its re-put below re-reads the
            // zeroed value, so these two steps must stay in this order.
            if(json.getInt("recordOrigin") != 4) json.put("eventSeqId", 0)
            // A missing, zero or negative certificationDate is sent as 0.
            json.put("certificationDate", if (json.has("certificationDate") && json.getLong("certificationDate") > 0) json.getLong("certificationDate") else 0)
            json.put("driverId", if (json.has("driverId") && json.getString("driverId").isNotEmpty()) json.get("driverId") else "0")
            // logDate is always replaced with the current epoch milliseconds rather than kept from
            // the stored record.
            json.put("logDate", System.currentTimeMillis())
            if(json.has("user")) {
                json.put("userName" , json.get("user"))
                json.remove("user")
            }
            // vehicleMiles becomes engineMiles as a string: a comma decimal separator is turned
            // into a dot ("12,5" becomes "12.5"), a negative value is clamped to "0", and the
            // number goes through Calculation.kphToMph before toString; text that still isn't
            // numeric throws NumberFormatException.
            if(json.has("vehicleMiles")){
                var vehicleMiles:Any = json.get("vehicleMiles")
                if(vehicleMiles.toString().contains(",")){
                    vehicleMiles = vehicleMiles.toString().replace(",",".")
                }


                json.put("engineMiles" ,(if(vehicleMiles.toString().toDouble() <0) "0" else vehicleMiles).toString().toDouble().let {
                    Calculation.kphToMph(it)
                }.toString())
                json.remove("vehicleMiles")
            }
            if(json.has("vehicleSpeed")){
                json.put("engineSpeed" , json.get("vehicleSpeed"))
                json.remove("vehicleSpeed")
            }
            if(json.has("vehicleHours")){
                json.put("engineHours" , json.get("vehicleHours"))
                json.remove("vehicleHours")
            }
            if(json.has("companyId")){
                json.remove("companyId")
            }
            // Snake_case keys are renamed to camelCase and typed through getInt or getLong.
            if(json.has("sequence_number")){
                json.put("sequenceNumber" , json.getInt("sequence_number"))
                json.remove("sequence_number")
            }
            if(json.has("time_stamp_utc")){
                json.put("timeStampUtc" , json.getLong("time_stamp_utc"))
                json.remove("time_stamp_utc")
            }
            if(json.has("event_source")){
                json.put("eventSource" , json.getInt("event_source"))
                json.remove("event_source")
            }
            if(json.has("distanceCordinates")){
                json.put("distanceCordinates" , json.get("distanceCordinates"))
            }
            if(json.has("coDriverIntermediate")){
                json.remove("coDriverIntermediate")
            }
            if(json.has("driverId")){
                json.remove("driverId")
            }

            if(json.has("vehicleMilesKM")) json.remove("vehicleMilesKM")

            // The flags become booleans by comparing the stored value with the String "1", so a
            // numeric 1 gives false.
            if(json.has("activeStatus")) json.put("activeStatus", json.get("activeStatus")== "1")
            if(json.has("malFuncIndicator")) json.put("malFuncIndicator", json.get("malFuncIndicator")== "1")
            if(json.has("reqTimestamp")) json.remove("reqTimestamp")
            // These four keys are always overwritten with constants, whatever the stored record
            // held.
            json.put("eventLogSource", "api")
            json.put("status", "")
            json.put("unidentifiedGuid", "")
            json.put("geoLocation", "")
            // Re-putting through getLong or getInt turns numeric strings into JSON numbers, e.g.
            // "1700" becomes 1700; a non-numeric string throws.
            if(json.has("createdAt")) json.put("createdAt",json.getLong("createdAt"))
            if(json.has("engineTime")) json.put("engineTime",json.getLong("engineTime"))
            if(json.has("eventCode")) json.put("eventCode",json.getInt("eventCode"))
            if(json.has("eventDateTime")) json.put("eventDateTime",json.getLong("eventDateTime"))
            if(json.has("eventResequenceId")) json.put("eventResequenceId",json.getInt("eventResequenceId"))
            if(json.has("eventSeqId")) json.put("eventSeqId",json.getInt("eventSeqId"))
            if(json.has("eventType")) json.put("eventType",json.getInt("eventType"))
            if(json.has("homeTerminalTime")) json.put("homeTerminalTime",json.getLong("homeTerminalTime"))
            if(json.has("modifiedAt")) json.put("modifiedAt",json.getLong("modifiedAt"))
            if(json.has("recordOrigin")) json.put("recordOrigin",json.getInt("recordOrigin"))
            if(json.has("recordStatus")) json.put("recordStatus",json.getInt("recordStatus"))
            // shippingNumber is sent as JSON null when absent or "-", otherwise as an int; any
            // other non-numeric text throws.
            if(json.has("shippingNumber")&& json.getString("shippingNumber") != "-") json.put("shippingNumber",json.getInt("shippingNumber")) else { json.remove("shippingNumber") ; json.put("shippingNumber", JSONObject.NULL) }

            // Accumulated engine values are forced to strings, and annotateStatus becomes true
            // only for the String "1".
            if(json.has("accumEngineHours")) json.put("accumEngineHours",json.getString("accumEngineHours"))
            if(json.has("accumEngineMiles")) json.put("accumEngineMiles",json.getString("accumEngineMiles"))
            if(json.has("annotateStatus")) {val str= json.getString("annotateStatus"); json.remove("annotateStatus"); json.put("annotateStatus",str == "1")}
            return json
        }

    }
}
