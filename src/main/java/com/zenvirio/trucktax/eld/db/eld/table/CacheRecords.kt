package com.zenvirio.trucktax.eld.db.eld.table

import com.cybenia.annotation.Column
import com.cybenia.annotation.PrimaryKey
import com.cybenia.structure.BaseModel
import com.zenvirio.trucktax.eld.obd.enums.ELDTypes

/**
 * One record the ELD cached while no phone was connected, keyed by the ELD's cache id. The data is
 * the record text "type,timestamp,vin,speed,odometer,engineHours,lat,lon,id"; its type and its
 * timestamp (sent in seconds, kept in ms) are kept in their own columns.
 */
open class CacheRecords() : BaseModel() {

    @PrimaryKey
    var id: Long = 0

    @Column
    var data: String = ""

    @Column
    var ssid: String = ""

    @Column
    var deviceType: String = ""

    @Column
    var cacheType: String = ""

    @Column
    var timestamp: Long = 0

    constructor(id: Long, data: Any, ssid: String, eldType: ELDTypes?) : this() {
        this.id = id
        this.data = data.toString()
        this.ssid = ssid
        this.deviceType = eldType?.name ?: ""
        val fields = this.data.split(",")
        this.cacheType = fields[0].trim()
        this.timestamp = (fields.getOrNull(1)?.trim()?.toLongOrNull() ?: 0L) * 1000
    }

    fun tableView() = "$id, $data"

    override fun toString(): String {
        return "CacheRecords(id=$id, cacheType='$cacheType', timestamp=$timestamp)"
    }
}
