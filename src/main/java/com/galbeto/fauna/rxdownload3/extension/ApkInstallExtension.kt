package com.galbeto.fauna.rxdownload3.extension

import com.galbeto.fauna.rxdownload3.core.Status

/**
 * States of a downloaded apk while the system installer has it.
 */
class ApkInstallExtension {
    class Installing(status: Status) : Status(status)

    class Installed(status: Status) : Status(status)
}
