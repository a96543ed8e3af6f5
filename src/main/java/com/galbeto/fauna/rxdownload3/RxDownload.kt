package com.galbeto.fauna.rxdownload3

import com.galbeto.fauna.rxdownload3.core.DownloadConfig

/**
 * Entry points that work on the mission table directly.
 */
object RxDownload {
    /** Records a file downloaded outside the missions; nothing is kept while the database is off. */
    fun saveDownloadedMission(
        name: String, ver: String?, path: String?, bz2Path: String?, md5: String?,
        downloadMode: String?, fileName: String, savePath: String, totalSize: Long
    ) {
        DownloadConfig.actor?.upsertMission(name, ver, path, bz2Path, md5, downloadMode, fileName, savePath, totalSize)
    }
}
