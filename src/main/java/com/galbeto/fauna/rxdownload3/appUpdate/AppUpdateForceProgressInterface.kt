package com.galbeto.fauna.rxdownload3.appUpdate

/**
 * The progress overlay shown over the screen during a forced update.
 */
interface AppUpdateForceProgressInterface {
    fun updateProgress(progress: Int)

    fun setBarVisibility(visibility: Int)

    fun setText(text: String)

    fun dismiss()

    fun show()
}
