/*
 * Stores missions in one SQLite table keyed by url, opened through an SQLiteOpenHelper. Writes
 * turn a RealMission into ContentValues, where the insert set is the update set plus the key
 * columns. Reads turn cursor rows back into Missions. Column names, row mappings and statements
 * are overridable members, so a subclass can extend the table.
 */
package com.galbeto.fauna.rxdownload3.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.galbeto.fauna.rxdownload3.core.Mission
import com.galbeto.fauna.rxdownload3.core.RealMission

import io.reactivex.rxjava3.core.Maybe

/**
 * The mission table: one row per mission, keyed by its url (TAG). Subclasses add their own
 * columns through the to*Values/toMission pairs and the create and upgrade statements.
 */
abstract class SQLiteActor(context: Context) {
    val TABLE_NAME = "missions"
    val TAG = "tag"
    val URL = "url"
    val SAVE_NAME = "save_name"
    val SAVE_PATH = "save_path"
    val RANGE_FLAG = "range_flag"
    val CURRENT_SIZE = "current_size"
    val TOTAL_SIZE = "total_size"
    val STATUS_FLAG = "status_flag"

    /**
     * Schema version 1. onCreate runs the create statements, and onUpgrade runs the upgrade
     * statements before the index statements.
     */
    private val helper = object : SQLiteOpenHelper(context, "rxdownload3.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            getCreateStatements().forEach { db.execSQL(it) }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            (getUpgradeStatements() + getIndexUpgradeStatements()).forEach { db.execSQL(it) }
        }
    }

    fun getReadableDatabase(): SQLiteDatabase = helper.readableDatabase

    fun getWritableDatabase(): SQLiteDatabase = helper.writableDatabase

    /**
     * tag is the primary key and holds the url, so each url has at most one row.
     */
    open fun createTableSql(): String = """
        CREATE TABLE $TABLE_NAME (
            $TAG TEXT PRIMARY KEY NOT NULL,
            $URL TEXT NOT NULL,
            $SAVE_NAME TEXT,
            $SAVE_PATH TEXT,
            $RANGE_FLAG INTEGER,
            $CURRENT_SIZE TEXT,
            $TOTAL_SIZE TEXT,
            $STATUS_FLAG INTEGER)
        """

    open fun getCreateStatements(): MutableList<String> = arrayListOf(createTableSql())

    open fun getUpgradeStatements(): MutableList<String> = ArrayList()

    open fun getIndexUpgradeStatements(): MutableList<String> = ArrayList()

    /**
     * Starts from the update set and adds tag and url. create needs these columns, while update
     * must not change them.
     */
    open fun toContentValues(mission: RealMission): ContentValues {
        val values = toUpdateValues(mission)
        values.put(TAG, mission.actual.url)
        values.put(URL, mission.actual.url)
        return values
    }

    open fun toUpdateValues(mission: RealMission): ContentValues {
        val values = ContentValues()
        values.put(SAVE_NAME, mission.actual.saveName)
        values.put(SAVE_PATH, mission.actual.savePath)
        // Sizes come from the mission's Status, so a RealMission built without a status stores 0
        // for both.
        values.put(CURRENT_SIZE, mission.status.downloadSize)
        values.put(TOTAL_SIZE, mission.status.totalSize)
        values.put(STATUS_FLAG, statusFlag(mission))
        return values
    }

    /**
     * overwrite is not stored, so a mission read back gets its default of false. Null name or path
     * columns become empty, and Mission then takes an empty name from the url.
     */
    open fun toMission(cursor: Cursor): Mission = Mission(
        cursor.getString(cursor.getColumnIndexOrThrow(URL)),
        cursor.getString(cursor.getColumnIndexOrThrow(SAVE_NAME)) ?: "",
        cursor.getString(cursor.getColumnIndexOrThrow(SAVE_PATH)) ?: ""
    )

    /** Writes (insert or replace) the row of a mission. */
    fun create(mission: RealMission) {
        // CONFLICT_REPLACE makes create also reset an existing row for the same url.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, toContentValues(mission), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun update(mission: RealMission) {
        // Updates by tag, so a url without a row changes nothing.
        getWritableDatabase().update(TABLE_NAME, toUpdateValues(mission), "$TAG=?", arrayOf(mission.actual.url))
    }

    fun delete(url: String) {
        getWritableDatabase().delete(TABLE_NAME, "$TAG=?", arrayOf(url))
    }

    fun getMission(url: String): Mission? =
        getReadableDatabase().rawQuery("SELECT * FROM $TABLE_NAME WHERE $TAG=?", arrayOf(url)).use {
            // The tag is unique, so at most one row matches. No match gives null.
            if (it.moveToFirst()) toMission(it) else null
        }

    fun getAllMissions(): List<Mission> =
        getReadableDatabase().rawQuery("SELECT * FROM $TABLE_NAME", null).use {
            val missions = ArrayList<Mission>()
            while (it.moveToNext()) missions.add(toMission(it))
            missions
        }

    /** Stores a mission whose file was downloaded some other way. */
    abstract fun upsertMission(
        name: String, ver: String?, path: String?, bz2Path: String?, md5: String?,
        downloadMode: String?, fileName: String, savePath: String, totalSize: Long
    )

    abstract fun getMissionsByName(name: String): Maybe<List<Mission>>

    /**
     * Stored flag: 1 for Succeed, -1 for Failed, and 0 for any other Status, such as progress.
     */
    private fun statusFlag(mission: RealMission): Int = when (mission.status) {
        is com.galbeto.fauna.rxdownload3.core.Succeed -> 1
        is com.galbeto.fauna.rxdownload3.core.Failed -> -1
        else -> 0
    }
}
