/*
 * Stores WeexDownloadMission fields in extra columns of the download library's SQLite table. When
 * the wrapped mission is a WeexDownloadMission, toContentValues and toUpdateValues add those
 * columns. toMission reads them back for every row. Table creation, upgrade and name-index
 * statements are supplied as lists for the base class to run. upsertMission writes a row keyed by
 * name. getMissionsByName reads rows by name on a new thread through a Maybe.
 */
package com.galbeto.fauna.weex.download

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.galbeto.fauna.rxdownload3.core.Mission
import com.galbeto.fauna.rxdownload3.core.RealMission
import com.galbeto.fauna.rxdownload3.database.SQLiteActor
import com.galbeto.fauna.rxdownload3.helper.loge

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

class WeexDownloadSqliteActor(context: Context) : SQLiteActor(context)  {

    /**
     * These names must match the columns in createTableSql and the upgrade statements. toMission
     * uses getColumnIndexOrThrow, which throws if any of them is absent from the row.
     */
    private val versionColumn = "version"//下载版本
    private val md5Column = "md5"
    private val nameColumn = "name"//下载名称
    private val downloadModeColumn = "download_mode"//下载模式
    private val pathColumn = "path"//未压缩文件保存路径
    private val bz2PathColumn = "bz2_path"//压缩文件保存路径
    private val indexNameColumn = "index_name"

    /**
     * Emits an empty list, not an empty completion, when no row has this name. The use block
     * closes the cursor even if toMission throws.
     */
    private fun queryMissionsByName(
        actor: WeexDownloadSqliteActor,
        name: String,
        emitter: MaybeEmitter<List<Mission>>
    ) {
        actor.getReadableDatabase()
            .rawQuery("SELECT * FROM ${actor.TABLE_NAME} WHERE ${actor.nameColumn}=?", arrayOf(name))
            .use {
                val missions = mutableListOf<Mission>()
                while (it.moveToNext()) {
                    missions.add(actor.toMission(it))
                }
                emitter.onSuccess(missions)
            }

    }

    private fun logSingleMissionError(e: Throwable) {
        loge("get single mission error", e)
    }

    /**
     * Base values come first. The six extra columns are added only for a WeexDownloadMission, so
     * rows for other missions leave them unset.
     */
    override fun toContentValues(mission: RealMission): ContentValues {
        val values = super.toContentValues(mission)
        if (mission.actual is WeexDownloadMission) {
            with(mission.actual as WeexDownloadMission) {
                values.put(versionColumn, version)
                values.put(md5Column, md5)
                values.put(nameColumn, name)
                values.put(downloadModeColumn, downloadMode)
                values.put(pathColumn, path)
                values.put(bz2PathColumn, bz2Path)
            }
        }
        return values
    }

    /**
     * Every row becomes a WeexDownloadMission, even one written without the extra columns;
     * getString returns null for those NULL cells. The overwrite argument is not passed, so it
     * takes the constructor default of false.
     */
    override fun toMission(cursor: Cursor): Mission {
        val base = super.toMission(cursor)
        val version = cursor.getString(cursor.getColumnIndexOrThrow(versionColumn))
        val md5 = cursor.getString(cursor.getColumnIndexOrThrow(md5Column))
        val name = cursor.getString(cursor.getColumnIndexOrThrow(nameColumn))
        val downloadMode = cursor.getString(cursor.getColumnIndexOrThrow(downloadModeColumn))
        val path = cursor.getString(cursor.getColumnIndexOrThrow(pathColumn))
        val bz2Path = cursor.getString(cursor.getColumnIndexOrThrow(bz2PathColumn))
        return WeexDownloadMission(base, version, md5, name, downloadMode, path, bz2Path)
    }

    /**
     * Mirrors toContentValues so that an update keeps the extra columns in step with the mission's
     * current fields.
     */
    override fun toUpdateValues(mission: RealMission): ContentValues {
        val values = super.toUpdateValues(mission)
        if (mission.actual is WeexDownloadMission) {
            with(mission.actual as WeexDownloadMission) {
                values.put(versionColumn, version)
                values.put(md5Column, md5)
                values.put(nameColumn, name)
                values.put(downloadModeColumn, downloadMode)
                values.put(pathColumn, path)
                values.put(bz2PathColumn, bz2Path)
            }
        }
        return values
    }

