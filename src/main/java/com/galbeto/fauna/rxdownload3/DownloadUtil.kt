/*
 * Runs each mission's HTTP download on a fixed pool of daemon threads. Each run streams the
 * response body into the mission's file and posts progress, then Succeed or Failed, to the
 * caller's callbacks on the main thread. tasks maps each url to its current Task, and statusKeys
 * maps it to its state. start, stop and the worker's failure path move that state between running,
 * paused and failed. The state becomes completed only when the caller passes a Succeed back
 * through updateStatus. When DownloadConfig.actor is set, missions are also written to and read
 * from its table.
 */
package com.galbeto.fauna.rxdownload3

import android.os.Handler
import android.os.Looper

import com.galbeto.fauna.rxdownload3.core.DownloadConfig
import com.galbeto.fauna.rxdownload3.core.Failed
import com.galbeto.fauna.rxdownload3.core.Mission
import com.galbeto.fauna.rxdownload3.core.RealMission
import com.galbeto.fauna.rxdownload3.core.Status
import com.galbeto.fauna.rxdownload3.core.Succeed
import com.galbeto.fauna.rxdownload3.helper.logd

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Consumer

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * Downloads missions over HTTP into savePath/saveName, at most DownloadConfig.maxConCurrentTask
 * at a time, and keeps them in the mission table when the database is on. Statuses and errors are
 * delivered on the main thread: progress while bytes arrive, then Succeed or Failed.
 */
open class DownloadUtil {

    /**
     * This is per-run state read across threads. call lets stop cancel a blocking request, and
     * stopped makes the worker skip or discard its run. restarted forces a new download over an
     * existing file.
     */
    private class Task(val mission: Mission, val onStatus: (Status) -> Unit, val onError: (Throwable) -> Unit) {
        @Volatile var call: Call? = null
        @Volatile var stopped = false
        @Volatile var restarted = false
    }

