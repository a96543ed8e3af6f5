package com.galbeto.fauna.rxdownload3.core

import java.util.Locale

/**
 * Progress of a mission: bytes downloaded so far and the total (0 while unknown).
 */
open class Status(val mission: Mission, val downloadSize: Long = 0, val totalSize: Long = 0) {

    constructor(status: Status) : this(status.mission, status.downloadSize, status.totalSize)

    /** Downloaded and total size as text, e.g. "1.50M/3.00M". */
    fun formatString(): String = formatSize(downloadSize) + "/" + formatSize(totalSize)

    private fun formatSize(size: Long): String = String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0)

    companion object {
        const val STATUS_KEY_RUNNING = "running"
        const val STATUS_KEY_PAUSED = "paused"
        const val STATUS_KEY_COMPLETED = "completed"
        const val STATUS_KEY_FAILED = "failed"
    }
}

class Succeed(status: Status) : Status(status)

class Failed(status: Status, val throwable: Throwable) : Status(status)