    /**
     * TAG is the primary key. Both sizes are stored as TEXT.
     */
    override fun createTableSql(): String {
        return """
            CREATE TABLE $TABLE_NAME (
                $TAG TEXT PRIMARY KEY NOT NULL,
                $URL TEXT NOT NULL,
                $SAVE_NAME TEXT,
                $SAVE_PATH TEXT,
                $RANGE_FLAG INTEGER,
                $CURRENT_SIZE TEXT,
                $TOTAL_SIZE TEXT,
                $STATUS_FLAG INTEGER,
                $versionColumn TEXT,
                $md5Column TEXT,
                $nameColumn TEXT,
                $downloadModeColumn TEXT,
                $pathColumn TEXT,
                $bz2PathColumn TEXT)
            """
    }

    /**
     * A fresh install runs the table first, then the index, because the index refers to the table
     * and its name column.
     */
    override fun getCreateStatements(): MutableList<String> {
        return ArrayList<String>().apply {
            val indexStatement =
                "CREATE INDEX $indexNameColumn on $TABLE_NAME ($nameColumn)"
            add(createTableSql())
            add(indexStatement)
        }
    }

    /**
     * Appends to the base list through a cast, so the base must return an ArrayList or this throws
     * ClassCastException. After the two columns are added, every existing row is deleted.
     */
    override fun getUpgradeStatements(): MutableList<String> {
        return (super.getUpgradeStatements() as ArrayList<String>).apply {
            val add = "ALTER TABLE $TABLE_NAME ADD $bz2PathColumn TEXT"
            val addPath = "ALTER TABLE $TABLE_NAME ADD $pathColumn TEXT"
            val clearAll = "DELETE FROM $TABLE_NAME"
            add(add)
            add(addPath)
            add(clearAll)
        }
    }

    /**
     * Clears the table and then adds the name index. Like the schema upgrade, this drops any
     * stored downloads.
     */
    override fun getIndexUpgradeStatements(): MutableList<String> {
        return (super.getIndexUpgradeStatements() as ArrayList<String>).apply {
            val clearAll = "DELETE FROM $TABLE_NAME"
            val indexStatement =
                "CREATE INDEX $indexNameColumn on $TABLE_NAME ($nameColumn)"
            add(clearAll)
            add(indexStatement)
        }
    }

    override fun upsertMission(
        name: String,
        ver: String?,
        path: String?,
        bz2Path: String?,
        md5: String?,
        downloadMode: String?,
        fileName: String,
        savePath: String,
        totalSize: Long
    ) {
        // primary key: the bz2 path, else the plain path, else empty
        val key =  if (bz2Path != null) bz2Path else if (path != null) path else ""
        // Insert happens only when no row has this name; otherwise the rows with this name are
        // updated, tag included, and so become one row.
        val db = getWritableDatabase()
        // Only whether this list is empty matters below: it chooses between insert and update.
        val fileMissions =
            db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $nameColumn=?",
                arrayOf(name)
            ).use {
                val missions = mutableListOf<Mission?>()
                while (it.moveToNext()) {
                    missions.add(toMission(it))
                }
                missions
            }
        // Worked key: with bz2Path "/a/index.bz2" and path null, both TAG and URL become
        // "/a/index.bz2". CURRENT_SIZE and STATUS_FLAG are not set, so an insert leaves them NULL
        // and an update keeps their old values.
        val values = ContentValues()
        values.put(TAG, key)
        values.put(URL, key)
        values.put(SAVE_NAME, fileName)
        values.put(SAVE_PATH, savePath)
        values.put(RANGE_FLAG, 2)
        values.put(TOTAL_SIZE, totalSize)
        values.put(versionColumn, ver)
        values.put(md5Column, md5)
        values.put(nameColumn, name)
        values.put(downloadModeColumn, downloadMode)
        values.put(pathColumn, path)
        values.put(bz2PathColumn, bz2Path)
        if (fileMissions.isEmpty()) {
            db.insert(TABLE_NAME, null, values)
        } else {
            // With CONFLICT_REPLACE, any row whose TAG equals the new key is deleted before the
            // update proceeds. That includes a row with a different name.
            db.updateWithOnConflict(TABLE_NAME, values, "$nameColumn=?", arrayOf(name), SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    /**
     * Each subscription queries on its own new thread. Errors are logged and still delivered to
     * the subscriber.
     */
    override fun getMissionsByName(name: String): Maybe<List<Mission>> {
        return Maybe.create<List<Mission>> {
            queryMissionsByName(this, name, it)
        }.subscribeOn(Schedulers.newThread())
            .doOnError(this::logSingleMissionError)
    }
}
