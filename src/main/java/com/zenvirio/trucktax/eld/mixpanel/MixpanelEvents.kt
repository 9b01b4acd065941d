package com.zenvirio.trucktax.eld.mixpanel

import android.content.res.Configuration
import android.util.Log
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.common.Common
import com.zenvirio.trucktax.eld.common.Configurations
import com.zenvirio.trucktax.eld.common.DeviceDetails
import com.zenvirio.trucktax.eld.db.loadSheet.table.LoadSheet
import org.json.JSONException
import org.json.JSONObject

class MixpanelEvents {
    companion object {
        /**
         * Stays null until initAPIObj runs. Every send checks it, so events raised before
         * initialisation are dropped without error.
         */
        private var mMixpanel: MixpanelAPI? = null
        /**
         * Set only by initAPIObj. setEldConnected and setEldDisconnectedConnected dereference it
         * with !!, so they must not run before initAPIObj.
         */
        private var appController: AppController? = null
        @JvmStatic
        fun sendMixpanelEvents(jsonObject: JSONObject, trackName: String) {
            // The null check is the only guard. Nothing is queued here for a later retry.
            if (mMixpanel != null) {
                mMixpanel!!.track(trackName, jsonObject)
            }
        }
        @JvmStatic
        fun sendMixpanelEvents(trackName: String) {
            if (mMixpanel != null) {
                mMixpanel!!.track(trackName)
            }
        }

        @JvmStatic
        fun setDutyCycleChanged(appController: AppController, existingRule: String, newRule: String) {
            val jsonObject = JSONObject()
            jsonObject.put("from", existingRule)
            jsonObject.put("to", newRule)
            // Records the rule change as "from" and "to" values under a single event name.
            sendMixpanelEvents(jsonObject, "Duty Cycle Changed")
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun setEldConnected() {
            val jsonObject = JSONObject()
            jsonObject.put("ELD hardware version", DeviceDetails.getFirmwareVersion(appController))
            // Falls back to the DEFAULT_BLE string when no preferred ELD has been stored.
            jsonObject.put(
                    "Selected ELD",
                appController!!.prefManager["preferredEld", Configurations.DEFAULT_BLE]
            )
            // Falls back to 0 when the controller or its reading is null, so the property is
            // always numeric. A logged 0 therefore cannot be told apart from a missing reading.
            jsonObject.put(
                "rpm", appController?.obdController?.rpm ?: 0
            )
            jsonObject.put("speed", appController?.obdController?.speed ?: 0)
            sendMixpanelEvents(jsonObject, "ELD Connected")
        }

        @JvmStatic
        fun setEldDisconnectedConnected(reason: String) {
            val jsonObject = JSONObject()
            jsonObject.put("ELD hardware version", DeviceDetails.getFirmwareVersion(appController))
            jsonObject.put(
                    "Selected ELD",
                appController!!.prefManager["preferredEld", Configurations.DEFAULT_BLE]
            )
            // The reason string is sent exactly as the caller passes it.
            jsonObject.put("disconnection", reason)
            jsonObject.put(
                "rpm", appController?.obdController?.rpm?:0
            )
            jsonObject.put("speed", appController?.obdController?.speed?:0)
            sendMixpanelEvents(jsonObject, "ELD Disconnected")
        }

        @JvmStatic
        fun sendBluetoothStatus(status: String) {
            val jsonObject = JSONObject()
            jsonObject.put("status", status)
            sendMixpanelEvents(jsonObject, "Bluetooth Status")
        }

        @JvmStatic
        fun setManualDutyStatusChange(jsonObject: JSONObject) {
            try {
                // Any exception from filterObj is caught and printed, so the caller never sees it.
                val mixpanelJsonObj = filterObj(jsonObject)
                sendMixpanelEvents(mixpanelJsonObj, "Manual Duty Status Changed")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun setAutomaticDutyStatusChange(jsonObject: JSONObject) {
            try {
                // Only the filterObj whitelist is sent. Any exception is caught and printed, so a
                // duty status change never throws to the caller.
                val mixpanelJsonObj = filterObj(jsonObject)
                sendMixpanelEvents(mixpanelJsonObj, "Automatic Duty Status Changed")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun addFuelEvent(jsonObject: JSONObject) {
        }

        @JvmStatic
        fun addDriverBehaviourEvent(jsonObject: JSONObject) {
        }

        @JvmStatic
        fun createLoadSheet(loadSheet: LoadSheet) {
            try {
                val loadSheetJson = JSONObject()
                loadSheetJson.put("loadId", loadSheet.loadId)
                loadSheetJson.put("formType", loadSheet.formType)
                loadSheetJson.put("loadNumber", loadSheet.loadNumber)
                loadSheetJson.put("companyId", loadSheet.companyId)
                loadSheetJson.put("odometer", loadSheet.odometer)
                loadSheetJson.put("drivers", loadSheet.drivers)
                loadSheetJson.put("consignmentId", loadSheet.consignmentId)
                loadSheetJson.put("originCountry", loadSheet.originCountry)
                loadSheetJson.put("originState", loadSheet.originState)
                loadSheetJson.put("originCity", loadSheet.originCity)
                loadSheetJson.put("destinationCountry", loadSheet.destinationCountry)
                loadSheetJson.put("destinationState", loadSheet.destinationState)
                loadSheetJson.put("destinationCity", loadSheet.destinationCity)
                loadSheetJson.put("pickupTime", loadSheet.pickupTime)
                loadSheetJson.put("dropTime", loadSheet.dropTime)
                loadSheetJson.put("tripState", loadSheet.tripState)
                loadSheetJson.put("trailerId", loadSheet.trailerId)
                loadSheetJson.put("startDate", loadSheet.startDate)
                loadSheetJson.put("endDate", loadSheet.endDate)
                loadSheetJson.put("createdBy", loadSheet.createdBy)
                loadSheetJson.put("createdAt", loadSheet.createdAt)
                loadSheetJson.put("modifiedBy", loadSheet.modifiedBy)
                loadSheetJson.put("modifiedAt", loadSheet.modifiedAt)
                loadSheetJson.put("active", loadSheet.active)
                loadSheetJson.put("syncStatus", loadSheet.syncStatus)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun updateLoadSheet(loadSheet: LoadSheet) {
            try {
                val loadSheetJson = JSONObject()
                loadSheetJson.put("loadId", loadSheet.loadId)
                loadSheetJson.put("formType", loadSheet.formType)
                loadSheetJson.put("loadNumber", loadSheet.loadNumber)
                loadSheetJson.put("companyId", loadSheet.companyId)
                loadSheetJson.put("odometer", loadSheet.odometer)
                loadSheetJson.put("drivers", loadSheet.drivers)
                loadSheetJson.put("consignmentId", loadSheet.consignmentId)
                loadSheetJson.put("originCountry", loadSheet.originCountry)
                loadSheetJson.put("originState", loadSheet.originState)
                loadSheetJson.put("originCity", loadSheet.originCity)
                loadSheetJson.put("destinationCountry", loadSheet.destinationCountry)
                loadSheetJson.put("destinationState", loadSheet.destinationState)
                loadSheetJson.put("destinationCity", loadSheet.destinationCity)
                loadSheetJson.put("pickupTime", loadSheet.pickupTime)
                loadSheetJson.put("dropTime", loadSheet.dropTime)
                loadSheetJson.put("tripState", loadSheet.tripState)
                loadSheetJson.put("trailerId", loadSheet.trailerId)
                loadSheetJson.put("startDate", loadSheet.startDate)
                loadSheetJson.put("endDate", loadSheet.endDate)
                loadSheetJson.put("createdBy", loadSheet.createdBy)
                loadSheetJson.put("createdAt", loadSheet.createdAt)
                loadSheetJson.put("modifiedBy", loadSheet.modifiedBy)
                loadSheetJson.put("modifiedAt", loadSheet.modifiedAt)
                loadSheetJson.put("active", loadSheet.active)
                loadSheetJson.put("syncStatus", loadSheet.syncStatus)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun setSyncToServer(jsonObject: JSONObject) {
            try {
                var apiName: String? = ""
                if (jsonObject.has("APIName")) {
                    apiName = jsonObject["APIName"].toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun setSyncToServerSaveEventApi(jsonObject: JSONObject) {
            // Sends only when the preference is explicitly true. The preference defaults to false,
            // and a null appController also makes the comparison false.
            if (appController?.prefManager?.get("SYNC_API_TRACKING_MIXPANEL", false) == true) {
                try {
                    var eventName = ""
                    // The event name is the prefix plus APIName; for example, APIName "saveEvent"
                    // gives "Synced To Server_saveEvent". The full incoming object is sent
                    // unfiltered.
                    if (jsonObject.has("APIName")) {
                        eventName = "Synced To Server_" + jsonObject["APIName"]
                    }
                    sendMixpanelEvents(jsonObject, eventName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun setSyncToServerSaveEventApiError(jsonObject: JSONObject) {
            // Gated by its own preference, independent of SYNC_API_TRACKING_MIXPANEL. The
            // preference defaults to false.
            if (appController?.prefManager?.get("SYNC_API_ERROR_TRACKING_MIXPANEL", false) == true) {
                try {
                    var eventName = ""
                    if (jsonObject.has("APIName")) {
                        eventName = "Sync To Server Failed_" + jsonObject["APIName"]
                    }
                    sendMixpanelEvents(jsonObject, eventName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun createDVIRForm(jsonObject: JSONObject) {
        }

        @JvmStatic
        fun updateDVIRForm(jsonObject: JSONObject) {
        }

        @JvmStatic
        fun setSelfCertificationLogs(jsonObject: JSONObject) {
        }

        @JvmStatic
        fun sendSelfCertificationLogsByUser(jsonObject: JSONObject) {
            // Sent under the plain "Synced To Server" name, with no APIName suffix.
            sendMixpanelEvents(jsonObject, "Synced To Server")
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun submitRoadSideInspection(jsonObject: JSONObject, token: String, apiSucess: String) {
            // Adds keys to the caller's object, so the caller sees these two extra entries after
            // the call.
            jsonObject.put("token for submission", token)
            jsonObject.put("files submission status", apiSucess)
            sendMixpanelEvents(jsonObject, "Road Side Inspection Submitted")
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun submitFMCSA(apiEndPoint: String, token: Boolean, apiSucess: String) {
            // Builds a new object per call, so no properties carry over between submissions.
            val logRequest = JSONObject()
            logRequest.put("api", apiEndPoint)
            // Records only whether a token was present, never the token itself.
            logRequest.put("has-token", token)
            logRequest.put("status", apiSucess)
            sendMixpanelEvents(logRequest, "FMCSA Submitted")
        }

        @Throws(JSONException::class)
        fun filterObj(jsonObject: JSONObject): JSONObject {
            Log.e("TAG", "filterObj: $jsonObject")
            val filteredObject = JSONObject()
            if (jsonObject.has("loginId")) {
                filteredObject.put("loginId", jsonObject["loginId"])
            }
            if (jsonObject.has("edsEventType")) {
                filteredObject.put("edsEventType", jsonObject["edsEventType"])
            }
            if (jsonObject.has("eventCode")) {
                filteredObject.put("eventCode", jsonObject["eventCode"])
            }
            if (jsonObject.has("recordStatus")) {
                filteredObject.put("recordStatus", jsonObject["recordStatus"])
            }
            if (jsonObject.has("recordOrigin")) {
                filteredObject.put("recordOrigin", jsonObject["recordOrigin"])
            }
            if (jsonObject.has("unitOfMeasure")) {
                filteredObject.put("unitOfMeasure", jsonObject["unitOfMeasure"])
            }
            if (jsonObject.has("ruleId")) {
                filteredObject.put("ruleId", jsonObject["ruleId"])
            }
            if (jsonObject.has("ruleIdCanada")) {
                filteredObject.put("ruleIdCanada", jsonObject["ruleIdCanada"])
            }
            if (jsonObject.has("maxDrivingHours")) {
                filteredObject.put("maxDrivingHours", jsonObject["maxDrivingHours"])
            }
            if (jsonObject.has("vinNo")) {
                filteredObject.put("vinNo", jsonObject["vinNo"])
            }
            if (jsonObject.has("odometer")) {
                filteredObject.put("odometer", jsonObject["odometer"])
            }
            if (jsonObject.has("speed")) {
                filteredObject.put("speed", jsonObject["speed"])
            }
            if (jsonObject.has("engineHours")) {
                filteredObject.put("engineHours", jsonObject["engineHours"])
            }
            if (jsonObject.has("engineStatus")) {
                filteredObject.put("engineStatus", jsonObject["engineStatus"])
            }
            if (jsonObject.has("eldConnection")) {
                filteredObject.put("eldConnection", jsonObject["eldConnection"])
            }
            if (jsonObject.has("rpm")) {
                filteredObject.put("rpm", jsonObject["rpm"])
            }
            return filteredObject
        }

        @JvmStatic
        fun initAPIObj(appController: AppController) {
            // Must run before the other methods. It stores the controller used later for
            // preference and firmware reads.
            this.appController = appController

            // Initialize the SDK.
            mMixpanel = MixpanelAPI.getInstance(appController, "YOUR_MIXPANEL_TOKEN", true)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun identifyUser(appController: AppController, driverId: String, driverFirstName: String) {
            // Keys starting with $ are Mixpanel's reserved profile properties. The backslash stops
            // Kotlin from reading $email as a string template.
            val props = JSONObject()
            props.put("\$email", driverId)
            props.put("\$name", driverFirstName)
            props.put("\$distinct_id", driverId)
            props.put("\$model", DeviceDetails.getModel())
            props.put("ELD hardware version", DeviceDetails.getFirmwareVersion(appController))
            props.put(
                    "Selected ELD",
                appController.prefManager["preferredEld", Configurations.DEFAULT_BLE]
            )
            // Both the event stream and the people profile are identified with the same driverId,
            // so tracked events and the profile refer to one user.
            mMixpanel?.identify(driverId)
            mMixpanel?.people?.identify(driverId)
            // Super properties are attached to every later track call, so the model and ELD
            // details reach events that do not set them.
            mMixpanel?.registerSuperProperties(props)
            // Writes the same properties onto the people profile as well as the event stream.
            mMixpanel?.people?.set(props)
        }

        /**
         * auto rotation log event
         */
        @JvmStatic
        fun logOrientationEvent(rotation: Int, orientation: Int) {
            var accelerometerRotationType = "Rotation OFF"
            // Orientations other than portrait or landscape keep this label; for example, an
            // orientation of 0 gives "other: 0".
            var orientationType: String? = "other: $orientation"
            // Only the value 1 counts as rotation on. Every other value, including 0, keeps
            // "Rotation OFF".
            when (rotation) {
                1 -> accelerometerRotationType = "Rotation ON"
            }
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> orientationType = "Portrait"
                Configuration.ORIENTATION_LANDSCAPE -> orientationType = "Landscape"
            }
            Log.i(Common.LOG_TAG, "$accelerometerRotationType~$orientationType")
            val derivePropertiesJsonObject = JSONObject()
            derivePropertiesJsonObject.put("auto-rotation", accelerometerRotationType)
            derivePropertiesJsonObject.put("screen-orientation", orientationType)
        }

        @JvmStatic
        fun dutyOffLogoutEvent(logout1Skip2: Int) {
            val eventPropertiesJsonObject = JSONObject()
            eventPropertiesJsonObject.put("LOUT", logout1Skip2)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun sendIntermediateTimerEvent(time: Int, eldConnected: Boolean) {
            val jsonObject = JSONObject()
            // The count is stored as the raw int passed in, with no unit conversion.
            jsonObject.put("Intermediate Timer count", time)
            jsonObject.put("ELD Connected", eldConnected)
        }
    }
}
