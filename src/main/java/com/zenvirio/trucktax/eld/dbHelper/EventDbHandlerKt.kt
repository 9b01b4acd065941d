package com.zenvirio.trucktax.eld.dbHelper

import com.zenvirio.trucktax.eld.AppController

/**
 * Event-store maintenance called from the sync service.
 */
class EventDbHandlerKt(appController: AppController) : DbHelperBase(appController) {

    /** Puts the events the server refused back in the upload queue. */
    fun resetErrorLogs() {
        update(EventDbHandler.EVENTS, "syncStatus", "pending", "syncStatus = ?", "error")
    }
}
