/*
 * Extends the download library's Mission with version, md5, name, download mode, and plain and bz2
 * paths. These fields can then be stored with the base download record and rebuilt from it.
 */
package com.galbeto.fauna.weex.download

import com.galbeto.fauna.rxdownload3.core.Mission

class WeexDownloadMission : Mission {

    var version: String? = null

    var md5: String? = null

    var name: String? = null //下载名称

    var downloadMode: String? = null

    var path: String? = null  //未压缩文件保存路径

    var bz2Path: String? = null  // 压缩文件保存路径

    constructor(url: String) : super(url)

    /**
     * Copies the base mission and then sets the extra fields. A null overwrite leaves overwrite as
     * the base constructor set it. The default of false replaces it.
     */
    constructor(mission: Mission,
                version: String?,
                md5: String?,
                name: String?,
                downloadMode: String?,
                path: String?,
                bz2Path: String?,
                overwrite: Boolean? = false) : super(mission) {
        this.version = version
        this.md5 = md5
        this.name = name
        this.downloadMode = downloadMode
        this.path = path
        this.bz2Path = bz2Path
        overwrite?.also {
            this.overwrite = it
        }
    }

    /**
     * Multi-line dump for logging; trimIndent removes the common leading indentation of the
     * template.
     */
    override fun toString(): String {
        return """
            saveName: ${saveName};
            savePath: ${savePath};
            name: $name;
            version: $version;
            md5: $md5;
            downloadMode: $downloadMode;
            path: $path;
            bz2Path: $bz2Path
        """.trimIndent()
    }
}
