package com.zenvirio.trucktax.eld.db.eld.table

import com.cybenia.annotation.Column
import com.cybenia.annotation.PrimaryKey
import com.cybenia.structure.BaseModel

/**
 * The ELD set up for one user: its SSID, fleet and device type (an ELDTypes name).
 */
open class EldSetup() : BaseModel() {

    @PrimaryKey
    var userId: Long = 0

    @Column
    var ssid: String = ""

    @Column
    var fleetId: Long = 0

    @Column
    var deviceType: String = ""

    constructor(userId: Long) : this() {
        this.userId = userId
    }

    override fun toString(): String {
        return "EldSetup(userId=$userId, ssid='$ssid', fleetId=$fleetId, deviceType='$deviceType')"
    }
}
