/*
 * Defines a row stored through the annotated BaseModel mapping that holds one raw device payload
 * with its device type code, user and company ids, sync status, ssid, and creation and
 * modification times in milliseconds.
 */
package com.zenvirio.trucktax.eld.db.eld.table

import com.cybenia.annotation.Column
import com.cybenia.annotation.PrimaryKey
import com.cybenia.structure.BaseModel
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes

import java.util.Calendar

open class UnidentifiedRawData() : BaseModel() {

    @PrimaryKey(autoincrement = true)
    var id: Long = 0

    @Column
    var deviceType: Int = -1

    @Column
    var rawData: String = ""

    @Column
    var createdAt: Long = Calendar.getInstance().timeInMillis

    @Column
    var modifiedAt: Long = Calendar.getInstance().timeInMillis

    @Column
    var syncStatus: String = ""

    @Column
    var ssid: String = ""

    @Column
    var userId: Int = 0

    @Column
    var companyId: Int = 0

    constructor(userId: Int, companyId:Int, deviceType: ELDTypes?, rawData: String, syncStatus: String, ssid: String) : this() {
        this.userId = userId
        this.companyId = companyId
        // PACIFICTRACK maps to 1, and any other value, including null, maps to 2, so the -1
        // default remains only on rows built with the no-argument constructor.
        this.deviceType = if (deviceType == ELDTypes.PACIFICTRACK) 1 else 2
        this.rawData = rawData
        this.syncStatus = syncStatus
        this.ssid = ssid
    }

    fun tableView() = "$id, $deviceType"

    override fun toString(): String {
        return "CacheRecords2(id=$id,  deviceType='$deviceType')"
    }

}
