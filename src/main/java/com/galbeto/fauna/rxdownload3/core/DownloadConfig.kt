package com.galbeto.fauna.rxdownload3.core

import android.content.Context

import com.galbeto.fauna.rxdownload3.database.SQLiteActor

/**
 * Download settings, taken over from a Builder by setConfig. Until then there is no database and
 * at most 3 downloads run at once.
 */
class DownloadConfig {

    class Builder private constructor(val context: Context) {
        var debug = false
        var notification = true
        var db = false
        var maxConCurrentTask = 3
        var actor: SQLiteActor? = null

        fun setDebug(debug: Boolean) = apply { this.debug = debug }

        fun enableNotification(enable: Boolean) = apply { notification = enable }

        fun enableDb(enable: Boolean) = apply { db = enable }

        fun setMaxConCurrentTask(max: Int) = apply { maxConCurrentTask = max }

        fun setActor(actor: SQLiteActor) = apply { this.actor = actor }

        companion object {
            @JvmStatic
            fun create(context: Context) = Builder(context.applicationContext ?: context)
        }
    }

    companion object {
        var debug = false
        var maxConCurrentTask = 3
        /** The mission table; null when the database is off. */
        var actor: SQLiteActor? = null

        @JvmStatic
        fun setConfig(builder: Builder) {
            debug = builder.debug
            maxConCurrentTask = builder.maxConCurrentTask
            actor = if (builder.db) builder.actor else null
        }
    }
}
