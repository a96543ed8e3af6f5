/*
 * Drives the page's imageModule upload flow against the TestBackend server: a photo in the upload
 * folder is handed to upload, PUT on the CDN path, and its URL is then POSTed to the business
 * endpoint, after which the task leaves the task list. Each test starts from a cleared preferences
 * store with privacy agreed, an empty photo task store, and a WeexActivity whose instance records
 * every event type it fires. Module calls go through a new module instance bound to the page, and
 * waitFor pumps the main looper while background work finishes. Failures are forced by caching a
 * token the server refuses.
 */
package com.galbeto.fauna.doduo.weex

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import backend.TestBackend
import com.galbeto.fauna.doduo.AppTestRunner
import com.galbeto.fauna.doduo.activity.WeexActivity
import com.galbeto.fauna.doduo.api.entity.AuthorizationToken
import com.galbeto.fauna.doduo.api.entity.WeexCallbackResult
import com.galbeto.fauna.doduo.api.entity.WeexUploadFileTaskInfo
import com.galbeto.fauna.doduo.config.SharedPreferencesManager
import com.galbeto.fauna.doduo.util.MMKVUtil
import com.galbeto.fauna.doduo.weex.uploader.WeexMediaUtil
import com.galbeto.fauna.weex.base.WeexModule
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.taobao.weex.WXSDKEngine
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.ui.action.BasicComponentData
import com.taobao.weex.ui.component.WXVContainer
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The page's "imageModule" upload tasks (CDN PUT, then the business POST) and the "event" saveView. */
@RunWith(AppTestRunner::class)
class DoduoMediaUploadTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sp get() = SharedPreferencesManager.getInstance()
    private val server get() = TestBackend.server
    private lateinit var p: WeexActivity
    /**
     * Event types fired by the page's instance, in order; filled by the listener added in page().
     */
    private val events = ArrayList<String>()

    @Before
    fun page() {
        // Clears the store behind the shared preferences, so no cached token or flag from an
        // earlier test carries over.
        MMKV.mmkvWithID(MMKVUtil.IDs.sqdd_shared_preferences.name).clear()
        sp.setPrivacyAgreed(true)
        // Drops photo upload tasks left by earlier tests, so tasks() sees only this test's task.
        MMKVUtil.instance.removeAllByType(MMKVUtil.FileType.Photo)
        p = Robolectric.buildActivity(WeexActivity::class.java, Intent(app, WeexActivity::class.java).putExtra("pageId", "a")).setup().get()
        p.getWxInstance()!!.addEventListener { _, type, _ -> events.add(type) }
    }

    /**
     * Gives up after five seconds without failing; the assertions that follow report a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * One idle delivers answers posted to the main thread; an answer produced later on another
     * thread leaves this returning null.
     */
    private fun call(name: String, params: Map<String, Any?>, module: String = "imageModule"): Any? {
        var answer: Any? = null
        (WXSDKEngine.getModule(module)!!.newInstance() as WeexModule).also { it.mWXSDKInstance = p.getWxInstance() }
            .async(name, params, JSCallback { answer = it })
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    /**
     * getTask answers a WeexCallbackResult whose data map lists the pending tasks under "tasks".
     */
    private fun tasks(): List<WeexUploadFileTaskInfo> =
        (((call("getTask", emptyMap()) as WeexCallbackResult<*>).data as Map<*, *>)["tasks"] as List<*>).map { it as WeexUploadFileTaskInfo }

    /** The stand-in's JSON lives in the test JVM's own class loader: read it as text. */
    private fun posts() = (server.received() as List<*>).map { JsonParser.parseString(it.toString()).asJsonObject }
        .filter { it["_path"].asString.endsWith("launa/workOrder/imgDone") }

    /** A photo already picked into the upload folder, handed to upload as the page does. */
    private fun upload() {
        val photo = File(app.getDir("uploadPhotos", Context.MODE_PRIVATE), "shop.jpg")
        // A real 40 x 30 JPEG is written, so any decoding or compressing of the photo gets valid
        // image data.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // cdnUrl is the folder the file is put under, which the first test looks for in the
        // uploaded URL; bizUrl receives the POST, params ride along in it, and delaySec is 0 so no
        // wait is asked for.
        call("upload", mapOf("imgList" to listOf(mapOf("name" to "shop.jpg", "path" to photo.path)), "cdnUrl" to "/work/",
            "bizUrl" to server.url() + "/launa/workOrder/imgDone", "params" to mapOf("orderId" to 5), "delaySec" to 0))
    }

    /** A cached token the CDN host does not know: it refuses the PUT. */
    private fun badToken() {
        // The expiry is in seconds: now / 1000 + 3600, one hour ahead, so the token counts as
        // unexpired and is used as cached, and the server refuses the PUT.
        sp.setTransferAuthorToken(AuthorizationToken("bad", "/upload/public/", "PUT", System.currentTimeMillis() / 1000 + 3600,
            server.url(), server.url() + "/upload/public"))
    }

    @Test
    fun anUploadPutsThePhotoOnTheCdnThenPostsItsPathToTheBusiness() {
        // The server keeps requests from earlier tests, so only posts beyond this count belong to
        // this upload.
        val before = posts().size
        upload()
        // Waits for both the business POST to arrive and the task to leave the list.
        waitFor { posts().size > before && tasks().isEmpty() }
        val post = posts().last()
        assertEquals(5, post["params"].asJsonObject["orderId"].asInt)
        // The posted path is the server URL followed by an /upload/ path holding the cdnUrl
        // folder; stripping the host gives the key the server stored the file under.
        val url = post["fileList"].asJsonArray[0].asJsonObject["path"].asString
        assertTrue(url, url.startsWith(server.url() + "/upload/") && url.contains("/work/"))
        assertNotNull(server.file(url.removePrefix(server.url())))
        assertTrue(tasks().isEmpty())
        assertTrue(events.contains("uploadWorkOrderImgEvent"))
    }

    @Test
    fun aRefusedUploadFailsAndARetryWithANewTokenFinishesIt() {
        badToken()
        val before = posts().size
        upload()
        // With the PUT refused, the single task stays in the list marked "fail" instead of being
        // dropped.
        waitFor { tasks().singleOrNull()?.status == "fail" }
        val task = tasks().single()
        assertEquals("fail", task.status)
        // Retry takes the failed task's id; the upload then succeeds although the cached token is
        // refused, which the test expects from a freshly fetched token.
        call("retry", mapOf("taskId" to task.taskId))
        waitFor { posts().size > before && tasks().isEmpty() }
        // Exactly one POST: the failed attempt never reached the business endpoint.
        assertEquals(before + 1, posts().size)
        assertTrue(tasks().isEmpty())
    }

    @Test
    fun aTaskPastFifteenDaysIsNotUploadedAgainAndCanBeDeleted() {
        badToken()
        val before = posts().size
        upload()
        waitFor { tasks().singleOrNull()?.status == "fail" }
        val id = tasks().single().taskId!!
        val store = MMKVUtil.instance.getMMKVByType(MMKVUtil.FileType.Photo)
        // Tasks are stored as JSON under their id; taskInitTime is moved back 16 × 24 × 3600 ×
        // 1000 = 1,382,400,000 ms, sixteen days, one past the fifteen-day limit.
        val task = Gson().fromJson(store.decodeString(id), HashMap::class.java) as HashMap<String, Any?>
        task["taskInitTime"] = System.currentTimeMillis() - 16 * 24 * 3600 * 1000L
        MMKVUtil.instance.encodeValue(id, Gson().toJson(task), store)
        // A cleanup pass over photo tasks; the expired task must be neither uploaded again nor
        // removed.
        WeexMediaUtil.instance.deleteUnusedFiles(p.getWxInstance(), true, MMKVUtil.FileType.Photo)
        // A condition that never holds makes waitFor pump the looper for the full five seconds,
        // giving any wrongly started upload time to show up.
        waitFor { false }
        assertEquals(before, posts().size)
        // retryTimes stays 0: the expired task was not retried.
        assertEquals(0, tasks().single().retryTimes)
        assertEquals("fail", tasks().single().status)
        // deleteTask removes the kept task by its id.
        call("deleteTask", mapOf("taskId" to id))
        assertTrue(tasks().isEmpty())
    }

    /**
     * A minimal container component hosting a FrameLayout; the given attrs go into its component
     * data, so a "saveView" attribute marks the one the event module saves.
     */
    private class Div(instance: WXSDKInstance, parent: WXVContainer<*>?, attrs: Map<String, Any>) :
        WXVContainer<FrameLayout>(instance, parent, BasicComponentData<Any>("ref").apply { this.attrs.putAll(attrs) }) {
        override fun initComponentHostView(context: Context) = FrameLayout(context)
    }

    @Test
    fun saveViewSavesTheMarkedViewAsAnImage() {
        val root = Div(p.getWxInstance()!!, null, emptyMap())
        val poster = Div(p.getWxInstance()!!, root, mapOf("saveView" to 1))
        // Measured and laid out at 100 × 50, so the view has a size to be drawn into an image.
        val view: View = poster.createView()
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 50)
        var saved: Any? = null
        val event = (WXSDKEngine.getModule("event")!!.newInstance() as WeexModule).also { it.mWXSDKInstance = p.getWxInstance() }
        // saveView with no index saves the marked view; the callback receives the saved file's
        // path.
        event.async("saveView", mapOf("fileName" to "poster"), JSCallback { saved = it })
        waitFor { saved != null }
        assertTrue(File(saved.toString()).exists())

        // an index that no component has: the page is told the save failed
        event.async("saveView", mapOf("index" to 7, "fileName" to "other"), JSCallback { saved = it })
        shadowOf(Looper.getMainLooper()).idle()
        val texts = ArrayList<String>()
        fun collect(v: View) {
            if (v is TextView) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        // The failure message appears in the activity's window, found by walking all of its views
        // for text.
        collect(p.window.decorView)
        assertTrue(texts.contains("保存失败"))
    }
}
