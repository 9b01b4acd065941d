package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.model

/**
 * Represent the model of unidentified event on date of driver.
 */
data class UnidentifiedEventLogModel(
    /**
     * date and time of event.
     */
    var eventDateAndTime: String,

    /**
     *  type of event.
     */
    var eventType: String,

    /**
     * To check whether the unidentified event claimed or not.
     */
    var isClaimed: Boolean = false
)
