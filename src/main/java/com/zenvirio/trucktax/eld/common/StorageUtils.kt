/*
 * Answers free-space questions for the internal data directory and for external storage, both
 * through one StatFs helper, and converts byte counts to megabytes.
 */
package com.zenvirio.trucktax.eld.common

import android.os.Environment
import android.os.StatFs

/**
 * Free space on the phone's internal and external storage.
 */
object StorageUtils {
    @JvmStatic
    fun isExternalStorageReadable(): Boolean =
        Environment.getExternalStorageState() in setOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)

    @JvmStatic
    fun getAvailableInternalSpaceInBytes(): Long = availableBytes(Environment.getDataDirectory().path)

    /**
     * External space is 0 unless storage is mounted, read-only included.
     */
    @JvmStatic
    fun getAvailableExternalSpaceInBytes(): Long =
        if (isExternalStorageReadable()) availableBytes(Environment.getExternalStorageDirectory().path) else 0L

    /** Size in megabytes. */
    @JvmStatic
    fun getReadableSize(bytes: Long): Double = bytes / (1024.0 * 1024.0)

    private fun availableBytes(path: String): Long = try {
        val stat = StatFs(path)
        // E.g. 1,000 free blocks of 4,096 bytes give 4,096,000 bytes; any exception from StatFs
        // gives 0 instead.
        stat.availableBlocksLong * stat.blockSizeLong
    } catch (e: Exception) {
        0L
    }
}
