package com.galbeto.fauna.rxdownload3.core

/**
 * One file to download: its url (also the mission's key), the file name and the folder it is
 * saved under. An empty saveName is taken from the last url segment.
 */
open class Mission(
    val url: String,
    var saveName: String = "",
    var savePath: String = "",
    var overwrite: Boolean = false
) {
    init {
        if (saveName.isEmpty()) saveName = url.substringAfterLast("/")
    }

    constructor(mission: Mission) : this(mission.url, mission.saveName, mission.savePath, mission.overwrite)
}
