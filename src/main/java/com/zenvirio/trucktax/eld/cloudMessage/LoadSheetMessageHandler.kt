package com.zenvirio.trucktax.eld.cloudMessage

import com.zenvirio.trucktax.eld.AppController
import com.zenvirio.trucktax.eld.db.loadSheet.handler.LoadSheetHandler

/**
 * A load-sheet push: the carrier changed the driver's load sheets, so they are pulled again.
 */
class LoadSheetMessageHandler(private val appController: AppController) {

    fun handle(data: MutableMap<String, String>) {
        LoadSheetHandler(appController).clearAndPullData()
    }
}
