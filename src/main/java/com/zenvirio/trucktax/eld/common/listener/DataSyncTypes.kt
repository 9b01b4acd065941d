package com.zenvirio.trucktax.eld.common.listener

/**
 * The kinds of data whose upload finished, passed to AppController.updateDataSyncCallBacks.
 */
enum class DataSyncTypes {
    EVENT
}