    private val client = OkHttpClient()
    /**
     * The pool is created on first use, so its size is DownloadConfig.maxConCurrentTask as set at
     * that moment. Extra missions wait in the pool's queue.
     */
    private val executor by lazy {
        Executors.newFixedThreadPool(DownloadConfig.maxConCurrentTask) { Thread(it, "RxDownload").apply { isDaemon = true } }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val tasks = ConcurrentHashMap<String, Task>()
    /** url -> one of the Status.STATUS_KEY_* values */
    private val statusKeys = ConcurrentHashMap<String, String>()

    fun download(mission: Mission, onStatus: Consumer<Status>, onError: Consumer<Throwable>) {
        serviceDownloadSingle(mission, { onStatus.accept(it) }, { onError.accept(it) })
    }

    fun serviceDownloadSingle(mission: Mission, onStatus: (Status) -> Unit, onError: (Throwable) -> Unit) {
        val task = Task(mission, onStatus, onError)
        tasks[mission.url] = task
        DownloadConfig.actor?.create(RealMission(mission))
        start(task)
    }

    private fun start(task: Task) {
        // Each start runs a new Task, so the stopped flag left on a paused task does not stop the
        // new run.
        val fresh = Task(task.mission, task.onStatus, task.onError)
        val previous = statusKeys.put(task.mission.url, Status.STATUS_KEY_RUNNING)
        // A mission resumed after a pause or a failure is downloaded again even if its file
        // already exists.
        fresh.restarted = previous == Status.STATUS_KEY_PAUSED || previous == Status.STATUS_KEY_FAILED
        tasks[task.mission.url] = fresh
        executor.execute { run(fresh) }
    }

    private fun run(task: Task) {
        val mission = task.mission
        val file = File(mission.savePath, mission.saveName)
        if (task.stopped) return
        // On a first run with overwrite off, an existing file is reported as done, with its length
        // as both sizes.
        if (!mission.overwrite && !task.restarted && file.exists()) {
            post { task.onStatus(Succeed(Status(mission, file.length(), file.length()))) }
            return
        }
        val request = try {
            Request.Builder().url(mission.url).build()
        } catch (e: IllegalArgumentException) {
            statusKeys[mission.url] = Status.STATUS_KEY_FAILED
            post { task.onError(e) }
            return
        }
        try {
            val call = client.newCall(request)
            task.call = call
            // stop can run after the stopped check while call is still null. Cancelling here makes
            // execute throw instead of downloading.
            if (task.stopped) call.cancel()
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code + " for " + mission.url)
                val body = response.body!!
                // contentLength is -1 when the size is unknown. It is clamped to 0, which Status
                // treats as an unknown total.
                val total = body.contentLength().coerceAtLeast(0)
                file.parentFile?.mkdirs()
                var done = 0L
                var reported = 0L
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // Progress is posted once at least 65536 bytes have arrived since the
                            // last report. With full 8192-byte reads, a 200000-byte body reports
                            // at 65536, 131072 and 196608.
                            if (done - reported >= 64 * 1024) {
                                reported = done
                                val progress = Status(mission, done, total)
                                post { task.onStatus(progress) }
                            }
                        }
                    }
                }
                logd("download finished [" + mission.saveName + "], " + done + " bytes")
                val size = done
                // When the total was unknown, the final total is the byte count received.
                post { task.onStatus(Succeed(Status(mission, size, if (total > 0) total else size))) }
            }
        } catch (e: Exception) {
            // A stop shows up here as an exception from the cancelled call. It is dropped, so the
            // paused state set by stop remains.
            if (task.stopped) return
            statusKeys[mission.url] = Status.STATUS_KEY_FAILED
            post { task.onStatus(Failed(Status(mission), e)) }
        }
    }

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    /** Records a status the caller received: its state key and, with the database on, its row. */
    fun updateStatus(status: Status) {
        when (status) {
            is Succeed -> statusKeys[status.mission.url] = Status.STATUS_KEY_COMPLETED
            is Failed -> statusKeys[status.mission.url] = Status.STATUS_KEY_FAILED
        }
        DownloadConfig.actor?.update(RealMission(status.mission, status))
    }

    /** The file of a known mission (which may not exist yet), or null for an unknown url. */
    fun getLocalFile(url: String): File? {
        // The database row is preferred over the in-memory task when both exist.
        val mission = DownloadConfig.actor?.getMission(url) ?: tasks[url]?.mission ?: return null
        return File(mission.savePath, mission.saveName)
    }

    /** getLocalFile as a Maybe, delivered on the main thread; completes empty for an unknown url. */
    fun getFile(url: String): Maybe<File> = Maybe.fromCallable<File> { getLocalFile(url) }.observeOn(AndroidSchedulers.mainThread())

    /** Stops the mission and forgets it; its file is deleted too unless deleteFile is false. */
    fun deleteMission(url: String, deleteFile: Boolean = true) {
        val file = getLocalFile(url)
        stop(url)
        tasks.remove(url)
        statusKeys.remove(url)
        // The file is looked up before the mission is forgotten, because getLocalFile may need the
        // task entry.
        if (deleteFile && file != null && file.exists()) file.delete()
        DownloadConfig.actor?.delete(url)
    }

    fun getMissionsByName(name: String, onSuccess: (List<Mission>) -> Unit, onError: (Throwable) -> Unit) {
        val actor = DownloadConfig.actor
        if (actor == null) onSuccess(emptyList()) else actor.getMissionsByName(name).subscribe(onSuccess, onError)
    }

    fun getAllMissions(callback: (List<Mission>) -> Unit) {
        callback(DownloadConfig.actor?.getAllMissions() ?: emptyList())
    }

    /** The missions whose state is one of statusKeys. */
    fun observeMissions(statusKeys: List<String>): Maybe<Any> =
        Maybe.fromCallable<Any> { missionsIn(statusKeys) }

    /** Stops the missions whose state is one of statusKeys; stopped ones become paused. */
    fun stopMissions(statusKeys: List<String>): Maybe<Any> = Maybe.fromCallable<Any> {
        val missions = missionsIn(statusKeys)
        missions.forEach { stop(it.url) }
        missions
    }

    fun stopAll(): Maybe<Any> = stopMissions(listOf(Status.STATUS_KEY_RUNNING))

    /** Starts again the missions of the list that were stopped. */
    fun startAll(missionList: List<Mission>) {
        for (mission in missionList) {
            val task = tasks[mission.url] ?: continue
            // Only paused missions that still have a task are started again. Running, failed and
            // completed ones are skipped.
            if (statusKeys[mission.url] == Status.STATUS_KEY_PAUSED) start(task)
        }
    }

    /** Stops every running mission. */
    fun release() {
        tasks.keys.forEach { stop(it) }
    }

    private fun missionsIn(keys: List<String>): List<Mission> =
        tasks.values.filter { keys.contains(statusKeys[it.mission.url]) }.map { it.mission }

    private fun stop(url: String) {
        val task = tasks[url] ?: return
        // Only a running mission can be stopped, so stopping twice or stopping a finished mission
        // does nothing.
        if (statusKeys[url] != Status.STATUS_KEY_RUNNING) return
        task.stopped = true
        task.call?.cancel()
        statusKeys[url] = Status.STATUS_KEY_PAUSED
    }

    companion object {
        val instance by lazy { DownloadUtil() }
    }
}
