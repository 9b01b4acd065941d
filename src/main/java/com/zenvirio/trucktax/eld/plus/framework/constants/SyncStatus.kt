package com.zenvirio.trucktax.eld.plus.framework.constants

/**
 * The isSync value of the plus/ tables: PENDING rows are still to be sent, SUCCESS rows are on
 * the server (sent, or fetched from it).
 */
enum class SyncStatus(val value: Int) {
    PENDING(0),
    SUCCESS(1)
}
