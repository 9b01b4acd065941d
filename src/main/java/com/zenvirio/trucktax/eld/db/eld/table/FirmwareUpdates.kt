package com.zenvirio.trucktax.eld.db.eld.table

import com.cybenia.annotation.Column
import com.cybenia.annotation.PrimaryKey
import com.cybenia.structure.BaseModel

/**
 * One answer to the firmware prompt for an ELD: when (ms), how many skips so far, and the
 * firmware version offered.
 */
open class FirmwareUpdates() : BaseModel() {

    @PrimaryKey(autoincrement = true)
    var id: Long = 0

    @Column
    var ssid: String = ""

    @Column
    var timestamp: Long = 0

    @Column
    var skipCount: Int = 0

    @Column
    var firmwareVersion: Long = 0

    constructor(ssid: String, timestamp: Long, skipCount: Int, firmwareVersion: Long) : this() {
        this.ssid = ssid
        this.timestamp = timestamp
        this.skipCount = skipCount
        this.firmwareVersion = firmwareVersion
    }

    override fun toString(): String {
        return "FirmwareUpdates(id=$id, ssid='$ssid', timestamp=$timestamp, skipCount=$skipCount, firmwareVersion=$firmwareVersion)"
    }
}
