package com.zenvirio.trucktax.eld.cloudMessage

/**
 * The part of the app a push message is for, named by the message's "module" value.
 */
enum class FirebaseModules {
    MODULE_LOAD_SHEET, MODULE_EVENT_LOGS, MODULE_REQUEST_DB
}
