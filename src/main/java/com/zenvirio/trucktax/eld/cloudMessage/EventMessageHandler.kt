package com.zenvirio.trucktax.eld.cloudMessage

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.service.PushEventLogApi

/**
 * An event-log push: the carrier changed the driver's events, so the last days' events are pulled
 * again from the server.
 */
class EventMessageHandler(private val appController: AppController) {

    fun handle(data: MutableMap<String, String>) {
        val driverDetails = appController.driverDetails ?: return
        PushEventLogApi(appController).getDriverDutyForDateRange(
            driverDetails.getString("userId"), driverDetails.getString("companyId"), true, true
        )
    }
}
